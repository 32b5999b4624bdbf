/*
 * Displays the albums of one category as a pull-to-refresh waterfall of images. initData sets up
 * helpers and margins, then dataRequest posts the category string given to the constructor to the
 * album-list endpoint, along with the handler. The reply comes back to handleMessage as code 90001
 * with a "jsonStr" payload. getPictureChannel parses that payload and passes the image URLs and
 * the album array to MyScrollView1. Pulling up pages more images inside the scroll view, pulling
 * down repeats the request from index 0, and tapping an image opens the detail activity.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.ImageStyleDetailShowOneActvity1;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.MyScrollView1;
import com.norririx.Move_Android.customControls.PullToRefreshView1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
/** 
 * 进入图片首页的  瀑布流动画视图
 */
public class ImageStyleOfWaterfallFlowFragment1 extends BaseFragment implements IOnClickEvent, PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener {
	private final String TAG = "ImageStyleOfWaterfallFlowFragment";
	private PullToRefreshView1 mPullToRefreshView;//下拉视图
	private HttpHelp httphelp;// 进入网络操作所
	private MyScrollView1 scrollWaterfall;
	private DialogShow dialogShow;
	private String json = null;
	private JSONObject jsonobj = null;// json对象
	private int index = 0;// 请求的开始索引
	private int fetchSize = 1000000;// 请求的条数
	private TextView noMoreData;
	private String[] imageUrls = {};
	private FragmentActivity contextFragment = null;
	// 日志
	private CommonLog commonLog;// 日志对象
	private String isCategoryId;// 获取的是图片专辑还是图片频道
	private String isCategoryName;// 显示的名字图片专辑还是图片频道
	private String isShowType;// 图片显示的类型
	private JSONArray jsonresultIIArr;
	private View waterfallview;

	private int spacing5;
	private int spacing10;
	/**
	 * Chooses which refresh indicator HeaderOrFootHide closes after a successful load.
	 */
	private int action = -1;// 100 为头部下拉刷新，200 为尾部上拉加载
	/**
	 * Reset to true in onResume and when the purchase dialog is cancelled.
	 */
	private boolean enterFlag = true;//进入标识
	/**
	 * Runs on the thread that created the fragment, so the view updates below happen there and not
	 * on the request thread.
	 */
	private Handler handler = new Handler() {
		// 处理子线程给我们发送的消息。
		@Override
		public void handleMessage(Message msg) {
			// The reply body always travels in the "jsonStr" bundle entry, whatever the message
			// code.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog("CLN").e("resultStr " + resultStr);
			super.handleMessage(msg);
			switch (msg.what) {
			// 90001 is the code dataRequest passes with the request, so a successful album-list
			// reply lands here.
			case 90001:// 图片专辑列表请求成功
				getPictureChannel(resultStr);
				mPullToRefreshView.onFooterRefreshComplete();
				HeaderOrFootHide();
				break;
			case 90004:
			case 90006:
			// Each of these failure codes ends both refresh animations and shows the no-data text.
			case 10003: {// 请求失败
				requestFail();
				break;
			}
			}
		}
	};

	private void requestFail() {
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		noMoreData.setVisibility(View.VISIBLE);
		if (noMoreData != null && contextFragment.getResources() != null) {// 字符对象
			noMoreData.setText(contextFragment.getResources().getString(R.string.no_data1));
		}
	}

	// 默认的
	public ImageStyleOfWaterfallFlowFragment1() {
		super();
	}
	/**
	 * The string given here becomes both the "category" request value and isCategoryName; with the
	 * no-argument constructor json stays null and dataRequest sends nothing.
	 */
	public ImageStyleOfWaterfallFlowFragment1(String jsons) {
		super();
		this.json = jsons;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_waterfall, null);
		mPullToRefreshView = (PullToRefreshView1) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(DateHelp.getCurrentTime());
		noMoreData = (TextView) view.findViewById(R.id.image_waterfall_nomoredata);
		
