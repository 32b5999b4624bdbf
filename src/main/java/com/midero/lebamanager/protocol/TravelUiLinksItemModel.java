package com.midero.lebamanager.protocol;

/**
 * 界面配置接口返回的图标链接（标题、链接、图标、角标文字、简介）。
 */
public class TravelUiLinksItemModel {
    private String title;
    private String linkUrl;
    private String iconUrl;
    private String emphasize;
    private String phrase;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getEmphasize() {
        return emphasize;
    }

    public String getPhrase() {
        return phrase;
    }
}
