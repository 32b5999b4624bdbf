/*
 * Shows a web page, passed in by intent as a URL plus an optional title, in a WebView with back
 * and forward arrows, a refresh button and a title bar that follows the page title. The
 * WebChromeClient moves a page's full-screen video view into a separate frame and puts the window
 * in full-screen mode. The field myView is non-null only while that view is shown, and it decides
 * whether the back key and the title-bar return button leave full screen, step back in the web
 * history or close the screen. The arrow icons are redrawn from canGoBack and canGoForward on key
 * presses, URL loads, finished pages and resume. Downloads are handed to another app through an
 * ACTION_VIEW intent.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 *详情webview
 *
 */
public class Detail_Web_VideoViewFragment extends BaseUmengCountFragmentActivity {

	private WebView webView;
	private ImageView detail_Vedio_Introduction_Image;
	private ImageView detail_Vedio_Introduction_Download;
	private ImageView detail_Vedio_Introduction_Praise;
	private ImageView detail_Vedio_Introduction_UnPraise;
	private TextView microPotalTilte;
	private String getVedioStr;
	private String getCommentStr;
	private FinalBitmap finalBitmapVedio;
	private int showType;
	private String errorMessageStr;
	private String microPotalName;
	private String webViewUrl;
	private LinearLayout detail_Webview_Home_Image;
	private LinearLayout returnBackLinear;
	private LinearLayout webviewBottomTitle;
	private ImageView detail_Webview_Back_Image;
	private ImageView detail_Webview_GoForword_Image;
	private ImageView detail_Webview_Refrush_Image;

