/*
 * Shows a list of products under a one-image banner header, loads it from "/cs/findProduct" each
 * time the screen resumes, and submits an order to "/cs/createOrder" when a row's click event
 * fires. Two handlers split the replies. handler fills the adapter or swaps in the failure page.
 * handler1 reacts to the order result by showing the server's message or by opening the order
 * history. Both handlers dismiss the shared dialog field, which getData and the row click replace.
 * The failure page's retry button rebuilds the layout through initViews and initEvents, then
 * reattaches the same adapter.
 */
package com.norririx.Move_Android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.MyPrivilegeAdpater;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FindOrderStatusService;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.ClickIntervalUtil;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogUtil;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.TestLog;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.View.InitializePageFailed;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrivilegeActivity extends BaseUmengCountActivity {

	// 标题栏中的返回键
	private LinearLayout title_Back_Image_lin;
	// 标题栏中的title
	private TextView title_Back_title;
	/** 底部历史中奖纪录 LinearLayout布局 */
	private LinearLayout queryOrderHistory_ll;
	/** 头部BannerLayout 布局 */
	private View headView;
	/** BannerLayout控键 */
	private BannerLayout bl;
	/**
	 * Header container around the banner; initMargin gives it a height of 200 through
	 * SetLayoutMargin.
	 */
	private LinearLayout bl_layout;
	/** ListView控键*/
	private ListView listview;
	/** ListView 数据适配器*/
	private MyPrivilegeAdpater adapter;
	/** 页面异常View */
	private InitializePageFailed failedView;
	/** 弹出框 */
	private CustomDialog dialog;
	
	/** blayout初始化高度 */
	private int blheight = 0;

	/** 屏幕的宽度 */
	private int width = 0;

	/** 屏幕的高度 */
	private int height;
	
	private View line_hori_view;
	
	/**
	 * Written only by handler on a 90006 product reply, with System.currentTimeMillis().
	 */
	private long oldDate = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局文件
		setContentView(R.layout.activity_my_privilege_layout);
		// 屏幕高度与宽度
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		// Scales the banner height to the screen width at a 720:406 ratio. A 720-pixel-wide screen
		// gives 406, and a 1080-pixel one gives 1080*406/720 = 609, with integer division dropping
		// any remainder.
		blheight = display.getWidth() * 406 / 720;
		//初始化异常页面
		failedView = new InitializePageFailed();
		// The failure page's button calls back into clickListener, whose
		// request_data_failed_imabtn case rebuilds the page and loads again.
		failedView.setIvFaileClick(clickListener);
		// 各项控键初始化
		initViews();
		// 控键事件初始化
		initEvents();
		// Runs after initViews because it sizes bl_layout and queryOrderHistory_ll, which
		// initViews looks up.
		initMargin();
		//数据适配器
		adapter = new MyPrivilegeAdpater(this, null);
        // The adapter starts with a null list and gets rows only when handler receives a 90001
        // product reply; row clicks come back through clickEvent.
        adapter.setOnClick(clickEvent);
        // setAdapter comes after initViews has added the header view, because ListView on older
        // Android releases rejects addHeaderView once an adapter is set.
        listview.setAdapter(adapter);

		// getData passes this field to DialogUtil.dismissDialog before showing a new dialog, so it
		// starts as null.
		dialog = null;
	}
	
	/**设置头部blayout图片的大小*/
	private void initMargin(){
		
		// The banner header gets height 200 and the order-history bar gets 90; setHeight returns
		// the helper, so the calls chain.
		new SetLayoutMargin().setHeight(bl_layout, 200).setHeight(queryOrderHistory_ll, 90);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Clears the click-interval records on every return to the screen, so records from before
		// do not carry over to the gate in clickListener.
		ClickIntervalUtil.getInstance().cleanHashMap();

		/**
		 * 加载市场信息
		 */
		
		getData();
	
		if (!bl.isScrolling()){
		}
		
		// Starts FindOrderStatusService with action "find_order" on every resume; handler1 sends
		// the same intent after a successful order.
		Intent intent = new Intent();
		intent.setAction("find_order");
		intent.setClass(MyPrivilegeActivity.this, FindOrderStatusService.class);
		startService(intent);

	}
	
	public void getData(){
		// Closes any dialog still showing before opening a new one, since the field holds one
		// reference and a repeated resume or retry would otherwise lose the older dialog.
		DialogUtil.dismissDialog(dialog);
		dialog = DialogUtil.showProgressDialog(MyPrivilegeActivity.this,
				getString(R.string.loading2));
		// The product query sends no fields of its own. The empty object is wrapped with 3, 90001
		// and the path, and handler, passed to the request, reads the reply's "jsonStr".
		JSONObject jsonObj = new JSONObject();
		AsyncTaskHttpRequest atAsyncTaskHttpRequest = new AsyncTaskHttpRequest(
				MyPrivilegeActivity.this, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 3, 90001,
						"/cs/findProduct")));
	}

	/**
	 * 控件事件初始化
	 */
	private void initEvents() {
		// 设置标题
		title_Back_title
				.setText(getResources().getString(R.string.MyPrivilege));
		// 为BannerLayout添加滑动监听
		bl.setOnScrollListener(bannerScrollLinstener);
		// 停止BannerLayout滑动
		bl.stopScroll();
		// 为BannerLayout添加单击监听
		bl.setOnItemClickListener(blItemClickListener);
		// 为查询订单历史纪录添加监听
		queryOrderHistory_ll.setOnClickListener(clickListener);
		// 为标题栏中的返回添加监听
		title_Back_Image_lin.setOnClickListener(clickListener);
		// 初始化BannerLayout 图片
		ImageView blImage = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.image_view, null);
		// 往BannerLayout添加图片
		bl.addView(blImage);
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		// 标题栏中的返回键
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		// 标题栏中的title
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		// 页面中列表
		listview = (ListView) findViewById(R.id.commodity_style_listview);
		// 底部历史中奖纪录 LinearLayout布局
		queryOrderHistory_ll = (LinearLayout) findViewById(R.id.QueryOrderHistory_ll);
		
		// 加载头部的布局文件
		headView = LayoutInflater.from(this).inflate(
				R.layout.listview_headview_my_privilege_layout, null);
		// 为listview添加头部
		listview.addHeaderView(headView);
		// 获取头部的blayout控键
		bl = (BannerLayout) headView.findViewById(R.id.resoures_Game_Banner);
		// 获取头部的blayout图片布局-layout.
		bl_layout = (LinearLayout) headView.findViewById(R.id.bl_layout);

	}

	/** 标题栏  返回键、底部  查询订单历史纪录 的按钮监听 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		// Dispatches on view id because this one listener serves the order-history bar, the title
		// back button and the failure page's retry button.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.QueryOrderHistory_ll:
				// isClickAbleByFlag gates repeated taps on the same view before
				// QueryOrderHistoryActivity is opened.
				if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
					Intent intent = new Intent();
					intent.setClass(MyPrivilegeActivity.this,
							QueryOrderHistoryActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.ll_person_center_title_back:
				finish();
				break;
			case R.id.request_data_failed_imabtn:
                // Retry reinflates the whole layout. initViews must run again so every field, and
                // a new ListView with a fresh header, points at the new views before events and
                // the adapter are attached.
                setContentView(R.layout.activity_my_privilege_layout);
                initViews();
                initEvents();
                getData();
                // The same adapter is reused, so any product list it already holds shows again
                // while getData refreshes it.
                listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * BannerLayout 单击监听
	 */
	BannerLayout.OnItemClickListener blItemClickListener = new BannerLayout.OnItemClickListener() {

		@Override
		public void onClick(int index, View child) {
		}
	};
	
	/**列表项点击，提交订单*/
    IOnClickEvent clickEvent = new IOnClickEvent() {
        
        @Override
        public void ClikcEventDeal(View view) {
            // The clicked view's tag is cast to ProductsBean; only its service id goes into the
            // order request.
            ProductsBean bean = (ProductsBean)view.getTag();
            // This dialog stays until handler1 dismisses it after the order reply, whatever the
            // code.
            dialog = DialogUtil.showProgressDialog(MyPrivilegeActivity.this, getString(R.string.loading2));
            submitThread(bean);
        }
    };
    
    /**
     * Receives replies to the "/cs/createOrder" request sent by submitThread; product list replies
     * go to handler instead.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            String resultStr = data.getString("jsonStr");
            // 90001 is a created order, 90004 an order the server refused and 90006 a failed request.
            // resultStr is null when the response had no "jsonStr"; the null check below then
            // shows the connection-failure message.
            TestLog.i("submitOrder--", resultStr);
            switch (msg.what) {
            case 90001:
                try {
                    JSONObject result = null;
                    if (resultStr != null) {
                        result = new JSONObject(resultStr);
                        // Error codes 10014, 10017 and 10018 show the server's errorMessage. Any
                        // other 90001 reply is a successful order.
                        if (result.getInt("errorCode") == 10014
                                || result.getInt("errorCode") == 10017
                                || result.getInt("errorCode") == 10018) {
                            Toast.makeText(MyPrivilegeActivity.this, result.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        } else {
                            // On success the order-status service is started again and the order
                            // history opens.
                            Intent intent = new Intent();
                            intent.setAction("find_order");
                            intent.setClass(MyPrivilegeActivity.this, FindOrderStatusService.class);
                            startService(intent);
                            Intent intent2 = new Intent();
                            intent2.setClass(MyPrivilegeActivity.this, QueryOrderHistoryActivity.class);
                            startActivity(intent2);
                        }
                    } else {
                        Toast.makeText(MyPrivilegeActivity.this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 90004:
                try {
                    if (resultStr != null) {
                        JSONObject result = new JSONObject(resultStr);
                        if (result.getInt("errorCode") == 10014
                                || result.getInt("errorCode") == 10017
                                || result.getInt("errorCode") == 10018) {
                            Toast.makeText(MyPrivilegeActivity.this, result.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        } else {
                            // A 90004 reply with any other error code shows the generic
                            // submit-failure text instead of the server's message.
                            Toast.makeText(MyPrivilegeActivity.this, getString(R.string.submitfail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                    	ToastUtil.showToast(MyPrivilegeActivity.this, getString(R.string.connect_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 90006:
            	ToastUtil.showToast(MyPrivilegeActivity.this, getString(R.string.connect_fail));
                break;
            }
            // Sits after the switch so the dialog closes for every code, including ones not
            // listed.
            DialogUtil.dismissDialog(dialog);

        }
    };

	/**
	 * Receives the product list reply from getData.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			String resultStr = data.getString("jsonStr");
			TestLog.i("orderstatus11--", resultStr);
			switch (msg.what) {
			// A refused request, a failed request and code 10003 all replace the content with the
			// failure page, whose retry button leads back to clickListener.
			case 90004:
				failedView.initializePageFailed(MyPrivilegeActivity.this);
				break;
			case 90006:
				failedView.initializePageFailed(MyPrivilegeActivity.this);
				oldDate = System.currentTimeMillis();
				break;
			case 90001:
				try {
					// The reply holds the product array under "result". Gson turns it into a list
					// of ProductsBean through a TypeToken, because a generic List<ProductsBean>
					// class literal can't be written in Java.
					JSONObject json = new JSONObject(resultStr);
					String jsonData = json.getString("result");
					if (jsonData != null) {
						Type type = new TypeToken<List<ProductsBean>>() {
						}.getType();
						ArrayList<ProductsBean> list = (ArrayList<ProductsBean>) GsonUtil
								.json2beans(jsonData, type);
						// The new list goes to the adapter, then notifyDataSetChanged redraws the
						// rows below the header.
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 10003:
				failedView.initializePageFailed(MyPrivilegeActivity.this);
				break;
			}
			// Closes the dialog opened by getData for every code, including unlisted ones.
			DialogUtil.dismissDialog(dialog);
		}

	};
	

    
    /**
     * Builds the order request from the bean's serviceId and hands it, with 5, 90001 and the path,
     * to AsyncTaskHttpRequest with handler1 as the reply target. If put throws, the exception is
     * only printed and no request is built.
     */
    private void submitThread(final ProductsBean bean) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("serviceId", bean.getServiceId());
            AsyncTaskHttpRequest atAsyncTaskHttpRequest = new AsyncTaskHttpRequest(MyPrivilegeActivity.this, handler1, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 5,
                    90001, "/cs/createOrder")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * BannerLayout 滑动监听
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int i) {

		}
	};

}
