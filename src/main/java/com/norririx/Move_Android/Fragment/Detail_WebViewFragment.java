/*
 * Hosts a web page with its own back, forward and refresh buttons and a top menu button whose
 * action depends on history. It loads a fixed page with JavaScript, DOM storage and database
 * enabled, and shows a progress dialog from each page start until that page finishes. Button
 * images and the menu action are recomputed from canGoBack and canGoForward on key presses, link
 * clicks, page finish and resume: with history the menu goes back, otherwise it sends the
 * menu-action broadcast. A chrome client swaps the WebView for full-screen content and back, and
 * the lifecycle methods pass pause, resume and destroy on to the WebView.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * 详情中webView的Fragment
 */

public class Detail_WebViewFragment extends BaseUmengCountFragment {

    /**
     * Set from getActivity in onCreateView; the progress dialog needs it.
     */
    private Context context;
    private int showType;

    private String webViewUrl;
    private WebView webView;
    private boolean showFlag = true;

    private Login login;
    private int needPoints;

    /**
     * Back button; its background shows the pressed image only while the WebView has history to go
     * back to.
     */
    private ImageView detail_Webview_Back_Image;
    /**
     * Forward button; its background follows canGoForward in the same way.
     */
    private ImageView detail_Webview_GoForword_Image;
    private ImageView detail_Webview_Refrush_Image;

    private FinalBitmap finalBitmapVedio;

    private ImageView detail_Vedio_Introduction_Image;
    private ImageView detail_Vedio_Introduction_Download;
    private ImageView detail_Vedio_Introduction_Praise;
    private ImageView detail_Vedio_Introduction_UnPraise;
    /**
     * Assigned near the end of onCreateView; its click listener is replaced each time history
     * state is recomputed.
     */
    private ImageView menu = null;

    private String microPotalName;
    private String errorMessageStr;
    private String getTicketStr;
    private String getVedioStr;
    private String getLoginStr;
    private String getsyncPointStr;
    private String getRecommendGamesStr;
    private String getCommentStr;
    private ArrayList<com.norririx.Move_Android.Model.Resources_GamesModel> recommendGamesListResult;

    private ArrayList<com.norririx.Move_Android.Model.Resources_GamesModel> recommendGamesList;
    private ViewPager pager;

    private ResolveData resolveData;
    private GameDownLoadDataFilter gameDownLoadDataFilter;

    private TabPageIndicator indicator;

    /**
     * Shown on every page start and dismissed on page finish.
     */
    private MyProgressDialog pd;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root's XML layout parameters are not applied here.
        View view = inflater.inflate(R.layout.detail_webview_fragment_layout, null);
        context = getActivity();
        pd = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        detail_Webview_Back_Image = (ImageView) view.findViewById(R.id.detail_webview_back_image);
        detail_Webview_GoForword_Image = (ImageView) view.findViewById(R.id.detail_webview_goforword_image);
        detail_Webview_Refrush_Image = (ImageView) view.findViewById(R.id.detail_webview_refrush);

