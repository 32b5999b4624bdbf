/*
 * Shows a toast that points the user to local content, choosing one of two string resources by the
 * shared MainTabhostFragment.isBoxOrWifi flag.
 */
package com.midero.lebamanager.util;

import android.content.Context;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;

public class FailureHintUtil {
	/**
	 * Used both to show the toast and to resolve the string resources.
	 */
	private  Context mContext ;
	
    public FailureHintUtil(Context context){
    	this.mContext = context;
    	
	}
    public void FailureHintUtilShow() {    	
    	if (MainTabhostFragment.isBoxOrWifi == true) {				
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.goto_local_content_leba_box_flag));
		} else {		
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.goto_local_content_wifi_flag));
		}
	}
		
}
