/*
 * Shows one of three custom, centered, short toasts chosen by a type string. It reuses a single
 * static Toast and caches the inflated view for the current type. Show creates the Toast on first
 * use, then init builds or reuses the view for the type, then toast applies gravity, duration and
 * that view and displays it. The view and the last type are kept on the instance, so repeated
 * calls with the same type reuse the view and a change of type rebuilds it.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.R;

public class NetworkToast {

	
	/**
	 * Static, so the Toast built with the first Context passed to Show serves every later call
	 * from any instance.
	 */
	private static Toast toast;

	/**
	 * Created lazily on first request; the constructor stays public, so other instances can exist,
	 * but they still share the static Toast.
	 */
	private static NetworkToast nt = null;
	
	private View layout;
	
	/**
	 * Only ever set to "cry", "success" or "successTwo"; any other type leaves both this and
	 * layout unchanged.
	 */
	private String layoutType;
	
	private LinearLayout llToast;
	public NetworkToast() {
	}

	public static NetworkToast getNetworkToast() {
		if (nt == null) {
			nt = new NetworkToast();
		}
		return nt;
	}

	public void init(Context context, String type) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Example: "cry" followed by "cry" inflates only once; a following "success" differs from
		// layoutType, so layout is cleared and the success view is inflated.
		if(("cry".equals(type) || "success".equals(type) || "successTwo".equals(type))
				&& !type.equals(layoutType)){
			layout = null;
			layoutType = type;
		}
		if("cry".equals(type)){
			if(layout==null){
				layout = layoutInflater.inflate(R.layout.network_toast_layout,null);
			}
		}
		if("success".equals(type)){
			if(layout==null){
				layout = layoutInflater.inflate(R.layout.network_toast_layout_ok, null);
				llToast = (LinearLayout) layout.findViewById(R.id.llToast);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// This first decode only fills in the image bounds in opts and does not allocate
				// pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), R.drawable.ok, opts);

				opts.outWidth =  Constant.PHONE_SCREEN_WIDTH/3;
				opts.outHeight = Constant.PHONE_SCREEN_HEIGHT/3;
				opts.inJustDecodeBounds = false;
				// Four bits per channel halves the memory used compared with ARGB_8888.
				opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
				
				
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.ok, opts);
				BitmapDrawable img = new BitmapDrawable(bmp);
				llToast.setBackgroundDrawable(img);
				
				
			}
		}
		if("successTwo".equals(type)){
			if(layout==null){
				layout = layoutInflater.inflate(R.layout.network_toast_layout_ok_two,null);
				llToast = (LinearLayout) layout.findViewById(R.id.llToast);
				
				ImageView imgview=(ImageView) layout.findViewById(R.id.newtork_toast_layout_ok_two_img);
				TextView txtview=(TextView) layout.findViewById(R.id.newtork_toast_layout_ok_two_text);
				
				
				// Both margins pass through SetLayoutMargin, which requires these views to sit
				// directly inside a LinearLayout.
				new SetLayoutMargin().setLinearLayoutMargin(imgview, 20, 12, 20, 20);
				new SetLayoutMargin().setLinearLayoutMargin(txtview, 0, 0, 20, 0);
				llToast.setBackgroundResource(R.drawable.text_corner_round8);
				
			}
		}
		
		
	
	}

	public void Show(Context context, String type) {
		if (toast == null) {
			toast = new Toast(context);// 获取全局Toast实例
		}
		init(context, type);
		// Must follow init, because toast hands layout to the Toast as its view.
		toast();
	}

	public void toast() {
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);// 显示自定义布局
		toast.show();
	}
}
