/*
 * Shows the episodes of one album and lets the user queue them for offline caching. onCreate
 * parses the album JSON from the launching Intent into a model, and that model's displayType picks
 * either the grid (1) or the list (2 or 3). onResume rebuilds the adapter from the episode list
 * plus the rows FileDao holds for this resource id, and recounts active downloads into
 * loadingCount. A tap on an episode, when Constant.VIDEO_IS_BUY is 1 and a storage path exists,
 * records a FileState in the database, bumps that same counter and starts DownloadServiceOfVedio;
 * otherwise a purchase prompt opens, guarded by dialogShowMark.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourceVideoSeriesFragmentAdapter;
import com.norririx.Move_Android.Adapter.ResourceVideoSeriesFragmentListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.DownloadProgressListener;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Download.FileDownloader;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.NetworkToast;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择剧集进行离线缓存的界面
 */
public class TitleCacheFragment extends BaseUmengCountFragmentActivity {
    public static final String PREFS_NAME = "MyInfo";

    public static final String TAG = "Detail_VedioFragment";
    public static int videoSelectFlag = 0;
    public static int videoFlag = 0;
    public static int videoSelectFlag1 = 0;
    public static boolean iShow = false;
    public static boolean isFullOrNot = false;
    public static boolean MainTabFlag = false;
    //电影，电视剧，综艺
    private String resultStr;
    private Detail_Vedio_Model detail_Vedio_Model;
    private List<Vedio_Res_Bean> downloadList; // 获取下载列表数据
    private String album_name, resourcesid;    //剧集名字,资源id
    private String mapath;                        //手机的可下载路径
    private int isFlag;    //电影电视还是动漫
    private TextView layout_title;

    private TextView view_offline_caching_count;
    private int loadingCount;//正在缓存的个数
    private String synopsis;//剧集简介

    private GridView grid = null;

    public boolean isClicked = false;
    private TextView title_layout_back;
    private ImageView title_layout_back2;
    private LinearLayout ll_person_center_title_back;
    private ImageView img_back;
    private RelativeLayout title_cache_relative;
    private int displayType; //列表样式
    private int winHeight = 1280;
    private int winWidth = 720;
    private int[] vg = {0, 0};

    private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;

    private String albumImageUrl = "";
    private ListView listid;
    private CommonLog commonLog;
    private ImageView layout_back;
    private Button layout_right;
    private TextView viewOfflineCaching;
    private List<FileState> newgetFileStates;

    private ResourceVideoSeriesFragmentListAdapter rvsfListAdapter;
    private ResolveData resolveData;
    private Vedio_Res_Bean res_Bean;
    private RelativeLayout ll_cache_all;
    private FileState fileState;
    private FileDao sqliteService;
    private FileDownloader loader;
    private ResourceVideoSeriesFragmentAdapter rvsfa;
    private Vedio_Res_Bean bean;


