package com.norririx.Move_Android.Service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用、游戏安装包的下载服务。由intent驱动：extra "fileState"（要下载的资源）和 "flag"：
 * startDownload 开始（已有部分文件时接着下载），restartDownload 继续暂停的下载，pauseDownload 暂停。
 * 同一时间只下载一个，其余排队。状态记在Dao的NewDown_Info表：
 * -1 未下载，0 下载中，1 下载完成，2 暂停，3 已安装（InstallReceiver设置），4 排队中。
 * 每次进度变化发广播 "updateUI"（cid、state、percent）。文件保存为 savePath + 名称 + ".apk"，
 * 下载完成后打开系统安装界面。
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	/** 打开安装界面后置true：用户回到下载页时若未装上，下载页发出 cancel_install_over 并复位 */
	public static boolean dialogCancelFlag = false;

	/** 用户关掉了推荐安装的对话框（DialogShow里置true） */
	public static boolean ifjmazDialog = false;

	/** 本服务的下载任务，按加入的先后排队 */
	private Map<String, LodingObject> downloaders = new LinkedHashMap<String, LodingObject>();

	private Dao dao;
	private Handler mainHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dao = new Dao(this);
		mainHandler = new Handler(Looper.getMainLooper());
		File dir = new File(AppConstant.NetworkConstant.savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String flag = intent.getStringExtra("flag") == null ? "" : intent.getStringExtra("flag");
			FileState fileState = intent.getParcelableExtra("fileState");
			if (fileState != null) {
				if (flag.equals("startDownload")) {
					startDownload(fileState, dao.selectState(fileState.getCID()) == -1);
				} else if (flag.equals("restartDownload")) {
					startDownload(fileState, false);
				} else if (flag.equals("pauseDownload")) {
					pauseDownload(fileState.getCID());
				}
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * 加入下载：没有正在下载的任务时马上开始，否则排队(4)
	 * @param fresh 新下载，丢弃以前留下的文件
	 */
	private void startDownload(FileState fileState, boolean fresh) {
		String cid = fileState.getCID();
		LodingObject lodingObject = downloaders.get(cid);
		if (lodingObject != null && lodingObject.isRunning()) {
			return;
		}
		lodingObject = new LodingObject(fileState);
		if (fresh) {
			lodingObject.getFile().delete();
			dao.updatePercent(cid, 0);
		}
		downloaders.remove(cid);
		downloaders.put(cid, lodingObject);
		if (getRunningTask() == null) {
			lodingObject.StartDownload();
		} else {
			dao.updateFileState(cid, 4);
			sendUpdate(cid, 4, dao.getPercent(cid));
		}
	}

	/** 暂停：停止下载线程，记为暂停(2)，再开始下一个排队的任务 */
	private void pauseDownload(String cid) {
		LodingObject lodingObject = downloaders.remove(cid);
		if (lodingObject != null) {
			lodingObject.stop();
		}
		if (dao.selectState(cid) != -1) {
			dao.updateFileState(cid, 2);
		}
		sendUpdate(cid, 2, dao.getPercent(cid));
		startNextTask();
	}

	private LodingObject getRunningTask() {
		for (LodingObject lodingObject : downloaders.values()) {
			if (lodingObject.isRunning()) {
				return lodingObject;
			}
		}
		return null;
	}

	/** 开始第一个排队中的任务 */
	private void startNextTask() {
		if (getRunningTask() != null) {
			return;
		}
		for (LodingObject lodingObject : new ArrayList<LodingObject>(downloaders.values())) {
			if (dao.selectState(lodingObject.fileState.getCID()) == 4) {
				lodingObject.StartDownload();
				return;
			}
		}
	}

	private void sendUpdate(String cid, int state, int percent) {
		Intent intent = new Intent();
		intent.setAction("updateUI");
		intent.putExtra("cid", cid);
		intent.putExtra("state", state);
		intent.putExtra("percent", percent);
		sendBroadcast(intent);
	}

	/** 下载完成：记下包名供InstallReceiver对应，再打开安装界面 */
	private void openInstaller(FileState fileState, File file) {
		try {
			if (!dao.hasCID(fileState.getCID())) {
				PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
						PackageManager.GET_ACTIVITIES);
				if (info != null) {
					dao.insertPackageName(fileState.getCID(), info.applicationInfo.packageName);
				}
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			dialogCancelFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// 服务停止时正在下载和排队的任务都记为暂停，以后可以继续
		for (LodingObject lodingObject : downloaders.values()) {
			lodingObject.stop();
			int state = dao.selectState(lodingObject.fileState.getCID());
			if (state == 0 || state == 4) {
				dao.updateFileState(lodingObject.fileState.getCID(), 2);
			}
		}
		downloaders.clear();
		super.onDestroy();
	}

	/**
	 * 一个下载任务：在自己的线程里用HTTP Range接着已下载的部分下载，进度和结果交回主线程记录
	 */
	public class LodingObject {

		public FileState fileState;
		private volatile boolean stopped = false;
		private Thread thread;
		private int percent;

		public LodingObject(FileState fileState) {
			this.fileState = fileState;
		}

		File getFile() {
			return new File(AppConstant.NetworkConstant.savePath + fileState.getName() + ".apk");
		}

		boolean isRunning() {
			return thread != null && !stopped;
		}

		public void StartDownload() {
			final String cid = fileState.getCID();
			percent = dao.getPercent(cid);
			dao.updateFileState(cid, 0);
			sendUpdate(cid, 0, percent);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			});
			thread.start();
		}

		/** 下载线程读到下一块数据时结束，这里不等它 */
		void stop() {
			stopped = true;
		}

		private String getUrl() {
			String url = fileState.getUrl();
			// 盒子返回的相对路径加上盒子地址
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = Constant.HOST_PIC + url;
			}
			return url.replace(" ", "%20");
		}

		private void download() {
			File file = getFile();
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			InputStream in = null;
			try {
				long done = file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(getUrl()).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code == 416) {
					// 请求的范围超出文件大小：文件已经下载完整
					finish(file);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					// 服务器不支持Range，从头下载
					done = 0;
				}
				int length = conn.getContentLength();
				long total = length > 0 ? done + length : 0;
				out = new RandomAccessFile(file, "rw");
				out.setLength(done);
				out.seek(done);
				in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1 && !stopped) {
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						progress((int) (done * 100 / total));
					}
				}
				if (!stopped) {
					finish(file);
				}
			} catch (Exception e) {
				if (!stopped) {
					Log.e(TAG, "download failed: " + fileState.getCID(), e);
					fail();
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/** 百分比变化时记录并广播 */
		private void progress(final int newPercent) {
			if (newPercent == percent || newPercent >= 100) {
				return;
			}
			percent = newPercent;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (stopped) {
						return;
					}
					dao.updatePercent(fileState.getCID(), newPercent);
					sendUpdate(fileState.getCID(), 0, newPercent);
				}
			});
		}

		private void finish(final File file) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (stopped) {
						return;
					}
					stopped = true;
					String cid = fileState.getCID();
					downloaders.remove(cid);
					dao.updatePercent(cid, 100);
					dao.updateFileState(cid, 1);
					sendUpdate(cid, 1, 100);
					openInstaller(fileState, file);
					startNextTask();
				}
			});
		}

		/** 下载出错：记为暂停，用户可以继续 */
		private void fail() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (stopped) {
						return;
					}
					stopped = true;
					String cid = fileState.getCID();
					downloaders.remove(cid);
					dao.updateFileState(cid, 2);
					sendUpdate(cid, 2, dao.getPercent(cid));
					startNextTask();
				}
			});
		}
	}
}
