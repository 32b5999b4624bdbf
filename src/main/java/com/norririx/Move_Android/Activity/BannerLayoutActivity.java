/*
 * Shows a three-page intro banner with page dots and an enter button. onCreate clears the
 * isShowBanner preference and wires the banner and button. onResume rebuilds the three image pages
 * and dots, then registers BannerReceiver; onPause unregisters it. Each scroll broadcast makes the
 * receiver read the banner's current page, show the button only on page 2 and highlight the
 * matching dot. The screen closes from the enter button, from a tap on page 2 when
 * isConnectYulehui is true, or from a leftward swipe on page 2, while the back key is swallowed.
 */
package com.norririx.Move_Android.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.io.InputStream;
import java.util.ArrayList;

public class BannerLayoutActivity extends BaseUmengCountActivity {

	private BannerReceiver bannerReceiver;
	private BannerLayout bl;
	private LinearLayout recommend_Bl_Screen_PointLayout;
	private TextView pointView;
	private TextView[] pointViews;
	
	private boolean startScroll=false;

	private ArrayList<RecommendModel> recommendModelList;
	private Context context;
	private TextView tittleTextView;
	private TextView contentTextView; 
	private ImageView type_Image;
	private RelativeLayout rel_ly;
	private ResolveData resolveData;
	private Login login;
	
	private ProgressDialog mProgressDialogDownload;

	private String registerResultStr;
	private String getTicketStr;
	private String externalIpResultStr;
	private String getVedioStr;
	private String getGameStr;
	private String getAppStr;
	private String getLoginStr;
	private String getRecommendsStr;
	private String getIpStr;
	private String errorMessageStr="";
	
	private int Position=0;
	/**
	 * Page index reported by the banner; also picks which dot is drawn as selected when the dots
	 * are built.
	 */
	private int currentScreen=0;
	/**
	 * Copy of currentScreen read by the swipe check in onTouchEvent.
	 */
	private int bannerPosition=0;
	
	/**
	 * Holds only the most recently decoded bitmap; earlier pages' bitmaps stay referenced by their
	 * ImageViews, and onDestroy recycles just this one.
	 */
	private Bitmap bm=null;
	private InputStream is = null;
	
