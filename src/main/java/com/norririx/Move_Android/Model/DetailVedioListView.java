/*
 * Holds the two text views of an item: its description and its current state.
 */
package com.norririx.Move_Android.Model;

import android.widget.TextView;

public class DetailVedioListView {
	/**
	 * 介绍
	 */
	public TextView itemStr;

	/**
	 * 当前状态
	 */
	public TextView stateStr;

}
