/*
 * Binds a JSON array of game entries to a ListView and drives each row's download button from the
 * state stored in the Dao. Rows whose customType is 1 become section headers with a "more" link
 * that opens a list screen; rows of type 2 show a game with its image, name, rating, size,
 * downloads, price and a state-dependent button. A click on the button reads the stored state
 * again and starts, pauses, resumes, installs or launches through DownloadService or the
 * PackageManager. Progress arrives through setPerCent and is painted by a MyDownLoadThread that
 * UpdateProgressBar feeds with the widgets of the row clicked last. Download and open actions are
 * reported in an AsyncTask, and error code 10003 triggers a login that stores a new ticket.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.ResourcesGameMoreListFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.Resources_GameFragment;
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
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * listview GAME资料适配器
 */

public class ResourcesGameListAdapterNew extends BaseAdapter {
	/**
	 * Looks up the stored download state by resId and keeps the file, package name and given-point
	 * records used by the click handler.
	 */
	private Dao dao = null;
	private Activity mContext;
	/**
	 * Each element is a JSONObject indexed by list position; getView and the click handler both
	 * read it by position.
	 */
	private JSONArray resources_GamesList;
	private ListView mListView;
	/**
	 * Holder of the row being bound right now; every getView call overwrites it, so it is only
	 * meaningful inside that call.
	 */
	private ResourcesListCustomView ResourcesListCustomView;
	private logAction logaction = null;
	private boolean hasHeader = false;
	/**
	 * Dao state of the item row bound last by getView; the start-download branch of the click
	 * handler also reads it and raises it from negative to 0.
	 */
	private int statusInt;
	private ExecutorService pool = Executors.newFixedThreadPool(1);
	/**
	 * Set by setPerCent; updateView paints progress only on the visible type-2 row whose hidden id
	 * text equals this value.
	 */
	private String itemId;
	private int itemState;
	/**
	 * Created on the first UpdateProgressBar call and reused after that, with its widgets swapped
	 * in each time.
	 */
	private MyDownLoadThread down;
	/**
	 * Percent from 0 to 100 given to setPerCent; when updateView copies a value of 100 it switches
	 * the tracked row to the finished look.
	 */
	public int percentInt = 0;
	private DialogShow dialogShow;
	private int height, width;// 屏幕信息
	/**
	 * Static, so every adapter instance shares it; it is set to the resId of a download that a
	 * click starts or resumes right away rather than queues.
	 */
	public static String isOldDownLoadingID = "";
	// 异步加载图片
	private FinalBitmap finalBitmap;
	/**
	 * The widgets and JSON object of the row last clicked to start or resume a download;
	 * UpdateProgressBar hands these four fields to the tracker.
	 */
	private ResourcesRoundProgressBar globalProgessbar = null;
	private ImageView globalivs = null;
	private TextView globalDownLoadTexts = null;
	private JSONObject globalobjs = null;
	// 图片
	private int[] conversionWH = null;
	private int isExistlogo = 0;// 资源logo是否存在，用来二次刷新adpter
	// download state
	private boolean isdownloadings = true;
	
	/**
	 * Leaves width, height and conversionWH at 0, 0 and null; the six-argument constructor
	 * supplies the screen size and image size that item layout uses.
	 */
	public ResourcesGameListAdapterNew(Activity context, JSONArray aResources_GamesList, ListView aListView) {
		mContext = context;
		resources_GamesList = aResources_GamesList;
		dao = new Dao(context);
		mListView = aListView;
		dialogShow = new DialogShow(mContext);

		// Images load asynchronously, and the same travel drawable is shown both while loading and
		// when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image_travel);
		finalBitmap.configLoadfailImage(R.drawable.game_image_travel);
	}