	private Button btn;
	/**
	 * beforeX is overwritten on every move event, so it holds the last move position, not where
	 * the touch began.
	 */
	private float beforeX=0f;
	private float afterX=0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.createLog("leba").e("onCreate_first");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banner_layout);
		context=this;
		
		// commit() writes synchronously, so the false value is stored before the banner is built.
		AppData.sp().edit().putBoolean("isShowBanner", false).commit();
		
		recommendModelList = new ArrayList<RecommendModel>();	

		resolveData = new ResolveData();
		
		bl = (BannerLayout) this.findViewById(R.id.recommend_Banner);
		btn = (Button)findViewById(R.id.btn_enter);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes whatever the Wi-Fi check below returns.
				finish();
				if(AppData.getCheckWIFI().isConnectLeWifi()){
					finish();
				}
				
			}
		});
		new SetLayoutMargin().setSize(bl,640,1138) ;
		
		bl.stopScroll();
		recommend_Bl_Screen_PointLayout = (LinearLayout) this.findViewById(R.id.recommend_Banner_Screen_Point);
		
		//BannerLayout的item的点击事件
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			
			@Override
			public void onClick(int position ,View childview) {	
				// Only the last page (index 2) reacts to taps, and only when the check returns
				// true.
				if(position==2){
					if(AppData.getCheckWIFI().isConnectYulehui()){
						finish();
					}
				}
			}
		});
		LogFactory.createLog("leba").e("onCreate_end");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
                break;
        case MotionEvent.ACTION_UP:
                afterX = event.getX();
                LogFactory.createLog("leba").e("afterX"+"--"+afterX+"afterX-beforeX"+"--"+(afterX-beforeX));
                // Compares the lift-off x with the last move x: last move at 300 and lift at 280
                // gives -20, so on page 2 a leftward flick closes the screen, while a rightward
                // one (positive difference) does not.
                if(afterX-beforeX<0&&bannerPosition==2){
                	finish();
                }
                break;
        case MotionEvent.ACTION_MOVE:
                beforeX=event.getX();
                LogFactory.createLog("leba").e("moveX "+event.getX());
                break;
        }
		return super.onTouchEvent(event);
	}


	private void buildRecommendView() {
		// 创建页面的显示顺序
		pointViews = new TextView[3];
		
		// One Options object is reused for all three decodes; inSampleSize 2 halves each side, so
		// a 1000×2000 image decodes to 500×1000, a quarter of the pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		 
		for (int i = 0; i < 3; i++) {
			ImageView blImage = new ImageView(context);
			// Page views get ids 0 to 2, the same indices used for the dots.
			blImage.setId(i);
			blImage.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			try {
				if(i==0){
					is = this.getResources().openRawResource(R.drawable.bt1);
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2;
					if(bm!=null){
						bm=null;
					}
					bm = BitmapFactory.decodeStream(is, null, options); 
					blImage.setImageBitmap(bm);
				}else if(i==1){
					is = this.getResources().openRawResource(R.drawable.bt2);
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2;
					if(bm!=null){
						bm=null;
					}
					bm = BitmapFactory.decodeStream(is, null, options); 
					blImage.setImageBitmap(bm);
				}else if(i==2){
					is = this.getResources().openRawResource(R.drawable.bt3);
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2;
					if(bm!=null){
						bm=null;
					}
					bm = BitmapFactory.decodeStream(is, null, options); 
					blImage.setImageBitmap(bm);
				}
			} catch (OutOfMemoryError e) {
				
			}
			// Added even when decoding ran out of memory and the error was swallowed, so the
			// banner always gets three children and dot indices stay in step with pages.
			bl.addView(blImage);
		}

		// PointView
		for (int i = 0; i < 3; i++) {
			pointView = new TextView(context);
			// Each dot is 10 by 10 with a 10 right margin, laid out in a row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;
			// Uses the last page seen, so on rebuild the highlighted dot follows currentScreen
			// rather than always page 0.
			if (i == currentScreen) {
				pointViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.radio);
			}
			recommend_Bl_Screen_PointLayout.addView(pointViews[i]);
		}	
	}

	@Override
	public void onResume() {
		LogFactory.createLog("leba").e("onResume");
		try {
			// Clearing both containers first keeps repeated resumes from stacking extra pages and
			// dots; any exception during the rebuild is ignored.
			bl.removeAllViews();
			recommendModelList.clear();
			recommend_Bl_Screen_PointLayout.removeAllViews();
			buildRecommendView();
		} catch (Exception e) {
			
		}
		
		// A new receiver is registered on each resume and unregistered in onPause, so the pair
		// must stay balanced or unregisterReceiver would throw.
		bannerReceiver=new BannerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, intentFilter);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		bl.stopScroll();
		startScroll=false;
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the pixel memory of the one bitmap still held in bm before the activity is torn
		// down.
		if(bm != null)
        {
            bm.recycle();
            bm=null;
        }
		 System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back never closes this screen; other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode,event);
		}
	}
	

	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
				
				// Page index comes from the banner itself, not from the broadcast's extras.
				currentScreen = bl.getCurrentScreenIndex();
				bannerPosition = currentScreen;
				if(bannerPosition==2){
					btn.setVisibility(View.VISIBLE);
				}else{
					btn.setVisibility(View.GONE);
				}
				bl.stopScroll();
				try {
					// For currentScreen 1, dot 1 gets radio_sel and dots 0 and 2 get radio; an
					// index outside 0 to 2 throws, and the catch only prints the stack trace.
					for (int i = 0; i < pointViews.length; i++) {
						if (pointViews[currentScreen]!= null) {
							pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
						}
						if (currentScreen != i && pointViews[i] != null) {
							pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
