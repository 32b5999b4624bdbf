/*
 * Shows one web page inside an embedded WebView, with a title bar and back, forward, refresh and
 * home controls. onCreate reads the "micro" title and "weburl" address from the launching intent,
 * configures the WebView, attaches both client objects, starts the load and then wires the
 * buttons. The same canGoBack/canGoForward check runs in the key listener, onResume and the page
 * client callbacks, so the back and forward icons follow the WebView history after each
 * navigation. The chrome client swaps the WebView out of its parent for full-screen custom views
 * and restores it when they close. The page client shows the progress dialog and background image
 * only while a page is loading.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.seltalio.BeeFramework.view.MyProgressDialog;

import java.util.ArrayList;

//场馆微门户ACTIVITY
public class Detail_WebViewActivity extends BaseUmengCountActivity {

	/**
	 * Shared by every listener and both client classes; it is only assigned in onCreate, so the
	 * lifecycle methods below depend on onCreate having run first.
	 */
	private WebView webView;
	private String webViewUrl;

	private TextView microPotalTilte;
	private String microPotalName;
	private ImageView detail_Vedio_Introduction_Praise; // 赞
	private ImageView detail_Vedio_Introduction_UnPraise;// 不赞
	private ImageView detail_Vedio_Introduction_Download;// 下载
	private String getRecommendGamesStr;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ImageView detail_Vedio_Introduction_Image;
	private FinalBitmap finalBitmapVedio;
	private String getVedioStr;// 获取Vedio的Json字符串
	private String getCommentStr;// 获取Comment的Json字符串
	private ResolveData resolveData;
	private ViewPager pager;
	private boolean showFlag = true;
	private String getsyncPointStr;// 获取积分Json字符串
	private String getLoginStr;// 登录
	private String getTicketStr;// 购买
	private String errorMessageStr;// 订单错误码
	private int showType;// 购买 1 游戏币 2 积分币
	private int needPoints;// 需要的积分
	private Login login;
	private Context context;
	/**
	 * One dialog instance is reused for every page load: it is shown in onPageStarted and
	 * dismissed in onPageFinished.
	 */
	private MyProgressDialog pd;
	private GameDownLoadDataFilter gameDownLoadDataFilter;// 断点下载数据的持久化与解析

	private ImageView detail_Webview_Back_Image;
	private ImageView detail_Webview_Refrush_Image;
	private ImageView detail_Webview_GoForword_Image;
	private LinearLayout detail_Webview_Home_Image;

	/**
	 * Covers the page area while a load is in progress and is hidden once it finishes.
	 */
	private ImageView webBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.detail_webview_layout);
		context = this;
		pd = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
		// 绑定控件
		microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		detail_Webview_Back_Image = (ImageView) findViewById(R.id.detail_webview_back_image);
		detail_Webview_GoForword_Image = (ImageView) findViewById(R.id.detail_webview_goforword_image);
		detail_Webview_Refrush_Image = (ImageView) findViewById(R.id.detail_webview_refrush);
		webView = (WebView) findViewById(R.id.webview);
		webBg = (ImageView) findViewById(R.id.detail_webview_bg);
		// Both extras may be missing, and getStringExtra then returns null; "" + null puts the
		// literal text "null" into the title.
		microPotalName = getIntent().getStringExtra("micro");
		webViewUrl = getIntent().getStringExtra("weburl");

		microPotalTilte.setText("" + microPotalName);
		microPotalTilte.setTextColor(getResources().getColor(
				R.color.color_185b8a));
		microPotalTilte.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/lanting.TTF"));
		detail_Webview_Back_Image
				.setBackgroundResource(R.drawable.a_topview_left_raw);
		 webView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		webView.setWebChromeClient(m_chromeClient);
		webView.setWebViewClient(new HelloWebViewClient());// 不打开新的浏览器
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		// DOM storage and the database API are enabled so page scripts that keep data in
		// localStorage or Web SQL keep working.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);// 网页自适应屏幕宽度
		// With overview mode, a wide viewport lays the page out at its declared width and then
		// zooms it out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		// Loading is asynchronous, so the client callbacks run later on the UI thread, after
		// onCreate has returned.
		webView.loadUrl(webViewUrl);
		resolveData = new ResolveData();
		// Only ACTION_DOWN refreshes the icons, so they show the history state from before the key
		// takes effect. Returning false leaves the key to default handling.
		webView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d("wb", "webgo " + webView.canGoBack() + "webback "
							+ webView.canGoForward());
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
				return false;
			}
		});

		// The back and forward buttons only move through history. Their icons are redrawn by the
		// page client callbacks once the navigation starts and finishes.
		detail_Webview_Back_Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.goBack();

			}
		});
		detail_Webview_GoForword_Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.goForward();

			}
		});
		// Steps back one page while history exists and finishes the activity only from the first
		// page. For example, after loading A and following links to B and C, three taps go C→B,
		// B→A, then close.
		detail_Webview_Home_Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {// 结束当前activity;

					if (webView.canGoBack()) { // 表示按返回键 时的操作
						webView.goBack();
					} else {

						Detail_WebViewActivity.this.finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// reload starts a new page load, so onPageStarted shows the dialog and background again.
		detail_Webview_Refrush_Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.reload();
			}
		});

	}

	/**
	 * Handles full-screen custom views requested by the page by putting them in the WebView's
	 * place in the layout.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		// myView and myCallback describe the custom view that is currently shown. onHideCustomView
		// treats a null myView as "nothing to restore".
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a custom view is already showing, a second request closes the current one through
			// its callback and returns without showing the new view.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			long threadID = Thread.currentThread().getId();
			// The custom view takes the WebView's parent. addView without an index appends it at
			// the end of that parent, not at the WebView's former position.
			ViewGroup parent = (ViewGroup) webView.getParent();
			String threadName = parent.getClass().getName();
			parent.removeView(webView);
			parent.addView(view);
			myView = view;
			myCallback = callback;
			m_chromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			long threadID = Thread.currentThread().getId();
			if (myView == null) {

				return;
			}
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
			}
			// The parent is found through the custom view because the WebView is detached at this
			// point. The WebView is appended back to that same container.
			ViewGroup parent = (ViewGroup) myView.getParent();
			parent.removeView(myView);// 删除自定义的View
			parent.addView(webView);// 将公用的WebView添加到主布局上
			myView = null;// 必须清空自定义的View对象
		}

	};

	/**
	 * Brings the icons up to date with history that may have changed while the activity was away,
	 * then resumes the WebView before calling super.
	 */
	public void onResume() {
		Log.d("wb", "webgo " + webView.canGoBack() + "webback "
				+ webView.canGoForward());
		LogFactory.createLog().e("onResume");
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
		webView.onResume();
		super.onResume();
	}

	public void onPause() {
		try {
			// Any NullPointerException is swallowed so that super.onPause is always reached.
			webView.onPause();
		} catch (NullPointerException e) {
		}
		super.onPause();
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			LogFactory.createLog().e("shouldOverrideUrlLoading");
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
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogFactory.createLog().e("onPageStarted");
			// Runs for every load, including reloads and back/forward steps, so the dialog and
			// background appear each time.
			webBg.setVisibility(View.VISIBLE);
			pd.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			LogFactory.createLog().e("onPageFinished");
			// By the time the load has finished, the new page is in history, so the icon check
			// below shows the updated back/forward state.
			pd.dismiss();
			webBg.setVisibility(View.GONE);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
