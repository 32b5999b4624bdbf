package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滑动的截图条：initDatas时把适配器的每一项排成一行，点一项通知OnItemClickListener，
 * 滑动后最左边的一项变了通知CurrentImageChangeListener
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/** 最左边显示的一项变化 */
	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	/** 点了某一项 */
	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private LinearLayout mContainer;
	private HorizontalScrollViewAdapter mAdapter;
	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;
	private int mCurrentIndex = -1;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener mListener) {
		this.mListener = mListener;
	}

	public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	/** 用适配器的数据建好这一行 */
	public void initDatas(HorizontalScrollViewAdapter mAdapter) {
		this.mAdapter = mAdapter;
		mContainer.removeAllViews();
		int space = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View view = mAdapter.getView(i, null, mContainer);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = space;
			mContainer.addView(view, lp);
		}
		mCurrentIndex = -1;
		notifyCurrentImg();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		notifyCurrentImg();
	}

	private void notifyCurrentImg() {
		if (mAdapter == null || mContainer.getChildCount() == 0) {
			return;
		}
		int scrollX = getScrollX();
		int index = 0;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			if (mContainer.getChildAt(i).getRight() > scrollX) {
				index = i;
				break;
			}
		}
		if (index != mCurrentIndex) {
			mCurrentIndex = index;
			if (mListener != null) {
				mListener.onCurrentImgChanged(index, mContainer.getChildAt(index));
			}
		}
	}
}
