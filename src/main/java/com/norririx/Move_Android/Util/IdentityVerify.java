package com.norririx.Move_Android.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码和手机号码的验证
 */
public class IdentityVerify {

	/** 身份证前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 验证18位居民身份证号码：前17位为数字，第7到14位是存在且不晚于今天的出生日期，
	 * 第18位是校验码（数字或X，x也可）
	 */
	public static boolean checkIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase();
		if (!id.matches("[1-9]\\d{16}[0-9X]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(id.substring(6, 14));
			if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return id.charAt(17) == CHECK_CODES[sum % 11];
	}

	/** 验证11位手机号码：1开头，第二位为3到9 */
	public static boolean isMobileNO(String mobile) {
		if (mobile == null) {
			return false;
		}
		return mobile.trim().matches("1[3-9]\\d{9}");
	}
}
