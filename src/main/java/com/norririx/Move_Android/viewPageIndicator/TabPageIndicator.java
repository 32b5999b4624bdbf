package com.norririx.Move_Android.viewPageIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * ViewPager的标签指示条（两个网页界面只留下了这个类型的字段，标签条用的是View.PagerSlidingTabStrip）
 */
public class TabPageIndicator extends HorizontalScrollView {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
