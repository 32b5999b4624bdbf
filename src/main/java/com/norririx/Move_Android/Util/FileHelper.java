package com.norririx.Move_Android.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 下载文件的工具：文件大小的显示、打开或安装下载的文件、写入、删除和取长度
 */
public final class FileHelper {

	private FileHelper() {
	}

	/**
	 * 转换文件大小：不足1M的以KB显示，其余以M显示，最多两位小数，如 "800KB"、"12.5M"
	 */
	public static String setFileSize(long size) {
		DecimalFormat df = new DecimalFormat("###.##");
		float a = size / 1048576f;
		String fileSizeStr;
		if (a < 1) {
			float b = size / 1024f;
			fileSizeStr = df.format(b) + "KB";
		} else {
			fileSizeStr = df.format(a) + "M";
		}
		return fileSizeStr;
	}

	/**
	 * 打开下载目录中的文件：视频（类型3）用播放器打开，其余（游戏2、应用4、升级包）交给安装程序
	 */
	public static void openFile(Context context, String dir, String fileName, int type) {
		File file = new File(dir, fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (type == 3) {
			intent.setDataAndType(Uri.fromFile(file), "video/*");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 把输入流写到文件path（目录不存在时创建），写完返回true
	 */
	public static boolean writeFile(String path, InputStream is) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 删除目录dir下的文件fileName */
	public static void deleteFile(String dir, String fileName) {
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 目录dir下文件fileName的长度，文件不存在时为0 */
	public static long returnFileLength(String fileName, String dir) {
		File file = new File(dir, fileName);
		return file.isFile() ? file.length() : 0;
	}

	/**
	 * 在各下载目录中找出文件名以prefix开头的文件（同一目录只找一次）
	 */
	public static ArrayList<File> getFileByStartWithStr(ArrayList<String> dirs, String prefix) {
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<String> searched = new ArrayList<String>();
		if (dirs == null || prefix == null) {
			return files;
		}
		for (String dir : dirs) {
			if (dir == null || searched.contains(dir)) {
				continue;
			}
			searched.add(dir);
			File[] list = new File(dir).listFiles();
			if (list == null) {
				continue;
			}
			for (File f : list) {
				if (f.isFile() && f.getName().startsWith(prefix)) {
					files.add(f);
				}
			}
		}
		return files;
	}

	/** 删除列表中的文件 */
	public static void deleteFiles(ArrayList<File> files) {
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/** 文件的大小，文件不存在时为0 */
	public static long getFileSizes(File file) {
		return file.isFile() ? file.length() : 0;
	}
}
