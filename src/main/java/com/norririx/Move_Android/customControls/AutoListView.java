package com.norririx.Move_Android.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView
 */
public class AutoListView extends ListView implements OnScrollListener {

	/** 下拉刷新的状态 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	/** 拉到松开刷新还需多拉的距离 */
	private static final int SPACE = 20;

	private View header;
	private ImageView arrow;
	private ProgressBar refreshing;
	private TextView tip;
	private TextView lastUpdate;

	private View footer;
	private ProgressBar loading;
	private TextView more;

	private int headerContentHeight;
	private int firstVisibleItem;
	private boolean isRecorded;
	private int startY;
	private int state = NONE;

	private boolean isLoading;
	private boolean isLoadFull;
	private int pageSize = 10;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private OnListViewDataChangeLinstener dataChangeLinstener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
		refreshing = (ProgressBar) header.findViewById(R.id.pulldown_header_loading);
		tip = (TextView) header.findViewById(R.id.pulldown_header_text);
		lastUpdate = (TextView) header.findViewById(R.id.pulldown_header_date);

		footer = inflater.inflate(R.layout.pull_to_load_footer, this, false);
		loading = (ProgressBar) footer.findViewById(R.id.pullup_footer_loading);
		more = (TextView) footer.findViewById(R.id.pullup_footer_text);

		measureView(header);
		headerContentHeight = Math.max(header.getMeasuredHeight(), header.getMinimumHeight());
		topPadding(-headerContentHeight);
		this.addHeaderView(header);
		this.addFooterView(footer);
		this.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setOnListDataChangeLinstener(OnListViewDataChangeLinstener dataChangeLinstener) {
		this.dataChangeLinstener = dataChangeLinstener;
	}

	/** 每页的条数，一次返回的条数少于它说明已加载全部 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 列表项之间的间隔(dp) */
	public void setH_line(int h_line) {
		setDividerHeight((int) (h_line * getResources().getDisplayMetrics().density + 0.5f));
	}

	/** 下拉刷新结束 */
	public void onRefreshComplete() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		lastUpdate.setText(getResources().getString(R.string.last_update_time, time));
		state = NONE;
		refreshHeaderViewByState();
	}

	/** 加载更多结束 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 根据本次返回的条数设置底部的状态：0条为暂无数据，少于一页为已加载全部，否则还可以加载更多
	 */
	public void setResultSize(int resultSize) {
		if (resultSize == 0) {
			isLoadFull = true;
			loading.setVisibility(View.GONE);
			more.setText(R.string.no_data);
		} else if (resultSize < pageSize) {
			isLoadFull = true;
			loading.setVisibility(View.GONE);
			more.setText(R.string.load_full);
		} else {
			isLoadFull = false;
			loading.setVisibility(View.GONE);
			more.setText(R.string.pull_to_load_more);
		}
		if (dataChangeLinstener != null) {
			ListAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
			dataChangeLinstener.listViewDataChange(count > 0 ? OnListViewDataChangeLinstener.TYPE2
					: OnListViewDataChangeLinstener.TYPE1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ifNeedLoad(view, scrollState);
	}

	/** 停止滚动且底部已露出时加载更多 */
	private void ifNeedLoad(AbsListView view, int scrollState) {
		if (onLoadListener == null || isLoading || isLoadFull || state == REFRESHING) {
			return;
		}
		try {
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getPositionForView(footer)) {
				onLoad();
				isLoading = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onLoad() {
		loading.setVisibility(View.VISIBLE);
		more.setText(R.string.loading_more);
		onLoadListener.onLoad();
	}

	private void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0) {
					isRecorded = true;
					startY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (state == PULL) {
					state = NONE;
					refreshHeaderViewByState();
				} else if (state == RELEASE) {
					state = REFRESHING;
					refreshHeaderViewByState();
					onRefresh();
				}
				isRecorded = false;
				break;
			case MotionEvent.ACTION_MOVE:
				whenMove(ev);
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** 下拉时根据拉动的距离改变状态 */
	private void whenMove(MotionEvent ev) {
		if (!isRecorded || onRefreshListener == null) {
			return;
		}
		int tmpY = (int) ev.getY();
		int space = tmpY - startY;
		int topPadding = space - headerContentHeight;
		switch (state) {
			case NONE:
				if (space > 0) {
					state = PULL;
					refreshHeaderViewByState();
				}
				break;
			case PULL:
				topPadding(topPadding);
				if (space > headerContentHeight + SPACE) {
					state = RELEASE;
					refreshHeaderViewByState();
				}
				break;
			case RELEASE:
				topPadding(topPadding);
				if (space > 0 && space < headerContentHeight + SPACE) {
					state = PULL;
					refreshHeaderViewByState();
				} else if (space <= 0) {
					state = NONE;
					refreshHeaderViewByState();
				}
				break;
		}
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	/** 按当前状态显示头部 */
	private void refreshHeaderViewByState() {
		switch (state) {
			case NONE:
				topPadding(-headerContentHeight);
				tip.setText(R.string.pull_to_refresh);
				refreshing.setVisibility(View.GONE);
				arrow.setVisibility(View.VISIBLE);
				arrow.setRotation(0);
				break;
			case PULL:
				arrow.setVisibility(View.VISIBLE);
				refreshing.setVisibility(View.GONE);
				tip.setText(R.string.pull_to_refresh);
				arrow.setRotation(0);
				break;
			case RELEASE:
				arrow.setVisibility(View.VISIBLE);
				refreshing.setVisibility(View.GONE);
				tip.setText(R.string.release_to_refresh);
				arrow.setRotation(180);
				break;
			case REFRESHING:
				topPadding(0);
				refreshing.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.GONE);
				tip.setText(R.string.refreshing);
				break;
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/** 下拉刷新的监听 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 加载更多的监听 */
	public interface OnLoadListener {
		public void onLoad();
	}
}
