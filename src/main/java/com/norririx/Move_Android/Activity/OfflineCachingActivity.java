/*
 * Shows the offline-cache screen: a header row that sums up episodes still downloading, and a list
 * of finished downloads grouped into one row per album. Data comes from FileDao. showHeadView
 * reads the downloading list, and showListView groups the downloaded list through checkAbliumList
 * before handing it to OffLineCachingAdapter. A receiver for "updateUI" updates the header's
 * progress, speed and names, and asks the handler to reload both views when the service reports a
 * data change or a finished file. Edit mode is tracked only through the title button's text; it
 * shows checkboxes and a select/delete bar whose labels the checkbox listener keeps in step with
 * the selection. The handler refreshes the storage line every five seconds, from onCreate until
 * onDestroy.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.OffLineCachingAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.Vedio_Res_Ablum_Bean;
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
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GetDramaNameStrUitl;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OfflineCachingActivity extends BaseUmengCountActivity {

    private ListView listView;
    private LinearLayout title_Back_Image_lin;
    private TextView edit_tv;
    private LinearLayout select_layout;
    private TextView select_tv;
    private TextView delete_tv;
    private TextView cache_tv, title_Back_title;
    private LinearLayout bottom_layout, no_offline_cache_ll;
    private TextView no_vedio_tv;
    private View v_line;
    /**
     * Intent extras read in onCreate (resultStr, isFlag, albumImageUrl); they are passed unchanged
     * to the adapter through setIntenttStr in initEvent.
     */
    private String resultStr;
    private int isFlag;
    private String albumImageUrl;
    private OffLineCachingAdapter adapter;

    private FileDao fileDao;

    private View headView;
    private LinearLayout head_headview_rl, head_item_left_top_LL, head_center_layout;
    private CheckBox head_check_cb;
    private TextView head_album_num, head_album_status_tv, head_album_name_tv, head_episode_name_tv, head_speed_tv;
    private ImageView head_poster_iv;
    private ProgressBar head_loading_pb;
    /**
     * Episodes still downloading, as last read by showHeadView; null until the first showHeadView
     * call in onResume. The receiver overwrites each matching entry's downlength, so the next
     * broadcast can compute a speed from it.
     */
    private ArrayList<Vedio_Res_Bean> downLoadingList;
    /**
     * Raw finished episodes from FileDao; item_downLoadedlist holds the same data grouped per
     * album, which is what the adapter shows.
     */
    private ArrayList<Vedio_Res_Bean> downLoadedlist;
    private ArrayList<Vedio_Res_Ablum_Bean> item_downLoadedlist;
    /**
     * Scratch map from fid to album row, cleared and refilled by every checkAbliumList call.
     */
    private HashMap<String, Vedio_Res_Ablum_Bean> hashMap = new HashMap<String, Vedio_Res_Ablum_Bean>();

    private FinalBitmap finalBitmap;

    /**
     * Points at the most recently created activity; assigned in onCreate.
     */
    public static OfflineCachingActivity instance = null;

    /**
     * Message codes for handler: the first reloads header and list, the second refreshes the
     * storage line.
     */
    private static final int HAVE_LOAD_BEAN_FINISH = 0x1001;
    private static final int WHAT_START_SHOW_CACHE = 0x1002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offline_caching_layout);
        fileDao = new FileDao(this);
        instance = this;

        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.game_image); //设置默认加载显示的图片
        finalBitmap.configLoadfailImage(R.drawable.game_image); //加载失败时显示的图片

        resultStr = getIntent().getStringExtra("resultStr");
        isFlag = getIntent().getIntExtra("isFlag", 0);
        albumImageUrl = getIntent().getStringExtra("albumImageUrl");
        // The receiver registered here is unregistered in onDestroy. initView must run before
        // initEvent and initMargin, because both use the views it looks up.
        initReceiver();
        initView();
        initEvent();
        initMargin();
        // 4098 equals WHAT_START_SHOW_CACHE (0x1002), so this starts the self-repeating storage
        // summary refresh.
        handler.sendEmptyMessage(4098);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the map of the ClickIntervalUtil singleton, the same one whose isClickAbleByFlag
        // gates opening CachingActivity from the header row.
        ClickIntervalUtil.getInstance().cleanHashMap();
        // Each time the screen returns to the foreground, DownloadServiceOfVedio is sent
        // continueDownload, and then header and list are reloaded from the database. The adapter
        // these use must already exist; initEvent creates it during onCreate.
        Intent intent = new Intent();
        intent.putExtra("flag", "continueDownload");
        intent.setClass(this, DownloadServiceOfVedio.class);
        startService(intent);
        showHeadView();
        showListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ProgressBarBroadcastReceiver);
        // Stops the five-second storage refresh, which the handler otherwise keeps rescheduling
        // for itself.
        handler.removeMessages(WHAT_START_SHOW_CACHE);
    }

    //注册接收广播
    public void initReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("updateUI");
        registerReceiver(ProgressBarBroadcastReceiver, myIntentFilter);
    }
    /**
     * Rereads the finished episodes, collapses them into one row per album and hands the rows to
     * the adapter.
     */
    public void showListView() {
        downLoadedlist = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadedList();
        item_downLoadedlist = checkAbliumList(downLoadedlist);
        adapter.setList(item_downLoadedlist);
        adapter.notifyChange();
    }
    /**
     * Reloads the downloading episodes and fills the header. The header is hidden when there are
     * none; otherwise it shows the episode count, a title chosen by state code, and the progress
     * of the first episode.
     */
    public void showHeadView() {
        if (downLoadingList != null) {
            // The old list is emptied before the field is replaced with a fresh query result.
            downLoadingList.clear();
        }
        downLoadingList = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadingList();
        if (downLoadingList.size() > 0) { //数据库是否有正在下载的文件
            head_headview_rl.setVisibility(View.VISIBLE);
            head_album_num.setText("" + downLoadingList.size());
            // When the first episode's state is not 0, the loop shows the first episode whose
            // state is 4. If it reaches the last index without finding one, the header shows the
            // stoped string with a blank episode and speed. Example: states [2, 4, 3] show the
            // second episode; states [2, 3] show stoped.
            if (downLoadingList.get(0).getState() != 0) { //第一条数据没有下载完成并且第一条数据不能下载
                for (int i = 0; i < downLoadingList.size(); i++) {
                    Vedio_Res_Bean bean = downLoadingList.get(i);
                    if (bean.getState() == 4) { //有能下载的文件数据
                        head_album_name_tv.setText(bean.getAlbum_name());
                        head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, bean));
                        head_speed_tv.setText("0KB/s");
                        break;
                    } else { //没有能下载的文件数据
                        if (i == downLoadingList.size() - 1) {
                            head_album_name_tv.setText(getResources().getString(R.string.stoped));
                            head_episode_name_tv.setText("");
                            head_speed_tv.setText("");
                        }
                    }

                }
            } else {
                head_album_name_tv.setText(downLoadingList.get(0).getAlbum_name());
                head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, (downLoadingList.get(0))));
                head_speed_tv.setText("0KB/s");
            }

            // The progress bar always reflects the first episode, even when the title shows a
            // later one.
            showProgressBarView(downLoadingList.get(0));
        } else {
            head_headview_rl.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the bar to a 0–100 percentage using integer division. A null value, or the literal
     * string "null", counts as 0, and a zero total gives 0 instead of dividing by zero. Example:
     * downlength "512" and total "2048" give 100*512/2048 = 25. A non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    public void showProgressBarView(Vedio_Res_Bean bean) {
        if (bean != null) {
            long total = Long.parseLong((bean.getTotal_size() != null && !bean.getTotal_size().equals("null")) ? bean.getTotal_size() : "0");
            long down = Long.parseLong((bean.getDownlength() != null && !bean.getDownlength().equals("null")) ? bean.getDownlength() : "0");
            head_loading_pb.setMax(100);
            if (total == 0) {
                head_loading_pb.setProgress(0);
            } else {
                head_loading_pb.setProgress((int) (100 * down / total));
            }
        }
    }
    /**
     * Groups finished episodes by fid. The first episode of an album sets the row's image, name,
     * state and cover. Each later one adds its downpath, raises count by one and adds its
     * downlength to total_size. Example: two episodes of one fid with downlength 100 and 250 give
     * a single row with count 2 and total_size "350". Null or empty input returns an empty list.
     */
    public ArrayList<Vedio_Res_Ablum_Bean> checkAbliumList(ArrayList<Vedio_Res_Bean> downLoadedlist) {
        ArrayList<Vedio_Res_Ablum_Bean> list = new ArrayList<>();//可显示在listview中的list
        hashMap.clear();
        if (downLoadedlist != null && downLoadedlist.size() > 0) {
            for (Vedio_Res_Bean bean : downLoadedlist) {
                if (hashMap.containsKey(bean.getFid())) {  //判断一个视频有几集下载
                    Vedio_Res_Ablum_Bean bean1 = hashMap.get(bean.getFid());
                    long i = Long.parseLong((bean1.getTotal_size() != null && !bean1.getTotal_size().equals("null")) ? bean1.getTotal_size() : "0");
                    long j = Long.parseLong((bean.getDownlength() != null && !bean.getDownlength().equals("null")) ? bean.getDownlength() : "0");
                    bean1.setTotal_size((i + j) + "");
                    bean1.setCount(bean1.getCount() + 1);
                    bean1.addPath(bean.getDownpath());
                } else {
                    Vedio_Res_Ablum_Bean bean1 = new Vedio_Res_Ablum_Bean();
                    bean1.setFid(bean.getFid());
                    bean1.setImageUrl(bean.getImageUrl());
                    bean1.setCount(1);
                    bean1.setAlbum_name(bean.getAlbum_name());
                    bean1.setState(bean.getState());
                    // The album size starts as the first episode's downloaded length, not its
                    // total size; later episodes add theirs on top.
                    bean1.setTotal_size(bean.getDownlength());
                    bean1.setAlbumimageurl(bean.getAlbumimageurl());
                    bean1.addPath(bean.getDownpath());
                    hashMap.put(bean1.getFid(), bean1);
                }

            }
            // Rows come out in HashMap iteration order, so the list does not keep the database
            // order.
            Iterator<Map.Entry<String, Vedio_Res_Ablum_Bean>> iterator_date = hashMap.entrySet().iterator();
            while (iterator_date.hasNext()) {
                Map.Entry<String, Vedio_Res_Ablum_Bean> entry_date = iterator_date.next();
                Vedio_Res_Ablum_Bean item = entry_date.getValue();
                list.add(item);
            }
        }

        return list;
    }
    /**
     * Works on views found in initView, so it must run after it.
     */
    private void initMargin() {
        SetLayoutMargin margin = new SetLayoutMargin();
        margin.setLinearLayout(head_poster_iv, 130, 130, 20, 20, 20, 20)
                .setLinearLayoutMargin(head_center_layout, 0, 0, 30, 0)
                .setLinearLayoutMargin(head_album_num, 10, 0, 0, 0)
                .setLinearLayoutHight(head_loading_pb, 6, 0, 20, 0, 0)
                .setLinearLayoutMargin(head_album_name_tv, 0, 12, 0, 0)
                .setLinearLayoutMargin(head_episode_name_tv, 10, 12, 10, 0)
                .setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20)
                .setLinearLayoutMargin(head_check_cb, 20, 0, 20, 0)
                .setHeight(cache_tv, 46)
                .setHeight(v_line, 54)
                .setHeight(select_layout, 90)
        ;
    }
    /**
     * Acts only when the header checkbox is ticked. Each downloading episode is then passed to
     * fileDao.update by its sid, and its file, named album_name + "_" + name + ".mp4" under
     * downpath, is deleted. After that the service is sent continueDownload again and the
     * in-memory list is emptied. Selected album rows are removed separately, by adapter.delete in
     * the click handler.
     */
    public void deleteList() {
        {
            if (head_check_cb.isChecked()) { //是否删除集合中已选中的文件
                for (int i = 0; i < downLoadingList.size(); i++) {
                    fileDao.update(downLoadingList.get(i).getSid());
                    FileHelper.deleteFile(downLoadingList.get(i).getDownpath(), downLoadingList.get(i).getAlbum_name() + "_" + downLoadingList.get(i).getName() + ".mp4");
                }
                Intent intent = new Intent();
                intent.putExtra("flag", "continueDownload");
                intent.setClass(this, DownloadServiceOfVedio.class);
                startService(intent);
                downLoadingList.clear();
            }
        }
    }
    private void initEvent() {
        title_Back_Image_lin.setOnClickListener(clickListener);
        edit_tv.setText(getString(R.string.editor));
        edit_tv.setOnClickListener(clickListener);
        title_Back_title.setText(getResources().getString(R.string.offlineCache));

        // The adapter starts with a null list; showListView fills it in onResume.
        adapter = new OffLineCachingAdapter(this, null);
        adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
        adapter.setOnListViewDeleteCountLisener(deleteListViewLinstener);
        adapter.setOnListviewDataChangeListener(changeLinstener);
        adapter.setIntenttStr(resultStr, albumImageUrl, isFlag);

        // The header is added before setAdapter because older ListView versions throw
        // IllegalStateException if a header is added after an adapter is set.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        head_headview_rl.setOnClickListener(clickListener);
        head_check_cb.setOnClickListener(clickListener);
        delete_tv.setOnClickListener(clickListener);
        select_tv.setOnClickListener(clickListener);
    }
    private void initView() {
        title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        edit_tv = (TextView) findViewById(R.id.tv_base_title_layout_right);
        edit_tv.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        select_layout = (LinearLayout) findViewById(R.id.select_ll);
        select_tv = (TextView) findViewById(R.id.select_tv);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        cache_tv = (TextView) findViewById(R.id.cache_tv);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        v_line = findViewById(R.id.v_line);
        no_offline_cache_ll = (LinearLayout) findViewById(R.id.no_offline_cache_ll);
        no_vedio_tv = (TextView) findViewById(R.id.no_vedio_tv);

        // The header is inflated without a parent and is attached to the list only in initEvent.
        headView = LinearLayout.inflate(this, R.layout.offline_caching_headview_item_layout, null);
        head_check_cb = (CheckBox) headView.findViewById(R.id.check_cb);
        head_center_layout = (LinearLayout) headView.findViewById(R.id.center_layout);
        head_album_num = (TextView) headView.findViewById(R.id.album_num);
        head_headview_rl = (LinearLayout) headView.findViewById(R.id.headview_rl);
        head_poster_iv = (ImageView) headView.findViewById(R.id.head_poster_iv);
        head_album_status_tv = (TextView) headView.findViewById(R.id.album_status_tv);
        head_album_name_tv = (TextView) headView.findViewById(R.id.album_name_tv);
        head_episode_name_tv = (TextView) headView.findViewById(R.id.episode_name_tv);
        head_loading_pb = (ProgressBar) headView.findViewById(R.id.loading_pb);
        head_speed_tv = (TextView) headView.findViewById(R.id.speed_tv);
        head_item_left_top_LL = (LinearLayout) headView.findViewById(R.id.item_left_top_LL);
    }
    /**
     * The title button's text is the only record of edit mode: if it reads the editor string, edit
     * mode is entered; any other text leaves it. Leaving also unticks and hides the header
     * checkbox, so a later deleteList, which checks that box, sees no header selection.
     */
    public void editViewChange() {
        if (edit_tv.getText().toString().equals(getResources().getString(R.string.editor))) {
            select_layout.setVisibility(View.VISIBLE);
            cache_tv.setVisibility(View.GONE);
            edit_tv.setText(getResources().getString(R.string.no));
            adapter.setCheckBoxSHow(true);
            adapter.notifyChange();
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
            // downLoadingList must already be loaded here, since it stays null until the first
            // showHeadView.
            if (downLoadingList.size() > 0) {
                head_headview_rl.setVisibility(View.VISIBLE);
            } else {
                head_headview_rl.setVisibility(View.GONE);
            }

            head_check_cb.setVisibility(View.VISIBLE);
        } else {
            select_layout.setVisibility(View.GONE);
            cache_tv.setVisibility(View.VISIBLE);
            edit_tv.setText(getResources().getString(R.string.editor));
            adapter.setCheckBoxSHow(false);
            adapter.notifyChange();
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
            head_check_cb.setChecked(false);
            head_check_cb.setVisibility(View.GONE);
        }
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_person_center_title_back:
                    OfflineCachingActivity.this.finish();
                    break;
                case R.id.tv_base_title_layout_right:/*点击标题编辑页面*/
                    editViewChange();
                    break;
                // The checkbox has already toggled itself when onClick runs; this branch only
                // refreshes the select and delete labels through the checkbox listener.
                case R.id.check_cb:
                    if (((CheckBox) view).isChecked()) {
                        ((CheckBox) view).setChecked(true);
                        checkBoxLinstener.checkAll();
                    } else {
                        ((CheckBox) view).setChecked(false);
                        checkBoxLinstener.checkNone();
                    }
                    break;
                // In edit mode, a tap on the header row toggles its checkbox. Otherwise it opens
                // CachingActivity, subject to ClickIntervalUtil's repeat-click check.
                case R.id.headview_rl:
                    if (head_check_cb.getVisibility() == View.VISIBLE) {
                        if (head_check_cb.isChecked()) {
                            head_check_cb.setChecked(false);
                            checkBoxLinstener.checkNone();
                        } else {
                            head_check_cb.setChecked(true);
                            checkBoxLinstener.checkAll();
                        }
                    } else {
                        if (ClickIntervalUtil.getInstance().isClickAbleByFlag(view)) {
                            Intent intent = new Intent();
                            intent.setClass(OfflineCachingActivity.this, CachingActivity.class);
                            startActivity(intent);
                        }

                    }
                    break;
                // The label's current text decides the action: selectAll ticks the header and
                // every adapter row, and any other text clears them.
                case R.id.select_tv://全选
                    if (select_tv.getText().toString().equals(getResources().getString(R.string.selectAll))) {
                        head_check_cb.setChecked(true);
                        adapter.setCheckAll();
                        checkBoxLinstener.checkAll();
                    } else {
                        head_check_cb.setChecked(false);
                        adapter.setCheckNone();
                        checkBoxLinstener.checkNone();
                    }

                    break;
                case R.id.delete_tv:
                    // The label differs from the plain delete string only once checkBoxLinstener
                    // has added a count, so a delete with nothing selected does nothing.
                    // deleteList removes the downloading episodes first, and then the adapter
                    // removes the selected album rows.
                    if (!delete_tv.getText().toString().equals(getString(R.string.delete))) {
                        deleteList();
                        adapter.delete(head_check_cb.isClickable());
                    }


                    break;
            }
        }
    };
    /**
     * Adapter callbacks. Type 1, sent after all its rows are deleted, keeps the edit and bottom
     * bars only while downloads remain. Type 2 shows them, and type 3 reloads the finished list.
     * Other values are ignored.
     */
    OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() { //监听列表数据变化
        @Override
        public void listViewDataChange(int type) {
            switch (type) {
                case 1://数据全部删除
                    if (downLoadingList.size() > 0) {
                        no_offline_cache_ll.setVisibility(View.GONE);
                        edit_tv.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                    } else {
                        no_offline_cache_ll.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.GONE);
                        edit_tv.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    no_offline_cache_ll.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.VISIBLE);
                    edit_tv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //数据改变
                    showListView();
                    break;
            }
        }
    };


    OnDeleteListViewLinstener deleteListViewLinstener = new OnDeleteListViewLinstener() {
        @Override
        public void detlteListIsNone() {

        }

        @Override
        public void StatusChange(boolean isSelect) {
            if (isSelect) {
                select_layout.setVisibility(View.VISIBLE);
                cache_tv.setVisibility(View.GONE);
                edit_tv.setText(getResources().getString(R.string.no));
                edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
                head_check_cb.setVisibility(View.VISIBLE);
            } else {
                select_layout.setVisibility(View.GONE);
                cache_tv.setVisibility(View.VISIBLE);
                edit_tv.setText(getResources().getString(R.string.editor));
                edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                head_check_cb.setChecked(false);
                head_check_cb.setVisibility(View.GONE);
            }
            showHeadView();
        }
    };
    /**
     * Keeps the select label and delete button in step with the selection. A ticked header counts
     * as one extra item while downloads exist, however many episodes are downloading: 3 selected
     * rows plus a ticked header show delete(4). With nothing selected, the button shows the bare
     * delete string in pb_orange_color_2, which the delete click treats as a no-op.
     */
    OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {
        @Override
        public void checkNone() {
            // The label turns to unselectAll only if downloads exist, the header is ticked and
            // every adapter row is selected; otherwise it offers selectAll.
            if (downLoadingList.size() > 0) {
                if (head_check_cb.isChecked() && adapter.getSelectNum() == adapter.getList().size()) {
                    select_tv.setText(getResources().getString(R.string.unselectAll));
                } else {
                    select_tv.setText(getResources().getString(R.string.selectAll));
                }
            } else {
                select_tv.setText(getResources().getString(R.string.selectAll));
            }


            if ((adapter.getSelectNum() == 0) && !head_check_cb.isChecked()) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + (head_check_cb.isChecked() && downLoadingList.size() > 0 ? adapter.getSelectNum() + 1 : adapter.getSelectNum()) + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }

        @Override
        public void checkAll() {
            // With downloads present, the label offers selectAll while the header is unticked, or
            // while some rows of a non-empty adapter list are unselected; in every other case it
            // shows unselectAll, including when there are no downloads.
            if (downLoadingList.size() > 0) {
                if (!head_check_cb.isChecked() || (adapter.getList().size() > 0 && adapter.getSelectNum() != adapter.getList().size())) {
                    select_tv.setText(getResources().getString(R.string.selectAll));
                } else {
                    select_tv.setText(getResources().getString(R.string.unselectAll));
                }
            } else {
                select_tv.setText(getResources().getString(R.string.unselectAll));
            }
            if ((adapter.getSelectNum() == 0) && !head_check_cb.isChecked()) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + (head_check_cb.isChecked() && downLoadingList.size() > 0 ? adapter.getSelectNum() + 1 : adapter.getSelectNum()) + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }

        @Override
        public void checkSome() {
            // A partial selection always offers selectAll.
            select_tv.setText(getResources().getString(R.string.selectAll));
            if ((adapter.getSelectNum() == 0) && !head_check_cb.isChecked()) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + (head_check_cb.isChecked() && downLoadingList.size() > 0 ? adapter.getSelectNum() + 1 : adapter.getSelectNum()) + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }
    };



    /**
     * Created as the activity is constructed on the main thread, so its messages run there and may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAVE_LOAD_BEAN_FINISH:
                    showHeadView();
                    showListView();
                    break;
                case WHAT_START_SHOW_CACHE:
                    // The line shows the cached total from fileDao.getLoadedLength, formatted as a
                    // file size, then the free space reported by CacheUitl. The handler then
                    // reposts the same message after 5000 ms.
                    String tv = OfflineCachingActivity.this.getString(R.string.cached) + Formatter.formatFileSize(OfflineCachingActivity.this, fileDao.getLoadedLength())
                            + OfflineCachingActivity.this.getString(R.string.surplus) + CacheUitl.getDataDirectoryAvailSize1(OfflineCachingActivity.this)
                            + OfflineCachingActivity.this.getString(R.string.availableStorage);
                    cache_tv.setText(tv);
                    handler.sendEmptyMessageDelayed(WHAT_START_SHOW_CACHE, 5 * 1000);
                    break;

            }
        }
    };

    /**
     * Handles "updateUI" broadcasts from the download side. A message either reports a failure,
     * asks for a full reload, or carries a progress tick for one episode.
     */
    BroadcastReceiver ProgressBarBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("updateUI")) {
                // -1 is the default and means no failure; any other code shows a toast built from
                // the fileState's content, drama name and failure message.
                int failureCode = intent.getIntExtra("failureCode", -1);
                if (failureCode != -1) {
                    String Message = intent.getStringExtra("failureMessage");
                    FileState fileState = (FileState) intent.getParcelableExtra("fileState");
                    Toast.makeText(OfflineCachingActivity.this, fileState.getContent() + "\t" + GetDramaNameStrUitl.getDramaName(context, fileState) + "\t" + Message, Toast.LENGTH_SHORT).show();
                }
                // A dataUpdate flag reloads header and list through the handler; without it, the
                // extras are treated as a progress tick.
                if (intent.getBooleanExtra("dataUpdate", false)) {
                    handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);

                } else {
                    FileState fileState = (FileState) intent.getParcelableExtra("fileState");
                    if (fileState != null) {
                        // A throwaway bean carries current and count, so showProgressBarView can
                        // reuse its parsing and its zero-total guard.
                        Vedio_Res_Bean bean = new Vedio_Res_Bean();
                        bean.setAlbum_name(fileState.getContent());
                        bean.setName(fileState.getName());
                        bean.setDownlength(intent.getLongExtra("current", 0) + "");
                        bean.setTotal_size(intent.getLongExtra("count", 0) + "");
                        showProgressBarView(bean);

                        String cid = intent.getStringExtra("cid");
                        String fid = fileState.getFID();
                        long oldLong = 0;
                        String speet_str = intent.getStringExtra("");
                        long speet = intent.getLongExtra("current", 0);
                        // Finds the episode whose fid and sid match the tick's fid and cid,
                        // remembers its previous downlength and stores the new one, so the
                        // difference between two ticks gives the speed. Example: previous 1000000
                        // and current 1300000 give 300000, shown as a formatted size with /s. With
                        // no match, oldLong stays 0 and the whole current length is shown.
                        for (Vedio_Res_Bean vBean : downLoadingList) {
                            if (vBean.getFid().equals(fid) && vBean.getSid().equals(cid)) {
                                oldLong = Long.parseLong(((vBean.getDownlength() != null && !vBean.getDownlength().equals("null")) ? vBean.getDownlength() : "0"));
                                vBean.setDownlength(speet + "");
                            }
                        }
                        long current = speet - oldLong;
                        // A current below the stored length is shown as 0 instead of a negative
                        // speed.
                        if (current < 0) {
                            current = 0;
                        }
                        speet_str = Formatter.formatFileSize(context, current) + "/s";
                        // current equal to count means this episode has finished, so header and
                        // list are reloaded through the handler.
                        if (intent.getLongExtra("current", 0) == intent.getLongExtra("count", 0)) {
                            handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
                        }

                        head_speed_tv.setText(speet_str);
                        head_album_name_tv.setText(fileState.getContent());
                        head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, fileState));
                    }
                }

            }
        }
    };



}
