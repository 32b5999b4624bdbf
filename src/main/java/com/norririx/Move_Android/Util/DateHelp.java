package com.norririx.Move_Android.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateHelp {

	private DateHelp() {
	}

	/**
	 * 当前日期，格式为"年-一年中的第几天"（不补零），如 "2024-45"。
	 * 下载记录的CurrentTime列存的就是它，观看记录按它分出今天、昨天和更早。
	 */
	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
	}

	/** 格式化为 "yyyy-MM-dd HH:mm"（订单时间） */
	public static String formatDate33(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(date);
	}
}
