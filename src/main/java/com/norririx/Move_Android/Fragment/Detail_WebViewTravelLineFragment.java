/*
 * Shows a web page in a WebView under a toolbar of back, forward and refresh buttons and a
 * top-left menu button. After a key press, on resume, when a link is followed and when a page
 * finishes, the fragment reads canGoBack and canGoForward and updates the button images. The menu
 * button steps back through web history while there is history; otherwise it broadcasts the
 * side-menu action. A progress dialog is shown when each page starts and dismissed when it
 * finishes. The chrome client swaps the WebView for a full-screen view supplied by the page and
 * back again. onCreateView must run first, because every other method uses the views and the
 * dialog it sets.
 */
package com.norririx.Move_Android.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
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
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.activity.C01_Popuwindow;
import com.midero.lebamanager.fragment.TabsFragment;

import java.util.ArrayList;

public class Detail_WebViewTravelLineFragment extends BaseUmengCountFragment{

	private Context context;
	private String webViewUrl;

	private WebView webView;
	private int showType;

	private ImageView detail_Webview_Back_Image;
	private ImageView detail_Webview_GoForword_Image;
	private ImageView detail_Webview_Refrush_Image;
	private ImageView menu= null;
	private ImageView topLibao = null;
	
	private TextView title_Tv;
	private ViewPager pager;
	private boolean showFlag=true;
	
	private String errorMessageStr;
	private String getCommentStr;
	private String getVedioStr;
	private String getLoginStr;
	private String getTicketStr;

	private int needPoints;
	private String getsyncPointStr;
	private ImageView detail_Vedio_Introduction_Image;
	private FinalBitmap finalBitmapVedio;
	private ImageView detail_Vedio_Introduction_Praise;
	private Login login;
	private ImageView detail_Vedio_Introduction_UnPraise;
	private ImageView detail_Vedio_Introduction_Download;
	private String microPotalName;
	private ResolveData resolveData;
	private String getRecommendGamesStr;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private GameDownLoadDataFilter gameDownLoadDataFilter;

	private MyProgressDialog pd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing no parent means the layout's root params are not applied against the container,
		// and the view is not attached here; the fragment system adds the returned view.
		View view = inflater.inflate(R.layout.detail_webview_fragment_layout1, null);
		
		context = getActivity();
		
		pd = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
		
		detail_Webview_Back_Image = (ImageView) view.findViewById(R.id.detail_webview_back_image);
		
		title_Tv = (TextView) view.findViewById(R.id.top_view_text);
		TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		detail_Webview_GoForword_Image = (ImageView) view.findViewById(R.id.detail_webview_goforword_image);
		detail_Webview_Refrush_Image = (ImageView) view.findViewById(R.id.detail_webview_refrush);
		