    private DialogShow dialogShow = null;
    private String ifScreens;//是否竖屏
    /**
     * Static handle to the most recently created screen; onCreate assigns it before anything else
     * reads the Intent.
     */
    public static TitleCacheFragment instance = null;
    /**
     * On message 101 both episode views are re-enabled, whichever one is visible, so taps are
     * accepted again.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title_cache_layout);
        commonLog = new CommonLog("TitleCacheFragment");
        resolveData = new ResolveData();
        instance = this;
        resultStr = this.getIntent().getStringExtra("resultStr");
        album_name = this.getIntent().getStringExtra("album_name");
        resourcesid = this.getIntent().getStringExtra("resourcesid");
        albumImageUrl = this.getIntent().getStringExtra("albumImageUrl");
        isFlag = this.getIntent().getIntExtra("isFlag", 0);
        synopsis = this.getIntent().getStringExtra("synopsis");
        // The model built here supplies segmentsList and displayType, so this must run before
        // init() and onResume, which branch on both.
        detail_Vedio_Model = resolveData.returnVedio(resultStr, isFlag);

        segmentsList = detail_Vedio_Model.segmentsList;
        Display display = getWindowManager().getDefaultDisplay();
        dialogShow = new DialogShow(this);
        // Window size is kept for the style-3 list adapter built in onResume.
        winWidth = display.getWidth();
        winHeight = display.getHeight();
        ifScreens = detail_Vedio_Model.displayType + "";
        // The FileDao is created before init() because onResume and the click listener both query
        // it.
        sqliteService = new FileDao(getApplicationContext());
        init();
    }

    /**
     * 设置listView高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Gives the list a fixed height covering every row, measuring only the first row and
        // assuming all rows match it; e.g. 10 rows of 60 px with 1 px dividers gives 60*10+30+10 =
        // 640.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        if (count > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight = listItem.getMeasuredHeight() * count + 30; // ListView的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // An empty adapter leaves totalHeight at 0, so the list collapses to height 0.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount());
        listView.setLayoutParams(params);
    }

    /**
     * Binds the title bar and both episode views and sizes them through SetLayoutMargin; adapters
     * are attached later in onResume, so only visibility and the shared click listener are set
     * here.
     */
    private void init() {
        layout_title = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
        viewOfflineCaching = (TextView) this.findViewById(R.id.title_cache_layout_view_offline_caching);
        layout_back = (ImageView) this.findViewById(R.id.img_base_title_layout_back);
        title_layout_back = (TextView) this.findViewById(R.id.tv_base_title_layout_back);
        // The text back label is hidden; the back image bound below is what closes the screen.
        title_layout_back.setVisibility(View.INVISIBLE);
        layout_title.setText(album_name);
        title_cache_relative = (RelativeLayout) findViewById(R.id.title_cache_relative);
        new SetLayoutMargin().setHeight(title_cache_relative, 80);
        view_offline_caching_count = (TextView) findViewById(R.id.title_cache_layout_view_offline_caching_count);
        new SetLayoutMargin().setLinearLayout(view_offline_caching_count, 32, 32, 20, 0, 0, 0);
        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        img_back = (ImageView) findViewById(R.id.img_back);
        new SetLayoutMargin().setLinearLayout(img_back, 32, 32, 0, 0, 20, 0);
        grid = (GridView) findViewById(R.id.resources_video_grid);
        setGradLayout(grid);

        listid = (ListView) this.findViewById(R.id.resources_video_listid);

        // Same id as layout_back, so both fields refer to one back image; tapping it finishes the
        // activity.
        this.title_layout_back2 = (ImageView) this.findViewById(R.id.img_base_title_layout_back);
        title_layout_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //列表样式1代表gridview样式，2代表listview样式，3代表决定竖屏样式
        displayType = detail_Vedio_Model.displayType;
         /*  1   ---  grid
          *  2   ---  list
		  */
        if (1 == displayType && segmentsList != null) {
            //样式1
            grid.setVisibility(View.VISIBLE);
            // Grid style hides the list; styles 2 and 3 both use the list and differ only in the
            // adapter onResume builds. With any other displayType or a null segmentsList no
            // listener is set and visibility stays as in the layout.
            listid.setVisibility(View.GONE);
            grid.setOnItemClickListener(oclGrid);
        } else if (2 == displayType && segmentsList != null) {
            //样式2
            grid.setVisibility(View.GONE);
            listid.setVisibility(View.VISIBLE);
            listid.setOnItemClickListener(oclGrid);
        } else if (3 == displayType && segmentsList != null) {
            //样式3
            grid.setVisibility(View.GONE);
            listid.setVisibility(View.VISIBLE);
            listid.setOnItemClickListener(oclGrid);
        }
    }

