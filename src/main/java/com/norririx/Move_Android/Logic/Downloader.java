package com.norririx.Move_Android.Logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.DownloadInfo;
import com.norririx.Move_Android.Model.LoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file for a cid into savePath on a single background thread and reports progress
 * through mHandler; state moves between INIT, DOWNLOADING and PAUSE.
 */
public class Downloader {
	private int fileSize;// File Size
	private DownloadInfo info;
	private int state = INIT;
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	private String cid;// thread id
	private String downPath;
	private String savePath;
	private String name;

	private Dao dao;
	private int threadCount = 1;

	private String fileName;// name to save

	private Context context;
	private int fileType;
	private int num;
	private int range = 0;
	private Handler mHandler;

	public Downloader(String aCID, String aDownPath, String aSavePath,
			String aName, int aThreadCount, int aFileType, int aNum,
			Context context, Handler mHandler) {
		this.cid = aCID;
		this.downPath = aDownPath;
		this.savePath = aSavePath;
		this.name = aName;
		this.threadCount = aThreadCount;
		this.fileType = aFileType;
		this.num = aNum;
		this.context = context;
		this.mHandler = mHandler;
		dao = new Dao(context);
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	public boolean isPause() {
		return state == PAUSE;
	}

	/**
	 * When dao.isHasInfors reports a record for cid, the remote size is fetched and the local file
	 * preallocated; otherwise the stored info is loaded. The returned LoadInfo always starts with
	 * a completed size of 0.
	 */
	public LoadInfo getDownloaderInfors() {
		LoadInfo loadInfo;
		if (isFirst(cid)) {
			init(this.fileType);
			System.out.println("range is:" + range);

			info = new DownloadInfo(cid, fileSize, 0, downPath);
			loadInfo = new LoadInfo(cid, fileSize, 0, downPath);
		} else {
			info = new DownloadInfo();
			info = dao.getInfos(cid);
			loadInfo = new LoadInfo(cid, info.getFileSize(), 0, downPath);

		}

		return loadInfo;
	}

	// Reads the remote file size and pre-allocates the local file
	private void init(int aFileType) {
		try {
			URL url = new URL(downPath);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(1000 * 5);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() == 200
					|| connection.getResponseCode() == 206) {
				// getContentLength gives -1 when the server sends no length; the toast only warns,
				// and setLength below then throws, which the catch absorbs.
				fileSize = connection.getContentLength();
				if (fileSize <= 0) {
					Toast.makeText(context, "\u7f51\u7edc\u6545\u969c,\u65e0\u6cd5\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f.",
							Toast.LENGTH_SHORT).show();
				}
				File file = new File(savePath);
				if (!file.exists()) {
					if (file.mkdirs())
						System.out.println("mkdirs success.");
				}
				file = null;
				// Only file types 2 and 3 get a name here; any other type leaves file null.
				if (aFileType == 2) {
					fileName = name + ".apk";
					file = new File(savePath, fileName);
				} else if (aFileType == 3) {
					fileName = name + "-" + num + ".avi";
					file = new File(savePath, fileName);
				}
				RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
				accessFile.setLength(fileSize);
				accessFile.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts at most one thread: a second call while DOWNLOADING does nothing. info must first be
	 * set by getDownloaderInfors, or nothing starts.
	 */
	public void download() {

		if (info != null) {
			System.out.println("infos is not null");
			if (state != DOWNLOADING) {
				state = DOWNLOADING;
				new MyThread(info.getCID(), info.getFileSize(),
						info.getCompeleteSize(), info.getUrl(), context).start();

			}
		}

	}

	public void delete(String urlstr) {
		dao.delete(urlstr);
	}

	/**
	 * Only sets the flag; the running thread stops after finishing its current buffer write.
	 */
	public void pause() {
		state = PAUSE;
	}

	public void reset() {
		state = INIT;
	}

	private boolean isFirst(String urlstr) {
		return dao.isHasInfors(urlstr);
	}

	public class MyThread extends Thread {
		private String cid;// thread id
		private int fileSize;// File Size
		private int compeleteSize;// the file have download
		private String url;
		private Context context;

		public MyThread(String aCID, int aFileSize, int aCompeleteSize,
				String aUrl, Context context) {

			this.cid = aCID;
			this.fileSize = aFileSize;
			this.compeleteSize = aCompeleteSize;
			url = aUrl;
			this.context = context;

		}

		public void run() {

			File file = null;
			if (fileType == 2) {// APK
				fileName = name + ".apk";
				file = new File(savePath, fileName);
			} else if (fileType == 3) {// Video
				// Video names include num, so name "a" with num 2 gives a-2.avi, matching the name
				// init preallocates.
				fileName = name + "-" + num + ".avi";
				file = new File(savePath, fileName);
			}

			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream in = null;
			try {
				URL urlclient = new URL(url);

				connection = (HttpURLConnection) urlclient.openConnection();
				constructConn(connection);
				System.out.println("responseCode:"
						+ connection.getResponseCode());

				int responseCode = connection.getResponseCode();
				if (responseCode == 200 || responseCode == 206) {
					randomAccessFile = new RandomAccessFile(file, "rwd");
					// Resumes writing at the offset already completed, matching the Range header
					// sent.
					randomAccessFile.seek(compeleteSize);
					in = connection.getInputStream();
					byte[] buffer = new byte[1024 * 4];
					int length = -1;

					while ((length = in.read(buffer, 0, buffer.length)) != -1) {
						randomAccessFile.write(buffer, 0, length);
						compeleteSize += length;
						Message message = Message.obtain();
						message.what = 1;
						message.obj = cid;
						// arg1 carries this chunk's byte count, not the running total, so the
						// receiver must sum them.
						message.arg1 = length;
						mHandler.sendMessage(message);

						if (state == PAUSE) {
							System.out.println("-----pause----");
							return;
						}
					}

					System.out.println("threadid:" + cid + "is over");
					state = INIT;

				}
			} catch (Exception e) {
				System.out.println("threaid has exception");
				state = PAUSE;
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
					if (randomAccessFile != null)
						randomAccessFile.close();
					if (connection != null)
						connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void constructConn(HttpURLConnection connection) throws IOException {
			connection.setConnectTimeout(1000 * 5);
			connection.setRequestMethod("GET");
			connection.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", url);
			connection.setRequestProperty("Charset", "UTF-8");
			// Asks for bytes compeleteSize through fileSize, for example bytes=4096-10000; HTTP
			// ranges include both ends.
			connection.setRequestProperty("Range", "bytes=" + compeleteSize
					+ "-" + fileSize);
			connection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();

		}
	}

}
