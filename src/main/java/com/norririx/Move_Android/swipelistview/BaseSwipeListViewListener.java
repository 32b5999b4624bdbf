package com.norririx.Move_Android.swipelistview;

/**
 * SwipeListView行事件的空实现，子类只覆盖需要的
 */
public class BaseSwipeListViewListener {

	/** 行被滑开 */
	public void onOpened(int position, boolean toRight) {
	}

	/** 行被合上 */
	public void onClosed(int position, boolean fromRight) {
	}

	/** 点了行的前景 */
	public void onClickFrontView(int position) {
	}

	/** 行被删除，位置从大到小 */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
