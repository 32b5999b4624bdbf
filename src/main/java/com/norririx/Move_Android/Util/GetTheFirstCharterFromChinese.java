package com.norririx.Move_Android.Util;

import java.io.UnsupportedEncodingException;

/**
 * 取汉字拼音的首字母（小写），用于城市、车站列表的索引字母。
 * 按GB2312一级汉字（按拼音排序）的区位码范围查找；二级汉字和多音字不能由此得出，
 * 调用处对这些名称（如"亳州"、"重庆"）单独处理。
 */
public class GetTheFirstCharterFromChinese {

	/** 各首字母在GB2312一级汉字中的起始区位码，最后一个为一级汉字的结束位置 */
	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
			2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
			5249, 5590 };

	/** 与上表对应的首字母（一级汉字中没有以i、u、v开头的） */
	private static final char[] FIRST_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
			'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * 把字符串中每个一级汉字换成它拼音的首字母，英文字母转小写，其余字符保持不变
	 */
	public static String cn2py(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append(firstLetter(str.charAt(i)));
		}
		return sb.toString();
	}

	private static char firstLetter(char ch) {
		if (ch < 0x80) {
			return Character.toLowerCase(ch);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return ch;
		}
		if (bytes.length != 2) {
			return ch;
		}
		// 区位码：区号*100+位号，区号和位号都从1开始
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < FIRST_LETTERS.length; i++) {
			if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
				return FIRST_LETTERS[i];
			}
		}
		return ch;
	}
}
