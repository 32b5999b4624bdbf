/*
 * Runs a download screen embedded in a parent activity: a three-tab host for video, game and app
 * lists sits above a personal panel with user info, logout, an online-guide banner and item rows.
 * onResume refreshes the views for Constant.CS_TYPE and the login state, then AsyncIntegralConvert
 * fetches the points-per-packet rate. Its success posts message 104, so mHandler starts
 * AsyncIntegralFirstConvertTime, which loads remaining and used traffic. The convert dialog bounds
 * the packet count by available points before AsyncIntegralConvertTime posts it. Error code 10003
 * runs AsyncLogin, which saves a new ticket and restarts the rate fetch.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.Register;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Service.FindOrderStatusService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.ClickIntervalUtil;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.DialogUtil;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.TestLog;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.MyScrollView2;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理View实现
 */
public class DownloadFragment extends TabActivity implements OnClickListener{
	
	private final String TAG = DownloadFragment.class.getSimpleName();
	
	private static final int START_ONLINE = 0x03;
	/**
	 * Index of the tab that was current when the delete toggle was last tapped. It is public and
	 * static, so it outlives this instance and can be read without a reference to it.
	 */
	public static int tabId = 0;
	/**
	 * Per-tab delete-mode flags for tab indexes 0 to 2. The toggle flips the flag of the current
	 * tab, and tab changes pick the delete button image from it. onDestroy resets all three to
	 * false.
	 */
	public static boolean tab0Flag = false , tab1Flag = false , tab2Flag = false;
	/**
	 * Set back to true when the one-button notice is dismissed through onClickListener.
	 */
	public static boolean showDialogFlag = true;
	private TabHost mTabHost;
	private ImageView showDelectBtn;
	private Context context;
	private LinearLayout titleLinearLayout;
	private TextView tab0Text , tab1Text , tab2Text;
	private ImageView popDown;
	private PopupWindow popupWindow;

	private Timer timer;
	
	private MyScrollView2 myScrollView2; 
	private LayoutInflater mInflater;
	private LinearLayout top2_layout;
	
	private  TextView UserID,RegistTime,SystemVersion;
	private TextView keyongjifen,surf_time,cutFlowMeter,loiterNetTime;
	private Button integralConvertSurfBtn;
	
	private LinearLayout person_center1;
	private LinearLayout person_center2;
	private LinearLayout person_center3;
	private Button gotoScaneWifiBtn;
	
	private TextView tv_base_title_layout_title;
	private LinearLayout ll_person_center_title_back;
	
	private TextView nike_name_tv;
	private ImageView personal_img_iv;
	private Register register;
	/**
	 * Handler消息处理
	 */
	private static final int GET_PRIVILEGE = 0x1;
	/**
	 * Receives replies of requests started through getAllDataAndShowUI, with the reply text under
	 * the "jsonStr" key of the message data. Every message, whatever its what code, re-arms the
	 * logout tap guard and closes the logout progress dialog before the switch runs.
	 */
	Handler	netHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			String resultStr = msg.getData().getString("jsonStr");

			LogFactory.createLog(TAG).d( "msg.what = " + msg.what) ;
			LogFactory.createLog(TAG).d( "resultStr = " + resultStr) ;
			
