/*
 * Shows the pictures of one album full screen, lets the user swipe to the neighbouring albums
 * listed in the parentData extra, and saves the current picture to external storage on request.
 * onCreate finds the album's index in parentData and requests its pictures. Each reply reaches the
 * handler under the code it was sent with and is cached in mapData by album index, after which the
 * previous and next albums are preloaded. A horizontal fling on the first or last picture of an
 * album swaps in the neighbour from the cache, or requests it and shows it when the reply arrives.
 * A broadcast receiver, registered from onResume to onPause, keeps currentScreen and the page
 * counter in step with scrolling.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleDetailShowOneActvity extends BaseUmengCountFragmentActivity {
	/**
	 * Success code given to requestDataFunc for the previous album's pictures; the reply comes
	 * back to the handler under this value.
	 */
	private final int GET_DATA_UP = 80001;// 上一张
	/**
	 * Success code for the next album's pictures, used in the same way as GET_DATA_UP.
	 */
	private final int GET_DATA_DOWN = 100001;// 下一张
	/**
	 * Code sent with the download log request; the handler has no case for it, so that reply only
	 * reaches the default branch.
	 */
	private final int LOG_ACTION_IMAGE_DOWNLOAD = 110001;// 下载一张壁纸
	private final int NO_NEXT = 0;
	private static final String TAG = "ImageStyleDetailShowOneActvity";
	private String albumId;
	private String name;
	private LinearLayout back_image_lin;
	private TextView image_style_title, recommend_Tittle_text1, recommend_Tittle_textSymbol, tittleTextView, no_data_text;
	private ImageView downLodaTextView;
	private RelativeLayout bottom_column_linear;// 底部栏
	private ImageView iv_refreshing_loading;
	private AnimationDrawable ad_refreshing_loading;
	private LinearLayout titleLinearLayout;
	private BannerLayout bl;
	private Context context;
	private JSONObject jsonObj;
	private DialogShow dialogShow;
	private HttpHelp httphelp;
	private TextView pointView;
	private TextView[] pointViews;
	private CommonLog logcommon;
	private SelectPicPopupWindow sppw;
	private int isBuy;
	private JSONArray jsonresult;
	private JSONArray parentData;
	private JSONArray jsonresultUp;
	private String jsonresultUpNmae;
	private String jsonresultDownName;
	private JSONArray jsonresultDown;
	/**
	 * Index of the picture shown within the current album, set by BannerReceiver; onFling compares
	 * it to 0 and to the last index to decide when a swipe changes album.
	 */
	private int currentScreen = 0; // 当前图片标记
	private int bannerCount = 0;

	private boolean isShowTitleAndBottomColumn = true; // 是否显示标题栏与底栏 true:显示
	private boolean downLoadIfSuccess = true; // 图片是否下载成功
	private String localPath;

	private String residStr = "";// 点击预览模块布局背景图id
	/**
	 * Index in parentData of the album on screen, or -1 while getAlbumPositon has found no match;
	 * its decimal string is also the mapData key.
	 */
	private int albumIdPosition = -1;

	// 操作手势
	private GestureDetector gestureDetector;
	private FinalBitmap finalBitmap;
	/**
	 * Key is the album index as a string, e.g. "3". A value holding the single object
	 * {"noData":"true"} marks an album that returned no pictures, so that a cached entry is never
	 * null for an album already fetched.
	 */
	private Map<String, JSONArray> mapData = new HashMap<String, JSONArray>(); // 储存数据
	/**
	 * Set by onFling when the target album is not cached yet; the handler clears it and shows the
	 * album once its reply arrives.
	 */
	private boolean ifUpLoadingFail = false;
	private boolean ifDownLoadingFail = false;
	/**
	 * Index recorded just before a neighbour request is sent, so the reply is cached under that
	 * album even if albumIdPosition has moved meanwhile.
	 */
	private int upLoadingPosition = -1; // 上一页请求对应的位置
	private int downLoadingPosition = -1; // 下一页请求对应的位置
	public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

	/**
	 * Every reply comes back here on the main thread. For the up and down codes, the cache slot is
	 * the position recorded when the request was sent.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The reply body is read from the "jsonStr" key for every code, including codes with
			// no case below.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog("isdso").e("resultStr " + resultStr);
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA_UP:
				try {
					LogFactory.createLog("isdso").e("resultStr_GET_DATA_UP " + resultStr);
					JSONObject json = new JSONObject(resultStr);
					jsonresultUp = JsonUtil.GetJsonItemDataToJsonArr(json, "result");
					// An empty result is replaced by a one-item marker array, so the cache entry
					// is non-null and preloadPageUp will not request this album again.
					if (jsonresultUp.length() <= 0) {
						jsonresultUp = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresultUp.put(isobj);
					}
					int albumIdPositionInt = upLoadingPosition;
					mapData.put(albumIdPositionInt + "", jsonresultUp);
					hideLoding();

					// Without the flag the reply only fills the cache. With it, the user is
					// waiting on this album, so it becomes the current one and is drawn at once.
					if (ifUpLoadingFail) {
						ifUpLoadingFail = false;
						albumIdPosition = albumIdPositionInt;
						initializeControlsOfUp(jsonresultUp, albumIdPositionInt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_DATA_DOWN:
				try {
					LogFactory.createLog("isdso").e("resultStr_GET_DATA_DOWN " + resultStr);
					JSONObject json = new JSONObject(resultStr);
					jsonresultDown = JsonUtil.GetJsonItemDataToJsonArr(json, "result");
					if (jsonresultDown.length() <= 0) {
						jsonresultDown = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresultDown.put(isobj);
					}
					int albumIdPositionInt = downLoadingPosition;
					mapData.put(albumIdPositionInt + "", jsonresultDown);
					hideLoding();
					if (ifDownLoadingFail) {
						ifDownLoadingFail = false;
						albumIdPosition = albumIdPositionInt;
						// Passing the index one below the album now shown clears the bitmaps of
						// the album the user has just left; e.g. arriving at album 4 clears album
						// 3.
						initializeControlsOfDown(jsonresultDown, albumIdPositionInt - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code used by onCreate for the album the activity was opened with.
			case 90001:
				LogFactory.createLog("isdso").e("resultStr_GET_DATA " + resultStr);
				try {
					JSONObject json = new JSONObject(resultStr);
					jsonresult = JsonUtil.GetJsonItemDataToJsonArr(json, "result");
					if (jsonresult.length() > 0) {
						buildRecommendView(jsonresult);
						no_data_text.setVisibility(View.GONE);
						recommend_Tittle_textSymbol.setVisibility(View.VISIBLE);
					} else {
						no_data_text.setVisibility(View.VISIBLE);
						recommend_Tittle_textSymbol.setVisibility(View.GONE);
						jsonresult = new JSONArray();
						JSONObject isobj = new JSONObject();
						isobj.put("noData", "true");
						jsonresult.put(isobj);
					}
					// Cached under the index from getAlbumPositon, so an album missing from
					// parentData ends up under the key "-1".
					int albumIdPositionInt = albumIdPosition;
					mapData.put(albumIdPositionInt + "", jsonresult);

					// 缓存数据
					preloadPageUp();
					preloadPageDown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 90004:
				hideLoding();
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			// Codes 90004 and 90006 get the same handling: the loading animation is hidden and a
			// failure toast is shown.
			case 90006:
				hideLoding();
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	private View.OnClickListener onClickLin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recommend_Content_text:
				isDownLoad();
				break;
			case R.id.ll_person_center_title_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private Dialog settingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A missing or empty extra becomes "" (and an empty array for parentData), so later
			// code compares against "" rather than checking for null.
			albumId = getIntent().getStringExtra("albumId") == null || "".equals(getIntent().getStringExtra("albumId")) ? "" : getIntent().getStringExtra("albumId");
			isBuy = getIntent().getIntExtra("isBuy", 0);
			name = getIntent().getStringExtra("name") == null || "".equals(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name");
			String showType = getIntent().getStringExtra("showType") == null || "".equals(getIntent().getStringExtra("showType")) ? "" : getIntent().getStringExtra("showType");
			parentData = getIntent().getStringExtra("parentData") == null || "".equals(getIntent().getStringExtra("parentData")) ? new JSONArray() : new JSONArray(
					getIntent().getStringExtra("parentData"));

			// context must be set before winInit, because FinalBitmap.create uses it there.
			context = ImageStyleDetailShowOneActvity.this;
			winInit();
			// The position has to be known before the first request, since the 90001 reply is
			// cached under albumIdPosition.
			getAlbumPositon();
			httphelp = new HttpHelp(this);
			dialogShow = new DialogShow(this);
			logcommon = LogFactory.createLog(TAG);
			image_style_title.setText(name);
			bl.stopScroll();
			bl.removeAllViews();
			jsonresult = new JSONArray();
			// Used by dispatchTouchEvent for every touch, so it must exist before the first event
			// arrives.
			gestureDetector = new GestureDetector(new ImageCutoverTouch());
			View.OnTouchListener gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
			requestDataFunc(albumId, isBuy, 90001);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends {"albumId", "isBuy"} to "/cs/pictureAlbum"; handlerSuccess becomes msg.what of the
	 * reply, which is how the handler tells the initial, previous and next requests apart.
	 */
	private void requestDataFunc(String albumIdStr, int isBuy, int handlerSuccess) {
		try {
			// When the album id from the intent is empty, no request is sent and the user sees an
			// error toast.
			if ("".equals(albumId) || "".equals(isBuy)) {
				hideLoding();
				Toast.makeText(this, getResources().getString(R.string.abnormal_data), Toast.LENGTH_LONG).show();
				return;
			}
			jsonObj = new JSONObject();
			jsonObj.put("albumId", albumIdStr);
			// In the INTERNET_TYPE and BUS_TYPE modes isBuy is sent as 1 whatever was passed in.
			if (Constant.CS_TYPE == Constant.INTERNET_TYPE || Constant.CS_TYPE == Constant.BUS_TYPE) {
				jsonObj.put("isBuy", 1);
			} else {
				jsonObj.put("isBuy", isBuy);
			}
			LogFactory.createLog("isdso").e("albumId " + albumIdStr + "  isBuy " + isBuy);
			new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 4, handlerSuccess, "/cs/pictureAlbum")));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 初始化布局
	private void winInit() {
		setContentView(R.layout.image_style_detail_show_one);
		titleLinearLayout = (LinearLayout) findViewById(R.id.title_frame);
		bottom_column_linear = (RelativeLayout) findViewById(R.id.bottom_column_linear);
		finalBitmap = FinalBitmap.create(context);
		back_image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		back_image_lin.setOnClickListener(onClickLin);
		image_style_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		// The title is limited to three quarters of the screen width; e.g. 540 px on a 720 px wide
		// screen.
		new SetLayoutMargin().setWidth(image_style_title, Constant.PHONE_SCREEN_WIDTH * 3 / 4);
		bl = (BannerLayout) findViewById(R.id.recommend_Banner);
		bl.stopScroll();
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		recommend_Tittle_textSymbol = (TextView) findViewById(R.id.recommend_Tittle_textSymbol);
		iv_refreshing_loading = (ImageView) findViewById(R.id.iv_refreshing_loading);
		iv_refreshing_loading.setBackgroundResource(R.anim.loading_animation);
		ad_refreshing_loading = (AnimationDrawable) iv_refreshing_loading.getBackground();
		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		recommend_Tittle_text1 = (TextView) findViewById(R.id.recommend_Tittle_text1);

		// 下载
		downLodaTextView = (ImageView) findViewById(R.id.recommend_Content_text);
		new SetLayoutMargin().setSize(downLodaTextView, 36, 50).setRelativeLayout(downLodaTextView, 36, 50, 0, 0, 30, 5).setHeight(bottom_column_linear, 90);
		downLodaTextView.setOnClickListener(onClickLin);

		// 缩放查看
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {
				try {
					final PicPopupWindow picPopupWindow = new PicPopupWindow(ImageStyleDetailShowOneActvity.this, R.layout.popup_window_layout, 1);
					ZoomableImageView imageView = (ZoomableImageView) picPopupWindow.mView.findViewById(R.id.zoom_view);
					ImageView view = (ImageView) childview;
					String url = (String) view.getTag();
					imageView.setOnClick(picPopupWindow);
					ImageStyleDetailShowOneActvity.this.setViewBitmap(url, imageView, position);
					picPopupWindow.showPopupWindow();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 隐藏加载动画
	private void hideLoding() {
		// Reverses the loading state set by preloadPageUp and preloadPageDown: the banner is shown
		// again and the spinner animation is stopped.
		bl.setVisibility(View.VISIBLE);
		iv_refreshing_loading.setVisibility(View.GONE);
		ad_refreshing_loading.stop();
	}

	// 预加载下一页
	private void preloadPageDown() {
		try {
			// Nothing to preload when there is at most one album or the current album is the last
			// one.
			if (parentData.length() <= 1 || parentData.length() - 1 == albumIdPosition) {
				return;
			}
			int albumIdPositionDown = albumIdPosition + 1;
			// A cached entry, including a noData marker, means no request is needed.
			if (mapData.get(albumIdPositionDown + "") != null) {
				return;
			}
			// 当前需要稍等动画的情况
			if (currentScreen == (mapData.get(albumIdPosition + "").length() - 1)) {
				iv_refreshing_loading.setVisibility(View.VISIBLE);
				ad_refreshing_loading.start();
				bl.setVisibility(View.GONE);
			} else {// 当前不需要动画
				hideLoding();
			}
			JSONObject objDown = parentData.getJSONObject(albumIdPositionDown);
			String albumidDown = objDown.getString("albumId");
			jsonresultDownName = objDown.getString("phrase");
			int pictureIsBuy = Constant.PICTURE_IS_BUY;
			// Recorded before the request so the GET_DATA_DOWN reply knows its slot.
			downLoadingPosition = albumIdPositionDown;
			requestDataFunc(albumidDown, isBuy, GET_DATA_DOWN);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 预加载上一页
	private void preloadPageUp() {
		try {
			// The first album has no previous one. The check only stops at index 0.
			if (albumIdPosition == 0) {
				return;
			}
			int albumIdPositionUp = albumIdPosition - 1;
			if (mapData.get(albumIdPositionUp + "") != null) {
				return;
			}
			// 当前需要稍等动画的情况
			if (currentScreen == 0) {
				iv_refreshing_loading.setVisibility(View.VISIBLE);
				ad_refreshing_loading.start();
				bl.setVisibility(View.GONE);
			} else {// 当前不需要动画
				hideLoding();
			}
			JSONObject objUp = parentData.getJSONObject(albumIdPositionUp);
			String albumidUp = objUp.getString("albumId");
			jsonresultUpNmae = objUp.getString("phrase");
			int pictureIsBuy = Constant.PICTURE_IS_BUY;
			upLoadingPosition = albumIdPositionUp;
			requestDataFunc(albumidUp, isBuy, GET_DATA_UP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下载图片
	private void isDownLoad() {
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				// Files go to an "imageDownLoad" folder at the root of external storage, created
				// on first use.
				localPath = Environment.getExternalStorageDirectory().toString() + File.separator + "imageDownLoad" + File.separator;
				File file1 = new File(localPath);
				if (!file1.exists()) {
					file1.mkdirs();
				}

				if (jsonresult != null && jsonresult.length() > 0) {
					// 获取图片路径
					JSONObject obj = jsonresult.getJSONObject(currentScreen);
					String url = obj.has("imageUrl") && !"null".equals(obj.getString("imageUrl")) ? obj.getString("imageUrl") : "";
					String imageId = JsonUtil.GetJsonItemDataToString(obj, "imageId");
					if (!"".equals(url)) {
						String[] arr = url.split("/");
						String imageName;
						if (arr.length > 0) {
							// E.g. imageId "12" and url "a/b/c.jpg" give "12_c.jpg". An existing
							// file with that name is not overwritten.
							imageName = imageId + "_" + arr[arr.length - 1];// 图片名称
							File file = new File(localPath, imageName);
							if (file.exists()) {
								ToastUtil.showToast(context, R.string.local_exists);
							} else {
								// Only a bitmap already in FinalBitmap's memory cache, under the
								// same key buildRecommendView displayed it with, is saved; nothing
								// is downloaded here. Once clearCache has evicted it, the user
								// gets the no_image_one toast instead.
								Bitmap bitmap = finalBitmap.getBitmapFromMemoryCache(Constant.HOST_PIC + url);
								if (bitmap != null) {

									try {

										FileOutputStream fos = new FileOutputStream(file);
										// For PNG, which is lossless, Android ignores the quality
										// value 90.
										bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos); // 压缩方式
										fos.flush();
										fos.close();
									} catch (Exception e) {
										e.printStackTrace();
										return;
									}
									// These broadcasts ask the media scanner to index the new
									// file, so it shows up in gallery apps; they and the success
									// message follow only a finished write.
									scanDirAsync(context, localPath);
									scanFileAsync(context, localPath + imageName);
									ToastUtil.showToast(context, R.string.download_successful);

									// 日志动作
									if (parentData == null || parentData.length() <= 0 || albumIdPosition < 0) {
										return;
									}
									JSONObject isobj = parentData.getJSONObject(albumIdPosition);
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("id", isobj.getString("albumId"));
									jsonObject.put("type", 6);
									jsonObject.put("action", 1);
									// A non-numeric price throws here; the outer catch swallows it
									// after the success toast has already been shown.
									int score = Integer.valueOf(JsonUtil.GetJsonItemDataToString(isobj, "price"));
									jsonObject.put("score", score);
									new AsyncTaskHttpRequest(this, handler,
											GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObject, 4, LOG_ACTION_IMAGE_DOWNLOAD, "/cs/logAction")));
								} else {
									ToastUtil.showToast(context, R.string.no_image_one);
								}
							}
						}
					} else {
						Toast.makeText(context, getResources().getString(R.string.urlpathisnull), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步方式扫描一个目录
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param dir
	 *            要扫描的目录路径 , 如/sdcard/
	 */
	public void scanDirAsync(Context ctx, String dir) {
		// Uses the ACTION_MEDIA_SCANNER_SCAN_DIR string defined in this class, with the directory
		// as a file Uri.
		Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * 异步方式扫描一个文件
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param filePath
	 *            要扫描的文件路径
	 */
	public void scanFileAsync(Context ctx, String filePath) {
		// The platform's single-file scan broadcast, used after the PNG is written.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	// 加载图片
	public void setViewBitmap(String uri, View blImage, int viewId) throws JSONException {
		// An empty URI is skipped; viewId is not used.
		if (!"".equals(uri)) {
			finalBitmap.display(blImage, uri);
		}
	}

	// 加载图片Jason对象
	private void buildRecommendView(JSONArray aRecommendModelList) {
		try {
			// Adds one ImageView per item, with id equal to its index and a placeholder image,
			// then starts the real image loading.
			int count = aRecommendModelList.length();
			pointViews = new TextView[count];

			// Each picture's height is the display height minus 300 px; e.g. 980 px on a 1280 px
			// display.
			int height = this.getWindowManager().getDefaultDisplay().getHeight() - 300;
			String imageUriStr;
			for (int i = 0; i < count; i++) {
				ImageView blImage = new ImageView(context);
				blImage.setId(i);
				blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
				blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				blImage.setImageResource(R.drawable.image_exception_small);
				bl.addView(blImage);
				JSONObject obj = aRecommendModelList.getJSONObject(i);
				imageUriStr = obj.has("imageUrl") && !"null".equals(obj.getString("imageUrl")) ? obj.getString("imageUrl") : "";
				// The shared title and no-data views are set on every pass, so the last item
				// decides their state. A noData marker array has just one item, which hides them
				// all and shows no_data_text.
				String nodata = obj.has("noData") && !"null".equals(obj.getString("noData")) ? obj.getString("noData") : "";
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
						// The tag holds the full URL so the click listener can show the same image
						// in the popup.
						blImage.setTag(Constant.HOST_PIC + imageUriStr);
						finalBitmap.display(blImage, Constant.HOST_PIC + imageUriStr);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}
			// Resets the counter to "1 / n" for the new album; BannerReceiver updates it while
			// scrolling.
			if (aRecommendModelList.length() > 0) {
				tittleTextView.setText("1");
				recommend_Tittle_text1.setText(aRecommendModelList.length() + "");
			}
			bl.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dialog() {
		dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
	}

	// 广播更新当前页面信息
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only the BannerLayout scroll broadcast is handled; the same action string is
				// registered in onResume.
				if (intent.getAction().equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
					// Keeps currentScreen current, which onFling, isDownLoad and the preload
					// spinner checks all read.
					currentScreen = bl.getCurrentScreenIndex();
					if (mapData.get(albumIdPosition + "") != null) {
						JSONArray data = mapData.get(albumIdPosition + "");
						// Only the first item is checked for the noData marker, since the marker
						// array has a single item; the counter is left as it is for an empty
						// album.
						JSONObject obj = data.getJSONObject(0);
						String nodata = obj.has("noData") && !"null".equals(obj.getString("noData")) ? obj.getString("noData") : "";
						if ("".equals(nodata)) {
							if (mapData.get(albumIdPosition + "") != null) {
								// E.g. on the third of 8 pictures the counter reads 3 and 8.
								bannerCount = mapData.get(albumIdPosition + "").length();
								tittleTextView.setText((currentScreen + 1) + "");
								recommend_Tittle_text1.setText(bannerCount + "");
								bl.stopScroll();
							} else {
								tittleTextView.setText("0");
								recommend_Tittle_text1.setText("0");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		// 手机设置网络
		if (AppData.getCheckWIFI().isConnectYulehui()) {
			if (settingDialog != null) {
				while (settingDialog != null) {
					settingDialog.cancel();
					settingDialog = null;
				}
			}
		}

		// A new receiver is registered on each resume and unregistered in onPause; the two calls
		// must stay paired, because unregistering a receiver that is not registered throws.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, filter);
		super.onResume();
	}

	private BannerReceiver bannerReceiver;

	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	private void getAlbumPositon() {
		try {
			// With no id or no list the position stays -1.
			if ("".equals(albumId) || parentData.length() <= 0) {
				return;
			}

			// Linear search; the first album whose albumId matches wins.
			for (int i = 0; i < parentData.length(); i++) {
				JSONObject isobj = parentData.getJSONObject(i);
				String albumIdStr = isobj.getString("albumId");
				if (albumId.equals(albumIdStr)) {
					albumIdPosition = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class ImageCutoverTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				int i = Constant.PHONE_SCREEN_WIDTH * 320 / 720 + 50;
				// jdz is the vertical distance; jdzX is the signed horizontal distance, positive
				// for a leftward swipe.
				int jdz = (int) Math.abs(e1.getY() - e2.getY());
				int jdzX = (int) (e1.getX() - e2.getX());
				if ((e1.getY() - e2.getY()) < (Constant.PHONE_SCREEN_HEIGHT / 8) || (e2.getY() - e1.getY()) < (Constant.PHONE_SCREEN_HEIGHT / 8)) {
					// 上一张
					if ((e2.getX() - e1.getX()) >= 100 && (Math.abs(jdzX) > jdz)) {
						// An album change happens only on the first picture, and never from the
						// first album.
						if (albumIdPosition != 0 && currentScreen == 0)// 缓存判断
						{
							// 加载本地图片
							if (mapData.get((albumIdPosition) + "") != null) {
								bl.stopScroll();
								bl.removeAllViews();
								albumIdPosition = albumIdPosition - 1;
								JSONObject objUp = parentData.getJSONObject(albumIdPosition);
								String name = objUp.getString("phrase");
								image_style_title.setText(name);
								// Position is moved first so the title can be read. If the target
								// album is not cached yet, position is restored, because the
								// preload computes the slot from albumIdPosition; the flag then
								// shows the album when the data arrives.
								JSONArray isjson = mapData.get(albumIdPosition + "");
								if (isjson == null) {
									ifUpLoadingFail = true;
									albumIdPosition = albumIdPosition + 1;
									preloadPageUp();
								} else {
									initializeControlsOfUp(isjson, albumIdPosition);
								}
							}

						}
						// Returning true makes dispatchTouchEvent turn the event into a cancel.
						return true;
					}
					// 下一张
					else if ((e1.getX() - e2.getX()) >= 100 && (Math.abs(jdzX) > jdz)) {
						// Next album only from the last picture of the current album, or from
						// index 0 when its cached array is empty. If the current album is not
						// cached, the lookup throws and the catch returns false.
						if ((parentData.length() - 1) != albumIdPosition
								&& currentScreen == ((mapData.get(albumIdPosition + "").length()) == 0 ? 0 : mapData.get(albumIdPosition + "").length() - 1)) {
							bl.stopScroll();
							bl.removeAllViews();
							albumIdPosition = albumIdPosition + 1;
							JSONObject objDown = parentData.getJSONObject(albumIdPosition);
							String name = objDown.getString("phrase");
							image_style_title.setText(name);
							JSONArray isjson = mapData.get(albumIdPosition + "");
							if (isjson == null) {
								ifDownLoadingFail = true;
								albumIdPosition = albumIdPosition - 1;
								preloadPageDown();
							} else {
								// The index of the album just left is passed so its bitmaps are
								// cleared.
								initializeControlsOfDown(isjson, albumIdPosition - 1);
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes through the gesture detector before the views. When a fling is
		// consumed, the views receive ACTION_CANCEL in place of the original action.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	private void initializeControlsOfDown(JSONArray isjson, int cacheDataIndex) {
		// Shows the next album from its first picture, then starts loading the album after it.
		bl.init(0);
		jsonresult = isjson;
		buildRecommendView(isjson);
		bl.setScrollToScreen(0);
		clearCache(mapData.get(cacheDataIndex + ""));
		preloadPageDown();
	}

	private void initializeControlsOfUp(JSONArray isjson, int cacheDataIndex) {
		// The value passed is the picture count times the screen width plus 50; e.g. 5 pictures on
		// a 720 px screen give 3650.
		bl.init(isjson.length() * Constant.PHONE_SCREEN_WIDTH + 50);
		// The previous album opens on its last picture, so a further rightward swipe can keep
		// moving back through albums.
		bl.setCurrentScreenIndex(isjson.length() - 1);
		jsonresult = isjson;
		buildRecommendView(isjson);
		if (isjson.length() > 0) {
			bl.setScrollToScreen(isjson.length() - 1);
		}
		clearCache(mapData.get(cacheDataIndex + ""));
		preloadPageUp();

	}

	/**
	 * Evicts each picture's HOST_PIC plus imageUrl entry from FinalBitmap, the same key used for
	 * display and for download. A null array throws inside the try and is ignored.
	 */
	private void clearCache(JSONArray jsonarr) {
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject isobj = jsonarr.getJSONObject(i);
				String imageUriStr = JsonUtil.GetJsonItemDataToString(isobj, "imageUrl");
				if (!"".equals(imageUriStr)) {
					finalBitmap.clearCache(Constant.HOST_PIC + imageUriStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
