package com.norririx.Move_Android.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可以左右滑开行的列表：行里最上层（最后一个子控件）是滑动的前景，下面是删除按钮等背景
 */
public class SwipeListView extends ListView {

	private static final long ANIMATION_TIME = 250;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 行在屏幕上的控件，不在屏幕上时为null */
	private View getRow(int position) {
		int index = position - getFirstVisiblePosition();
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		return getChildAt(index);
	}

	private View getFrontView(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return row;
	}

	/** 把滑开的行合上（带动画） */
	public void closeAnimate(int position) {
		View row = getRow(position);
		if (row != null) {
			getFrontView(row).animate().translationX(0).setDuration(ANIMATION_TIME);
		}
	}

	/** 行收起消失；收起后恢复行控件，删掉数据由列表的主人去做 */
	public void dismiss(int position) {
		final View row = getRow(position);
		if (row == null) {
			return;
		}
		final ViewGroup.LayoutParams lp = row.getLayoutParams();
		final int originalHeight = row.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(ANIMATION_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				row.setLayoutParams(lp);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				row.setLayoutParams(lp);
				getFrontView(row).setTranslationX(0);
			}
		});
		animator.start();
	}
}
