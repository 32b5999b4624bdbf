/*
 * Shows a full-screen interstitial ad, either an image decoded from a file path or an HTML snippet
 * in a web view, with a close button over its top-right corner. onCreate reads the ad beans and
 * extras from the launching Intent and measures the ad. getLayoutSize then stores screen, frame
 * and ad sizes in sizeMap, and initLayout builds nested centered layouts from them; a
 * configuration change reruns both steps. Touches on the image or the close button go to onTouch,
 * which on release broadcasts a click type, starts reporting threads and may start a download
 * service, an in-app web view or the browser.
 */
package com.jalnotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jalnotra.b.a;
import com.jalnotra.c.c;
import com.galribex.AdviewWebView;
import com.galribex.DownloadService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

public class AdViewInstlActivity extends Activity implements View.OnTouchListener {
	private Intent intent;
	private String bitmapPath = null;
	private ImageView closebtn = null;
	private RelativeLayout parentLayout = null;
	private RelativeLayout centerLayout = null;
	private RelativeLayout contentLayout = null;
	private com.jalnotra.a.e gifView = null;
	private c webView = null;
	/**
	 * Static, so every instance of the activity shares it; onCreate overwrites it and onDestroy
	 * clears it.
	 */
	static a adsBean = null;
	private InputStream bitmapInputStream = null;
	private int statusBarHeight = 0;
	private HashMap sizeMap = new HashMap();
	/**
	 * Natural ad size, 320x480 until onCreate replaces it with the decoded image bounds or the
	 * HTML ad's declared size.
	 */
	private int width_tmp = 320;
	private int height_tmp = 480;
	static com.jalnotra.b.e retAdBean = null;
	/**
	 * Also static, but onDestroy does not reset it; the next onCreate sets it again, defaulting to
	 * 0.
	 */
	private static int rationType = 0;
	String content;
	
	/**
	 * Reads screenWidth from sizeMap, so getLayoutSize must run first. The button is a square
	 * screenWidth/16 on a side.
	 */
	private void addCloseBtn(RelativeLayout relativeLayout){
        InputStream in = getClass().getResourceAsStream("/assets/close_ad_btn.png");
		BitmapDrawable bd = new BitmapDrawable(in);
		closebtn.setClickable(true);
		closebtn.setOnTouchListener(this);
		closebtn.setBackgroundDrawable(bd);
		LayoutParams lp = new LayoutParams(((Integer) sizeMap.get("screenWidth") / 16), ((Integer) sizeMap.get("screenWidth") / 16));
		// Pins the button to the top-right corner of the web view (id 20004) for HTML ads, or of
		// the image view (id 20001) otherwise.
		if(adsBean.d() != null && adsBean.d().length() > 0){
			lp.addRule(RelativeLayout.ALIGN_RIGHT, 20004);
			lp.addRule(RelativeLayout.ALIGN_TOP, 20004);
		}else{
			lp.addRule(RelativeLayout.ALIGN_RIGHT, 20001);
			lp.addRule(RelativeLayout.ALIGN_TOP, 20001);
		}
		
		relativeLayout.addView(closebtn, lp);
	}
	
	private void getLayoutSize(){
		int sWidth = 0;
		int sHeight = 0;
		int fWidth = 0;
		int fHeight = 0;
		int iWidth = 0;
		int iHeight = 0;
		sWidth = getWindowManager().getDefaultDisplay().getWidth();
		sHeight = getWindowManager().getDefaultDisplay().getHeight();
		int sw_tmp = width_tmp;
		int sh_tmp = height_tmp;
		// The frame leaves a screenWidth/16 margin horizontally, and vertically also leaves out
		// the status bar. For example, 720x1280 with a 50px bar gives 675x1185.
		fWidth = sWidth * 15 / 16;
		fHeight = sHeight - sWidth / 16 - statusBarHeight;
		
		// HTML ads keep their declared size, scaled by the factor from com.jalnotra.c.a.a, with no
		// fit to the frame.
		if(adsBean.d() != null && adsBean.d().length() > 0){
			fWidth = (int) (width_tmp * com.jalnotra.c.a.a(this));
			iHeight = (int) (height_tmp * com.jalnotra.c.a.a(this));
			iWidth = fWidth;
		}else{
			// scale the ad down so that it fits into the frame
			float scale;
			// The side with the larger ratio sets the scale, which can enlarge as well as shrink.
			// For example, a 320x480 image in a 675x1185 frame gives ratios 0.474 and 0.405, so
			// the width rules and the ad becomes about 675x1012.
			if((float)sw_tmp / fWidth > (float)sh_tmp / fHeight){
				scale = (float)sw_tmp / (float)fWidth;
				iWidth = (int)((float)sw_tmp / scale);
				iHeight = (int)((float)sh_tmp / scale);
			}else{
				scale = (float)sh_tmp / (float)fHeight;
				iWidth = (int)((float)sw_tmp / scale);
				iHeight = (int)((float)sh_tmp / scale);
			}
		}
		
		sizeMap.put("screenWidth", sWidth);
		sizeMap.put("screenHeight", sHeight);
		sizeMap.put("frameWidth", fWidth);
		sizeMap.put("frameHeight", fHeight);
		sizeMap.put("instlWidth", iWidth);
		sizeMap.put("instlHeight", iHeight);
	}
    
