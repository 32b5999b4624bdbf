/*
 * Shows a web page whose address and title come from the weburl and micro intent extras, with
 * JavaScript and built-in zoom enabled. The back key and the title back button step back through
 * page history first, and they close the activity only when there is no history. The chrome client
 * swaps the WebView out of its parent for a full-screen custom view and swaps it back when that
 * view is hidden. Resume and pause are passed on to the WebView.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;

/**
 * 使用WebView
 */
public class WebViewActivity extends BaseUmengCountActivity implements
		View.OnClickListener {

	public final static String URL = "weburl"; // 超链接
	public final static String TITLE = "micro"; // 标题
	private String url, title;
	private WebView webView;
	private final String TAG = "WebViewActivity";
	private Context context;
	private boolean showFlag = true;
	private TextView tv_base_title_layout_title;
	private LinearLayout ll_person_center_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity_layout);
		context = WebViewActivity.this;
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		webView = (WebView) findViewById(R.id.webview);
		initData();
		initBaseTitle();

		webView.getSettings().setBuiltInZoomControls(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// initData has already run, so url holds the intent's weburl extra.
		webView.loadUrl(url);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(m_chromeClient);

	}

	private void initData() {
		title = getIntent().getStringExtra(TITLE);
		url = getIntent().getStringExtra(URL);
	}

	private void initBaseTitle() {

		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		if (!TextUtils.isEmpty(title)) {
			tv_base_title_layout_title.setText(title);
		}
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);

	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// the default handling cancels the load
			super.onReceivedSslError(view, handler, error);
		}
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity does not finish while history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		Log.d("wb", "webgo " + webView.canGoBack() + "webback "
				+ webView.canGoForward());
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A NullPointerException from pausing the WebView is caught and printed so the pause
		// callback can complete.
		try {
			webView.onPause();
		} catch (NullPointerException e) {
			e.printStackTrace();

		}
	}

	private WebChromeClient m_chromeClient = new WebChromeClient() {

		// These hold the shown custom view and the callback to notify when it goes away; both are
		// null while the WebView is in place.
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {

			// If a callback is still held, this call only notifies it and clears it, and the new
			// view is not shown.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			Thread currentThread = Thread.currentThread();
			long id = currentThread.getId();

			ViewGroup parent = (ViewGroup) webView.getParent();
			String strName = parent.getClass().getName();

			// The custom view is added to the WebView's own parent, so it takes the WebView's
			// place in the layout.
			parent.removeView(webView);
			parent.addView(view);
			myView = view;
			myCallback = callback;
			m_chromeClient = this;
		}

		@Override
		public void onHideCustomView() {

			Thread currentThread = Thread.currentThread();
			long id = currentThread.getId();

			// Nothing happens unless a custom view is showing. Otherwise the callback is notified
			// and the WebView goes back into that view's parent.
			if (myView != null) {

				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webView);
				myView = null;
			}
		}

	};

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
			case R.id.ll_person_center_title_back:
			// This applies the same rule as the back key: go back in history if possible,
			// otherwise close.
			if(webView.canGoBack()){
				webView.goBack();
			}else
				finish();
			break;
		}
	}
}
