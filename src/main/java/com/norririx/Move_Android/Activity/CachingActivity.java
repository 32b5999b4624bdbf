/*
 * Lists the video downloads still in progress, lets the user start, pause or delete them, and
 * keeps a line of storage usage up to date. onCreate looks up the views, registers a receiver for
 * "updateUI" broadcasts and starts DownloadServiceOfVedio with the "continueDownload" flag. Every
 * later command to that service is another startService call whose "flag" extra names the action.
 * Each broadcast from the service either asks for a full reload of the list from FileDao, routed
 * through the handler, or carries progress for one item, which the receiver writes straight into
 * the visible rows. The adapter reports selection and list changes through three listener fields,
 * which keep the edit label, the select-all label and the delete count in step.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.CachingAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.ClickIntervalUtil;
import com.norririx.Move_Android.Util.GetDramaNameStrUitl;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.ArrayList;

/**
 * 离线缓存界面
 */
public class CachingActivity extends BaseUmengCountActivity {
    /**
     * Message codes the handler switches on: the first reloads the list from the database, and the
     * second refreshes the storage text and then reposts itself.
     */
    private static final int HAVE_LOAD_BEAN_FINISH = 0x1001;
    private static final int WHAT_START_SHOW_CACHE = 0x1002;

    /*ui*/
    private LinearLayout  title_Back_Image_lin, select_layout, center_top_ll,
            bottom_layout, no_offline_cache_ll;
    private TextView title_Back_title;
    private TextView delete_tv, select_tv, cache_tv, edit_tv, no_vedio_tv;
    private ImageView start_all_iv, stop_all_iv;
    private LinearLayout start_all_ll, stop_all_ll;
    private View v_line;
    private ListView listView;/*ListView组件*/
    /*util*/
    private CachingAdapter adapter;
    /**
     * Replaced on each showListView call with the rows FileDao returns from getDownLoadingList,
     * and that same list object is handed to the adapter.
     */
    private ArrayList<Vedio_Res_Bean> downLoadingList;
    private FileDao fileDao;