        webView = (WebView) view.findViewById(R.id.webview);
        ImageView imageView = (ImageView) view.findViewById(R.id.top_logo);
        // Hides the logo so the top bar shows only the title text.
        imageView.setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.top_view_text);
        textView.setText("积分");
        webViewUrl = "http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid=" + "10000000000";
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client handles full-screen content; the web view client keeps link loads
        // inside this WebView and refreshes the buttons.
        webView.setWebChromeClient(m_chromeClient);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Together with the wide viewport, the page is zoomed out to fit its width on screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Page callbacks arrive later on the main thread, after onCreateView has assigned menu, so
        // they can use it.
        webView.loadUrl(webViewUrl);
        //控制按钮变化接口
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN updates once per key press instead of again on the
                // key release.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只需要处理一次就可以
                    Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());
                    // The same history-driven update appears in onResume and in both web view
                    // client callbacks; a change here must be made in all four places.
                    if (webView.canGoBack()) {
                        detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
                        menu.setBackgroundResource(R.drawable.a_topview_left_raw);
                        menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.goBack();
                            }
                        });
                    } else {
                        detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
                        menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
                        menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //发送广播切换
                                Intent new_intent = new Intent(
                                        "com.midero.lebamanger.menuAction");
                                new_intent.putExtra("msgContent",
                                        "com.midero.lebamanger.menuAction");
                                getActivity().sendBroadcast(new_intent);

                            }
                        });

                    }
                    if (webView.canGoForward()) {
                        detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
                    } else {
                        detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
                    }

                }
                // Returning false leaves the key for the WebView and activity to handle as usual.
                return false;
            }
        });

        //点击返回上一页面
        detail_Webview_Back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        //点击向前页面
        detail_Webview_GoForword_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
        //点击刷新按钮;
        detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Until history is first checked, the menu always sends the broadcast.
        menu = (ImageView) view
                .findViewById(R.id.top_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发送广播切换
                Intent intent = new Intent(
                        "com.midero.lebamanger.menuAction");
                // Action and msgContent extra carry the same string; this is the same broadcast
                // the no-history branches send.
                intent.putExtra("msgContent",
                        "com.midero.lebamanger.menuAction");
                getActivity().sendBroadcast(intent);
            }
        });

        return view;
    }

    //恢复时刷新按钮状态
    @Override
    public void onResume() {
        // History may have changed while the fragment was away, so button state is rebuilt before
        // the WebView resumes.
        Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());
        if (webView.canGoBack()) {
            detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
            menu.setBackgroundResource(R.drawable.a_topview_left_raw);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.goBack();
                }
            });
        } else {
            detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
            menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送广播切换
                    Intent intent = new Intent(
                            "com.midero.lebamanger.menuAction");
                    intent.putExtra("msgContent",
                            "com.midero.lebamanger.menuAction");
                    getActivity().sendBroadcast(intent);
                }
            });

        }
        if (webView.canGoForward()) {
            detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
        } else {
            detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
        }
        // Resumes the WebView work stopped by webView.onPause in onPause.
        webView.onResume();
        super.onResume();
    }

    /**
     * Keeps navigation inside the WebView and tracks page loads for the progress dialog and button
     * state.
     */
    private class HelloWebViewClient extends WebViewClient {
        /**
         * Runs before the new page enters history, so canGoBack reflects the page being left;
         * onPageFinished brings the buttons up to date. Returning false lets the WebView load the
         * link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String Url) {
            //实时情况更正
            if (webView.canGoBack()) {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
                menu.setBackgroundResource(R.drawable.a_topview_left_raw);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goBack();
                    }
                });
            } else {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
                menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送广播切换
                        Intent intent = new Intent(
                                "com.midero.lebamanger.menuAction");
                        intent.putExtra("msgContent",
                                "com.midero.lebamanger.menuAction");
                        getActivity().sendBroadcast(intent);
                    }
                });

            }
            if (webView.canGoForward()) {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
            } else {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Fires for each load, including reloads and redirects; each start is paired with the
            // dismiss in onPageFinished.
            pd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript was already enabled in onCreateView; this sets it again after each page.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Closes the dialog opened in onPageStarted before the buttons are refreshed.
            pd.dismiss();
            //实时刷新按钮情况
            if (webView.canGoBack()) {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
                menu.setBackgroundResource(R.drawable.a_topview_left_raw);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goBack();
                    }
                });
            } else {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
                menu.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送广播切换
                        Intent intent = new Intent(
                                "com.midero.lebamanger.menuAction");
                        intent.putExtra("msgContent",
                                "com.midero.lebamanger.menuAction");
                        getActivity().sendBroadcast(intent);
                    }
                });

            }
            if (webView.canGoForward()) {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
            } else {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
            }
        }
    }

    /**
     * Swaps the WebView out of its parent for full-screen content and puts it back when that
     * content is hidden.
     */
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request while one is active hides the current content and returns without
            // showing the new one.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            long id = Thread.currentThread().getId();
            // Needs the WebView attached to a ViewGroup; the full-screen view takes its place in
            // that same parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            String viewName = parent.getClass().getName();
            parent.removeView(webView);
            parent.addView(view);
            // View and callback are kept so onHideCustomView can reverse the swap and notify the
            // callback.
            myView = view;
            myCallback = callback;
            m_chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            long id = Thread.currentThread().getId();
            // Acts only while a custom view is showing; the callback is told the view is hidden
            // before the WebView is put back.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                // addView appends, so the WebView returns as the parent's last child.
                parent.addView(webView);
                myView = null;
            }
        }
    };

    @Override
    public void onPause() {
        // A NullPointerException is swallowed so super.onPause still runs.
        try {
            webView.onPause();
        } catch (NullPointerException e) {

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class; it cannot be used after this call.
        webView.destroy();
        super.onDestroy();
    }

}