		scrollWaterfall = (MyScrollView1) view.findViewById(R.id.my_scroll_view);
		scrollWaterfall.setIOnClickEvent(this);
		// Lets the scroll view show or hide the no-data text itself when it runs out of images.
		scrollWaterfall.noMoreDataTxt = noMoreData;
		waterfallview = view.findViewById(R.id.waterfall_view);
		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		try {
			this.contextFragment = contextFragment;
			httphelp = new HttpHelp(contextFragment);
			dialogShow = new DialogShow(contextFragment);
			commonLog = LogFactory.createLog(TAG);

			spacing5 = UIHelper.resolutionRatioConversion(contextFragment, 5);
			spacing10 = UnitConversionUtil.getSizewithpx(20);

			// Both side margins of the scroll view use spacing10, so the waterfall is inset
			// equally on the left and right.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(spacing10, 0, spacing10, 0);
			scrollWaterfall.setLayoutParams(ll);

			// waterfallview gets the same width as the margin and the full parent height.
			LinearLayout.LayoutParams llview = new LinearLayout.LayoutParams(spacing10, LinearLayout.LayoutParams.MATCH_PARENT);
			waterfallview.setLayoutParams(llview);

			// Gives the pull-to-refresh view a direct reference back to this fragment.
			mPullToRefreshView.fragment1 = this;
			isCategoryName = json;
			
			// Marking the first load as a header refresh makes HeaderOrFootHide close the header
			// indicator once data arrives.
			action = 100;
			dataRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 如果购买授权过期了或者是没有登录
	private AlertDialog needBuyDialog = null;

	/**
	 * Keeps the dialog in needBuyDialog so both listeners below can dismiss it.
	 */
	private void dialogNeedBuyPicture(View.OnClickListener onClick, View.OnClickListener onCancleClickListener) {
		needBuyDialog = dialogShow.noTitleConfirmStyleDailogs(
				getResources().getString(R.string.picture_need_buy_flag),
				onClick, onCancleClickListener);
	}

	/**
	 * The confirm action closes the purchase dialog and opens MyPrivilegeActivity; any exception
	 * is printed instead of being thrown.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				needBuyDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPrivilegeActivity.class);
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener onCancleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (needBuyDialog != null) {
				needBuyDialog.dismiss();
			}
			enterFlag = true;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the destroy on to the scroll view so it can release its own resources.
		scrollWaterfall.onDestroy();
	}

	@Override
	public void onResume() {
		enterFlag = true;
		super.onResume();
	}

	@Override
	public void ClikcEventDeal(View view) {
		// Rapid repeat taps and null views are ignored, so only one detail screen opens.
		if (CommonUtils.isFastDoubleClick() || view == null) {
			return;
		}
		
		// The tag holds id_names_name joined by underscores. For example, "12_abc_Sunset" gives
		// ids "12", names "abc" and name "Sunset". A tag of "__" marks an item with no data.
		String clickData = view.getTag(R.string.image_data).toString();
		if("__".equals(clickData)){
			return;
		}
		// Missing parts leave their defaults as empty strings, so short tags still launch the
		// detail screen.
		String[] arr = clickData.split("_");
		String ids = "";
		String names = "";
		String name = "";
		if(arr.length > 0){
			ids = arr[0];
		}
		if(arr.length > 1){
			names = arr[1];
		}
		if(arr.length > 2){
			name = arr[2];
		}
		
		Intent intent = new Intent(getActivity(), ImageStyleDetailShowOneActvity1.class);
		intent.putExtra("albumId", ids);
		intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
		intent.putExtra("name", name);
		// The detail screen receives, as a JSON string, only the albums the waterfall has loaded
		// so far.
		intent.putExtra("parentData", getDetailShowDataByPage().toString());
		LogFactory.createLog("mpk").e("ClikcEventDeal---图片点击");
		getActivity().startActivity(intent);
	}

	/** 跳转过来给的数据内容，获取key值对象跳转**/
	public JSONArray getDetailShowDataByPage() {
		JSONArray isArr = new JSONArray();
		try {
			// Copies the first getLoadingCount() albums in order. If no list has arrived yet, the
			// exception is caught and an empty array is returned.
			if(jsonresultIIArr.length() > 0){
				int pageCount = scrollWaterfall.getLoadingCount();
				for (int i = 0; i < pageCount; i++) {
					isArr.put(jsonresultIIArr.getJSONObject(i));
				}	
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isArr;
	}

	private void dataRequest() {
		try {
			
			// A request is made only when a category string was supplied.
			if (json != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("category", json);// 存储数据json
				// index and fetchSize together choose the window: start at index and return up to
				// fetchSize rows.
				jsonObject.put("startIndex", index);// 开始的索引
				jsonObject.put("rowNum", fetchSize);// 获取的索引数量
				LogFactory.createLog("lnj").e("category  "+json);
				AsyncTaskHttpRequest asynctaskHttp = new AsyncTaskHttpRequest(
						this,
						handler,
						GsonUtil.bean2json(GsonUtil
								.asyncTaskJsonObjectParameters(jsonObject,
										3,
										90001,
										"/manager/getAlbumList")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPictureChannel(String getPictureChannelStr) {
		try {
			JSONObject json = new JSONObject(getPictureChannelStr);
			LogFactory.createLog("lnj").e("json"+json);
			// The albums are read from result.albums. A missing "result" object raises an
			// exception that is not a JSONException.
			jsonresultIIArr = json.optJSONObject("result").getJSONArray("albums");
			if (jsonresultIIArr.length() > 0) {
				LogFactory.createLog("mpk").e("jsonresultIIArr.length()"+jsonresultIIArr.length());
				// The array has one slot per album. Albums with an empty "img" object leave their
				// slot null.
				imageUrls = new String[jsonresultIIArr.length()];
				for (int i = 0; i < jsonresultIIArr.length(); i++) {
					JSONObject arr = jsonresultIIArr.getJSONObject(i).getJSONObject("img");
					if (arr.length() > 0) {
						String imageurl = arr.optString("url");
						String itemheight = arr.optString("height");
						imageUrls[i] = imageurl;// 链接
					}
				}
			   // The URLs and the full album array go to the scroll view together, so a URL's
			   // position matches its album's index.
			   scrollWaterfall.loadMoreImages(imageUrls,jsonresultIIArr);// json获取的数据
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		// Loads further images from data already fetched, without a new network request.
		scrollWaterfall.loadMoreImages();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/** 下拉刷新 **/
	@Override
	public void onHeaderRefresh(PullToRefreshView1 view) {
		// 当视图可以刷新数据 再次重新网络拿数据
		action = 100;
		// Restarting at 0 reloads the list from the beginning rather than appending to it.
		index = 0;
		fetchSize = 100000;
		dataRequest();
	}

	/** 头部下来刷新消息时效，关闭所有头部刷新视图***/
	public void HeaderOrFootHide() {
		// Closes only the indicator that matches the current action. Any other value leaves both
		// indicators as they are.
		switch (action) {
		case 100: // 头部下拉刷新
			// Sets the "updated at" label with the current time before closing the header.
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ DateHelp.getCurrentTime());
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 200: // 尾部上拉加载
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}
	
	public boolean ifMoreDataFun() {
		// Reports, from the scroll view's own state, whether more images can still be shown.
		return scrollWaterfall.ifMoreDataFunc();
	}	

}
