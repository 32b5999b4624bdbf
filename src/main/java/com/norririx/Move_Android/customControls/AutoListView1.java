package com.norririx.Move_Android.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.Move_Android.R;

/**
 * 一次取回全部数据的列表（新盒子的“我的资源”）：没有下拉刷新，底部显示加载中、已加载全部或暂无数据
 */
public class AutoListView1 extends ListView {

	private View footer;
	private ProgressBar loading;
	private TextView more;

	private int pageSize = 10;

	public AutoListView1(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// 与AutoListView一样在位置0加头部（调用者的位置减1）；这里没有下拉刷新，头部收起不显示、不响应点击
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		header.setMinimumHeight(0);
		header.measure(0, 0);
		header.setPadding(0, -header.getMeasuredHeight(), 0, 0);
		this.addHeaderView(header, null, false);
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, false);
		loading = (ProgressBar) footer.findViewById(R.id.pullup_footer_loading);
		more = (TextView) footer.findViewById(R.id.pullup_footer_text);
		// 数据回来之前显示加载中
		loading.setVisibility(View.VISIBLE);
		more.setText(R.string.loading_more);
		this.addFooterView(footer, null, false);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 刷新结束：收起加载中 */
	public void onRefreshComplete() {
		loading.setVisibility(View.GONE);
	}

	/** 加载结束：收起加载中 */
	public void onLoadComplete() {
		loading.setVisibility(View.GONE);
	}

	/** 根据本次返回的条数设置底部文字 */
	public void setResultSize(int resultSize) {
		loading.setVisibility(View.GONE);
		if (resultSize == 0) {
			more.setText(R.string.no_data);
		} else if (resultSize < pageSize) {
			more.setText(R.string.load_full);
		} else {
			more.setText(R.string.pull_to_load_more);
		}
	}
}
