package com.seltalio.BeeFramework.Utils;

/**
 * 防止按钮被连续点击。
 */
public class CommonUtils {

	private static long lastClickTime;

	/**
	 * 距上一次（未被拦下的）点击不到 500 毫秒时返回 true。
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 <= timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
