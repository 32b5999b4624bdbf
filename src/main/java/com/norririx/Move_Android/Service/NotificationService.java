/*
 * Service that downloads the APK update described by the UpdateModel in its start intent and
 * reports progress. onStart builds the target path from the model's version, deletes any old file,
 * and starts a LodingObject. Its callback updates notification 0 and broadcasts progress, and on
 * completion points the notification at the package installer. Each download is tracked by URL in
 * the static downloaders map, and its state in the static downloadFlag. A failure notifies the
 * user, broadcasts the failure unless the service is being stopped, and stops the service.
 */
package com.norririx.Move_Android.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Model.UpdateModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalHttp;
import com.norririx.Move_Android.afinal.http.AjaxCallBack;
import com.norririx.Move_Android.afinal.http.HttpHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测apk NotificationService
 * 
 */
public class NotificationService extends Service {

	public FinalHttp finalhttp;// 检测更新
	private Context context;
	private NotificationManager updateNotificationManager;// 用于通知下载
	private Notification updateNotification;
	private PendingIntent updatePendingIntent;
	/**
	 * Taken from the start intent and sent back unchanged in the failure broadcast.
	 */
	private String registerFlag;
	public static int downloadFlag;// 用于标记下载的状态：0-未开始，1-下载中，2-下载完成，-1-下载失败

	/**
	 * 用于存储所有在下载的类
	 */
	public static Map<String, LodingObject> downloaders = new HashMap<String, LodingObject>();

	/**
	 * Full path of the APK being written; callbacks read this field when they run, so they use the
	 * path set by the latest onStart.
	 */
	private String fileName;
	private LodingObject lodingObject;
	/**
	 * Set in onDestroy so that a failure after a deliberate stop skips the toast and the failure
	 * broadcast.
	 */
	private boolean stopFlag;

