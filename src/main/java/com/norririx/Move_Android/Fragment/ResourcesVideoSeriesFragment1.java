/*
 * Shows the episode segments of a video detail screen, either as a four-column grid or as a list,
 * depending on the model's displayType. newInstanceSeries packs the model, the screen mode and the
 * window size into the fragment arguments, and onCreateView unpacks them, finds the initially
 * flagged segment, binds the matching adapter and sizes the view to its content. Touch listeners
 * on both views detect vertical drags and call the host activity's setFlag, alternating between
 * false and true through shared direction fields. Item clicks notify the host through
 * OnArticleSelectedListener and move the flag mark from the previous selection to the new one.
 */
package com.norririx.Move_Android.Fragment;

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

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Adapter.ResourcesVideoSeriesFragmentAdapter;
import com.norririx.Move_Android.Adapter.ResourcesVideoSeriesFragmentListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

/**
 * 剧集列表-Fragment
 */
public class ResourcesVideoSeriesFragment1 extends BaseUmengCountFragment {
    /**
     * 剧集列表-网格适配器
     **/
    private ResourcesVideoSeriesFragmentAdapter rvsfa;
    /**
     * 剧集列表-列表适配器
     **/
    private ResourcesVideoSeriesFragmentListAdapter rvsfListAdapter;

    /**
     * Root view inflated in onCreateView; its context is handed to the adapters and it is the
     * value onCreateView returns.
     */
    private View view;
    /**
     * 详细Activity
     **/
    private Detail_VedioFragment1 dv;

