/*
 * Shows a video channel screen: a list whose header is an auto-scrolling ad banner with dot
 * indicators and a caption, followed by titled sections of portrait or landscape tiles. requestFun
 * starts an asynchronous request that reports to the handler. A 90001 message parses the response
 * in getDataAndShowUI, which rebuilds the banner and sends message 101 so the runnable regroups
 * the recommends into list rows. The runnable then sends the pending action (0 refresh, 1 load)
 * back to the handler, which pushes the rows into the adapter and ends the list's indicator.
 * initData must run before any response is parsed, since it creates bannerList and the context
 * used for banner views.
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
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norririx.Move_Android.Activity.ResourcesFragment;
import com.norririx.Move_Android.Activity.ResourcesShortVedioListFragment;
import com.norririx.Move_Android.Activity.ResourcesVedioListFragment;
import com.norririx.Move_Android.Adapter.ResourcesGradVideoAdapter;
import com.norririx.Move_Android.BaseClass.BaseFragment;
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
import com.norririx.Move_Android.Util.LogFactory;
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

/**资源首页视频菜单*/
@SuppressLint("NewApi")
public class Resources_VedioFragment extends BaseFragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener
{
	/**
	 * Log tag, used only by initLayoutOnline.
	 */
	private final String TAG = "Resources_VedioFragment";

	/**
	 * Sent as the orderBy field of every channel request; requestFun never varies it.
	 */
	private static final int RESOURCES_ORDERBY = 1;
	public static final int START_ONLINE = 3;
	/**
	 * Stored as the tag of the privilege guide image, whose click listener compares against it to
	 * decide whether to open the privilege screen.
	 */
	public static final int GET_PRIVILEGE = 1;

	// 列表条目类型
	private static final int TYPE_TITLE = 1000;
	/**
	 * customType values read by the adapter: TYPE_TITLE marks a section header, 2000 a row of up
	 * to three portrait tiles and 3000 a row of up to two landscape tiles, both built by
	 * dataAssembly.
	 */
	private static final int TYPE_CONTENT_RES_HIGH = 2000;
	private static final int TYPE_CONTENT_RES_WIDE = 3000;
	// 竖图、横图的标识
	private static final int HIGH = 2;
	/**
	 * Chosen per section from the first item's displayType: "1" selects HIGH and any other
	 * non-empty value selects WIDE; dataAssembly uses it to pick the row width.
	 */
	private static final int WIDE = 3;

	/** 界面的第一屏*/
	private int currentScreen = 0;
	/** banner图片的个数*/
	private int bannerCount = 0;
	/** 是否开始滚动*/
	private boolean startScroll = false;
	/** 避免重复提交，仅允许第一次提交数据 */
	private boolean bl_flag = true;
	/**List存放banner对象————获取到banner集合*/
	private JSONArray ads = null;
	/** 动态设置高度*/
	private int blIsLength = 0;
	/**
	 * Banner height in pixels, derived from the screen width in init.
	 */
	private int blheight = 0;	
	// 上次获取数据的时间
	private long oldDate = 0;
	// 手指按在banner上时为false
	public static boolean isAbleRun = true;
	// 监听滑动手势
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	// 防止重复点击更多
	public static boolean ifMoreOnClick = true;
	
	private AutoListView listview = null;
	private View head_listview;
	private RelativeLayout r_lay_app_relative;
	private LinearLayout head_r_lay_app,head_resoures_App_Banner_ScreenPoint;
	public BannerLayout head_resoures_App_Banner;
	private TextView head_resoures_App_Banner_ScreenPoint_text;

	// banner的点
	private TextView pointView;
	/**
	 * One dot per ad, rebuilt on every parse; onPageScrolled highlights the dot at the banner's
	 * current index.
	 */
	private TextView[] pointViews;

	// ListAdapter中所有数据的下标
	private int titleCount = 0;
	private int imageHighCount = 0;
	private int imageWideCount = 0;
	private boolean ifLentgtMax = true;