	public NotificationService() {
		super();
		finalhttp = new FinalHttp();
		updateNotificationManager = null;
		updateNotification = null;
		updatePendingIntent = null;
		registerFlag = "";
		stopFlag = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("CN", "onCreate()");
		super.onCreate();
		try {

			// The save directory must exist before the download writes into it; mkdirs also
			// creates any missing parents.
			File dir = new File(AppConstant.NetworkConstant.savePath);

			if (!dir.exists()) {
				if (dir.mkdirs()) {
					System.out.println("mkdirs success.");
				}
			}

			updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			context = NotificationService.this;
		} catch (Exception e1) {
			LogFactory.createLog().e("Exception is exist");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("CN", "==============> onStart");
		try {
			// A missing updateModel extra or a null intent throws NullPointerException below,
			// which is caught and only logged, so no download starts.
			UpdateModel updateModel = intent
					.getParcelableExtra("updateModel");
			registerFlag = intent.getStringExtra("register_flag");
			// Example: version 2.1 gives savePath followed by MOBILE_STATION_2.1.apk, the same
			// name onSuccess passes to FileHelper.openFile.
			fileName = AppConstant.NetworkConstant.savePath + "MOBILE_STATION_"
					+ updateModel.getVersion() + ".apk";
			File file = new File(fileName);
			// Deleting first means the download below starts from an empty file instead of
			// resuming.
			if (file.exists())
				file.delete();

			lodingObject = new LodingObject(updateModel);
			lodingObject.StartDownload();

			// Keyed by URL so the same entry can be removed on success, failure or pause.
			downloaders.put(updateModel.getUrl(), lodingObject);

			updateNotification.icon = R.drawable.app_icon;
			updateNotification.tickerText = "开始下载";
			// Shows 0% right away; on a first run updatePendingIntent is still null, so tapping
			// does nothing until onSuccess sets it.
			updateNotification.setLatestEventInfo(context, "乐巴生活", "0%",
					updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);
		} catch (Exception e1) {
			LogFactory.createLog().e("Exception is exist");
		}

		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		Log.e("CN", "onDestroy()");
		super.onDestroy();
		try {
			// The flag is set before the download is stopped, so any onFailure that follows sees
			// it as true.
			stopFlag = true;
			lodingObject.PauseDownload();

			this.stopSelf();
		} catch (Exception e1) {
			LogFactory.createLog().e("Exception is exist");
		}
	}

	// 转换文件大小
	public String setFileSize(long size) {
		// Sizes under 1 MB (1048576 bytes) are shown in KB and larger ones in M, with up to two
		// decimals and no trailing zeros: 1536 gives 1.5KB and 3145728 gives 3M.
		DecimalFormat df = new DecimalFormat("###.##");
		float a = size / 1048576f;
		String fileSizeStr;
		if (a < 1) {
			float b = size / 1024f;
			Float b2 = new Float(b);
			fileSizeStr = df.format(b2.doubleValue()) + "KB";
		} else {
			Float b2 = new Float(a);
			fileSizeStr = df.format(b2.doubleValue()) + "M";
		}
		return fileSizeStr;
	}

	/**
	 * One download: it holds the model, the callback that reacts to progress and the HttpHandler
	 * used to stop the transfer.
	 */
	public class LodingObject {
		public UpdateModel updateModel;
		public int Percent;
		public String FileSize;
		public DecimalFormat df;
		public String FileName;
		public HttpHandler<File> handler;
		public AjaxCallBack<File> callback;

		public LodingObject(UpdateModel aUpdateModel) {

			updateModel = aUpdateModel;
			df = new DecimalFormat("###.00");
		}

		/**
		 * Creates the callback and starts the download; handler is assigned only here, so
		 * PauseDownload needs this call first.
		 */
		public void StartDownload() {
			callback = new AjaxCallBack<File>() {
				@Override
				public boolean isProgress() {
					return super.isProgress();
				}

				@Override
				public int getRate() {
					return super.getRate();
				}

				@Override
				public AjaxCallBack<File> progress(boolean progress, int rate) {
					Log.e("CN", "progress(),progress=" + progress + ",rate="
							+ rate);
					return super.progress(progress, rate);
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long count, long current) {
					Log.e("CN", "progress(),progress=" + current);
					// The percent is truncated: 500000 of 2000000 bytes gives 25%. A count of 0
					// makes the division NaN or Infinity, which the int cast turns into 0 or
					// Integer.MAX_VALUE.
					updateNotification.setLatestEventInfo(context, "大巴管家",
							(int) ((double) current / (double) count * 100)
									+ "%", updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);
					downloadFlag = 1;
					// 广播下载进度
					Intent updateIntent = new Intent();
					updateIntent
							.setAction("com.norririx.MoveStation_Android.Update");

					updateIntent.putExtra("updatePercent",
							(int) ((double) current / (double) count * 100));
					// Size in whole megabytes by integer division: 3000000 bytes gives 2.
					updateIntent.putExtra("updateSize", current / 1024 / 1024);
					context.sendBroadcast(updateIntent);
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(File t) {
					Log.e("CN", "progress(),progress=success");
					// Auto-cancel clears the finished notification once the user taps it.
					updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;

					downloadFlag = 2;
					File apkFile = new File(fileName);

					Uri uri = Uri.fromFile(apkFile);
					Intent UIntent = new Intent(Intent.ACTION_VIEW);
					UIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					// Tapping the notification now opens the package installer on the downloaded
					// file.
					updatePendingIntent = PendingIntent.getActivity(context, 0,
							UIntent, 0);
					MainTabhostFragment.isDownloaded = 1;
					updateNotification.defaults = Notification.DEFAULT_SOUND;// 设置声音提醒方式
																				// 为系统默认声音
					updateNotification.setLatestEventInfo(context, "更新完成",
							"下载完成,点击安装。", updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);

					// Also opens the downloaded APK at once through FileHelper, using the same
					// directory and name as fileName.
					FileHelper.openFile(NotificationService.this,
							AppConstant.NetworkConstant.savePath,
							"MOBILE_STATION_" + updateModel.getVersion()
									+ ".apk", 2);
					downloaders.remove(updateModel.getUrl());

					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					// HTTP 错误码 416（请求范围不符合要求）：文件已经下载完成时，
					// 再次下载的分块范围超出文件本身大小，按下载完成处理
					Log.i("CN", "onFailure(),Throwable=" + t.toString()
							+ ",errorNo=" + errorNo + ",strMsg=" + strMsg);

					// Other errors mark the download failed and update the notification, and the
					// toast and broadcast follow only when stopFlag is false.
					if (errorNo != 416) {
						downloadFlag = -1;

						updateNotification.setLatestEventInfo(context,
								"更新包下载失败！", "下载中断或连接异常",
								updatePendingIntent);
						updateNotificationManager.notify(0,
								updateNotification);
						if(!stopFlag) {
							Toast.makeText(getApplicationContext(), "更新失败，您的网络环境已改变，请重新更新", Toast.LENGTH_SHORT).show();
							// The broadcast is sent 1500 ms later from a daemon timer thread and
							// carries back the register_flag from the start intent.
							Timer failTimer = new Timer(true);
							failTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									Intent updateIntent = new Intent();
									updateIntent
											.setAction("com.norririx.MoveStation_Android.DOWNLOAD_FAILED");
									updateIntent.putExtra("register_flag",
											registerFlag);
									context.sendBroadcast(updateIntent);
								}
							}, 1500);
						}

					}
					else {
						// The file is treated as complete, so, as in onSuccess, the notification
						// is pointed at the package installer.
						File apkFile = new File(fileName);

						Uri uri = Uri.fromFile(apkFile);
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						updatePendingIntent = PendingIntent.getActivity(
								context, 0, installIntent, 0);

						updateNotification.defaults = Notification.DEFAULT_SOUND;// 设置声音提醒方式
						// 为系统默认声音
						updateNotification.setLatestEventInfo(context, "更新完成",
								"下载完成,点击安装。", updatePendingIntent);
						updateNotificationManager.notify(0,
								updateNotification);
					}
					// Both failure paths end the same way: the transfer is stopped, its map entry
					// is dropped and the service stops itself.
					handler.stop();
					downloaders.remove(updateModel.getUrl());
					NotificationService.this.stopSelf();
					super.onFailure(t, errorNo, strMsg);
				}
			};
			handler = finalhttp.download(updateModel.getUrl(), fileName, true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
					callback);
		}

		/**
		 * Stops the transfer and drops it from the map. If StartDownload never ran, handler is
		 * null, and onDestroy's catch logs the exception.
		 */
		public void PauseDownload() {
			handler.stop();
			downloaders.remove(updateModel.getUrl());
		}
	}

}
