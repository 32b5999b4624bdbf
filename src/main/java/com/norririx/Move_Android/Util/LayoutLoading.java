package com.norririx.Move_Android.Util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norririx.Move_Android.R;

/**
 * 用于页面数据加载提示页面 View.LinearLayout loadinglayout = (LinearLayout)
 * findViewById(R.id.loadinglayout); //包含在正在加载和加载失败的容器 LinearLayout
 * loading_relative = (LinearLayout)
 * findViewById(R.id.loading_data_loading_relative); // 正在加载数据的容器 LinearLayout
 * loading_afresh_lin = (LinearLayout)
 * findViewById(R.id.loading_data_loading_afresh_lin); // 重新加载的按钮容器
 * LayoutLoading layoutloading = new LayoutLoading(LinearLayout);
 * new LayoutLoading(ScrollView);
 * new LayoutLoading(View, RelativeLayout);
 * new LayoutLoading(FrameLayout);
 * 
 * @description 用于页面数据加载提示页面
 * 
 */

public class LayoutLoading {

	/**
	 * 1 means LinearLayout, 2 RelativeLayout, 3 ScrollView and 4 FrameLayout; 0 means no content
	 * view, so only the loading layouts change.
	 */
	private int ControlsType = 0;

	private ScrollView scr;

	private LinearLayout lin;
	private RelativeLayout rel;
	private FrameLayout fra;

	private Activity activity = null;

	private FragmentActivity fragment = null;

	/* 包含正在加载和加载失败的容器 **/
	private LinearLayout loadingShowLin;

	/* 正在加载数据的容器 **/
	private LinearLayout loading_loading_lin;

	/* 加载失败后重新加载 **/
	private LinearLayout loading_afresh_lin;

	/**
	 * @description 当控件是ScrollView的时候使用这个构造方法
	 * @Param ScrollView
	 */
	public LayoutLoading(ScrollView scr) {
		this.scr = scr;
		ControlsType = 3;
	}

	/**
	 * @description 当控件是RelativeLayout的时候使用这个构造方法
	 * @Param View
	 * @Param RelativeLayout
	 */
	public LayoutLoading(View view, RelativeLayout rel) {
		// The view argument is not stored, and only the RelativeLayout is toggled.
		this.rel = rel;
		ControlsType = 2;
	}

	/**
	 * @description 当控件是LinearLayout的时候使用这个构造方法
	 * @Param LinearLayout
	 */
	public LayoutLoading(LinearLayout lin) {
		this.lin = lin;
		ControlsType = 1;
	}

	/**
	 * @description 当控件是FrameLayout的时候使用这个构造方法
	 * @Param FrameLayout
	 */
	public LayoutLoading(FrameLayout fra) {
		this.fra = fra;
		ControlsType = 4;
	}

	/***
	 * @return void <传递 Activity，初始化该方法>
	 * @description 该方法控制Activity
	 */
	public void ininLayout(Activity view) {
		// One of the ininLayout methods must run before loadingShow, loadingSuccess or
		// loadingFailure, because they dereference these three views.
		this.activity = view;
		loadingShowLin = (LinearLayout) view.findViewById(R.id.loadinglayout);

		loading_loading_lin = (LinearLayout) view
				.findViewById(R.id.loading_data_loading_relative);

		loading_afresh_lin = (LinearLayout) view
				.findViewById(R.id.loading_data_loading_afresh_lin);
	}

	/***
	 * @return void <传递 FragmentActivity，初始化该方法>
	 * @description 该方法控制FragmentActivity
	 */
	public void ininLayout(FragmentActivity view) {
		this.fragment = view;
		loadingShowLin = (LinearLayout) view.findViewById(R.id.loadinglayout);

		loading_loading_lin = (LinearLayout) view
				.findViewById(R.id.loading_data_loading_relative);

		loading_afresh_lin = (LinearLayout) view
				.findViewById(R.id.loading_data_loading_afresh_lin);
	}

	/***
	 * @return void
	 * @description 加载数据时，展开加载中
	 */
	public void loadingShow() {
		loading_loading_lin.setVisibility(View.VISIBLE);
		loading_afresh_lin.setVisibility(View.GONE);
		loadingShowLin.setVisibility(View.VISIBLE);

		switch (ControlsType) {
		case 1: {
			// LinearLayout
			lin.setVisibility(View.INVISIBLE);
			break;
		}
		case 2: {
			// RelativeLayout
			rel.setVisibility(View.INVISIBLE);
			break;
		}
		case 3: {
			// ScrollView
			scr.setVisibility(View.INVISIBLE);
			break;
		}
		case 4: {
			// FrameLayout
			fra.setVisibility(View.INVISIBLE);
			break;
		}
		default: {
			break;
		}
		}
	}

	/***
	 * @return void
	 * @description 数据加载结束，成功，展开显示
	 */
	public void loadingSuccess() {
		loading_loading_lin.setVisibility(View.GONE);
		// The retry container is set visible here, but it stays hidden because its parent
		// loadingShowLin is set to GONE.
		loading_afresh_lin.setVisibility(View.VISIBLE);
		loadingShowLin.setVisibility(View.GONE);

		switch (ControlsType) {
		case 1: {
			// LinearLayout
			lin.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			// RelativeLayout
			rel.setVisibility(View.VISIBLE);
			break;
		}
		case 3: {
			// ScrollView
			scr.setVisibility(View.VISIBLE);
			break;
		}
		case 4: {
			// FrameLayout
			fra.setVisibility(View.VISIBLE);
			break;
		}
		default: {
			break;
		}
		}
	}

	/***
	 * @return void
	 * @description 数据加载结束，失败，显示失败按钮，用于重新请求数据
	 */
	public void loadingFailure(View.OnClickListener onClickListener) {
		// Reuses loadingShow to hide the content, then swaps the spinner for the retry button.
		loadingShow();
		loading_loading_lin.setVisibility(View.GONE);
		loading_afresh_lin.setVisibility(View.VISIBLE);

		loading_afresh_lin.setOnClickListener(onClickListener);
	}

}
