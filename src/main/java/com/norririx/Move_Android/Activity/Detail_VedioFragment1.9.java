package com.norririx.Move_Android.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.ReportPointModel;
import com.midero.lebamanager.volley_model.GetMyGlassesCountDownModel;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements
		View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse, CheckNetworkCallBack,CallBack {

	public static int videoSelectFlag = 0;
	public static boolean isFullOrNot = false;
	public static boolean videoListClickFlag = false;
	private Dao dao;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;

	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private boolean isBuyFromVedio = false;
	private String path = "";
	private float startY;
	private float endY;
	private boolean PasueFlag = false;
	private int backPosition = 0;
	private boolean playFlag = false;
	private int height = 0;
	private int width = 0;
	private boolean flag = true;
	private boolean vFlag = false;
	private int videoMills=0;

	private LinearLayout series_linear_text_id = null;

	private void imageSelectTranslateAnimation(LinearLayout imageSelect,
			float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(imageSelect, "x",
				new float[] { fromXDelta, toXDelta });
		bounceAnimX.setDuration(200);

		ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(imageSelect, "y",
				new float[] { fromYDelta, toYDelta });
		bounceAnimY.setDuration(200);

		AnimatorSet mv = new AnimatorSet();
		// Both 200 ms axis animations run together as one move.
		mv.play(bounceAnimX).with(bounceAnimY);
		mv.start();
	}

	/**
	 * The parameter shadows the field of the same name. true animates the series panel from endY
	 * back to startY, and false animates it from startY to endY.
	 */
	public void setFlag(boolean flag) {
		if (flag) {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, endY,
					startY);
		} else {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, startY,
					endY);
		}
	}

	private ReportPointModel reportPointModel;

	private GetLebaCheckModel getLebaCheckModel;
	private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
	private String orderId;
	private String resourcesid;
	private boolean islepay;
	private int REQUEST_CODE_PAYMENT;
	private boolean videoPlayFlag = false;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// This compares against reportPointModel without a null check, so reportPointModel must be
		// set before any response arrives, even for other URLs.
		if (url.equals(reportPointModel.getPassangersPath)) {
			LogFactory.createLog().e("sendPoints result " + jo.toString());
			if (reportPointModel.responseStatus.errorCode == 0) {
				LogFactory.createLog().e("sendPoints success");
			} else {
				LogFactory.createLog().e("sendPoints failed");
			}
		}
		// Each response branch has its own try block, so a failure while handling one URL does not
		// stop the later URL checks.
		try {
			if (getLebaCheckModel != null) {
				if (url.equals(getLebaCheckModel.getTimeTablesPath)
						&& jo != null && getLebaCheckModel.boxConnectType == 1) {
					IS_LEBACHECK = true;
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNW").e("getLebaCheckModel---Exception");
		}

		try {
			if (url.equals(getPayOnlineUseModel.getTimeTablesPath)) {
				// A null result means no charge can be read; the error dialog is shown and the
				// rest of this method is skipped.
				if (getPayOnlineUseModel.responseStatus.result == null) {
					showMsg("请求出错", "请检查URL", "URL无法获取charge");
					return;
				}
				if (getPayOnlineUseModel.responseStatus.errorCode == 0) {
					orderId = new JSONObject(
							getPayOnlineUseModel.responseStatus.result)
							.optString("orderId");
					// With islepay set, the order details are fetched directly instead of opening
					// the payment activity; the glasses-order branch below then handles that
					// response.
					if (islepay) {
						getMy3DGlassesOrder.getOrders(orderId);
					} else {
						LogFactory
								.createLog("md")
								.e("getPayOnlineUseModel.responseStatus.result : "
										+ getPayOnlineUseModel.responseStatus.result);
						Intent intent = new Intent();
						String packageName = getPackageName();
						// The payment screen is addressed by the app's own package name plus
						// ".wxapi.WXPayEntryActivity", so the class must live at that path in the
						// manifest.
						ComponentName componentName = new ComponentName(
								packageName, packageName
										+ ".wxapi.WXPayEntryActivity");

						intent.setComponent(componentName);
						intent.putExtra(
								"com.pingplusplus.android.PaymentActivity.CHARGE",
								new JSONObject(
										getPayOnlineUseModel.responseStatus.result)
										.optString("charge"));

						LogFactory
								.createLog("md")
								.e("getPayOnlineUseModel.responseStatus.result).optString orderId : "
										+ new JSONObject(
												getPayOnlineUseModel.responseStatus.result)
												.optString("orderId"));

						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						LogFactory.createLog("CLN").e(
								"get pay onLine start entryActivity success!");
					}
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNW").e("getPayOnlineUseModel---Exception");
		}

		try {
			if (url.equals(getMy3DGlassesOrder.relativePath)) {
				if (getMy3DGlassesOrder.responseStatus.errorCode == 0) {
					int amount = getMy3DGlassesOrder.orderMyRentGlassesDetail.amount;
					int buyNumber = getMy3DGlassesOrder.orderMyRentGlassesDetail.buyNumber;
					String leaseTime = getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime;
					String phone = getMy3DGlassesOrder.orderMyRentGlassesDetail.phone;
					LogFactory.createLog("leba")
							.e("Detail_VedioFragment1---amount---" + amount
									+ "---buyNumber---" + buyNumber
									+ "---leaseTime---" + leaseTime
									+ "---phone---" + phone);

					int payType = getMy3DGlassesOrder.orderMyRentGlassesDetail.payType;
					if (islepay) {
						// For islepay orders, payType 1 replaces whatever type the server
						// returned.
						payType = 1;
						showOrdersuccessDialog(payType, amount, buyNumber,
								leaseTime, phone);
					} else {
						showOrdersuccessDialog(payType, amount, buyNumber,
								leaseTime, phone);
					}
					// This is recorded only after a successful order response.
					AppData.sp().edit().putBoolean("IsBuyPrevious", true)
							.commit();
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getMy3DGlassesOrder---Exception");
		}

	}

	private boolean IS_LEBACHECK;

	private boolean isPrepare;
	private GetPayOnlineUseModel getPayOnlineUseModel;
	private GetMyGlassesCountDownModel getTimecountdown;
	private TextView tv_play;

	@Override
	public void success(String url, String content) {
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			// Error codes 0 and 1 are both handled as success; the remaining time is cached so
			// that failed() can fall back to it.
			if (getTimecountdown.responseStatus.errorCode == 0
					|| getTimecountdown.responseStatus.errorCode == 1) {
				remainTime = getTimecountdown.remainTime;
				AppData.sp().edit().putLong("remainTime", remainTime)
						.commit();
				LogFactory.createLog("leba")
						.e("remainTime---" + remainTime);
				Intent intent = new Intent();
				// Any positive remaining time hides the play prompt; otherwise the prompt is shown
				// only when the intent marks the user as non-personal, and "ispersonaluser"
				// defaults to true.
				if (remainTime > 0) {
					tv_play.setVisibility(View.GONE);
					intent.setAction("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN");
					intent.putExtra("time_3d", remainTime);
				} else {
					if (getIntent().getBooleanExtra("ispersonaluser", true)) {
						tv_play.setVisibility(View.GONE);
					} else {
						tv_play.setVisibility(View.VISIBLE);
					}
					intent.setAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
				}
				// The broadcast goes out only when isBuyFromVedio is set; the UI is updated either
				// way.
				if (isBuyFromVedio) {
					sendBroadcast(intent);
				}
			}
		} else if (url.equals(Constant.HOST_PIC + "/manager/getPayTraffic")) {
			showMoviePopupWindow();
		}
	}

	@Override
	public void failed(String url, String content) {
		LogFactory.createLog("leba").e("failed---" + url);
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			// On failure the cached value is used, with 0 when nothing was cached, so the prompt
			// logic matches the success path.
			remainTime = AppData.sp().getLong("remainTime", 0);
			LogFactory.createLog("leba")
					.e("remainTime---" + remainTime);
			if (remainTime > 0) {
				tv_play.setVisibility(View.GONE);
			} else {
				if (getIntent().getBooleanExtra("ispersonaluser", true)) {
					tv_play.setVisibility(View.GONE);
				} else {
					tv_play.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void start(String url) {
	}

	@Override
	public void finished(String url) {
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			LogFactory.createLog("leba").e(
					"ispersonaluser"
							+ getIntent().getBooleanExtra("ispersonaluser",
									true));
			// When the request finishes for a personal user the prompt is hidden again, overriding
			// any earlier visibility change.
			if (getIntent().getBooleanExtra("ispersonaluser", true)) {
				tv_play.setVisibility(View.GONE);
			}
		}
	}

	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int position) {
		}

		public void onPageScrolled(int location, float arg1, int arg2) {

		}

		public void onPageSelected(int location) {
			changeTextColor(location);
		}
	}

	private boolean mediaPrepareFlag;

	private class VideoPlay extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			videoPlay();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	private MediaPlayer.OnPreparedListener onPreparedListener;

	private Handler videoHandler;
	private long videoPlayStartTime;

	private boolean videoIsFirstPlay;
	private long remainTime;
	private boolean sendVideoTimeFlag;

	private Handler handler;

	private void mediaonPrepared() {
		// The flag makes this body run once per prepared player; it is cleared at once, so a
		// second call for the same player does nothing.
		if (mediaPrepareFlag) {
			LogFactory.l().e("mp start");
			mediaPrepareFlag = false;
			sendVideoTimeFlag = true;
			// minutes is in minutes-by-name but multiplied by 1000 here, so it is treated as
			// seconds; for example minutes = 30 fires message 40001 after 30000 ms.
			handler.sendEmptyMessageDelayed(40001, minutes * 1000);
			LogFactory.l().e("width " + width + "height" + "  " + height);

			if (getIntent().getBooleanExtra("isPlay", false)
					&& videoIsFirstPlay) {
				videoIsFirstPlay = false;
				backPosition = videoMills;
			}

			if (playFlag) {
				playFlag = false;
				flag = false;
				videoHandler.sendEmptyMessage(117);
			}
			if (isFullOrNot) {
				videoHandler.sendEmptyMessage(111);
			}
			// The seek happens before start so playback resumes from backPosition; on the first
			// play with the "isPlay" extra set, that position comes from videoMills.
			mediaPlayer.seekTo(backPosition);
			LogFactory.l().e("MediaPlayer start before");
			mediaPlayer.start();
			LogFactory.l().e("MediaPlayer start after");
			videoPlayStartTime = System.currentTimeMillis();
			LogFactory.l().e("videoPlayStartTime" + "  " + videoPlayStartTime);
			videoHandler.sendEmptyMessageDelayed(108, 100);
			videoHandler.sendEmptyMessageDelayed(123, 3000);
			vFlag = true;
			// videoSelectFlag must be a valid index into segmentsList, otherwise this throws; the
			// same entry's id is then passed to the dao with the value 3.
			videoId = segmentsList.get(videoSelectFlag).id;
			dao.updataVideoTime(segmentsList.get(videoSelectFlag).id, 3);
			
			JSONObject AsycnVedioTaskJson = new JSONObject();
			try {
				AsycnVedioTaskJson.put("type", "3");
				AsycnVedioTaskJson.put("action", "16");
				AsycnVedioTaskJson.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 119;
			msg.obj = AsycnVedioTaskJson.toString();
			// Message 103 is queued to fire 10 seconds after start, while the 119 message carrying
			// the JSON payload is sent right away.
			videoHandler.sendEmptyMessageDelayed(103, 10000);
			videoHandler.sendMessage(msg);
			videoHandler.sendEmptyMessage(107);
			
			PasueFlag = false;
			videoPlayFlag = true;
			// mediaPlayer was dereferenced above, so this check never fails on this path; the
			// 1-second 101 message is always queued.
			if (mediaPlayer != null) {
				videoHandler.sendEmptyMessageDelayed(101, 1000);
			}
			videoListClickFlag = true;
		}
	}

	private MediaPlayer.OnErrorListener onErrorListener;

	private String videoId;

	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

	private int minutes;
	private boolean pointFlag;

	private MediaPlayer.OnCompletionListener onCompletionListener;

	private class AsyncStopVideo extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			stopVideo();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
		}
	}

	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	private class judgePointTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			videoListClickFlag = false;
			videoHandler.sendEmptyMessage(118);

			if (path != null && pointFlag) {
				try {
					// Pending 101 messages are dropped before the player is replaced, so a delayed
					// message queued by the previous playback does not act on the new player.
					videoHandler.removeMessages(101);
					if (mediaPlayer != null) {
						// The old player is only dereferenced here, not released.
						mediaPlayer = null;
					}
					mediaPlayer = new MediaPlayer();
					// Must be set before prepare so that mediaonPrepared passes its guard and
					// starts playback once.
					mediaPrepareFlag = true;
					LogFactory.l().e("onPreparedListener");
					mediaPlayer.setOnPreparedListener(onPreparedListener);
					mediaPlayer.setOnCompletionListener(onCompletionListener);
					mediaPlayer.setOnErrorListener(onErrorListener);
					mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
					mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					LogFactory.createLog("leba").e("path  " + path);
					mediaPlayer.setDataSource(path);
					if (surfaceHolder == null) {
						surfaceHolder = surfaceView.getHolder();
					}
					mediaPlayer.setDisplay(surfaceHolder);
					isPrepare = false;
					LogFactory.l().e("mediaPlayer.prepare before");
					// prepare() blocks until the source is ready, so this runs on the AsyncTask
					// worker thread; the mediaonPrepared call right after it therefore also runs
					// off the UI thread.
					mediaPlayer.prepare();
					LogFactory.l().e("mediaPlayer.prepare after");
					mediaonPrepared();
				} catch (IllegalStateException e) {
					// An IllegalStateException starts a fresh judgePointTask, which rebuilds the
					// player from scratch; if the failure repeats, tasks keep being scheduled one
					// after another.
					new judgePointTask().execute(0);
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (IllegalArgumentException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (SecurityException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (IOException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (NullPointerException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}
}
