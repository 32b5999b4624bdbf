package com.midero.lebamanager.protocol;

/**
 * 设置页的分享配置（SettingsUiInfoResult.share）；界面目前不读取其中的内容。
 */
public class SettingsUiInfoShare {
}
