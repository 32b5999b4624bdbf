/*
 * Shows a list of downloadable apps or games from a JSONArray and drives each row's download
 * button through the states stored by Dao: not started (-1), downloading (0), finished (1), paused
 * (2), installed (3) and queued (4). getView binds each row and asks caseStatus to style the
 * button for the stored state. The click listener starts, pauses, resumes, installs or launches
 * the item by sending intents to DownloadService or starting an activity. Progress reaches the
 * rows from outside through setPerCent followed by UpdateProgressBar, which repaints visible rows
 * through one shared MyDownLoadThread. Static flags and the global* fields carry the currently
 * active download between these calls.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.ResourcesListCustomView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap_new;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportAppUseModel;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter whose items are JSONObjects read by index from resources_AppsList. Each object is
 * expected to carry id, name, phrase, imageUrl, points, size, resUrl and rate; missing name or
 * phrase keys make org.json throw inside getView.
 */
public class ResourcesMoreListAdapter1 extends BaseAdapter{
    private Activity mContext;
    private JSONArray resources_AppsList;
    private Dao dao = null;
    private ListView mListView;
    private int width = 0;
    private int height = 0;
    private int percentInt = 0;
    private String itemId;
    /**
     * The global* fields hold the row views and JSON of the download most recently started or
     * resumed by a click. UpdateProgressBar hands them to the shared MyDownLoadThread.
     */
    private ResourcesRoundProgressBar globalProgessbar = null;
    private ImageView globalivs = null;
    private TextView globalDownLoadTexts = null;
    private JSONObject globalobjs = null;
    /**
     * Overwritten by every getView call, so it holds the stored state of the last row bound, not
     * the state of the row being clicked.
     */
    private int statusInt;
    /**
     * Item category passed by the first constructor. 2 selects the trial-play wording in rows, 4
     * selects the app wording in the low-points dialog, and the value is also stored on each
     * FileState.
     */
    private int types = 0;
    public static boolean isdownloadings = true; /*** True：下载没开始或停止，false：开始下载*/
    /**
     * Set to true whenever a click starts or resumes a download. Like the other static flags, it
     * is shared by every adapter instance.
     */
    public static boolean isdownloading = false;
    public static String isOldDownLoadingID = ""; /*** 正在执行下载任务Id*/
    /*** 将逻辑提交行为初始化 ***/
    private logAction logaction = null;
    /**
     * Response text written by AsyncOpenApp.doInBackground and parsed later in its onPostExecute.
     */
    private String logActionStr = "";
    /**
     * Ticket response written by AsyncLoginOne in the background and read in its onPostExecute.
     */
    private String getLoginStr = "";
    private Login login = null;
    private ResolveData resolveData = null;
    private DialogShow dialogShow;
    private FinalBitmap_new finalBitmap;