		topLibao = (ImageView) view.findViewById(R.id.top_libao);
		topLibao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(getActivity(), C01_Popuwindow.class);
					getActivity().startActivity(i);

			}
		});

		webView = (WebView) view.findViewById(R.id.webview);
		
		// The page address carries the phone number saved under "phone" in the shared preferences,
		// or an empty value when none is saved, so the server page sees which user is viewing.
		webViewUrl = "http://cms.example/e/app/trip.php?mobile="+AppData.sp.getString("phone","");
		
		webView.getSettings().setJavaScriptEnabled(true);  
		// The chrome client is needed for full-screen video; the client below keeps links inside
		// this WebView and drives the progress dialog.
		webView.setWebChromeClient(m_chromeClient);
		//只使用webview进行网络请求和显示  
		webView.setWebViewClient(new HelloWebViewClient ());   
		
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// With a wide viewport and overview mode, the page uses the width its viewport tag asks
		// for and is first shown zoomed out to fit the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(webViewUrl);
		
		menu = (ImageView) view.findViewById(R.id.top_menu);
		   /*侧边栏按钮监听事件*/
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.midero.lebamanger.menuAction");
				intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(intent);
			}
		});
		webView.setOnKeyListener(new android.view.View.OnKeyListener() {
			/** * 监听键盘的事件 */
			@Override            
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only key-down is handled, so one press updates the buttons once instead of
				// twice. The history is read before the WebView acts on the key, so the images
				// show the state from before this press.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d("wb", "webgo "+webView.canGoBack()+ "webback "+webView.canGoForward());
					if (webView.canGoBack()==true)
					{
						detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
						menu.setBackgroundResource(R.drawable.a_topview_left_raw);

						// Each check puts a new listener on the menu button, replacing the one
						// before, so the button's action always matches the last history check.
						menu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								webView.goBack(); // goBack()表示返回WebView的上一页面
							}
						});

					}else{
						detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
						menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
						menu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent("com.midero.lebamanger.menuAction");
								intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
								getActivity().sendBroadcast(intent);
							}
						});
					}
					if (webView.canGoForward()==true)
					{
						detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
					} else{
						detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
					}
				}
				// Returning false leaves the key unconsumed, so the WebView still handles it, for
				// example the Back key moving back through the page history.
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
				webView.goForward(); // goForward()表示返回WebView的下一页面
			}
		});
		detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume() {
		// The same history check runs on return to the fragment, because navigation may have
		// happened while it was hidden and the images would otherwise be stale.
		Log.d("wb", "webgo "+webView.canGoBack()+ "webback "+webView.canGoForward());
		if (webView.canGoBack()==true)
		{
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
			menu.setBackgroundResource(R.drawable.a_topview_left_raw);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				}
			});
		}
		else{
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
			menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.midero.lebamanger.menuAction");
					intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
					getActivity().sendBroadcast(intent);
				}
			});
		}

		if (webView.canGoForward()==true)
		{
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
		} else{
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
		}
		// The WebView is resumed before the base class, mirroring onPause, which pauses it before
		// calling super.
		webView.onResume();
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
		// The dialog is dismissed before the WebView is destroyed, so no spinner is left showing
		// over a closing screen.
		pd.dismiss();
		webView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Holds the full-screen view and its callback between the show and hide calls; while a
	 * callback is stored, a second show request does not add another view.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
			// if a view already exists then immediately terminate the new one
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			
			long id = Thread.currentThread().getId();
			ViewGroup parent = (ViewGroup) webView.getParent();
			String parentStr = parent.getClass().getName();
			// The WebView is taken out of its parent and the full-screen view is put in the same
			// parent, so it fills the space the page used.
			parent.removeView(webView);
			parent.addView(view);
			title_Tv.setText(parentStr);
			myView = view;
			myCallback = customViewCallback;
			m_chromeClient = this; 
		}

		@Override
		public void onHideCustomView() {
			long id = Thread.currentThread().getId();;
			// The swap is undone only if a full-screen view was shown: the stored callback is
			// notified once and cleared, and the WebView goes back into whatever parent now holds
			// the full-screen view.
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
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			if (webView.canGoBack()==true)
			{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				menu.setBackgroundResource(R.drawable.a_topview_left_raw);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.goBack(); // goBack()表示返回WebView的上一页面
					}
				});
			}
			else{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.midero.lebamanger.menuAction");
						intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
						getActivity().sendBroadcast(intent);
					}
				});
			}

			if (webView.canGoForward()==true)
			{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			} else{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}

			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start shows the dialog and the matching finish dismisses it, so redirects
			// may show it more than once.
			pd.show();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			pd.dismiss();

			// The flag is static on TabsFragment, so the extra reload happens on the first
			// finished load only; until other code clears the flag, later finishes, here or in any
			// other fragment reading it, skip it.
			if(!TabsFragment.isLoadFlag){
				TabsFragment.isLoadFlag = true;
				webView.reload();
			}
			Log.d("wb", "webgo helloWebViewClientFinished "+webView.canGoBack()+ "webback "+webView.canGoForward());
			// This check runs after the page is in history, so it gives the state the user sees,
			// while the earlier one in shouldOverrideUrlLoading reflects the page before.
			if (webView.canGoBack()==true)
			{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
				menu.setBackgroundResource(R.drawable.a_topview_left_raw);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.goBack(); // goBack()表示返回WebView的上一页面
					}
				});
			}
			else{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
				menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.midero.lebamanger.menuAction");
						intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
						getActivity().sendBroadcast(intent);
					}
				});
			}
			if (webView.canGoForward()==true)
			{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			} else{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}
		}
	}
}
