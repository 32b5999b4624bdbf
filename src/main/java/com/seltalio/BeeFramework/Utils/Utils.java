package com.seltalio.BeeFramework.Utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.regex.Pattern;

public class Utils {

	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 当前应用的版本名（AndroidManifest 中的 versionName），取不到时为空串。
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 是否是 11 位的中国大陆手机号码。
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
	}

	/**
	 * 隐藏手机号、身份证号的中间部分：保留前 3 位和后 4 位，其余换成 *；
	 * 不足 8 位时只保留前 3 位。
	 */
	public static String getStringHide(String str) {
		int keepEnd = str.length() > 7 ? 4 : 0;
		StringBuilder sb = new StringBuilder(str.substring(0, Math.min(3, str.length())));
		for (int i = 3; i < str.length() - keepEnd; i++) {
			sb.append('*');
		}
		sb.append(str.substring(str.length() - keepEnd));
		return sb.toString();
	}
}
