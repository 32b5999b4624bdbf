/*
 * Shows a full-screen popup whose content can be swiped away. showPopupWindow toggles it, centred
 * on the activity's travel_linear view. Touches on the root view go to a GestureDetector, and a
 * fling that ends left of where it started sets an exit animation and dismisses the popup.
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
import android.widget.Button;
import android.widget.PopupWindow;

import com.norririx.Move_Android.R;


public class FromLeftToRightPopupWindow extends PopupWindow {
	private Activity context;
	 private int layout;
	 public View mView;
	 public static final int FULL_SCREEN_WITHOUT_ACTION = 1;
	private Button lButton1;

	
	private GestureDetector gestureDetector = null;

	public FromLeftToRightPopupWindow(Activity context) {
		super(context);
		this.context = context;
		
		initLayout1();
	}

	public void initLayout1() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.popu_window_left_to_right_layout, null);
		setContentView(mView);
		lButton1 = (Button) mView.findViewById(R.id.lbtn1);
		lButton1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
			}
			
		});
		// The detector receives every touch on the root view through the touch listener below.
		gestureDetector = new GestureDetector(new TabHostTouch());
		 mView
			.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
			}
		});
	
		// Setting a click listener makes mView clickable. It then consumes the down event after
		// the touch listener returns false and keeps receiving the move and up events the detector
		// needs to recognise a fling.
		mView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}

		});
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A non-null background lets older platform versions dismiss the popup on outside touches
		// and the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
	}
		
	private void OutLeftToRightPopuWindow(){
		// The animation style is set before dismiss so that the closing transition uses it.
		setAnimStyle(R.anim.out_right_to_left);
		dismiss();
	}
	
	public void showPopupWindow(){
		
	      if(!isShowing()){
				showAtLocation((View) context.findViewById(R.id.travel_linear), Gravity.CENTER, 0, 0);
			}else{
				dismiss();
			}	
	}
	
	/**
	 * Any exception from setAnimationStyle is swallowed, and the previous style stays in effect.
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
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Start x minus end x is positive for a leftward swipe; for example, moving from 400
			// to 100 gives 300 and closes the popup. Returning false does not mark the fling as
			// handled.
			int distanceX = (int) (e1.getX() - e2.getX());
			if (distanceX > 0) {
			OutLeftToRightPopuWindow();
		 	}
			 
			return false;
		}

	}
	
	
	

}