    /**
     * The receiver is registered before the service is started, so it is already listening when
     * the service begins sending updates. initView must run before initEvent and initMargin,
     * because both use the views it looks up. The first WHAT_START_SHOW_CACHE message starts the
     * storage-status loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFactory.createLog("leba").e("onCreate_first");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_caching_layout);
        fileDao = new FileDao(this);
        initReceiver();/*初始化广播*/
        initView();    /*初始化界面*/
        initEvent();   /*初始化事件*/
        initMargin();
        /*启动服务*/
        Intent intent = new Intent();
        intent.putExtra("flag", "continueDownload");
        intent.setClass(this, DownloadServiceOfVedio.class);
        startService(intent); /*启动service*/
        handler.sendEmptyMessage(WHAT_START_SHOW_CACHE);/*显示缓存状态*/
        LogFactory.createLog("leba").e("onCreate_end");

    }

    /**
     * Runs after onCreate and on every return to the screen, so the adapter gets its real list
     * here. ClickIntervalUtil's map is cleared before the list is reloaded from FileDao.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ClickIntervalUtil.getInstance().cleanHashMap();
        showListView();
    }


    /**
     * Unregisters the receiver added in initReceiver and drops every pending handler message,
     * which ends the five-second WHAT_START_SHOW_CACHE repost loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ProgressBarBroadcastReceiver);/*解绑广播*/
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies fixed heights and margins through chained SetLayoutMargin calls, so it needs the
     * views found in initView.
     */
    private void initMargin() {
        new SetLayoutMargin()
                .setHeight(start_all_ll, 80)
                .setHeight(stop_all_ll, 80)
                .setLinearLayoutMargin(start_all_iv, 30, 0, 20, 0)
                .setLinearLayoutMargin(stop_all_iv, 30, 0, 20, 0)
                .setHeight(cache_tv, 46)
                .setHeight(v_line, 54)
                .setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20)
                .setHeight(select_layout, 90);


    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        /*标题栏*/
        title_Back_Image_lin.setOnClickListener(clickListener);
        // The label starts as the editor string, and editViewChange compares the label against
        // this exact text to tell which mode is active, so the two must stay in step.
        edit_tv.setText(getString(R.string.editor));
        edit_tv.setOnClickListener(clickListener);
        title_Back_title.setText(getResources().getString(R.string.offlineCaching));
        // Created with a null list; showListView in onResume supplies the real one before the user
        // can interact.
        adapter = new CachingAdapter(CachingActivity.this, null);
        // The three listeners are anonymous instance fields declared further down, and field
        // initializers run before onCreate, so none of them is null here.
        adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
        adapter.setOnListViewDeleteCountLisener(deleteListViewLinstener);
        adapter.setOnListViewDataChangeListener(changeLinstener);
        listView.setAdapter(adapter);
        select_tv.setOnClickListener(clickListener);
        delete_tv.setOnClickListener(clickListener);
        start_all_ll.setOnClickListener(clickListener);
        stop_all_ll.setOnClickListener(clickListener);
        cache_tv.setOnClickListener(clickListener);
    }

    /**
     * 查找控件id
     */
    private void initView() {
        title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        edit_tv = (TextView) findViewById(R.id.tv_base_title_layout_right);
        edit_tv.setVisibility(View.VISIBLE);
        title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        listView = (ListView) findViewById(R.id.listview);
        //批量删除
        select_layout = (LinearLayout) findViewById(R.id.select_ll);
        select_tv = (TextView) findViewById(R.id.select_tv);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        //全部开始
        start_all_ll = (LinearLayout) findViewById(R.id.start_all_ll);
        start_all_iv = (ImageView) findViewById(R.id.start_all_iv);
        //全部暂停
        stop_all_ll = (LinearLayout) findViewById(R.id.stop_all_ll);
        stop_all_iv = (ImageView) findViewById(R.id.stop_all_iv);
        //当前缓存状态
        cache_tv = (TextView) findViewById(R.id.cache_tv);
        //分割线
        v_line = findViewById(R.id.v_line);
        // 底部布局
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        // 无离线缓存
        no_offline_cache_ll = (LinearLayout) findViewById(R.id.no_offline_cache_ll);
        // 顶部布局
        center_top_ll = (LinearLayout) findViewById(R.id.center_top_ll);
        // 满足条件的影片获取失败，请稍后重试
        no_vedio_tv = (TextView) findViewById(R.id.no_vedio_tv);
    }

    /**
     * 填充数据
     */
    private void showListView() {
        // The cast requires FileDao to hand back an ArrayList; any other List type would throw
        // ClassCastException.
        downLoadingList = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadingList();
        adapter.setList(downLoadingList);
        adapter.notifyListDataChanged();
    }

    /**
     * Filters only the "updateUI" action, which is also the one action the receiver acts on.
     */
    public void initReceiver() {
       /*注册广播*/
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateUI");
        registerReceiver(ProgressBarBroadcastReceiver, filter);
    }

    /**
     * 切换listitem选择checkbox显示
     */
    public void editViewChange() {
        // The mode is read from the button text. The editor text means not editing, so this branch
        // shows the select bar and the checkboxes and hides the storage line. Any other text
        // switches everything back.
        if (edit_tv.getText().toString().equals(getResources().getString(R.string.editor))) {
            select_layout.setVisibility(View.VISIBLE);
            cache_tv.setVisibility(View.GONE);
            edit_tv.setText(getResources().getString(R.string.no));
            adapter.setCheckBoxSHow(true);
            adapter.notifyListDataChanged();
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
        } else {
            select_layout.setVisibility(View.GONE);
            cache_tv.setVisibility(View.VISIBLE);
            edit_tv.setText(getResources().getString(R.string.editor));
            adapter.setCheckBoxSHow(false);
            adapter.notifyListDataChanged();
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));

        }
    }

    /**
     * Only state 3 is handled; other values do nothing. For 3, an empty adapter list shows the
     * no-cache placeholder and hides the edit button and the top and bottom bars, and a non-empty
     * list reverses that.
     */
    OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {

        @Override
        public void listViewDataChange(int state) {

            switch (state) {
                case 3:
                    // 若缓存列表已经清空,隐藏按钮，显示文字
                    if (adapter.getList().size() > 0) {
                        no_offline_cache_ll.setVisibility(View.GONE);
                        edit_tv.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        center_top_ll.setVisibility(View.VISIBLE);
                    } else {
                        no_offline_cache_ll.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.GONE);
                        center_top_ll.setVisibility(View.GONE);
                        edit_tv.setVisibility(View.GONE);
                    }
                    break;
            }

        }

    };
    //删除类ListView接口
    OnDeleteListViewLinstener deleteListViewLinstener = new OnDeleteListViewLinstener() {
        @Override
        public void detlteListIsNone() {
        }

        // Makes the same view changes as editViewChange but neither sets the adapter's checkbox
        // flag nor refreshes it, leaving both to the caller.
        @Override
        public void StatusChange(boolean flag) {
            if (flag) {
                select_layout.setVisibility(View.VISIBLE);
                cache_tv.setVisibility(View.GONE);
                edit_tv.setText(getResources().getString(R.string.no));
                edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
            } else {
                select_layout.setVisibility(View.GONE);
                cache_tv.setVisibility(View.VISIBLE);
                edit_tv.setText(getResources().getString(R.string.editor));
                edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
            }

        }
    };
    // listview item监听
    OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {

        // The three callbacks differ only in the select label. checkAll sets it to unselect-all so
        // the next tap on select_tv clears the selection, and the other two set it to select-all.
        // The delete text gets a count suffix, for example the delete string followed by "(3)"
        // when getSelectNum returns 3. Its colour switches between the two orange shades depending
        // on whether the count is zero.
        @Override
        public void checkNone() {
            select_tv.setText(getResources().getString(R.string.selectAll));
            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));

            }
        }

        @Override
        public void checkAll() {
            select_tv.setText(getResources().getString(R.string.unselectAll));
            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }

        @Override
        public void checkSome() {
            select_tv.setText(getResources().getString(R.string.selectAll));
            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }
    };
    //点击事件统一
    View.OnClickListener clickListener = new View.OnClickListener() {
        // One listener is shared by every clickable view, and the handling is chosen by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_person_center_title_back:
                    CachingActivity.this.finish();
                    break;
                case R.id.tv_base_title_layout_right: // 切换状态
                    editViewChange();
                    break;
                case R.id.stop_all_ll:/*全部暂停*/
                    // A pause or restart request reaches the service only when ClickIntervalUtil's
                    // check returns true. The highlighted background marks which of the two
                    // buttons was pressed last.
                    if (ClickIntervalUtil.getInstance().isClickAbleByFlage(v)) {
                        start_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
                        stop_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color_sel));
                        Intent intent = new Intent();
                        intent.putExtra("flag", "pauseDownloadAll");
                        intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
                        startService(intent);
                    }
                    break;
                case R.id.start_all_ll:/*全部开始*/
                    if (ClickIntervalUtil.getInstance().isClickAbleByFlage(v)) {
                        start_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color_sel));
                        stop_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
                        Intent intent = new Intent();
                        intent.putExtra("flag", "restartAllDownload");
                        intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
                        startService(intent);
                    }
                    break;
                case R.id.select_tv: // 全选
                    // The current label decides the action, and the adapter's checkAll or
                    // checkNone callback then flips the label for the next tap.
                    if (select_tv.getText().equals(getResources().getString(R.string.selectAll))) {
                        adapter.setCheckAll();
                    } else {
                        adapter.setCheckNone();
                    }
                    break;
                case R.id.delete_tv: // 删除缓存
                    ClickIntervalUtil.getInstance().isClickAbleByFlage(v);
                    // getDelete is read only after setDelete has run. Its result goes to the
                    // service under "deleteArrByID" together with the "deleteDownload" flag.
                    adapter.setDelete();
                    adapter.getDelete();
                    Intent intent = new Intent();
                    intent.putExtra("deleteArrByID", adapter.getDelete());
                    intent.putExtra("flag", "deleteDownload");
                    intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
                    startService(intent);
                    break;
            }
        }
    };


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. Field
     * initialization happens on the main thread here, so handleMessage runs on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAVE_LOAD_BEAN_FINISH:/*从数据库加载bean信息*/
                    showListView();
                    break;
                case WHAT_START_SHOW_CACHE:
                    // Formatter.formatFileSize turns the byte count from FileDao.getLoadedLength
                    // into short text such as "1.5 MB". The resource strings join it with
                    // CacheUitl's available-size text to form one status line.
                    String cacheState = getString(R.string.cached) + Formatter.formatFileSize(CachingActivity.this,
                            fileDao.getLoadedLength()) + getString(R.string.surplus) +
                            CacheUitl.getDataDirectoryAvailSize1
                                    (CachingActivity.this)+getString(R.string.availableStorage);
                    //  显示缓存状态
                    cache_tv.setText(cacheState);
                    handler.sendEmptyMessageDelayed(WHAT_START_SHOW_CACHE, 5000);
                // The WHAT_START_SHOW_CACHE case has no break, so it falls through to default; the
                // case reposts itself every 5000 ms until onDestroy removes the pending messages.
                default:
                    break;
            }
        }
    };

    /**
     * 动态更新ProgressBar的定制广播接收器
     */
    BroadcastReceiver ProgressBarBroadcastReceiver = new BroadcastReceiver() {
        // The whole body is wrapped in try/catch, so any exception is printed and that broadcast
        // is dropped without crashing the activity. Examples are a missing "fileState" extra, a
        // row without a tagged bean, or a size string that Long.parseLong rejects.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("updateUI")) {
                    // -1 is only the default for an absent extra, so any failureCode actually
                    // sent, including 0, produces the toast.
                    int i = intent.getIntExtra("failureCode", -1);
                    //从intent中获取整型数据， 如果没有找到与name 对应的整型值，则返回defaultValue
                    if (i != -1) {
                        //获取错误的中文信息
                        String Message = intent.getStringExtra("failureMessage");
                        FileState fileState = intent.getParcelableExtra("fileState");
                        //给出下载出错提示信息
                        Toast.makeText(CachingActivity.this, fileState.getContent() + "\t"
                                + GetDramaNameStrUitl.getDramaName(context,fileState)+"\t"+Message, Toast.LENGTH_SHORT).show();

                    }

                    //数据有更新时刷新列表
                    boolean dataUpdate = intent.getBooleanExtra("dataUpdate", false);
                    // When dataUpdate is true the whole list is reloaded through the handler.
                    // Otherwise only the on-screen rows for this item are patched in place.
                    if (dataUpdate) {
                        handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
                        //不刷新整个列表数据，只更新当前的状态 速度 下载了多少
                    } else {
                        // getChildCount counts only the rows currently on screen, so rows scrolled
                        // out of view are not touched by this loop.
                        int size = listView.getChildCount();
                        String cid = intent.getStringExtra("cid");
                        FileState fileState = intent.getParcelableExtra("fileState");
                        String ablum_name = fileState.getContent();
                        fileState.getName();
                        long current = intent.getLongExtra("current", 0);
                        long count = intent.getLongExtra("count", 0);
                        for (int i1 = 0; i1 < size; i1++) {
                            // Each row's poster_iv view carries its bean as a tag. Only a bean
                            // whose sid equals the "cid" extra and whose state is 0 is updated.
                            Vedio_Res_Bean bean = (Vedio_Res_Bean) listView.getChildAt(i1).findViewById(R.id.poster_iv).getTag();
                            if (bean.getSid().equals(cid) && bean.getState() == 0) {
                                bean.setAlbum_name(ablum_name);
                                bean.setDownlength(current + "");
                                bean.setTotal_size(count + "");
                                ProgressBar bar = (ProgressBar) listView.getChildAt(i1).findViewById(R.id.loading_pb);
                                setProgressBarView(bean, bar);/*适配进度条*/
                                TextView speet_tv = (TextView) listView.getChildAt(i1).findViewById(R.id.load_cache_tv);
                                // The speed is the byte difference since the previous broadcast
                                // for this bean. For example, an old value of 2,000,000 and a
                                // current value of 2,500,000 give 500,000, which is shown with
                                // "/s" appended. Nothing is shown while the old value is still 0,
                                // and a negative difference is clamped to 0.
                                long speet_num = current - bean.getOldLong();
                                TextView episode_status_tv = (TextView) listView.getChildAt(i1).findViewById(R.id.episode_status_tv);
                                episode_status_tv.setText(Formatter.formatFileSize(CachingActivity.this, current) + "/" + Formatter.formatFileSize(CachingActivity.this, count));
                                if (bean.getOldLong() != 0) {
                                    if (speet_num < 0) {/*简单的防御算法*/
                                        speet_num = 0;
                                    }
                                    speet_tv.setText(Formatter.formatFileSize(context, speet_num) + "/s");
                                }
                                // Saves current as the baseline that the next broadcast's speed
                                // difference is measured from.
                                bean.setOldLong(current);
                            }

                        }
                        // Equal current and count values are taken as a finished download, and the
                        // full list is reloaded. Both extras default to 0, so a broadcast carrying
                        // neither also triggers a reload.
                        if (intent.getLongExtra("current", 0) == intent.getLongExtra("count", 0)) {
                            handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 设置进度条的进度
     */

    public void setProgressBarView(Vedio_Res_Bean state, ProgressBar pg) {
            // Progress is a percentage: the maximum is 100 and the progress is downlength times
            // 100 divided by total, using integer division. For example, 250 of 1000 gives 25000 /
            // 1000 = 25. A null value or the literal text "null" counts as 0. A total of 0 sets
            // the progress to 0 instead of dividing.
            pg.setMax(100);
        String total_str;
        if (state.getTotal_size() != null && !state.getTotal_size().equals("null")) {
            total_str = state.getTotal_size();
        } else {
            total_str = "0";
        }
        long total = Long.parseLong(total_str);

        String downlength_str;
            if (state.getDownlength() != null && !state.getDownlength().equals("null")) {
                downlength_str = state.getDownlength();
            } else {
                downlength_str = "0";
            }
            long downlength = Long.parseLong(downlength_str);

        if (total == 0) {
            pg.setProgress(0);
        } else {
            // Multiplying before dividing keeps whole-percent precision. Doing it in a long keeps
            // the product from overflowing for byte counts far larger than an int holds.
            long tmept = downlength * 100;
            pg.setProgress((int) (tmept / total));
        }
    }
}
