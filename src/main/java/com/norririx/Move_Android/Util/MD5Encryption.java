package com.norririx.Move_Android.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要：车票接口的sign用它生成。三个方法名都给出UTF-8文本的32位小写十六进制摘要。
 */
public class MD5Encryption {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public String Md5(String str) {
		return digest(str);
	}

	public String MD5Encoder(String str) {
		return digest(str);
	}

	public String GetMD5Code(String str) {
		return digest(str);
	}

	private String digest(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
