/*
 * Finds and joins nearby Wi-Fi networks whose names start with lewifi or leba but not lebaon,
 * reporting progress to the caller's Handler. updateAccessPoints picks the strongest matching
 * network from the last scan and stores its SSID in the public ssid field. listenConnectStatus
 * then connects to that ssid with the stored password and starts a ListenThread that polls the
 * connection until it matches or gives up. Each report is a Message whose what is the
 * constructor's message code and whose arg1 is 0 for connecting, 1 for success or 2 for failure.
 * The WifiManager comes from AppData, and the Scanner handler repeats startScan every 8 seconds
 * while resumed.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.norririx.Move_Android.Model.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class WifiScane {
	private Context mContext = null;
	private NetworkInfo mWifiInfo;
	private ConnectivityManager connManager;
	private Scanner mScanner;
	private Handler mHandler;
	/**
	 * Security codes passed to WifiConnect and AccessPoint; the two getSecurityType overloads
	 * produce only these four values.
	 */
	private final int SECURITY_NONE = 0;
	private final int SECURITY_WEP = 1;
	private final int SECURITY_PSK = 2;
	private final int SECURITY_EAP = 3;
	/**
	 * arg1 values for Messages sent to mHandler.
	 */
	private final int CONNECTING = 0;
	private final int CONNECTED_SUCCESS = 1;
	private final int CONNECTED_FAILED = 2;
	/**
	 * Target SSID: written by updateAccessPoints and read by listenConnectStatus and ListenThread,
	 * so it must be set before listening.
	 */
	public String ssid = "";
	private String PWD = "12345678";
	private boolean isCancel;
	/**
	 * ssid_level is the strongest signal seen in dBm; a scan result must beat -100 to become ssid.
	 */
	private int mMessage, ssid_level = -100;
	private ListenThread listener = null;
	private List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

	public WifiScane(Context mContext, Handler handler, int message) {
		this.mContext = mContext;
		connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mHandler = handler;
		mMessage = message;
		mScanner = new Scanner();
	}

	/**
	 * @return 当前wifi ssid
	 */
	public String getWifiSSID() {
		// Strips the surrounding quotes Android puts on SSIDs. An empty SSID makes charAt throw,
		// which the catch turns into an empty result.
		String ssid = "";
		try {
			if (AppData.getWifiManager() != null) {
				WifiInfo wifiInfo = AppData.getWifiManager().getConnectionInfo();
				if (wifiInfo != null) {
					ssid = wifiInfo.getSSID().toString();
					if (ssid.charAt(0) == '"') {
						ssid = ssid.substring(1, ssid.length() - 1);
					}
				}
			}
		} catch (Exception e) {
		}
		return ssid;
	}

	/**
	 * 添加一个连接（添加之后自动连接）
	 */
	private void connectWifi(final String ssid, final String password) {
		LogFactory.createLog("mj").e("connectWifi_ssid" + ssid);
		// Saved networks are checked first. A matching one is forgotten and re-added with the
		// given password, and the scan-result path below is then skipped.
		List<WifiConfiguration> configurations = AppData.getWifiManager().getConfiguredNetworks();
		boolean isWificonfiguration = true;
		if (configurations != null) {
			for (WifiConfiguration config : configurations) {
				String key = config.SSID == null ? "" : removeDoubleQuotes(config.SSID);
				if (key.equals(ssid)) {
					isWificonfiguration = false;
					// A configuration whose status is CURRENT falls to default and is left alone.
					switch (config.status) {
					case WifiConfiguration.Status.DISABLED:
					case WifiConfiguration.Status.ENABLED: {
						// 已保存但未连接的配置：删除后重新添加并连接
						WifiConnect mWifiConnect = new WifiConnect(mContext, ssid, getSecurityType(config));
						mWifiConnect.forget(config.networkId);
						mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid, password));
						break;
					}
					default:
						break;
					}
				}
			}
		}
		// Runs only when no saved configuration matched. It sends CONNECTING and then connects
		// once for each scan result with this SSID, so several access points sharing the name each
		// trigger a connect.
		List<ScanResult> scanResults = AppData.getWifiManager().getScanResults();
		if (scanResults != null && isWificonfiguration) {
			for (ScanResult result : scanResults) {
				if (result.SSID.equals(ssid)) {
					Message msg = new Message();
					msg.what = mMessage;
					msg.arg1 = CONNECTING;
					mHandler.sendMessage(msg);
					WifiConnect mWifiConnect = new WifiConnect(mContext, ssid, getSecurityType(result));
					LogFactory.createLog().e("autoConnect " + ssid);
					mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid, password));
				}
			}
		}
	}

	/**
	 * 连接wifi并监听是否连接成功
	 */
	public void listenConnectStatus() {
		LogFactory.createLog("mk").e("ssid--listenConnectStatus---" + ssid);
		connectWifi(ssid, PWD);
		// The thread reports through mHandler; this method returns at once.
		listener = new ListenThread();
		listener.start();
	}

	class ListenThread extends Thread {
		/**
		 * count limits the polls. waitTime gives sleeps of 1.5 s, then 1 s, then 0.5 s each, so
		 * the failure report comes on the 41st poll, about 22 s after start.
		 */
		int count = 40, waitTime = 3;

		@Override
		public void run() {
			isCancel = false;
			while (!isCancel) {
				LogFactory.createLog().e("count = " + count);
				try {
					Thread.sleep(waitTime * 500);
					if (waitTime > 1) {
						waitTime = waitTime - 1;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mWifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				LogFactory.createLog("mj").e("getWifiSSID :" + getWifiSSID() + "---ssid :" + ssid + "---getWifiSSID().equals(ssid): " + getWifiSSID().equals(ssid) + " mWifiInfo.getState().equals(NetworkInfo.State.CONNECTED): " + mWifiInfo.getState().equals(NetworkInfo.State.CONNECTED) + " mWifiInfo.isConnected(): " + mWifiInfo.isConnected());
				// Success needs both the SSID to match and the Wi-Fi NetworkInfo to be connected,
				// so a connection to a different network does not count.
				if (getWifiSSID().equals(ssid) && mWifiInfo.getState().equals(NetworkInfo.State.CONNECTED) && mWifiInfo.isConnected()) {
					LogFactory.createLog().e("mWifiInfo.getState() = " + mWifiInfo.getState() + " mWifiInfo.isConnected() = " + mWifiInfo.isConnected());
					isCancel = true;
					Message msg = new Message();
					msg.what = mMessage;
					msg.arg1 = CONNECTED_SUCCESS;
					mHandler.sendMessage(msg);
					break;
				} else if (count == 0) {
					isCancel = true;
					Message msg = new Message();
					msg.what = mMessage;
					msg.arg1 = CONNECTED_FAILED;
					mHandler.sendMessage(msg);
					break;
				} else if (count == 15) {
					LogFactory.createLog().e("connect count = ssid" + count);
					connectWifi(ssid, PWD);
				}
				count--;
			}
		}
	}

	/**
	 * Message 0 re-posts itself 8 s ahead and then starts a scan, forming a repeating loop. resume
	 * checks hasMessages so it never starts a second loop, and pause removes the pending message.
	 * The handler is created in the constructor, so it binds to that thread's Looper.
	 */
	private class Scanner extends Handler {
		void resume() {
			if (!hasMessages(0)) {
				sendEmptyMessage(0);
			}
		}

		void pause() {
			removeMessages(0);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == 0) {
				sendEmptyMessageDelayed(0, 8000);
				AppData.getWifiManager().startScan();
			}
		}
	}

	/**
	 * Starts periodic scans and refreshes the list when Wi-Fi is enabled; any other state stops
	 * scanning.
	 */
	private void updateWifiState(int state) {
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			mScanner.resume();
			updateAccessPoints();
		} else {
			mScanner.pause();
		}
	}

	/**
	 * @return 以 lewifi 或 leba 开头、信号最强的SSID
	 */
	public String updateAccessPoints() {
		String scaneSSID = "";
		// Clears the previous list; empty SSIDs and ad-hoc ([IBSS]) entries are skipped below.
		accessPoints.clear();
		ssid_level = -100;
		List<ScanResult> scanResultList = AppData.getWifiManager().getScanResults();
		if (scanResultList != null) {
			for (ScanResult result : scanResultList) {
				if (result.SSID == null || result.SSID.length() == 0 || result.capabilities.contains("[IBSS]")) {
					continue;
				}
				final AccessPoint resultAccessPoint = new AccessPoint();
				String resultSSID = result.SSID;
				if (resultSSID.charAt(0) == '"') {
					resultSSID = resultSSID.substring(1, resultSSID.length() - 1);
				}
				// On a match the body adds the result and breaks on the first pass; otherwise it
				// repeats the same checks with no effect, so each result is added at most once.
				for (int i = 0; i < resultSSID.length(); i++) {
					if (resultSSID.length() > 3) {
						LogFactory.createLog("mj").e("resultSSID  " + resultSSID);
						// Case-insensitive prefix filter on names longer than 3 characters; e.g.
						// LeWiFi_01 passes, while lebaon_x is excluded even though it starts with
						// leba.
						if (!resultSSID.toLowerCase().startsWith("lebaon")) {
							if (resultSSID.toLowerCase().startsWith("lewifi") || resultSSID.toLowerCase().startsWith("leba")) {
								resultAccessPoint.setSsid(resultSSID);
								resultAccessPoint.setBssid(result.BSSID);
								resultAccessPoint.setNetworkId(-1);
								resultAccessPoint.setSecurity(getSecurityType(result));
								resultAccessPoint.setmRssi(result.level);
								accessPoints.add(resultAccessPoint);
								LogFactory.createLog("mpk").e("scaneSSID == " + resultSSID + " --level--:" + result.level);
								LogFactory.createLog("mpk").e("ssid_level == " + ssid_level);
								// ssid_level is reset for each scan, so only access points from
								// this scan compete to replace ssid.
								if (result.level > ssid_level) {
									ssid_level = result.level;
									ssid = result.SSID;
									LogFactory.createLog("mpk").e("ssid------updateAccessPoints---" + ssid);
									scaneSSID = result.SSID;
								} else {
									// A weaker result returns the current best; e.g. for levels
									// -60 then -70, both calls leave the -60 network's SSID.
									scaneSSID = ssid;
								}
								break;
							}
						}
					}
				}
			}
			LogFactory.createLog("mpk").e("ssid == " + ssid + " --level--:" + ssid_level);
		}
		LogFactory.createLog("mpk").e("scaneSSID---" + scaneSSID);
		return scaneSSID;
	}

	/**
	 * Quotes are removed only when both ends have one and the length is over 1, so a lone quote
	 * character comes back unchanged.
	 */
	private String removeDoubleQuotes(String string) {
		int length = string.length();
		if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
			return string.substring(1, length - 1);
		}
		return string;
	}

	/**
	 * @return 返回wifi加密类型
	 */
	@SuppressWarnings("deprecation")
	private int getSecurityType(WifiConfiguration config) {
		// Checks run in order: PSK, then EAP or 802.1X, then WEP if a first WEP key is set, else
		// open.
		int result = SECURITY_WEP;
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			result = SECURITY_PSK;
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			result = SECURITY_EAP;
		} else {
			result = (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
		}
		return result;
	}

	/**
	 * Substring tests on capabilities, with WEP checked before PSK; e.g. "[WPA2-PSK-CCMP][ESS]"
	 * gives SECURITY_PSK and "[ESS]" gives SECURITY_NONE.
	 */
	public int getSecurityType(ScanResult scanResult) {
		int security = SECURITY_NONE;
		if (scanResult.capabilities.contains("WEP")) {
			security = SECURITY_WEP;
		} else if (scanResult.capabilities.contains("PSK")) {
			security = SECURITY_PSK;
		} else if (scanResult.capabilities.contains("EAP")) {
			security = SECURITY_EAP;
		}
		return security;
	}

}
