/*
 * Shows one game's detail screen. onCreate reads the game id, the auto-download flag and the
 * source tag from the launching intent, binds the views in init, then calls dataRequest, which
 * posts an async request; mHandler receives the reply and httpRequestOk renders it. The download
 * button acts on the state Dao stores for the game id: it starts, pauses or restarts
 * DownloadService, opens the saved package file, or launches the installed app. A receiver
 * registered from onResume to onPause feeds progress back into the button through changeBtnImage.
 * Star ratings are posted as log actions, and CommentFunc stores the chosen score locally once the
 * reply arrives.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.Resources_GameFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Game_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.HorizontalScrollViewAdapter;
import com.norririx.Move_Android.View.MyHorizontalScrollView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportGameUseModel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏 详情
 */
public class Detail_GameFragment1 extends BaseUmengCountFragmentActivity implements BusinessResponse {
	public static final String TAG  = "Detail_GameFragment";
	private String getCommentStr, getLoginStr, getTicketStr;
	private boolean startScroll = false;
	private LinearLayout ll_person_center_title_back;// 头部布局
	private ImageView img_base_title_layout_back;// 左边的UIImageView
	private TextView tv_base_title_layout_back, pointView;// 左边的Text，分享
	private TextView[] pointViews;
	private TextView detail_Game_Introduction_Tittle, detail_Game_Tittle, detail_Game_Introduction_Text, detail_Game_txt_time, detail_Game_txt_version, detail_Game_Introduction_Price, detail_Game_Introduction_Download_Text, detail_Game_txt_size;
	private ImageView detail_Game_Introduction_Image;// 图片
	private ImageView detail_Game_Back_Image;
	private ImageView detail_Game_Introduction_Download;// 下载图片
	private ResourcesRoundProgressBar detail_Game_Introduction_progressbar;// 显示进度条，下载中。
	/**
	 * Tag of the screen that opened this one; it is copied into every FileState built here.
	 */
	private String Phrase = "";//辨别从那个fragment跳过来的
	private Dao dao;
	private Detail_Game_Model detail_Game_Model;
	private FinalBitmap finalBitmapGame = null;
	private MyHorizontalScrollView mHorizontalScrollView;
	private Context context;
	/**
	 * Set from the intent's ID extra; dataRequest sends nothing while it is null or empty.
	 */
	private String resourcesid = "";// 资源的id
	private ResolveData1 resolveData;
	private String getResources_GameStr = "";
	private LinearLayout.LayoutParams viewgroupLayout = null;
	/**
	 * When true, httpRequestOk starts or restarts the download as soon as the details arrive,
	 * without a click.
	 */
	private boolean downFlag = false;
	private int height = 0;
	private RatingBar detail_Game_Introduction_RatingBar;
	private TextView detail_Game_Introduction_downloads,detail_Game_Introduction_RatingBar_price;
	 private  RatingBar  reviewRBar=null;//评论评分
	 private Button  reviewBtn=null;
	 /**
	  * Whole-star score picked on the review bar. It is set on submit and read later by
	  * CommentFunc when the 90003 reply arrives, so both must see the same value.
	  */
	 private int commentInt=0;
	private int width = 0;
	private LinearLayout BannerRelativeLayout;
	/**
	 * Holds UIHelper's scaled pair; httpRequestOk uses index 0 as the image margin and to size the
	 * caption under it.
	 */
	private int[] conversion = { 0, 0 };
	private logAction logaction = null;
	private HttpHelp httpHelp = null;
	private int statusInt;
	private DialogShow dialogShow = null;
	private LayoutLoading lLoading = null;
	private JSONObject jsonReview = null;
	private ScrollView lin_scroll;
	private ProgressBar loading_data_loading_pro;
	private logAction logaAction;
	private GetReportGameUseModel getReportGameUseModel = null;
	private LinearLayout lin_failed;
	private LinearLayout detail_Game_Introduction_lin;
	private Login login;
	private final String scoreInt = "0";
	private TextView detail_Game_Introduction_Image_view = null, detail_GameInfo_Text, detail_Game_txt_lable_time, detail_Game_txt_lable_version, detail_Game_introduce_Text, detail_Game_txt_developers, detail_Game_txt_type, detail_Game_txt_lable_size_valeu;
	private TextView detail_Game_Introduction_RatingBar_text = null;
	private TextView detail_Game_Introduction_RatingBar_RatingText, detail_Game_Introduction_Size;
	private LinearLayout informatinolayout;
	private ImageView imageViewFailed = null;
	/**
	 * Dispatches replies by the what code passed to getAllDataAndShowUI: 90001 is the detail load,
	 * 90003 the rating post, 90004 and 90006 are load failures, and 10003 runs httpLogout before
	 * showing failure. Code 90002, used for the download log, has no case, so that reply changes
	 * nothing here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			// Read before the switch, so every code logs it, though only 90001 uses it.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog("leba").e("resultStr----:" + resultStr);
			switch (msg.what) {
			case 10003:
				httpLogout();
				// isOnClick handles the retry view id loading_data_loading_afresh_lin, which
				// reloads through dataRequest.
				lLoading.loadingFailure(isOnClick);
				break;
			case 90001:
				lLoading.loadingSuccess();
				// The loading layout is switched to success before the reply is parsed and bound.
				httpRequestOk(resultStr);
				break;
			case 90004:
				lLoading.loadingFailure(isOnClick);
				break;
			case 90003:
				CommentFunc();
				break;
			case 90006:
				lLoading.loadingFailure(isOnClick);
				break;
			}
		}
	};
	/**
	 * Handles the download button, the back arrow, the rating submit button and the retry view.
	 */
	private View.OnClickListener isOnClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.detail_Game_Introduction_DownLoad:
				// Stored state -1 means not downloaded. Each else-if queries Dao again, so each
				// branch tests the state current at its own check.
				if (dao.selectState(detail_Game_Model.id) == -1) {// 控制下载状态,没下载
					int priceInt = detail_Game_Model.price;
					// The available balance is points earned minus points consumed. The download
					// is refused only when balance plus price is negative: with 100 earned and 120
					// consumed the balance is -20, so a price of -30 gives -50 and opens
					// dialogPrice, while a price of 50 gives 30 and proceeds.
					int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();

					if ((totalPoints + priceInt) < 0) {
						dialogPrice();
						return;
					}
					// The new FileState carries the game's id, image, name, resource URL, price,
					// formatted size, rate and Phrase.
					final FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl, detail_Game_Model.price, FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, 0,0);
					// When isHasFile returns true, a new row is inserted; otherwise only the
					// stored size for this id is updated.
					if (dao.isHasFile(fileState.getCID())) {
						dao.insertFileState(fileState);
					} else {
						dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_Game_Model.size));
					}
					Intent intent = new Intent();// 点击下载按钮
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "startDownload");
					// The flag extra tells DownloadService which action to take for the FileState
					// passed with it.
					context.startService(intent);
					Resources_GameFragment.isdownloading = true;// 会跳到页面刷新
					// Reports the download with action 1. The reply returns under code 90002,
					// which mHandler has no case for.
					isObj = new JSONObject();
					try {
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");
				} else if (dao.selectState(detail_Game_Model.id) == 0) {// 正在下载
					final FileState fileState = dao.getFileState(detail_Game_Model.id);
					final Intent intent = new Intent();// 点击下载按钮
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					context.startService(intent);
				} else if (dao.selectState(detail_Game_Model.id) == 2) {// 下载失败
					final FileState fileState = dao.getFileState(detail_Game_Model.id);
					final Intent intent = new Intent();// 点击下载按钮
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					context.startService(intent);
					Resources_GameFragment.isdownloading = true;
				} else if (dao.selectState(detail_Game_Model.id) == 1) { // 下载完成
					final FileState fileState = dao.getFileState(detail_Game_Model.id);
					if (fileState.getType() == 2 || fileState.getType() == 4) {
						final String FileName = fileState.getName() + ".apk";
						// When hasCID is false, the package name is read from the saved archive
						// and stored against the CID, so the state-3 branch can later find it
						// through selectPNByCID. If the archive cannot be parsed, info is null and
						// nothing is stored.
						if (!dao.hasCID(fileState.getCID())) {
							PackageManager pm = getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
							if (info != null) {
								ApplicationInfo appInfo = info.applicationInfo;
								String packageNameStr = appInfo.packageName; // 得到安装包名称
								dao.insertPackageName(fileState.getCID(), packageNameStr);
							}
						}

						//点击打开APP
						String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;
						File tempFile = new File(fileIsPath.trim());
						// The file is opened only if it exists at savePath plus name plus .apk;
						// otherwise a toast asks the user to check it.
						if (tempFile.exists()) {
							FileHelper.openFile(Detail_GameFragment1.this, AppConstant.NetworkConstant.savePath, FileName, 2);
						} else {
							Toast.makeText(Detail_GameFragment1.this, "找不到安装包，请检查文件是否存在！", 5).show();
						}
					}

				} else if (dao.selectState(detail_Game_Model.id) == 3) {
					FileState fileState = dao.getFileState(detail_Game_Model.id);
					if (fileState != null) {
						try {
							String packageNameStr = dao.selectPNByCID(fileState.getCID());// 找到这个游戏的相对应的包名
							try {
								// Any exception while resolving or starting the launch intent is
								// caught here, so the usage report below still runs.
								Intent intent1 = getPackageManager().getLaunchIntentForPackage(packageNameStr);
								startActivity(intent1);
								LogFactory.createLog("ds11").e("packageNameStr  " + packageNameStr + "id  " + fileState.getCID());
							} catch (Exception e) {
								Toast.makeText(Detail_GameFragment1.this, "打开失败", Toast.LENGTH_SHORT).show();
							}
							if (logaction == null) {
								logaction = new logAction(Detail_GameFragment1.this);
							}
							// Reports the launch with flag 1, only on networks that
							// isConnectLeWifi accepts.
							downloadLogAction();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Runs after each branch except the points refusal, which returns early, so the
				// button shows the newly stored state.
				changeBtnImage();// 变换按钮样式
				break;
			case R.id.img_base_title_layout_back:// 返回键
				finish();
				break;
			case R.id.detail_Game_Introduction_Button_review:// 提交评论
				// The float rating is cut to whole stars for commentInt: 3.5 stars becomes 3.
				float  barNum=reviewRBar.getRating();
				commentInt=(int)barNum;
				try {
					// Zero stars only shows a hint. Ratings from 3 up send action 3, and ratings
					// above 0 and under 3 send action 4. Both post score 0 under code 90003, so
					// the reply triggers CommentFunc.
					if (barNum == 0) {
						Toast.makeText(Detail_GameFragment1.this, "请选择星星后，再提交评分！", 5).show();
					} else if (barNum >= 3 && barNum < 6) {
						jsonReview = new JSONObject();
						LogFactory.createLog("ds11").e("detail_Game_id " + detail_Game_Model.id);
						jsonReview.put("id", detail_Game_Model.id);
						jsonReview.put("type", 2);
						jsonReview.put("score", "0");
						jsonReview.put("action", "3");
						LogFactory.createLog("leba").e("jsonReview----:" + jsonReview.toString());
						getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");
					} else if (barNum > 0 && barNum < 3) {
						jsonReview = new JSONObject();
						jsonReview.put("id", detail_Game_Model.id);
						jsonReview.put("type", 2);
						jsonReview.put("score", "0");
						jsonReview.put("action", "4");
						LogFactory.createLog("leba").e("jsonReview----:" + jsonReview.toString());
						getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.loading_data_loading_afresh_lin:
				// Retry from the failure view repeats the detail request.
				dataRequest();
				break;
			}
		}
	};
	/*** 获取ratingBar的数值，更改它的相对应的提示文字 */
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
			// The float is truncated, so 2.5 shows the label for 2. Ratings 1 and 2 share 不喜欢, and
			// a value outside 0 to 5 leaves the text unchanged.
			int ratingInt = (int) rating;
			switch (ratingInt) {
			case 0:
				detail_Game_Introduction_RatingBar_text.setText(R.string.please_comment);
				break;
			case 1:
				detail_Game_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 2:
				detail_Game_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 3:
				detail_Game_Introduction_RatingBar_text.setText("还可以");
				break;
			case 4:
				detail_Game_Introduction_RatingBar_text.setText("很不错");
				break;
			case 5:
				detail_Game_Introduction_RatingBar_text.setText("好极了");
				break;
			}
		}
	};

	public Detail_GameFragment1() {
		
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_game_layout1);
		context = this;
		loading_data_loading_pro = (ProgressBar) findViewById(R.id.loading_data_loading_pro);
		new SetLayoutMargin().setSize(loading_data_loading_pro, 40, 40);
		// Three extras set up the screen: Phrase tags the source, ID selects the game, and
		// downFlag asks for an immediate download.
		Phrase = getIntent().getStringExtra("Phrase");
		resourcesid = getIntent().getStringExtra("ID");// 获取传过来的id
		downFlag = getIntent().getBooleanExtra("downFlag", false);// 是否自动下载
		LogFactory.createLog("leba").e("Phrase----:" + Phrase + "----resourcesid-----:" + resourcesid + "-----downFlag----:" + downFlag);
		// The screen size is read before init because the button, gallery and banner sizes are
		// scaled from it.
		Display display = getWindowManager().getDefaultDisplay();// 获取分辨率
		height = display.getHeight();
		width = display.getWidth();
		logaAction = new logAction(this);
		resolveData = new ResolveData1();
		dao = new Dao(this);// 实例化数据库
		// A blank model stands in until httpRequestOk replaces it with the parsed reply.
		detail_Game_Model = new Detail_Game_Model();
		dialogShow = new DialogShow(this);
		init();
		lin_scroll = (ScrollView) findViewById(R.id.detail_app_scroll);
		// The loading layout must exist before dataRequest, which shows it.
		lLoading = new LayoutLoading(lin_scroll);
		lLoading.ininLayout(this);
		dataRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void dataRequest() {
		// With no id, nothing is requested and the loading layout is never shown.
		if (resourcesid != null && !"".equals(resourcesid)) {
			lLoading.loadingShow();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("id", resourcesid);
				LogFactory.createLog("leba").e("resourcesid----:" + resourcesid);
				// Function 4 with code 90001 targets the game detail path; mHandler's 90001 case
				// renders the reply.
				getAllDataAndShowUI(jsonObj, 4, 90001, "/manager/game");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Packs the JSON payload, function number, reply code and URL path into one JSON string for
	 * AsyncTaskHttpRequest. The request is given mHandler, and handleMessageWhat is the code
	 * mHandler switches on. Every caller here passes function 4.
	 */
	private void getAllDataAndShowUI(final JSONObject jsonObj, final int FuncInteger, final int handleMessageWhat, final String urlPath) {
		new AsyncTaskHttpRequest(this, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}

	private void init() {
		// The rating bar and submit button found here get listeners later in init, so the layout
		// must supply these ids.
		try {
			detail_Game_Introduction_RatingBar_text = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_text);
			reviewBtn=(Button)findViewById(R.id.detail_Game_Introduction_Button_review);
			reviewRBar=(RatingBar)findViewById(R.id.detail_Game_Introduction_RatingBar_review);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		try {
			// FinalBitmap is built once, with game_image shown both while loading and when loading
			// fails.
			if (finalBitmapGame == null) {
				finalBitmapGame = FinalBitmap.create(this);// 初始化FinalBitmap模块
				finalBitmapGame.configLoadingImage(R.drawable.game_image);// 设置配置信息
				finalBitmapGame.configLoadfailImage(R.drawable.game_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		reviewRBar.setOnRatingBarChangeListener(onRatingBarChangerLin);
		
		detail_Game_Introduction_Image = (ImageView) findViewById(R.id.detail_Game_Introduction_Image);// 图片
		detail_Game_Introduction_Image_view = (TextView) findViewById(R.id.detail_Game_Introduction_Image_view);

		detail_Game_Introduction_Download = (ImageView) findViewById(R.id.detail_Game_Introduction_DownLoad);// 下载，继续等状态图片
		// The 78 by 78 design size is scaled to the screen by UIHelper, and the same pair sizes
		// both the button and the round progress bar, so the two share one size.
		final int[] conversionllDownLoadImge = UIHelper.resolutionRatioConversionFont(width, height, 78, 78);// 下载按钮，进度条，大小
		final FrameLayout.LayoutParams llDownLoadImge = new FrameLayout.LayoutParams(conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
		detail_Game_Introduction_Download.setLayoutParams(llDownLoadImge);
		detail_Game_Introduction_progressbar = (ResourcesRoundProgressBar) findViewById(R.id.detail_Game_Introduction_progressbar);
		final FrameLayout.LayoutParams llProgressBar = new FrameLayout.LayoutParams(conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
		detail_Game_Introduction_progressbar.setLayoutParams(llProgressBar);
		informatinolayout=(LinearLayout)findViewById(R.id.informatinolayout);
		detail_Game_Introduction_lin=(LinearLayout)findViewById(R.id.detail_Game_Introduction_lin);
		detail_Game_Back_Image = (ImageView) findViewById(R.id.img_base_title_layout_back);
		detail_Game_Introduction_Download_Text = (TextView) findViewById(R.id.detail_Game_Introduction_DownLoad_Text);// 下载状态文字
		detail_Game_Introduction_Tittle = (TextView) findViewById(R.id.detail_Game_Introduction_Tittle);// 游戏名
		detail_Game_Introduction_Text = (TextView) findViewById(R.id.detail_Game_Text);// 游戏信息
		detail_Game_Tittle = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_GameInfo_Text = (TextView) findViewById(R.id.detail_GameInfo_Text);
		detail_Game_Introduction_downloads = (TextView) findViewById(R.id.detail_Game_Introduction_downloads);// 下载量x次下载

		detail_Game_Introduction_RatingBar_price = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_price);// 评分
		detail_Game_introduce_Text = (TextView) findViewById(R.id.detail_Game_introduce_Text);
		detail_Game_introduce_Text.setText("功能");// 功能文字信息

		detail_Game_txt_version = (TextView) findViewById(R.id.detail_Game_txt_version);// 版本的值
		detail_Game_txt_size = (TextView) findViewById(R.id.detail_Game_txt_size);// 游戏大小
		detail_Game_txt_time = (TextView) findViewById(R.id.detail_Game_txt_time);// 时间的值
		detail_Game_txt_lable_time = (TextView) findViewById(R.id.detail_Game_txt_lable_time);
		detail_Game_txt_lable_version = (TextView) findViewById(R.id.detail_Game_txt_lable_version);
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView); // 相册图片
		// The screenshot strip takes half the screen height.
		final LinearLayout.LayoutParams llGallery = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2);
		mHorizontalScrollView.setLayoutParams(llGallery);
		new SetLayoutMargin().setLinearLayoutMargin(mHorizontalScrollView, 5, 0, 5, 0);
		detail_Game_Introduction_Price = (TextView) findViewById(R.id.detail_Game_Introduction_Price);// 价格信息
		detail_Game_Introduction_RatingBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar);
		BannerRelativeLayout = (LinearLayout) findViewById(R.id.BannerRelativeLayout);
		// The banner keeps a 320:720 ratio to screen width: on a 1080-pixel screen it is 1080 *
		// 320 / 720 = 480 pixels tall.
		viewgroupLayout = new LinearLayout.LayoutParams(width, width * 320 / 720);
		detail_Game_txt_developers = (TextView) findViewById(R.id.detail_Game_txt_developers);// 开发者信息
		detail_Game_txt_type = (TextView) findViewById(R.id.detail_Game_txt_type);// 游戏类型信息
		detail_Game_txt_lable_size_valeu = (TextView) findViewById(R.id.detail_Game_txt_lable_size_valeu);
		detail_Game_Introduction_Download.setOnClickListener(isOnClick);// 下载
		detail_Game_Back_Image.setOnClickListener(isOnClick);// 头部左边的返回
		reviewBtn.setOnClickListener(isOnClick);//提交评论
		detail_Game_Tittle.setText("游戏");
	}

	/**
	 * 控制按钮状态
	 */
	public void changeBtnImage() {
		// Re-reads the state from Dao on each call, so clicks and broadcasts can both use it.
		// States 1 (done) and 3 (installed) share the open style; states 0, 2 and 4 show the
		// progress ring; any other value leaves the views as they were.
		statusInt = dao.selectState(detail_Game_Model.id);
		switch (statusInt) {
		case -1://未下载
			detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
			detail_Game_Introduction_progressbar.setVisibility(View.GONE);
			detail_Game_Introduction_Download.setEnabled(true);
			detail_Game_Introduction_Download.setImageResource(R.drawable.resources_no_download);
			detail_Game_Introduction_Download_Text.setText("下载");
			detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_no_download));
			break;
		// This case sets no text colour, so the colour from the previous state stays.
		case 0://正在下载
			detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setEnabled(true);
			detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
			detail_Game_Introduction_Download_Text.setText("下载中");
			break;
		case 1: //已完成
		case 3: //已安装
			detail_Game_Introduction_progressbar.setVisibility(View.GONE);
			detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setEnabled(true);
			detail_Game_Introduction_Download_Text.setText("打开");
			detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_downloaded_downloadeding));
			detail_Game_Introduction_Download.setImageResource(R.drawable.resources_openapp);
			break;
		case 2:// 下载失败 继续
			detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
			detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setEnabled(true);
			detail_Game_Introduction_Download.setImageResource(R.drawable.resources_continue);
			detail_Game_Introduction_Download_Text.setText("继续");
			detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_no_download));
			break;
		case 4:// 排队中
			detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
			detail_Game_Introduction_Download.setEnabled(true);
			detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
			detail_Game_Introduction_Download_Text.setText("排队中");
			detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_downloaded_downloadeding));
			break;
		}
	}

	private UpdateReceiver myReceiver;

	/**
	 * Only the updateUI action for this game's id moves the ring and restyles the button. A null
	 * action or cid throws, and the catch prints it.
	 */
	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				if (intent.getAction().equals("updateUI")) {
					final String cid = intent.getStringExtra("cid");
					final int state = intent.getIntExtra("state", -1);// -1,没下载
					final int percent = intent.getIntExtra("percent", 0);// 进度
					if (cid.equals(detail_Game_Model.id)) {
						detail_Game_Introduction_progressbar.setProgress(percent);
						changeBtnImage();
						// At 100 percent the static Resources_GameFragment flag is set, as it is
						// on each download start.
						if (percent == 100) {
							Resources_GameFragment.isdownloading = true;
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
		// A new receiver is registered on each resume and unregistered in onPause, so the two
		// calls must stay paired. The scroll action is also in the filter, but onReceive acts only
		// on updateUI.
		myReceiver = new UpdateReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		registerReceiver(myReceiver, filter);
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(myReceiver);
		dao.closeDb();
		super.onPause();
	}

	private void dialog() {
		dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
	}

	/**
	 * 积分不足
	 */
	private void dialogPrice() {
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
	}

	private void httpRequestOk(final String jsonStr) {
		try {
			LogFactory.createLog("leba").e("jsonStr----:" + jsonStr);
			// If parsing yields null, no view is bound and only ifLodingOver is set.
			detail_Game_Model = resolveData.returnGame(jsonStr);
			if (detail_Game_Model != null) {
					// Viewing is reported with flag 0, only when isConnectLeWifi is true;
					// downloadLogAction sends flag 1.
					if(AppData.getCheckWIFI().isConnectLeWifi()){
						getReportGameUseModel  = new GetReportGameUseModel(this);
						getReportGameUseModel.addResponseListener(this); 
						getReportGameUseModel.GetTravelInfoFir(detail_Game_Model.id,0);
					}
				finalBitmapGame.display(detail_Game_Introduction_Image, detail_Game_Model.imageUrl);
				final int width = detail_Game_Introduction_Image.getLayoutParams().width;
				final int height = detail_Game_Introduction_Image.getLayoutParams().height;
				// The 140 by 140 design size and a 20-unit margin are scaled from this.width and
				// this.height, because the local width and height shadow the fields here.
				final int[] conversionWH = UIHelper.resolutionRatioConversion(this, this.width, this.height, 140, 140);
				conversion = UIHelper.resolutionRatioConversionFont(this.width, this.height, 20, 0);
				final LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0], conversionWH[1]);
				rlDetail_Game.setMargins(conversion[0], conversion[0], conversion[0], conversion[0]);// 设置间距
				detail_Game_Introduction_Image.setLayoutParams(rlDetail_Game);
				// The caption height is the scaled margin minus 5 pixels.
				detail_Game_Introduction_Image_view.setHeight(conversion[0] - 5);
				final LinearLayout.LayoutParams rlDetail_Tittle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rlDetail_Tittle.setMargins(0, conversion[0], 0, 0);// 设置间距
				detail_Game_Introduction_Tittle.setLayoutParams(rlDetail_Tittle);
				detail_Game_Introduction_Tittle.setText(detail_Game_Model.name);// 设置游戏名
				// The stars show half of rate: a rate of 8 fills 4 stars, while the label reads
				// 8分.
				detail_Game_Introduction_RatingBar.setRating(detail_Game_Model.rate / 2f);
				detail_Game_Introduction_RatingBar.setEnabled(false);
				detail_Game_Introduction_RatingBar_price.setText(detail_Game_Model.rate+"分");
				detail_Game_txt_developers.setText(detail_Game_Model.developers);// 开发者
				detail_Game_txt_type.setText(detail_Game_Model.categoryName);// 游戏类型
				detail_Game_txt_lable_size_valeu.setText(FileHelper.setFileSize(detail_Game_Model.size));
				detail_Game_Introduction_Text.setText(detail_Game_Model.description);// 游戏信息
				detail_Game_txt_size.setText("大小：" + FileHelper.setFileSize(detail_Game_Model.size));// 游戏大小
				String isDownloadStr="" + detail_Game_Model.downloads;//下载量
				// Counts above 100 million are floored to 亿 and counts above 10,000 to 万. For
				// example, 25,000 gives 2万, and 350,000,000 gives 3亿 with a trailing space. Counts
				// of 10,000 or fewer show the raw number.
				if(detail_Game_Model.downloads > 100000000){
					float  floats=detail_Game_Model.downloads/100000000;
					int downNumInt=(int)Math.floor(floats);
					isDownloadStr=""+downNumInt+"亿 ";
				}else if(detail_Game_Model.downloads>10000){
					float  floats=detail_Game_Model.downloads/10000;
					int downNumInt=(int)Math.floor(floats);
					isDownloadStr=""+downNumInt+"万";
				}
				detail_Game_Introduction_downloads.setText(" | "+isDownloadStr + "次下载");
				// The same suffix is used for any sign of price, so 50 reads 试玩30秒，立送50积分！ and -20
				// reads 试玩30秒，立送-20积分！.
				String priceStr = detail_Game_Model.price + "积分！";
				if (detail_Game_Model.price > 0) {
					priceStr =detail_Game_Model.price + "积分！";
				} else if (detail_Game_Model.price < 0) {
					priceStr =detail_Game_Model.price + "积分！";
				}
				detail_Game_Introduction_Price.setText("试玩30秒，立送"+priceStr);// 设置相关信息
				detail_Game_txt_version.setText(detail_Game_Model.version);// 版本
				detail_Game_txt_time.setText(detail_Game_Model.date);// 时间

				// The screenshot list feeds the strip, and a tap opens ShowDetailPic with the full
				// list and the tapped position.
				final HorizontalScrollViewAdapter mAdapter = new HorizontalScrollViewAdapter(this, detail_Game_Model.screenshot);
				mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
					@Override
					public void onCurrentImgChanged(final int position, final View mViewContent) {
					}
				});

				mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(final View view, final int position) {
						final Intent intent2 = new Intent(Detail_GameFragment1.this.getApplicationContext(), ShowDetailPic.class);
						intent2.putStringArrayListExtra("imagsList", detail_Game_Model.screenshot);
						intent2.putExtra("sel_posi", position);
						startActivity(intent2);
					}
				});

				mHorizontalScrollView.initDatas(mAdapter);// 图片

				// Auto-download repeats the click handler's start and restart branches without the
				// points check, then restyles the button.
				if (downFlag) {
					if (dao.selectState(detail_Game_Model.id) == -1) {// 控制下载状态,没下载
						Log.i("Phrase", "下载=" + Phrase);
						final FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl, detail_Game_Model.price, FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, 0, 0);
						if (dao.isHasFile(fileState.getCID())) {
							dao.insertFileState(fileState);
						} else {
							dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_Game_Model.size));
						}
						final Intent intent = new Intent();// 点击下载按钮
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						context.startService(intent);
						Resources_GameFragment.isdownloading = true;
					} else if (dao.selectState(detail_Game_Model.id) == 2) {// 下载失败
						final FileState fileState = dao.getFileState(detail_Game_Model.id);
						final Intent intent = new Intent();// 点击下载按钮
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "restartDownload");
						context.startService(intent);
						Resources_GameFragment.isdownloading = true;
					}
					changeBtnImage();// 控制按钮状态
				}
				// When isHasFile is false and a stored comment above zero exists, the review bar
				// shows that score and is locked. When no comment is stored, the bar and the
				// submit button are enabled.
				if (!dao.isHasFile(detail_Game_Model.id)) {
					if (dao.hasComment(detail_Game_Model.id)) {/* 已进行评论 */
						final int commentInt = dao.selectComment(detail_Game_Model.id);
						if (commentInt > 0) {
							reviewRBar.setRating(commentInt);
							reviewBtn.setVisibility(View.GONE);
							reviewRBar.setEnabled(false);
						}
					} else {/* 还没评论过 */
						reviewRBar.setEnabled(true);
						reviewBtn.setVisibility(View.VISIBLE);
					}
				}
				// Restyles the button from the stored state once the details are bound.
				changeBtnImage();
			}
			// Set whether or not parsing produced a model.
			ifLodingOver = true;
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

	}
	/** 报告下载行为 */
	private void downloadLogAction() {
		// Flag 1 marks a launch, compared with 0 sent when the details load.
		if(AppData.getCheckWIFI().isConnectLeWifi()){
			getReportGameUseModel  = new GetReportGameUseModel(this);
			getReportGameUseModel.addResponseListener(this); 
			getReportGameUseModel.GetTravelInfoFir(detail_Game_Model.id,1);
		}
	}
	
	private boolean actionLoginBool = true;
	private JSONObject isObj = null;
	/** 评论 */
	private void CommentFunc() {
		// Reached only through code 90003, so the toast shows before the local store changes.
		Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();
		// When isHasFile is false, the stored comment is updated in place; otherwise a new row
		// carrying commentInt is inserted.
		if (!dao.isHasFile(detail_Game_Model.id)) {
			dao.updataComment(detail_Game_Model.id, commentInt);
			LogFactory.createLog("leba").e("更新的comment=" + dao.getFileState(detail_Game_Model.id).getComment() + "CID=" + dao.getFileState(detail_Game_Model.id).getCID());
		} else {
			final FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl, detail_Game_Model.price, FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, commentInt, 0);
			dao.insertFileState(fileState);
			LogFactory.createLog("leba").e("插入的comment=" + dao.getFileState(detail_Game_Model.id).getComment() + "CID=" + dao.getFileState(detail_Game_Model.id).getCID());
		}
		// The bar is then fixed at the submitted whole-star score and the submit button is hidden,
		// matching what httpRequestOk shows on later visits.
		reviewRBar.setRating(commentInt);
		reviewRBar.setIsIndicator(false);
		reviewRBar.setEnabled(false);
		reviewBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Callback for GetReportGameUseModel replies. Its body is empty, so usage-report results do
	 * not change this screen.
	 */
	@Override
	public void OnMessageResponse(final String url, final JSONObject jo, final AjaxStatus status) throws JSONException {
	}
	

	
	private boolean ifLodingOver = true;
	private String logActionStr = "";

	/**
	 * On code 10003 this only sets ifLodingOver; mHandler then shows the failure layout.
	 */
	private void httpLogout() {
		ifLodingOver = true;
	}

}
