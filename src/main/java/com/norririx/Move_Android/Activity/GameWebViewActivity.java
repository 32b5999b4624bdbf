/*
 * Shows one web page in a WebView, with its address and title taken from the launching Intent's
 * extras. The back key and the title-back button step back through the page history before closing
 * the activity. A fixed image opens a detail screen for a single constant ID. Pages with
 * certificate errors are cancelled, and resume and pause are forwarded to the WebView.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;

public class GameWebViewActivity extends BaseUmengCountActivity implements OnClickListener {

	/**
	 * Extra keys callers use: the title goes under TITLE and the address under URL.
	 */
	public static final String TITLE = "micro";
	public static final String URL = "weburl";
	private final String TAG = "WebViewActivity";

	private LinearLayout ll_person_center_title_back;
	private TextView tv_base_title_layout_title;
	
	/**标题*/
	private String title;
	private String url;
	private WebView webView;
	private ImageView gotoGameDetail;
	private boolean showFlag = true;


	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_web_view_activity_layout);
		context = this;
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		
		webView = (WebView) findViewById(R.id.webview);
		gotoGameDetail = (ImageView) findViewById(R.id.detail_webview_refrush);
		// The image is sized to 370 by 140 through SetLayoutMargin.
		new SetLayoutMargin()
		.setSize(gotoGameDetail	, 370, 140);
		gotoGameDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GameWebViewActivity.this, Detail_GameFragment.class);
				// Always this one ID, whatever page is loaded. downFlag is passed as false.
				intent.putExtra("ID", "141204174410007f983404a230a411f2");
			
				intent.putExtra("downFlag", false);
				startActivity(intent);
				
			}
		});
		// initData must come first, since initBaseTitle reads title and setWebView loads url.
		initData();
		initBaseTitle();
		setWebView();
	}

	private void setWebView() {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link navigation inside this view, and this subclass cancels pages
		// with SSL errors.
		webView.setWebViewClient(new HelloWebViewClient());
		


		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(url);

	}
	
	/** 初始化数据*/
	private void initData() {
		// A missing extra gives null; initBaseTitle's isEmpty check then leaves the layout's own
		// title text.
		title = getIntent().getStringExtra(TITLE);
		url = getIntent().getStringExtra(URL);

	}
	
	/**
	 * 初始化标题
	 * */
	private void initBaseTitle() {
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		if(!TextUtils.isEmpty(title)){
			tv_base_title_layout_title.setText(title);
		}
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
	}



	@Override
	public void onResume() {
		Log.d("wb", "webgo "+webView.canGoBack()+"webback "+webView.canGoForward());
		super.onResume();
		// Forwards the lifecycle so the WebView resumes its work together with the activity.
		webView.onResume();
	}



	@Override
	public void onPause() {
		super.onPause();
		try
		{
			webView.onPause();
		}
		catch(NullPointerException e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the back key was spent on going back a page; otherwise default
		// handling applies, which closes the activity on back.
		boolean ret = true;
		if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ) {
			webView.goBack();
		} else			
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	
	 @Override
	 public void onClick(View v) {
		int tag = v.getId();
	
		switch (tag) {
		case R.id.ll_person_center_title_back:
			// Mirrors onKeyDown: history first, then close.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
			default:
				break;
		}
	}
	

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Pages with invalid certificates are not loaded
			handler.cancel();
		}
	}
	
	/**
	 * Swaps the WebView for a custom view in the same parent, and onHideCustomView swaps it back.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
        private View myView = null; 
        private CustomViewCallback myCallback = null; 
        @Override 
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a callback is still held, it is told the view is hidden and cleared, and the new
            // view is not shown; myView keeps the earlier view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
    		{
                long id = Thread.currentThread().getId();
                ViewGroup parent = (ViewGroup) webView.getParent();
                String str = parent.getClass().getName();
                parent.removeView(webView);
                parent.addView(view);
    		    myView = view;
                myCallback = callback;
    		    m_chromeClient = this;
            }
        }
        @Override 
        public void onHideCustomView() {
        	long id = Thread.currentThread().getId();
        	try
        	{
    	        if (myView != null) {
    	            if (myCallback != null) {
    	                myCallback.onCustomViewHidden();
    	                myCallback = null;
    	            }
    	            // The WebView goes back into the parent that held the custom view, and myView
    	            // is cleared so a repeat call does nothing.
    	            ViewGroup parent = (ViewGroup) myView.getParent();
    	            parent.removeView(myView);
    	            parent.addView(webView);
    	            myView = null;
    	        }
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
       }
    };
}
