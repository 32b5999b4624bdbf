/*
 * Replaces an activity's whole content with an error page. initializePageFailed shows the
 * request_data_failed layout, and initializePageSubmit shows the submit_data_failed layout with
 * two tip lines and exposes the title bar views. The click listener and tip texts are read when an
 * initialize method runs, so their setters must be called first.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;

public class InitializePageFailed {

	private Activity context;

	private ImageView imageViewFailed;

	private int width;
	
	private String tip,tip1;

	private View.OnClickListener clickListener;
	

	public TextView ivFailed;
	
	public TextView title_Back_title;

	private BitmapFactory.Options options = null;
	
	
	/**
	 * The id of the retry view, exposed so callers can recognise it in their click handling.
	 */
	public static final int ivFailed_Id=R.id.request_data_failed_imabtn;
	public LinearLayout title_Back_Image_lin;

	@SuppressWarnings("deprecation")
	public void initializePageFailed(Activity activity) {
		
		this.context = activity;
        
        Display display = context.getWindowManager().getDefaultDisplay();
        width = display.getWidth();

		// setContentView discards the activity's current views, so every lookup below searches the
		// new layout.
		activity.setContentView(R.layout.request_data_failed);
		imageViewFailed = (ImageView) context
				.findViewById(R.id.request_data_failed_image);
		
		imageViewFailed.setBackgroundResource(R.drawable.notfinddata);
		
		
		ivFailed = (TextView)activity.findViewById(R.id.request_data_failed_imabtn);
        // Only a listener stored before this call is attached, and calling setIvFaileClick later
        // does not update a page already shown.
        if(clickListener!=null){
        	ivFailed.setOnClickListener(clickListener);
        }
        
	}
	
	public void initializePageSubmit(Activity activity) {
		
		this.context = activity;
        
        Display display = context.getWindowManager().getDefaultDisplay();
        width = display.getWidth();

		activity.setContentView(R.layout.submit_data_failed);
		imageViewFailed = (ImageView) context
				.findViewById(R.id.request_data_failed_image);
		
		imageViewFailed.setBackgroundResource(R.drawable.notfinddata_1);
		
		TextView tip_tv = (TextView)context.findViewById(R.id.tip_tv);
		// If setTipText was not called, tip is null and the view shows no text.
		tip_tv.setText(tip);
		
		TextView tip1_tv = (TextView)context.findViewById(R.id.tip1_tv);
		tip1_tv.setText(tip1);
		
		ivFailed = (TextView)activity.findViewById(R.id.request_data_failed_imabtn);
        if(clickListener!=null){
        	ivFailed.setOnClickListener(clickListener);
        }
        
        // These public fields are set only by initializePageSubmit and stay null after
        // initializePageFailed.
        title_Back_Image_lin=(LinearLayout)activity.findViewById(R.id.ll_person_center_title_back);
        title_Back_title = (TextView)activity.findViewById(R.id.tv_base_title_layout_title);
        
	}
	

	

	/**
	 * Takes effect on the next initialize call, not on a page already shown.
	 */
	public void setIvFaileClick(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setTipText(String tip){
		this.tip = tip;
	}
	
	public void setTip1Text(String tip1){
		this.tip1 = tip1;
	}
}
