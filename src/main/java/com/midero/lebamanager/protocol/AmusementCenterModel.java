package com.midero.lebamanager.protocol;

/**
 * 娱乐中心的图标链接（标题、图标、链接）。
 */
public class AmusementCenterModel {
    private String title;
    private String iconUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
