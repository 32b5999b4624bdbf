/*
 * Sets up a screen that shows a spinner while it loads. onCreate removes the title bar and
 * inflates the shared query layout. It configures an image loader with the banner drawable for
 * both the loading and failed states, creates empty game lists and finds the list, scroll and
 * banner views. It then makes the banner row as wide as the screen at a 720:320 ratio and shows a
 * cancelable spinner. onDestroy dismisses that spinner if it is still up.
 */
package com.norririx.Move_Android.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class Resources_QueryGameFragment extends BaseUmengCountActivity {
	private static final int RESOURCES_ORDERBY = 1;
	private ListView resources_GameListView;
	private ArrayList<Resources_GamesModel> resources_GamesList;
	private ArrayList<Resources_GamesModel> resources_GamesListUp;
	private ArrayList<Resources_GamesModel> resources_GamesListBackUp;
	private ArrayList<Resources_GamesModel> bannerList;
	private ResourcesGameListAdapterNew resourcesListAdapter;
	private ProgressDialog mProgressDialogDownload;
	private FinalBitmap finalBitmap;
	private ScrollView scrollView;
	private int mLastY; 
	private int count = 0;
	private boolean listMore = true;
	private boolean listNow = false;
	private boolean toastShow = false;
	private boolean first = true;
	private boolean startScroll = false;
	private Login login;
	private ResolveData resolveData;
	private DialogShow dialogShow;
	private String getLoginStr;
	private String getResources_GameStr;
	private String getGameStr;
	private String getTicketStr;
	private String errorMessageStr;
	private LinearLayout linearLayout;
	private int Position = 0;
	private String clickType = "";
	private boolean listView_flag = true;
	/**
	 * Public and static: one value is shared by all instances, and code outside this class can
	 * change it.
	 */
	public static boolean bl_flag = true;
	/**
	 * Static, so the value survives from one instance of this screen to the next while the process
	 * lives.
	 */
	private static boolean gameFlag = true;
	/**Banner**/
	private ImageView dividerImageView;
	private LinearLayout relayout;
	private TextView pointView;
	private TextView[] pointViews;
	private LinearLayout resources_Bl_Screen_PointLayout;
	private int startX;
	private int currentScreen = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// exception, so these two lines must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_main_layout);
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		// Loading and failed images both fall back to the same banner drawable.
		finalBitmap.configLoadfailImage(R.drawable.banner_image);

		relayout = (LinearLayout) findViewById(R.id.r_lay);
		dividerImageView = (ImageView) findViewById(R.id.dividerImageView);
		
		resources_GamesList = new ArrayList<Resources_GamesModel>();
		resources_GamesListUp= new ArrayList<Resources_GamesModel>();
		resources_GamesListBackUp = new ArrayList<Resources_GamesModel>();
	    bannerList = new ArrayList<Resources_GamesModel>();

		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);
		// getParent() supplies the enclosing activity, and the dialog is attached to that activity
		// rather than to this one.
		mProgressDialogDownload = new ProgressDialog(getParent());
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		resources_GameListView = (ListView) findViewById(R.id.resoures_Game_ListView);
	
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		
		Display display = getWindowManager().getDefaultDisplay(); 
        display.getHeight();
        int width_px =display.getWidth(); 
        
		// Banner height = width*320/720 in whole pixels. For example, 720 px wide gives 320 px,
		// and 1080 px gives 480 px. Multiplying before dividing keeps the truncation to the final
		// step.
		LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(width_px,width_px*320/720);
		relayout.setLayoutParams(viewgroupLayout);
		mProgressDialogDownload.setMessage("加载中...请稍后！");
		// The spinner can be dismissed with Back, and it is closed when this screen is destroyed.
		mProgressDialogDownload.setCancelable(true);
		// The spinner stays visible until the user presses Back or onDestroy dismisses it, because
		// nothing else in this class closes it.
		mProgressDialogDownload.show();
	}

	@Override
	protected void onDestroy() {
		// Dialogs already cancelled with Back are skipped by the isShowing check. Closing the
		// dialog before super.onDestroy ensures it does not outlive the activity.
		if (mProgressDialogDownload != null && mProgressDialogDownload.isShowing()) {
			mProgressDialogDownload.dismiss();
		}
		super.onDestroy();
	}
}
