package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 个人中心（下载页）的ScrollView：只在竖向拖动时拦截触摸，横向拖动留给里面的控件
 */
public class MyScrollView2 extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public MyScrollView2(Context context) {
		super(context);
	}

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				if (xDistance > yDistance) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
