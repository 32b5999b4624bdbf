/*
 * Formats a duration in seconds; 3725 gives "  1小时2分钟" or "01:02". Seconds are dropped, and hours
 * do not wrap at 24.
 */
package com.norririx.Move_Android.Util;

public class MyUtils {
	public static String formartTime(long l) {

		long h1 = l / 3600;
		long m1 = (l % 3600) / 60;
		long s1 = (l % 3600) % 60;

		String formatTime = "";
		if (h1 > 0) {
			formatTime = "  " + h1 + "小时" + m1 + "分钟";
		} else {
			formatTime = m1 + "分钟";
		}

		return formatTime;
	}

	public static String formartTime1(long l) {

		long h1 = l / 3600;
		long m1 = (l % 3600) / 60;
		long s1 = (l % 3600) % 60;

		String formatTime = "";
		if (h1 < 10) {
			if (m1 <= 9) {
				formatTime = "0" + h1 + ":0" + m1;
			} else {
				formatTime = "0" + h1 + ":" + m1;
			}
		} else {
			if (m1 <= 9) {
				// Ten or more hours take two spaces instead of a leading zero, so 36000 gives "
				// 10:00".
				formatTime = "  " + h1 + ":0" + m1;
			} else {
				formatTime = "  " + h1 + ":" + m1;
			}
		}

		return formatTime;
	}
}