    /**
     * 剧集列表-表格
     **/
    private GridView grid = null;
    /**
     * 剧集列表Model
     **/
    private Detail_Vedio_Model dvm = null;
    /**
     * 剧集列表分段Model集合
     **/
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
    /**
     * 显示模式:1.网格,2.列表,3.按播放模式和窗口尺寸显示的列表
     **/
    private int displayType;
    /**
     * 下拉标志
     **/
    private boolean down_scroll = false;
    /**
     * 是否可以移动标志
     **/
    private boolean moveFlag = true;
    /**
     * 上拉标志
     **/
    private boolean up_scroll = true;
    /**
     * 播放模式：横屏/竖屏
     **/
    private String ifScreens;
    /**
     * 剧集选中项：
     * 0:上一次选中的位置；
     * 1:当前选中的位置
     */
    private int[] selection = new int[]{0, 0};
    /**
     * 剧集列表-列表
     **/
    private ListView listid;
    private ScrollView scrollView;
    /**
     * Created in onCreate and used only by dialogNeedBuyVideo to build the purchase prompt.
     */
    private DialogShow dialogShow;
    /**
     * 剧集选中回调
     */
    OnArticleSelectedListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the callback. The cast fails here, at attach time,
            // so an item click never reaches a null or wrong-typed listener later.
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
            // The touch listeners call dv.setFlag, so the host is expected to be a
            // Detail_VedioFragment1. If the cast fails, the exception is only printed and dv stays
            // null.
            dv = (Detail_VedioFragment1) getActivity();
            dialogShow = new DialogShow(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化:传递剧集列表Model给本Fragment
     */
    public static ResourcesVideoSeriesFragment1 newInstanceSeries(Detail_Vedio_Model dvm,
                                                                  String passifscreen, int winWidth, int winHeight) {
        ResourcesVideoSeriesFragment1 f = new ResourcesVideoSeriesFragment1();
        Bundle args = new Bundle();
        // These four keys must match the ones read back in onCreateView. The model travels as a
        // Serializable.
        args.putSerializable("CHAT", dvm);
        args.putString("ifScreen", passifscreen);
        args.putInt("winWidth", winWidth);
        args.putInt("winHeight", winHeight);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.resourcesvideoseriesfragment, container,
                    false);
            grid = (GridView) view.findViewById(R.id.resources_video_fragment_grid);
            setGradLayout(grid);
            listid = (ListView) view.findViewById(R.id.resources_video_fragment_listid);
            // A drag counts once its raw Y differs from the ACTION_DOWN point by more than 20 px.
            // Example: down at 300 and move to 325 gives 25, a downward drag. moveFlag allows one
            // decision per gesture until ACTION_UP re-arms it. Returning false leaves the list's
            // own scrolling intact.
            listid.setOnTouchListener(new View.OnTouchListener() {
                private int startY;
                private int moveY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveY = (int) event.getRawY();
                            //下拉监听
                            if (moveY - startY > 20) {
                                if (moveFlag) {
                                    moveFlag = false;
                                    if (down_scroll) {
                                        // The first upward drag calls setFlag(false), because
                                        // up_scroll starts true. After that only a downward drag
                                        // can call setFlag(true), so the calls alternate instead
                                        // of repeating.
                                        dv.setFlag(true);
                                        down_scroll = false;
                                        up_scroll = true;
                                    }
                                }
                            }
                            //上拉监听
                            if (startY - moveY > 20) {
                                if (moveFlag) {
                                    moveFlag = false;
                                    if (up_scroll) {
                                        dv.setFlag(false);
                                        up_scroll = false;
                                        down_scroll = true;
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            moveFlag = true;
                            break;
                    }
                    return false;
                }
            });

            // Mirrors the list listener and shares the same moveFlag and direction fields, so a
            // drag on either view continues the same alternation.
            grid.setOnTouchListener(new View.OnTouchListener() {
                private int startY;
                private int moveY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveY = (int) event.getRawY();
                            //下拉监听
                            if (moveY - startY > 20) {
                                if (moveFlag) {
                                    moveFlag = false;
                                    if (down_scroll) {
                                        dv.setFlag(true);
                                        down_scroll = false;
                                        up_scroll = true;
                                    }
                                }
                            }
                            //上拉监听
                            if (startY - moveY > 20) {
                                if (moveFlag) {
                                    moveFlag = false;
                                    if (up_scroll) {
                                        dv.setFlag(false);
                                        up_scroll = false;
                                        down_scroll = true;
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            moveFlag = true;
                            break;
                    }
                    return false;
                }
            });

            Bundle args = getArguments();
            if (args != null) {
                /**获取剧集列表模型**/
                dvm = (Detail_Vedio_Model) args.getSerializable("CHAT");
                /**获取播放模式**/
                ifScreens = args.getString("ifScreen");
                // Width and height are used only by display type 3.
                int width = args.getInt("winWidth");
                int height = args.getInt("winHeight");
                /**显示模式**/
                displayType = dvm.displayType;
                /**剧集列表**/
                segmentsList = dvm.segmentsList;
                /**定义选中的剧集项**/
                for (int i = 0; i < segmentsList.size(); i++) {
                    if (segmentsList.get(i).flag == 1) {
                        selection[1] = i;
                        Log.e("rv", "vg[1] i :" + selection[1]);
                        break;
                    }
                }
                /**1.纯Grid列表**/
                if (1 == displayType && segmentsList != null) {
                    grid.setVisibility(View.VISIBLE);
                    listid.setVisibility(View.GONE);
                    rvsfa = new ResourcesVideoSeriesFragmentAdapter(view.getContext(), segmentsList);
                    grid.setAdapter(rvsfa);
                    grid.setOnItemClickListener(oclGrid);
                    // Sets the grid's height to its full content height, computed from the number
                    // of rows.
                    setGridViewHeightBasedOnChildren(grid);
                }
                /**2.纯List列表**/
                else if (2 == displayType && segmentsList != null) {
                    grid.setVisibility(View.GONE);
                    listid.setVisibility(View.VISIBLE);
                    // The list adapter is built in mode 2, without screen or size data.
                    rvsfListAdapter = new ResourcesVideoSeriesFragmentListAdapter(view.getContext(), segmentsList, 2);
                    listid.setAdapter(rvsfListAdapter);
                    listid.setOnItemClickListener(oclGrid);
                    setListViewHeightBasedOnChildren(listid);
                }
                /**3.List列表(按播放模式和窗口尺寸)**/
                else if (3 == displayType && segmentsList != null) {
                    grid.setVisibility(View.GONE);
                    listid.setVisibility(View.VISIBLE);
                    // Mode 3 also passes the screen mode and the window size, so the adapter can
                    // lay out items for that window.
                    rvsfListAdapter = new ResourcesVideoSeriesFragmentListAdapter(view.getContext(), segmentsList, 3, ifScreens, width, height);
                    listid.setAdapter(rvsfListAdapter);
                    listid.setOnItemClickListener(oclGrid);
                    setListViewHeightBasedOnChildren(listid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置Grid布局
     */
    private void setGradLayout(GridView grids) {
        // Converts 24 to pixels for the column spacing. The grid then gets 18-unit left and right
        // margins, also converted to pixels.
        int horizontal = UnitConversionUtil.getSizewithpx(24);
        grids.setHorizontalSpacing(horizontal);  //横向间距
        SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
        setLayoutMargin.setLinearLayoutMargin(grids, UnitConversionUtil.getSizewithpx(18), 0, UnitConversionUtil.getSizewithpx(18), 0);
    }

    /**
     * 动态加载ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Only item 0 is measured, so every row is assumed to be the same height. Example: 10
        // items of 80 px with a 2 px divider give 10*80+30 + 2*10 = 850. An empty adapter gives a
        // height of 0.
        int totalHeight = 0;
        int number = listAdapter.getCount();
        if (number > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(0, 0);
            totalHeight = number * listItem.getMeasuredHeight() + 30;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
    }

    /**
     * 动态加载GridView的高度(按照行数动态加载)
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridview) {
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int number = listAdapter.getCount();
        if (number > 0) {
            // This is the ceiling of count divided by 4. Example: 10 items gives 2 + 1 = 3 rows,
            // and with 100 px items and 12 px spacing the height is 300 + 2*12 = 324.
            int rows = listAdapter.getCount() / 4 + (listAdapter.getCount() % 4 == 0 ? 0 : 1);//每行4项
            // Each row is counted at the measured height of item 0, plus the vertical spacing
            // between rows; an empty adapter gives 0.
            View gridItem = listAdapter.getView(0, null, gridview);
            gridItem.measure(0, 0);
            totalHeight = rows * gridItem.getMeasuredHeight() + (rows - 1) * gridview.getVerticalSpacing();//按行数测量高度
        }
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * 点击剧集Grid-Listener
     */
    private AdapterView.OnItemClickListener oclGrid = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Clicks that come too fast after the previous one are dropped before the host is
            // told.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            } else {
                // The host raises the static iShow flag when its own current episode changed. The
                // first click afterwards copies that index into selection[1] and clears the flag,
                // so the sync happens once.
                if (Detail_VedioFragment1.iShow) {
                    /**同步详情页当前选中项**/
                    selection[1] = Detail_VedioFragment1.videoSelectFlag1;
                    Detail_VedioFragment1.iShow = false;
                }
            }
            // The host is notified before the bounds check below, so it learns of every accepted
            // click even when the local marking is skipped.
            mListener.onArticleSelected(position);
            // Both stored indexes must be inside the current list before get() is called on them.
            if (segmentsList != null && segmentsList.size() >= 1 && (selection[0] < segmentsList.size()) && (selection[1] < segmentsList.size())) {
                /**记录上一次选择**/
                selection[0] = selection[1];
                selection[1] = position;
                /**模拟选中状态效果**/
                segmentsList.get(selection[0]).flag = 0;
                segmentsList.get(selection[1]).flag = 1;
                // Redraws the grid so the moved mark shows. rvsfa stays null in both list modes.
                if (rvsfa != null) {
                    rvsfa.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 剧集选中回调
     */
    public interface OnArticleSelectedListener {
        /**
         * Receives the adapter position of the clicked segment.
         */
        public void onArticleSelected(int position);
    }

    /**
     * 购买提示弹框
     */
    private AlertDialog alertDialog = null;

    /**
     * The dialog is kept in alertDialog so the confirm handler can dismiss it.
     */
    private void dialogNeedBuyVideo(View.OnClickListener onClickListener) {
        alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources().getString(R.string.video_need_buy_flag), onClickListener);
    }

    /**
     * 购买事件
     **/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects dialogNeedBuyVideo to have run first, so alertDialog holds the shown dialog.
            // It then opens MyPrivilegeActivity.
            alertDialog.dismiss();
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), MyPrivilegeActivity.class);
            startActivity(mIntent);
        }
    };

    /**
     * Message 101 re-enables both the grid and the list; any other message code is ignored.
     */
    private Handler rvHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    grid.setEnabled(true);
                    listid.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
