package com.midero.lebamanager.protocol;

/**
 * 界面配置接口返回的广告图（标题、图片、链接）。
 */
public class TravelUiAdvertiseModel {
    private String title;
    private String imageUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