    /**
     * Stores the screen width and height that getView later passes to UIHelper to scale the image
     * and margins. It also sets up Dao, the dialog helper and the image loader, which uses the
     * same placeholder image while loading and on failure.
     */
    public ResourcesMoreListAdapter1(Activity context, JSONArray aResources_AppsList, ListView aListView, int widths, int heights, int Types) {
        mContext = context;
        resources_AppsList = aResources_AppsList;
        dao = new Dao(context);
        mListView = aListView;
        width = widths;
        height = heights;
        types = Types;
        dialogShow = new DialogShow(mContext, 0);
        finalBitmap = FinalBitmap_new.create(context);
        finalBitmap.configLoadingImage(R.drawable.poster_image_trip);
        finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);
    }

    /**
     * Leaves width, height and types at 0. Rows are then scaled from zero dimensions, show the
     * trial-use price text, and the low-points dialog uses the game wording.
     */
    public ResourcesMoreListAdapter1(Activity context, JSONArray aResources_AppsList, ListView aListView) {
        mContext = context;
        resources_AppsList = aResources_AppsList;
        dao = new Dao(context);
        mListView = aListView;
        dialogShow = new DialogShow(mContext, 0);
        finalBitmap = FinalBitmap_new.create(context);
        finalBitmap.configLoadingImage(R.drawable.poster_image_trip);
        finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);
    }

    public JSONArray returnJsonArrData() {
        return resources_AppsList;
    }

    /**
     * Records the latest percentage and the id of the item it belongs to.
     * MyDownLoadThread.updateView reads both on the next UpdateProgressBar call, so this must be
     * called first.
     */
    public void setPerCent(int isPerCent, String itemids) {
        percentInt = isPerCent;
        itemId = itemids;
    }

    /**
     * Only replaces the array reference. The list redraws only after notifyDataSetChanged is
     * called, which this method does not do; setData behaves the same way.
     */
    public void setJsonArrData(JSONArray jsonArr) {
        resources_AppsList = jsonArr;
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null array.
        return resources_AppsList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the JSON object; callers must index
        // resources_AppsList themselves.
        return position;
    }

    public void setData(JSONArray jsonArr) {
        resources_AppsList = jsonArr;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourcesListCustomView ResourcesListCustomView = null;
        try {
            // View-holder pattern: on first inflation the child views are looked up once and
            // stored in the tag. Recycled rows reuse the tag and skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_games_list_item_layout1, parent, false);
                ResourcesListCustomView = new ResourcesListCustomView();
                ResourcesListCustomView.tittleText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_TittleText);
                ResourcesListCustomView.contentText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_ContentText);
                ResourcesListCustomView.ratingText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_RatingText);
                ResourcesListCustomView.downLoadText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_Download_Text);
                ResourcesListCustomView.sizeText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_SizeText);
                ResourcesListCustomView.resourcesImage = (ImageView) convertView
                        .findViewById(R.id.resources_List_Item_Image);
                ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView
                        .findViewById(R.id.resources_List_Item_Download_Image);
                ResourcesListCustomView.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.resources_List_Item_RatingBar);
                ResourcesListCustomView.priceText = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_PriceText);
                ResourcesListCustomView.views = convertView.findViewById(R.id.resources_List_Item_Image_view_id);
                ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar)convertView.findViewById(R.id.resources_List_Item_progressbar);
                ResourcesListCustomView.relativeTitleOrMore = (RelativeLayout)convertView.findViewById(R.id.resources_app_title_relative);
                // The title-or-more header inside the item layout is hidden for every row of this
                // list.
                ResourcesListCustomView.relativeTitleOrMore.setVisibility(View.GONE);
                ResourcesListCustomView.dataID = (TextView) convertView
                        .findViewById(R.id.resources_List_Item_game_item_id);
                convertView.setTag(ResourcesListCustomView);
            } else {
                ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
            }

            int widths = ResourcesListCustomView.resourcesImage.getLayoutParams().width;
            int heights = ResourcesListCustomView.resourcesImage.getLayoutParams().height;
            // conversionWH scales a 120x120 image box to this screen. conversion[0] is the scaled
            // 20-unit size used for the image margins and the spacer view height.
            int[] conversionWH = UIHelper.resolutionRatioConversion(mContext, this.width, this.height, 120, 120);
            int[] conversion = UIHelper.resolutionRatioConversionFont(this.width, this.height, 20, 0);

            // -------- image-----------------------------------
            LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0], conversionWH[1]);
            // The left margin is 16 pixels smaller than the top and right margins. If
            // conversion[0] were 30, for example, the margins would be 14, 30, 30 and 0.
            rlDetail_Game.setMargins(conversion[0] - 16, conversion[0], conversion[0], 0);
            ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
            // -------- view-----------------------------------
            LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, conversion[0]);
            ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);

            // The hidden dataID text receives the item id. updateView later matches progress to
            // rows through this text, because recycled views do not keep their position.
            JSONObject obj = (JSONObject) resources_AppsList.get(position);
            ResourcesListCustomView.dataID.setText(JsonUtil.GetJsonItemDataToString(obj,"id"));
            // A JSON null name or phrase is shown as an empty string. A missing key makes obj.get
            // throw, and the outer catch then returns the row only partly bound.
            ResourcesListCustomView.tittleText.setText((!obj.get("name").equals(JSONObject.NULL))?obj.getString("name"):"");
            ResourcesListCustomView.contentText.setText((!obj.get("phrase").equals(JSONObject.NULL))?obj.getString("phrase"):"");
            finalBitmap.display(ResourcesListCustomView.resourcesImage, obj.optString("imageUrl"));

            // A missing or non-numeric points value gives 0. Zero keeps the full-width exclamation
            // mark, while any nonzero value, positive or negative, gets an ASCII one. For example,
            // 50 gives "50积分!" and 0 gives "0积分！".
            int priceInt = obj.optInt("points");
            String priceStr = priceInt+"积分！";
            if (priceInt > 0)
                priceStr = priceInt+"积分!";
            else if (priceInt < 0)
                priceStr = priceInt+"积分!";

            if (types == 2) {
                ResourcesListCustomView.priceText.setText("试玩30秒，立送"+priceStr);
            } else {
                ResourcesListCustomView.priceText.setText("试用30秒，立送"+priceStr);
            }

            // selectState returns the stored download state for this id. Rows with no record are
            // expected to read -1 (not started), which onClick treats as a fresh download.
            statusInt = dao.selectState(obj.optString("id"));
            caseStatus(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage,ResourcesListCustomView.downLoadText,statusInt, position);

            ResourcesListCustomView final_ResourcesListCustomView = ResourcesListCustomView;
            // A new listener is attached on every bind, so a recycled view's button always acts on
            // the position it currently shows.
            ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(final_ResourcesListCustomView.progressbar,final_ResourcesListCustomView.resources_DownloadImage,final_ResourcesListCustomView.downLoadText, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Click handler for one row's download button. It re-reads the item's state from Dao on each
     * click and chooses start, pause, resume, install or launch. It also receives callbacks for
     * the usage report it sends.
     */
    private class downLoadImageOnClick implements View.OnClickListener, BusinessResponse {
        private ResourcesRoundProgressBar progbar;
        private ImageView downLoadImage;
        private TextView downLoadText;
        private int position = 0;

        private GetReportAppUseModel getReportAppUseModel;

        public downLoadImageOnClick(ResourcesRoundProgressBar progbars,ImageView downLoadImages, TextView downLoadTexts, int positions) {
            progbar = progbars;
            downLoadImage  = downLoadImages;
            downLoadText = downLoadTexts;
            position = positions;
        }

        /**
         * The usage report is only sent while AppData reports the expected Wi-Fi connection. This
         * listener registers itself so the model can call OnMessageResponse.
         */
        private void LoginAction(String id) {
            if (AppData.getCheckWIFI().isConnectLeWifi()) {
                getReportAppUseModel = new GetReportAppUseModel(mContext);
                getReportAppUseModel.addResponseListener(this);
                getReportAppUseModel.GetTravelInfoFir(id,1);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                JSONObject objs = (JSONObject) resources_AppsList.get(position);
                // State -1: a new download. A JSON null points value counts as 0, while a missing
                // key throws and is swallowed by the outer catch.
                if(dao.selectState(objs.optString("id"))==-1)
                {
                    int priceInt = 0;
                    if (JSONObject.NULL.equals(objs.get("points")))
                        priceInt = 0;
                    else
                        priceInt = objs.getInt("points");

                    // The balance is total points minus consumed points, and the item's points are
                    // added to it. For example, a total of 100 and 80 consumed gives 20. An item
                    // worth -30 then gives -10 and shows the dialog, while one worth -20 gives 0
                    // and goes ahead.
                    int totalPoints = (AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints());
                    int isPoint = totalPoints+priceInt;
                    if (isPoint < 0) {
                        dialog();
                    } else {
                        // Clamps the shared status field to 0 when it holds -1. It is not read
                        // again in this branch.
                        if(statusInt<0) statusInt=0;
                        // A null or missing size becomes "0" before formatting. A non-numeric
                        // string makes Long.parseLong throw, and the outer catch ends the click.
                        String islong = FileHelper.setFileSize(Long.parseLong((!objs.isNull("size"))?objs.optString("size"):"0"));
                        FileState fileState = new FileState(objs.optString("id"),objs.optString("id"),objs.optString("imageUrl"),
                                objs.optString("phrase"),"","",0,objs.optString("name"),"",objs.optString("resUrl"),objs.optInt("points"),islong,-1,types,objs.optInt("rate"),0,0,0,0,0,0);
                        if(dao.isHasFile(fileState.getCID())) {
                            dao.insertFileState(fileState);
                        } else {
                            dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
                        }

                        // The FileState is sent to DownloadService with the startDownload flag.
                        // The service reads the same extras keys, so renaming them breaks the
                        // hand-off.
                        Intent intent = new Intent();
                        intent.setClass(mContext, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "startDownload");
                        mContext.startService(intent);


                        isdownloading = true;
                        // If another visible row already shows "下载中" (downloading), this row is
                        // styled as queued (4). Otherwise it becomes the active download, its id
                        // is saved in isOldDownLoadingID and it is styled as downloading (0).
                        isdownloadings = !queryListItemState();
                        if(isdownloadings)
                        {
                            isOldDownLoadingID = objs.getString("id");
                            caseStatus(progbar,downLoadImage,downLoadText,0, position);
                        } else {
                            caseStatus(progbar,downLoadImage,downLoadText,4, position);
                        }

                        // The flag is reset to false whatever branch was taken. The globals are
                        // then pointed at this row so UpdateProgressBar repaints its progress.
                        isdownloadings = false;
                        globalProgessbar = progbar;
                        globalivs=downLoadImage;
                        globalDownLoadTexts =downLoadText;
                        globalobjs = objs;
                        UpdateProgressBar();

                        if (logaction == null)
                            logaction = new logAction(mContext);
                        // Sends the experience report for this item. This only happens on the
                        // expected Wi-Fi connection.
                        LoginAction(objs.optString("id")); /*** 参与体验请求地址*/
                    }
                }
                else if(dao.selectState(objs.optString("id"))==0)
                {
                    // State 0, downloading: a click pauses. The stored FileState goes to the
                    // service with pauseDownload, and the row is restyled as paused (2) right
                    // away, without waiting for the service.
                    FileState fileState = dao.getFileState(objs.optString("id"));
                    Intent pauseIntent = new Intent();
                    pauseIntent.setClass(mContext, DownloadService.class);
                    pauseIntent.putExtra("fileState", fileState);
                    pauseIntent.putExtra("flag", "pauseDownload");
                    mContext.startService(pauseIntent);
                    caseStatus(progbar,downLoadImage,downLoadText,2, position);
                }
                else if(dao.selectState(objs.optString("id"))==2)
                {
                    // State 2, paused: a click resumes with restartDownload. It then applies the
                    // same queued-or-active choice and global rebinding as a fresh start.
                    FileState fileState = dao.getFileState(objs.optString("id"));
                    Intent pauseIntent = new Intent();
                    pauseIntent.setClass(mContext, DownloadService.class);
                    pauseIntent.putExtra("fileState", fileState);
                    pauseIntent.putExtra("flag", "restartDownload");
                    mContext.startService(pauseIntent);

                    isdownloadings = !queryListItemState();
                    if(isdownloadings)
                    {
                        isOldDownLoadingID = objs.optString("id");
                        caseStatus(progbar,downLoadImage,downLoadText,0, position);
                    } else {
                        caseStatus(progbar,downLoadImage,downLoadText,4, position);
                    }

                    isdownloadings = false;
                    isdownloading = true;
                    globalProgessbar = progbar;
                    globalivs=downLoadImage;
                    globalDownLoadTexts =downLoadText;
                    globalobjs = objs;
                    UpdateProgressBar();
                }
                else if(dao.selectState(objs.optString("id"))==1)
                {
                    // State 1, finished: only types 2 and 4 are handled. The APK is expected at
                    // savePath plus the item name plus ".apk".
                    FileState fileState = dao.getFileState(objs.optString("id"));
                    if(fileState.getType() ==2||fileState.getType() ==4)
                    {

                        String FileName = fileState.getName()+".apk";
                        // If no package name is stored for this CID yet, it is read from the APK
                        // archive and saved, so a later click in state 3 can find the launch
                        // intent. An unreadable archive returns null and nothing is saved.
                        if(!dao.hasCID(fileState.getCID()))
                        {
                            PackageManager pm = mContext.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath+fileState.getName()+".apk",PackageManager.GET_ACTIVITIES);
                            if(info != null)
                            {
                                ApplicationInfo appInfo  = info.applicationInfo;
                                String packageNameStr = appInfo.packageName;
                                dao.insertPackageName(fileState.getCID(), packageNameStr);
                            }
                        }
                        String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;
                        // The install is handed to FileHelper only if the file exists. Otherwise a
                        // toast says the package cannot be found.
                        if(new File(fileIsPath.trim()).exists()) {
                            FileHelper.openFile(mContext,AppConstant.NetworkConstant.savePath, FileName, types);
                        } else {
                            Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
                        }
                    }
                }
                else if(dao.selectState(objs.optString("id"))==3)
                {
                    // State 3, installed: the app is launched by the package name stored when it
                    // was installed. A package with no launch intent returns null, startActivity
                    // then throws, and the inner catch shows "打开失败" (open failed).
                    FileState fileState = dao.getFileState(objs.optString("id"));
                    if(fileState != null)
                    {
                        String packageNameStr = dao.selectPNByCID(fileState.getCID());
                        try {

                            Intent intent = new Intent();
                            intent = mContext.getPackageManager().getLaunchIntentForPackage(packageNameStr);
                            mContext.startActivity(intent);
                        } catch(Exception e) {
                            Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                        }

                        if (logaction == null)
                            logaction = new logAction(mContext);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback from GetReportAppUseModel. Its body is empty, so the result of the report
         * request does not change the row.
         */
        @Override
        public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        }
    }

    /**
     * Maps a state code to the button icon, label, label color and progress bar visibility. Codes
     * outside -1 to 4 change nothing. Each case has its own try/catch, so a missing view only
     * skips that styling.
     */
    private void caseStatus(ResourcesRoundProgressBar progressbar,ImageView downloadimage,TextView downloadtext, int statusInts, int positions) {
        int statusInt = statusInts;

        // 没开始下载状态
        if(statusInt==-1) {
            try {
                downloadimage.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                downloadimage.setEnabled(true);
                downloadimage.setImageResource(R.drawable.resources_no_download);
                downloadtext.setText("下载");
                downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //排队等待状态
        else if(statusInt==4) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                downloadimage.setVisibility(View.VISIBLE);
                downloadimage.setEnabled(true);
                downloadimage.setImageResource(R.drawable.resources_downloading);
                downloadtext.setText("排队中");
                downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //正在下载状态
        else if(statusInt==0) {
            try {
                // Styling a row as downloading also clears the static isdownloadings flag.
                isdownloadings = false;
                progressbar.setVisibility(View.VISIBLE);
                downloadimage.setVisibility(View.VISIBLE);
                downloadimage.setEnabled(true);
                downloadimage.setImageResource(R.drawable.resources_downloading);
                downloadtext.setText("下载中");
                downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        //下载完成状态和已安装
        else if(statusInt==1|| statusInt==3) {
            // Finished and installed look the same: the progress bar is hidden and the label reads
            // "打开" (open). onClick tells them apart by the stored state.
            try {
                downloadimage.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                downloadimage.setEnabled(true);
                downloadtext.setText("打开");
                downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
                downloadimage.setImageResource(R.drawable.resources_openapp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //停止下载状态
        else if(statusInt==2) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                downloadimage.setVisibility(View.VISIBLE);
                downloadimage.setEnabled(true);
                downloadimage.setImageResource(R.drawable.resources_continue);
                downloadtext.setText("继续");
                downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*** 用于更新状态 */
    public void UpdateProgressBar() {
        // The shared MyDownLoadThread is created on first use, once a click has set
        // globalProgessbar. Later calls point it at the current global row. No thread is started:
        // isRun calls updateView on the calling thread.
        if(down == null) {
            if(globalProgessbar != null) {
                down = new MyDownLoadThread(globalProgessbar,globalivs, globalDownLoadTexts,globalobjs);
                down.progbar.setMax(100);
                down.isRun();
            }
        } else {
            // The existing updater is only rebound and re-enabled while the last reported percent
            // is below 100. A percent of exactly 100 leaves it as it was, disabled by its own
            // completion step.
            if(percentInt != 100 && globalProgessbar != null) {
                down.progbar = globalProgessbar;
                down.iv = globalivs;
                down.downLoadText = globalDownLoadTexts;
                down.jsonobj = globalobjs;
                down.ifStart(true);
                down.isRun();
            }
        }
    }


    /**
     * The single progress updater shared by every row. It is null until the first
     * UpdateProgressBar call that has a row to bind.
     */
    private MyDownLoadThread down;

    //更新列表中的下载进度条
    public class MyDownLoadThread {
        /**
         * Views and JSON of the row this updater marks complete. UpdateProgressBar replaces them
         * when another download becomes active.
         */
        private ResourcesRoundProgressBar progbar;
        private ImageView iv;
        private TextView downLoadText;
        private int progressInt = 0;
        private JSONObject jsonobj = null;
        /**
         * Cleared after a 100% update, so later calls do nothing until ifStart(true) is called.
         */
        private boolean isStart = true;

        public MyDownLoadThread(ResourcesRoundProgressBar progessbar, ImageView ivs, TextView downLoadTexts, JSONObject objs) {
            progbar = progessbar;
            iv = ivs;
            downLoadText = downLoadTexts;
            jsonobj = objs;
            progressInt = 0;
        }

        /**
         * Copies percentInt and walks the visible children of the ListView. A row whose hidden id
         * text equals itemId gets that percent, and every other visible row with a download area
         * is reset to 0. This runs on the caller's thread and touches views, so it should be
         * called on the UI thread.
         */
        public void updateView() {
            try {
                if (isStart) {
                    progressInt = percentInt;
                    int first = mListView.getFirstVisiblePosition();
                    int last = mListView.getLastVisiblePosition();
                    // headCount and i1 are computed but do not affect which rows are updated.
                    // getChildAt indexes visible children, 0 to size-1.
                    int headCount = mListView.getHeaderViewsCount()-1;
                    int size = (last - first + 1);
                    // 遍歷整個ListView的表格
                    for (int i=0;i<size;i++) {
                        View view = mListView.getChildAt(i);//获取屏幕中ListView的一行
                        int i1 = first + i - headCount;
                        // Rows without the download container are skipped, such as header views in
                        // the list.
                        LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
                        if(isLin != null) {
                            TextView dataID = (TextView)view.findViewById(R.id.resources_List_Item_game_item_id);
                            ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view.findViewById(R.id.resources_List_Item_progressbar);

                            // Matching uses the displayed id, not the position, so recycled rows
                            // never show another item's progress. A null itemId resets every
                            // visible bar to 0.
                            if(itemId != null && itemId.equals(dataID.getText().toString())) {
                                temporaryProgressbar.setProgress(progressInt);
                                isdownloadings = false;
                            } else {
                                temporaryProgressbar.setProgress(0);
                            }

                        }
                    }

                    // On completion the bound row's icon and label switch to open. The counter is
                    // reset and the updater is disabled until UpdateProgressBar re-enables it.
                    if (100 == progressInt) {
                        progressInt = 0;
                        isStart = false;
                        iv.setImageResource(R.drawable.resources_openapp);
                        downLoadText.setText("打开");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Re-enables or disables progress painting for later updateView calls.
         */
        public void ifStart(Boolean isbool) {
            isStart = isbool;
        }

        /**
         * Runs a single synchronous update and prints any exception instead of throwing it.
         */
        public void isRun() {
            try {
                updateView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true if any visible row's label reads "下载中" (downloading). Rows scrolled off screen
     * are not checked, so an active download out of view is not counted. Failures print and return
     * false.
     */
    public Boolean queryListItemState() {
        Boolean bool = false;
        try {
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            int headCount = mListView.getHeaderViewsCount()-1;
            int size = (last - first + 1);
            // 遍歷整個ListView的表格
            for (int i=0;i<size;i++) {
                View view = mListView.getChildAt(i);//获取屏幕中ListView的一行
                int i1 = first + i - headCount;
                ResourcesListCustomView rlcv = (ResourcesListCustomView)view.getTag();
                if(rlcv != null) {
                    // The label text doubles as the downloading state here, so it must match the
                    // text set by caseStatus for state 0.
                    if("下载中".equals(rlcv.downLoadText.getText().toString())) {
                        bool = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Shown when a download would push the balance below zero. Type 4 gets the app wording and
     * every other type gets the game wording.
     */
    private void dialog() {
        if (types == 4) {
            dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
        } else {
            dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!", "请下载正(+)积分的游戏赚取积分");
        }
    }

    /**
     * Shows the Wi-Fi connection error dialog using the string resources.
     */
    private void dialogWIFI() {
        dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception),
                mContext.getResources().getString(R.string.dialog_hint));
    }

    /*** 登陆-执行时重新获取ticket */
    private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {
        @Override
        protected Integer doInBackground( Object... params) {
            // Logs in again in the background to fetch a fresh ticket. The Login instance is
            // created once and reused by later runs.
            try {
                if (login == null)
                    login = new Login(mContext);
                getLoginStr = login.returnTicket();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the Login constructor threw, login stays null and this line throws a
            // NullPointerException from doInBackground.
            return login.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // 200 is the status of a successful request. The ticket is saved only when the
                // response's error code is also 0.
                if(result == 200) {
                    if (resolveData == null)
                        resolveData = new ResolveData();
                    int errorCode = resolveData.returnErrorCode(getLoginStr);
                    if(errorCode == 0) {
                        String getTicketStr = resolveData.returnTicket(getLoginStr);
                        // commit() writes the shared preferences synchronously, so later requests
                        // read the new ticket.
                        AppData.sp().edit().putString("ticket", getTicketStr).commit(); /*** 重新登录保存了ticket*/
                    }
                } else {
                    // On a failed request the Wi-Fi dialog appears only when the expected network
                    // is not connected.
                    if(!AppData.getCheckWIFI().isConnectYulehui())
                        dialogWIFI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*** 游戏开始 */
    private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {
        @Override
        protected Integer doInBackground( Object... params) {
            // Expects one JSONObject argument and a logaction that is already set. The click
            // handler sets logaction before any launch.
            JSONObject obj = (JSONObject)params[0];
            logActionStr = logaction.returnAction(obj);
            return logaction.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if(result == 200) {
                    // The action response must be JSON with an errorCode field. A missing field
                    // throws and is caught below.
                    JSONObject json = new JSONObject(logActionStr);
                    int errorCode = 0;
                    // A null errorCode is treated as 10003, so both null and an explicit 10003
                    // lead to the re-login.
                    if (!json.get("errorCode").equals(JSONObject.NULL))
                        errorCode = Integer.parseInt(json.getString("errorCode"));
                    else {
                        errorCode = 10003;
                    }

                    // 10003 starts AsyncLoginOne to refresh the stored ticket. The original action
                    // is not retried here.
                    if(errorCode == 10003) {
                        /** 重新登录 **/
                        new AsyncLoginOne().execute(0);
                    }
                } else {
                    // A failed request shows the Wi-Fi dialog when the expected network is not
                    // connected.
                    if(!AppData.getCheckWIFI().isConnectYulehui())
                        dialogWIFI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
