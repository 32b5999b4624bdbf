/*
 * Fills a ListView with downloadable apps or games from a JSONArray, binding each row's image,
 * name, phrase, rating, size, download count and points price, plus a button whose look follows
 * the download state stored through Dao. A click on that button branches on the stored state: it
 * checks points and starts a download through DownloadService, pauses or resumes it, opens the
 * downloaded package, or launches the installed app. The last clicked row's views are kept in
 * shared fields so UpdateProgressBar and the inner MyDownLoadThread can push the percent given to
 * setPerCent onto the matching visible row. Starting or opening an app logs the action in a
 * background task, which runs a ticket login when the reply's errorCode is null or 10003.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.ResourcesListCustomView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter whose rows are JSONObjects read by key ("resId", "name", "phrase", "imageUrl", "rate",
 * "size", "downloads", "price", "resUrl"); a missing key makes get throw, which the surrounding
 * catch swallows.
 */
public class ResourcesMoreListAdapter extends BaseAdapter {

	private Activity mContext;
	private JSONArray resources_AppsList;
	private ResourcesListCustomView ResourcesListCustomView;
	private ListView mListView;
	private FinalBitmap finalBitmap;
	private Dao dao = null;
	private int width = 0;
	private int height = 0;
	/**
	 * Static, so it is shared by every adapter instance; caseStatus clears it for state 0, and
	 * onClick sets it from queryListItemState before choosing between the downloading and queued
	 * looks.
	 */
	public static boolean isdownloadings = true;
	/**
	 * Static flag set to true whenever this adapter starts or resumes a download.
	 */
	public static boolean isdownloading = false;
	/**
	 * Static resId of the item most recently started or resumed while no visible row showed "下载中".
	 */
	public static String isOldDownLoadingID = "";

	/**
	 * Latest percent passed to setPerCent; UpdateProgressBar skips refreshing an existing helper
	 * when it is 100, and updateView copies it each time it runs.
	 */
	private int percentInt = 0;
	/**
	 * Created on the first UpdateProgressBar call that finds a stored progress bar, then reused
	 * and retargeted on later calls.
	 */
	private MyDownLoadThread down;
	/**
	 * These four fields hold the views and JSON of the row clicked last; onClick sets them before
	 * calling UpdateProgressBar.
	 */
	private ResourcesRoundProgressBar globalProgessbar = null;
	private ImageView globalivs = null;
	private TextView globalDownLoadTexts = null;
	private JSONObject globalobjs = null;
	private DialogShow dialogShow;
	/**
	 * 0 by default; 2 selects the "试玩" price wording, 4 selects the app wording in the points
	 * dialog, and the value is also stored in FileState and passed to FileHelper.openFile.
	 */
	private int types = 0;
	private logAction logaction = null;
	/**
	 * Written by AsyncOpenApp in the background and read in its onPostExecute.
	 */
	private String logActionStr = "";
	/**
	 * Overwritten by getView for each row bound, so it holds the state of the last bound row, not
	 * necessarily the clicked one; onClick raises a negative value to 0.
	 */
	private int statusInt;
	/**
	 * Written by AsyncLoginOne in the background and parsed in its onPostExecute.
	 */
	private String getLoginStr = "";
	private Login login = null;
	private ResolveData resolveData = null;