    /**
     * Clears all three layouts first so it can be called again on rotation. This also detaches the
     * reused close button and content view, so adding them again does not fail for already having
     * a parent.
     */
    private void initLayout(boolean is_html){
    	contentLayout.removeAllViews();
    	centerLayout.removeAllViews();
    	parentLayout.removeAllViews();
    	
    	LayoutParams lpInpt = new LayoutParams((Integer) sizeMap.get("instlWidth"), (Integer) sizeMap.get("instlHeight"));
    	lpInpt.addRule(RelativeLayout.CENTER_VERTICAL);
        lpInpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LayoutParams lpGif = new LayoutParams((Integer) sizeMap.get("instlWidth"), (Integer) sizeMap.get("instlHeight"));
        lpGif.addRule(RelativeLayout.CENTER_VERTICAL);
        lpGif.addRule(RelativeLayout.CENTER_HORIZONTAL);        
        LayoutParams lpOutp = new LayoutParams((Integer) sizeMap.get("frameWidth"), (Integer) sizeMap.get("frameHeight"));
        lpOutp.addRule(RelativeLayout.CENTER_VERTICAL);
        lpOutp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentLayout.addView(centerLayout, lpOutp);
        centerLayout.addView(contentLayout, lpInpt);
        if(is_html == false){
	        gifView.a((Integer) sizeMap.get("instlWidth"), (Integer) sizeMap.get("instlHeight"));
	        gifView.b((Integer) sizeMap.get("instlWidth"), (Integer) sizeMap.get("instlHeight"));
	        contentLayout.addView(gifView, lpGif);
        }else{
        	contentLayout.addView(webView, lpGif);
        }
        // ARGB colour: alpha 0xaa over dark grey, so the area outside the frame is a translucent
        // dim.
        parentLayout.setBackgroundColor(0xaa444444);
        addCloseBtn(contentLayout);
    }
    
    // 0 when the touch lies in the inner area of the ad, 1 otherwise
    final int isMissTouch(MotionEvent event){
    	// With instlWidth 675, x must lie between 42 and 632. A touch at x=20 therefore returns 1.
    	float ew = event.getX();
    	float eh = event.getY();
    	return (ew >= (Integer) sizeMap.get("instlWidth")/16 && ew <= (Integer) sizeMap.get("instlWidth")*15/16) 
    			&& (eh >= (Integer) sizeMap.get("instlHeight")/16 && eh <= (Integer) sizeMap.get("instlHeight")*15/16) 
    			? 0 : 1;
    }
	
