package com.norririx.Move_Android.Util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 检查当前连接的WIFI：是否连接WIFI，是否连接旧盒子或新盒子的WIFI
 */
public class CheckWIFI {

    private WifiManager wifiManager;

    public CheckWIFI(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** 当前连接WIFI的SSID（小写，去掉引号），没有连接时为"" */
    private String currentSSID() {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
            return "";
        }
        return info.getSSID().replace("\"", "").toLowerCase();
    }

    public boolean isConnectWifi() {
        return currentSSID().length() > 0;
    }

    /** 旧盒子（yulehui_） */
    public boolean isConnectYulehui() {
        return currentSSID().startsWith("yulehui");
    }

    /** 新盒子（leba_） */
    public boolean isConnectLeWifi() {
        String ssid = currentSSID();
        return ssid.startsWith("leba") || ssid.startsWith("lewifi");
    }
}
