package com.norririx.Move_Android.Download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程断点续传下载：文件分成threadNum段，每段一个线程用HTTP Range下载；
 * 各段已下载的长度按下载地址记在FileDao（Vedio_Res_son表的downpath/threadid/downlength），
 * 下次从记下的位置接着下载，完成后删除记录
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";

	private FileDao fileDao;
	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;
	private int downloadSize = 0;
	private int block;
	private DownloadThread[] threads;
	/** 每个线程已下载的长度，线程id从1开始 */
	private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * 连接服务器取得文件大小和文件名，读出以前下载的记录
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		try {
			this.downloadUrl = downloadUrl;
			fileDao = new FileDao(context);
			threads = new DownloadThread[threadNum];
			if (!fileSaveDir.exists()) {
				fileSaveDir.mkdirs();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				throw new RuntimeException("server no response");
			}
			fileSize = conn.getContentLength();
			conn.disconnect();
			if (fileSize <= 0) {
				throw new RuntimeException("unknown file size");
			}
			String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
			if (fileName.indexOf('?') > -1) {
				fileName = fileName.substring(0, fileName.indexOf('?'));
			}
			saveFile = new File(fileSaveDir, fileName);

			Map<Integer, Integer> logdata = fileDao.getData(downloadUrl);
			if (logdata.size() == threads.length) {
				data.putAll(logdata);
				for (int i = 0; i < threads.length; i++) {
					downloadSize += data.get(i + 1) == null ? 0 : data.get(i + 1);
				}
			} else {
				// 线程数变了或没有记录：从头下载
				fileDao.delete(downloadUrl);
			}
			block = (fileSize % threads.length) == 0 ? fileSize / threads.length : fileSize / threads.length + 1;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			throw new RuntimeException("don't connection this url", e);
		}
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	private synchronized void update(int threadId, int pos) {
		data.put(threadId, pos);
	}

	/**
	 * 开始下载，阻塞到下载结束
	 * @param listener 下载进度（已下载的字节数），可以为null
	 * @return 已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
		if (fileSize > 0) {
			randOut.setLength(fileSize);
		}
		randOut.close();
		if (data.size() != threads.length) {
			data.clear();
			for (int i = 0; i < threads.length; i++) {
				data.put(i + 1, 0);
			}
			fileDao.save(downloadUrl, data);
		}
		for (int i = 0; i < threads.length; i++) {
			int downLength = data.get(i + 1);
			if (downLength < block && downloadSize < fileSize) {
				threads[i] = new DownloadThread(i + 1, downLength);
				threads[i].start();
			} else {
				threads[i] = null;
			}
		}
		boolean notFinish = true;
		while (notFinish) {
			Thread.sleep(500);
			notFinish = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i] != null && !threads[i].isFinish()) {
					notFinish = true;
					if (threads[i].getDownLength() == -1) {
						// 这段出错了：记下已下载的位置，下次接着下载
						fileDao.update(downloadUrl, data);
						throw new Exception("download failed: " + downloadUrl);
					}
				}
			}
			fileDao.update(downloadUrl, data);
			if (listener != null) {
				listener.onDownloadSize(downloadSize);
			}
		}
		fileDao.delete(downloadUrl);
		return downloadSize;
	}

	/** 下载一段：从 (threadId-1)*block + downLength 到这段结束 */
	private class DownloadThread extends Thread {
		private int threadId;
		private volatile int downLength;
		private volatile boolean finish = false;

		DownloadThread(int threadId, int downLength) {
			this.threadId = threadId;
			this.downLength = downLength;
		}

		@Override
		public void run() {
			int startPos = block * (threadId - 1) + downLength;
			int endPos = Math.min(block * threadId, fileSize) - 1;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				InputStream inStream = conn.getInputStream();
				byte[] buffer = new byte[8192];
				int offset;
				RandomAccessFile threadfile = new RandomAccessFile(saveFile, "rwd");
				threadfile.seek(startPos);
				while (startPos <= endPos && (offset = inStream.read(buffer, 0, buffer.length)) != -1) {
					threadfile.write(buffer, 0, offset);
					downLength += offset;
					startPos += offset;
					update(threadId, downLength);
					append(offset);
				}
				threadfile.close();
				inStream.close();
				if (startPos <= endPos) {
					throw new Exception("stream ended before " + endPos);
				}
				finish = true;
			} catch (Exception e) {
				Log.e(TAG, "thread " + threadId + ": " + e);
				downLength = -1;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		boolean isFinish() {
			return finish;
		}

		int getDownLength() {
			return downLength;
		}
	}
}
