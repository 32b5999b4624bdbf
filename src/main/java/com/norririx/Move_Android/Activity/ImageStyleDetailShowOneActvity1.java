/*
 * Shows the pictures of one album in a swipeable BannerLayout and lets the user move to the
 * neighbouring albums in the list passed as the intent's "parentData". onCreate finds the album in
 * that list and requests its image URLs. UIHandler receives each reply under a message code,
 * caches the array in mapData by list position, then prefetches the previous and next albums. A
 * horizontal fling, seen first by dispatchTouchEvent, switches album only when the banner sits on
 * the first or last picture; it rebuilds the banner from mapData or waits for the matching reply.
 * BannerReceiver keeps currentScreen and the page counter in step with the banner, and the
 * download button saves the current picture to external storage.
 */
package com.norririx.Move_Android.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.View.PicPopupWindow;
import com.norririx.Move_Android.View.ZoomableImageView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.SelectPicPopupWindow;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportImageUseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleDetailShowOneActvity1 extends BaseUmengCountFragmentActivity implements BusinessResponse {
	private static final String TAG = "ImageStyleDetailShowOneActvity";

	private CommonLog logcommon;
	private Context context;
	private LinearLayout back_image_lin;
	private TextView image_style_title;
	private TextView no_data_text;
	private TextView tittleTextView;
	private TextView recommend_Tittle_text1;
	private TextView recommend_Tittle_textSymbol;
	private RelativeLayout bottom_column_linear;
	private LinearLayout titleLinearLayout;
	private TextView[] pointViews;
	private TextView pointView;
	private AnimationDrawable ad_refreshing_loading;
	private ImageView iv_refreshing_loading;
	private HttpHelp httphelp;
	private FinalBitmap finalBitmap;
	private BannerLayout bl;
	private String name;
	private String albumId;
	private JSONArray parentData;
	private DialogShow dialogShow;
	private JSONArray jsonresult;
	private JSONArray jsonresultUp;
	private String jsonresultUpNmae;
	private JSONArray jsonresultDown;
	private String jsonresultDownName;
	private JSONObject jsonObj;
	private ImageView downLodaTextView;
	/**
	 * Message codes for the prefetch replies of the previous and next album; the first load uses
	 * 90001 and the download progress uses 3001 and 3002, all handled in UIHandler.
	 */
	private final int GET_DATA_UP = 80001;
	private final int GET_DATA_DOWN = 100001;
	private final int LOG_ACTION_IMAGE_DOWNLOAD = 110001;
	/**
	 * Banner index of the first picture; a right fling changes album only when currentScreen
	 * equals it, and initializeControlsOfDown passes it to bl.init.
	 */
	private final int NO_NEXT = 0;
	/**
	 * Index of the picture shown in the banner, updated by BannerReceiver on each scroll broadcast
	 * and read by the fling handling, the preloads and the download.
	 */
	private int currentScreen = 0;
	private int bannerCount = 0;// 轮播图数量
	private BannerReceiver bannerReceiver;
	private boolean isShowTitleAndBottomColumn = true;
	private int isBuy;
	private String localPath;
	private boolean downLoadIfSuccess = true;

	private Handler handler;
	private Dialog settingDialog = null;
	private String residStr = "";
	/**
	 * Position of the shown album within parentData; stays 0 when getAlbumPositon finds no match.
	 */
	private int albumIdPosition = 0;
	/**
	 * Image URL arrays per album, keyed by the album's parentData position as a decimal string,
	 * e.g. "2". An album with no pictures is stored as a one-element array holding
	 * {"noData":"true"}, so a present key means a reply arrived.
	 */
	private Map<String, JSONArray> mapData = new HashMap<String, JSONArray>();
	/**
	 * Set when a fling reached a neighbouring album whose images had not arrived; the matching
	 * UIHandler case then completes the switch and clears the flag.
	 */
	private boolean ifUpLoadingFail = false;
	private boolean ifDownLoadingFail = false;

	private GetReportImageUseModel getReportImageUseModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// Missing or empty extras fall back to "" or an empty JSONArray; an empty albumId
			// makes requestDataFunc show abnormal_data instead of requesting.
			albumId = getIntent().getStringExtra("albumId") != null && !"".equals(getIntent().getStringExtra("albumId")) ? getIntent().getStringExtra("albumId") : "";
			isBuy = getIntent().getIntExtra("isBuy", 0);
			name = getIntent().getStringExtra("name") != null && !"".equals(getIntent().getStringExtra("name")) ? getIntent().getStringExtra("name") : "";
			// parentData is the album list as a JSON array string; each entry is read for
			// "albumId" or "id", and for "phrase", the title shown after a switch.
			parentData = getIntent().getStringExtra("parentData") != null && !"".equals(getIntent().getStringExtra("parentData")) ? new JSONArray(getIntent().getStringExtra("parentData")) : new JSONArray();
			// context must be set before winInit, which passes it to FinalBitmap.create.
			context = this;
			winInit();

			// Runs after parentData is parsed, so albumIdPosition refers to this album's place in
			// the list.
			getAlbumPositon();

			getReportImageUseModel = new GetReportImageUseModel(context);
			// Registering this activity routes the model's replies to OnMessageResponse.
			getReportImageUseModel.addResponseListener(this);

			httphelp = new HttpHelp(this);
			dialogShow = new DialogShow(this);
			logcommon = LogFactory.createLog(TAG);

			image_style_title.setText(name);

			// The handler must exist before the first request, since replies are handled there.
			handler = new UIHandler();
			bl.stopScroll();
			bl.removeAllViews();
			jsonresult = new JSONArray();

			// dispatchTouchEvent feeds every touch to this detector before the child views see it.
			gestureDetector = new GestureDetector(new ImageCutoverTouch());

			View.OnTouchListener onTouch = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};

			// 获取请求数据
			requestDataFunc(albumId, isBuy, 90001);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts {"id": album id} to /manager/pictureAlbum through AsyncTaskHttpRequest; UIHandler
	 * handles the reply under the code given as aGET_DATA and reads the body from "jsonStr".
	 * aIsBuy is only logged. The guard tests the activity's own albumId, not aAlbumId, so with an
	 * empty albumId neither the first load nor any prefetch is sent.
	 */
	private void requestDataFunc(String aAlbumId, int aIsBuy, int aGET_DATA) {
		try {
			if (!"".equals(albumId)) {
				jsonObj = new JSONObject();
				jsonObj.put("id", aAlbumId);

				LogFactory.createLog("isdso").e("albumId " + aAlbumId + "  isBuy " + aIsBuy);

				new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 4, aGET_DATA, "/manager/pictureAlbum")));
			} else {// 提示异常数据;
				// Stops the spinner so the screen does not stay in the loading state.
				hideLoding();
				Toast.makeText(this, getResources().getString(R.string.abnormal_data), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * winInit:(初始化界面工作).
	 */
	private void winInit() {
		setContentView(R.layout.image_style_detail_show_one);

		titleLinearLayout = (LinearLayout) findViewById(R.id.title_frame);

		bottom_column_linear = (RelativeLayout) findViewById(R.id.bottom_column_linear);

		finalBitmap = FinalBitmap.create(context);

		back_image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		back_image_lin.setOnClickListener(onClickLin);

		image_style_title = (TextView) findViewById(R.id.tv_base_title_layout_title);

		// The title may take three quarters of the screen width.
		new SetLayoutMargin().setWidth(image_style_title, Constant.PHONE_SCREEN_WIDTH * 3 / 4);

		bl = (BannerLayout) findViewById(R.id.recommend_Banner);
		bl.stopScroll();
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		recommend_Tittle_textSymbol = (TextView) findViewById(R.id.recommend_Tittle_textSymbol);
		iv_refreshing_loading = (ImageView) findViewById(R.id.iv_refreshing_loading);
		// The loading animation is the view's background drawable; ad_refreshing_loading holds it
		// so the preload and hideLoding paths can start and stop it.
		iv_refreshing_loading.setBackgroundResource(R.anim.loading_animation);
		ad_refreshing_loading = (AnimationDrawable) iv_refreshing_loading.getBackground();
		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		recommend_Tittle_text1 = (TextView) findViewById(R.id.recommend_Tittle_text1);

		downLodaTextView = (ImageView) findViewById(R.id.recommend_Content_text);

		new SetLayoutMargin().setSize(downLodaTextView, 36, 50).setRelativeLayout(downLodaTextView, 36, 50, 0, 0, 30, 5).setHeight(bottom_column_linear, 90);

		downLodaTextView.setOnClickListener(onClickLin);

		// Tapping a picture opens PicPopupWindow with a ZoomableImageView loaded from the URL that
		// buildRecommendView stored as the view's tag.
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {// 对当前item添加的监听事件
				try {
					PicPopupWindow picPopupWindow = new PicPopupWindow(ImageStyleDetailShowOneActvity1.this, R.layout.popup_window_layout, 1);
					ZoomableImageView imageView = (ZoomableImageView) picPopupWindow.mView.findViewById(R.id.zoom_view);

					ImageView view = (ImageView) childview;

					String url = (String) view.getTag();

					imageView.setOnClick(picPopupWindow);

					setViewBitmap(url, imageView, position);

					picPopupWindow.showPopupWindow();//在这里显示图像
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reverses the loading state: the banner is shown, the spinner hidden and its animation
	 * stopped.
	 */
	private void hideLoding() {
		bl.setVisibility(View.VISIBLE);
		iv_refreshing_loading.setVisibility(View.GONE);
		ad_refreshing_loading.stop();
	}

	/**
	 * Requests the next album's images ahead of a left fling. Runs only when the list has more
	 * than one album, the current one is not the last, and the next position is not cached yet.
	 * The spinner replaces the banner only if the user is already on the last picture, where the
	 * next fling needs that data; otherwise loading stays hidden.
	 */
	private void preloadPageDown() {

		try {
			if (parentData.length() > 1 && parentData.length() - 1 != albumIdPosition) {
				int albumIdPositionDown = albumIdPosition + 1;
				if (mapData.get("" + albumIdPositionDown) == null) {
					try {
						// If the current album is not cached, this lookup throws; the inner catch
						// lets the request still go out.
						if (currentScreen == mapData.get("" + albumIdPosition).length() - 1) {
							iv_refreshing_loading.setVisibility(View.VISIBLE);
							ad_refreshing_loading.start();
							bl.setVisibility(View.GONE);
						} else
							hideLoding();
					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONObject objDown = parentData.getJSONObject(albumIdPositionDown);
					// The id is read from "albumId", or from "id" when the box's list gives only that.
					String albumidDown = objDown.optString("albumId", objDown.optString("id"));
					// Reads "phrase" with getString, which throws when absent, so the request is
					// then skipped.
					jsonresultDownName = objDown.getString("phrase");
					int pictureIsBuy = Constant.PICTURE_IS_BUY;
					// The reply is stored under albumIdPosition + 1 as it stands when the reply
					// arrives, not as it is here.
					requestDataFunc(albumidDown, isBuy, GET_DATA_DOWN);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of preloadPageDown for the previous album: skipped at position 0 or when that
	 * position is cached, and the spinner shows only while the first picture is on screen.
	 */
	private void preloadPageUp() {
		try {
			if (albumIdPosition != 0) {
				int albumIdPositionUp = albumIdPosition - 1;
				if (mapData.get("" + albumIdPositionUp) == null) {
					if (currentScreen == 0) {
						iv_refreshing_loading.setVisibility(View.VISIBLE);
						ad_refreshing_loading.start();
						bl.setVisibility(View.GONE);
					} else
						hideLoding();
					JSONObject objUp = parentData.getJSONObject(albumIdPositionUp);
					String albumidUp = objUp.optString("albumId", objUp.optString("id"));
					jsonresultUpNmae = objUp.getString("phrase");
					int pictureIsBuy = Constant.PICTURE_IS_BUY;
					requestDataFunc(albumidUp, isBuy, GET_DATA_UP);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已存在 相应url图片;如不存在，则下载
	 */
	private void isDownLoad() {
		// Saves the picture now shown (the jsonresult entry at currentScreen) to imageDownLoad on
		// external storage; nothing happens when storage is not mounted or no images are loaded.
		try {
			/* 判断sdcard是否已挂载 */
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				localPath = Environment.getExternalStorageDirectory().toString() + File.separator + "imageDownLoad" + File.separator;
				/* 检查目录是否存在，不存在则建立 */
				File Path = new File(localPath);
				if (!Path.exists()) {
					Path.mkdirs();
				}
				
				if(jsonresult!=null&&jsonresult.length()>0){
				String url = jsonresult.getString(currentScreen);
				
				String imageId="";
				
				// 首先保证该Uri不为空,否则没有意义
				if (!url.equals("")) {
					String[] arr = url.split("/");
					if (arr.length > 0) {
						// 通过Uri截取图片名
						String imageName = imageId + "_" + arr[arr.length - 1] + ".jpg";
						// The name depends only on the URL's last path segment, so a picture
						// already saved leads to the local_exists toast instead of a second copy.
						File file = new File(localPath, imageName);
						// 判断是否已下载
						if (file.exists()) {
							ToastUtil.showToast(context, R.string.local_exists);
						} else {
							// 发送开始下载消息
							handler.sendEmptyMessage(3001);

							// 从内存缓存中获取该图片
							Bitmap bitmap = finalBitmap.getBitmapFromMemoryCache(url);

							// The bitmap comes only from getBitmapFromMemoryCache; when it returns
							// null, nothing is written and no_image_one is shown.
							if (bitmap != null) {
								try {
									// 打开文件输出流
									FileOutputStream fos;
									fos = new FileOutputStream(file);
									// 将照片以PNG格式输出
									bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
									// 刷新流
									fos.flush();
									fos.close();
								} catch (Exception e) {
									e.printStackTrace();
									// On a write failure the method returns before the scans, the
									// success toast and the report.
									return;
								}
								// Both scans are broadcast and the success message sent only
								// after writing has finished.
								scanDirAsync(context, localPath);
								scanFileAsync(context, localPath + imageName);
								handler.sendEmptyMessage(3002);
								
								// Reports the download with second argument 1; the first load in
								// UIHandler reports with 0.
								getReportImageUseModel.GetTravelInfoFir(albumId,1);
								
								if(parentData!=null&&parentData.length()>0&&albumIdPosition>=0){
								}
								
							} else {
								ToastUtil.showToast(context, R.string.no_image_one);
							}
						}
					}
				} else {
					Toast.makeText(context, getResources().getString(R.string.urlpathisnull), Toast.LENGTH_LONG).show();
				}
			}}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

	/**
	 * Asks the media scanner by broadcast to scan the directory; scanFileAsync does the same for
	 * the single file so the gallery can list it.
	 */
	public void scanDirAsync(Context ctx, String dir) {
		Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}

	public void scanFileAsync(Context ctx, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * viewId is not used; an empty URL leaves the view unchanged.
	 */
	public void setViewBitmap(String url, View blImage, int viewId) throws JSONException {
		if (!"".equals(url)) {
				finalBitmap.display(blImage, url);
		}
	}

	// 定义手势检测器实例
	private GestureDetector gestureDetector;

	/**
	 * Turns horizontal flings at either end of the banner into album switches. A fling counts when
	 * the finger moves at least 100 px sideways and more sideways than vertically; e.g. moving
	 * left by 150 and down by 40 goes toward the next album, while moving right by 120 and down by
	 * 200 is ignored and returns false.
	 */
	private class ImageCutoverTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				int cutWidth = Constant.PHONE_SCREEN_WIDTH * 320 / 720 + 50;
				
				int jdz=(int)Math.abs(e1.getY()-e2.getY());
				int jdzX=(int)(e1.getX()-e2.getX());
				if(parentData.length() > 1&&(e1.getY()-e2.getY()<Constant.PHONE_SCREEN_HEIGHT/8||e2.getY()-e1.getY()<Constant.PHONE_SCREEN_HEIGHT/8)){//如果x，y小于某个值，则响应，不然不响应
					if ((e2.getX() - e1.getX()) >= 100 && Math.abs(jdzX)>jdz) {// 当左右滑动的绝对值大于上下滑动的绝对值，才响应。
						// A right fling goes to the previous album only from a position above 0
						// and from the first picture (NO_NEXT); it returns true even when nothing
						// changes, which makes dispatchTouchEvent cancel the touch.
						if (albumIdPosition != 0) {
							if (currentScreen == NO_NEXT) {
								int albumIdPositionUp = albumIdPosition - 1;
								// This tests the current album's cache entry; the previous album's
								// entry is read after the decrement below.
								if (mapData.get("" + albumIdPosition) != null) {
									bl.stopScroll();
									bl.removeAllViews();
									albumIdPosition--;
									JSONObject objUp = parentData.getJSONObject(albumIdPosition);
									image_style_title.setText(objUp.getString("phrase"));
									JSONArray isjson = mapData.get("" + albumIdPosition);
									// albumIdPositionUp equals the new position after the
									// decrement, and that index is what reaches clearCache.
									if (isjson != null)
										initializeControlsOfUp(isjson, albumIdPositionUp);
									else {
										// No data yet: the position is restored and a request
										// sent, and the GET_DATA_UP case finishes the switch when
										// it sees this flag; the title already shows the previous
										// album.
										ifUpLoadingFail = true;
										albumIdPosition++;
										preloadPageUp();

									}
								}
								return true;
							}
						}
						return true;
					} else if ((e1.getX() - e2.getX()) >= 100 && Math.abs(jdzX)>jdz) {// 当左右滑动的绝对值大于上下滑动的绝对值，才响应。
						// Keeps the position being left, which initializeControlsOfDown passes to
						// clearCache.
						int albumIdPositionInt = albumIdPosition;
						if (parentData.length() - 1 != albumIdPosition) {
							// The next album is entered only from the last picture, or from index
							// 0 when the cached array is empty. If the current album is not
							// cached, mapData.get returns null, the call throws, and the catch
							// below makes the fling return false.
							if (currentScreen == (mapData.get("" + albumIdPositionInt).length() == 0 ? 0 : mapData.get("" + albumIdPositionInt).length() - 1)) {
								bl.stopScroll();

								bl.removeAllViews();
								albumIdPosition++;

								JSONObject objDown = parentData.getJSONObject(albumIdPosition);

								image_style_title.setText(objDown.getString("phrase"));
								JSONArray isjson = mapData.get("" + albumIdPosition);
								
								if (isjson != null)
									initializeControlsOfDown(isjson, albumIdPositionInt);
								else {
									// As with the previous album, the GET_DATA_DOWN case completes
									// the switch once the reply arrives.
									ifDownLoadingFail = true;
									albumIdPosition--;
									preloadPageDown();
								}
							}
						}
						return true;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	private void dialog() {
		dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
	}

	/**
	 * Keeps currentScreen in step with the banner and shows the counter as current picture + 1
	 * over the album's size, e.g. "2" and "5" on the second of five pictures. The counter changes
	 * only when the current album is cached and its first entry reads as non-empty text.
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
					currentScreen = bl.getCurrentScreenIndex();

					if (mapData.get("" + albumIdPosition) != null) {
						String nodata = mapData.get("" + albumIdPosition).getString(0);

						if (!"".equals(nodata)) {
							if (mapData.get("" + albumIdPosition) != null) {
								bannerCount = mapData.get("" + albumIdPosition).length();
								tittleTextView.setText("" + (currentScreen + 1));
								recommend_Tittle_text1.setText("" + bannerCount);
								bl.stopScroll();
							} else {
								tittleTextView.setText(0 + "");
								recommend_Tittle_text1.setText(0 + "");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理数据请求及图片下载的结果
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message's data is read for "jsonStr"; the download messages 3001 and 3002
			// carry none, so it is null for them.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog("isdso").e("resultStr " + resultStr);
			super.handleMessage(msg);
			switch (msg.what) {
			// If "imgs" is missing, optJSONArray returns null and length() throws; the catch logs
			// it and nothing is cached or prefetched.
			case 90001:
				LogFactory.createLog("isdso").e("resultStr_GET_DATA " + resultStr);
				try {
					// When isConnectLeWifi is true, the view is reported with second argument 0.
					if (AppData.getCheckWIFI().isConnectLeWifi()) {
						getReportImageUseModel.GetTravelInfoFir(albumId, 0);
					}
					JSONObject json = new JSONObject(resultStr).getJSONObject("result");
					
					jsonresult = json.optJSONArray("imgs");
					if (jsonresult.length() > 0) {
						buildRecommendView(jsonresult);
						no_data_text.setVisibility(View.GONE);
						recommend_Tittle_textSymbol.setVisibility(View.VISIBLE);
					} else {
						// An empty album is cached as a one-element placeholder so its key exists
						// and the preloads do not request it again.
						no_data_text.setVisibility(View.VISIBLE);
						recommend_Tittle_textSymbol.setVisibility(View.GONE);
						jsonresult = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresult.put(isobj);
					}

					int albumIdPositionInt = albumIdPosition;
					mapData.put("" + albumIdPositionInt, jsonresult);

					// Neighbours are prefetched only after the current album is cached, because
					// preloadPageDown compares currentScreen with this entry's length.
					preloadPageUp();
					preloadPageDown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_DATA_UP:
				try {
					LogFactory.createLog("isdso").e("resultStr_GET_DATA_UP " + resultStr);
					JSONObject json = new JSONObject(resultStr).getJSONObject("result");
					jsonresultUp = json.optJSONArray("imgs");
					if (jsonresultUp.length() > 0) {
					} else {
						jsonresultUp = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresultUp.put(isobj);
					}
					// The key comes from albumIdPosition at arrival; a fling that moved the
					// position while the request was pending shifts where the reply is stored.
					int albumIdPositionInt = albumIdPosition - 1;

					mapData.put("" + albumIdPositionInt, jsonresultUp);

					hideLoding();

					// A right fling was waiting for this data: move to the previous album and show
					// its last picture.
					if (ifUpLoadingFail) {
						ifUpLoadingFail = false;
						albumIdPosition = albumIdPositionInt;
						initializeControlsOfUp(jsonresultUp, albumIdPositionInt++);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_DATA_DOWN:
				try {
					LogFactory.createLog("isdso").e("resultStr_GET_DATA_DOWN " + resultStr);
					JSONObject json = new JSONObject(resultStr).getJSONObject("result");
					jsonresultDown = json.optJSONArray("imgs");
					if (jsonresultDown.length() > 0) {
					} else {
						jsonresultDown = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresultDown.put(isobj);
					}
					int albumIdPositionInt = albumIdPosition + 1;

					mapData.put("" + albumIdPositionInt, jsonresultDown);

					hideLoding();

					// A left fling was waiting: enter the next album at its first picture, passing
					// the position left for cache clearing.
					if (ifDownLoadingFail) {
						ifDownLoadingFail = false;
						albumIdPosition = albumIdPositionInt;
						initializeControlsOfDown(jsonresultDown, albumIdPositionInt - 1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3001:
				// 开始下载图片
				ToastUtil.showToast(context, R.string.image_start_download);
				break;
			case 3002:
				// 下载成功
				ToastUtil.showToast(context, R.string.download_successful);
				break;

			// Both remaining codes stop the spinner and show get_data_fail.
			case 90004:
				hideLoding();
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			case 90006:
				hideLoding();
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	@Override
	public void onResume() {
		// While isConnectYulehui is true, any stored settingDialog is cancelled; the loop runs at
		// most once because it nulls the field.
		if (AppData.getCheckWIFI().isConnectYulehui()) {
			while (settingDialog != null) {
				settingDialog.cancel();
				settingDialog = null;
			}
		}
		// Registered here and unregistered in onPause, so counter updates arrive only while the
		// activity is in the foreground.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(
				"com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		this.registerReceiver(bannerReceiver, filter);
		super.onResume();
	}

	@Override
	public void onPause() {

		this.unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	/**
	 * @description 点击事件
	 */
	private View.OnClickListener onClickLin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Download taps pass through isFastDoubleClick so a quick second tap does not start a
			// second save.
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				finish();
				break;
			case R.id.recommend_Content_text:
				if (!CommonUtils.isFastDoubleClick()) {
					isDownLoad();
				}
				break;
			default:
				break;
			}
		}
	};

	private class setClosedTrueListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			sppw.setClosed(true);
		}
	}

	private class setClosedFalseListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			sppw.setClosed(false);
		}
	}

	private SelectPicPopupWindow sppw;

	/**
	 * 释放缓存
	 */
	private void clearCache(JSONArray jsonarr) {
		// Evicts HOST_PIC plus each entry's "imageUrl" from FinalBitmap; a null array or a
		// non-object entry throws, and the catch logs it and ends the loop.
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				String imageUriStr = JsonUtil.GetJsonItemDataToString(jsonarr.getJSONObject(i), "imageUrl");
				if (!"".equals(imageUriStr)) {
					finalBitmap.clearCache(Constant.HOST_PIC + imageUriStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an album entered by a left fling: the banner starts at its first picture, the album
	 * left is evicted from the bitmap cache, and the next album is prefetched.
	 */
	private void initializeControlsOfDown(JSONArray isjson, int cacheDataIndex) {
		// NO_NEXT (0) is the argument to bl.init here; initializeControlsOfUp passes a width-based
		// value instead.
		bl.init(NO_NEXT);
		jsonresult = isjson;
		buildRecommendView(jsonresult);
		bl.setScrollToScreen(0);

		clearCache(mapData.get("" + cacheDataIndex));

		preloadPageDown();
	}

	private void initializeControlsOfUp(JSONArray isjson, int cacheDataIndex) {
		// bl.init gets the picture count times the screen width plus 50, e.g. 3 pictures on a
		// 720-wide screen give 2210, and the banner is placed on the last picture so the user
		// arrives at the end next to the album just left.
		bl.init(isjson.length() * Constant.PHONE_SCREEN_WIDTH + 50);
		bl.setCurrentScreenIndex(isjson.length() - 1);
		jsonresult = isjson;
		buildRecommendView(jsonresult);
		if (jsonresult.length() > 0) {
			bl.setScrollToScreen(jsonresult.length() - 1);
		}
		// Evicts the album at the index the caller passes; preloadPageUp then prefetches the album
		// before this one.
		clearCache(mapData.get("" + cacheDataIndex));
		preloadPageUp();
	}

	/**
	 * If no entry matches, albumIdPosition keeps its initial 0.
	 */
	private void getAlbumPositon() {
		try {
			if (!"".equals(albumId) && parentData.length() > 0) {
				// The first matching "albumId" (or "id" when there is no "albumId") wins; duplicates
				// later in the list are ignored.
				for (int i = 0; i < parentData.length(); i++) {
					JSONObject isobj = parentData.getJSONObject(i);
					String albumIdStr = isobj.optString("albumId", isobj.optString("id"));
					if (albumId.equals(albumIdStr)) {
						albumIdPosition = i;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the fling listener reports the gesture handled, the event becomes ACTION_CANCEL
		// before dispatch, so the banner and other children drop their own handling of that touch.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Adds one ImageView per array entry to the banner, with the entry's index as view id and its
	 * URL as tag for the tap popup. Each view is the display height minus 300 px tall, e.g. 1620
	 * on a 1920 display, and shows image_exception_small until FinalBitmap loads the URL. An
	 * OutOfMemoryError on one picture is caught so the rest are still added, and the counter
	 * starts at "1" over the count.
	 */
	private void buildRecommendView(JSONArray aRecommendModelList) {
		try {
			int count = aRecommendModelList.length();
			pointViews = new TextView[count];
			int height = this.getWindowManager().getDefaultDisplay().getHeight() - 300;
			for (int i = 0; i < count; i++) {
				ImageView blImage = new ImageView(context);
				blImage.setId(i);

				/** 控制图片居中 **/
				blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// 设置默认图片
				blImage.setImageResource(R.drawable.image_exception_small);

				bl.addView(blImage);

				String imageUriStr = aRecommendModelList.getString(i);
				String nodata = "";
				if ("".equals(nodata)) {
					no_data_text.setVisibility(View.GONE);
					blImage.setVisibility(View.VISIBLE);
					recommend_Tittle_textSymbol.setVisibility(View.VISIBLE);
					tittleTextView.setVisibility(View.VISIBLE);
					recommend_Tittle_text1.setVisibility(View.VISIBLE);
				} else {
					no_data_text.setVisibility(View.VISIBLE);
					blImage.setVisibility(View.GONE);
					recommend_Tittle_textSymbol.setVisibility(View.GONE);
					tittleTextView.setVisibility(View.GONE);
					recommend_Tittle_text1.setVisibility(View.GONE);
				}
				if (!"".equals(imageUriStr)) {
					try {
						blImage.setTag(imageUriStr);
						finalBitmap.display(blImage, imageUriStr);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}

			if (aRecommendModelList.length() > 0) {
				tittleTextView.setText("1");
				recommend_Tittle_text1.setText(aRecommendModelList.length() + "");
			}
			bl.stopScroll();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies from getReportImageUseModel arrive here and are not acted on.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

	}

}
