/*
 * A base for pages: the constructor stores the context, clears is_loading and builds the root view
 * by calling the subclass's initView, which getRootView then returns. initView runs inside this
 * constructor, before the subclass's own field initializers have run.
 */
package com.norririx.Move_Android.BaseClass;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public abstract class BasePager {
	private View view;
	public boolean is_loading;
	public Context ct;
	public TextView txt_title;

	public BasePager(Context ct) {
		super();
		is_loading = false;
		this.ct = ct;
		this.view = initView();
	}

	public View getRootView() {
		return view;
	}

	public abstract View initView();

	public abstract void initData();
}