	// 用于解析一组JSON数据
	private JSONArray jsonData = null;
	/**
	 * Rows currently shown. The adapter is created over this array, and each finished rebuild
	 * replaces the whole reference with jsonData, so rows never accumulate across requests.
	 */
	private JSONArray arr = new JSONArray();

	// 自定义adapter  用于绑定 listview 的数据
	private ResourcesGradVideoAdapter rv1 = null;

	/**
	 * Section list from the last parsed response; cleared at the start of each parse and read by
	 * the runnable.
	 */
	private JSONArray recommends;
	private Context context;
	private ResolveData resolveData;
	private View view = null;
	private ArrayList<RecommendModel> bannerList;
	private FinalBitmap finalBitmap;
	
	/** 离线 可用情况增加的布局*/
	private RelativeLayout vedio_layout_relativelayout_online;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private ImageView iv_my_online_start;
	private TextView tv_gruide_layout_online;
	private Button bt_gruide_layout_online;
	
	/**
	 * 0 for refresh or first load, 1 for load more. It is stored when a request starts and read
	 * back when the rebuild ends, so if a second request starts before the first finishes, both
	 * completions use the later value.
	 */
	private int dataRequestAction;
	
	/** 获取数据 */
	private final int FIRST_LOAD = 10000;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment; list and banner updates happen there, as does the runnable it posts
	 * for message 101.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the 90001 case uses this string; for messages sent without data, such as 0, 1
			// and 101, getString returns null.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog().e("jsonStr " + resultStr);
			switch (msg.what) 
			{
			// Refresh finished: the adapter receives the rebuilt rows and the list receives their
			// count.
			case 0:
				listview.onRefreshComplete();
				rv1.updateData(arr);
				listview.setResultSize(arr.length());
				rv1.notifyDataSetChanged();
				break;
			// Load finished: the adapter gets the same rebuilt rows, but the list is given a
			// result size of 0.
			case 1:
				listview.onLoadComplete();
				rv1.updateData(arr);
				listview.setResultSize(0);
				rv1.notifyDataSetChanged();
				break;
			case 90001:// 获取视频首页数据
				// The banner container is hidden in init until the first successful response.
				r_lay_app_relative.setVisibility(View.VISIBLE);
				getDataAndShowUI(resultStr);
				break;
			// Codes 90004, 90006 and 10003 all end in requestFail.
			case 90004:					
				requestFail();
				break;
			case 90006:					
				requestFail();
				break;
			// Sent by getDataAndShowUI; posting the runnable queues the row building after the
			// current message finishes.
			case 101:
				handler.post(runnable);
				break;
			case 10003:
				requestFail();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Stops both the refresh and the load indicator because the failure does not say which one was
	 * pending, and keeps the current rows, reporting their count (0 when arr is null).
	 */
	private void requestFail()
	{
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (arr != null)
		{
			listview.setResultSize(arr.length());
		}
		else
		{
			listview.setResultSize(0);
		}
	}

	/**
	 * Turns recommends into flat rows: each section with at least one res gives a title row and
	 * then dataAssembly's content rows. For example, a portrait section of 4 and a landscape
	 * section of 3 give [title, row(3), row(1), title, row(2), row(1)]. A section without reses,
	 * or whose first res has no displayType, produces no rows at all.
	 */
	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			try 
			{
				// 所有数据的下标 = 0
				titleCount = 0;
				imageHighCount = 0;
				imageWideCount = 0;		

				// 获取数据及图片地址和 id
				JSONArray jsonArr = recommends;
				// dataAssembly appends into this same field, so it must be replaced before the
				// loop.
				jsonData = new JSONArray();
				// 获取一组数据中所有的类型
				for (int i = 0; i < jsonArr.length(); i++) 
				{
					JSONObject obj = jsonArr.getJSONObject(i);
					
					// A missing key and a JSON null (whose string form is "null") both become "";
					// every copied field here and in dataAssembly uses this rule.
					String titleValue = (obj.has("title") && !"null".equals(obj.getString("title"))) ? obj.getString("title") + "" : "";
					JSONObject typeTitle = new JSONObject();

					typeTitle.put("customType", TYPE_TITLE);	
					typeTitle.put("id", (obj.has("id") && !"null".equals(obj.getString("id"))) ? obj.getString("id") : "");
					typeTitle.put("title", titleValue);	
					typeTitle.put("type", (obj.has("type") && !"null".equals(obj.getString("type"))) ? obj.getString("type") : "");
					typeTitle.put("categoryIds", (obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds"))) ? obj.getString("categoryIds") : "");
					typeTitle.put("orderBy", (obj.has("orderBy") && !"null".equals(obj.getString("orderBy"))) ? obj.getString("orderBy") : "");
					
					//typeItemReses 将一种类型的图片读到里面
					JSONArray typeItemReses=null;
					if(obj.has("reses") && !"null".equals(obj.getString("reses")))
					{
						typeItemReses = obj.getJSONArray("reses");
					}
					else
					{
						typeItemReses = new JSONArray();
					}
					if(typeItemReses.length()>0)
					{
						int wideOrHigh = -1;
						// Only the first res decides the layout of the whole section; displayType
						// values on later items are copied but not used for grouping.
						JSONObject resesOne = typeItemReses.getJSONObject(0);
						String typeid="";
						if(resesOne.has("displayType") && !"null".equals(resesOne.getString("displayType")))
						{
							typeid = resesOne.getString("displayType");
						}
						if (!"".equals(typeid))
						{
							if ("1".equals(typeid)) // 标示当前展示的是竖屏图片
							{	
								int forLength = 0;						
								wideOrHigh=HIGH;
								if (typeItemReses.length() % 3 == 0) 
								{
									forLength = typeItemReses.length() / 3;
								} else 
								{
									forLength = typeItemReses.length() / 3 + 1;
								}
								// The title row records the row width: 1 for portrait sections, 2
								// for landscape ones.
								typeTitle.put("rowContentLength", 1);
								jsonData.put(typeTitle);
								titleCount++;
							
							} else // 标示当前展示的是横屏图片
							{
								int forLength = 0;
								wideOrHigh=WIDE;
								if (typeItemReses.length() % 2 == 0) 
								{
									forLength = typeItemReses.length() / 2;
								} else 
								{
									forLength = typeItemReses.length() / 2 + 1;
								}
								typeTitle.put("rowContentLength", 2);
								jsonData.put(typeTitle);
								titleCount++;
							}
						}
						if (typeItemReses.length() > 10000) 
						{
							if (ifLentgtMax)
							{
								ifLentgtMax = false;
								
							}
						}
						// All items are passed, so the split depends only on the count: n portrait
						// items give ceil(n/3) rows and n landscape items give ceil(n/2).
						int forLength = typeItemReses.length();						
						Resources_VedioFragment.this.dataAssembly(typeItemReses, forLength, wideOrHigh);
					}
				}
				// The swap happens only after every section is built; an exception in the loop
				// leaves arr unchanged and sends no completion message.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				// Routes the completion to case 0 or 1 according to the action stored by
				// requestFun.
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 将二维数据封装为customType对应的二维数组
	 * 针对横图获竖图,两种格式
	 * 1.[customType,customType,[Item,Item,Item]]
	 * 2.[customType,customType,[Item,Item]]
	 * 针对内部item数据进行转行处理
	 */
	private void dataAssembly(JSONArray typeItemReses, int forLength, int wideOrHigh)
	{
		try 
		{
			// rowObj and rowObjArr carry the open row across iterations. bs is the item's slot in
			// that row and is set to -1 when a row closes, so the loop's bs++ restarts it at 0.
			JSONObject rowObj = null;
			JSONArray rowObjArr = null;
			// 将所有数据 存放到 jsonData 中
			for (int j = 0, bs = 0; j < forLength; j++, bs++) 
			{
				// A non-object entry throws here, and the catch below skips the rest of this
				// section only; rows closed before that stay in jsonData.
				JSONObject objItem = typeItemReses.getJSONObject(j);
				JSONObject itemObj = new JSONObject();
				
				itemObj.put("resId", (objItem.has("resId") && !"null".equals(objItem.getString("resId"))) ? objItem.getString("resId") : "");
				itemObj.put("resType", (objItem.has("resType") && !"null".equals(objItem.getString("resType"))) ? objItem.getString("resType") : "");
				itemObj.put("name", (objItem.has("name") && !"null".equals(objItem.getString("name"))) ? objItem.getString("name") : "");
				itemObj.put("phrase", (objItem.has("phrase") && !"null".equals(objItem.getString("phrase"))) ? objItem.getString("phrase") : "");
				itemObj.put("rate", (objItem.has("rate") && !"null".equals(objItem.getString("rate"))) ? objItem.getString("rate") : "");
				
				itemObj.put("displayType", (objItem.has("displayType") && !"null".equals(objItem.getString("displayType"))) ? objItem.getString("displayType") : "");
				itemObj.put("imageUrl", (objItem.has("imageUrl") && !"null".equals(objItem.getString("imageUrl"))) ? objItem.getString("imageUrl") : "");
				itemObj.put("episodes", (objItem.has("episodes") && !"null".equals(objItem.getString("episodes"))) ? objItem.getString("episodes") : "");
				itemObj.put("updateEpisodes", (objItem.has("updateEpisodes") && !"null".equals(objItem.getString("updateEpisodes"))) ? objItem.getString("updateEpisodes") : "");
				itemObj.put("segmentLength", (objItem.has("segmentLength") && !"null".equals(objItem.getString("segmentLength"))) ? objItem.getString("segmentLength") : "");
				itemObj.put("createDate", (objItem.has("createDate") && !"null".equals(objItem.getString("createDate"))) ? objItem.getString("createDate") : "");
				itemObj.put("segmentName", (objItem.has("segmentName") && !"null".equals(objItem.getString("segmentName"))) ? objItem.getString("segmentName") : "");
				itemObj.put("categoryId", (objItem.has("categoryId") && !"null".equals(objItem.getString("categoryId"))) ? objItem.getString("categoryId") : "");
				itemObj.put("sourceUrl", (objItem.has("sourceUrl") && !"null".equals(objItem.getString("sourceUrl"))) ? objItem.getString("sourceUrl") : "");
				// Landscape pairs, for 5 items: j0 opens a row, j1 (bs 1) closes [0,1], j2 and j3
				// give [2,3], and j4 is at bs 0 and last, so it goes out alone as [4].
				// imageWideCount ends at 3.
				if(WIDE==wideOrHigh)//横图获竖图
				{
					if (bs == 0 && j != forLength - 1) 
					{
						rowObj = new JSONObject();
						
						rowObj.put("customType", TYPE_CONTENT_RES_WIDE);	
						
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					} 
					else if (bs == 0 && j == forLength - 1) 
					{
						rowObj = new JSONObject();
						
						rowObj.put("customType", TYPE_CONTENT_RES_WIDE);	
						
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs = -1;
					} 
					else if (1 == bs) 
					{
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs = -1;
					}
					
				}				 
				// Portrait triples, for 4 items: j0 opens a row, j1 is appended, and j2 at bs 2
				// closes [0,1,2]; j3 is at bs 0 and last, so it gives [3]. With 5 items, j4 at bs
				// 1 and last closes [3,4].
				if(HIGH==wideOrHigh)
				{
					if (bs == 0 && j != forLength - 1) 
					{
						rowObj = new JSONObject();

						rowObj.put("customType", TYPE_CONTENT_RES_HIGH);	
						
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					} 
					else if (bs == 0 && j == forLength - 1) 
					{
						rowObj = new JSONObject();
						
						rowObj.put("customType", TYPE_CONTENT_RES_HIGH);	
						
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs = -1;
					} 
					else if (2 != bs && j != forLength - 1) 
					{
						rowObjArr.put(itemObj);
					} 
					else if (2 != bs && j == forLength - 1) 
					{
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs = -1;
					} 
					else if (2 == bs) 
					{
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs = -1;
					}				
				}
			}		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init searches inside this view, so the view must be assigned before init is called.
		view = inflater.inflate(R.layout.resources_vedio_layout_no_title,
				container, false);
		LogFactory.createLog().e("Vedio init");
		init();
		return view;
	}
 
	private void init() 
	{
		// 初始化Finalbitmap模块
		if (finalBitmap == null) 
		{
			try {
				// Created once per fragment instance; an OutOfMemoryError is caught and leaves
				// finalBitmap null.
				finalBitmap = FinalBitmap.create(getActivity()); // 初始化
				finalBitmap.configLoadingImage(R.drawable.game_image);// 设置加载中图片
				finalBitmap.configLoadfailImage(R.drawable.game_image); // 设置加载失败图片
			} catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}
		}

		// 动态设置控件的高、宽
		blIsLength = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		blheight = blIsLength;
		listview = (AutoListView) view.findViewById(R.id.resoures_Vedio_ListView);
		listview.setH_line(8);// 间隔
		head_listview = LayoutInflater.from(getActivity()).inflate(R.layout.resources_fragement_headview_layout,null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		// The target fragment is cast to ResourcesFragment; a null target passes the cast, while
		// any other type throws ClassCastException.
		head_resoures_App_Banner.setActicity((ResourcesFragment) getTargetFragment());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		head_resoures_App_Banner_ScreenPoint_text.setVisibility(View.GONE);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(
				Constant.PHONE_SCREEN_WIDTH,
				blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);		
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);// 设置BannerListView的item点击事件
		// Marks a finger resting on the banner: isAbleRun is false from down until up or cancel.
		// Returning false lets the banner still handle its own touches and clicks.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_DOWN:
					isAbleRun = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isAbleRun = true;
					break;
				}
				return false;
			}
		});

		listview.addHeaderView(head_listview);
		// Stays hidden until a 90001 response arrives.
		r_lay_app_relative.setVisibility(View.GONE);
		UIHelper.resolutionRatioConversion(getActivity(),Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);
		// Created over the initial, empty arr; later data arrives through updateData in the
		// handler.
		rv1 = new ResourcesGradVideoAdapter(getActivity(), arr,Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 0);
		listview.setAdapter(rv1);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);
	}
	
	/**
	 * Clears the old banner views, dots and models first, so that they do not mix with the new
	 * ones. Every ad field is read with getString or getInt, which throw on a missing key, so one
	 * incomplete ad abandons the rest: recommends stays null, message 101 is not sent and the list
	 * is not rebuilt.
	 */
	private void getDataAndShowUI(String jsonStr)
	{
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		try
		{
			// 停止滚动
			head_resoures_App_Banner.stopScroll();
			// 清除所有View
			head_resoures_App_Banner.removeAllViews();
			// 清除所有点View
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			// 清空所有数据
			bannerList.clear();
			ads = null;
			recommends = null;
			// Expects {"result":{"ads":[...],"recommends":[...]}}; both arrays are required.
			JSONObject jsonresult = new JSONObject(jsonStr).getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");

			// 指示器的指示点
			pointViews = new TextView[ads.length()];
			// 循环取出广告图片的url并展示
			if (ads.length() > 0) 
			{
				
				for (int i = 0; i < ads.length(); i++) 
				{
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
					// Each view's id is its index, and the views are added in the same order as
					// bannerList, so a click position maps to the right model.
					blImage.setId(i);
					LinearLayout.LayoutParams bll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					blImage.setLayoutParams(bll);
					blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					// The placeholder stays when imageUri is empty; otherwise the image is loaded
					// from Constant.HOST_PIC followed by imageUri.
					if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri")))
					{
						finalBitmap.display(blImage, Constant.HOST_PIC + obj.getString("imageUri"));
					}

					pointView = new TextView(context);
					// 6x6 px dots; screens at least 800 px high also get a bottom margin of -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800) 
					{
						lp.setMargins(0, 0, 8, 0);
					} else
					{
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;
					// 将第一个点背景设置为选中状态
					if (i == currentScreen) 
					{
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else 
					{
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				// 开始时取第一个View进行显示,数据发生改变时显示这个
				try {
					// Wrapped in a Throwable catch so that a failure here does not skip the index
					// reset and the scroll start.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				bannerScrollLinstener.onPageScrolled(0);
				{
					JSONObject objAdsItem = ads.getJSONObject(0);
					// A JSON null name shows as empty text instead of "null".
					String s = JSONObject.NULL.equals(objAdsItem.get("name"))?"":objAdsItem.getString("name");	
					head_resoures_App_Banner_ScreenPoint_text.setText(s);
				}				
			}
			recommends = jsonresult.getJSONArray("recommends");
			// The list is rebuilt even from an empty recommends, so the old rows go and the
			// refresh or load is finished.
			handler.sendEmptyMessage(101);
        	// Set only after a complete parse, so onResume restarts scrolling only when a banner
        	// exists.
        	startScroll = true;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Recorded even when parsing failed.
		oldDate = System.currentTimeMillis();	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner only if it is stopped and a banner has been built. The two click
		// guards, which are cleared when a screen is launched, are set again so clicks work after
		// returning.
		if (!head_resoures_App_Banner.isScrolling()  && startScroll) 
		{
			head_resoures_App_Banner.startScroll();
		}
		bl_flag = true;
		ifMoreOnClick = true;

		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() 
	{
		try {
			// Stops the banner while the fragment is paused; onResume starts it again.
			head_resoures_App_Banner.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void initData(FragmentActivity fragmentActivity) 
	{
		// bannerList and context must exist before the first response is parsed. requestFun(0)
		// makes the first load complete through the refresh path.
		context = fragmentActivity;
		bannerList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		try 
		{
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Refresh and load send the same body, orderBy 1 and index 0, to /cs/videoChannel, so a load
	 * re-fetches the same page and replaces every row; the action only decides which completion
	 * message follows. The 90001 passed along matches the handler's success case.
	 */
	private void requestFun(int action)
	{
		try {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderBy", RESOURCES_ORDERBY);
				jsonObject.put("index", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dataRequestAction = action;
			new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil
					.asyncTaskJsonObjectParameters(jsonObject, 3, 90001,
							"/cs/videoChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在线 与 线上 的布局
	 */
	private void initLayoutOnline(){
		Log.d(TAG, "Constant.buyPrivilege() = " + Constant.buyPrivilege() + "  sp.getBoolean(Constant.LOGIN_STATION, false) = " + AppData.sp().getBoolean("login_station", false));
		// 全刷屏布局
		vedio_layout_relativelayout_online = (RelativeLayout) view.findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) view.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) view.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) view.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1f);

		iv_my_online_start = (ImageView) view.findViewById(R.id.iv_my_online_start);
		
		new SetLayoutMargin()
		.setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
		.setSize(iv_gruide_layout_online, 90, 90)
		.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
		.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
		.setSize(iv_my_online_start, 90, 90)
	
		;
		
		// CS_TYPE 0, or 1 or 2 with a privilege: the guide overlay is hidden and the start icon is
		// shown. 1 or 2 without a privilege: the full-screen guide shows the privilege prompt, and
		// tapping its image opens MyPrivilegeActivity. 3 hides both; other values leave them as
		// they are.
		switch (Constant.CS_TYPE) {
			case 0:
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
				break;
			case 1: 
			case 2: 
				if (!Constant.buyPrivilege()) {
					iv_my_online_start.setVisibility(View.GONE);
					vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
					iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
					tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
					iv_gruide_layout_online.setTag(GET_PRIVILEGE);
				} else if (Constant.buyPrivilege()){
					vedio_layout_relativelayout_online.setVisibility(View.GONE);
					iv_my_online_start.setVisibility(View.VISIBLE);
				}
				
				iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is set to GET_PRIVILEGE only in the branch without a privilege.
						int temp_tag = (Integer) v.getTag();
						if (GET_PRIVILEGE == temp_tag) {
							Intent buy_privilege_intent = new Intent(getActivity(), MyPrivilegeActivity.class);
							startActivity(buy_privilege_intent);
						} 
					}
				});
				break;
			case 3:
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				break;
			default:break;
			}
	}
	
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() 
	{

		@Override
		public void onPageScrolled(int position) 
		{
			// The position argument is ignored; the index is read from the banner itself, so the
			// caption and dots follow the page actually shown.
			currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();				
			if(pointViews!=null)
			{
				bannerCount = pointViews.length;
			}

			try
			{
				// Before the first parse ads is null, and an index beyond ads also throws; both
				// are caught and leave the caption and dots unchanged.
				JSONObject objAdsItem = ads.getJSONObject(currentScreen);
				if(objAdsItem!=null)
				{
					String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
					head_resoures_App_Banner_ScreenPoint_text.setText(s);				
					// Each pass marks the current dot as selected and any other dot as unselected,
					// so exactly one dot ends up selected.
					for (int i = 0; i < pointViews.length; i++) 
					{
						pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) 
						{
							pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				}
			}catch (Exception e)
			{						
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 列表加载更多
	 */
	@Override
	public void onLoad() 
	{
		// Same request as refresh; only the completion message differs.
		requestFun(1);
	}

	@Override
	public void onRefresh() 
	{
		requestFun(0);
	}

	/**
	 * 上部广告栏 条目 点击事件
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() 
	{
		@Override
		public void onClick(int position, View childview) 
		{
			// bl_flag blocks repeated clicks until a branch clears the block or onResume runs;
			// with an empty bannerList every click is ignored.
			if (bl_flag && bannerList.size() > 0) 
			{
				bl_flag = false;
				// 上传广告点击日志
				{
					// The click log is uploaded for every accepted click, before and independent
					// of any navigation.
					LogBean bean = new LogBean();
					bean.setAction(11);
					bean.setId(bannerList.get(position).id);
					bean.setScore(0);
					bean.setType(5);

					ADClickLogHttp.UploadLog(getActivity(), new Handler(), bean);
				}
				// 游戏
				if (bannerList.get(position).resTypeInt == 2) 
				{

					// Action 0 opens nothing and releases the guard at once.
					if (bannerList.get(position).actionInt == 0) // 非下载模块
					{
						bl_flag = true;
					} 
					else 
					{
						Intent gameIntent = new Intent(context,Detail_GameFragment.class);
						// Action 1 sends downFlag false and action 3 sends true; any other
						// non-zero action opens the screen without the ID and flag extras.
						if (bannerList.get(position).actionInt == 1) 
						{
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", false);
						} 
						else if (bannerList.get(position).actionInt == 3) 
						{
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", true);
						}
						startActivity(gameIntent);
					}
				}
				// 视频
				else if (bannerList.get(position).resTypeInt == 3) 
				{

					if (bannerList.get(position).actionInt == 0) 
					{
						bl_flag = true;
					} 
					else 
					{
						Intent vedioIntent = new Intent(context,Detail_VedioFragment.class);
						if (bannerList.get(position).actionInt == 1) 
						{
							vedioIntent.putExtra("ID",bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", false);
						} 
						else if (bannerList.get(position).actionInt == 2) 
						{
							vedioIntent.putExtra("ID",bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", true);
						}
						startActivity(vedioIntent);
					}
				}
				// 应用
				else if (bannerList.get(position).resTypeInt == 4) 
				{
					if (bannerList.get(position).actionInt == 0) 
					{
						bl_flag = true;
					} 
					else 
					{
						Intent appIntent = new Intent(context,Detail_AppFragment.class);
						if (bannerList.get(position).actionInt == 1) 
						{
							appIntent.putExtra("ID",bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", false);
						} 
						else if (bannerList.get(position).actionInt == 3) 
						{
							appIntent.putExtra("ID",bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", true);
						}
						startActivity(appIntent);
					}
				}
				// 网络链接
				else if (bannerList.get(position).resTypeInt == 5) 
				{
					if (bannerList.get(position).actionInt == 0) 
					{
						bl_flag = true;
					} 
					else if (bannerList.get(position).actionInt == 4)  // 1、微门户
					{
						if (bannerList.get(position).linkUriStr != null) 
						{
							Intent webviewIntent = new Intent(context,Detail_WebViewFragment.class);
							webviewIntent.putExtra("micro",resolveData.microPotalTitle);
							if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) 
							{
								webviewIntent.putExtra("weburl",bannerList.get(position).linkUriStr);
							} 
							else 
							{
								webviewIntent.putExtra("weburl",Constant.HOST_PIC+ bannerList.get(position).linkUriStr);
							}
							startActivity(webviewIntent);
						}
					} 
					else if (bannerList.get(position).actionInt == 5)  // 2、因特网
					{	
						if (bannerList.get(position).linkUriStr != null)
						{
							// In INTERNET_TYPE mode the link opens in the in-app video web view.
							// Otherwise the stock browser component is tried, then Chrome, then a
							// toast; startActivity throws when a component is missing, which moves
							// on to the next fallback.
							if (Constant.CS_TYPE==Constant.INTERNET_TYPE)
							{
								Intent intent = new Intent(context, Detail_Web_VideoViewFragment.class);
								intent.putExtra("weburl",bannerList.get(position).linkUriStr);
								context.startActivity(intent);
							}
							else
							{
								try
								{
									ComponentName componetName = new ComponentName("com.android.browser","com.android.browser.BrowserActivity");
									Intent intent = new Intent();
									intent.setComponent(componetName);
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
									intent.setData(content_url);
									startActivity(intent);
								} 
								catch (Exception e)
								{
									e.printStackTrace();
									try
									{
										ComponentName componetName = new ComponentName("com.android.chrome","com.google.android.apps.chrome.Main");
										Intent intent = new Intent();
										intent.setComponent(componetName);
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
										intent.setData(content_url);
										startActivity(intent);
									} 
									catch (Exception e1)
									{	
										e1.printStackTrace();
										Toast.makeText(context,R.string.not_find_brower, Toast.LENGTH_SHORT).show();
									}

								}

							}		
							
						}
					} 
					else if ( bannerList.get(position).actionInt == 6) // 3、跳转界面
					{
						try
						{
							// The link string is used as the intent action. When no activity
							// handles it, startActivity throws, the guard is released and a toast
							// is shown.
							Intent intent = new Intent(bannerList.get(position).linkUriStr);
							startActivity(intent);
						 }
						 catch (Exception e)
						 {
							 e.printStackTrace();
							 bl_flag = true;
							 ToastUtil.showToast(getActivity(),getResources().getString(R.string.find_not_app));
						 }						
					}
				} 
				else 
				{
					// Unknown resource types open nothing and release the guard.
					bl_flag = true;
				}
			}
		}
	};
	
	private View.OnClickListener imgbtnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			try
			{
				// The tag has the form typebig_typesamil_orderby_displayType_title, and "_" means
				// there is no target. For example, "3_12_1_2_News" opens
				// ResourcesShortVedioListFragment with typebig "3", typesamil "12", orderby "1"
				// and title "News". A title containing "_" passes only its first part.
				String tag = v.getTag().toString();	
				if(!"_".equals(tag))
				{
					if (ifMoreOnClick) 
					{
						// A static flag shared by every instance, reset in onResume, so only the
						// first tap opens a list until the fragment resumes.
						ifMoreOnClick = false;

						String[] strarr = tag.split("_");
						String typebig = strarr[0];
						String typesamil = strarr[1];
						String typeorderby = strarr[2];
						String displayType = strarr[3];
						String typeTitle = strarr[4];

						Intent intent = null;
						// displayType "1" opens the long video list and "2" opens the short video
						// list.
						if ("1".equals(displayType)) {
							intent = new Intent(context,ResourcesVedioListFragment.class);
						} else if ("2".equals(displayType)) {
							intent = new Intent(context,ResourcesShortVedioListFragment.class);
						}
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
				}	
			}
			catch (Exception e)
			{		
				e.printStackTrace();
			}
		}
	};
}
