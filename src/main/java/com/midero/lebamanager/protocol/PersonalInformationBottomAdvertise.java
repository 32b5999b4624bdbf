package com.midero.lebamanager.protocol;

/**
 * 个人信息菜单下方的广告（标题、图片、链接）。
 */
public class PersonalInformationBottomAdvertise {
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
