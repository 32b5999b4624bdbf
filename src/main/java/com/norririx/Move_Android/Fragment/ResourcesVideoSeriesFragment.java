/*
 * Shows the episodes of a video as a grid or a list, chosen by the displayType of the model passed
 * in through newInstanceSeries, and stretches that view to the full height of its items. Touch
 * listeners on both views watch vertical drags and report them to the host Detail_VedioFragment
 * through setFlag, alternating between an up and a down state. When Constant.VIDEO_IS_BUY is 1 and
 * the host's videoListClickFlag is set, a tap passes the position to the host's
 * OnArticleSelectedListener, moves the selected flag in segmentsList and locks both views for 3.5
 * seconds through rvHandler. When VIDEO_IS_BUY is not 1, a dialog leads to MyPrivilegeActivity
 * instead. The host activity must implement OnArticleSelectedListener and be a
 * Detail_VedioFragment.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Adapter.ResourcesVideoSeriesFragmentAdapter;
import com.norririx.Move_Android.Adapter.ResourcesVideoSeriesFragmentListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

public class ResourcesVideoSeriesFragment extends BaseUmengCountFragment {
	private View view;
	private GridView grid = null;
	private Detail_Vedio_Model dvm = null;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	private ListView listid;
	/**
	 * 1 selects the grid, 2 the plain list, and 3 the list built with the screen and window-size
	 * arguments; any other value attaches no adapter.
	 */
	private int displayType;
	private ResourcesVideoSeriesFragmentAdapter rvsfa;
	private ResourcesVideoSeriesFragmentListAdapter rvsfListAdapter;
	private Detail_VedioFragment dv;
	private ScrollView scrollView;
	/**
	 * down_scroll and up_scroll are always opposite after a report. Because up_scroll starts true,
	 * the first drag that gets reported must be upward.
	 */
	private boolean down_scroll = false;
	/**
	 * Shared by both touch listeners. It is cleared at the first drag past the threshold and set
	 * again on ACTION_UP, so a gesture can report at most one direction.
	 */
	private boolean moveFlag = true;
	private boolean up_scroll = true;

	private String ifScreens;
	/**
	 * vg[0] holds the previously selected index and vg[1] the current one; both start at 0.
	 */
	private int[] vg = { 0, 0 };

	private DialogShow dialogShow;

	// Container Activity must implement this interface
	public interface OnArticleSelectedListener {
		public void onArticleSelected(int position);
	}
	OnArticleSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A host that does not implement the interface fails here, at attach time, rather than
			// on the first tap.
			mListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The touch listeners call setFlag on dv, so the host activity must be a
			// Detail_VedioFragment.
			dv = (Detail_VedioFragment) ResourcesVideoSeriesFragment.this.getActivity();
			dialogShow = new DialogShow(ResourcesVideoSeriesFragment.this.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The keys written here must match those read back in onCreateView. The model is stored
	 * through putSerializable.
	 */
	public static ResourcesVideoSeriesFragment newInstanceSeries(
			Detail_Vedio_Model detail_Vedio_Model, String passifscreen,
			int winWidth, int winHeight) {
		ResourcesVideoSeriesFragment f = new ResourcesVideoSeriesFragment();
		Bundle args = new Bundle();
		args.putSerializable("CHAT", detail_Vedio_Model);
		args.putString("ifScreen", passifscreen);
		args.putInt("winWidth", winWidth);
		args.putInt("winHeight", winHeight);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {

			view=inflater.inflate(R.layout.resourcesvideoseriesfragment, container, false);
			grid = (GridView) view.findViewById(R.id.resources_video_fragment_grid);
			setGradLayout(grid);
			listid = (ListView) view.findViewById(R.id.resources_video_fragment_listid);
			// Returns false so the list still scrolls and handles item clicks itself. Example:
			// down at raw Y 500, move to 470, so startY - moveY = 30 > 20. If up_scroll is set,
			// setFlag(false) is called and down_scroll becomes true. A later gesture dragging down
			// by more than 20 then calls setFlag(true).
			listid.setOnTouchListener(new View.OnTouchListener() {

				private int startY;
				private int moveY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						moveFlag = true; 
						break;

					case MotionEvent.ACTION_MOVE:
						moveY = (int) event.getRawY();
						if (moveY - startY > 20 && moveFlag) {
							moveFlag = false;
							if (down_scroll) {
								dv.setFlag(true);
								down_scroll = false;
								up_scroll = true;
							}
						}

						if (startY - moveY > 20 && moveFlag) {
							moveFlag = false;
							if (up_scroll) {
								dv.setFlag(false);
								up_scroll = false;
								down_scroll = true;
							}
						}
						break;
					}
					return false;
				}

			});
			// Same logic as the list listener, writing the same shared fields, so both must be
			// changed together.
			grid.setOnTouchListener(new View.OnTouchListener() {

				private int startY;
				private int moveY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						moveFlag = true; 
						break;

					case MotionEvent.ACTION_MOVE:
						moveY = (int) event.getRawY();
						if (moveY - startY > 20 && moveFlag) {
							moveFlag = false;
							if (down_scroll) {
								dv.setFlag(true);
								down_scroll = false;
								up_scroll = true;
							}
						}

						if (startY - moveY > 20 && moveFlag) {
							moveFlag = false;
							if (up_scroll) {
								dv.setFlag(false);
								up_scroll = false;
								down_scroll = true;
							}
						}
						break;
					}
					return false;
				}

			});

			Bundle bundle = getArguments();
			// Without arguments no view is shown and vg stays at its defaults.
			if (bundle != null) {

				dvm = (Detail_Vedio_Model) bundle.getSerializable("CHAT");
				ifScreens = bundle.getString("ifScreen");
				int winWidth = bundle.getInt("winWidth");
				int winHeight = bundle.getInt("winHeight");
				displayType = dvm.displayType;
				segmentsList = dvm.segmentsList;
				/**
				 * 查看是否有选中的视频
				 */
				for (int i = 0; i < segmentsList.size(); i++) {
					if (segmentsList.get(i).flag == 1) {
						vg[1] = i;
						Log.e("rv", "vg[1] i :" + vg[1]);
						break;
					}
				}

				if (1 == displayType) {
					if (segmentsList != null) {
						grid.setVisibility(View.VISIBLE);
						listid.setVisibility(View.GONE);
						rvsfa = new ResourcesVideoSeriesFragmentAdapter(
								view.getContext(), segmentsList);
						grid.setAdapter(rvsfa);
						grid.setOnItemClickListener(oclGrid);
						// Must run after setAdapter, because the height is computed from the
						// adapter's items.
						setGridViewHeightBasedOnChildren(grid);
					}
				} else if (2 == displayType) {
					if (segmentsList != null) {
						grid.setVisibility(View.GONE);
						listid.setVisibility(View.VISIBLE);
						rvsfListAdapter = new ResourcesVideoSeriesFragmentListAdapter(
								view.getContext(), segmentsList, 2);
						listid.setAdapter(rvsfListAdapter);
						listid.setOnItemClickListener(oclGrid);

						setListViewHeightBasedOnChildren(listid);
					}
				} else if (3 == displayType) {
					if (segmentsList != null) {
						grid.setVisibility(View.GONE);
						listid.setVisibility(View.VISIBLE);
						rvsfListAdapter = new ResourcesVideoSeriesFragmentListAdapter(
								view.getContext(), segmentsList, 3, ifScreens,
								winWidth, winHeight);
						listid.setAdapter(rvsfListAdapter);
						listid.setOnItemClickListener(oclGrid);

						setListViewHeightBasedOnChildren(listid);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void setGradLayout(GridView grids) {
		// Spacing and side margins pass through UnitConversionUtil.getSizewithpx before being
		// applied.
		grids.setHorizontalSpacing(UnitConversionUtil.getSizewithpx(28));
		new SetLayoutMargin().setLinearLayoutMargin(grids,
				UnitConversionUtil.getSizewithpx(24), 0,
				UnitConversionUtil.getSizewithpx(24), 0);
	}

	/**
	 * 计算LISTVIEW的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Every row is assumed to be as tall as item 0. Example: 5 items of 100 and a divider of 2
		// give 5 × 100 + 30 + 5 × 2 = 540. With no items only the divider term remains, giving 0.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		if (len > 0) {
			View view = listAdapter.getView(0, null, listView);
			view.measure(0, 0);
			totalHeight = view.getMeasuredHeight() * len + 30;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount()));
		listView.setLayoutParams(params);
	}

	/**
	 * 计算GridView 的高度
	 * 
	 * @param gridview
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridview) {
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		if (len > 0) {
			// Assumes 4 columns, rounding up, each row at the measured height of item 0 plus the
			// vertical spacing between rows. For example, 9 items give 2 + 1 = 3 rows. No items give 0.
			int rows = listAdapter.getCount() / 4
					+ (listAdapter.getCount() % 4 == 0 ? 0 : 1);
			View gridItem = listAdapter.getView(0, null, gridview);
			gridItem.measure(0, 0);
			// Example: 9 items make 3 rows; with items 120 tall and a vertical spacing of 10 the
			// height is 3 × 120 + 2 × 10 = 380.
			totalHeight = rows * gridItem.getMeasuredHeight() + (rows - 1) * gridview.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		gridview.setLayoutParams(params);
	}

	/**
	 * 设置视频切换是购买监听
	 */
	private AdapterView.OnItemClickListener oclGrid = new AdapterView.OnItemClickListener() {

		// arg2 is the tapped position and indexes segmentsList directly.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (Constant.VIDEO_IS_BUY == 1) {
				if(Detail_VedioFragment.videoListClickFlag){
				// Both views stay disabled until message 101 arrives 3500 ms later. Removing any
				// pending 101 first leaves only one re-enable queued.
				grid.setEnabled(false);
				listid.setEnabled(false);
				rvHandler.removeMessages(101);
				rvHandler.sendEmptyMessageDelayed(101, 3500);
				mListener.onArticleSelected(arg2);
				// When the host has raised iShow, its videoSelectFlag1 replaces vg[1] as the
				// current selection before the shift below, and iShow is cleared.
				if (Detail_VedioFragment.iShow) {
					vg[1] = Detail_VedioFragment.videoSelectFlag1;
					Detail_VedioFragment.iShow = false;
				}
				// The bounds check uses vg as it was before the shift. Example: with 2 selected
				// and 5 tapped, vg becomes {2, 5}, segment 2's flag goes to 0, segment 5's to 1,
				// and the adapter redraws.
				if (1 == displayType) {
					if (segmentsList != null
							&& vg[0] < segmentsList.size()
							&& vg[1] < segmentsList.size()) {
						vg[0] = vg[1];
						vg[1] = arg2;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfa.notifyDataSetChanged();
					}

				} else if (2 == displayType) {
					if (segmentsList != null
							&& vg[0] < segmentsList.size()
							&& vg[1] < segmentsList.size()) {
						vg[0] = vg[1];
						vg[1] = arg2;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfListAdapter.notifyDataSetChanged();
					}
				} else if (3 == displayType) {
					if (segmentsList != null
							&& vg[0] < segmentsList.size()
							&& vg[1] < segmentsList.size()) {
						vg[0] = vg[1];
						vg[1] = arg2;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfListAdapter.notifyDataSetChanged();

					}
				}
				}
			} else {
				// Shown whenever Constant.VIDEO_IS_BUY is not 1; nothing is selected in that case.
				dialogNeedBuyVideo(onClickListener);
			}
		}
	};

	/**
	 * 查看钻石、会员弹出
	 */
	private AlertDialog alertDialog = null;

	/**
	 * 视频购买提示
	 * 
	 * @param onClick
	 */
	private void dialogNeedBuyVideo(View.OnClickListener onClick) {
		// Kept in a field so onClickListener can dismiss this same dialog.
		alertDialog = dialogShow
				.noTitleConfirmStyleDailog(getResources().getString(
						R.string.video_need_buy_flag), onClick);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses the dialog before opening MyPrivilegeActivity.
			alertDialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyPrivilegeActivity.class);
			startActivity(intent); 
		}

	};

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * UI消息交互与处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler rvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				grid.setEnabled(true);
				listid.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

}
