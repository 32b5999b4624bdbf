package com.norririx.Move_Android.Util;

/**
 * 常用的判断：防止连续点击、姓名输入验证
 */
public final class CommonUtils {

	/** 两次点击的最短间隔（毫秒） */
	private static final long CLICK_INTERVAL = 500;

	/** 较长的点击间隔（毫秒），用于会发起购买或网络请求的按钮 */
	private static final long CLICK_INTERVAL_LONG = 1500;

	private static long lastClickTime;

	private static long lastClickTimeLong;

	private CommonUtils() {
	}

	/** 距上次点击不足CLICK_INTERVAL时返回true（本次点击应忽略） */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime >= 0 && time - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 同isFastDoubleClick，间隔为CLICK_INTERVAL_LONG */
	public static boolean isFastDoubleClickMoreLong() {
		long time = System.currentTimeMillis();
		if (time - lastClickTimeLong >= 0 && time - lastClickTimeLong < CLICK_INTERVAL_LONG) {
			return true;
		}
		lastClickTimeLong = time;
		return false;
	}

	/**
	 * 验证乘车人/联系人姓名：2到15个汉字（可含少数民族姓名的间隔号"·"），
	 * 或2到30个英文字母（可含空格）
	 */
	public static boolean vds(String name) {
		if (name == null) {
			return false;
		}
		String str = name.trim();
		return str.matches("[\u4e00-\u9fa5][\u4e00-\u9fa5·]{0,13}[\u4e00-\u9fa5]")
				|| str.matches("[a-zA-Z][a-zA-Z ]{0,28}[a-zA-Z]");
	}
}
