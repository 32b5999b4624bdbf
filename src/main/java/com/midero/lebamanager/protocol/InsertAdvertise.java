package com.midero.lebamanager.protocol;

/**
 * 插屏广告（标题、图片、链接、显示秒数）。
 */
public class InsertAdvertise {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private int delayTime;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