	/**
	 * Reads the resource id through reflection on the internal dimen class. Any exception yields
	 * 0, and then the frame height subtracts only the screenWidth/16 margin.
	 */
	public int getStatusBarHeight(Context context){
        int result = 0;  
        try {
         Class<?> c = Class.forName("com.android.internal.R$dimen"); 
         Object o = c.newInstance(); 
         Field field = c.getField("status_bar_height");
         int x = Integer.parseInt(field.get(o).toString());
         result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) { 
         e1.printStackTrace(); 
        } 
        return result; 
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig){
	  	try{
	    	super.onConfigurationChanged(newConfig);
	    	getLayoutSize();
	    	initLayout(adsBean.b() == 4 ? true : false);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        intent = getIntent();
	        bitmapPath = intent.getStringExtra("picPath");
	        // All of these extras come from the launching Intent. A missing adsBean makes the next
	        // b() call throw, which the catch below turns into finish().
	        adsBean = (a) intent.getSerializableExtra("adsBean");
	        retAdBean = (com.jalnotra.b.e) intent.getSerializableExtra("retAdBean");
	        rationType = intent.getIntExtra("rationType", 0);
	        content = intent.getStringExtra("content");
	        
	        statusBarHeight = getStatusBarHeight(this);
	        parentLayout = new RelativeLayout(this);
	        centerLayout = new RelativeLayout(this);
	        contentLayout = new RelativeLayout(this);
	        gifView = new com.jalnotra.a.e(this);
	        closebtn = new ImageView(this);
	        webView = new c(this);
	        webView.setId(20004);
	        gifView.setId(20001);
	        closebtn.setId(20002);
	        
	        // Type 4 is an HTML ad. Without HTML content, the activity finishes before any layout
	        // is built.
	        if(adsBean.b() == 4){
		        if(adsBean.d() != null && adsBean.d().length() > 0){
			        // Note the crossed sources: height comes from b_4 and width from c_4. A
			        // non-numeric value throws and ends in finish().
			        height_tmp = Integer.valueOf(adsBean.b_4());
			        width_tmp = Integer.valueOf(adsBean.c_4());
		        	webView.loadData(adsBean.d(), "text/html; charset=UTF-8", null);
		        	webView.a(new a_2(this));
		        	webView.setWebViewClient(new c_2(this));
		        }else{
		        	finish();
		        	return;
		        }
	        }else{
	        	if(bitmapPath != null){
			        bitmapInputStream = new FileInputStream(bitmapPath);
			        BitmapFactory.Options options = new BitmapFactory.Options();
			        // Bounds-only decode: fills outWidth and outHeight without allocating the
			        // bitmap.
			        options.inJustDecodeBounds = true;
			        BitmapFactory.decodeStream(bitmapInputStream, null, options); 
			        width_tmp = options.outWidth;
			        height_tmp = options.outHeight;
			        // Reopened because the bounds-only decode has already read through the first
			        // stream.
			        bitmapInputStream = new FileInputStream(bitmapPath);
			        gifView.a(bitmapInputStream);
			        gifView.setOnTouchListener(this);
	
		        }else{
		        	finish();
		        	return;
		        }
	        }
	        
	        getLayoutSize();
	        initLayout(adsBean.b() == 4 ? true : false);
	        setContentView(parentLayout);
			
        }catch(Exception e){
        	e.printStackTrace();
        	finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Only the last stream is closed here, and only the image view is released.
        super.onDestroy();
        
        try {
			if (gifView != null) {
				gifView.setBackgroundDrawable(null);
				gifView.deinit();
				gifView = null;
			}

			if (bitmapInputStream != null) {
				bitmapInputStream.close();
				bitmapInputStream = null;
			}

			adsBean = null;
			retAdBean = null;
		} catch (IOException e) {
			e.printStackTrace();
		}        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back key presses return false without going to the superclass; all other keys take the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }
      
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	try{
    		// Returning true for ACTION_DOWN, through the final return, is what makes the view
    		// deliver the later ACTION_UP.
    		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    		    break;
    		case MotionEvent.ACTION_UP:
    			switch(v.getId()){
    			// Close button, id 20002.
    			case 20002:
    				sendBroadCast("CLICKCLOSE");
    				finish();
    				return false;
    			// Image view, id 20001. Nothing below runs unless
    			// KyAdBaseView.checkClickPermission allows the click.
    			case 20001:
    				if (KyAdBaseView.checkClickPermission(this)) {	
    					sendBroadCast("CLICKINATAL");
    					// Starts the d task only when retAdBean.e() is 0 and adsBean has an f
    					// value.
    					if(retAdBean.e() == 0 && adsBean.f() != null)
    						new Thread(new d(this)).start();
    					// Reports the click to com.jalnotra.c.a.O, appending "&ca=" and the
    					// isMissTouch flag: 0 for the inner area, 1 near the edges.
    					new Thread(new KyAdBaseView.b(content + "&ca=" + isMissTouch(event), com.jalnotra.c.a.O, true)).start(); 
    					// Each non-empty string in every array value of b_5 gets its own
    					// KyAdBaseView.b thread.
    					if (adsBean != null && adsBean.b_5() != null) {
    						HashMap map = adsBean.b_5();
    						  Set set = map.keySet();
    						  String[] msg = (String[]) set.toArray(new String[set.size()]); 
    						  for (int i = 0; i < msg.length; i++) {
    							  String[] r = (String[]) map.get(msg[i]);
    							  for (int n = 0; n < r.length; n++) {
    								  if(r[n] != null && r[n].length() != 0)
    			            			  new Thread(new KyAdBaseView.b("", r[n], false)).start();
    							  }
    						  }
    					} 
    					// rationType 998 branches on adsBean.a(): 2 starts DownloadService with
    					// the n, j, i and h values, and 1 opens n in AdviewWebView. A new task
    					// flag is set on that activity's Intent.
    					if (rationType == 998) {
							if(adsBean.a() == 2){
							    Intent svr_intent = new Intent(this, DownloadService.class);
							    svr_intent.putExtra("adview_url", adsBean.n());
							    svr_intent.putExtra("package", adsBean.j());
							    svr_intent.putExtra("appicon", adsBean.i());
							    svr_intent.putExtra("appname", adsBean.h());
							    startService(svr_intent);
							}else if(adsBean.a() == 1){
								Intent intent = new Intent(this, AdviewWebView.class);
								Bundle bundle = new Bundle();
								bundle.putString("adviewurl", adsBean.n());
								intent.putExtras(bundle);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						} else if (rationType == 997){
							// rationType 997 opens n in the browser. Any other rationType only
							// reports the click.
							KyAdBaseView.openWebBrowser(this, adsBean.n());
						}
    				}
    				return false;
    			}
    			break;
    		case MotionEvent.ACTION_CANCEL:
    			break;
    		case MotionEvent.ACTION_MOVE:
    			break;
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// Also reached for ACTION_UP on any other view id, and after an exception.
    	return true;
    }
    
    /**
     * Broadcasts action "clickadview" with the click type under the extra "receiverType".
     */
    public void sendBroadCast(String reciverType) {
  	    Intent intent = new Intent();
  	    intent.setAction("clickadview");
  	    intent.putExtra("receiverType", reciverType);
  	    sendBroadcast(intent);
  	}
}
