package com.norririx.Move_Android.customControls;

import android.content.Context;
import android.util.AttributeSet;

import com.norririx.Move_Android.Fragment.ImageStyleOfWaterfallFlowFragment1;

/**
 * 新盒子图片瀑布流（ImageStyleOfWaterfallFlowFragment1）的下拉刷新、上拉加载控件。
 * 页面把自己放进fragment1，上拉时先问它是否还有更多图片
 */
public class PullToRefreshView1 extends PullToRefreshView {

	public ImageStyleOfWaterfallFlowFragment1 fragment1;

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView1(Context context) {
		super(context);
	}

	public PullToRefreshView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean hasMoreData() {
		return fragment1 == null || fragment1.ifMoreDataFun();
	}

	@Override
	protected void notifyHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void notifyFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView1 view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView1 view);
	}
}
