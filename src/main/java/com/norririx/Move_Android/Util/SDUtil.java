/*
 * Returns true only when external storage is in the MEDIA_MOUNTED state, meaning it is mounted
 * with read and write access.
 */
package com.norririx.Move_Android.Util;

import android.os.Environment;

/**
 * 功能:检查是否有SD卡
 */
public class SDUtil {
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