	/**
	 * Holds the page's full-screen video view; it is made visible when a view is added and hidden
	 * again in onHideCustomView.
	 */
	private FrameLayout videoFrame = null;
	private boolean showFlag = true;
	private String getTicketStr;
	private String getLoginStr;
	private String getsyncPointStr;
	private Context context;
	private int needPoints;
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private String getRecommendGamesStr;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ViewPager pager;
	private ResolveData resolveData;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private Login login;
	/**
	 * Set together with myView in onShowCustomView and told through onCustomViewHidden when the
	 * full-screen view is removed.
	 */
	private WebChromeClient.CustomViewCallback myCallback = null;
	private View myView = null;// 声明全屏时候的view变量。
	/**
	 * Kept in a field so the back key and the title-bar return button can call onHideCustomView on
	 * it directly, not only the WebView.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// The title bar and the WebView are hidden before either branch runs, so the video
			// frame is the only content while a custom view is up.
			returnBackLinear.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			// if a view already exists then immediately terminate the new one
			if (myView != null) {
				myCallback.onCustomViewHidden();
			} else {
				// Storing the view and its callback is what marks full-screen mode:
				// onHideCustomView, onKeyDown and the return button all test myView.
				videoFrame.addView(view);// 添加自定义View到Framelayout
				myView = view;
				myCallback = callback;
				videoFrame.setVisibility(View.VISIBLE);
				setFullScreen();
			}
		}

		@Override
		public void onHideCustomView() {// 退出全屏或者点返回键
			// The null check makes a second call, or a call when no video is full screen, do
			// nothing.
			if (myView != null) {
				// Clears the FLAG_FULLSCREEN that setFullScreen added when the view was shown.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				myView.setVisibility(View.GONE);
				videoFrame.removeView(myView);

				// myView is cleared before the callback runs, so the next back press goes to web
				// history instead of back into this branch.
				myView = null;
				videoFrame.setVisibility(View.GONE);
				myCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
				returnBackLinear.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title replaces the name from the "micro" extra, and the title bar shows it;
			// a null title is shown as the text "null" because of the string concatenation.
			microPotalName = title;
			microPotalTilte.setText("" + title);
			LogFactory.createLog("wb").e(
					"webView.getTitle() " + webView.getTitle());
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_webview_video_layout);
		videoFrame = (FrameLayout)findViewById(R.id.video_frame);
		Log.d("lt", "Detail_VedioFragment_onCreate");
		context = this;
		microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
		new SetLayoutMargin().setRelativeLayoutMargin(microPotalTilte, 150, 0,
				0, 0);
		returnBackLinear = (LinearLayout) findViewById(R.id.return_back_linear);
		detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		webviewBottomTitle = (LinearLayout) findViewById(R.id.webview_bottom_title);
		detail_Webview_Back_Image = (ImageView) findViewById(R.id.detail_webview_back_image);
		detail_Webview_GoForword_Image = (ImageView) findViewById(R.id.detail_webview_goforword_image);
		detail_Webview_Refrush_Image = (ImageView) findViewById(R.id.detail_webview_refrush);
		webView = (WebView) findViewById(R.id.webview);
		microPotalName = getIntent().getStringExtra("micro");
		webViewUrl = getIntent().getStringExtra("weburl");
		Log.d("web", "microPotalName " + microPotalName + "webViewUrl "
				+ webViewUrl);
		// Concatenating with "" turns a missing extra into "null", so a missing "micro" extra, or
		// the literal text "null", leaves the title blank instead of showing the word.
		if ((""+microPotalName).equals("null")) {
			microPotalTilte.setText("");
		} else {
			microPotalTilte.setText("" + microPotalName);
		}
		// 使支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDisplayZoomControls(false);// 隐去放大器
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAppCacheEnabled(true);// 应用缓存
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

		webView.loadUrl(webViewUrl);
		webView.setWebChromeClient(m_chromeClient);
		// A link that the WebView treats as a download is not fetched here; its URL is passed to
		// whatever app handles ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		webView.setWebViewClient(new HelloWebViewClient());
		webviewBottomTitle.setVisibility(View.GONE);
		detail_Webview_Refrush_Image.setVisibility(View.GONE);
		resolveData = new ResolveData();
		// On each key-down, the arrow icons are redrawn from the current history: return_back_down
		// if there is a page to go back to, arrow_press if there is one to go forward to. The
		// listener returns false, so the WebView still handles the key.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 if (event.getAction() == KeyEvent.ACTION_DOWN) {
					 Log.d("wb", "webgo "+webView.canGoBack() +"webback "+webView.canGoForward());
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
		// Uses the same order as the back key in onKeyDown: leave full-screen video first, then go
		// back in the history, and close the screen only when there is no history. Any
		// NullPointerException inside is caught and ignored, so the click then does nothing.
		returnBackLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogFactory.createLog("dwvv").e(
						"is_cangoback " + webView.canGoBack());
				try {
					if (myView != null) {
						m_chromeClient.onHideCustomView();
					} else {
						if (webView.canGoBack()){
						LogFactory.createLog("dwvv").e("goback ");
							webView.goBack();
						}else {
							LogFactory.createLog("dwvv").e("finish ");
							Detail_Web_VideoViewFragment.this.finish();
						}
					}
				} catch (NullPointerException e) {
				}

			}
		});
		detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}

	/**
	 * Removes the full-screen bit by masking the window attributes, then clears
	 * FLAG_LAYOUT_NO_LIMITS as well.
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void setFullScreen() {// 设定全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * URLs starting with "intent" (checked after lowercasing, so "Intent:" matches too) are loaded
	 * in a separate WebView that is never shown, and returning true keeps the main WebView from
	 * loading them. Any other URL loads in the main WebView (returns false) after the arrows are
	 * redrawn.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			if (Url != null && Url.toLowerCase().startsWith("intent")) {
				Uri.parse(Url);
				WebView tmpWebView = new WebView(context);
				tmpWebView.loadUrl(Url);
				return true;
			} else {
				// canGoBack here reflects history before the new URL is added, so onPageFinished
				// redraws the arrows again once the page has loaded.
				if (webView.canGoBack()) {
					detail_Webview_Back_Image
							.setBackgroundResource(R.drawable.return_back_down);
				} else {
					detail_Webview_Back_Image
							.setBackgroundResource(R.drawable.return_back_up);
				}
				if (webView.canGoForward()) {
					detail_Webview_GoForword_Image
							.setBackgroundResource(R.drawable.arrow_press);
				} else {
					detail_Webview_GoForword_Image
							.setBackgroundResource(R.drawable.arror_no_press);
				}
				return false;
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again after every page, in addition to the setting made in
			// onCreate.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

			if (webView.canGoBack()) {
				detail_Webview_Back_Image
						.setBackgroundResource(R.drawable.return_back_down);
			} else {
				detail_Webview_Back_Image
						.setBackgroundResource(R.drawable.return_back_up);
			}
			if (webView.canGoForward()) {
				detail_Webview_GoForword_Image
						.setBackgroundResource(R.drawable.arrow_press);
			} else {
				detail_Webview_GoForword_Image
						.setBackgroundResource(R.drawable.arror_no_press);
			}
		}
	}

	/**
	 * Landscape only hides the return bar; nothing in this method makes it visible again when the
	 * device turns back to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			returnBackLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// The arrows are redrawn on resume because the history may have changed while the screen
		// was away.
		Log.d("wb", "webgo "+webView.canGoBack() +"webback "+webView.canGoForward());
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
		super.onResume();
		// resumeTimers resumes JavaScript timers for all WebViews in the process, not only this
		// one.
		webView.onResume();
		webView.resumeTimers();
	}

	@Override
	public void onPause() {
		try {
			webView.onPause();
		} catch (NullPointerException e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and it must not be used after destroy.
		webView.loadUrl("abount");
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (returns true) whichever branch runs; all other keys go
		// to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (myView != null) {
				m_chromeClient.onHideCustomView();
			} else {
				LogFactory.createLog("dwvv").e(
						"is_cangoback " + webView.canGoBack());
				if (webView.canGoBack()){
				LogFactory.createLog("dwvv").e("goback ");
					webView.goBack();
				}else {
					LogFactory.createLog("dwvv").e("finish ");
					finish();
				}
				Log.d("l", "showFlagb " + showFlag);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
