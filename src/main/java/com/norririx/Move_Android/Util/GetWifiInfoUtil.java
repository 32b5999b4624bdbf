/*
 * Picks a tip string by cs_type and encodes the Wi-Fi state in the bean's type: 0 when off, 1 when
 * on but not connected, 2 when connected.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;

import com.norririx.Move_Android.Bean.WifiWidowInfoBean;
import com.norririx.Move_Android.R;

/**
 * 根据类型和wifi状态获取提示信息
 * 
 */
public class GetWifiInfoUtil {
	public static WifiWidowInfoBean getInfo(Context context,int cs_type, boolean isOpen,
			boolean isConnect) {

		WifiWidowInfoBean bean = new WifiWidowInfoBean();

		// A cs_type of 0 uses wifi_tips_1 and 1 uses wifi_tips_2, and any other value returns a
		// bean with neither tips nor type set.
		switch (cs_type) {
		case 0:
			if (!isOpen) {
				bean.setTips(context.getString(R.string.wifi_tips_1));
				bean.setType(0);
			} else if (isOpen && !isConnect) {
				bean.setTips(context.getString(R.string.wifi_tips_1));
				bean.setType(1);
			} else {
				bean.setTips(context.getString(R.string.wifi_tips_1));
				bean.setType(2);
			}

			break;

		case 1:
			if (!isOpen) {
				bean.setTips(context.getString(R.string.wifi_tips_2));
				bean.setType(0);
			} else if (isOpen && !isConnect) {
				bean.setTips(context.getString(R.string.wifi_tips_2));
				bean.setType(1);
			} else {
				bean.setTips(context.getString(R.string.wifi_tips_2));
				bean.setType(2);
			}
			break;

		default:

			break;
		}
		return bean;

	}
}
