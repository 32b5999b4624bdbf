/*
 * Shows a web page in an embedded WebView, with back, forward and refresh image buttons below it.
 * The back and forward button images are set from the WebView's canGoBack and canGoForward at four
 * points: on each key press, in onResume, when a link is followed and when a page finishes
 * loading. A chrome client handles full-screen video by swapping the WebView out of its parent for
 * the page's custom view, then swapping it back when the page asks to hide that view. init must
 * run after the layout is inflated, because every view lookup and listener it sets up goes through
 * that layout.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.GetInfor;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GameWebViewFragment extends BaseFragment{
	private View view;
	private WebView webView;
	private Context context;
	private int needPoints;
	private ViewPager pager;
	
	private ResolveData resolveData;
	
	private FinalBitmap finalBitmapVedio;
	
	private ArrayList<Resources_GamesModel> recommendGamesList,recommendGamesListResult;
	private String webViewUrl;
	private int showType;
	private Login login;
	
	private GameDownLoadDataFilter gameDownLoadDataFilter;

	private GetInfor getInfo;
	
	private String getTicketStr,//获取积分的请求
			getLoginStr,//登录的请求
			getVedioStr,//获取游戏资料的请求
			getCommentStr,//获取游戏评论资料的请求
			getRecommendGamesStr,//获取推荐游戏的请求
			getsyncPointStr,//同步积分请求；
			errorMessageStr;
	
	private ImageView detail_Vedio_Introduction_Download,//下载
			detail_Vedio_Introduction_Image,//游戏图标
			detail_Vedio_Introduction_Praise,//赞
			detail_Vedio_Introduction_UnPraise,//取消赞
		    detail_Webview_Back_Image,//返回
		    detail_Webview_GoForword_Image,//向前
		    detail_Webview_Refrush_Image;//刷新
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the fragment framework attaches the view; if init
		// then fails with OutOfMemoryError, the error is printed and the view is still returned,
		// possibly with webView never assigned.
		view = inflater.inflate(R.layout.detail_webview_layout_vedio, container,false);
		try {
			init(); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}	
		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		
	}
	/**
	 * Looks up the controls, configures and loads the WebView, and wires the buttons; it relies on
	 * the view field already being set by initView.
	 */
	private void init() {
		context = getActivity();
		detail_Webview_Back_Image = (ImageView) view.findViewById(R.id.detail_webview_back_image);
		detail_Webview_GoForword_Image = (ImageView) view.findViewById(R.id.detail_webview_goforword_image);
		detail_Webview_Refrush_Image = (ImageView) view.findViewById(R.id.detail_webview_refrush);
		webView = (WebView) view.findViewById(R.id.webview);
		// Fixed page address; it is loaded once, after all settings and clients below have been
		// applied.
		webViewUrl = "http://v.youku.com/v_show/id_XOTIyNjkwODk2_ev_1.html";
		
		
		webView.getSettings().setJavaScriptEnabled(true);//设置webview属性，能够执行Javascript脚本 
	

		// The chrome client field is created by its initializer before initView runs, so it is
		// never null here.
		webView.setWebChromeClient(m_chromeClient); 
		webView.setWebViewClient(new HelloWebViewClient());
		/*隐藏缩放按钮，但支持缩放*/
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		/*为webview提供启动Dom storage API 的权限*/
		webView.getSettings().setDomStorageEnabled(true);
		/*设置webview使用一个可用的数据库*/
		webView.getSettings().setDatabaseEnabled(true);
		/*设置webview加载内容时采用的布局方式，如果为true，则该webview在加载内容时，会将内容进行全屏加载；
		 * 如果为false，则会将内容自适应页面。*/
		webView.getSettings().setLoadWithOverviewMode(true);
		/*设置webview是否使用宽视图窗口（例如，HTML网站的网格内容）。当值为true，使用HTML页面中的viewport属性设置窗口高宽；
		 * 当值为false ，使用当前WebView的实现的宽视图窗口默认值。*/
		webView.getSettings().setUseWideViewPort(true);
		/*加载url链接地址。*/
		webView.loadUrl(webViewUrl);
		
		resolveData = new ResolveData();
		getInfo = new GetInfor(context);
		
		
		// Runs on every key event before the WebView handles it, so the icons show the history as
		// it was just before the key takes effect.
		webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  // Only key-down is handled, so one press updates the icons once rather than
				  // twice.
				  if (event.getAction() == KeyEvent.ACTION_DOWN) {
					  Log.d("wb","webgo "+webView.canGoBack()+"webback "+ webView.canGoForward());
						  if (webView.canGoBack()) {
						    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
						  }else {
							  detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
						  }
						  if (webView.canGoForward()) {
							  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
						  }else {
							  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
					  }
					 
				  }
				// Returning false leaves the key unconsumed, so the WebView still gets it and does
				// its normal handling.
				return false;
			}
		});
		
		detail_Webview_Back_Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});
		
		detail_Webview_GoForword_Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});
		
		detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  webView.reload();
				
			}
		});
	}
	
	private boolean  showFlag=true;
	@Override
	public void onResume() {
		// History can change while the fragment is paused, so the icons are synced again before
		// the WebView resumes.
		Log.d("wb","webgo "+webView.canGoBack()+"webback "+ webView.canGoForward());
		if (webView.canGoBack()) {
		    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
		  }else {
			  detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
		  }
		  if (webView.canGoForward()) {
			  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
		  }else {
			  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
		  }
		webView.onResume();
		super.onResume();
	}
	@Override
	public void onPause() {
		try{
			// If init failed and webView was never set, the NullPointerException is swallowed so
			// that super.onPause still runs.
			webView.onPause();
		}catch(NullPointerException e){
			
		}
		super.onPause();
	}
	/**
	 * 全屏播放时用自定义视图替换webview，退出全屏时换回
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		// Hold the full-screen view and its callback between a show and the matching hide; when
		// myView is non-null, the WebView is currently detached from its parent.
		private View myView = null;
		private CustomViewCallback myCallback = null;
		public void onShowCustomView(View view,
				CustomViewCallback customViewCallback) {
			// A held callback means a custom view is already showing, so this request only tells
			// the page to hide it and returns without swapping views.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			Thread tt = Thread.currentThread();
			tt.getId();

			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.getClass().getName();
			// Removing the WebView first and then adding the page's view puts the full-screen
			// content into the same parent container.
			parent.removeView(webView);
			parent.addView(view);

			myView = view;
			myCallback = customViewCallback;
			m_chromeClient = this;

			return;
		}

		public void onHideCustomView() {
			Thread tt = Thread.currentThread();
			tt.getId();

			// Acts only while a custom view is shown; a hide with nothing shown changes nothing.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				// addView appends, so the WebView goes back as the last child of the parent that
				// held the custom view.
				parent.addView(webView);
				myView = null;
			}
			return;
		}
	};
	/**
	 * 提供WebViewClient为WebView充电
	 */
	private class HelloWebViewClient extends WebViewClient {
		//提供shouldOverrideUrlLoading()方法控制WebView会在哪里加载你的页面
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			 // This runs before the new page enters the history, so the icons here show the state
			 // before navigation; onPageFinished updates them afterwards.
			 if (webView.canGoBack()) {
				    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				  }else {
					  detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				  }
				  if (webView.canGoForward()) {
					  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
				  }else {
					  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
				  }
			// Returning false lets this WebView load the link itself instead of handing it to
			// another app.
			return false;
		}
		//webView加载onPageFinished完成
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again after each load, matching the setting made in init.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			Log.d("wb","webgo helloWebViewClientFinished "+webView.canGoBack()+"webback "+ webView.canGoForward());
			  // This is the last sync for a load, so the icons match the history that includes the
			  // page just finished.
			  if (webView.canGoBack()) {
				    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				  }else {
					  detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				  }
				  if (webView.canGoForward()) {
					  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
				  }else {
					  detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
				  }
		}

	}
}
