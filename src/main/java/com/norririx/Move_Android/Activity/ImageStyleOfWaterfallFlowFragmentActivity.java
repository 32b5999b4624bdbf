/*
 * Shows one column of picture albums for a category and opens an album's detail screen when an
 * item is tapped. The category id, name and show type come from the JSONObject given to the
 * constructor; initData reads them and dataRequest sends one request, whose reply reaches the
 * handler. On the success code the handler parses the album list, builds one image URL per album
 * and hands both to MyScrollView; the failure codes show the no-data text. Pulling down sends the
 * request again from index 0, while pulling up only asks the scroll view for more of the list it
 * already holds. Taps pass through enterFlag and a purchase check before the detail screen opens.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.Model.ModelOfWaterfallFlowRequest;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.MyScrollView;
import com.norririx.Move_Android.customControls.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述/一栏的瀑布流</br>
 */
@SuppressLint("ValidFragment")
public class ImageStyleOfWaterfallFlowFragmentActivity extends BaseUmengCountFragmentActivity implements IOnClickEvent,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = "ImageStyleOfWaterfallFlowFragment";//类名
	private CommonLog commonLog;//log
	private MyScrollView scrollWaterfall;//拉伸view
	private DialogShow dialogShow;
	private HttpHelp httphelp;
	/**
	 * json is set only by the one-argument constructor; with the no-argument constructor it stays
	 * null and no list request is made.
	 */
	private JSONObject json = null , jsonobj = null;
	private String isCategoryId , isCategoryName; //分类ID，分类名称
	private String isShowType; //PICTURE(图片) | LAYOUT(排版)
	private int spacing5;
	private int spacing10;
	/**
	 * index and fetchSize are the offset and count put into the request; only a pull-down sets
	 * them, back to 0 and 1000000.
	 */
	private int index = 0,fetchSize = 1000000;
	private JSONArray jsonresultIIArr ;
	private View waterfallview;//单边控制水波边的view
	/**
	 * One slot per album in the last result; a slot stays null when that album's imgs array is
	 * empty.
	 */
	private String[] imageUrls = new String[0];// 图片路径
	private FragmentActivity contextFragment = null;//传递过来的context
	/**
	 * Set to 100 before each request so HeaderOrFootHide closes the header indicator when the
	 * reply arrives.
	 */
	private int action = -1;//100:下拉刷新，200：上拉刷新
	private PullToRefreshView mPullToRefreshView;//下拉和上拉出来的view
	private TextView noMoreData;//没有更多的数据
	/**
	 * Cleared on the first tap. onResume and the cancel button of the purchase dialog set it
	 * again, so taps made before either of those are ignored.
	 */
	private boolean enterFlag = true;// 防止快速点击
	
	public ImageStyleOfWaterfallFlowFragmentActivity(JSONObject jsons) {
		json = jsons;
	}
	
	public ImageStyleOfWaterfallFlowFragmentActivity() {
	}
	
	/**
	 * Used for reply codes 90004, 90006 and 10003. It closes both refresh indicators so neither
	 * spinner stays open, then shows the no-data text.
	 */
	private void requestFail(){
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		noMoreData.setVisibility(View.VISIBLE);
		if(noMoreData != null && getResources() != null){
			noMoreData.setText(getResources().getString(R.string.no_data1));
		}
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android framework requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_waterfall);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(DateHelp.getCurrentTime());
		
		noMoreData = (TextView) findViewById(R.id.image_waterfall_nomoredata);
		scrollWaterfall = (MyScrollView) findViewById(R.id.my_scroll_view);
		scrollWaterfall.setIOnClickEvent(this);  // 设置点节接口
		scrollWaterfall.noMoreDataTxt = noMoreData; // 设置没有更多数据txt
		waterfallview = (View) this.findViewById(R.id.waterfall_view);
		
		// initData is given this activity as its context.
		initData(this);
	}
	
	public void initData(FragmentActivity context) {
		try {
			contextFragment = context;
			
			httphelp = new HttpHelp(contextFragment);
			dialogShow = new DialogShow(contextFragment);
			commonLog = LogFactory.createLog(TAG);
			spacing5 = UIHelper.resolutionRatioConversion(context, 5);// 间隔
			// 720/36 is 20, so spacing10 is the converted size of 20. It sets the scroll view's
			// left and right margins and the width of waterfallview.
			spacing10 = UnitConversionUtil.getSizewithpx(720/36);// 间隔
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.setMargins(spacing10, 0, spacing10, 0);
			scrollWaterfall.setLayoutParams(ll);
			
			LinearLayout.LayoutParams llview= new LinearLayout.LayoutParams(spacing10, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			waterfallview.setLayoutParams(llview);
			
			mPullToRefreshView.fragment.fragmentActivity = this;
			// A missing key or the literal string "null" gives "", so {"categoryId":"null"} sends
			// an empty category id.
			isCategoryId = (json.has("categoryId") && !"null".equals(json.getString("categoryId")))?json.getString("categoryId"):"";
			isCategoryName =(json.has("categoryName") && !"null".equals(json.getString("categoryName")))?json.getString("categoryName"): "";
			isShowType =(json.has("showType") && !"null".equals(json.getString("showType")))?json.getString("showType"):"";
			// The first load is treated like a pull-down, so its reply closes the header
			// indicator.
			action = 100;
			dataRequest();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 弹出需要去购买的对话框
	 * @param onClick 购买
	 * @param onCancleClickListener 取消
	 */
	private void dialogNeedBuyPicture(View.OnClickListener onClick ,View.OnClickListener onCancleClickListener ){
		// The dialog is kept in needBuyDialog so both button listeners can dismiss it.
		needBuyDialog =  dialogShow.noTitleConfirmStyleDailogs(getResources().getString(R.string.picture_need_buy_flag), onClick,onCancleClickListener);
	}
	
	
	/**
	 * 类描述：请求数据</br>
	 */
	private void dataRequest(){
		try{
			if(json!=null){
				ModelOfWaterfallFlowRequest mwfr = new ModelOfWaterfallFlowRequest(isCategoryId,null,index,fetchSize,isShowType);
				// The model is wrapped with 5, 90001 and the service path. 90001 is also the code
				// the handler treats as a successful reply.
				new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(GsonUtil.bean2jsonObject(mwfr), 5, 90001, "/cs/findPictureAlbums")));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every reply carries its body under "jsonStr"; the failure cases read it but do not
			// use it.
			String resultStr = msg.getData().getString("jsonStr");
	    	LogFactory.createLog("isow").e("resultStr "+resultStr);
			super.handleMessage(msg);
			switch (msg.what) {
				// The new list is rendered first, then the indicator matching action is closed.
				case 90001:
					getPictureChannel(resultStr);
					HeaderOrFootHide();
					break;
				case 90004:
					requestFail();
					break;
				case 90006:
					requestFail();
					break;
					
				case 10003:
					requestFail();
					break;
				default:
					break;
			}
		}
	};
	
	private AlertDialog needBuyDialog = null;
	/**
	 * 购买
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// enterFlag stays false here and is set again by onResume when the user comes back
				// from the privileges screen.
				needBuyDialog.dismiss();
				
				Intent intent = new Intent();
				intent.setClass(ImageStyleOfWaterfallFlowFragmentActivity.this, MyPrivilegeActivity.class);
				startActivity(intent);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * 取消购买
	 */
	private View.OnClickListener onCancleClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(needBuyDialog != null){
				needBuyDialog.dismiss();
			}
			// Cancelling re-enables taps, since the screen stays in front and onResume will not
			// run.
			enterFlag = true;
		}

	};
	
	
	/**
	 *详情的点击事件
	 */
	@Override
	public void ClikcEventDeal(View view) {
		if(enterFlag){
			enterFlag = false;
			// The purchase dialog is shown unless PICTURE_IS_BUY is 1 or CS_TYPE equals
			// INTERNET_TYPE.
			if(Constant.PICTURE_IS_BUY != 1 && Constant.CS_TYPE != Constant.INTERNET_TYPE){
				dialogNeedBuyPicture(onClickListener , onCancleClickListener);
			}else{
				if (null != view) {
					// The tag has the form id_type_name, and "__" marks an item with no data. For
					// "12_a_Sea", ids is "12" and name is "Sea". For "12", name stays "".
					String clickData = view.getTag(R.string.image_data).toString();
					if(!"__".equals(clickData)){
						String[] arr = clickData.split("_");
						String ids = "" , imageType , name ="";
						if(arr.length > 0){
							ids = arr[0];
						}
						if(arr.length > 1){
							imageType = arr[1];
						}
						if(arr.length > 2){
							name = arr[2];
						}
						Intent intent = new Intent(ImageStyleOfWaterfallFlowFragmentActivity.this, ImageStyleDetailShowOneActvity.class);
						intent.putExtra("albumId", ids);
						intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
						intent.putExtra("name", name);
						// The detail screen gets only the albums the scroll view has loaded so
						// far, not the whole result.
						intent.putExtra("parentData", getDetailShowDataByPage().toString());
						startActivity(intent);
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		enterFlag = true;// 防止快速点击
		super.onResume();
	}
	
	public JSONArray getDetailShowDataByPage(){
		JSONArray isArr = new JSONArray();
		try{
			// Copies the first getLoadingCount() albums in their original order; if 3 of 10 are
			// loaded, entries 0 to 2 are sent.
			if(jsonresultIIArr.length() > 0){
				int pageCount = scrollWaterfall.getLoadingCount();// 显示出来的当前要渲染的Array
				for(int i = 0 ; i < pageCount ; i++ ){
					isArr.put(jsonresultIIArr.getJSONObject(i));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isArr;	
	}
	
	/**
	 * 类描述：渲染图片</br>
	 */
	public void getPictureChannel(String getPictureChannelStr){
		try {
			// Expects {"result":[{"imgs":[{"imageUrl":…,"height":…}]}]}. A JSONException anywhere,
			// such as a first image without height, stops the whole render.
			jsonresultIIArr = new JSONObject(getPictureChannelStr).getJSONArray("result") ;
			// An empty result leaves imageUrls and the scroll view as they were.
			if(jsonresultIIArr.length() > 0){
				imageUrls = new String[jsonresultIIArr.length()];
				String imageurl;JSONArray arr;
					for(int i = 0 ; i < jsonresultIIArr.length(); i++){
						arr = jsonresultIIArr.getJSONObject(i).getJSONArray("imgs");
						if(arr.length() > 0){
							imageurl = arr.getJSONObject(0).getString("imageUrl");
							arr.getJSONObject(0).getString("height");
							// Only the first image of each album is used, prefixed with
							// Constant.HOST_PIC.
							imageUrls[i] = Constant.HOST_PIC + imageurl;
						}
					}
					scrollWaterfall.loadMoreImages(imageUrls,jsonresultIIArr);
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		scrollWaterfall.onDestroy();
	}
	
	/**
	 * 上拉属性
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No request is sent; the scroll view loads more from the list it already holds, and the
		// footer indicator is closed straight away.
		scrollWaterfall.loadMoreImages();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 下拉属性
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts again from offset 0, and the reply's list is passed to the scroll view once more.
		action = 100;
		index = 0;
		fetchSize = 1000000;
		dataRequest();
	}
	
	
	/**
	 * 回来状态
	 */
	public void HeaderOrFootHide(){
		switch (action) {
		case 100:
			// The first call labels the header with the update time; the second closes it without
			// an argument.
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"+DateHelp.getCurrentTime());
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 200:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	
	public boolean ifMoreDataFun(){
		return scrollWaterfall.ifMoreDataFunc();
	}
}
