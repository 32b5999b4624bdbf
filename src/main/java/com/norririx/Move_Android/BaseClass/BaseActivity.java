/*
 * A base for FragmentActivity subclasses that fetches the ActionBar into _actionbar after each
 * setContentView overload and offers helpers that toggle its title, icon, up button, custom view
 * and navigation mode. A subclass sets its content first, then may call chooseActionBarCenterById
 * or chooseActionBarCenterByView to fill the bar with a centred custom view. Each helper does
 * nothing while _actionbar is null, that is, before any setContentView overload has run or when
 * getActionBar returns null. Subclasses also supply four init hooks for views, events and the bar.
 */
package com.norririx.Move_Android.BaseClass;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * This stays null until a setContentView overload has run; the helpers test it, so a null
	 * leaves the bar unchanged rather than failing.
	 */
	protected ActionBar _actionbar;
	/**
	 * The two setCusetomView methods set this field. setActionBarLayoutParams installs it only
	 * when it is non-null.
	 */
	protected View _customView;

	public BaseActivity() {
		super();
	}

	// 初始化
	public void actionBarInit() {
		_actionbar = getActionBar();
	}

	// 重写setContentView
	@Override
	public void setContentView(int layoutResID) {
		// Each of the three overloads fetches the bar again after the content is set, so whichever
		// overload a subclass uses, the helpers act on the current ActionBar.
		super.setContentView(layoutResID);
		actionBarInit();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		actionBarInit();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		actionBarInit();
	}

	/**
	 * 选择自定义actionBar中心
	 * 
	 * @param actionbarLayout_Id
	 */
	public void chooseActionBarCenterById(int actionbarLayout_Id) {
		// Inflates the layout, installs it centred and filling the bar, hides the title and icon,
		// shows the up button and turns on custom display. The ByView variant below does the same
		// except that it leaves the up button as it is.
		setCusetomViewById(actionbarLayout_Id);
		setActionBarLayoutParams(null);
		this.setActionBarHideTitle();
		this.setActionBarHideIcon();
		this.setActionBarShowHomeAsUp();
		this.setActionBarShowCustom();
	}

	/**
	 * 选择自定义actionBar中心
	 * 
	 * @param actionbarLayout_View
	 */
	public void chooseActionBarCenterByView(View actionbarLayout_View) {
		// A null view leaves the earlier _customView in place, so that view is installed again, or
		// nothing at all if none was ever set.
		setCusetomViewByView(actionbarLayout_View);
		setActionBarLayoutParams(null);
		this.setActionBarHideTitle();
		this.setActionBarHideIcon();
		this.setActionBarShowCustom();
	}

	/**
	 * 显示actionBar
	 */
	public void setActionBarShow() {
		if (_actionbar != null) {
			_actionbar.show();
		}
	}

	/**
	 * 隐藏actionBar
	 */
	public void setActionBarHide() {
		if (_actionbar != null) {
			_actionbar.hide();
		}
	}

	protected void setCusetomViewById(int actionbarLayout_Id) {
		// The layout is inflated with a null parent, so its root layout attributes are not
		// applied. setActionBarLayoutParams supplies the params instead.
		_customView = LayoutInflater.from(this).inflate(actionbarLayout_Id,
				null);
	}

	protected void setCusetomViewByView(View actionbarView) {
		if (actionbarView != null) {
			_customView = actionbarView;
		}
	}

	/**
	 * 设置展示自定义actionbar图层
	 */
	public void setActionBarShowCustom() {
		if (_actionbar != null) {
			_actionbar.setDisplayShowCustomEnabled(true);
		}
	}

	/**
	 * 设置隐藏自定义actionbar图层
	 */
	public void setActionBarHideCustom() {
		if (_actionbar != null) {
			_actionbar.setDisplayShowCustomEnabled(false);
		}
	}

	/**
	 * 显示标题文字
	 */
	public void setActionBarShowTitle() {
		if (_actionbar != null) {
			_actionbar.setDisplayShowTitleEnabled(true);
		}
	}

	/**
	 * 隐藏标题文字
	 */
	public void setActionBarHideTitle() {
		if (_actionbar != null) {
			_actionbar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * 设置action列表
	 */
	public void setActiontBarNavigationMode_List() {
		if (_actionbar != null) {
			_actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		}
	}

	/**
	 * 设置tab模式
	 */
	public void setActiontBarNavigationMode_Tabs() {
		if (_actionbar != null) {
			_actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}
	}

	/**
	 * 显示返回键
	 */
	public void setActionBarShowHomeAsUp() {
		if (_actionbar != null) {
			_actionbar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * 隐藏返回键
	 */
	public void setActionBarHideHomeAsUp() {
		if (_actionbar != null) {
			_actionbar.setDisplayHomeAsUpEnabled(false);
		}
	}

	/**
	 * 显示应用程序的图标
	 */
	public void setActionBarSHowIcon() {

		if (_actionbar != null) {
			_actionbar.setDisplayShowHomeEnabled(true);
		}
	}

	/**
	 * 隐藏应用程序的图标
	 */
	public void setActionBarHideIcon() {
		if (_actionbar != null) {
			_actionbar.setDisplayShowHomeEnabled(false);
		}
	}

	/**
	 * 布局参数
	 * 
	 * @param lp
	 */
	public void setActionBarLayoutParams(ActionBar.LayoutParams lp) {
		// An lp given by the caller wins; otherwise the view fills the bar and is centred. Nothing
		// happens with no custom view. Like the other helpers, nothing happens when _actionbar
		// is null.
		if (_actionbar != null && lp != null && _customView != null) {
			_actionbar.setCustomView(_customView, lp);
		} else if (_actionbar != null && _customView != null) {
			ActionBar.LayoutParams lp_center = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			_actionbar.setCustomView(_customView, lp_center);
		}
	}

	// 初始化视图
	public abstract void initViews();

	// 初始化监听事件
	public abstract void intiEvens();

	// 初始化actionBar
	public abstract void intiABViews();

	// 设置title icon 回退按钮事件
	public abstract void intiABEvens();
}
