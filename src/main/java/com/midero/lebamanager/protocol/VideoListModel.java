package com.midero.lebamanager.protocol;

/**
 * 3D 影院的视频（编号、名称、封面图）。
 */
public class VideoListModel {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
