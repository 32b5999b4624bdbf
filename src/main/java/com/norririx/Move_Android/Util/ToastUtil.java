/*
 * Shows short, centered text toasts through one reused Toast, plus a separate long toast with a
 * custom layout. Because mToast is reused, rapid calls replace the text of the current toast
 * instead of queueing new toasts.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.norririx.Move_Android.R;

/**
 * 自定义Toast
 */
public class ToastUtil {
	private static final String TAG = "ToastUtil";
	
	private static Toast mToast;
	
	/**
	 * 显示自定义Toast
	 * @param message	信息内容
	 */
	public static void showToast(Context context, CharSequence message) {
		// A null context only logs an error, and no toast is shown.
		if (context == null) {
			Log.e(TAG, "showToast().context = null");
		} else {
			if (mToast == null) {
				mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0); //调整Toast显示位置,默认居中
			} else {
				mToast.setText(message); //修改Toast显示内容
			}
			mToast.show();
		}
		
	}
	
	public static void showToast(Context context, int resId) {
		if (context == null) {
			Log.e(TAG, "showToast().context = null");
		} else {
			// Looks up the string resource, then hands off to the text overload so its reused
			// Toast is used.
			showToast(context, context.getResources().getString(resId));
		}
		
	}
	
	public static void showDefineToast(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
        // Replaces any text toast held in mToast with a new one that uses the custom layout.
        mToast = new Toast(context);
        View layout = inflater.inflate(R.layout.toast_layout,null);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER_VERTICAL,12,40);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
        // Clearing it makes the next showToast build a fresh toast with makeText instead of
        // calling setText on a toast that makeText did not create.
        mToast = null;
	}

}
