/*
 * Shows a web page at a fixed URL in an embedded WebView, with back, forward and refresh buttons
 * and a top menu button. After a key press, a URL override, a finished page load and onResume, it
 * reads the WebView history again to set the back and forward icons and to rebind the menu button.
 * With history the menu button goes back; without history it broadcasts a menu action intent. A
 * progress dialog is shown when a page starts and dismissed when it finishes. The chrome client
 * swaps the WebView out of its parent for a full-screen custom view, then swaps it back.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.viewPageIndicator.TabPageIndicator;
import com.seltalio.BeeFramework.view.MyProgressDialog;

import java.util.ArrayList;

public class Detail_WebViewOrderFragment extends BaseUmengCountFragment {
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private Context context;
	private MyProgressDialog pd;
	/**
	 * Back, forward and refresh controls; their background drawables are switched to show whether
	 * each history direction is available.
	 */
	private ImageView detail_Webview_Back_Image;
	private ImageView detail_Webview_GoForword_Image;
	private ImageView detail_Webview_Refrush_Image;

	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private ViewPager pager;
	private TabPageIndicator indicator;

	private ResolveData resolveData;
	private FinalBitmap finalBitmapVedio;
	private WebView webView;
	private String webViewUrl;
	private Login login;
	private ImageView detail_Vedio_Introduction_Download;
	private ImageView detail_Vedio_Introduction_Image;
	private ImageView detail_Vedio_Introduction_Praise;
	private ImageView detail_Vedio_Introduction_UnPraise;

	private int needPoints;
	private int showType;

	private String getVedioStr;
	private String getTicketStr;
	private String getCommentStr;
	private String getsyncPointStr;
	private String getRecommendGamesStr;
	private String errorMessageStr;
	private String microPotalName;
	private String getLoginStr;

	private boolean showFlag = true;
	/**
	 * Assigned near the end of onCreateView, so any listener that reads it must run after that
	 * assignment.
	 */
	private ImageView menu = null;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout params from the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.detail_webview_fragment_layout, null);
		context = getActivity();
		pd = new MyProgressDialog(context,
				context.getResources().getString(R.string.hold_on));
		detail_Webview_Back_Image = (ImageView) view
				.findViewById(R.id.detail_webview_back_image);
		detail_Webview_GoForword_Image = (ImageView) view
				.findViewById(R.id.detail_webview_goforword_image);
		detail_Webview_Refrush_Image = (ImageView) view
				.findViewById(R.id.detail_webview_refrush);
		webView = (WebView)view.findViewById(R.id.webview);
		ImageView icon = (ImageView)view.findViewById(R.id.top_logo);
		icon.setVisibility(View.GONE);
		TextView title = (TextView)view.findViewById(R.id.top_view_text);
		title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF"));
		title.setText("订单");
		webViewUrl = "https://orders.example/h5/dd.html";
		// The SuppressLint annotation on this method silences the lint warning about enabling
		// JavaScript here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(m_chromeClient);
		webView.setWebViewClient(new HelloWebViewClient() );
		// Pinch zoom is supported but the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		// DOM storage and the web database are enabled so the page can keep client-side storage.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// A wide viewport together with overview mode zooms out so the page's full width fits the
		// screen at first load.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(webViewUrl);
		// On each key-down the history state is read and the icons and menu behaviour are updated;
		// returning false leaves the key unconsumed so the WebView and activity still handle it.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
			     if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.d("wb", "webgo "+webView.canGoBack() +"webback "+webView.canGoForward());
				         // With history, for example after following one link from the first page,
				         // the back icon uses its pressed drawable and the menu button is rebound
				         // to step back in the WebView.
				         if (webView.canGoBack())
				         {
				        	 detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
							 menu.setBackgroundResource(R.drawable.a_topview_left_raw);
							 menu.setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 webView.goBack();

								 }
							 });
				         }else {
				        	 // With no history the menu button returns to its default role of
				        	 // broadcasting the menu action.
				        	 detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
							 menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
							 menu.setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 // The action string is also put in the msgContent extra;
									 // receivers of the broadcast are registered outside this
									 // fragment.
									 Intent menuIntent = new Intent("com.midero.lebamanger.menuAction");
									 menuIntent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
									 getActivity().sendBroadcast(menuIntent);
								 }
							 });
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
		// These buttons call the WebView directly; only their icons reflect whether history
		// exists.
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
		});detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		menu = (ImageView)view.findViewById(R.id.top_menu);
		// Default binding until the first history check replaces this listener.
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent menuIntent = new Intent("com.midero.lebamanger.menuAction");
				menuIntent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(menuIntent);
			}
		});
		return view;

	}
	@Override
	public void onResume() {
		// Resumes the WebView paused in onPause before reading its history.
		webView.onResume();
		Log.d("wb", "webgo "+webView.canGoBack() +"webback "+webView.canGoForward());
		// History may have changed while the fragment was not visible, so icons and the menu
		// binding are set again here.
		if (webView.canGoBack()) {
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
			menu.setBackgroundResource(R.drawable.a_topview_left_raw);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.goBack();

				}
			});
		}else {
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
			menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent menuIntent = new Intent("com.midero.lebamanger.menuAction");
					menuIntent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
					getActivity().sendBroadcast(menuIntent);
				}
			});
		}
		if (webView.canGoForward()) {
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
		}else {
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		try {
			// A NullPointerException here is swallowed so that super.onPause still runs.
			webView.onPause();
		} catch (NullPointerException e) {
		}
		super.onPause();
		
	}


	@Override
	public void onDestroy() {
	
		// Releases the WebView before the superclass teardown; the view must not be used after
		// this.
		webView.destroy();	
		super.onDestroy();
	}
	/**
	 * Keeps navigation inside this WebView and keeps the controls in step with page loads.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (webView.canGoBack()) {
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				 menu.setBackgroundResource(R.drawable.a_topview_left_raw);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.goBack();

					}
				});
			}else {
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent menuIntent = new Intent("com.midero.lebamanger.menuAction");
						menuIntent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
						getActivity().sendBroadcast(menuIntent);
					}
				});
			}
			if (webView.canGoForward()) {
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			}else {
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}
			// Returning false lets the WebView load the URL itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown for each page start and dismissed in onPageFinished, so a load blocks with the
			// hold-on dialog until it completes.
			pd.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            // JavaScript is set again after each page load, on top of the setting made in
            // onCreateView.
            view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			pd.dismiss();
			// Reading history after the page has finished reflects the newly committed entry.
			if (webView.canGoBack()) {
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				menu.setBackgroundResource(R.drawable.a_topview_left_raw);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.goBack();

					}
				});
			}else {
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent menuIntent = new Intent("com.midero.lebamanger.menuAction");
						menuIntent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
						getActivity().sendBroadcast(menuIntent);
					}
				});
			}
			if (webView.canGoForward()) {
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			}else {
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}
		}
	}
	/**
	 * Holds the custom view and its callback between onShowCustomView and onHideCustomView; both
	 * are null while the WebView is shown normally.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {

        private View myView = null;
        private WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view,WebChromeClient.CustomViewCallback callback) {

            // If a callback is already held, this request only tells the page to hide the existing
            // custom view and returns without showing the new one.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            long id = Thread.currentThread().getId();
            // The WebView's parent must be a ViewGroup; it is the container that receives the
            // custom view.
            ViewGroup parent = (ViewGroup) webView.getParent();

            Class cls = parent.getClass();
            String name = cls.getName();

            // Swap the WebView for the full-screen custom view
            parent.removeView(webView);
            // The WebView is removed before the custom view is added, so only one of them is in
            // the parent at a time.
            parent.addView(view);
            myView = view;
            myCallback = callback;
            m_chromeClient = this;

        }

        @Override
        public void onHideCustomView() {

            long id = Thread.currentThread().getId();
            // Only acts when a custom view is showing; the callback is notified once and cleared,
            // then the WebView is put back into the parent that held the custom view.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                // addView without an index appends the WebView as the parent's last child.
                parent.addView(webView);
                myView = null;
            }
        }
    };
}
