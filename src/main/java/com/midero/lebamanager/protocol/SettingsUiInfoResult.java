/*
 * Plain holder for officialSite, publicAccountOfWeiChat, aboutUsUrl and a nested
 * SettingsUiInfoShare, each reached through a getter and setter, with no parsing or persistence of
 * its own.
 */
package com.midero.lebamanager.protocol;

public class SettingsUiInfoResult {
    private String  officialSite;
    private String  publicAccountOfWeiChat;
    private String  aboutUsUrl;
    /**
     * getShare returns null until setShare is called, so callers that read the share's fields must
     * check for null first.
     */
    private SettingsUiInfoShare share;

    public String getOfficialSite() {
        return officialSite;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public String getPublicAccountOfWeiChat() {
        return publicAccountOfWeiChat;
    }

    public void setPublicAccountOfWeiChat(String publicAccountOfWeiChat) {
        this.publicAccountOfWeiChat = publicAccountOfWeiChat;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public SettingsUiInfoShare getShare() {
        return share;
    }

    public void setShare(SettingsUiInfoShare share) {
        this.share = share;
    }
}