	/**
	 * Leaves width, height and types at 0, so getView passes 0 for both dimensions to the UIHelper
	 * conversions.
	 */
	public ResourcesMoreListAdapter(Activity context,
			JSONArray aResources_AppsList, ListView aListView) {
		super();

		mContext = context;
		resources_AppsList = aResources_AppsList;
		dao = new Dao(mContext);
		mListView = aListView;
		dialogShow = new DialogShow(mContext);
		// Both the loading and the failure placeholder are game_image, so a row shows the same
		// picture until its image arrives or if it never does.
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);// 设置正在加载时的图片
		finalBitmap.configLoadfailImage(R.drawable.game_image);// 设置加载图片失败的图片
	}

	/**
	 * @param context
	 * @param aResources_AppsList
	 *            程序列表数据段
	 * @param aListView
	 *            程序列表
	 * @param widths
	 *            分辨率宽度
	 * @param heights
	 *            分辨率高度
	 * @param Types
	 *            类型，区分游戏/应用，0或不带该参数为所有应用或游戏，4为应用与推荐应用列表
	 */
	public ResourcesMoreListAdapter(Activity context,
			JSONArray aResources_AppsList, ListView aListView, int widths,
			int heights, int Types) {
		super();

		mContext = context;
		resources_AppsList = aResources_AppsList;
		dao = new Dao(mContext);
		mListView = aListView;
		width = widths;
		height = heights;
		types = Types;
		dialogShow = new DialogShow(mContext);
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);// 设置正在加载时的图片
		finalBitmap.configLoadfailImage(R.drawable.game_image);// 设置加载图片失败的图片
	}

	public JSONArray returnJsonArrData() {
		return resources_AppsList;
	}

	/**
	 * Sets the percent and the resId that updateView uses: only the visible row whose id text
	 * equals itemids receives the percent, and every other visible row is reset to 0.
	 */
	public void setPerCent(int isPerCent, String itemids) {
		this.percentInt = isPerCent;
		this.itemId = itemids;
	}

	/**
	 * Replaces the backing array without calling notifyDataSetChanged, so the ListView only
	 * reflects it once that is called.
	 */
	public void setJsonArrData(JSONArray jsonArr) {
		this.resources_AppsList = jsonArr;
	}

	public int getCount() {
		return resources_AppsList.length();
	}

	/**
	 * Returns the position boxed, not the JSONObject; callers needing the data must read
	 * returnJsonArrData.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Same effect as setJsonArrData.
	 */
	public void setData(JSONArray jsonArr) {
		resources_AppsList = jsonArr;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the holder pattern: a new row inflates and tags a ResourcesListCustomView, a recycled
	 * row reuses its tag; the holder is kept in a field, so after each call that field refers to
	 * the row just bound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.resources_games_list_item_layout, parent,
						false);

				ResourcesListCustomView = new ResourcesListCustomView();
				ResourcesListCustomView.tittleText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_TittleText);
				ResourcesListCustomView.contentText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_ContentText);
				ResourcesListCustomView.ratingText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_RatingText);
				ResourcesListCustomView.downLoadText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_Download_Text);
				ResourcesListCustomView.sizeText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_SizeText);
				ResourcesListCustomView.resourcesImage = (ImageView) convertView
						.findViewById(R.id.resources_List_Item_Image);
				ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView
						.findViewById(R.id.resources_List_Item_Download_Image);
				ResourcesListCustomView.ratingBar = (RatingBar) convertView
						.findViewById(R.id.resources_List_Item_RatingBar);
				ResourcesListCustomView.priceText = (TextView) convertView
						.findViewById(R.id.resources_List_Item_PriceText);
				ResourcesListCustomView.views = convertView
						.findViewById(R.id.resources_List_Item_Image_view_id);
				ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertView
						.findViewById(R.id.resources_List_Item_progressbar);
				ResourcesListCustomView.relativeTitleOrMore = (RelativeLayout) convertView
						.findViewById(R.id.resources_app_title_relative);
				// The title/more header inside the row layout is hidden for every row of this
				// list.
				ResourcesListCustomView.relativeTitleOrMore
						.setVisibility(View.GONE);
				// This text view carries the row's resId so updateView can find a row by id among
				// the visible children.
				ResourcesListCustomView.dataID = (TextView) convertView
						.findViewById(R.id.resources_List_Item_game_item_id);

				convertView.setTag(ResourcesListCustomView);
			} else {
				ResourcesListCustomView = (ResourcesListCustomView) convertView
						.getTag();
			}

			// An out-of-range position or a failed parse below throws; the catch at the end logs
			// it and returns convertView with only the fields set so far updated.
			JSONObject obj = (JSONObject) resources_AppsList.get(position);

			ResourcesListCustomView.dataID.setText(JsonUtil
					.GetJsonItemDataToString(obj, "resId"));

			// A null imageUrl passes an empty address to FinalBitmap; otherwise the relative path
			// is prefixed with Constant.HOST_PIC.
			finalBitmap
					.display(
							ResourcesListCustomView.resourcesImage,
							!obj.get("imageUrl").equals(JSONObject.NULL) ? Constant.HOST_PIC
									+ obj.getString("imageUrl")
									: "");// 异步加载图片

			int width = ResourcesListCustomView.resourcesImage.getLayoutParams().width;
			int height = ResourcesListCustomView.resourcesImage
					.getLayoutParams().height;

			// 分辨率转换
			int conversionWH[] = UIHelper.resolutionRatioConversion(mContext,
					this.width, this.height, 120, 120);

			// conversion[0] is the value 20 scaled to the screen; it sets the image's top and
			// right margins, a left margin 16 smaller, and the spacer height. For example, if it
			// came out as 30 the margins would be left 14, top 30, right 30.
			int conversion[] = UIHelper.resolutionRatioConversionFont(
					this.width, this.height, 20, 0);

			LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
					conversionWH[0], conversionWH[1]);
			rlDetail_Game.setMargins(conversion[0] - 16, conversion[0],
					conversion[0], 0);
			ResourcesListCustomView.resourcesImage
					.setLayoutParams(rlDetail_Game);

			LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, conversion[0]);
			ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);

			ResourcesListCustomView.tittleText
					.setText(!obj.get("name").equals(JSONObject.NULL) ? obj
							.getString("name") : "");// 游戏名
			ResourcesListCustomView.contentText
					.setText(!obj.get("phrase").equals(JSONObject.NULL) ? obj
							.getString("phrase") : "");// 简介
			// The rating is halved, so a 0-10 rate maps onto a five-star bar; a null or
			// unparsable rate shows as 0.
			ResourcesListCustomView.ratingBar.setRating((float) obj.optDouble(
					"rate", 0) / 2);// 评分
			// A null size shows nothing; otherwise the formatted size is shown after a "/", such
			// as "/" plus whatever FileHelper.setFileSize returns, trimmed.
			ResourcesListCustomView.sizeText.setText(JSONObject.NULL
					.equals(obj.get("size")) ? "" : "/"
					+ FileHelper.setFileSize(
							obj.optLong("size")).trim());// 文件大小

			int isDownload = 0;
			// parseInt throws on a non-integer count, which aborts the rest of this row's binding
			// through the outer catch.
			isDownload = JSONObject.NULL.equals(obj.get("downloads")) ? 0
					: Integer.parseInt(obj.getString("downloads"));

			String isDownloadStr = "";
			isDownloadStr = JSONObject.NULL.equals(obj.get("downloads")) ? ""
					: " /" + obj.getString("downloads") + "次下载";

			// Integer division drops the remainder before floor: 250000 becomes 250000 / 10000 =
			// 25, giving " | 25万次下载", and 150000000 gives " | 1亿次下载"; counts of 10000 or less keep
			// the " /N次下载" text.
			float floats = 0;
			if (isDownload > 100000000) {
				floats = (isDownload / 100000000);
				isDownloadStr = " | " + (int) Math.floor(floats) + "亿次下载";
			} else if (isDownload > 10000) {
				floats = (isDownload / 10000);
				isDownloadStr = " | " + (int) Math.floor(floats) + "万次下载";
			}

			ResourcesListCustomView.ratingText.setText(isDownloadStr);// 下载量

			// A null price gives 0 and an empty label; parseInt on a non-integer price throws into
			// the outer catch.
			Integer priceInt = (JSONObject.NULL.equals(obj.get("price"))) ? 0
					: Integer.parseInt(obj.getString("price"));

			String priceStr = (JSONObject.NULL.equals(obj.get("price"))) ? ""
					: obj.getString("price") + "积分！";// 积分

			// Nonzero prices are rewritten with an ASCII "!" (for example "-5" gives "-5积分!"),
			// while a zero price keeps the full-width "0积分！" built above.
			if (priceInt > 0) {
				priceStr = priceInt + "积分!";
			} else if (priceInt < 0) {
				priceStr = priceInt + "积分!";
			}
			// Type 2 uses the "试玩" wording; every other type uses "试用".
			if (types == 2) {
				ResourcesListCustomView.priceText.setText("试玩30秒，立送"
						+ priceStr);
			} else {
				ResourcesListCustomView.priceText.setText("试用30秒，立送"
						+ priceStr);// 积分
			}

			// The stored download state is looked up by resId; a null resId queries with an empty
			// string.
			statusInt = dao
					.selectState(!obj.get("resId").equals(JSONObject.NULL) ? obj
							.getString("resId") : "");

			caseStatus(ResourcesListCustomView.progressbar,
					ResourcesListCustomView.resources_DownloadImage,
					ResourcesListCustomView.downLoadText, statusInt, position);

			// A fresh listener is attached on every bind so a recycled row's button acts on the
			// row's current views and position.
			ResourcesListCustomView.resources_DownloadImage
					.setOnClickListener(new downLoadImageOnClick(
							ResourcesListCustomView.progressbar,
							ResourcesListCustomView.resources_DownloadImage,
							ResourcesListCustomView.downLoadText, position));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * s := -1：完全没有下载,0:正在下载，1：下载完成，2：暂停，3：已安装，4：排队等待
	 */
	private void caseStatus(ResourcesRoundProgressBar progressbars,
			ImageView downloadimages, TextView downloadtexts, int statusInts,
			int positions) {

		TextView downloadtext = downloadtexts;
		ImageView downloadimage = downloadimages;
		ResourcesRoundProgressBar progressbar = progressbars;
		int statusInt = statusInts;

		try {
			switch (statusInt) {
			case -1: {
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_no_download);
				downloadtext.setText("下载");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				break;
			}
			case 0: {
				// Showing a row as downloading clears the shared flag that onClick consults.
				isdownloadings = false;
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("下载中");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				break;
			}
			case 1: {
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
				break;
			}
			case 2: {
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_continue);
				downloadtext.setText("继续");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				break;
			}
			case 3: {// 已安装
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
				break;
			}
			case 4: {
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("排队中");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				break;
			}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新进度条：实现在自定义进度条上显示百分比
	public void UpdateProgressBar() {
		// The first call with a stored progress bar builds the helper, sets its maximum to 100 and
		// refreshes once; later calls point it at the latest clicked row and re-enable it, except
		// when the percent is already 100, in which case nothing happens.
		if (down == null && globalProgessbar != null) {
			down = new MyDownLoadThread(globalProgessbar, globalivs,
					globalDownLoadTexts, globalobjs);
			down.progbar.setMax(100);
			down.isRun();
		} else if (percentInt != 100 && globalProgessbar != null) {
			down.progbar = globalProgessbar;
			down.iv = globalivs;
			down.downLoadText = globalDownLoadTexts;
			down.jsonobj = globalobjs;
			down.ifStart(true);
			down.isRun();
		}
	}

	/**
	 * 查询当前可见列表项中是否有正在下载的程序
	 */
	public Boolean queryListItemState() {
		// Returns true if any visible row's label reads "下载中", the text caseStatus sets for state
		// 0; onClick uses this to decide whether a new download shows as running or queued.
		Boolean bool = false;

		try {
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			int headCount = mListView.getHeaderViewsCount() - 1;
			// The loop covers every visible child from first to last inclusive.
			int size = last - first + 1;

			for (int i = 0; i < size; i++) {
				// getChildAt counts from the first visible child, so i indexes on-screen rows
				// rather than adapter positions.
				View view = mListView.getChildAt(i);
				int position = first + i - headCount;

				ResourcesListCustomView rlcv = (ResourcesListCustomView) view
						.getTag();

				String isdownloadtext = "";

				// Children without a holder tag are skipped, so only rows bound by getView are
				// inspected.
				if (rlcv != null) {
					isdownloadtext = rlcv.downLoadText.getText().toString();

					if ("下载中".equals(isdownloadtext)) {
						bool = true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bool;

	}

	/**
	 * Shown when the points balance plus the item's price would drop below zero; type 4 uses app
	 * wording, other types game wording.
	 */
	private void dialog() {
		if (types == 4) {
			dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
					"请下载正(+)积分的应用赚取积分");
		} else {
			dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!",
					"请下载正(+)积分的游戏赚取积分");
		}

	}

	/**
	 * Shown from the background tasks when a request returns a non-200 status and the network
	 * check fails.
	 */
	private void dialogWIFI() {
		dialogShow.checkWiFiDialog(mContext.getResources().getString(
				R.string.wifi_connect_exception), mContext.getResources()
				.getString(R.string.dialog_hint));
	}

	/**
	 * Runs on the calling thread: isRun calls updateView directly, so every refresh happens
	 * synchronously inside UpdateProgressBar.
	 */
	public class MyDownLoadThread {
		private int progressInt = 0;
		private JSONObject jsonobj = null;
		private ResourcesRoundProgressBar progbar;
		private ImageView iv;
		private TextView downLoadText;
		/**
		 * Becomes false once a refresh sees 100, which stops updateView until ifStart(true) is
		 * called again.
		 */
		private boolean isStart = true;

		public MyDownLoadThread(ResourcesRoundProgressBar progessbar,
				ImageView ivs, TextView downLoadTexts, JSONObject objs) {
			progbar = progessbar;
			iv = ivs;
			downLoadText = downLoadTexts;
			jsonobj = objs;
			progressInt = 0;
		}

		/**
		 * Copies percentInt and walks the visible rows, setting that percent on the row whose id
		 * text matches itemId and 0 on the rest. For example, with itemId "A" and a percent of 40,
		 * the row with id "A" shows 40 and every other visible row shows 0.
		 */
		public void updateView() {
			try {
				if (isStart) {

					progressInt = percentInt;

					int first = mListView.getFirstVisiblePosition();
					int last = mListView.getLastVisiblePosition();
					int headCount = mListView.getHeaderViewsCount() - 1;
					int size = last - first + 1;

					for (int i = 0; i < size; i++) {
						View view = mListView.getChildAt(i);
						int position = first + i - headCount;

						LinearLayout isLin = (LinearLayout) view
								.findViewById(R.id.resources_List_Item_Download);

						// Children lacking the download area are skipped, so non-row views in the
						// list are ignored.
						if (isLin == null) {
							continue;
						} else {
							TextView dataID = (TextView) view
									.findViewById(R.id.resources_List_Item_game_item_id);
							ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view
									.findViewById(R.id.resources_List_Item_progressbar);

							if (itemId != null
									&& itemId.equals(dataID.getText()
											.toString())) {
								temporaryProgressbar.setProgress(progressInt);
								isdownloadings = false;
							} else {
								temporaryProgressbar.setProgress(0);
							}
						}
					}

					// At 100 the stored row switches to the same "打开" look that caseStatus uses
					// for state 1, and refreshing stops.
					if (100 == progressInt) {
						// 下载完成，切换为打开状态
						progressInt = 0;

						isStart = false;
						iv.setImageResource(R.drawable.resources_openapp);
						downLoadText.setText("打开");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void ifStart(Boolean isbool) {
			isStart = isbool;
		}

		/**
		 * Entry point used by UpdateProgressBar; exceptions are logged and dropped.
		 */
		public void isRun() {
			try {
				updateView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * resId last passed to setPerCent; it is null until then, so no row matches and every visible
	 * bar is set to 0.
	 */
	private String itemId;

	/**
	 * Each click re-reads the stored state through dao.selectState and acts on it: -1 starts, 0
	 * pauses, 2 resumes, 1 opens the package, and 3 launches the installed app.
	 */
	private class downLoadImageOnClick implements View.OnClickListener {

		private int position = 0;
		private ResourcesRoundProgressBar progbar;
		private ImageView downLoadImage;
		private TextView downLoadText;

		public downLoadImageOnClick(ResourcesRoundProgressBar progbars,
				ImageView downLoadImages, TextView downLoadTexts, int positions) {
			super();
			progbar = progbars;
			downLoadImage = downLoadImages;
			downLoadText = downLoadTexts;
			position = positions;
		}

		public void onClick(View v) {
			try {
				// position was captured at bind time and indexes whichever array the adapter holds
				// when the click happens.
				JSONObject objs = (JSONObject) resources_AppsList.get(position);

				if (dao.selectState(objs.getString("resId")) == -1) {
					// 判断积分是否足够
					int priceInt = 0;

					priceInt = JSONObject.NULL.equals(objs.get("price")) ? 0
							: objs.getInt("price");

					// Available points are total minus consumed. For example, 100 - 80 = 20; a
					// price of -30 gives 20 + (-30) = -10, which is below zero, so the dialog
					// shows and nothing starts.
					int totalPoints = AppData.getInfor.returnTotTotalPoints()
							- AppData.getInfor.returnTotalConsumePoints();

					if ((totalPoints + priceInt) < 0) {
						dialog();
						return;
					}

					if (statusInt < 0) {
						statusInt = 0;
					}
					// A null size is formatted as "0".
					String islong = FileHelper
							.setFileSize(Long.parseLong(!JSONObject.NULL
									.equals(objs.get("size")) ? objs
									.getString("size") : "0")); // 文件大小

					// 1.封装一个FileState对象
					FileState fileState = new FileState(
							objs.getString("resId"), objs.getString("resId"),
							objs.getString("imageUrl"),
							objs.getString("phrase"), "", "", 0,
							objs.getString("name"), "",
							objs.getString("resUrl"),
							Integer.parseInt(!JSONObject.NULL.equals(objs
									.get("price")) ? objs
									.getString("price") : "0"), islong, -1,
							types, JSONObject.NULL
									.equals(objs.get("rate")) ? 0 : objs
									.getInt("rate"), 0, 0, 0, 0, 0, 0);

					// 2.将封装好的对象插入到数据库表中
					if (dao.isHasFile(fileState.getCID())) {
						// When dao.isHasFile returns true a new record is inserted; otherwise only
						// the stored file size is updated.
						dao.insertFileState(fileState);
					} else {
						dao.updateFileSize(fileState.getCID(),
								fileState.getFileSize());
					}

					// 3.通知Service开始下载
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);// 传递一个对象
					intent.putExtra("flag", "startDownload");// 启动下载标记
					mContext.startService(intent);

					isdownloading = true;
					// The clicked row shows as downloading (state 0) only when no visible row
					// already reads "下载中"; otherwise it shows as queued (state 4).
					isdownloadings = !queryListItemState();

					if (isdownloadings) {
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar, downLoadImage, downLoadText, 0,
								position);
					} else {
						caseStatus(progbar, downLoadImage, downLoadText, 4,
								position);
					}
					isdownloadings = false;

					// These views and JSON become the target for UpdateProgressBar and for the
					// "打开" switch at 100 percent.
					globalProgessbar = progbar;
					globalivs = downLoadImage;
					globalDownLoadTexts = downLoadText;
					globalobjs = objs;

					// 更新进度条
					UpdateProgressBar();

					if (logaction == null) {
						logaction = new logAction(mContext);
					}

					// Log payload: action "1" is sent when a download starts, "2" when an
					// installed app is opened.
					JSONObject isObj = new JSONObject();
					isObj.put("id", fileState.getCID());
					isObj.put("type", fileState.getType());
					isObj.put("action", "1");

					// logaction must be set before this runs, because AsyncOpenApp reads it on its
					// background thread.
					new AsyncOpenApp().execute(isObj);

				} else if (dao.selectState(objs.getString("resId")) == 0) {// 暂停

					// 1.获得对应的应用对象
					FileState fileState = dao.getFileState(objs
							.getString("resId"));

					// 2.通知DownloadService暂停下载应用对象
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");// 暂停下载标记
					// The row switches to the "继续" look immediately, without waiting for the
					// service.
					mContext.startService(intent);
					// 3.更新界面
					caseStatus(progbar, downLoadImage, downLoadText, 2,
							position); // 继续

				} else if (dao.selectState(objs.getString("resId")) == 2) {// 继续

					// 1.获得对应的应用对象
					FileState fileState = dao.getFileState(objs
							.getString("resId"));

					// 2.通知DownloadService重新下载应用对象
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");// 重新下载标记
					mContext.startService(intent);

					// Resuming uses the same running-or-queued choice as a new download.
					isdownloadings = !queryListItemState();

					if (isdownloadings) {
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar, downLoadImage, downLoadText, 0,
								position);
					} else {
						caseStatus(progbar, downLoadImage, downLoadText, 4,
								position);
					}
					isdownloadings = false;

					// 3.更新界面
					isdownloading = true;
					globalProgessbar = progbar;
					globalivs = downLoadImage;
					globalDownLoadTexts = downLoadText;
					globalobjs = objs;

					// 更新进度条
					UpdateProgressBar();

				} else if (dao.selectState(objs.getString("resId")) == 1) {// 文件已下载完毕，打开应用

					FileState fileState = dao.getFileState(objs
							.getString("resId"));

					// Only types 2 and 4 open the package; other types do nothing in this branch.
					if (fileState.getType() == 2 || fileState.getType() == 4) {
						String FileName = fileState.getName() + ".apk";

						// 获取应用包名
						if (!dao.hasCID(fileState.getCID())) {
							PackageManager pm = mContext.getPackageManager();
							// 获取安装包的包信息
							PackageInfo info = pm
									.getPackageArchiveInfo(
											AppConstant.NetworkConstant.savePath
													+ fileState.getName()
													+ ".apk",
											PackageManager.GET_ACTIVITIES);
							if (info != null) {
								// 获取安装包中的应用信息
								ApplicationInfo appInfo = info.applicationInfo;
								// 获取应用的包名
								String packageNameStr = appInfo.packageName;
								dao.insertPackageName(fileState.getCID(),
										packageNameStr);
							}
						}

						String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;

						// The package is opened only if the file exists at savePath plus name plus
						// ".apk"; otherwise a toast reports it missing.
						if (new File(fileIsPath.trim()).exists()) {
							FileHelper.openFile(mContext,
									AppConstant.NetworkConstant.savePath, FileName, types);

						} else {
							Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！",
									5).show();
						}
					}

				} else if (dao.selectState(objs.getString("resId")) == 3) {// 已安装
					FileState fileState = dao.getFileState(objs
							.getString("resId"));

					if (fileState != null) {
						String packageNameStr = dao.selectPNByCID(fileState
								.getCID());
						try {
							Intent intent = new Intent();

							// Any exception while resolving or starting the launch intent shows a
							// "打开失败" toast; logging and the points update below still run.
							intent = mContext.getPackageManager()
									.getLaunchIntentForPackage(packageNameStr);
							mContext.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT)
									.show();
						}

						if (logaction == null) {
							logaction = new logAction(mContext);
						}

						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "2");
						new AsyncOpenApp().execute(isObj);

						// 修改是否已发放了积分的状态
						String file_cid = fileState.getCID();
						// Points are awarded at most once per CID: for example, a total of 50 and
						// a price of 20 becomes 70, and the record is marked as given so a later
						// open adds nothing.
						if (!dao.fileHasGivePoint(file_cid)) {
							int totalPoints = AppData.getInfor
									.returnTotTotalPoints();
							int price = dao.getFileState(file_cid).getPrice();
							totalPoints += price;
							AppData.getInfor.setTotTotalPoints(totalPoints);

							dao.updateIsGivePoint(1, file_cid);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the log payload in the background and returns the HTTP status; the response body
	 * travels to onPostExecute through logActionStr.
	 */
	private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject) params[0];

			logActionStr = logaction.returnAction(obj);

			return logaction.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			try {
				// With status 200 the body is parsed; a null errorCode is treated as 10003, which
				// triggers AsyncLoginOne. A missing key or unparsable body throws and is only
				// logged.
				if (result == 200) {
					JSONObject json = new JSONObject(logActionStr);

					int errorCode = 0;
					errorCode = !json.get("errorCode").equals(JSONObject.NULL) ? Integer
							.parseInt(json.getString("errorCode")) : 10003;

					if (errorCode == 10003) {
						new AsyncLoginOne().execute(0);
					}

				} else {
					// A non-200 status shows the network error dialog when the network check
					// fails.
					if (!AppData.getCheckWIFI().isConnectYulehui()) {
						dialogWIFI();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates Login lazily, fetches a ticket response in the background, and returns its status;
	 * the body travels through getLoginStr.
	 */
	private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			try {
				if (login == null) {
					login = new Login(mContext);
				}
				getLoginStr = login.returnTicket();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					if (resolveData == null) {
						resolveData = new ResolveData();
					}

					// Only errorCode 0 stores the ticket; commit writes the preference
					// synchronously on the UI thread.
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					if (errorCode == 0) {
						String getTicketStr;
						getTicketStr = resolveData.returnTicket(getLoginStr);
						AppData.sp().edit().putString("ticket", getTicketStr)
								.commit(); // 储存ticket
						// After a successful login with error code 0 the ticket is stored.
					}
				} else {
					if (!AppData.getCheckWIFI().isConnectYulehui()) {
						dialogWIFI();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
