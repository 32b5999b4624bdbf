/*
 * Shows a message in a floating overlay view added straight to the window manager instead of
 * through an activity. The constructor inflates the layout, sets the text, builds the window
 * parameters, attaches the touch handler and records the screen size. showDesk adds the view and
 * then moves it, dragging repositions it on each move and release, and two presses within 300 ms
 * remove it through closeDesk. closeDesk should follow showDesk, because it removes a view that
 * must already be attached.
 */
package com.seltalio.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.norririx.Move_Android.R;

public class DesktopDialog {
	private Context mContext;
	private WindowManager mWindowManager;
	private LayoutParams mLayout;
	private View view;
	/**
	 * Latest raw touch position, shared between touch events and used to compute the window
	 * offset.
	 */
	float x;
	float y;
	int width;
	int height;
	int top;
	private Dialog mDialog;
	private TextView tv_flow;
	
	public DesktopDialog(Context c,String msg) {
		mContext = c;
		view =LayoutInflater.from(mContext).inflate(R.layout.a9_myflow_dialog, null);
		tv_flow = (TextView) view.findViewById(R.id.a9_dialog_tv_flow);
		
		tv_flow.setText(msg);
		createWindowManager();
		createDesktopLayout();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}
	/**
	 * Time of the previous press, compared with the next one to detect a double tap.
	 */
	private long startTime;
	
	private void createDesktopLayout() {
		view.setOnTouchListener(new OnTouchListener() {
			float mTouchStartX;
			float mTouchStartY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/* 获取按下的x,y坐标，且是相对于屏幕的坐标 */
				x = event.getRawX();
				// The raw y is shifted up by 50 pixels before use.
				y = event.getRawY()-50;
				Log.i("startP", "startX" + mTouchStartX + "====startY"
						+ mTouchStartY);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					/* 获取按下的x,y坐标，不过是相对于自身控件的坐标 */
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					Log.i("startP", "startX" + mTouchStartX + "====startY"
							+ mTouchStartY);
					//判断双击事件
					if(System.currentTimeMillis()-startTime<300){
						
						closeDesk();
					}
					startTime=System.currentTimeMillis();

					break;
				case MotionEvent.ACTION_MOVE:
					// Subtracting the in-view press point keeps the grab point under the finger:
					// raw (300, 550) pressed at (20, 10) gives y 500 and offsets x 280, y 490.
					mLayout.x = (int) (x - mTouchStartX);
					mLayout.y = (int) (y - mTouchStartY);
					mWindowManager
							.updateViewLayout(v, mLayout);

					break;
				case MotionEvent.ACTION_UP:
					mLayout.x = (int) (x - mTouchStartX);
					mLayout.y = (int) (y - mTouchStartY);
					mWindowManager
							.updateViewLayout(v, mLayout);
					// Clearing the press offsets means the next drag begins from a fresh press
					// point.
					mTouchStartX = mTouchStartY = 0;

					break;
				}
				return true;
			}
		});
	}

	
	
	public void showDesk(){
		mWindowManager.addView(view, mLayout);
		// With left-top gravity these offsets are measured from the screen's top-left corner, and
		// the screen width and height are used as the starting position.
		mLayout.x = width;
		mLayout.y = height;
		mWindowManager
				.updateViewLayout(view, mLayout);
	}
	
	public void closeDesk(){
		mWindowManager.removeView(view);
	}
	/**
	 * 创建WindowManager
	 */
	private void createWindowManager() {
		// 取得系统窗体
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// 窗体的布局样式
		mLayout = new LayoutParams();
		// A system alert window sits above application windows and needs the overlay permission to
		// be added.
		mLayout.type = LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示型窗口，一般都在应用程序窗口之上
		mLayout.flags = LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
		mLayout.format = 1;
		mLayout.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		mLayout.width = LayoutParams.WRAP_CONTENT;
		mLayout.height = LayoutParams.WRAP_CONTENT;

	}
}
