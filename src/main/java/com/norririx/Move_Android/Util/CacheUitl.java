package com.norririx.Move_Android.Util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 视频缓存的存储空间：在手机存储和外置SD卡中选剩余空间最大的一个
 */
public final class CacheUitl {

	private CacheUitl() {
	}

	/** 目录path所在存储的剩余空间（字节），目录不存在时为0 */
	public static long getDataDirectoryAvailSize(Context context, String path) {
		if (path == null || path.length() == 0) {
			return 0;
		}
		File dir = new File(path);
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir == null ? 0 : dir.getUsableSpace();
	}

	/** 缓存存储的剩余空间，格式化显示（如 "1.20 GB"） */
	public static String getDataDirectoryAvailSize1(Context context) {
		JSONObject obj = getInternalAndExternalSDCardIdleObj(context);
		return Formatter.formatFileSize(context, obj.optLong("size", 0));
	}

	/** 缓存存储的根目录，没有可用的存储时为"" */
	public static String getInternalAndExternalSDCardIdle(Context context) {
		return getInternalAndExternalSDCardIdleObj(context).optString("path", "");
	}

	/**
	 * 剩余空间最大的已挂载存储：{"path": 根目录, "size": 剩余字节}；没有时path为""，size为0
	 */
	public static JSONObject getInternalAndExternalSDCardIdleObj(Context context) {
		String path = "";
		long size = 0;
		// 手机存储
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			path = dir.getAbsolutePath();
			size = dir.getUsableSpace();
		}
		// 外置SD卡（应用在第二个存储上的目录）
		File[] dirs = context.getExternalFilesDirs(null);
		for (int i = 1; dirs != null && i < dirs.length; i++) {
			if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))
					&& dirs[i].getUsableSpace() > size) {
				path = dirs[i].getAbsolutePath();
				size = dirs[i].getUsableSpace();
			}
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("path", path);
			obj.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
