/*
 * Shows a full-screen popup, centred over the activity's decor view, that closes on a rightward
 * swipe. The root view passes its touches to a GestureDetector. A fling whose end x is greater
 * than its start x sets an exit animation and dismisses the popup, and showPopupWindow toggles it
 * on and off.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norririx.Move_Android.R;

public class FromRightToLeftPopupWindow extends PopupWindow {
	private Activity context;
	 private int layout;
	 public View mView;
	 public static final int FULL_SCREEN_WITHOUT_ACTION = 1;

	
	private GestureDetector gestureDetector = null;

	public FromRightToLeftPopupWindow(Activity context) {
		super(context);
		this.context = context;
		
		initLayout1();
	}

	public void initLayout1() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.popu_window_right_to_left_layout, null);
		setContentView(mView);
		// A non-null background lets older platform versions dismiss the popup on outside touches
		// and the back key.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new BitmapDrawable());
		// Every touch on the root view reaches the detector through the listener below, and the
		// detector's result decides whether the touch is consumed.
		gestureDetector = new GestureDetector(new TabHostTouch());
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
			}
		});
	
	       // The click listener makes mView clickable, so the down event is consumed and the later
	       // move and up events still arrive for fling detection.
	       mView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}

		});
	}
		
	private void OutLeftToRightPopuWindow(){
		// The animation style is applied before dismiss so that the closing transition uses it.
		setAnimStyle(R.anim.out_right_to_left);
		dismiss();
	}
	
	/**
	 * Toggles the popup. The anchor is the activity's decor view, whose window token
	 * must be valid when it is shown.
	 */
	public void showPopupWindow(){
				if(!isShowing()){
					showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}else{
					dismiss();
				}	
	}
	
	/**
	 * Any exception from setAnimationStyle is swallowed, and the old style stays in effect.
	 */
	public void setAnimStyle(int animStyle) {
		try {
				setAnimationStyle(animStyle);
		} catch (Exception e) {
		}
	}
	
	
	
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A rightward swipe makes start x minus end x negative; for example, moving from 100
			// to 400 gives -300 and closes the popup.
			int distanceX = (int)(e1.getX() - e2.getX());
			if (distanceX < 0 ) {
				OutLeftToRightPopuWindow();
			}
			 return false;
		}
		
	}
	
	
	


	

}