    /**
     * 设置GradView宽度适应手机
     *
     * @param grids
     */
    private void setGradLayout(GridView grids) {
        // Both the column spacing and the left/right margins use the converted size of 22.
        grids.setHorizontalSpacing(UnitConversionUtil.getSizewithpx(22));
        new SetLayoutMargin().setLinearLayoutMargin(grids, UnitConversionUtil.getSizewithpx(22), 0,
                UnitConversionUtil.getSizewithpx(22), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms cacheTitleBack each time the screen returns to the foreground.
        isClicked = true;
        newgetFileStates = sqliteService.NewgetFileState(0, 1, 2, 4);
        // Only the empty string is tested, so an empty id gives an empty list and any other value,
        // null included, goes to the query.
        if (!"".equals(resourcesid))
            downloadList = sqliteService.getDownLoadListByFid(resourcesid);
        else
            downloadList = new ArrayList<Vedio_Res_Bean>();
        // Reset before recounting so repeated resumes do not add up; states 0, 2 and 4 count as in
        // progress, e.g. states [0, 1, 4, 2, 1] give 3.
        loadingCount = 0;
        for (int i = 0; i < downloadList.size(); i++) {
            Vedio_Res_Bean vrb = downloadList.get(i);
            if (vrb.getState() == 0 || 2 == vrb.getState()
                    || 4 == vrb.getState()) {
                loadingCount++;
            }
        }
        view_offline_caching_count.setText(loadingCount + "");

        // Adapters are rebuilt on every resume with the fresh downloadList so each item's cache
        // badge matches the database; style 3 also receives the screen flag and window size.
        if (1 == displayType && segmentsList != null) {
            //样式1
            rvsfa = new ResourceVideoSeriesFragmentAdapter(getApplicationContext(), segmentsList, downloadList);
            grid.setAdapter(rvsfa);
            // The grid gets a fixed height from its item count, so every episode is laid out.
            setGridViewHeightBasedOnChildren(grid);
        } else if (2 == displayType && segmentsList != null) {
            rvsfListAdapter = new ResourceVideoSeriesFragmentListAdapter(getApplicationContext(), segmentsList, 2, downloadList);
            listid.setAdapter(rvsfListAdapter);
            TitleCacheFragment.setListViewHeightBasedOnChildren(listid);
            //样式2
        } else if (3 == displayType && segmentsList != null) {
            rvsfListAdapter = new ResourceVideoSeriesFragmentListAdapter(getApplicationContext(), segmentsList, 3, ifScreens, winWidth, winHeight, downloadList);
            listid.setAdapter(rvsfListAdapter);
            TitleCacheFragment.setListViewHeightBasedOnChildren(listid);
        }
    }

    // 点击剧集时判断是否已购买，已购买则加入缓存并启动下载服务
    private AdapterView.OnItemClickListener oclGrid = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Caching is allowed only when this global flag is 1; any other value leads to the
            // purchase prompt.
            if (Constant.VIDEO_IS_BUY == 1) {
                Detail_Vedio_Segments_Model dvsm = segmentsList.get(position);

                // The storage object supplies "path" for the save folder and "size", which is
                // passed to the service as sdcardSpace.
                JSONObject sdCardObj = CacheUitl.getInternalAndExternalSDCardIdleObj(TitleCacheFragment.this);
                String localPath = JsonUtil.GetJsonItemDataToString(sdCardObj, "path");
                // Proceeds only with a storage path and when this episode's stored state is not 1;
                // an empty path shows the no-SD-card toast below, and state 1 leads to no action.
                if (!"".equals(localPath) && 1 != sqliteService.selectState(dvsm.id)) {
                    if ((1 == displayType || 2 == displayType) && segmentsList != null) {
                        fileState = new FileState(dvsm.id, resourcesid, albumImageUrl,
                                album_name, albumImageUrl, localPath + "/localDown/",
                                position, dvsm.nameStr, dvsm.resUrl, 0, 0, 4, displayType, dvsm.synopsis);
                        // The tapped item shows the downloading badge at once, before the database
                        // is updated.
                        TextView tvImageState = (TextView) view.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
                        tvImageState.setBackgroundResource(R.drawable.downloading);
                        tvImageState.setVisibility(View.VISIBLE);

                    } else if (3 == displayType && segmentsList != null) {
                        fileState = new FileState(dvsm.id, resourcesid, dvsm.imageUrl,
                                album_name, albumImageUrl, localPath + "/localDown/",
                                position, dvsm.nameStr, dvsm.resUrl, 0, 0, 4, displayType, dvsm.synopsis);
                        TextView tvImageState = (TextView) view.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
                        tvImageState.setBackgroundResource(R.drawable.downloading);
                        tvImageState.setVisibility(View.VISIBLE);

                    }
                    // A new episode is inserted and counted; an existing row is handled by its
                    // stored state below.
                    if (sqliteService.findSubsetExist(fileState.getCID())) {
                        sqliteService.add(fileState);
                        NetworkToast.getNetworkToast().Show(TitleCacheFragment.this, "successTwo");
                        loadingCount++;
                        view_offline_caching_count.setText(loadingCount + "");
                    } else {
                        // A row in state 100 is re-queued with state 4 and size 0 and counted
                        // again; any other existing row is set to state 4 without changing the
                        // counter and the user is told it is already queued.
                        if (100 == sqliteService.selectState(fileState.getCID())) {
                            NetworkToast.getNetworkToast().Show(TitleCacheFragment.this, "successTwo");
                            sqliteService.updateFileStateAndSize(fileState.getCID(), 4, 0);
                            loadingCount++;
                            view_offline_caching_count.setText(loadingCount + "");
                        } else {
                            ToastUtil.showToast(TitleCacheFragment.this, getResources().getString(R.string.exists_cache_list));
                            sqliteService.updateFileState(fileState.getCID(), 4);
                        }
                    }
                    // The service is started after every branch above, carrying the FileState and
                    // the "restartAllDownload" flag.
                    Intent intent = new Intent();
                    // 传递下面的意图解析到DownLoadService这个Servier中
                    intent.setClass(TitleCacheFragment.this, DownloadServiceOfVedio.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "restartAllDownload");
                    intent.putExtra("sdcardSpace", JsonUtil.GetJsonItemDataToLong(sdCardObj, "size"));
                    startService(intent);
                } else if (localPath == null || "".equals(localPath)) {
                    Toast.makeText(TitleCacheFragment.this, getResources().getString(R.string.no_sd_card1), Toast.LENGTH_LONG).show();
                }
            } else {
                //权限提示
                if (dialogShowMark) {
                    // Cleared before showing so repeated taps do not stack dialogs; both dialog
                    // buttons set it back to true.
                    dialogShowMark = false;
                    dialogNeedBuyVideo();
                }
            }
        }
    };
    /**
     * Keeps the dialog returned by DialogShow so either button can dismiss it.
     */
    private AlertDialog videoNeedBuyFlag = null;
    private boolean dialogShowMark = true;// 购买显示的标识
    /**
     * Confirm dismisses the prompt and opens MyPrivilegeActivity.
     */
    private View.OnClickListener determine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogShowMark = true;
            videoNeedBuyFlag.dismiss();
            Intent intent = new Intent(TitleCacheFragment.this, MyPrivilegeActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener cancle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogShowMark = true;
            videoNeedBuyFlag.dismiss();
        }
    };

    private void dialogNeedBuyVideo() {
        videoNeedBuyFlag = dialogShow.noTitleConfirmStyleDailogs(getResources().getString(R.string.video_need_buy_flag), determine, cancle);
    }

    /**
     * Runs on the main thread; only -1, posted when download() throws, is handled, showing a
     * failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case -1:
                    Toast.makeText(TitleCacheFragment.this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * 设置GradView高度适应手机
     *
     * @param gridview
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridview) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        if (count > 0) {
            // Assumes 4 columns and 80 px per row: rows = count / 4 plus 1 for any remainder, e.g.
            // 10 items give 2 + 1 = 3 rows and 240 px.
            totalHeight = (listAdapter.getCount() / 4 + (listAdapter.getCount() % 4 == 0 ? 0 : 1)) * 80;
        }
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * The View parameter matches the shape of a layout onClick handler. isClicked makes this fire
     * once per resume, opening OfflineCachingActivity for a result.
     */
    public void cacheTitleBack(View view) {
        if (isClicked) {
            isClicked = false;
            Intent intent = new Intent(getApplicationContext(), OfflineCachingActivity.class);
            intent.putExtra("resultStr", resultStr);
            intent.putExtra("albumImageUrl", albumImageUrl);
            intent.putExtra("isFlag", isFlag);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result comes back, this screen closes, so leaving the cache list also leaves
        // the episode picker.
        finish();
    }

    /**
     * Runs FileDownloader on a new thread; progress is posted to handler as message 1 with "size",
     * and any exception as -1. Each call replaces the loader field.
     */
    private void download(final String path, final File savedir) {
        commonLog.e("download");
        new Thread(new Runnable() {
            @Override
            public void run() {
                loader = new FileDownloader(TitleCacheFragment.this, path, savedir, 1);

                try {
                    loader.download(new DownloadProgressListener() {

                        @Override
                        public void onDownloadSize(int size) {
                            commonLog.e("download  " + size);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.getData().putInt("size", size);
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        }).start();
    }
}