			dialogShowFlag = true;
			if(progressDialog != null){
				DialogUtil.dismissDialog(progressDialog);
			}
			switch (msg.what) {
		
				// Codes 10003 and 90001 are only logged here.
				case 10003:
					LogFactory.createLog(TAG).d( "Constant.GET_DATA.result = " + resultStr) ;
					break;
				case 90001:
					LogFactory.createLog(TAG).d( "Constant.GET_DATA.result = " + resultStr) ;
					break;
				// 90008 is the reply code the logout button passes. It clears the bound mobile and
				// sets login_station to false, then redraws the user panel and the online banner
				// so the logged-out state shows. The case falls through into default, which only
				// breaks.
				case 90008:
					AppData.editor = AppData.sp().edit();
					// The preferences are written only once onCreate has created mInflater.
					if(AppData.editor != null && mInflater != null){
						AppData.editor.putString("bindMobile", "");
						AppData.editor.putBoolean("login_station", false);
						AppData.editor.commit();
						
					}
					initUserInfo_logout();
					initLayoutOnline();
				default:
					break;
			}
		}
	};
	
	/**
	 * 单击事件监听器
	 */
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Finishes this activity when the title back area is tapped; other ids are ignored.
			switch (v.getId()) {
			case R.id.title_Back_Image_lin:
				DownloadFragment.this.finish();
				break;

			default:
				break;
			}
		}
	};
    
	private boolean dialog_show = false;
	private LinearLayout jifenhuangliuliang_ll;
	private TextView tv_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private ImageView iv_my_online_start;
	private RelativeLayout my_layout_relativelayout_online;
	private RelativeLayout rl_gruide_layout_online;
    /**
     * Sets up views in a fixed order: the tab host first, then the private findViewById() overload
     * that caches the panel views, then visibility, item rows and sizes. Those later steps read
     * the cached fields, so they must follow it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature was requested just above, and Android only accepts that before the
		// content view is set.
		setContentView(R.layout.downloadfragment_layout);
		dialog_show = false;
		// getParent() returns the enclosing activity. The inflater, HttpHelp, dialogs and the
		// progress dialog all use it, so this screen relies on being embedded in a parent
		// activity, where getParent() is not null.
		context= DownloadFragment.this.getParent();
		httpHelp = new HttpHelp(context);
		
		mInflater =LayoutInflater.from(context);
		
		dialogShow = new DialogShow(this);
		findTabView();
		
		// Calls the private no-argument overload, not Activity.findViewById(int). It fills the
		// fields that initEvents, creatCenterView and initMargin read.
		findViewById();
		initEvents();
		creatCenterView();
		initMargin();
		// This spinner is shared by the convert, login and register tasks, and each of them
		// dismisses it on its own paths.
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		resolveData = new ResolveData();
		setViewClickListener();
    }
    public void setHight() {
    	
	}
    
    /**
     * Sizes the top areas and spaces the three item panels through SetLayoutMargin's chained
     * calls. The numbers go straight to that helper.
     */
    private void initMargin() {
    	new SetLayoutMargin().
		setHeight(layout_top_ll, 300).
		setHeight(top2_layout, 100).
		setHeight(line_1, 80).
		setHeight(line_2, 80)
		.setLinearLayoutMargin(person_center1, 0, 40, 0, 0)
		.setLinearLayoutMargin(person_center2, 0, 40, 0, 0)
		.setLinearLayoutMargin(person_center3, 0, 40, 0, 10);
	}
    
    /**
     * initItemView puts a divider before each row, so a panel's children run divider, row,
     * divider, row and so on. For guide or shop type, children 0 to 3 (the first two rows and
     * their dividers) are hidden and children 4 and 5 (the third divider and row) are shown. Every
     * other type does the reverse.
     */
    private void showViewByCs_type() {
    	initEvents();
    	if(Constant.CS_TYPE == Constant.GUIDE_TYPE || Constant.CS_TYPE == Constant.SHOP_TYPE){
			person_center1.getChildAt(0).setVisibility(View.GONE);
			person_center1.getChildAt(1).setVisibility(View.GONE);
			person_center1.getChildAt(2).setVisibility(View.GONE);
			person_center1.getChildAt(3).setVisibility(View.GONE);
			
			person_center1.getChildAt(4).setVisibility(View.VISIBLE);
			person_center1.getChildAt(5).setVisibility(View.VISIBLE);
		}else{
			person_center1.getChildAt(0).setVisibility(View.VISIBLE);
			person_center1.getChildAt(1).setVisibility(View.VISIBLE);
			person_center1.getChildAt(2).setVisibility(View.VISIBLE);
			person_center1.getChildAt(3).setVisibility(View.VISIBLE);
			
			person_center1.getChildAt(4).setVisibility(View.GONE);
			person_center1.getChildAt(5).setVisibility(View.GONE);
			
		}
	}
    /**
     * Fills the three panels with rows. The type strings center1 to center3 become the tag
     * prefixes that baseClickListener parses, and icons pair with names by index.
     */
    private void creatCenterView() {
    	
		initItemView("center1", person_center1, getResources().getStringArray(R.array.personalItemName1),
				context.getResources()
				.obtainTypedArray(R.array.personalItemIconId1));
		
		initItemView("center2", person_center2, getResources().getStringArray(R.array.personalItemName2),
				context.getResources()
				.obtainTypedArray(R.array.personalItemIconId2));
		
		initItemView("center3", person_center3, getResources().getStringArray(R.array.personalItemName3),
				context
				.getResources()
				.obtainTypedArray(R.array.personalItemIconId3));
	}
    
    /**
     * Runs on every return to the screen. initLayoutOnline must come before initUserInfo_logout,
     * because the latter reads the banner views the former finds and, for internet type, overrides
     * their visibility. After that the click-interval map is cleared, points are shown, and the
     * rate fetch starts the traffic refresh chain.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	initLayoutOnline();
    	initUserInfo_logout();
		ClickIntervalUtil.getInstance().cleanHashMap();
    	showViewByCs_type();
    	firstConvertFlag = true;
		setViewText();
		new AsyncIntegralConvert().execute(0);
		LogFactory.createLog("mtt").e("854 "+DownloadService.dialogCancelFlag);
		// DownloadService raises this flag. The broadcast goes out once and the flag is cleared,
		// so later resumes do not repeat it.
		if (DownloadService.dialogCancelFlag) {
			LogFactory.createLog("mtt").e("856 "+DownloadService.dialogCancelFlag);
			Intent overIntent = new Intent();
			overIntent.setAction("cancel_install_over");
			context.sendBroadcast(overIntent);
			DownloadService.dialogCancelFlag = false;
		}
    }

	/** 根据类型显示或隐藏积分换流量栏 */
	private void initEvents() {
		// Reads jifenhuangliuliang_ll and line_1, so findViewById() must have run first.
		if(Constant.CS_TYPE == Constant.GUIDE_TYPE || Constant.CS_TYPE == Constant.SHOP_TYPE){
			jifenhuangliuliang_ll.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
		}else{
			jifenhuangliuliang_ll.setVisibility(View.VISIBLE);
			line_1.setVisibility(View.VISIBLE);
		}
	}

	private String registerResultStr;

	private String getParticipateActivitiesStr;

	private Login login;

	private String getLoginStr;

	private String getTicketStr;

	private LinearLayout layout_top_ll;

	private LinearLayout layout_ll_my_activity_user_info;

	private Button bt_my_logout;

	private HorizontalScrollView my_top_horizontalScrollView;

	private View line_1,line_2;

	/**
	 * Caches the panel views. The title gets the download tab text, and the back area is made
	 * INVISIBLE, so it keeps its space but is not seen.
	 */
	private void findViewById() {
		
		tv_base_title_layout_title=(TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(R.string.download_tab_text));
		
		ll_person_center_title_back =(LinearLayout) findViewById(R.id.ll_person_center_title_back);	
		ll_person_center_title_back.setVisibility(View.INVISIBLE);
		
		
		layout_top_ll = (LinearLayout)findViewById(R.id.layout_top_ll);
		
		myScrollView2 = (MyScrollView2)findViewById(R.id.downloadfragment_layout_sv);
		// Scroll bars are turned off in both directions.
		myScrollView2.setVerticalScrollBarEnabled(false);
		myScrollView2.setHorizontalScrollBarEnabled(false);
		top2_layout=(LinearLayout)findViewById(R.id.top2_layout);
		
		line_1 =findViewById(R.id.line_1);
		line_2 =findViewById(R.id.line_2);
		
		jifenhuangliuliang_ll = (LinearLayout)findViewById(R.id.jifenhuangliuliang_ll);
		person_center1=(LinearLayout)findViewById(R.id.person_center1);
		person_center2=(LinearLayout)findViewById(R.id.person_center2);
		person_center3=(LinearLayout)findViewById(R.id.person_center3);
		
		RegistTime=(TextView) findViewById(R.id.RegistTime);
		SystemVersion=(TextView) findViewById(R.id.SystemVersion);
		
		gotoScaneWifiBtn=(Button) findViewById(R.id.goto_wifi_scane_btn);
		
		keyongjifen=(TextView) findViewById(R.id.keyongjifen);
		surf_time=(TextView) findViewById(R.id.surplus_time);
		cutFlowMeter=(TextView) findViewById(R.id.cut_flow_meter);
		loiterNetTime=(TextView) findViewById(R.id.loiter_net_time);
		
		integralConvertSurfBtn = (Button)findViewById(R.id.integral_convert_surf_btn);
		
	}
	
	/**
	 * Shows available points with DecimalFormat(",###"), which groups digits in threes using the
	 * default locale's separator. For example, 12345 gives " 12,345分" in a comma locale. The two
	 * traffic fields show a loading text until AsyncIntegralFirstConvertTime fills them.
	 */
	private void setViewText(){
		keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotalPoints()) + "分");
		cutFlowMeter.setText(R.string.loading_data);
		loiterNetTime.setText(R.string.loading_data);
	}
	
	/**
	 * dialogFlag stops a second convert dialog from opening while one is up. It is cleared here
	 * and set back by the dialog's cancel and confirm handlers and by the convert tasks.
	 */
	private void setViewClickListener() {
		integralConvertSurfBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogFlag){
    				showConvertTimeDialog();
    				dialogFlag = false;
				}
			}
			
    	});
	}
	
	/**
	 * Logout progress dialog; netHandler dismisses it on any reply.
	 */
	private CustomDialog progressDialog;
	
	/**
	 * Formats the current time to minute precision in the device's default time zone, using the
	 * pattern shown.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	/**
	 * Inflates the drop-down layout into a full-width popup whose height wraps its content. The
	 * popup is focusable (the last constructor argument is true), gets its background drawable
	 * before showing, and is anchored below popDown.
	 */
	private void popoFilterMenu() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popDownView = inflater.inflate(R.layout.download_popdown_layout, null, true);
		popupWindow = new PopupWindow(popDownView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ranking_popdown));
		popupWindow.showAsDropDown(popDown);
		popupWindow.update();
	}
	
	/** 初始化TabView */
	private void findTabView() {
		titleLinearLayout = (LinearLayout) findViewById(R.id.resource_micro_potal);
		// The title bar height is a thirteenth of the display height, truncated. On a
		// 1920-pixel-high display, 1920/13f is 147.69, so the bar is 147 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(this.getWindowManager().getDefaultDisplay().getHeight()/13f));
		titleLinearLayout.setLayoutParams(lp);

		showDelectBtn = (ImageView)findViewById(R.id.show_delete_btn);
		// Each tab's content is an Intent, so the TabActivity starts Download_VedioFragment,
		// Download_GameFragment or Download_AppFragment as child activities inside the host.
		mTabHost = getTabHost();
		// 视频
		View tab0 = View.inflate(context, R.layout.my_sample_tab_indicator, null);
		tab0Text  = (TextView)tab0.findViewById(R.id.tabText);
		tab0Text.setText(R.string.vedio_tab_text);
		TabSpec spec0 = mTabHost.newTabSpec("Download_Vedio").setIndicator(tab0)
				.setContent(new Intent(this, Download_VedioFragment.class));
		mTabHost.addTab(spec0);
		// 游戏
		View tab1 = View.inflate(context, R.layout.my_sample_tab_indicator, null);
		tab1Text = (TextView)tab1.findViewById(R.id.tabText);
		tab1Text.setText(R.string.game_tab_text);
		TabSpec spec1 = mTabHost.newTabSpec("Download_Game").setIndicator(tab1)
				.setContent(new Intent(this, Download_GameFragment.class));
		mTabHost.addTab(spec1);
		
		// 应用
		View tab2 = View.inflate(context, R.layout.my_sample_tab_indicator, null);
		tab2Text = (TextView)tab2.findViewById(R.id.tabText);
		tab2Text.setText(R.string.app_tab_text);
		TabSpec spec2 = mTabHost.newTabSpec("Download_App").setIndicator(tab2)
				.setContent(new Intent(this, Download_AppFragment.class));
		mTabHost.addTab(spec2);
		
		// Tab 0 is coloured as selected here, before the change listener below is attached.
		tab0Text.setTextColor(this.getResources().getColor(R.color.TabTextColor));
		// On each change, the current tab's label takes TabTextColor and the other two take Blcak.
		// The delete button shows the down image when that tab's flag is set, and the on image
		// otherwise.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
	    		if(mTabHost.getCurrentTab() == 0){
	    			tab0Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.TabTextColor));
	    			tab1Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			tab2Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			if(tab0Flag){
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
	    			}
	    			else{
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
	    			}
	    		}else if(mTabHost.getCurrentTab() == 1){
	    			tab1Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.TabTextColor));
	    			tab0Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			tab2Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			if(tab1Flag){
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
	    			}
	    			else{
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
	    			}
	    		}
	    		else if(mTabHost.getCurrentTab() == 2){
	    			tab2Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.TabTextColor));
	    			tab1Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			tab0Text.setTextColor(DownloadFragment.this.getResources().getColor(R.color.Blcak));
	    			if(tab2Flag){
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
	    			}
	    			else{
	    				showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
	    			}
	    		}
			}
			
			
		});

		mTabHost.setCurrentTab(0);

		// Flips the current tab's delete flag and its button image, records the index in tabId,
		// then broadcasts the showDeBtn action. tabId is set before the broadcast is sent.
		showDelectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabId = mTabHost.getCurrentTab();
				switch(mTabHost.getCurrentTab()){
				case 0:
					if(tab0Flag){
						tab0Flag = false;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
					}
					else{
						tab0Flag = true;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					}
					break;
				case 1:
					if(tab1Flag){
						tab1Flag = false;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
					}
					else{
						tab1Flag = true;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					}
					break;
				case 2:
					if(tab2Flag){
						tab2Flag = false;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_on_btn);
					}
					else{
						tab2Flag = true;
						showDelectBtn.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					}
					break;
					default:break;
				}
				
				Intent showDeIntent = new Intent();
				showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
				sendBroadcast(showDeIntent);
			}
			
		});
	}

	/** 获取版本名称 */
	private String getVersionName() throws Exception {
		// Reads this package's versionName with flags 0. getPackageInfo can throw
		// NameNotFoundException, which the throws clause passes to the caller.
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),
				0);
		return packInfo.versionName;
	}
	
    private int surfTime = 0;//消费时间
    private String getIntegralConvertStr = "";
    /**
     * Points charged per traffic packet. It starts at 10 and is replaced by the rate
     * AsyncIntegralConvert reads; a value of zero makes the confirm button refuse to convert.
     */
    private int iConvertRatio = 10;
    private boolean dialogFlag = true;
    private HttpHelp httpHelp = null;
    
    /**
     * Opens the convert dialog with the available points (total minus consumed), the per-packet
     * rate text and a count of 0. The plus and minus handlers read the current count from the edit
     * box, change it by one and write it back with the new remaining points. That keeps the box
     * holding the count the confirm handler checks.
     */
    private void  showConvertTimeDialog(){
    	String leftIntegral_str = context.getResources().getString(R.string.surplus_integral) + (AppData.getInfor.returnTotTotalPoints()-
				AppData.getInfor.returnTotalConsumePoints());
    	String editFlag_str = context.getResources().getString(R.string.flag1) + iConvertRatio + 
				context.getResources().getString(R.string.flag2);
    	convertIntegral = 0;
    	String editConvertIntegral_str = "" + convertIntegral;
    	// Closes the dialog and clears the count; dialogFlag is reset only when a dialog exists.
    	OnClickListener cancelBtn_ = new OnClickListener() {//取消

			@Override
			public void onClick(View arg0) {
				if(customDialog != null){
					customDialog.dismiss();
					dialogFlag = true;
					convertIntegral = 0;
				}
				
			}
		};
		// Rejects a zero rate, then checks count times rate against available points. For example,
		// with a rate of 10 and 25 points, a count of 3 needs 30 and is refused, while 2 needs 20
		// and starts AsyncIntegralConvertTime behind a non-cancelable spinner. The dialog is
		// dismissed before the checks, so a refusal also closes it.
		OnClickListener trueBtn_ = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(iConvertRatio != 0){
					if(customDialog != null){
						customDialog.dismiss();
						dialogFlag = true;
						// The edit box is read first, so this check uses the count shown in the
						// dialog. The value from the edit box must also be above zero.
						convertIntegral = customDialog.readConvertIntegral();
						// The cast to long makes the multiplication 64-bit, so a large count times
						// the rate cannot wrap to a negative int and pass the check.
						if((long) convertIntegral * iConvertRatio <= AppData.getInfor.returnTotTotalPoints()-AppData.getInfor.returnTotalConsumePoints()){
							// An empty or non-numeric box counts as 0.
							if(convertIntegral > 0){
								mProgressDialogDownload.setMessage("正在兑换...请稍后！");
								mProgressDialogDownload.setCancelable(false);
								mProgressDialogDownload.show();
								new AsyncIntegralConvertTime().execute(0);
							}
							else{
								Toast.makeText(getApplicationContext(), "积分不能为0,请添加积分", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else{
					Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
				}
			
			}
		};
		// Raises the count only if one more packet still fits. With 95 available and a rate of 10,
		// a count of 8 becomes 9 (90 needed) and the remaining text shows 5. At 9 the next step
		// needs 100, so a toast shows and the count stays 9.
		OnClickListener addBtn_ = new OnClickListener() {//加号

			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				if((AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints()) >= 
						(convertIntegral + 1) * iConvertRatio){
					convertIntegral += 1;
					customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral) + 
							(AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints() -
							convertIntegral * iConvertRatio));
				}
				else{
					ToastUtil.showToast(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分");
				}
				customDialog.editConvertIntegral.setText(""+convertIntegral);
				
				
			}
		};
		// Lowers the count by one but never below 0. At 0 the count stays 0, and the remaining
		// text shows the full available points.
		OnClickListener reduceBtn_ = new OnClickListener() {//减号

			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				if(convertIntegral > 0){
					convertIntegral -= 1;
					customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral) + 
							(AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints() -
							convertIntegral * iConvertRatio));
				}
				else{
					convertIntegral = 0;
					customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral) + 
							(AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints() -
							convertIntegral * iConvertRatio));
				}
				customDialog.editConvertIntegral.setText(""+convertIntegral);
				
			}
		};
		// CustomDialog receives the texts and the four handlers. The handlers reach the dialog
		// through the customDialog field, which is assigned here before show().
		customDialog = new CustomDialog(this,leftIntegral_str,editFlag_str,editConvertIntegral_str,cancelBtn_,
				trueBtn_,addBtn_,reduceBtn_);
		customDialog.show();
    }
    
    
    //返回错误码
    private int returnErrorCode(String dataStr) {
		// Returns the errorCode integer of a JSON reply, or -1 when the text is not a JSON object
		// or has no integer errorCode. For '{"errorCode":10003}' it returns 10003.
		int ecode = -1;
		try {
			JSONObject jsonObject =new JSONObject (dataStr);
			ecode = jsonObject.getInt("errorCode");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ecode;
	}
    
    /**
     * Reply text shared by getIntegralConvertStr and getCloseIntenetStr; each call overwrites it.
     */
    private String resultStr = "";
    /**
     * Reply text of getOpenIntenetStr only.
     */
    private String resultStr1 = "";
    //获取积分和兑换流量的比例
	private String getIntegralConvertStr() {

		// Runs on a task's worker thread. It sends a GET to /im/getRate with 5-second connect and
		// read timeouts, stores the HTTP status in statusInt, and returns the body for 200 or a
		// fixed error text otherwise. On any exception statusInt becomes -1. Only
		// ClientProtocolException also puts its message into resultStr; after other exceptions the
		// method returns whatever resultStr already held.
		String httpUrl = Constant.HOST_PIC + "/im/getRate";
		HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 5000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
			// 获取HTTPResponse；
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {

				resultStr = EntityUtils.toString(httpResponse.getEntity());

			} else {
				resultStr = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			resultStr = e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}
    
    /**
     * 打开上网通道
     * @return
     */
    private String getOpenIntenetStr() {

		// Sends a POST to /im/renewLease with the JSON body {"flowPackets": n}, where n is
		// requestFlowPackets. The stored ticket and UUID go in the ticket and guid headers, with
		// 10-second timeouts. For n = 3 the body is {"flowPackets":3}. Callers set
		// requestFlowPackets first; AsyncIntegralFirstConvertTime sends 0 and reads the traffic
		// figures from the reply.
		String httpUrl = Constant.HOST_PIC + "/im/renewLease";
		String ticketStr = "";
		String guidStr = "";
		ticketStr = AppData.getInfor.returnTicket();
		guidStr = AppData.getInfor.returnUUID();
		HttpPost httpRequest = new HttpPost(httpUrl);
		
		httpRequest.setHeader("ticket", ticketStr);
		httpRequest.setHeader("guid", guidStr);
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("flowPackets", requestFlowPackets);

			// The body is encoded as UTF-8 bytes with content type application/json.
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);
   
			Log.i("Login", jsonObject.toString());

			HttpClient httpclient = new DefaultHttpClient();
			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.d("liu", "send_to_server");
			// statusInt is shared with the other helpers. It is -1 after an exception, so
			// onPostExecute treats that like any non-200 status.
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {

				resultStr1 = EntityUtils.toString(httpResponse.getEntity());

			} else {
				resultStr1 = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			resultStr1 = e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr1;
	}
    
    /**
     * Reply text of the last renewLease call, read by both convert tasks.
     */
    private String getIntegralConvertTimeStr = "";
    private int timeMinutes = 0;//兑换到的时间总数
    /**
     * Traffic figures in bytes from the renewLease reply, formatted into KB or MB labels by the
     * convert tasks.
     */
    private long surplusFlow = 0,freeFlow = 0,totalUsedFlow = 0;//剩余流量、赠送流量和总消费流量
    
    /**
     * Sends a renewLease with 0 packets to load the traffic figures. mHandler starts it on message
     * 104, after the rate fetch succeeds. Because packets is 0, consumed points stay unchanged and
     * no success toast shows.
     */
    private class AsyncIntegralFirstConvertTime extends AsyncTask<Integer,Integer,Integer>{

		private final int packets = 0;

		@Override
		protected Integer doInBackground(Integer... integer) {
			// requestFlowPackets is set on the worker thread just before getOpenIntenetStr reads
			// it.
			requestFlowPackets = packets;
			getIntegralConvertTimeStr = getOpenIntenetStr();
			return statusInt;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			Log.d("liu","result33 "+result);
			// result is statusInt. 200 means there is a body to parse; -1 or any other status goes
			// to the else branch, which zeroes the traffic fields.
			if(result == 200){
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("liu","errorCodeliu "+errorCode);
				if(errorCode == 0){
					try {
						JSONObject jsonObject = new JSONObject (getIntegralConvertTimeStr);
						JSONObject resultJsonObject = new JSONObject();
						resultJsonObject = jsonObject.getJSONObject("result");
						// getLong throws JSONException when a field is missing, and that skips
						// every view update left in this try block.
						surplusFlow = resultJsonObject.getLong("surplusFlow");
						freeFlow = resultJsonObject.getLong("freeFlow");
						totalUsedFlow = resultJsonObject.getLong("totalUsedFlow");
						
						String strSurFlow;
						// Remaining traffic is labelled by size. At least 1 MiB is shown in whole
						// MB, rounded from a float division, so 5,767,168 bytes (5.5 MiB) shows
						// 6MB. At least 1 KiB shows whole KB. Below that the same formula gives
						// 0KB under 512 bytes; for example, 500 bytes gives 0KB.
						if(surplusFlow >= 1024 * 1024 ){
							strSurFlow = (Math.round(surplusFlow / (1024 * 1024f)))+"MB";
						}else if(surplusFlow >= 1024 * 1024 * 1024){
							double f1 = new BigDecimal(surplusFlow / (1024 * 1024 * 1024.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							strSurFlow = f1+"GB";
						}else if(surplusFlow >= 1024){
							strSurFlow = (Math.round(surplusFlow / (1024f)))+"KB";
						}else{
							strSurFlow = (Math.round(surplusFlow / (1024f)))+"KB";
						}
						String strTotalFlow;
						// Used traffic is divided with long integer division before Math.round, so
						// the fraction is dropped. For example, 5,767,168 bytes gives 5MB, and
						// 1,500 bytes gives 1KB.
						if(totalUsedFlow >= 1024 * 1024 ){
							strTotalFlow = (Math.round(totalUsedFlow / (1024 * 1024) ))+"MB";
						}
						else if(totalUsedFlow >= 1024 * 1024 * 1024){
							double f1 = new BigDecimal(totalUsedFlow / (1024 * 1024 * 1024.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							strTotalFlow = (f1)+"GB";
						}
						else{
							strTotalFlow = (Math.round(totalUsedFlow / 1024))+"KB";
						}
						// Adds packets times the rate to the locally stored consumed points; with
						// 0 packets this adds nothing.
						AppData.getInfor.setTotalConsumePoints(AppData.getInfor.returnTotalConsumePoints() + 
								(packets * iConvertRatio));
						
						if(packets != 0){
							Toast.makeText(getApplicationContext(), R.string.convert_success, Toast.LENGTH_SHORT).show();
						}
						integralConvertSurfBtn.setEnabled(true);
						
						cutFlowMeter.setText(strSurFlow);
						loiterNetTime.setText(strTotalFlow);
						keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotalPoints()) + "分");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// These resets run after the try block, even when parsing threw.
					convertIntegral = 0;
					integralConvertSurfBtn.setEnabled(true);
					dialogFlag = true;
					firstConvertFlag = true;
					convertFlag = 1;
				}else if(errorCode == 10008){
					Toast.makeText(getApplicationContext(), R.string.get_veri_faile, Toast.LENGTH_SHORT).show();
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					dialogFlag = true;
					firstConvertFlag = false;
				}else if(errorCode == 10009){
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					Toast.makeText(getApplicationContext(), R.string.get_veri_faile, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					dialogFlag = true;
					firstConvertFlag = false;
				}
				else if(errorCode == 10003){
					// Code 10003 runs AsyncLogin, which saves a new ticket and restarts the rate
					// fetch, so the traffic load repeats after login.
					new AsyncLogin().execute(0);
				}else if(errorCode != 10005){
					Toast.makeText(getApplicationContext(), R.string.get_veri_faile, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
				}
				// These two assignments follow every branch of a 200 reply, so they set the final
				// values of firstConvertFlag and dialogFlag, over anything a branch assigned.
				firstConvertFlag = false;
				dialogFlag = true;
			}else{
				Toast.makeText(getApplicationContext(), R.string.get_veri_faile, Toast.LENGTH_SHORT).show();
				mProgressDialogDownload.dismiss();
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				dialogFlag = true;
			}
		}

    }
    
    /**
     * Posts the chosen packet count after the confirm handler's checks. On success it adds count
     * times rate to consumed points, shows the success toast, closes the dialog, and updates the
     * traffic and points texts. Error codes follow AsyncIntegralFirstConvertTime but use the
     * convert-failed text. On 10003 the spinner is left to AsyncLogin, which dismisses it when it
     * ends.
     */
    private class AsyncIntegralConvertTime extends AsyncTask<Integer,Integer,Integer>{

		@Override
		protected Integer doInBackground(Integer... integer) {
			
			// Reads the count again from the dialog's edit box with Integer.parseInt and uses it
			// as the request's packet count.
			convertIntegral = Integer.parseInt(customDialog.editConvertIntegral.getText().toString());
			requestFlowPackets = convertIntegral;
			getIntegralConvertTimeStr = getOpenIntenetStr();
			Log.d("liu","getIntegralConvertTimeStr "+getIntegralConvertTimeStr);
			return statusInt;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			Log.d("liu","result33 "+result);
			if(result == 200){
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("liu","errorCodeliu "+errorCode);
				if(errorCode == 0){
					try {
						JSONObject jsonObject = new JSONObject (getIntegralConvertTimeStr);
						JSONObject resultJsonObject = new JSONObject();
						resultJsonObject = jsonObject.getJSONObject("result");
						surplusFlow = resultJsonObject.getLong("surplusFlow");
						freeFlow = resultJsonObject.getLong("freeFlow");
						totalUsedFlow = resultJsonObject.getLong("totalUsedFlow");
						// FindOrderStatusService.alertFlag1 is raised once the traffic figures
						// have parsed.
						FindOrderStatusService.alertFlag1 = true;
						String strSurFlow;
						if(surplusFlow >= 1024 * 1024 ){
							strSurFlow = (Math.round(surplusFlow / (1024 * 1024f)))+"MB";
						}
						else if(surplusFlow >= 1024 * 1024 * 1024){
							double f1 = new BigDecimal(surplusFlow / (1024 * 1024 * 1024.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							strSurFlow = f1+"GB";
						}
						else if(surplusFlow >= 1024){
							strSurFlow = (Math.round(surplusFlow / (1024f)))+"KB";
						}
						else{
							strSurFlow = (Math.round(surplusFlow / (1024f)))+"KB";
						}
						String strTotalFlow;
						if(totalUsedFlow >= 1024 * 1024 ){
							strTotalFlow = (Math.round(totalUsedFlow / ( 1024 * 1024)))+"MB";
						}
						else if(totalUsedFlow >= 1024 * 1024 * 1024){
							double f1 = new BigDecimal(totalUsedFlow / (1024 * 1024 * 1024.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
							strTotalFlow = (f1)+"GB";
						}
						else{
							strTotalFlow = (Math.round(totalUsedFlow / 1024))+"KB";
						}
						// With a rate of 10 and 3 packets, 30 points are added to consumed points,
						// so the next dialog shows 30 fewer available.
						AppData.getInfor.setTotalConsumePoints(AppData.getInfor.returnTotalConsumePoints() + 
								(convertIntegral * iConvertRatio));
						if(convertIntegral != 0){
							Toast.makeText(getApplicationContext(), R.string.convert_success, Toast.LENGTH_SHORT).show();
						}
						customDialog.dismiss();
						
						integralConvertSurfBtn.setEnabled(true);
						
						cutFlowMeter.setText(strSurFlow);
						loiterNetTime.setText(strTotalFlow);
						keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotalPoints()) + "分");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mProgressDialogDownload.dismiss();
					convertIntegral = 0;
					integralConvertSurfBtn.setEnabled(true);
					dialogFlag = true;
					firstConvertFlag = true;
				}else if(errorCode == 10008){
					Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					dialogFlag = true;
					firstConvertFlag = false;
				}
				else if(errorCode == 10009){
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					dialogFlag = true;
					firstConvertFlag = false;
				}
				else if(errorCode == 10003){
					new AsyncLogin().execute(0);
				}
				else if(errorCode != 10005){
					Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
				}
				firstConvertFlag = false;
				dialogFlag = true;
			}
			else{
				Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
				mProgressDialogDownload.dismiss();
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				dialogFlag = true;
			}
		}
    	
    }
    
    private boolean firstConvertFlag = false;
    private boolean firstConvertFlag1 = true;
    private boolean flag = false;
    /**
     * Main-thread handler. Message 104 starts the traffic load after a successful rate fetch.
     * Message 102 greys out and disables the dialog's confirm button, then falls through to 103.
     * 103 restores the button's normal image and enables it, closes the dialog and refreshes the
     * points text. Message 105 shows the stored surfingTime value with the 分 suffix.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch(msg.what){
    		case 102:
    			customDialog.trueBtn.setBackgroundResource(R.drawable.sign_down_button11);
    			customDialog.trueBtn.setEnabled(false);
    		case 103:
    			dialogFlag = true;
    			customDialog.dismiss();
    			customDialog.trueBtn.setBackgroundResource(R.drawable.sign_in_button11);
    			customDialog.trueBtn.setEnabled(true);
    			keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotalPoints()) + "分");
    		
    			break;
    		case 105:
    			loiterNetTime.setText(""+AppData.sp().getInt("surfingTime", 0)+"分");
    			break;
    		case 104:
    			new AsyncIntegralFirstConvertTime().execute(0);
    			break;
    		}
    		
    	};
    };
    
    private String getCloseIntenetStr = "";
    
    /**
     * 关闭上网通道
     * @return
     */
    private String getCloseIntenetStr() {

		// Sends a POST to /im/close with no body or headers and 10-second timeouts. The status and
		// reply go into the shared statusInt and resultStr, as in getIntegralConvertStr.
		String httpUrl = Constant.HOST_PIC + "/im/close";
		HttpPost httpRequest = new HttpPost(httpUrl);
		try {

			HttpClient httpclient = new DefaultHttpClient();
			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();

			if (statusInt == 200) {

				resultStr = EntityUtils.toString(httpResponse.getEntity());

			} else {
				resultStr = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			resultStr = e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}
    
    private int convertIntegral = 0;
    private int requestFlowPackets = 0;
    private CustomDialog customDialog;
    private ProgressDialog mProgressDialogDownload;
    private ResolveData resolveData;
    private AlertDialog alertDialog;
    private int convertFlag = -1;//-1 初始  0 正在获取  1成功  2 失败
    private DialogShow dialogShow;
    
    /**
     * 关闭上网通道
     */
    private class AsyncCloseIntenet extends AsyncTask<Integer,Integer,Integer>{

		/**
		 * On a 200 reply with errorCode 0, shows that the channel is closed and reads the result
		 * string, which is only logged.
		 */
		@Override
		protected Integer doInBackground(Integer... arg0) {
			getCloseIntenetStr = getCloseIntenetStr();
			return statusInt;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(result == 200){
				int errorCode = returnErrorCode(getCloseIntenetStr);
				Log.d("qt","errorCode "+errorCode );
				if(errorCode == 0){
					Toast.makeText(getApplicationContext(), "上网通道已关闭", Toast.LENGTH_SHORT).show();	
					String sConvertTime ="";
					try {
						JSONObject jsonObject = new JSONObject(getCloseIntenetStr);
						sConvertTime = jsonObject.getString("result");
						Log.d("liu","sConvertTime "+sConvertTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
    }
    
    private String errorMessageStr = "";
    /* 重新注册*/
	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Uses the register field to get a ticket on the worker thread. On errorCode 0 it saves
		 * the ticket under "ticket" and restarts the rate fetch; on other codes it toasts the
		 * server's error message. A non-200 status shows a data-failure toast when
		 * isConnectYulehui is true, and otherwise offers the settings dialog.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			registerResultStr = register.returnTicket();
			return register.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 200) {

				int errorCode = resolveData.returnErrorCode(registerResultStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(registerResultStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
					
					new AsyncIntegralConvert().execute(0);
				}
				else{
					errorMessageStr = resolveData.returnErrorMessage(registerResultStr);
					Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
				}
				mProgressDialogDownload.dismiss();
			}
			else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				}else{
					dialog();
				}
				mProgressDialogDownload.dismiss();
				
			}

		}

	}
	
	/* 登录 */
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Creates a Login on the worker thread and keeps it in the login field, which
		 * AsyncParticipateActivitiesLogin reuses. On success it stores the new ticket and restarts
		 * AsyncIntegralConvert; on 10003 it starts another AsyncLogin.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			login = new Login(context);
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 200) {

				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr)
							.commit();
					
					new AsyncIntegralConvert().execute(0);
				}
				else if (errorCode == 10003) {
					new AsyncLogin().execute(0);
				}
				// The spinner is dismissed on every 200 reply, including when a further login is
				// being started.
				mProgressDialogDownload.dismiss();
			}
			else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				}else{
					dialog();
				}
				mProgressDialogDownload.dismiss();
				
			}

		}

	}
    
    
    
    /**
     * HTTP status of the last request made by any helper, or -1 after an exception. It is written
     * on worker threads, and each task's doInBackground returns it right after its own request.
     */
    private int statusInt = 0;
    /**
     * Fetches the rate. On errorCode 0 it parses result as an int and stores it as the rate. A
     * value other than -1 posts 104 to mHandler to load traffic; for example, "10" sets a rate of
     * 10 and continues. 10009 or a non-200 status zeroes the traffic fields and sets convertFlag
     * to 2; 10003 runs AsyncLogin.
     */
    private class AsyncIntegralConvert extends AsyncTask<Integer,Integer,Integer>{

		@Override
		protected Integer doInBackground(Integer... integer) {
			// convertFlag is set to 0 on the worker thread when the fetch starts.
			convertFlag = 0;
			getIntegralConvertStr = getIntegralConvertStr();
			Log.d("liu","getIntegralConvertStr "+getIntegralConvertStr);
			return statusInt;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(result == 200){
				int errorCode = returnErrorCode(getIntegralConvertStr);
				if(errorCode == 0){
					String sConvertRatio ="";
					try {
						JSONObject jsonObject = new JSONObject(getIntegralConvertStr);
						sConvertRatio = jsonObject.getString("result");
						iConvertRatio = Integer.parseInt(sConvertRatio);
						if(iConvertRatio != -1){
							mHandler.sendEmptyMessage(104);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(errorCode == 10009){
					mProgressDialogDownload.dismiss();
					
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					convertFlag = 2;
				}
				else if(errorCode == 10003){
					new AsyncLogin().execute(0);
				}
				
			}
			else{
				mProgressDialogDownload.dismiss();
					
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				convertFlag = 2;
			}
			
		}
    	
    }

	
	/**
	 * The static flags outlive the instance, so they are cleared here; the next instance then
	 * starts with delete mode off in every tab.
	 */
	@Override
	protected void onDestroy() {
		tab0Flag = false;
		tab1Flag = false;
		tab2Flag = false;
		super.onDestroy();
	}
	
	/**
	 * 提示是否使用网络信号对话框
	 */
	private void dialog() {
		// Asks whether to open settings. Yes opens the general settings screen on SDK versions
		// above 14 and the wireless settings on older ones; No just closes the dialog.
		Builder builder = new Builder(context);
		builder.setMessage(getResources().getString(R.string.dialog_hint));
		builder.setTitle(getResources().getString(R.string.wifi_connect_exception));
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(Build.VERSION.SDK_INT > 14){
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						}else{
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
						

					}
				});

		builder.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	
    /**
	 *  提示需要连接智能盒子
	 * @param onClick
	 */
	private void dialogNeedBuyVideo(OnClickListener onClick) {
		// Shows a one-button message from the please_connect_cs_hezi string and keeps it in
		// alertDialog, which onClickListener dismisses.
		alertDialog = dialogShow.noTitleMessageStyleDailogOneButton(getResources().getString(R.string.please_connect_cs_hezi));
		
	}

    /**
     * 创建单个直接点击的条目View给LinearLayout赋值
     * @param type 条目标签前缀
     * @param moreIdLayout LinearLayout对象
     * @param title 按钮名称数组
     * @param imgId 按钮图片数组
     */
    public void initItemView(String type , LinearLayout moreIdLayout,String[] title, TypedArray imgId){
    	
    	// Clearing first lets the method rebuild a panel without duplicating rows.
    	moreIdLayout.removeAllViews();
    	
    	int size = title.length;
    	// For n titles the panel gets 2n + 1 children: a divider before each row and one after the
    	// last, so row i sits at child 2i + 1. showViewByCs_type and initUserInfo_logout index
    	// children by this layout.
    	for (int i = 0; i < size; i++) {
    		View line = LayoutInflater.from(this).inflate(R.layout.line_view, null);
    		moreIdLayout.addView(line);
    		
    		View layoutView = LayoutInflater.from(this).inflate(R.layout.person_center_item_layout, null);
    		
    		ImageView item_img_iv = (ImageView)layoutView.findViewById(R.id.item_img_iv);
    		// A missing icon entry gives resource id 0 through the default argument.
    		item_img_iv.setImageResource(imgId.getResourceId(i, 0));
    		
    		TextView item_title_tv = (TextView)layoutView.findViewById(R.id.item_title_tv);
    		item_title_tv.setText(title[i]);
    		TextView item_title_tv1 = (TextView)layoutView.findViewById(R.id.item_title_tv_1);
    		// Only the row whose title equals the MyPrivilege string shows the extra lebaVip
    		// label; the other rows keep its space with INVISIBLE.
    		if(title[i].equals(getString(R.string.MyPrivilege))){
    			item_title_tv1.setVisibility(View.VISIBLE);
    			item_title_tv1.setText(getString(R.string.lebaVip));
    		}else{
    			item_title_tv1.setVisibility(View.INVISIBLE);
    		}
    		
    		
    		ImageView item_btn_iv = (ImageView)layoutView.findViewById(R.id.item_btn_iv);
    		
    		// The tag is the prefix plus the index, for example "center21" for the second row of
    		// panel 2; baseClickListener parses it back.
    		layoutView.setTag(type + i);
    		
    		layoutView.setOnClickListener(baseClickListener);
    		
    		moreIdLayout.addView(layoutView);
    		
    		/**
    		 * 设置Margin
    		 */
    		new SetLayoutMargin()
    		.setHeight(layoutView, 88)
    		.setLinearLayout(item_img_iv, 60, 60,20, 0,20, 0)
    		.setLinearLayoutMargin(item_btn_iv, 20, 0, 30, 0);
    		
		}
    	
    	View line = LayoutInflater.from(this).inflate(R.layout.line_view, null);
		moreIdLayout.addView(line);
		
    }
    
    /**
     * Dismisses the notice from dialogNeedBuyVideo and sets showDialogFlag back to true.
     * alertDialog must already be set when it runs.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDialogFlag = true;
			alertDialog.dismiss();
		}
	};

	/**
	 * The activity-level handler matches no id, so every click falls to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
	
	/**
	 * Pages over a fixed list of views. Each position's view is added to the container at index 0
	 * when instantiated and removed when destroyed. A page matches its key object only when they
	 * are the same view.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;
	 
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}    
	 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View) object);
		}
	 
		@Override
		public Object instantiateItem(ViewGroup container, int position) {   
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
	 
		@Override
		public int getCount() {
			return mListViews.size();
		}
	 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Tag prefixes matching the type strings creatCenterView passes to initItemView.
	 */
	private static final String CENTER1 = "center1";
	private static final String CENTER2 = "center2";
	private static final String CENTER3 = "center3";
	/**
	 * Guards the logout button against repeat taps. It is cleared when a logout request starts and
	 * set again by netHandler on any reply.
	 */
	private boolean dialogShowFlag = true;
	
	/**
	 * Routes item-row taps by tag. The prefix is stripped and the rest is parsed as the row index,
	 * so "center21" means panel center2, row 1, which opens VedioTabActivity. Most targets are
	 * guarded by ClickIntervalUtil, and onResume calls cleanHashMap on the same instance.
	 */
	OnClickListener baseClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String tag = (String)v.getTag();
			if(tag.startsWith(CENTER1)){
				
				
				int point = Integer.parseInt(tag.substring(CENTER1.length()));
				
				switch (point) {
				// Row 0 of panel 1 opens the web detail screen with the points mall title and URL.
				case 0:

					Intent intent2 = new Intent();
					intent2.setClass(DownloadFragment.this, Detail_WebViewFragment.class);
					intent2.putExtra("micro", getResources().getString(R.string.A5_1_integral_shop));
					intent2.putExtra("weburl", "http://points.example/pointsmall.html");
					startActivity(intent2);
					
					
					
					break;
				// Row 1 shows the notice for internet type. Otherwise it opens the convert dialog,
				// guarded by dialogFlag like the convert button.
				case 1:
					
					if(Constant.CS_TYPE == Constant.INTERNET_TYPE){
						
						
						dialogNeedBuyVideo(onClickListener);	
						
					}else if(dialogFlag){
	    				showConvertTimeDialog();
	    				dialogFlag = false;
					}
					
					break;
				case 2:
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this, MyPrivilegeActivity.class);
						DownloadFragment.this.context.startActivity(intent);
					}
					
					break;
				default:
					break;
				}
				
			}else if(tag.startsWith(CENTER2)){
				
				int point = Integer.parseInt(tag.substring(CENTER2.length()));
				
				switch (point) {
				case 0:
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this, GameAndAppTabActivity.class);
						DownloadFragment.this.context.startActivity(intent);
						
					}
					break;
					
				case 1:
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this, VedioTabActivity.class);
						DownloadFragment.this.context.startActivity(intent);
					}
					break;
					
				case 2:
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this, OfflineCachingActivity.class);
						DownloadFragment.this.context.startActivity(intent);
					}
					break;
					
				default:
					break;
				}
				
			}else if(tag.startsWith(CENTER3)){
				int point = Integer.parseInt(tag.substring(CENTER3.length()));
				
				switch (point) {
				case 0:
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this, AboutActivity.class);
						DownloadFragment.this.context.startActivity(intent);
					}
					break;

				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Returns false for every action, so touches always pass on to the view; each result is logged
	 * through TestLog.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			float option = 0f;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				option = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(option - event.getX()) > 0) {
					result = false;
				}
				break;
			default:
				break;
			}
			TestLog.i("------------", "" + result);
			return result;
		}
	};
	
	/**
	 * Packs the JSON parameters, function code, reply code and URL path into one JSON string with
	 * GsonUtil and hands it to AsyncTaskHttpRequest along with netHandler. The logout button
	 * passes reply code 90008, which is the case netHandler handles.
	 */
	private void  getAllDataAndShowUI(JSONObject jsonObj,int FuncInteger,int handleMessageWhat,String urlPath) {
		new AsyncTaskHttpRequest(this, netHandler, 
				GsonUtil.bean2json(
						GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
		
	}
	
	/**
	 * Finds and sizes the online banner views each time it runs, then sets their visibility by
	 * CS_TYPE. 0 shows only the start image. 1 and 2 show the get-privilege guide when no
	 * privilege is bought, or the start image when one is. 3 hides both. Other values leave
	 * visibility as it was.
	 */
	private void initLayoutOnline(){
		
		Log.d(TAG, "Constant.buyPrivilege() = "+Constant.buyPrivilege()+"  sp().getBoolean(Constant.LOGIN_STATION, false) = " + AppData.sp().getBoolean("login_station", false));
		
		my_layout_relativelayout_online = (RelativeLayout)findViewById(R.id.my_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout)findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView)findViewById(R.id.iv_gruide_layout_online);
		
		tv_gruide_layout_online = (TextView)findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1.0f);
		
		iv_my_online_start = (ImageView)findViewById(R.id.iv_my_online_start);
		
		new SetLayoutMargin()
		.setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
		.setSize(iv_gruide_layout_online, 90, 90)
		.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
		.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
		.setSize(iv_my_online_start, 90, 90);
		
		switch (Constant.CS_TYPE) {
		case 0:
			
			
			my_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			
			break;

		case 1:
		case 2:
			if(!Constant.buyPrivilege()){
				iv_my_online_start.setVisibility(View.GONE);
				my_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				// The guide image is tagged with GET_PRIVILEGE so its click listener below knows
				// to open MyPrivilegeActivity.
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);
			}else if(Constant.buyPrivilege()){
				my_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
			}
			
			
			// Reads the Integer tag and opens MyPrivilegeActivity only when it equals
			// GET_PRIVILEGE.
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int temp_tag = (Integer)v.getTag();
					if(GET_PRIVILEGE == temp_tag){
						Intent buy_privilege_intent = new Intent(DownloadFragment.this, MyPrivilegeActivity.class);
						DownloadFragment.this.startActivity(buy_privilege_intent);
					}
				}
			});
			
			break;
		case 3:
			
			iv_my_online_start.setVisibility(View.GONE);
			my_layout_relativelayout_online.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 初始化个人用户数据图层信息和注销按钮图层
	 */
	private void initUserInfo_logout(){
		// Looks up its views on each call and sets their listeners again. Since setOnClickListener
		// replaces the previous listener, repeated calls from onResume and netHandler do not stack
		// handlers.
		my_top_horizontalScrollView = (HorizontalScrollView)findViewById(R.id.my_top_horizontalScrollView);
		layout_ll_my_activity_user_info = (LinearLayout)findViewById(R.id.layout_ll_my_activity_user_info);
		bt_my_logout = (Button)findViewById(R.id.bt_my_logout);
		personal_img_iv = (ImageView)findViewById(R.id.personal_img_iv);
		nike_name_tv = (TextView)findViewById(R.id.nike_name_tv);
		
		personal_img_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The avatar opens the login screen only while logged out.
				if(!AppData.sp().getBoolean("login_station", false)){
					Intent login_intent=new Intent(DownloadFragment.this, LoginActivity.class);
					DownloadFragment.this.startActivity(login_intent);
				}
			}
		});
		
		
		
		// The logout button shows only while login_station is true in preferences.
		if(AppData.sp().getBoolean("login_station", false)){
			bt_my_logout.setVisibility(View.VISIBLE);
			
		}else{
			bt_my_logout.setVisibility(View.GONE);
		}

		// The user info block is set to the full screen width held in Constant.PHONE_SCREEN_WIDTH.
		layout_ll_my_activity_user_info.getLayoutParams().width = Constant.PHONE_SCREEN_WIDTH;

		new SetLayoutMargin()
		.setHeight(my_top_horizontalScrollView, 204)
		.setHeight(layout_ll_my_activity_user_info, 204)
		.setSize(bt_my_logout, 160, 204)
		.setSize(personal_img_iv, 100, 100)
		.setLinearLayoutMargin(personal_img_iv, 0, 0, 0, 16);
		// Logout sends an empty JSON object to /cs/userRemove with function code 5 and reply code
		// 90008, behind a progress dialog. netHandler clears the login data when the reply
		// arrives.
		bt_my_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialogShowFlag){
					dialogShowFlag = false;
					progressDialog = DialogUtil.showProgressDialog(DownloadFragment.this, getString(R.string.logouting));
					JSONObject jsonObj = new JSONObject();
					getAllDataAndShowUI(jsonObj, 5, 90008, "/cs/userRemove");
				}
			}
		});
		
		// For internet type, children 2 and 3 of panel 2 (the second row's divider and the row
		// that opens VedioTabActivity) are hidden, along with the online banner and start image.
		// This reads the views initLayoutOnline found.
		if(Constant.INTERNET_TYPE == Constant.CS_TYPE){
			person_center2.getChildAt(2).setVisibility(View.GONE);
			person_center2.getChildAt(3).setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.GONE);
			my_layout_relativelayout_online.setVisibility(View.GONE);
		}else{
			layout_top_ll.setVisibility(View.VISIBLE);
			person_center1.setVisibility(View.VISIBLE);
		}

		// The nickname shows the bound mobile while logged in, and the not-logged-in text
		// otherwise.
		if (AppData.sp().getBoolean("login_station", false)) {
			nike_name_tv.setText(AppData.sp().getString("bindMobile",""));
		} else {
			nike_name_tv.setText(R.string.not_logged1);
		}

	}
	
	/* 登录 */
	private class AsyncParticipateActivitiesLogin extends
			AsyncTask<Integer, Integer, Integer> {

		/**
		 * Reuses the Login stored in the login field by AsyncLogin. On a 200 reply with errorCode
		 * 0 it saves the new ticket. On other statuses it shows a network toast when
		 * isConnectYulehui is true, and the settings dialog otherwise.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 200) {
				if (resolveData.returnErrorCode(getLoginStr) == 0) {// 登录成功，保存登录信息
					getTicketStr = resolveData.returnTicket(getLoginStr);
					AppData.sp().edit().putString("ticket", getTicketStr).commit();
				}
			} else {
				if (AppData.getCheckWIFI().isConnectYulehui()) {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				}
				else{
					dialog();
				}
			}
		}

	}
	
	

}
