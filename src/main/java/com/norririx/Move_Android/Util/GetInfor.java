/*
 * Gathers device and subscriber identifiers from the telephony service, Settings.Secure and the
 * Wi-Fi connection, and keeps several of them in the preferences from AppData.sp(). Each public
 * returnX method calls its private getX, stores the result in the matching field and returns it.
 * The IMEI is saved RC4-encrypted under the fixed IMEI_KEY, while IMSI, MAC and phone model use
 * the IMEI itself as key, so those three go through returnIMEI on every call. Points are kept as
 * decimal strings, and the remaining points are derived from total and consumed.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class GetInfor {
	/**
	 * Changing this key breaks decryption of IMEI values saved before, and with them every entry
	 * keyed on the IMEI.
	 */
	private static final String IMEI_KEY = "MOBILE_STATION";

	private Context context; // 上下文
	private TelephonyManager tm; // 有关手機信息的使用
	private RC4 rc4;// 使用rc4加密

	/**
	 * These fields are written only by the matching returnX methods, and no getX method reads
	 * them.
	 */
	private String UUID = ""; // 有關用戶的UUID
	private String PhoneNumber = ""; // 有關用戶的手機號碼
	private String IMSI = ""; // SIM卡的标识
	private String IMEI = ""; // 设备的标识
	private String MAC = "";
	private String AndroidID = ""; // 有關手機AndroidID
	private String Ticket = ""; // 有關票根
	private String PhoneModel = "";
	private int TotalPoints = 0;
	private int TotalConsumePoints = 0;
	private RC4 rc4_Imei; // IMEI专用

	public GetInfor(Context aContext) {
		this.context = aContext;
		this.tm = (TelephonyManager) aContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.rc4 = new RC4();
	}

	// 獲取手機的UUID
	private String getUUID() {
		// Reads the UUID from FileOrDirCreate.readTxtFile first, and derives one from the Android
		// ID, device ID and SIM serial only when that yields an empty string.
		String newDeviceUuidStr = "";
		LogFactory.createLog("ll").e(
				"getUUID newDeviceUuidStr  " + newDeviceUuidStr);
		// 先读取保存在文件中的uuid
		if (newDeviceUuidStr.length() == 0) {
			newDeviceUuidStr = FileOrDirCreate.readTxtFile();
		}

		LogFactory.createLog("ll").e(
				"getUUID newDeviceUuidStr  " + newDeviceUuidStr);
		if (newDeviceUuidStr.length() == 0) {
			// 文件中没有uuid时，根据设备信息生成一个UUID保存并使用。
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash fills the high 64 bits, and the device hash shifted left 32 is
			// OR'd with the serial hash for the low 64 bits; device hash 1 and serial hash 2 give
			// 0x0000000100000002.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
					| tmSerial.hashCode());

			String uniqueId = deviceUuid.toString();
			// With the dashes stripped, the stored and returned form is 32 hex digits instead of
			// 36 characters.
			AppData.sp().edit().putString("UUID", uniqueId.replaceAll("-", ""))
					.commit();
			newDeviceUuidStr = uniqueId.replaceAll("-", "");
		}

		return newDeviceUuidStr;
	}

	// 返回手機UUID
	public String returnUUID() {

		try {
			LogFactory.createLog("ll").e("returnUUID");
			UUID = getUUID();
			return UUID;
		} catch (Exception e) {
			// On any exception from getUUID, the same ID is derived again without saving it or
			// setting the UUID field, and an exception from tm here reaches the caller.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
					| tmSerial.hashCode());

			return deviceUuid.toString().replaceAll("-", "");
		}
	}

	// 獲取手機的號碼

	private String getPhoneNumber() {
		// Any exception leaves the empty string, and a null from getLine1Number is returned as is.
		String phoneNumberStr = "";

		try {
			phoneNumberStr = tm.getLine1Number(); // 手机号码，有的可得，有的不可得
		} catch (Exception e) {
		}
		return phoneNumberStr;
	}

	// 返回手機的號碼
	public String returnPhoneNumber() {
		PhoneNumber = getPhoneNumber();
		return PhoneNumber;
	}

	// 获取IMSI
	private String getIMSI() {
		String imsiStr = ""; // IMSI：国际移动用户识别码（简称IMSI）是区别移动用户的标志，储存在SIM卡中，可用于区别移动用户的有效信息；IMSI由MCC、MNC组成，其中MCC为移动用户所属国家代号，占3位数字，中国的MCC规定为460；MNC为移动网络号码，最多由两位数字组成，中国移动TD系统使用00代号，中国联通GSMI系统使用01代号。

		// IMSI加密保存在sharedpreference中。
		imsiStr = AppData.sp().getString("IMSI", "");
		// The first call reads the IMSI from telephony and saves it encrypted, and later calls
		// decrypt the saved text; if decryption throws, the encrypted text itself is returned.
		if (imsiStr.length() == 0) {
			try {
				imsiStr = tm.getSubscriberId(); // IMSI（唯一识别用户的号码——SIM卡卡号）
				// Because the IMEI is the key, this entry decrypts correctly only while returnIMEI
				// yields the IMEI it was saved with.
				String imsiPWStr = rc4.getEncString(imsiStr, returnIMEI()); // 以IMEI作为密码加密IMSI
				AppData.sp().edit().putString("IMSI", imsiPWStr).commit();
			} catch (Exception e) {
			}
		} else {
			try {
				imsiStr = rc4.getDesString(imsiStr, returnIMEI());
			} catch (Exception e) {
			}
		}

		return imsiStr;
	}

	// 返回IMSI
	public String returnIMSI() {
		IMSI = getIMSI();
		return IMSI;
	}

	// 獲取IMEI
	private String getIMEI() {
		rc4_Imei = new RC4();
		String imeiStr = "";

		// Same pattern as getIMSI, but keyed on the constant IMEI_KEY, so the IMEI depends on no
		// other stored value.
		imeiStr = AppData.sp().getString("IMEI", "");
		if (imeiStr.length() == 0) {
			try {
				imeiStr = tm.getDeviceId(); // IMEI（手机串号）
				String imeiPWStr = rc4_Imei.getEncString(imeiStr, IMEI_KEY); // 以IMEI_KEY作为密码加密IMEI
				AppData.sp().edit().putString("IMEI", imeiPWStr).commit();
			} catch (Exception e) {
			}
		} else {
			try {
				imeiStr = rc4_Imei.getDesString(imeiStr, IMEI_KEY);
			} catch (Exception e) {

			}
		}

		return imeiStr;
	}

	// 返回IMEI
	public String returnIMEI() {

		try {
			// If getIMEI throws, the stack trace is printed and the previous IMEI field is
			// returned, which is "" before any successful call.
			IMEI = getIMEI();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return IMEI;
	}

	// 獲取MAC
	private String getMAC() {
		String macStr = "";

		// On every call a fresh read of the current connection replaces and re-saves this value,
		// which is returned still encrypted only if that read throws first.
		macStr = AppData.sp().getString("MAC", "");
		try {
			/** 获取当前正在使用的WifiInfo */
			WifiInfo wifiInfo = AppData.getWifiManager().getConnectionInfo();
			macStr = wifiInfo.getMacAddress(); // MAC地址（有的可得，有的不可得）
			LogFactory.createLog("leba").e("macStr  " + macStr);
			String macPWStr = rc4.getEncString(macStr, returnIMEI()); // 以IMEI作为密码加密MAC
			AppData.sp().edit().putString("MAC", macPWStr).commit();
		} catch (Exception e) {
		}

		return macStr;
	}

	// 返回MAC
	public String returnMAC() {

		MAC = getMAC();
		return MAC;
	}

	// 獲取AnroidID
	private String getAndroidID() {
		LogFactory.createLog("jll").e("androidIDStr---");
		String androidIDStr = "";
		androidIDStr = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
				// 手机AndroidID码，手机关机后此码不变（唯一识别手机的号码内容可在超级刷机后修改）
		LogFactory.createLog("jll").e("androidIDStr---"+androidIDStr);
		return androidIDStr;
	}

	// 返回AndroidID
	public String returnAndroidID() {
		AndroidID = getAndroidID();
		return AndroidID;
	}

	// 取得ticket
	private String getTicket() {
		// Returns "" when nothing is saved under "ticket", and this class only reads that key.
		return AppData.sp().getString("ticket", "");
	}

	// 返回ticket
	public String returnTicket() {

		Ticket = getTicket();
		return Ticket;
	}

	// 取得手机型号
	private String getPhoneMode() {

		String phoneModeStr = "";
		phoneModeStr = AppData.sp().getString("PHONE_MODE", ""); // 手机型号
		// Same save-encrypted-once, decrypt-later pattern as getIMSI, keyed on the IMEI.
		if (phoneModeStr.length() == 0) {
			try {
				phoneModeStr = android.os.Build.MODEL;
				String phoneModePWStr = rc4.getEncString(phoneModeStr,
						returnIMEI());
				AppData.sp().edit()
						.putString("PHONE_MODE", phoneModePWStr).commit();
			} catch (Exception e) {
			}
		} else {
			try {

				phoneModeStr = rc4.getDesString(phoneModeStr, returnIMEI());
			} catch (Exception e) {

			}
		}

		return phoneModeStr;
	}

	// 返回手机型号
	public String returnPhoneMode() {

		PhoneModel = getPhoneMode();

		return PhoneModel;

	}

	// 取得总积分
	private int getTotalPoints() {

		// A missing entry is seeded with "0" and yields 0, while stored text that isn't a decimal
		// int makes Integer.parseInt throw to the caller.
		String totalPointsStr = AppData.sp().getString("TotalPoints", "");
		int totalPoints = 0;
		if (totalPointsStr.length() == 0) {
			totalPointsStr = "0";
			AppData.sp().edit().putString("TotalPoints", totalPointsStr)
					.commit();
		} else {
			totalPoints = Integer.parseInt(totalPointsStr);
		}

		return totalPoints;
	}

	// 返回总积分
	public int returnTotTotalPoints() {

		TotalPoints = getTotalPoints();

		return TotalPoints;
	}

	// 保存总积分

	public void setTotTotalPoints(int aTotTotalPoints) {
		// Stored as decimal text so getTotalPoints can parse it back, and commit writes it
		// synchronously.
		String totalPointsStr = aTotTotalPoints + "";
		Log.e("totalPointsStr", totalPointsStr + "");
		AppData.sp().edit().putString("TotalPoints", totalPointsStr).commit();
	}

	// 取得消耗积分
	private int getTotalConsumePoints() {
		String totalConsumePointsStr = AppData.sp().getString(
				"TotalConsumePoints", "");
		int totalConsumePoints = 0;
		if (totalConsumePointsStr.length() == 0) {
			totalConsumePointsStr = "0";
			AppData.sp()
					.edit()
					.putString("TotalConsumePoints", totalConsumePointsStr)
					.commit();

		} else {
			totalConsumePoints = Integer.parseInt(totalConsumePointsStr);
		}

		return totalConsumePoints;
	}

	// 返回消耗积分
	public int returnTotalConsumePoints() {

		TotalConsumePoints = getTotalConsumePoints();
		return TotalConsumePoints;
	}

	// 返回剩余积分
	public int returnTotalPoints() {
		// Remaining points are total minus consumed, floored at 0: total 100 and consumed 30 give
		// 70, while 50 and 80 give -30, which is returned as 0.
		int point = returnTotTotalPoints() - returnTotalConsumePoints();
		if (point < 0) {
			point = 0;
		}

		return point;
	}

	// 保存消耗积分
	public void setTotalConsumePoints(int aTotalConsumePoints) {
		String totalConsumePointsStr = aTotalConsumePoints + "";
		AppData.sp()
				.edit()
				.putString("TotalConsumePoints", totalConsumePointsStr)
				.commit();

	}

}
