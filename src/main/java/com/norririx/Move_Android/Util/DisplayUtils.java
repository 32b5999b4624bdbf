package com.norririx.Move_Android.Util;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/** px转sp */
	public static float px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return pxValue / fontScale;
	}
}