	// 加入屏幕信息
	public ResourcesGameListAdapterNew(Activity context, JSONArray aResources_GamesList,
			ListView aListView, int widths, int heights, int[] conversionWHs) {
		mContext = context;
		conversionWH = conversionWHs;
		resources_GamesList = aResources_GamesList;
		dao = new Dao(context);
		mListView = aListView;
		width = widths;
		height = heights;
		dialogShow = new DialogShow(mContext);

		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image_travel);
		finalBitmap.configLoadfailImage(R.drawable.game_image_travel);
	}
	
	@Override
	public int getCount() {
		// Header views of the ListView are not counted; the count is the plain length of the JSON
		// array.
		return resources_GamesList.length();
	}
	
	public JSONArray returnJsonArrData() {
		return resources_GamesList;
	}
	
	/**
	 * Only stores the values and repaints nothing; the bars change when updateView runs next
	 * through UpdateProgressBar.
	 */
	public void setPerCent(int isPerCent, int states, String itemids) {
		percentInt = isPerCent;
		itemState = states;
		itemId = itemids;
	}
	
	// 设置最新的adapter的json
	public void setJsonArrData(JSONArray jsonArr) {
		// Does not call notifyDataSetChanged, so the list keeps showing old rows until the caller
		// notifies.
		resources_GamesList = jsonArr;
	}
	
	/**
	 * 动态刷新支持二次刷新的adapter
	 */
	public void refreshAdapterOfOneself() {
		try {
			// An empty array is skipped, so the call neither changes data nor refreshes.
			if (resources_GamesList.length() > 0) {
				JSONObject objs = resources_GamesList.getJSONObject(0);
				// Each call adds a new key to the first entry, for example "isExistlogo0" with 0
				// on the first call and "isExistlogo1" with 1 on the second, then moves the
				// counter on and refreshes the list.
				objs.put("isExistlogo" + isExistlogo, isExistlogo);
				isExistlogo++;
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the JSON entry; callers that need the data must use
		// returnJsonArrData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any JSON or number-format failure below is caught here, so the row keeps whatever was
		// set before the failure and the view is still returned.
		try {
			// 对convertView进行判断，不为空的话进行缓存的处理
			if (convertView == null) {
				// 初始化convertView,利用的是LayoutInflater布局填充器，其底层是调用其的inflate方法将其转化成view
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_games_list_item_layout_new, parent, false);
				// 构建view到ResourcesListCustomView中
				ResourcesListCustomView = new ResourcesListCustomView();

				// initialization of textview
				this.ResourcesListCustomView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
				this.ResourcesListCustomView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
				this.ResourcesListCustomView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
				this.ResourcesListCustomView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
				this.ResourcesListCustomView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_Download_Text);
				this.ResourcesListCustomView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
				this.ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Download_Image);
				this.ResourcesListCustomView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);

				this.ResourcesListCustomView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
				this.ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertView.findViewById(R.id.resources_List_Item_progressbar);

				this.ResourcesListCustomView.views = convertView.findViewById(R.id.resources_List_Item_Image_view_id);
				this.ResourcesListCustomView.linLayout = (LinearLayout) convertView.findViewById(R.id.resources_List_Item_Download);
				// title部分
				this.ResourcesListCustomView.relativeTitle = (RelativeLayout) convertView.findViewById(R.id.resources_games_title_relative);
				this.ResourcesListCustomView.titleTxt = (TextView) convertView.findViewById(R.id.resources_games_title_relative_txt_value);
				this.ResourcesListCustomView.linMore = (LinearLayout) convertView.findViewById(R.id.resources_games_title_relative_lin_more);
				this.ResourcesListCustomView.relativeItem =(RelativeLayout) convertView.findViewById(R.id.resources_games_item_relative);
				this.ResourcesListCustomView.dataID = (TextView) convertView.findViewById(R.id.resources_List_Item_id_hidden);
				this.ResourcesListCustomView.dataItemType = (TextView) convertView.findViewById(R.id.resources_List_Item_customType_hidden);

				this.ResourcesListCustomView.divider = convertView.findViewById(R.id.resources_List_Item_divider);

				// The holder rides on the view so a recycled convertView skips the findViewById
				// lookups.
				convertView.setTag(ResourcesListCustomView);
			} else {
				// 有直接获得ResourcesListCustomView，使用setTag()和getTag() 方法存储数据
				ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
			}
			JSONObject obj = (JSONObject) (resources_GamesList.get(position));
			//类型
			int customType = -1;
			// Defaults to -1 when the key is missing or holds the text "null"; such rows match
			// neither branch and keep the visibility of the recycled view.
			if (obj.has("customType") && !"null".equals(obj.getString("customType")))
				customType = obj.getInt("customType");
			// These hidden text views hold the type and resId so that updateView and
			// queryListItemState can identify rows from the views alone, without the adapter's
			// data.
			this.ResourcesListCustomView.dataItemType.setText(customType + "");
			String residStr = "";
			if (obj.has("resId") && !JSONObject.NULL.equals(obj.get("resId")))
				residStr = obj.getString("resId");
			this.ResourcesListCustomView.dataID.setText(residStr);

			// Header row: the title bar is shown and the game body hidden, since both layouts live
			// in one item view.
			if (1 == customType) {
				this.ResourcesListCustomView.relativeTitle.setVisibility(View.VISIBLE);
				this.ResourcesListCustomView.relativeItem.setVisibility(View.GONE);

				// The title bar is one seventeenth of the screen height, for example 1920 / 17 =
				// 112 pixels.
				LinearLayout.LayoutParams lltitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height / 17);
				this.ResourcesListCustomView.relativeTitle.setLayoutParams(lltitle);
				// 获得标题
				this.ResourcesListCustomView.titleTxt.setText(obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "");
				RelativeLayout.LayoutParams rlTitleValue = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				this.ResourcesListCustomView.titleTxt.setGravity(Gravity.CENTER_VERTICAL);
				// Left padding is the width part of UIHelper's screen-scaled conversion of 8.
				this.ResourcesListCustomView.titleTxt.setPadding(UIHelper.resolutionRatioConversion(mContext, width, height, 8, 0)[0], 0, 0, 0);
				this.ResourcesListCustomView.titleTxt.setLayoutParams(rlTitleValue);
				// The listener captures this row's object and position, so the "more" screen gets
				// the filters of the header that was bound.
				this.ResourcesListCustomView.linMore.setOnClickListener(new moreClick(obj, position));
				this.ResourcesListCustomView.divider.setVisibility(View.GONE);
			} else if (2 == customType) {
				// Game row: the body is shown and the title bar hidden.
				this.ResourcesListCustomView.relativeTitle.setVisibility(View.GONE);
				this.ResourcesListCustomView.relativeItem.setVisibility(View.VISIBLE);
				//判断是否是最后一条,是则隐藏分割线
				int lastdata = 0;
				// A nonzero lastdata marks the last game of a section, and its divider is hidden.
				if (obj.has("lastdata") && !"null".equals(obj.getString("lastdata")))
					lastdata = obj.getInt("lastdata");
				if (lastdata != 0)
					this.ResourcesListCustomView.divider.setVisibility(View.GONE);
				// 设置image
				finalBitmap.display(ResourcesListCustomView.resourcesImage, (!obj.get("imageUrl").equals(JSONObject.NULL)) ? Constant.HOST_PIC+ obj.getString("imageUrl") : "");
				// 设置white space
				int[] conversion = UIHelper.resolutionRatioConversionFont(width, height, 20, 0);
				LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0], conversionWH[1]);
				rlDetail_Game.setMargins(conversion[0] - 16, conversion[0], conversion[0], 0);
				this.ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
				// image下面view
				LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, conversion[0]);
				this.ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);
				// 设置数据
				this.ResourcesListCustomView.tittleText.setText((!obj.get("name").equals(JSONObject.NULL)) ? obj.getString("name") : "");
				this.ResourcesListCustomView.contentText.setText((!obj.get("phrase").equals(JSONObject.NULL)) ? obj.getString("phrase") : "");
				//rating for server 10
				this.ResourcesListCustomView.ratingBar.setRating((float) obj.optDouble("rate", 0) / 2);
				// Disabled so the bar only displays and cannot be dragged.
				this.ResourcesListCustomView.ratingBar.setEnabled(false);
				//文件size
				this.ResourcesListCustomView.sizeText.setText(noValue(obj, "size") ? "" : ("/" + FileHelper.setFileSize(Long.parseLong(obj.getString("size"))).trim()));
				//下载次数
				int isDownload = noValue(obj, "downloads") ? 0 : Integer.parseInt(obj.getString("downloads"));
				// This parses the "downloads" string as an int, so a value above Integer.MAX_VALUE
				// or a non-numeric value other than "" throws. The catch at the end of getView then
				// leaves the row half-filled.
				String isDownloadStr = noValue(obj, "downloads") ? "" : (" /" + obj.getString("downloads") + "次下载");
				// Values above these limits are shown in units of 10^8 or 10^4 with integer
				// division, for example 123456 downloads gives 12 and " | 12万次下载"; 5000 keeps "
				// /5000次下载".
				if (isDownload > 100000000) {
					float floats = isDownload / 100000000;
					isDownloadStr = " | " + (int) Math.floor(floats) + "亿次下载";
				} else if (isDownload > 10000) {
					float floats = isDownload / 10000;
					isDownloadStr = " | " + (int) Math.floor(floats) + "万次下载";
				}
				this.ResourcesListCustomView.ratingText.setText(isDownloadStr);
				//积分
				Integer priceInt = noValue(obj, "price") ? 0 : Integer.parseInt(obj.getString("price"));
				String priceStr = noValue(obj, "price") ? "" : (obj.getString("price") + "积分！");
				// Both signs rebuild the text from the parsed integer, so a price of "-5" shows
				// "-5积分！".
				if (priceInt > 0) {
					priceStr = priceInt + "积分！";
				} else if (priceInt < 0) {
					priceStr = priceInt + "积分！";
				} 
				//设置试玩
				this.ResourcesListCustomView.priceText.setText("试玩30秒，立送" + priceStr);

				// Stored state decides the button look; a JSON null resId is looked up as "".
				statusInt = dao.selectState(!obj.get("resId").equals(JSONObject.NULL) ? obj.getString("resId") : "");
				//status
				caseStatus(this.ResourcesListCustomView.progressbar,this.ResourcesListCustomView.resources_DownloadImage,
								this.ResourcesListCustomView.downLoadText, statusInt,position);
				// set on click listener
				this.ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(this.ResourcesListCustomView.progressbar,
										this.ResourcesListCustomView.resources_DownloadImage,this.ResourcesListCustomView.downLoadText, position));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Must run after the global fields are set; the click handler assigns them just before calling
	 * it.
	 */
	public void UpdateProgressBar() {
		// The tracker is created once, on the first download click. Later calls hand it the
		// progress bar, image, text and object stored in the global fields, then re-enable it and
		// run it again while the percent is not 100.
		if (down == null) {
			down = new MyDownLoadThread(globalProgessbar, globalivs, globalDownLoadTexts, globalobjs);
			down.isRun();
		} else {
			down.progbar = globalProgessbar;
			down.iv = globalivs;
			down.downLoadText = globalDownLoadTexts;
			down.jsonobj = globalobjs;
			// After a run reached 100 the tracker has turned itself off; a call with percent still
			// at 100 leaves it off, any other percent turns it on and paints again.
			if (percentInt != 100) {
				down.ifStart(true);
				down.isRun();
			}
		}

	}
	/**
	 * 刷新下载进度
	 */
	public class MyDownLoadThread {
		private int progressInt = 0;
		private ResourcesRoundProgressBar progbar;
		private ImageView iv;
		private JSONObject jsonobj = null;
		private TextView downLoadText;
		private boolean isStart = true;
		public MyDownLoadThread(ResourcesRoundProgressBar progessbar,ImageView ivs, TextView downLoadTexts,JSONObject objs) {
			progbar = progessbar;
			iv = ivs;
			downLoadText = downLoadTexts;
			jsonobj = objs;
			progressInt = 0;
		}

		/**
		 * Does nothing once isStart is false, which happens after a run reaches 100 until
		 * ifStart(true) turns it back on.
		 */
		public void updateView() {
			try {
				if (isStart) {
					progressInt = percentInt;
					// 此方案仅刷新改变进度的
					int first = mListView.getFirstVisiblePosition();  
					int last = mListView.getLastVisiblePosition();
					int headCount = mListView.getHeaderViewsCount()-1;
					int size = last-first+1;
			        // size is last - first + 1, so the loop reaches the last visible row. i1 is
			        // computed but never used.
			        for (int i=0; i< size; i++) {  
			             // getChildAt counts from the first visible row, so index i is the child
			             // at list position first + i.
			             ViewGroup view = (ViewGroup)mListView.getChildAt(i); 
			             int i1 = first+i-headCount;
			             LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
			             // Only game rows carry the download container; rows without it are
			             // skipped.
			             if (isLin != null) {
			            	 TextView dataItemType = (TextView)view.findViewById(R.id.resources_List_Item_customType_hidden);
			            	 TextView dataID = (TextView)view.findViewById(R.id.resources_List_Item_id_hidden);
			            	 // 设置进度
			            	 ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view.findViewById(R.id.resources_List_Item_progressbar);
			            	//判断其自定义类型是否为item，且是否为当前下载的条目
				        	if (itemId != null && "2".equals(dataItemType.getText().toString())
				        			&& itemId.equals(dataID.getText().toString())) {
				        		temporaryProgressbar.setProgress(progressInt);
				        		isdownloadings = false;
			            	 } else {
			            		 // Every other visible row is reset to 0, so a recycled view does
			            		 // not show another game's progress.
			            		 temporaryProgressbar.setProgress(0);
			            	 }
			             }
			        }
			       // 下载完成后
					if (100 == progressInt) {
						progressInt = 0;
						isStart = false;
						caseStatus(progbar, iv, downLoadText, 1,0);
						Resources_GameFragment.isdownloading = true;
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
		 * Exceptions from updateView are caught here as well, so a caller never sees them.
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
	 * 更多按钮点击事件
	 */

	private class moreClick implements OnClickListener {
		private JSONObject obj = null;
		private int position = -1;

		public moreClick(JSONObject objs, int positions) {
			obj = objs;
			position = positions;
		}

		@Override
		public void onClick(View v) {
			try {
				// The object comes from the constructor; a null object makes the click do nothing.
				if (obj != null) {
					Intent intent = new Intent(mContext, ResourcesGameMoreListFragment.class);
					// Each field given as "null" text or left out is sent as an empty string.
					intent.putExtra("typebig",obj.has("type") && !"null".equals(obj.getString("type")) ? obj.getString("type") : "");
					intent.putExtra("typesamil",obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds"))? obj.getString("categoryIds") : "");
					intent.putExtra("typeorderby","" + (obj.has("orderBy") && !"null".equals(obj.getString("orderBy")) ? obj.getString("orderBy") : ""));
					// These two extras are fixed values and are the same for every header.
					intent.putExtra("isVedioMore", true);
					intent.putExtra("screenRefresh", "false");
					intent.putExtra("titleStr", obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "");
					mContext.startActivity(intent);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 下载状态
	 */
	private void caseStatus(ResourcesRoundProgressBar progressbars,
			ImageView downloadimages, TextView downloadtexts, int statusInts,int positions) {
		/* 下载状态 */
		int statusInt = statusInts;
		/* tab */
		TextView downloadtext = downloadtexts;
		ImageView downloadimage = downloadimages;
		/* 进度条 */
		ResourcesRoundProgressBar progressbar = progressbars;
		switch (statusInt) {
		case -1:// 没下载
			try {
				downloadimage.setVisibility(View.VISIBLE);
				// The progress ring is hidden in the not-downloaded and finished looks and shown
				// in the downloading, paused and queued looks.
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_no_download);
				downloadtext.setText("下载");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 0:// 下载中
			try {
				// Entering the downloading look clears the shared flag as a side effect.
				isdownloadings = false;
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("下载中");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// States 1 and 3 look the same; the click handler decides between installing and
		// launching.
		case 1:// 下载完
		case 3:
			try {
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:// 暂停
			try {
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_continue);
				downloadtext.setText("继续");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:// 排队中
			try {
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("排队中");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 下载操作
	 */
	private class downLoadImageOnClick implements OnClickListener {
		private ResourcesRoundProgressBar progbar;
		private ImageView downLoadImage;
		private TextView downLoadText;
		private int position = 0;

		public downLoadImageOnClick(ResourcesRoundProgressBar progbars,
				ImageView downLoadImages, TextView downLoadTexts, int positions) {
			progbar = progbars;
			downLoadImage = downLoadImages;
			downLoadText = downLoadTexts;
			position = positions;
		}

		@Override
		public void onClick(View v) {
			try {
				// The entry is fetched by position at click time, so after setJsonArrData the
				// position indexes the new array.
				JSONObject objs = (JSONObject) resources_GamesList.get(position);
				if (dao.selectState(objs.getString("resId")) == -1) {
					//验证积分是否足够
					int priceInt = objs.optInt("price");
					int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
					if (totalPoints + priceInt < 0) {
						dialog();
					} else {
						if (statusInt < 0)
							statusInt = 0;
						//创建fileobj
						String islong = FileHelper.setFileSize(objs.optLong("size"));
						// Built from the JSON entry, with the image URL prefixed by HOST_PIC and
						// the size given as formatted text; a missing required key throws and the
						// outer catch ends the click.
						FileState fileState = new FileState(objs.getString("resId"),
								getCurrentTime(),
								Constant.HOST_PIC+objs.getString("imageUrl"),
								objs.getString("phrase"),
								"",
								"",
								0,
								objs.getString("name"),
								"",
								objs.getString("resUrl"),
								objs.optInt("price"),
								islong,
								-1,
								2,
								objs.optInt("rate"),
								0, 0, 0, 0, 0, 0);
						//更新是否有此ID-cid- 文件
						if (dao.isHasFile(fileState.getCID()))
							dao.insertFileState(fileState);
						else
							dao.updateFileSize(fileState.getCID(),
									fileState.getFileSize());
						// DownloadService reads the file state and the "startDownload" flag; the
						// adapter does not wait for it.
						Intent intent = new Intent();
						intent.setClass(mContext, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						mContext.startService(intent);
						
						// Static flag on the fragment, set in every branch that starts or resumes
						// a transfer.
						Resources_GameFragment.isdownloading = true;
						//查询是不是有下载用户数据，还是排队
						isdownloadings = !queryListItemState();
						if (isdownloadings) {
							isOldDownLoadingID = objs.getString("resId");
							caseStatus(progbar, downLoadImage, downLoadText, 0,position);
						} else {
							caseStatus(progbar, downLoadImage, downLoadText, 4,position);
						}
						isdownloadings = false;
						// 二次刷新adapter
						globalProgessbar = progbar;
						globalivs = downLoadImage;
						globalDownLoadTexts = downLoadText;
						globalobjs = objs;
						// 线程执行
						UpdateProgressBar();
						// 客户端 logAction
						if (logaction == null)
							logaction = new logAction(mContext);
						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "1");
						new AsyncOpenApp().execute(isObj);
					}
				} else if (dao.selectState(objs.getString("resId")) == 0) {// 下载中
					FileState fileState = dao.getFileState(objs.getString("resId"));
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					mContext.startService(intent);
					// 二次刷新adapter
					refreshAdapterOfOneself();
				} else if (dao.selectState(objs.getString("resId")) == 2) // 暂停
				{
					FileState fileState = dao.getFileState(objs.getString("resId"));
					isdownloadings = !queryListItemState();
					if (isdownloadings) {
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar, downLoadImage, downLoadText, 0,position);
					} else {
						caseStatus(progbar, downLoadImage, downLoadText, 4,position);
					}
					isdownloadings = false;
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);
					
					Resources_GameFragment.isdownloading = true;
					// 二次刷新
					globalProgessbar = progbar;
					globalivs = downLoadImage;
					globalDownLoadTexts = downLoadText;
					globalobjs = objs;
					// update progress
					UpdateProgressBar();
				} else if (dao.selectState(objs.getString("resId")) == 1) {// 已下载完成
					FileState fileState = dao.getFileState(objs.getString("resId"));
					// Only types 2 and 4 are installed as an apk named after the stored name;
					// other types only get their button redrawn.
					if (fileState.getType() == 2
							|| fileState.getType() == 4) {
						// 安装软件文件
						String FileName = fileState.getName() + ".apk";
						// 获取packageName存入sqlite
						String packageNameStr = "";
						// The package name is read from the archive once per CID and stored, so
						// the launch branch can find it later.
						if (!dao.hasCID(fileState.getCID())) {
							PackageManager pm = mContext.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(
									AppConstant.NetworkConstant.savePath
											+ fileState.getName() + ".apk",
									PackageManager.GET_ACTIVITIES);
							if (info != null) {
								ApplicationInfo appInfo = info.applicationInfo;
								packageNameStr = appInfo.packageName; // 得到安装包名称
								dao.insertPackageName(fileState.getCID(),
										packageNameStr);
							}
						}
						String fileIsPath = AppConstant.NetworkConstant.savePath
								+ FileName;// 下载
						File fileB = new File(fileIsPath.trim());
						// Hands the apk to FileHelper to open when it exists; otherwise a toast
						// says the package cannot be found.
						if (fileB.exists()) {
							FileHelper.openFile(mContext,
									AppConstant.NetworkConstant.savePath,
									FileName, 2);
						} else {
							Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！",
									5).show();
						}
					}
					// 更新adapter[1-- openapp---3]---完成
					statusInt = dao.selectState(!objs.getString("resId").equals(JSONObject.NULL) ? objs
							.getString("resId") : "");
					caseStatus(progbar, downLoadImage, downLoadText, statusInt,position);
				} else if (dao.selectState(objs.getString("resId")) == 3) {// 已打开
					FileState fileState = dao.getFileState(objs.getString("resId"));
					String file_cid = fileState.getCID();
					if (fileState != null) {
						String packageNameStr = dao.selectPNByCID(file_cid);
						try {
							// Any failure while resolving or starting the launch intent shows
							// "打开失败" instead of ending the click.
							Intent intent = new Intent();
							intent = mContext.getPackageManager()
									.getLaunchIntentForPackage(packageNameStr);
							mContext.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT)
									.show();
						}
						// logAction
						if (logaction == null)
							logaction = new logAction(mContext);
						JSONObject isObj = new JSONObject();
						isObj.put("id", file_cid);
						isObj.put("type", fileState.getType());
						isObj.put("action", "2");
						new AsyncOpenApp().execute(isObj);
						// add is give point and updates global value
						if (!dao.fileHasGivePoint(file_cid)) {
							int totalPoints = AppData.getInfor.returnTotTotalPoints();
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
	
	// 查询当前条目中是否有进行中的条目
	public Boolean queryListItemState() {
		Boolean bool = false;
		try {
			// This scans only the rows on screen, comparing the button label with "下载中". A
			// download running in a row scrolled out of view is not seen.
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			int headCount = mListView.getHeaderViewsCount()-1;
			int size = last-first+1;
	        for (int i=0; i< size; i++) {  
	             ViewGroup view = (ViewGroup)mListView.getChildAt(i); 
	             int i1 = first + i - headCount;
	             LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
	             if (isLin != null) {
	            	 TextView downLoadText = (TextView) view.findViewById(R.id.resources_List_Item_Download_Text);
	            	 if ("下载中".equals(downLoadText.getText().toString()))
						bool = true;
	             }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bool;
	}
	
	
	/**
	 * Sends one action record in the background; the raw reply goes into logActionStr, which
	 * onPostExecute reads after the background step.
	 */
	private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject) params[0];
			logActionStr = logaction.returnAction(obj);
			return logaction.returnStatus();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			try {
				// A 200 reply whose errorCode is JSON null is treated as 10003 and starts a login;
				// a reply with no errorCode key throws and is caught.
				if (result == 200) {
					JSONObject json = new JSONObject(logActionStr);
					int errorCode = 10003;
					if (!json.get("errorCode").equals(JSONObject.NULL))
						errorCode = Integer.parseInt(json.getString("errorCode"));
					if (errorCode == 10003)
						new AsyncLoginOne().execute(0);
				} else {
					// Any other status shows the Wi-Fi dialog only when the connectivity check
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
	 * Shown when the points balance plus the price would go negative.
	 */
	private void dialog() {
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
				"请下载正(+)积分的应用赚取积分");
	}
	/**
	 * Written in the background step and read in onPostExecute, so one record is handled at a time
	 * per reply.
	 */
	private String logActionStr = "";

	private String getLoginStr = "";

	private Login login = null;

	private ResolveData resolveData = null;

	/**
	 * Gets a fresh login ticket after an action reply with error code 10003; Login and ResolveData
	 * are created lazily and kept.
	 */
	private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				if (login == null) login = new Login(mContext);
				// A failure here is only printed, and the status is still read from login.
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
					// The reply body is in getLoginStr, which the background step wrote.
					if (resolveData == null) resolveData = new ResolveData();
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					String getTicketStr;
					// On error code 0 the ticket is stored for later requests.
					if (errorCode == 0) {
						getTicketStr = resolveData.returnTicket(getLoginStr);
						AppData.sp().edit().putString("ticket", getTicketStr).commit();
					}
				} else {
					// A non-200 login status shows the Wi-Fi dialog only when the connectivity
					// check fails.
					if (!AppData.getCheckWIFI().isConnectYulehui()) {
						dialogWIFI();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// global time
	/**
	 * The channel screens hand a missing size, price or rate over as "", the box itself as JSON
	 * null; both mean no value.
	 */
	private static boolean noValue(JSONObject obj, String key) {
		// org.json isNull is also true for a missing key, so a missing key, JSON null and an empty
		// string all count as no value.
		return obj.isNull(key) || "".equals(obj.optString(key));
	}

	/**
	 * Local time to the minute; it becomes the time stored in each new download record.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * Both the message and the title come from string resources.
	 */
	private void dialogWIFI() {
		dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception),
				mContext.getResources().getString(R.string.dialog_hint));
	}
	
}
