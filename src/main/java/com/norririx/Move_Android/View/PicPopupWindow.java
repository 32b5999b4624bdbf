/*
 * Wraps a PopupWindow around an inflated layout resource. Only type FULL_SCREEN_WITHOUT_ACTION
 * sets the content, filling the screen in both directions, focusable and outside-touchable.
 * showPopupWindow toggles the window, centred over the activity's pop_layout view.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norririx.Move_Android.R;

public class PicPopupWindow extends PopupWindow {

	private Activity context;
	private int layout;
	public View mView;
	public static final int FULL_SCREEN_WITHOUT_ACTION = 1;

	public PicPopupWindow(Activity context, int layout, int type) {
		super(context);
		this.context = context;
		this.layout = layout;

		switch (type) {
		case FULL_SCREEN_WITHOUT_ACTION:
			initLayout1();
			break;
		// Any other type leaves the window with no content view or size.
		default:
			break;
		}
	}

	public void initLayout1() {
		mView = LayoutInflater.from(context).inflate(layout, null);
		this.setContentView(mView);
		int w = WindowManager.LayoutParams.MATCH_PARENT;
		int h = WindowManager.LayoutParams.MATCH_PARENT;
		this.setWidth(w);
		this.setHeight(h);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void showPopupWindow() {
		if (!this.isShowing()) {
			// The pop_layout view only supplies the window token; placement is centred with no
			// offset.
			this.showAtLocation((View) context.findViewById(R.id.pop_layout),
					Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public void setAnimStyle(int animStyle) {
		try {
			setAnimationStyle(animStyle);
		} catch (Exception e) {
		}

	}
}
