package com.norririx.Move_Android.Util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 连接指定的WIFI：按加密类型（0 无，1 WEP，2 WPA/WPA2-PSK，3 EAP）生成配置并连接，
 * 或删除已保存的配置
 */
public class WifiConnect {

	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;

	private WifiManager wifiManager;

	private String ssid;

	private int securityType;

	public WifiConnect(Context context, String ssid, int securityType) {
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		this.ssid = ssid;
		this.securityType = securityType;
	}

	/** 按构造时的加密类型生成ssid的配置 */
	public WifiConfiguration getConfig(String ssid, String password) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		switch (securityType) {
		case SECURITY_NONE:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case SECURITY_WEP:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			if (password != null && password.length() != 0) {
				// 10、26、58位十六进制的WEP密钥不加引号
				boolean hex = (password.length() == 10 || password.length() == 26 || password.length() == 58)
						&& password.matches("[0-9A-Fa-f]*");
				config.wepKeys[0] = hex ? password : "\"" + password + "\"";
			}
			config.wepTxKeyIndex = 0;
			break;
		case SECURITY_PSK:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (password != null && password.length() != 0) {
				config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
			}
			break;
		default:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			break;
		}
		return config;
	}

	/** 保存配置并连接到它 */
	public void autoConnect(WifiConfiguration config) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		int networkId = wifiManager.addNetwork(config);
		LogFactory.createLog().e("WifiConnect " + ssid + " networkId " + networkId);
		if (networkId != -1) {
			wifiManager.enableNetwork(networkId, true);
			wifiManager.saveConfiguration();
		}
	}

	/** 删除已保存的配置 */
	public void forget(int networkId) {
		wifiManager.removeNetwork(networkId);
		wifiManager.saveConfiguration();
	}
}
