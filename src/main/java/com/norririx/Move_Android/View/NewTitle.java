/*
 * A RelativeLayout title bar whose minimum height is 88 converted through
 * UnitConversionUtil.getSizewithpx. Both constructors set it, so creation from XML and from code
 * behave alike, and measuring is left to RelativeLayout.
 */
package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norririx.Move_Android.Util.UnitConversionUtil;

public class NewTitle extends RelativeLayout {

	/**
	 * Support for xml inflation
	 */
	public NewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight(UnitConversionUtil.getSizewithpx(88));

	}

	public NewTitle(Context context) {
		super(context);
		setMinimumHeight(UnitConversionUtil.getSizewithpx(88));
        
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
