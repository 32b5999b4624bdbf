/*
 * Shows a video channel screen: an auto-scrolling ad banner with page dots and a caption in the
 * list header, above a list built from grouped recommendations. On create, the runnable builds
 * rows from the static Resources_QueryFragment.jsonVideoInfoData. Pull-to-refresh and load-more
 * both call requestFun, whose request carries code 90001; the handler treats that code as the
 * reply. getDataAndShowUI then rebuilds the banner from result.ads, stores result.recommends and
 * sends message 101, which reruns the runnable. The runnable flattens each group into a title row
 * plus rows of three or two items through dataAssembly, swaps the result into arr, and sends
 * dataRequestAction (0 or 1) so the handler finishes the matching list gesture.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesGradVideoAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源搜索界面
 */
@SuppressLint("NewApi")
public class Resources_VedioNewSearchFragmentActivity extends BaseUmengCountFragmentActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private final String TAG = "Resources_VedioFragment";//
	public static int SCROLL_STATE_TOUCH_SCROLL = 1; // 手指拖动滑动
	/**
	 * Public static flag, cleared on ACTION_DOWN over the banner and set back on ACTION_UP or
	 * ACTION_CANCEL; because it is static, every instance of this screen shares its value.
	 */
	public static boolean isAbleRun = true;
	/**
	 * Index of the banner page last read from the banner; getDataAndShowUI uses it to pick the
	 * highlighted dot while building dots, and onPageScrolled refreshes it.
	 */
	private int currentScreen = 0;
	private int bannerCount = 0;//banner总数
	/**
	 * Becomes true once a banner load reaches its end, so onResume restarts auto-scrolling only
	 * after a banner has been built.
	 */
	private boolean startScroll = false;
	private FinalBitmap finalBitmap;
	/**
	 * Click guard for the banner: a click runs only while this is true and sets it false, and
	 * branches that start nothing set it back; onResume also re-arms it when the user returns from
	 * an opened screen.
	 */
	private boolean bl_flag = true;
	private Context context;
	private JSONArray ads = null;//广告信息
	private ArrayList<RecommendModel> bannerList;//banner中推荐的集合
	/**
	 * Banner height in pixels, scaled from a 720-pixel-wide reference where the banner is 406
	 * high; see init.
	 */
	private int blIsLength =0;//按屏宽换算的banner高度
	private int blheight = 0;//分辨率占比高
	private long oldDate = 0;// 上次加载数据时间
	private TextView pointView;
	/**
	 * One dot per ad, indexed like ads and bannerList; recreated on every banner load.
	 */
	private TextView[] pointViews;
	private AutoListView listview = null;
	private int titleCount = 0;

	private int imageHighCount = 0; // 高图行数
	private int imageWideCount = 0;

	private boolean ifLentgtMax = true;
	private static final int RESOURCES_ORDERBY = 1;
	/**
	 * Rows being built by the runnable and dataAssembly; each run starts a fresh array, which
	 * replaces arr only once all groups are processed.
	 */
	private JSONArray jsonData = null; // 数据
	/**
	 * Rows currently shown; starts empty, is handed to the adapter in init and again through
	 * updateData after every rebuild.
	 */
	private JSONArray arr = new JSONArray();
	private ResourcesGradVideoAdapter rv1 = null;
	private View head_listview;
	private LinearLayout head_r_lay_app;
	public BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	private RelativeLayout r_lay_app_relative;
	private ResolveData resolveData;
	private View view = null;
	public static final int GET_PRIVILEGE = 1;
	public static final int START_ONLINE = 3;
	private final int FIRST_LOAD = 10000;
	private RelativeLayout rl_gruide_layout_online;
	private RelativeLayout vedio_layout_relativelayout_online;
	private ImageView iv_gruide_layout_online;
	private TextView tv_gruide_layout_online;
	private Button bt_gruide_layout_online;
	private ImageView iv_my_online_start;
	/**
	 * Groups from the latest server reply; while this is null, the runnable reads the static
	 * Resources_QueryFragment.jsonVideoInfoData instead.
	 */
	private JSONArray recommends = null;//推荐内容
	private TextView microPotalTilte = null;//标题
	private LinearLayout detail_Webview_Home_Image = null;//返回按钮

	// handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the 90001 reply uses jsonStr; for every other code the value is ignored and may
			// be null.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			// The reply first reveals the list header, which init hid.
			case 90001:
				r_lay_app_relative.setVisibility(View.VISIBLE);
				// 请求数据及相应 -- 普通推荐数据
				getDataAndShowUI(resultStr);
				break;
			// 刷新
			case 0:
				// 更新listview
				listview.onRefreshComplete();
				// Completion of a refresh (dataRequestAction 0), including the first build posted
				// from onCreate, since that field starts at 0; arr already holds the new rows, so
				// the list gets their count, e.g. 2 title rows plus 5 item rows gives 7.
				rv1.updateData(arr);
				int initSize = arr.length();
				listview.setResultSize(initSize);
				rv1.notifyDataSetChanged();
				break;
			// 加载更多
			case 1:
				// Completion of a load-more (dataRequestAction 1): the whole list was rebuilt from
				// index 0, and a result size of 0 is passed instead of the row count.
				listview.onLoadComplete();
				rv1.updateData(arr);
				int moreSize = 0;
				listview.setResultSize(moreSize);
				rv1.notifyDataSetChanged();
				break;
			// Sent by getDataAndShowUI once recommends is stored; posting the runnable runs the
			// rebuild after the current message finishes.
			case 101:
				handler.post(runnable);
				break;
			// Each of these codes ends any pending refresh or load through requestFail without
			// changing the rows.
			case 10003:
				requestFail();
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each group gets a title row (customType 1000) copying id, title, type, categoryIds and
	 * orderBy, then dataAssembly appends its item rows. The first item's displayType picks the
	 * layout for the whole group: "1" gives three items per row, any other non-empty value gives
	 * two. Groups with no reses are skipped, and a group whose first item lacks displayType gets
	 * neither a title nor item rows, since type stays -1.
	 */
	Runnable runnable = new Runnable() {    
	     @Override
	     public void run() {
	    	try{
				// The counters are reset on each run because the title branch and dataAssembly
				// increment them while building.
				titleCount = 0;
				imageHighCount = 0;
				imageWideCount = 0;
				JSONArray jsonArr = recommends != null ? recommends : Resources_QueryFragment.jsonVideoInfoData;
				jsonData = new JSONArray();
				JSONObject typeTitle = null;
				JSONArray typeItemReses = null;
				JSONObject resesOne = null;
				String typeid = "";
			    JSONObject obj = null;
			    String titleValue = "";
			    int type = -1;
			    int rowCount = 0;  //一列显示几行
				for(int i=0; i<jsonArr.length(); i++){
					 type = -1;
					 obj = jsonArr.getJSONObject(i);
					 // getString returns "null" for a JSON null, so this test maps both a missing
					 // key and a null value to an empty string; every copied field below uses the
					 // same pattern.
					 titleValue = ( obj.has("title") && (!"null".equals(obj.getString("title"))) ) ? obj.getString("title") : "";
					 typeTitle = new JSONObject();
					 typeTitle.put("customType", 1000);
					 typeTitle.put("id", ( obj.has("id") && (!"null".equals(obj.getString("id"))) ) ? obj.getString("id") : "");
					 typeTitle.put("title", titleValue);
					 typeTitle.put("type", ( obj.has("type") && (!"null".equals(obj.getString("type"))) ) ? obj.getString("type") : "");
					 typeTitle.put("categoryIds", ( obj.has("categoryIds") && (!"null".equals(obj.getString("categoryIds"))) ) ? obj.getString("categoryIds") : "");
					 typeTitle.put("orderBy", ( obj.has("orderBy") && (!"null".equals(obj.getString("orderBy"))) ) ? obj.getString("orderBy") : "");
					 // reses must be a JSON array; otherwise the exception ends the whole run in
					 // the catch below before any completion message is sent.
					 typeItemReses = ( obj.has("reses") && (!"null".equals(obj.getString("reses"))) ) ? obj.getJSONArray("reses") : new JSONArray();
					 if(typeItemReses.length() > 0){
						 resesOne= typeItemReses.getJSONObject(0);
						 typeid = ( resesOne.has("displayType") && (!"null".equals(resesOne.getString("displayType"))) ) ? resesOne.getString("displayType") : "";
					 }else{
						 continue;
					 }
					 if(!"".equals(typeid)){
						 if("1".equals(typeid)){
							 type = 2;
						  	 if (typeItemReses.length() % 3 == 0) {
									rowCount = typeItemReses.length() / 3;
							 } else {
									rowCount = typeItemReses.length() / 3 + 1;
							}
							// Stored on the title row: 1 for the three-per-row layout, 2 for the
							// two-per-row layout.
							typeTitle.put("rowContentLength", 1);
							jsonData.put(typeTitle);
							titleCount++;
						 }else{
							 type = 3;
							 if (typeItemReses.length() % 2 == 0) {
									rowCount = typeItemReses.length() / 2;
							 } else {
									rowCount = typeItemReses.length() / 2 + 1;
							}
							typeTitle.put("rowContentLength", 2);
							jsonData.put(typeTitle);
							titleCount++;
						 }
						
					}
					if(typeItemReses.length() > 10000){
						if (ifLentgtMax) {
								ifLentgtMax = false;
						 }
					}
					// Passing the real length lets dataAssembly recognise the last index, where a
					// partly filled row must be flushed.
					dataAssembly(typeItemReses, typeItemReses.length(), type);
				}
				// arr points to the new rows only after every group is assembled, so an exception
				// in this loop leaves the previous rows on screen.
				arr = jsonData;
				Message mes = handler.obtainMessage();
		  	    // dataRequestAction selects message 0 or 1, finishing the refresh or load-more
		  	    // gesture that triggered the request.
		  	    mes.what = dataRequestAction;
		  	    handler.sendMessage(mes);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	     }    
	}; 
	
	/**
	 * Ends whichever gesture is pending by calling both completion methods regardless of
	 * dataRequestAction; the result size falls back to 0 when arr is null.
	 */
	private void requestFail(){
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(arr != null)
			listview.setResultSize(arr.length());
		else
			listview.setResultSize(0);
	}
	
	/**
	 * @param typeItemReses --原始资源数据
	 * @param forLength --原始数据长度
	 * @param wideOrHigh --区分资源显示样式
	 */
	private void  dataAssembly(JSONArray typeItemReses, int forLength ,int wideOrHigh){
		 // bs counts the current item's position within the open row. For wideOrHigh 2 with 4
		 // items: j=0 opens a row, j=1 adds to it, and j=2 (bs 2) adds and flushes, so bs returns
		 // to 0. j=3 is the last item, so it opens and flushes a one-item row, giving rows [3][1]
		 // and imageHighCount 2.
		 JSONObject rowObj = null;
		 JSONArray rowObjArr = null;
		 int bs = 0;
		 JSONObject objItem = null;
		 JSONObject itemObj = null;
		 for(int j=0; j<forLength; j++){
		     try{
			    objItem = typeItemReses.getJSONObject(j);
				itemObj = new JSONObject();
				// Every listed key is written as a string, with missing or null values written as
				// empty strings, so each item object carries the same set of keys.
				itemObj.put("resId", ( objItem.has("resId") && (!"null".equals(objItem.getString("resId"))) ) ? objItem.getString("resId") : "");
				itemObj.put("resType", ( objItem.has("resType") && (!"null".equals(objItem.getString("resType"))) ) ? objItem.getString("resType") : "");
				itemObj.put("name", ( objItem.has("name") && (!"null".equals(objItem.getString("name"))) ) ? objItem.getString("name") : "");
				itemObj.put("phrase", ( objItem.has("phrase") && (!"null".equals(objItem.getString("phrase"))) ) ? objItem.getString("phrase") : "");
				itemObj.put("rate", ( objItem.has("rate") && (!"null".equals(objItem.getString("rate"))) ) ? objItem.getString("rate") : "");
				itemObj.put("displayType", ( objItem.has("displayType") && (!"null".equals(objItem.getString("displayType"))) ) ? objItem.getString("displayType") : "");
				itemObj.put("imageUrl", ( objItem.has("imageUrl") && (!"null".equals(objItem.getString("imageUrl"))) ) ? objItem.getString("imageUrl") : "");
				itemObj.put("episodes", ( objItem.has("episodes") && (!"null".equals(objItem.getString("episodes"))) ) ? objItem.getString("episodes") : "");
				itemObj.put("updateEpisodes", ( objItem.has("updateEpisodes") && (!"null".equals(objItem.getString("updateEpisodes"))) ) ? objItem.getString("updateEpisodes") : "");
				itemObj.put("segmentLength", ( objItem.has("segmentLength") && (!"null".equals(objItem.getString("segmentLength"))) ) ? objItem.getString("segmentLength") : "");
				itemObj.put("createDate", ( objItem.has("createDate") && (!"null".equals(objItem.getString("createDate"))) ) ? objItem.getString("createDate") : "");
				itemObj.put("segmentName", ( objItem.has("segmentName") && (!"null".equals(objItem.getString("segmentName"))) ) ? objItem.getString("segmentName") : "");
				itemObj.put("categoryId", ( objItem.has("categoryId") && (!"null".equals(objItem.getString("categoryId"))) ) ? objItem.getString("categoryId") : "");
				itemObj.put("sourceUrl", ( objItem.has("sourceUrl") && (!"null".equals(objItem.getString("sourceUrl"))) ) ? objItem.getString("sourceUrl") : "");
				// 2=高图（3列一行）3=宽图（2列一行）
				if (2 == wideOrHigh) {
					// bs==0 starts a new row; if this is also the last item, the row is flushed at
					// once so a trailing single item is kept.
					if (bs == 0 && j != forLength - 1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);//高图
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					} else if (bs == 0 && j == forLength - 1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);//高图
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						// Set to -1 so the bs++ at the end of the iteration brings it back to 0
						// for the next row.
						bs = -1;
					} else if (2 != bs && j != forLength - 1) {
						rowObjArr.put(itemObj);
					} else if (2 != bs && j == forLength - 1) {
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs = -1;
					} else if (2 == bs) {
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs = -1;
					}
				}
				// For wideOrHigh 3 with 3 items: j=0 opens a row, j=1 (bs 1) adds and flushes, and
				// j=2 opens and flushes a one-item row, giving [2][1] and imageWideCount 2.
				if (3 == wideOrHigh) {
					if (bs == 0 && j != forLength - 1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);//宽图
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					} else if (bs == 0 && j == forLength - 1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);//宽图
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs = -1;
					} else if (1 == bs) {
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs = -1;
					}
				}
				// Any other wideOrHigh, such as the -1 from a group without displayType, reaches
				// only this increment, so no rows are produced.
				bs++;	
		     }catch(Exception e){
		    	 e.printStackTrace();
		    	 // A bad item stops this group at that point; rows already added stay, but an open
		    	 // row that was not yet flushed is dropped.
		    	 break;
		     }
		 }	     
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Must run after setContentView, because it looks up views in the activity layout; it also
		// inflates the list header, whose banner and dot views the rest of the class uses.
		microPotalTilte = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout) this.findViewById(R.id.ll_person_center_title_back);
		microPotalTilte.setText(R.string.vedio_tab_text);
		detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		if (finalBitmap == null) {
			try {
				// Created only once; an OutOfMemoryError here is caught and printed.
				finalBitmap = FinalBitmap.create(context);
				finalBitmap.configLoadingImage(R.drawable.banner_image); // 等待下载时显示图片
				finalBitmap.configLoadfailImage(R.drawable.banner_image); // 下载失败时显示图片
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			}
		}
		// Keeps the banner's 406:720 shape: on a 1080-pixel-wide screen the height is 1080*406/720
		// = 609 pixels, with integer division dropping any fraction.
		blIsLength = (Constant.PHONE_SCREEN_WIDTH * 406) / 720;
		blheight = blIsLength;
		listview = (AutoListView) this.findViewById(R.id.resoures_Vedio_ListView);
		listview.setH_line(8);
		head_listview = LayoutInflater.from(context).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		head_resoures_App_Banner.setListView(listview); // 设置外部的listView
		// lintener 设置滑动虚拟小点
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(
				Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		// Returns false so the banner still receives and handles the touch; the listener only
		// toggles isAbleRun.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isAbleRun = false;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isAbleRun = true;
					break;

				}

				return false;

			}
		});
		// The header stays hidden until the first 90001 reply makes it visible.
		r_lay_app_relative.setVisibility(View.GONE);

			UIHelper.resolutionRatioConversion(context, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120); 
			// The adapter starts with arr, which stays empty until the runnable's first rebuild.
			rv1 = new ResourcesGradVideoAdapter(context, arr, Constant.PHONE_SCREEN_WIDTH,  Constant.PHONE_SCREEN_HEIGHT, 0);
			// 加载更多参数
			listview.setAdapter(rv1);
			listview.setOnRefreshListener(this);
			listview.setOnLoadListener(this);
			listview.setPageSize(100000);
	}

	/**
	 * 设置界面
	 * @param jsonStr 界面信息
	 */
	private void getDataAndShowUI(String jsonStr) {
		// Called only for the 90001 reply. Old banner views, dots, ads and recommends are cleared
		// first, so if parsing fails the banner is left empty or partly rebuilt, and requestFail
		// ends the gesture.
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);

		try {

			head_resoures_App_Banner.stopScroll(); // 停止滚屏
			head_resoures_App_Banner.removeAllViews(); // 清空数据
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			bannerList.clear();
			ads = null;
			recommends = null;
			// The reply must hold result.ads and result.recommends as arrays; if either is
			// missing, the exception goes to the catch below.
			JSONObject jsonresult = new JSONObject(jsonStr).getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			// Sized to the ad count so dot indexes match banner view ids and bannerList positions.
			pointViews = new TextView[ads.length()];
			if (ads.length() > 0) {
				
				// for 循环得到json
				for (int i = 0; i < ads.length(); i++) {
					JSONObject obj = ads.getJSONObject(i);
					RecommendModel recommendModel = new RecommendModel();
					recommendModel.id = obj.getString("id");
					recommendModel.nameStr = obj.getString("name");
					recommendModel.phraseStr = obj.getString("phrase");
					recommendModel.resIdStr = obj.getString("resId");
					recommendModel.imageUriStr = obj.getString("imageUri");
					recommendModel.linkUriStr = obj.getString("linkUrl");
					recommendModel.resTypeInt = obj.getInt("resType");
					recommendModel.linkTypeInt = obj.getInt("linkType");
					recommendModel.actionInt = obj.getInt("action");
					bannerList.add(recommendModel);
					ImageView blImage = new ImageView(context);  // 
					// The view id equals the ad's index, which is also its position in bannerList.
					blImage.setId(i);
					LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					blImage.setLayoutParams(rParams);
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The placeholder stays if imageUri is empty; otherwise finalBitmap loads
					// Constant.HOST_PIC plus imageUri into the view.
					blImage.setImageResource(R.drawable.image_exception_small); // 有问题时默认的图片
					head_resoures_App_Banner.addView(blImage);
					if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))) {
						finalBitmap.display(blImage,
								Constant.HOST_PIC
										+ obj.getString("imageUri"));
					}
					// 小点设置
					pointView = new TextView(context);
					// Dots are 6 by 6 pixels with an 8-pixel right margin; screens 800 pixels tall
					// or more also get a -5 bottom margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6,6);
					if(Constant.PHONE_SCREEN_HEIGHT < 800){
						lp.setMargins(0, 0, 8, 0);
					}else{
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;
					// 当前屏对应的小点被选中
					if (i == currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}

				try {
					// Throwable is caught here so a failing setScrollX does not stop the banner
					// from being reset and started.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll(); // 开启滚动
				// Calling the listener directly syncs the dots and caption with page 0 without
				// waiting for a scroll event.
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				// JSONObject.NULL is checked because getString would otherwise return the text
				// "null" for a null name.
				String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}

			recommends = jsonresult.getJSONArray("recommends");
			// The recommends list, even an empty one, triggers a rebuild of the list through
			// message 101, which also finishes the refresh or load.
			handler.sendEmptyMessage(101);
			// From here on, onResume may restart auto-scrolling.
			startScroll = true;
		} catch (Exception e) {
			e.printStackTrace();
			requestFail();
		}

		// Recorded even when parsing failed.
		oldDate = System.currentTimeMillis();
	}

	/**
	 * 监听时间 -- 滑动改变监听
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		// The argument is ignored; the index is read back from the banner. If ads is null or the
		// index is past its end, the lookup throws, and the catch leaves the caption and dots
		// unchanged.
		public void onPageScrolled(int currentScreenIndex) {
			currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
			if (pointViews != null) {
				bannerCount = pointViews.length;
			}
			try {
				JSONObject objAdsItem = ads.getJSONObject(currentScreen);
				if (objAdsItem != null) {
					String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
					head_resoures_App_Banner_ScreenPoint_text.setText(s);
					// Each pass re-marks the current dot as selected and clears dot i when it
					// belongs to another page, so after the loop only the current dot is selected.
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen]
								.setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Restarts auto-scrolling only after a banner has been built, and only if it is not
		// already running.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll(); // 重新启动自动滚屏
		}
		// Both click guards are re-armed here, so a banner or a More tag works again after
		// returning from the screen it opened.
		bl_flag = true;
		ifMoreOnClick = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		// 滚动屏显示小点
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		try {
			// Stops auto-scrolling while the screen is hidden; onResume restarts it.
			head_resoures_App_Banner.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * banner 监听事件
	 */
	BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {

		// index is used as a position in bannerList, which holds the ads in the order their views
		// were added. The guard is cleared before the log upload and before every branch, and
		// branches that start nothing set it back.
		public void onClick(int index, View paramView) {
			if (bl_flag && bannerList.size() > 0) {
				bl_flag = false;
				{
					//上传点击日志
					LogBean bean = new LogBean();
					// Each accepted click is logged with action 11, type 5 and the ad id before
					// any navigation.
					bean.setAction(11);
					bean.setType(5);
					bean.setId(bannerList.get(index).id);
					bean.setScore(0);
					ADClickLogHttp.UploadLog(Resources_VedioNewSearchFragmentActivity.this, new Handler(), bean );
					// resTypeInt picks the target: 2, 3 and 4 open detail screens, 5 handles
					// links, and any other type only re-arms the guard.
					if (bannerList.get(index).resTypeInt == 2) { 
						// 游戏
						if(bannerList.get(index).actionInt != 0){
							// For actionInt values other than 1 and 3, the detail screen still
							// opens, but without the ID and downFlag extras.
							Intent gameIntent = new Intent(context,Detail_GameFragment.class);
						// 1=跳转详情，3=跳转详情并下载
						if(bannerList.get(index).actionInt == 1){
							gameIntent.putExtra("ID", bannerList.get(index).resIdStr);
							gameIntent.putExtra("downFlag", false);
						}else if(bannerList.get(index).actionInt == 3){
							gameIntent.putExtra("ID", bannerList.get(index).resIdStr);
							gameIntent.putExtra("downFlag", true);
						}
						startActivity(gameIntent);
					}else{
						// 防双击 可能资源ID无效，无法跳转
						bl_flag = true;
					}
					} else if (bannerList.get(index).resTypeInt == 3) { // 视频
						if(bannerList.get(index).actionInt != 0){
							// For actionInt values other than 1 and 2, the video screen opens
							// without the ID and playFlag extras.
							Intent vedioIntent = new Intent(context,Detail_VedioFragment.class);
							// 1=跳转详情，2=跳转详情并播放
							if(bannerList.get(index).actionInt == 1){
								vedioIntent.putExtra("ID", bannerList.get(index).resIdStr);
								vedioIntent.putExtra("playFlag", false);
							}else if(bannerList.get(index).actionInt == 2){
								vedioIntent.putExtra("ID", bannerList.get(index).resIdStr);
								vedioIntent.putExtra("playFlag", true);
							}
						
							startActivity(vedioIntent);
					}else{
						// 防双击 可能资源ID无效，无法跳转
						bl_flag = true;
					}
					} else if (bannerList.get(index).resTypeInt == 4) { // 应用
						if(bannerList.get(index).actionInt != 0){
							Intent appIntent = new Intent(context,Detail_AppFragment.class);
							// 1=跳转详情，3=跳转详情并下载
							if(bannerList.get(index).actionInt == 1){
								appIntent.putExtra("ID", bannerList.get(index).resIdStr);
								appIntent.putExtra("downFlag", false);
							}else if(bannerList.get(index).actionInt == 3){
								appIntent.putExtra("ID", bannerList.get(index).resIdStr);
								appIntent.putExtra("downFlag", true);
						}
						startActivity(appIntent);
						}else{
							// 防双击 可能资源ID无效，无法跳转
							bl_flag = true;
						}
					} else if (bannerList.get(index).resTypeInt == 5) {  // 链接
						if(bannerList.get(index).actionInt != 0){
							if(bannerList.get(index).actionInt == 4){
								if (bannerList.get(index).linkUriStr != null) {
									Intent webviewIntent = new Intent(context,Detail_WebViewFragment.class);
									webviewIntent.putExtra("micro", resolveData.microPotalTitle);
									if (bannerList.get(index).linkUriStr.startsWith("http://") || bannerList.get(index).linkUriStr.startsWith("https://")) {
										webviewIntent.putExtra("weburl",bannerList.get(index).linkUriStr);
									} else {
										webviewIntent.putExtra("weburl",Constant.HOST_PIC + bannerList.get(index).linkUriStr);
									}
									startActivity(webviewIntent);
								}
							}else if(bannerList.get(index).actionInt == 5){					
								if (bannerList.get(index).linkUriStr != null) {
									// In INTERNET_TYPE mode the link opens in the in-app video web
									// view; otherwise the stock browser component is tried, then
									// Chrome's, and a toast is shown if neither can be started.
									if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
										Intent intent = new Intent(context,Detail_Web_VideoViewFragment.class);
										intent.putExtra("weburl",bannerList.get(index).linkUriStr);
										context.startActivity(intent);
									} else {
										try {
											ComponentName componetName = new ComponentName(
													"com.android.browser",
											"com.android.browser.BrowserActivity");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse(bannerList.get(index).linkUriStr);
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											try {
												ComponentName componetName = new ComponentName(
														"com.android.chrome",
												"com.google.android.apps.chrome.Main");
												Intent intent = new Intent();
												intent.setComponent(componetName);
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri.parse(bannerList.get(index).linkUriStr);
												intent.setData(content_url);
												startActivity(intent);

											} catch (Exception e2) {
												e2.printStackTrace();
												Toast.makeText(context,
														R.string.not_find_brower,
														Toast.LENGTH_SHORT).show();
											}

										}
									}
								}
							}else if(bannerList.get(index).actionInt == 6){
								try {
									// Action 6 uses linkUriStr as an intent action name; if
									// starting it throws, the guard is re-armed and a toast is
									// shown.
									Intent intent = new Intent(bannerList.get(index).linkUriStr);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									bl_flag = true;
									ToastUtil.showToast(context, getResources().getString(R.string.find_not_app));
								}
							}
					}else{
						// 防双击 可能资源ID无效，无法跳转
						bl_flag = true;
					}
					} else {
						// 防双击 可能资源ID无效，无法跳转
						bl_flag = true;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init reads neither bannerList nor resolveData, so they can be created after it. The
		// first rebuild is posted rather than run inline, so it runs after onCreate returns, using
		// the static group data.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_vedio_layout);
		context = this;
		init();
		bannerList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		try {
			handler.post(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化在线影视相关控件
	 */
	private void initLayoutOnline() {
		// Looks up views inside view, so view must be set before this runs.
		vedio_layout_relativelayout_online = (RelativeLayout) view.findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) view.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) view.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) view.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1.0f);// 设置行间距
		iv_my_online_start = (ImageView) view.findViewById(R.id.iv_my_online_start);
		// 设置控件尺寸与控件margin
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
				.setSize(iv_gruide_layout_online, 90, 90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
				.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
				.setSize(iv_my_online_start, 90, 90);
		// CS_TYPE decides the online controls: 0 shows only the start icon; 1 and 2 show the guide
		// unless privilege has been bought; 3 hides both.
		switch (Constant.CS_TYPE) {// 在线影视权限设置
		case 0:
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			if (!Constant.buyPrivilege()) {// 未购买权限
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				// The click listener below checks this tag; it is set only when privilege has not
				// been bought.
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);// 1－开通权限
			} else if (Constant.buyPrivilege()) {
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
			}
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is unboxed from Integer, so the clicked view must carry a tag.
					int temp_tag = (Integer) v.getTag();
					if (GET_PRIVILEGE == temp_tag) {// 开通权限
						Intent buy_privilege_intent = new Intent(context, MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
					}
				}
			});
			break;
		case 3:
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 请求影视频道数据
	 */
	private void requestFun(int action){
		// Always asks for index 0 with orderBy 1, so refresh and load-more fetch the same data.
		// dataRequestAction is stored before sending, so the later rebuild reports the right
		// gesture.
		try {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderBy", RESOURCES_ORDERBY);
				jsonObject.put("index", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dataRequestAction = action;
			new AsyncTaskHttpRequest(this,handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObject, 3, 90001, "/cs/videoChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLoad() {
		requestFun(1);
	}

	@Override
	public void onRefresh() {
		requestFun(0);
	}
	
	// 当前请求类型：0=刷新，1=加载更多
	private int dataRequestAction;
	/**
	 * Static guard for the More buttons: the first accepted click sets it false, and onResume
	 * resets it; every instance shares it.
	 */
	public static boolean ifMoreOnClick = true;
	
	View.OnClickListener imgbtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// The tag is read as five underscore-separated parts, e.g. "5_12_1_2_Hot" gives
				// typebig 5, typesamil 12, typeorderby 1, displayType 2 and typeTitle Hot. A bare
				// "_" tag is ignored, and fewer than five parts throw into the catch.
				String tag = v.getTag().toString();
				if(!"_".equals(tag)){
					if(ifMoreOnClick){
						ifMoreOnClick = !ifMoreOnClick;
						String[] strarr = tag.split("_");
						String typebig = strarr[0];
						String typesamil = strarr[1];
						String typeorderby = strarr[2];
						String displayType = strarr[3];
						String typeTitle = strarr[4];
						Intent intent = null;
						// displayType 1 opens ResourcesVedioListFragment and 2 opens
						// ResourcesShortVedioListFragment; any other value starts nothing, and
						// ifMoreOnClick stays false until onResume.
						if("1".equals(displayType)){
							intent = new Intent(context, ResourcesVedioListFragment.class);
						}else if("2".equals(displayType)){
							intent = new Intent(context, ResourcesShortVedioListFragment.class);
						}
						intent.putExtra("typebig", typebig);// 获取大分类
						intent.putExtra("typesamil", typesamil);// 获取小分类
						intent.putExtra("typeorderby", typeorderby);
						intent.putExtra("displayType", displayType);
						intent.putExtra("queryName", "");
						intent.putExtra("isVedioMore", true);//是影视更多标示
						intent.putExtra("typeTitle", typeTitle);
						intent.putExtra("screenRefresh", "");//关键字搜索横竖屏切换
						startActivity(intent);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	};

}
