/*
 * Shows the video channel screen: a list whose header holds an auto-scrolling banner with dot
 * indicators and a caption, followed by titled sections of video tiles placed two or three per
 * row. onCreate builds the views and sends the channel request, and the handler's 90001 case
 * parses the reply, rebuilding the banner from "ads" and then posting a message that runs the list
 * rebuild from "recommends". That rebuild replaces arr, which the adapter reads, and sends the
 * request's action code (0 for refresh, 1 for load more) back to the handler to close the list's
 * pending state. Banner taps log an ad click and open a detail, web or external screen chosen by
 * resource type and action.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_AppFragment;
import com.norririx.Move_Android.Activity.Detail_GameFragment;
import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Activity.ResourcesShortVedioListFragment;
import com.norririx.Move_Android.Activity.ResourcesVedioListFragment;
import com.norririx.Move_Android.Adapter.ResourcesGradVideoAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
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
 * Serves as the list's refresh and load-more listener; both send the same first-page request and
 * differ only in the action code that comes back through the handler.
 */
@SuppressLint("NewApi")
public class Resources_VedioFragmentActivity extends BaseUmengCountFragmentActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	private final String TAG = "Resources_VedioFragment";
	private Context context;
	private AutoListView listview = null;
	private View head_listview;
	
	private RelativeLayout r_lay_app_relative;
	private LinearLayout head_r_lay_app;
	public BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	/**
	 * Index of the banner page on screen, set by the scroll listener; a banner rebuild uses it to
	 * pick which new dot starts highlighted.
	 */
	private int currentScreen = 0;
	private int bannerCount = 0;
	private TextView pointView;
	/**
	 * One dot per ad, in the same order as the banner's child images and bannerList, so one index
	 * serves all three.
	 */
	private TextView[] pointViews;
	/**
	 * Becomes true only after a reply has been parsed, so onResume restarts the banner only once
	 * it has content.
	 */
	private boolean startScroll = false;
	
	private JSONArray ads = null;
	private JSONArray recommends;
	
	/**
	 * Parallel to the banner's child views: the position given to the banner click listener
	 * indexes straight into this list.
	 */
	private ArrayList<RecommendModel> bannerList;
	/**
	 * Banner height, scaled as 406/720 of the screen width.
	 */
	private int blIsLength = 0;
	private int blheight = 0;
	
	private ResolveData resolveData;
	/**
	 * Guards against double taps on the banner; cleared when a tap is handled, and set again when
	 * no screen was opened or in onResume.
	 */
	private boolean bl_flag = true;
	/**
	 * Static flag that is false while a finger is down on the banner and true after it lifts or
	 * the gesture is cancelled.
	 */
	public static boolean isAbleRun = true;
	
	/**
	 * Counts of section titles, three-per-row rows and two-per-row rows, reset at the start of
	 * each list rebuild.
	 */
	private int titleCount = 0;
	private int imageHighCount = 0;
	private int imageWideCount = 0;
	
	private boolean ifLentgtMax = true;
	private static final int RESOURCES_ORDERBY = 1;
	
	private View view = null;
	public static final int START_ONLINE = 3;
	public static final int GET_PRIVILEGE = 1;
	private RelativeLayout vedio_layout_relativelayout_online;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private ImageView iv_my_online_start;
	private TextView tv_gruide_layout_online;
	private Button bt_gruide_layout_online;
	
	/**
	 * Action code of the latest request, stored when the request is sent and used as the message
	 * code once the list rebuild finishes.
	 */
	private int dataRequestAction;
	
	private final int FIRST_LOAD = 10000;
	
	/**
	 * Ends both the refresh and the load-more indicators, since a failure message does not say
	 * which was pending, and reports the current row count, or 0 when arr is null.
	 */
	private void requestFail(){
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(arr!=null){
			listview.setResultSize(arr.length());
		}else{
			listview.setResultSize(0);
		}
	}
	
	/**
	 * Rows shown by the adapter; it starts empty and the list rebuild swaps in a new array instead
	 * of editing this one.
	 */
	private JSONArray arr = new JSONArray();
	private ResourcesGradVideoAdapter rv1 = null;

	/**
	 * 请求视频频道首页数据
	 * @param dataRequestAction 数据返回后发送给handler的消息类型
	 */
	private void requestFun(int dataRequestAction){
		// Always asks for index 0 with the fixed order, so refresh and load more fetch the same
		// data; the 90001 passed here matches the handler case that parses the reply.
		try {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderBy", RESOURCES_ORDERBY);
				jsonObject.put("index", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Stored before sending so the later rebuild can report back to whichever of refresh
			// or load more started it.
			this.dataRequestAction = dataRequestAction;
			new AsyncTaskHttpRequest(Resources_VedioFragmentActivity.this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObject, 3, 90001, "/cs/videoChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// Action 0 ends a pull-to-refresh in the handler.
		requestFun(0);
	}
	
	@Override
	public void onLoad() {
		// Action 1 ends a load more in the handler.
		requestFun(1);
	}
	
	private LinearLayout detail_Webview_Home_Image = null;
	private TextView microPotalTilte = null;
	
	private void init(){
		microPotalTilte = (TextView)findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
		
		microPotalTilte.setText(R.string.vedio_tab_text);
		
		detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Resources_VedioFragmentActivity.this.finish();
			}
		});
		
		// Image loader for banner pictures; an OutOfMemoryError during setup is caught and logged,
		// leaving finalBitmap null.
		if(finalBitmap==null){
			try {
				finalBitmap=FinalBitmap.create(context);
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		// Banner height from screen width, integer math: width 720 gives 406, width 1080 gives
		// 1080*406/720 = 609.
		blIsLength = Constant.PHONE_SCREEN_WIDTH*406/720;
		blheight = blIsLength;
		
		listview = (AutoListView)findViewById(R.id.resoures_Vedio_ListView);
		listview.setH_line(8);
		head_listview = LayoutInflater.from(context).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout)head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout)head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout)head_listview.findViewById(R.id.resoures_App_Banner);
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout)head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView)head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		
		// The listener returns false, so the banner still gets every touch; it only flips the
		// static isAbleRun flag.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						Resources_VedioFragmentActivity.isAbleRun = false;
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						Resources_VedioFragmentActivity.isAbleRun = true;
						break;
				}
				return false;
			}	
		});
		
		// The banner header is added to the list but hidden; the handler's 90001 case shows it
		// once a reply arrives.
		listview.addHeaderView(head_listview);
		r_lay_app_relative.setVisibility(View.GONE);
		
		UIHelper.resolutionRatioConversion(context, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);
		
		rv1 = new ResourcesGradVideoAdapter(context, arr, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 0);
		listview.setAdapter(rv1);
		
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		// A very large page size, so the list's paging limit does not cap the rows passed to
		// setResultSize.
		listview.setPageSize(100000);
		
	}
	
	/**
	 * Rows being built by the list rebuild; dataAssembly appends to it, so it must be set to a new
	 * array before dataAssembly is called.
	 */
	private JSONArray jsonData = null;
	
	
	/**
	 * 条目数据拼装
	 * @param typeItemReses 对应集合
	 * @param forLength 集合长度
	 * @param wideOrHigh 是几个视频展示
	 */
	private void dataAssembly(JSONArray typeItemReses,int forLength,int wideOrHigh){
	
		// bs is the item's slot within the current row, 0 to 2 for three per row or 0 to 1 for two
		// per row; closing a row sets it to -1 so the increment at the end of the loop puts it
		// back to 0. Rows are only appended to jsonData when closed, either by a full row or by
		// the last item.
		int bs = 0;
		JSONObject rowObj = null;
		JSONArray rowObjArr = null;

		for (int j =0; j < forLength; j++) {
			try {
				JSONObject sourceItem = typeItemReses.getJSONObject(j);
				
				JSONObject itemObj = new JSONObject();
				// Each field is copied as a string, with a missing key or a JSON null (read back
				// as "null") turned into an empty string.
				itemObj.put("resId", sourceItem.has("resId") && !"null".equals(sourceItem.getString("resId"))?sourceItem.getString("resId"):"");
				itemObj.put("resType", sourceItem.has("resType") && !"null".equals(sourceItem.getString("resType"))?sourceItem.getString("resType"):"");
				itemObj.put("name", sourceItem.has("name") && !"null".equals(sourceItem.getString("name"))?sourceItem.getString("name"):"");
				itemObj.put("phrase", sourceItem.has("phrase") && !"null".equals(sourceItem.getString("phrase"))?sourceItem.getString("phrase"):"");
				itemObj.put("rate", sourceItem.has("rate") && !"null".equals(sourceItem.getString("rate"))?sourceItem.getString("rate"):"");
				itemObj.put("displayType", sourceItem.has("displayType") && !"null".equals(sourceItem.getString("displayType"))?sourceItem.getString("displayType"):"");
				itemObj.put("imageUrl", sourceItem.has("imageUrl") && !"null".equals(sourceItem.getString("imageUrl"))?sourceItem.getString("imageUrl"):"");
				itemObj.put("episodes", sourceItem.has("episodes") && !"null".equals(sourceItem.getString("episodes"))?sourceItem.getString("episodes"):"");
				itemObj.put("updateEpisodes", sourceItem.has("updateEpisodes") && !"null".equals(sourceItem.getString("updateEpisodes"))?sourceItem.getString("updateEpisodes"):"");
				itemObj.put("segmentLength", sourceItem.has("segmentLength") && !"null".equals(sourceItem.getString("segmentLength"))?sourceItem.getString("segmentLength"):"");
				itemObj.put("createDate", sourceItem.has("createDate") && !"null".equals(sourceItem.getString("createDate"))?sourceItem.getString("createDate"):"");
				itemObj.put("segmentName", sourceItem.has("segmentName") && !"null".equals(sourceItem.getString("segmentName"))?sourceItem.getString("segmentName"):"");
				itemObj.put("categoryId", sourceItem.has("categoryId") && !"null".equals(sourceItem.getString("categoryId"))?sourceItem.getString("categoryId"):"");
				itemObj.put("sourceUrl", sourceItem.has("sourceUrl") && !"null".equals(sourceItem.getString("sourceUrl"))?sourceItem.getString("sourceUrl"):"");
				
				
				// Three per row: with 4 items, j=0 opens a row, j=1 adds to it, j=2 fills and
				// closes it, and j=3 is the last item with bs 0, so it opens and closes a one-item
				// row; the result is two rows of type 2000 and imageHighCount 2.
				if(2 == wideOrHigh){
					//竖排
					if ( bs == 0 && j != forLength -1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					}else if( bs == 0 && j == forLength -1){
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						
						bs = -1;
						++imageHighCount;
						
					}else if(bs!=2 &&  j != forLength -1){
						rowObjArr.put(itemObj);
					}else if(bs!=2 && j == forLength -1){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						bs = -1;
						++imageHighCount;
						
					} else if(bs == 2){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						bs = -1;
						++imageHighCount;
					}
				} 
					
				// Two per row: with 3 items, j=0 opens a row, j=1 closes it with two items, and
				// j=2 is last with bs 0, so it forms a one-item row; the result is two rows of
				// type 3000 and imageWideCount 2.
				if(3 == wideOrHigh){
					//横排
					if ( bs == 0 && j != forLength -1) {
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					}else if(bs == 0 && j == forLength -1){
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						++imageWideCount;
						bs = -1;
					}else if(bs == 1){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						bs = -1;
						++imageWideCount;
					}
				} 
				// When wideOrHigh is neither 2 nor 3 no rows are built and the item objects are
				// thrown away.
				bs++;
			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON error ends the section; a row that was open and not yet closed is never
				// appended.
				break;
			}
			
		}
	}
	
	/**
	 * Made on the main thread at construction, so its cases and the posted list rebuild all run on
	 * that thread, one after another.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only the 90001 case uses jsonStr; other messages may carry no data and leave it
			// null.
			String resultStr = msg.getData().getString("jsonStr");
			switch(msg.what){
				case 0:
					listview.onRefreshComplete();
					rv1.updateData(arr);
					listview.setResultSize(arr.length());
					rv1.notifyDataSetChanged();
					break;
				case 1:
					listview.onLoadComplete();
					rv1.updateData(arr);
					// After load more the list gets a result size of 0, while after refresh it
					// gets the full row count.
					listview.setResultSize(0);
					rv1.notifyDataSetChanged();
					break;
				case 10003:
				case 90004:
				case 90006:
					requestFail();
					break;
				case 101:
					// Posts the list rebuild to this same handler, so it runs after this message
					// returns, with recommends already set by getDataAndShowUI.
					handler.post(runnable);
					break;
					
				case 90001:
					// The banner header is shown before parsing, so it stays visible even if the
					// reply fails to parse.
					r_lay_app_relative.setVisibility(View.VISIBLE);
					getDataAndShowUI(resultStr);
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Sets up the online guide views inside view and chooses what shows from Constant.CS_TYPE and
	 * whether a privilege was bought; CS_TYPE values other than 0 to 3 leave visibility unchanged.
	 */
	private void initLayoutOnline(){
		Log.d(TAG, "Constant.buyPrivilege() = "+Constant.buyPrivilege()+"  sp.getBoolean(Constant.LOGIN_STATION, false) = "+AppData.sp.getBoolean("login_station", false));
		vedio_layout_relativelayout_online = (RelativeLayout)view.findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout)view.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView)view.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView)view.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1.f);
		iv_my_online_start = (ImageView)view.findViewById(R.id.iv_my_online_start);
		
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).
			setSize(iv_gruide_layout_online, 90, 90).
			setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0).
			setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10).
			setSize(iv_my_online_start, 90, 90);
		
		switch(Constant.CS_TYPE){
			case 0:
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				if(!Constant.buyPrivilege()){
					iv_my_online_start.setVisibility(View.GONE);
					vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
					iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
					tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
					// The tag tells the click listener below which action to run; GET_PRIVILEGE
					// opens MyPrivilegeActivity.
					iv_gruide_layout_online.setTag(GET_PRIVILEGE);
				}else if(Constant.buyPrivilege()){
					vedio_layout_relativelayout_online.setVisibility(View.GONE);
					iv_my_online_start.setVisibility(View.VISIBLE);
				}
				iv_gruide_layout_online.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						int temp_tag = (Integer)v.getTag();
						switch(temp_tag){
							case GET_PRIVILEGE:
								Intent buy_privilege_intent = new Intent(context, MyPrivilegeActivity.class);
								startActivity(buy_privilege_intent);
								break;
						}
					}
				});
				break;
			case 3:
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				break;
		}
	};
	
	/**
	 * Rebuilds the banner from result.ads, then triggers the list rebuild from result.recommends,
	 * even an empty one. Scrolling is stopped and the old views, dots and models are cleared first, so
	 * nothing is left over from the previous reply. Any JSON error abandons the rest, but oldDate
	 * is still updated.
	 */
	private void getDataAndShowUI(String resultStr){
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		
		try {
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			bannerList.clear();
			ads = null;
			recommends = null;
			
			JSONObject jsonresult = new JSONObject(resultStr).getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			// Sized to the ad count, so an empty "ads" leaves a zero-length array and the scroll
			// listener then finds no dot to mark.
			pointViews = new TextView[ads.length()];
			if(ads.length() > 0){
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
					
					ImageView blImage = new ImageView(context);
					// The child id is the ad index, matching the bannerList entry added just
					// before.
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					
					// Each image first shows a placeholder and loads a remote picture only when
					// imageUri is not empty, prefixed with Constant.HOST_PIC.
					if(obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))){
						finalBitmap.display(blImage, Constant.HOST_PIC+obj.getString("imageUri"));
					}
					
					pointView = new TextView(context);
					// Dots are 6 by 6 pixels with an 8-pixel right gap; on screens 800 pixels or
					// taller they also get a bottom margin of -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if(Constant.PHONE_SCREEN_HEIGHT < 800){
						lp.setMargins(0, 0, 8, 0);
					}else{
						lp.setMargins(0, 0, 8,  -5);
					}
					pointView.setLayoutParams(lp);
					
					pointViews[i] = pointView;
					if(i == currentScreen){
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					}else{
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				
				try {
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				// The banner is reset to its first page before scrolling restarts, then the
				// listener is called by hand so the dots and caption match that page.
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				// A JSON null name shows as empty text instead of the string "null".
				String s = JSONObject.NULL.equals(objAdsItem.get("name"))?"":objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}
			
			recommends = jsonresult.getJSONArray("recommends");
			// The rebuild runs even for an empty recommends, so the list is emptied and the
			// refresh or load-more is finished by its message.
			handler.sendEmptyMessage(101);
			// Set only once parsing gets this far, so a failed first reply leaves onResume from
			// restarting the banner.
			startScroll = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		oldDate = System.currentTimeMillis();
	}
	
	/**
	 * 图片处理类集合
	 */
	private FinalBitmap finalBitmap = null;
	
	/**
	 * Static guard against double taps on a section's more button, set again in onResume.
	 */
	public static boolean ifMoreOnClick = true;
	/**
	 * Turns recommends into flat adapter rows: each section with items gives a title row of type
	 * 1000 followed by its item rows from dataAssembly. It then swaps the result into arr and
	 * sends the stored action code to the handler; a JSON error anywhere drops the whole rebuild,
	 * so arr and the list's pending state stay as they were.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			try {
				titleCount = 0;
				imageHighCount = 0;
				imageWideCount = 0;
				
				JSONArray brr = recommends;
				// A new array each time, so rows from the previous reply never carry over.
				jsonData = new JSONArray();
				for(int i =0; i < brr.length(); i++){
					JSONObject objBrr = brr.getJSONObject(i);
					String title;
					if(objBrr.has("title") && !"null".equals(objBrr.getString("title"))){
						title = objBrr.getString("title");
					}else{
						title = "";
					}
					JSONObject typeTitle = new JSONObject();
					typeTitle.put("customType", 1000);
					typeTitle.put("id", objBrr.has("id") && !"null".equals(objBrr.getString("id"))?objBrr.getString("id"):"");
					typeTitle.put("title", title);
					typeTitle.put("type", objBrr.has("type") && !"null".equals(objBrr.getString("type"))?objBrr.getString("type"):"");
					typeTitle.put("categoryIds", objBrr.has("categoryIds") && !"null".equals(objBrr.getString("categoryIds"))?objBrr.getString("categoryIds"):"");
					typeTitle.put("orderBy", objBrr.has("orderBy") && !"null".equals(objBrr.getString("orderBy"))?objBrr.getString("orderBy"):"");
					
					JSONArray typeItemReses=null;
					// A missing or null "reses" counts as an empty section, and an empty section
					// adds no rows, not even its title.
					if(objBrr.has("reses") && !"null".equals(objBrr.getString("reses"))){
					typeItemReses = objBrr.getJSONArray("reses");
					}else{
						typeItemReses = new JSONArray();
					}

					
					JSONObject objTypeItemReses = null;
					String typeid = "";
					int wideOrHigh = -1;
					int rowCount = 0;
					if(typeItemReses.length()>0){
						objTypeItemReses = typeItemReses.getJSONObject(0);
						// The layout of the whole section is chosen from its first item only:
						// displayType "1" means three per row and any other non-empty value means
						// two per row.
						typeid = objTypeItemReses.has("displayType") && !"null".equals(objTypeItemReses.getString("displayType"))?objTypeItemReses.getString("displayType"):"";
						if(!"".equals(typeid)){
							
							// Row count is rounded up: 7 items give 7/3+1 = 3 rows, and 6 items
							// give exactly 2.
							if("1".equals(typeid)){
								wideOrHigh = 2;
								//三个视频一行展示
								if(typeItemReses.length()%3 == 0){
									 rowCount = typeItemReses.length()/3;
								}else{
									 rowCount = typeItemReses.length()/3+1;
								}
								typeTitle.put("rowContentLength", 1);
								jsonData.put(typeTitle);
								titleCount++;
							}else{
								wideOrHigh = 3;
								//两个视频横排展示
								if(typeItemReses.length()%2 == 0){
									rowCount = typeItemReses.length()/2;
								}else{
									rowCount = typeItemReses.length()/2+1;
								}
								typeTitle.put("rowContentLength", 2);
								jsonData.put(typeTitle);
								titleCount++;
							}
						}
						
						if(typeItemReses.length() > 10000 && ifLentgtMax){
							ifLentgtMax = false;
						}
						
						// When the first item has no displayType, no title row is added and
						// wideOrHigh stays -1, so dataAssembly adds nothing for this section.
						dataAssembly(typeItemReses, typeItemReses.length(), wideOrHigh);
					}
				}
				// arr is replaced here, on the main thread, before the handler case calls
				// updateData with it.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Opens the full list for a section from the view's tag; a tag of "_" does nothing, and
	 * ifMoreOnClick lets only one tap through until onResume resets it.
	 */
	private View.OnClickListener imgbtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			String tag;
			
			try {
				tag = v.getTag().toString();
				if(!"_".equals(tag) && ifMoreOnClick){
					ifMoreOnClick = false;
					// The tag is split on "_" into five parts: "5_12_1_2_Sports" gives typebig
					// "5", typesamil "12", typeorderby "1", displayType "2" and title "Sports",
					// opening the short-video list. Only the first five parts are read, so a title
					// containing "_" is cut at that point.
					String[] strarr = tag.split("_");
					String typebig = strarr[0];
					String typesamil = strarr[1];
					String typeorderby = strarr[2];
					String displayType = strarr[3];
					String typeTitle = strarr[4];
					
					if(("1").equals(displayType))
						intent = new Intent(context, ResourcesVedioListFragment.class);
					else if(("2").equals(displayType))
						intent = new Intent(context, ResourcesShortVedioListFragment.class);
					intent.putExtra("typebig", typebig);
					intent.putExtra("typesamil", typesamil);
					intent.putExtra("typeorderby", typeorderby);
					intent.putExtra("displayType", displayType);
					intent.putExtra("queryName", "");
					intent.putExtra("isVedioMore", true);
					intent.putExtra("typeTitle", typeTitle);
					intent.putExtra("screenRefresh", "");
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	private long oldDate = 0;
	
	/**
	 * Logs an ad click, then opens a screen chosen by the ad's resTypeInt and actionInt. Action 0
	 * or an unknown resource type opens nothing and sets the tap guard again.
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
		
		@Override
		public void onClick(int position, View childview) {
			Intent intent;
			if(bl_flag && bannerList.size() >0){
				bl_flag = false;
				
				// Click log for the tapped ad: action 11, type 5, score 0; its result goes to a
				// new throwaway Handler.
				LogBean bean = new LogBean();
				bean.setAction(11);
				bean.setId(bannerList.get(position).id);
				bean.setScore(0);
				bean.setType(5);
				ADClickLogHttp.UploadLog(Resources_VedioFragmentActivity.this, new Handler(), bean);
				
				// For game, video and app ads any non-zero action opens the detail screen, but
				// only the actions checked here add the ID and the download or play flag.
				if(bannerList.get(position).resTypeInt == 2){
					if(bannerList.get(position).actionInt != 0){
						intent = new Intent(context, Detail_GameFragment.class);
						if(bannerList.get(position).actionInt == 1){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("downFlag", false);
						}else if(bannerList.get(position).actionInt == 3){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("downFlag", true);
						}
						startActivity(intent);
					}else{
						bl_flag = true;
					}
				}else if(bannerList.get(position).resTypeInt == 3){
					if(bannerList.get(position).actionInt != 0){
						intent = new Intent(context, Detail_VedioFragment.class);
						if(bannerList.get(position).actionInt == 1){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("playFlag", false);
						}else if(bannerList.get(position).actionInt == 2){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("playFlag",true);
						}
						startActivity(intent);
					}else{
						bl_flag = true;
					}
				}else if(bannerList.get(position).resTypeInt == 4){
					if(bannerList.get(position).actionInt != 0){
						intent = new Intent(context, Detail_AppFragment.class);
						if(bannerList.get(position).actionInt == 1){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("downFlag", false);
						}else if(bannerList.get(position).actionInt == 3){
							intent.putExtra("ID", bannerList.get(position).resIdStr);
							intent.putExtra("downFlag", true);
						}
						startActivity(intent);
						
					}else{
						bl_flag = true;
					}
				}else if(bannerList.get(position).resTypeInt == 5){
					if(bannerList.get(position).actionInt != 0){
							if(bannerList.get(position).actionInt == 4){
								if(bannerList.get(position).linkUriStr != null){
									intent = new Intent(context,Detail_WebViewFragment.class);
									intent.putExtra("micro", resolveData.microPotalTitle);
									if(bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")){
										intent.putExtra("weburl",bannerList.get(position).linkUriStr);
									}else{
										intent.putExtra("weburl",Constant.HOST_PIC + bannerList.get(position).linkUriStr);
									}
									startActivity(intent);
								}
							}else if(bannerList.get(position).actionInt == 5){

								if(bannerList.get(position).linkUriStr != null){
									// On the internet CS type the link plays in the in-app web
									// video screen; otherwise an outside browser is tried.
									if(Constant.CS_TYPE == Constant.INTERNET_TYPE){
										Intent web_videoview_intent = new Intent(context, Detail_Web_VideoViewFragment.class);
										web_videoview_intent.putExtra("weburl", bannerList.get(position).linkUriStr);
										context.startActivity(web_videoview_intent);
									}else{
										// Tries the stock Android browser by its component name,
										// then Chrome, and shows a "browser not found" toast only
										// if both launches throw.
										try{
											ComponentName componetName = new ComponentName(
										            //这里是浏览器的包名
										            "com.android.browser",
										            "com.android.browser.BrowserActivity");
										     Intent intent_1 = new Intent();
										     intent_1.setComponent(componetName);
										     intent_1.setAction("android.intent.action.VIEW");
										     Uri  content_url = Uri.parse(bannerList.get(position).linkUriStr);
										     intent_1.setData(content_url);
										     startActivity(intent_1);
										}catch(Exception e){
											e.printStackTrace();
											try {
												ComponentName componetName = new ComponentName(
														//这里是浏览器的包名
														"com.android.chrome",
														"com.google.android.apps.chrome.Main");
												Intent intent_1 = new Intent();
												intent_1.setComponent(componetName);
												intent_1.setAction("android.intent.action.VIEW");
												Uri  content_url = Uri.parse(bannerList.get(position).linkUriStr);
												intent_1.setData(content_url);
												startActivity(intent_1);
											} catch (Exception e2) {
												e2.printStackTrace();
												Toast.makeText(context, R.string.not_find_brower, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}else if(bannerList.get(position).actionInt == 6){
								try {
									String apkUrl = bannerList.get(position).linkUriStr;
									// The link string is used as the intent action, not as a URI;
									// if no activity handles it the tap guard is set again and a
									// toast is shown.
									Intent apk_intent = new Intent(apkUrl);
									startActivity(apk_intent);
								} catch (Exception e) {
									e.printStackTrace();
									bl_flag = true;
									ToastUtil.showToast(context,getResources().getString(R.string.find_not_app));
								}
							}
					}else{
						bl_flag = true;
					}
				} else{
					bl_flag = true;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_vedio_layout);
		
		context = this;
		
		init();
		
		// Created after init(), which is fine because bannerList is only touched once a reply is
		// parsed.
		bannerList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		
		try {
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts auto-scroll stopped in onPause, but only after banner content has been loaded
		// once.
		if(!head_resoures_App_Banner.isScrolling() && startScroll){
			head_resoures_App_Banner.startScroll();
		}
		
		// Both tap guards are set again here, since the screens they open bring the user back
		// through onResume.
		bl_flag = true;
		ifMoreOnClick = true;
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onPause() {
		// Stopping the banner is wrapped so an error there cannot block super.onPause().
		try {
			head_resoures_App_Banner.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	
	/**
	 * Syncs the caption and dots with the banner page on screen. The position argument is not
	 * used; the index is read back from the banner, and an index outside ads is caught and logged.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int position) {
			currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
			if(pointViews != null){
				bannerCount = pointViews.length;
			} 
			try {
				JSONObject objAdsItem = ads.getJSONObject(currentScreen);
				if(objAdsItem != null){
					String s = JSONObject.NULL.equals(objAdsItem.get("name"))?"":objAdsItem.getString("name");
					head_resoures_App_Banner_ScreenPoint_text.setText(s);
					// The selected dot is marked on every pass and all others are cleared, so
					// after the loop exactly one dot is highlighted.
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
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
	
}
