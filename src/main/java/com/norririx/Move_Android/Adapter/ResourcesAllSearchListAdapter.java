/*
 * Backs a ListView of mixed search results held in one JSONArray. Apps and games come first with a
 * download button, then short videos, then long videos; the split comes from counts in
 * Resources_QueryFragment. Pressing an app or game button reads the item's stored state from Dao
 * and starts, pauses, resumes or opens it, sending commands to DownloadService by Intent and
 * reporting the action through AsyncOpenApp, which can start AsyncLoginOne to renew the ticket.
 * Progress arrives through setPerCent and is painted by a single MyDownLoadThread tracker via
 * UpdateProgressBar, which matches rows by a resId kept in a hidden text view. The click handler,
 * getView and the tracker share statusInt, percentInt, the global* view references and three
 * static flags, so the order of those calls decides what is drawn.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Resources_QueryFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.ResourcesListCustomView;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView builds a fresh row on every call and ignores convertView, so row widgets are never
 * recycled. The holder fields below are overwritten on each call and refer only to the row just
 * built.
 */
public class ResourcesAllSearchListAdapter extends BaseAdapter {
    /**
     * The hosting Activity, used for inflating layouts, reading resources, starting
     * DownloadService and launching installed apps.
     */
    private Activity mContext; //context
    /**
     * One JSON object per row, ordered apps and games first, then short videos, then long videos;
     * replaced by setData.
     */
    private JSONArray resources_AllList;
    /**
     * Holder for the app or game row most recently built by getView; reassigned on every such
     * call.
     */
    private ResourcesListCustomView ResourcesListCustomView;
    /**
     * Holders for the most recently built long-video and short-video rows, with the same per-call
     * lifetime.
     */
    private ResourcesListView resourcesListView, resourcesListViewShortItem;
    private String samiltype;
    /**
     * Dimensions passed in by the caller and fed to UIHelper to scale image sizes and margins; for
     * video rows a zero in either one skips that scaling.
     */
    private int imgeWidth = 0;
    private int imgeHeigth = 0;
    /**
     * Content kind of the list: 2 selects the trial-play wording, 4 selects the app wording in the
     * points dialog, and the value is stored as the type of each new FileState.
     */
    private int types = 0;
    /**
     * resId of the item whose progress percentInt reports; set by setPerCent and compared against
     * each row's hidden id text.
     */
    private String itemId;

    /**
     * Views and JSON of the most recent start or resume click, handed to the tracker by
     * UpdateProgressBar.
     */
    private ResourcesRoundProgressBar globalProgessbar = null;
    private ImageView globalivs = null;
    private TextView globalDownLoadTexts = null;
    private JSONObject globalobjs = null;
    /**
     * Static, so shared by every adapter instance: set true whenever a download is started or
     * resumed from this list.
     */
    public static boolean isdownloading = false;
    /**
     * Static scratch flag: true means no visible row showed "下载中" at the moment of a click; the
     * click handler, caseStatus and the tracker all set it back to false.
     */
    public static boolean isdownloadings = true;
    /**
     * Static resId of the item that was last put straight into the downloading look rather than
     * queued.
     */
    public static String isOldDownLoadingID = "";
    private FinalBitmap finalBitmap;
    private Dao dao;
    private AutoListView mListView;
    private DialogShow dialogShow;
    /**
     * Progress tracker created lazily by UpdateProgressBar and reused for every later click.
     */
    private MyDownLoadThread down;
    /**
     * Created on first use inside a click, before AsyncOpenApp runs, because the task's background
     * step calls it directly.
     */
    private logAction logaction = null;
    /**
     * Latest progress value on a 0 to 100 scale, written by setPerCent and copied by the tracker
     * on each repaint.
     */
    private int percentInt = 0;
    /**
     * Raw reply of the last action report, written in AsyncOpenApp's background step and parsed in
     * its post step.
     */
    private String logActionStr = "";
    /**
     * Raw reply of the last ticket request, passed from AsyncLoginOne's background step to its
     * post step.
     */
    private String getLoginStr = "";
    private Login login = null;
    private ResolveData resolveData = null;

    /**
     * Click handler for the download button of one app or game row; it keeps that row's widgets
     * and list position so each press acts on the item's current stored state.
     */
    private class downLoadImageOnClick implements View.OnClickListener {
        /**
         * Row index into resources_AllList, fixed when getView binds the listener.
         */
        private int position = 0;
        private ResourcesRoundProgressBar progbar;
        private ImageView downLoadImage;
        private TextView downLoadText;

        public downLoadImageOnClick(ResourcesRoundProgressBar progbars, ImageView downLoadImages, TextView downLoadTexts, int positions) {
            this.progbar = progbars;
            this.downLoadImage = downLoadImages;
            this.downLoadText = downLoadTexts;
            this.position = positions;
        }

        /**
         * Branches on the Dao state of the item's resId: -1 starts a download if points allow, 0
         * pauses, 2 resumes, 1 opens the downloaded package, and 3 launches the installed app and
         * grants its points once. The state is queried afresh for each branch test, so a state
         * outside these five does nothing; any exception is printed and the click is dropped.
         */
        @Override
        public void onClick(View v) {
            try {
                JSONObject objs = (JSONObject) resources_AllList.get(this.position);
                // State -1: no download record exists yet for this resId.
                if (dao.selectState(objs.getString("resId")) == -1) { // 判断积分是否够
                    int priceInt;
                    // A JSON null price counts as 0 points.
                    if (JSONObject.NULL.equals(objs.get("price"))) {
                        priceInt = 0;
                    } else {
                        priceInt = objs.getInt("price");// 积分
                    }

                    // The available balance is the total earned minus the total consumed.
                    int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
                    // The price is added to the balance, so a negative price is a cost. With 100
                    // earned and 30 consumed the balance is 70; a price of -80 gives -10 and opens
                    // the shortage dialog, while -50 gives 20 and the download goes ahead.
                    if (totalPoints + priceInt < 0) { // 判断积分足够再下载
                        dialog(); // 积分不够弹框提示
                    } else {
                        // statusInt is the field last written by getView for whichever row was
                        // bound most recently; a negative value is raised to 0 here.
                        if (statusInt < 0) {
                            statusInt = 0;
                        }
                        // A JSON null size becomes "0" before parsing, so FileHelper formats a
                        // zero size instead of the parse failing.
                        String islong = FileHelper.setFileSize(Long.parseLong(!JSONObject.NULL.equals(objs.get("size")) ? objs.getString("size") : "0"));
                        // resId fills both of the first two slots; price and rate fall back to 0
                        // when null, the state slot is -1 and the type is this adapter's types
                        // value.
                        FileState fileState = new FileState(objs.getString("resId"), objs.getString("resId"), objs.getString("imageUrl"), objs.getString("phrase"), "", "", 0, objs.getString("name"), "", objs.getString("resUrl"), Integer.parseInt(!JSONObject.NULL.equals(objs.get("price")) ? objs.getString("price") : "0"), islong, -1,
                                types, JSONObject.NULL.equals(objs.get("rate")) ? 0 : objs.getInt("rate"), 0, 0, 0, 0, 0, 0);// 新建一个file对象
                        // When isHasFile returns true a new row is inserted; otherwise only the
                        // stored size of the existing row is updated.
                        if (dao.isHasFile(fileState.getCID()))
                            dao.insertFileState(fileState);
                        else {
                            dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
                        }
                        // DownloadService receives the FileState extra and a flag string naming
                        // the command; here the flag is "startDownload".
                        Intent intent = new Intent();
                        intent.setClass(mContext, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "startDownload");

                        mContext.startService(intent);

                        isdownloading = true;

                        // This check runs after the service is asked to start but before this row
                        // is redrawn, so it reflects the other visible rows only.
                        isdownloadings = !queryListItemState(); // true表示列表中没有正在下载的项

                        // If no other visible row is downloading, this row shows state 0 and its
                        // resId becomes isOldDownLoadingID; otherwise it shows state 4, queued.
                        if (isdownloadings == true) {
                            isOldDownLoadingID = objs.getString("resId");
                            caseStatus(progbar, downLoadImage, downLoadText, 0, this.position);
                        } else {
                            caseStatus(progbar, downLoadImage, downLoadText, 4, this.position);
                        }

                        // Reset so the flag only carries meaning between the check above and the
                        // redraw.
                        isdownloadings = false;

                        // These must be set before UpdateProgressBar, which copies them into the
                        // tracker.
                        globalProgessbar = progbar;
                        globalivs = downLoadImage;
                        globalDownLoadTexts = downLoadText;
                        globalobjs = objs;

                        UpdateProgressBar();

                        if (logaction == null) {
                            logaction = new logAction(mContext);
                        }

                        // Action "1" is reported for a download start, together with the item's id
                        // and type.
                        JSONObject isObj = new JSONObject();
                        isObj.put("id", fileState.getCID());
                        isObj.put("type", fileState.getType());
                        isObj.put("action", "1");
                        new AsyncOpenApp().execute(isObj);
                    }
                } else if (dao.selectState(objs.getString("resId")) == 0) {//下载中
                    FileState fileState = dao.getFileState(objs.getString("resId"));
                    Intent intent = new Intent();
                    intent.setClass(mContext, DownloadService.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "pauseDownload");
                    mContext.startService(intent);
                    caseStatus(progbar, downLoadImage, downLoadText, 2, this.position);
                } else if (dao.selectState(objs.getString("resId")) == 2) {//已暂停
                    FileState fileState = dao.getFileState(objs.getString("resId"));
                    Intent intent = new Intent();
                    intent.setClass(mContext, DownloadService.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "restartDownload");

                    mContext.startService(intent);

                    isdownloadings = !queryListItemState(); // true表示列表中没有正在下载的项

                    if (isdownloadings == true) {
                        isOldDownLoadingID = objs.getString("resId");
                        caseStatus(progbar, downLoadImage, downLoadText, 0, this.position);
                    } else {
                        caseStatus(progbar, downLoadImage, downLoadText, 4, this.position);
                    }

                    isdownloadings = false;
                    isdownloading = true;

                    globalProgessbar = progbar;
                    globalivs = downLoadImage;
                    globalDownLoadTexts = downLoadText;
                    globalobjs = objs;

                    UpdateProgressBar();
                } else if (dao.selectState(objs.getString("resId")) == 1) {//已下载完成
                    FileState fileState = dao.getFileState(objs.getString("resId"));
                    if (fileState.getType() == 2 || fileState.getType() == 4) {// 已下载完成并且是游戏和应用
                        String FileName = fileState.getName() + ".apk";

                        // The package name is read from the archive itself and stored against the
                        // resId, so state 3 can later launch the app by package name; an archive
                        // that cannot be parsed gives a null info and nothing is stored.
                        if (!dao.hasCID(fileState.getCID())) {//如果包名库没有，就手动保存
                            PackageManager pm = mContext.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
                            if (info != null) {
                                ApplicationInfo appInfo = info.applicationInfo;
                                String packageNameStr = appInfo.packageName;
                                dao.insertPackageName(fileState.getCID(), packageNameStr);
                            }
                        }

                        // The path is trimmed before the existence check; a missing file shows a
                        // toast instead of calling FileHelper.openFile.
                        String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;
                        File fl = new File(fileIsPath.trim());
                        if (fl.exists())
                            FileHelper.openFile(mContext, AppConstant.NetworkConstant.savePath, FileName, types);// 点击文件打开软件并通知
                        else
                            Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
                    }
                } else if (dao.selectState(objs.getString("resId")) == 3) {
                    /*已打开,下面赠送积分，只赠送一次*/
                    FileState fileState = dao.getFileState(objs.getString("resId"));
                    // State 3: the app has been opened before. Launching goes through the package
                    // name saved under the resId; if no launch intent is found or the start fails,
                    // the catch shows "打开失败" and the code still goes on to the report and points
                    // steps.
                    if (fileState != null) {
                        String packageNameStr = dao.selectPNByCID(fileState.getCID());
                        try {
                            Intent intent=new Intent();
                            intent = mContext.getPackageManager().getLaunchIntentForPackage(packageNameStr);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                        }
                        if (logaction == null) {
                            logaction = new logAction(mContext);
                        }
                        // Action "2" is reported for an app open.
                        JSONObject isObj = new JSONObject();
                        isObj.put("id", fileState.getCID());
                        isObj.put("type", fileState.getType());
                        isObj.put("action", "2");
                        new AsyncOpenApp().execute(isObj);
                        String file_cid = fileState.getCID();
                        // Points are granted at most once per resId: the price is added to the
                        // earned total and the give flag is set to 1. With an earned total of 90
                        // and a price of 20 the total becomes 110.
                        if (!dao.fileHasGivePoint(file_cid)) {//没有赠送过积分
                            int totalPoints = AppData.getInfor.returnTotTotalPoints();
                            int price = dao.getFileState(file_cid).getPrice();
                            totalPoints = totalPoints + price;
                            AppData.getInfor.setTotTotalPoints(totalPoints);
                            dao.updateIsGivePoint(1, file_cid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status of the row most recently bound in getView, as returned by Dao.selectState; the click
     * handler reads it too.
     */
    private int statusInt = 0;

    /**
     * @Role : 构造方法
     */
    public ResourcesAllSearchListAdapter(Activity context, JSONArray aResourcesList, AutoListView aListView, String samiltypes, int imgeWidths, int imgeHeigths, int Types) {
        // Only stores the arguments and creates helpers; no data is read and no view is built
        // until getView runs.
        this.mContext = context;
        this.resources_AllList = aResourcesList;
        this.samiltype = samiltypes;
        this.imgeWidth = imgeWidths;
        this.imgeHeigth = imgeHeigths;
        // One Dao per adapter, queried on every app or game bind and on every click.
        dao = new Dao(context);
        this.mListView = aListView;
        dialogShow = new DialogShow(mContext);
        this.types = Types;
        // The loading image and the failure image are the same poster drawable.
        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadingImage(R.drawable.poster_image);
        finalBitmap.configLoadfailImage(R.drawable.poster_image);
    }

    @Override
    public int getCount() {
        // One row per array entry across all three sections.
        return resources_AllList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object; callers needing the data must read
        // resources_AllList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Records progress for one resId. The value is painted only when the tracker next runs through
     * UpdateProgressBar, and only on the visible row whose hidden id text equals itemids.
     */
    public void setPerCent(int isPerCent, String itemids) {
        this.percentInt = isPerCent;
        this.itemId = itemids;
    }

    /**
     * Replaces the backing array without calling notifyDataSetChanged, so the list redraws only
     * when the caller notifies it; the section counts in Resources_QueryFragment have to match the
     * new array.
     */
    public void setData(JSONArray aResourcesLists) {
        resources_AllList = aResourcesLists;
    }

    /**
     * Builds a new row on each call, then binds it in a second pass that uses the holder field set
     * in the first. Sections follow the counts in Resources_QueryFragment: with 3 apps, 2 games
     * and 4 short videos, positions 0 to 4 are app or game rows, 5 to 8 short-video rows and 9
     * onward long-video rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position < Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames) {

            view = LayoutInflater.from(mContext).inflate(
                    R.layout.resources_games_list_item_layout, parent, false);
            ResourcesListCustomView = new ResourcesListCustomView();

            ResourcesListCustomView.tittleText = (TextView) view
                    .findViewById(R.id.resources_List_Item_TittleText);

            ResourcesListCustomView.contentText = (TextView) view
                    .findViewById(R.id.resources_List_Item_ContentText);

            ResourcesListCustomView.ratingText = (TextView) view
                    .findViewById(R.id.resources_List_Item_RatingText);

            ResourcesListCustomView.downLoadText = (TextView) view
                    .findViewById(R.id.resources_List_Item_Download_Text);

            ResourcesListCustomView.sizeText = (TextView) view
                    .findViewById(R.id.resources_List_Item_SizeText);

            ResourcesListCustomView.resourcesImage = (ImageView) view
                    .findViewById(R.id.resources_List_Item_Image);

            ResourcesListCustomView.resources_DownloadImage = (ImageView) view
                    .findViewById(R.id.resources_List_Item_Download_Image);

            ResourcesListCustomView.ratingBar = (RatingBar) view
                    .findViewById(R.id.resources_List_Item_RatingBar);

            ResourcesListCustomView.priceText = (TextView) view
                    .findViewById(R.id.resources_List_Item_PriceText);

            ResourcesListCustomView.views = view
                    .findViewById(R.id.resources_List_Item_Image_view_id);

            ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) view
                    .findViewById(R.id.resources_List_Item_progressbar);

            ResourcesListCustomView.relativeTitleOrMore = (RelativeLayout) view
                    .findViewById(R.id.resources_app_title_relative);
            // The section title bar inside the item layout is hidden on every search row.
            ResourcesListCustomView.relativeTitleOrMore.setVisibility(View.GONE);

            // Hidden text that receives the resId; the tracker finds the matching row by comparing
            // itemId with this text.
            ResourcesListCustomView.dataID = (TextView) view.findViewById(R.id.resources_List_Item_game_item_id);

            // queryListItemState casts this tag back; video rows carry a ResourcesListView tag
            // instead.
            view.setTag(ResourcesListCustomView);

        } else if (position >= Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames && position < Resources_QueryFragment.searchShortVideos + Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.resources_search_video_list_item_layout, parent, false);
            resourcesListViewShortItem = new ResourcesListView();

            resourcesListViewShortItem.tittleText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_short_TittleText);

            resourcesListViewShortItem.contentText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_short_TittleSubtitleText);

            resourcesListViewShortItem.ratingText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_short_date_value);

            resourcesListViewShortItem.resourcesImage = (ImageView) view
                    .findViewById(R.id.resources_List_Item_to_short_Image);

            resourcesListViewShortItem.relativeLayout = (RelativeLayout) view
                    .findViewById(R.id.resources_List_Item_to_short_Image_relative);

            resourcesListViewShortItem.rightText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_short_Image_righttext);

            resourcesListViewShortItem.relativeLayoutOfPlayImage = (RelativeLayout) view
                    .findViewById(R.id.resources_List_Item_Relative);

            view.setTag(resourcesListViewShortItem);
        } else {//长视频的item
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.resources_video_list_to_long_item_new_layout, parent, false);
            resourcesListView = new ResourcesListView();

            resourcesListView.tittleText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_TittleText);

            resourcesListView.pingfenText = (TextView) view
                    .findViewById(R.id.pingfen_text);

            resourcesListView.jifenText = (TextView) view
                    .findViewById(R.id.jifen_text);

            resourcesListView.starringText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_starring_value);

            resourcesListView.contentText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_region_value);

            resourcesListView.rightText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_Image_righttext);

            resourcesListView.ratingBar = (RatingBar) view
                    .findViewById(R.id.resources_List_Item_to_long_score_ratingbar);

            resourcesListView.ratingText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_score_ratingbar_text);

            resourcesListView.priceText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_price_value);

            resourcesListView.downLoadText = (TextView) view
                    .findViewById(R.id.resources_List_Item_to_long_amountplay_value);

            resourcesListView.resourcesImage = (ImageView) view
                    .findViewById(R.id.resources_List_Item_to_long_Image);

            resourcesListView.relativeLayout = (RelativeLayout) view
                    .findViewById(R.id.resources_List_Item_to_long_Relative_image);


            view.setTag(resourcesListView);
        }

        // Binding for app and game rows; each field read below treats JSONObject.NULL as missing.
        if (position < Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) resources_AllList.get(position);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            ResourcesListCustomView.dataID.setText(JsonUtil.GetJsonItemDataToString(obj,
                    "resId"));

            try {

                // A null imageUrl passes an empty URL to FinalBitmap; otherwise the path is
                // appended to Constant.HOST_PIC.
                String imgUrl = (!obj.get("imageUrl").equals(JSONObject.NULL) ? (Constant.HOST_PIC + obj.getString("imageUrl")) : "");
                finalBitmap.display(ResourcesListCustomView.resourcesImage, imgUrl);

                int width = ResourcesListCustomView.resourcesImage.getLayoutParams().width;
                int height = ResourcesListCustomView.resourcesImage.getLayoutParams().height;

                // The image takes its size from a 120 by 120 design size and the margin unit from
                // 20, both scaled against imgeWidth and imgeHeigth; element 0 of the second result
                // is used for every margin below.
                int[] conversionWH = UIHelper.resolutionRatioConversion(
                        mContext, imgeWidth, imgeHeigth, 120, 120);

                int[] conversion = UIHelper.resolutionRatioConversionFont(
                        imgeWidth, imgeHeigth, 20, 0);

                LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                // The left margin is the unit less 16, top and right are the unit, and bottom is
                // 0.
                rlDetail_Game.setMargins(conversion[0] - 16, conversion[0],
                        conversion[0], 0);

                ResourcesListCustomView.resourcesImage
                        .setLayoutParams(rlDetail_Game);

                // The spacer view spans the full width with a height of one margin unit.
                LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, conversion[0]);
                ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);

                ResourcesListCustomView.tittleText
                        .setText(!obj.get("name").equals(JSONObject.NULL) ? obj.getString("name") : "");

                ResourcesListCustomView.contentText
                        .setText(!obj.get("phrase").equals(JSONObject.NULL) ? obj.getString("phrase") : "");

                // The rate is halved for the bar, so a rate of 8 shows 4 stars; a null rate shows
                // 0.
                ResourcesListCustomView.ratingBar.setRating((JSONObject.NULL.equals(obj.get("rate")) ? 0f : Float.parseFloat(obj
                        .getString("rate"))) / 2);

                // Size is shown as "/" plus the formatted size, or nothing when null.
                ResourcesListCustomView.sizeText.setText((JSONObject.NULL.equals(obj
                        .get("size")) ? "" : "/" + FileHelper.setFileSize(Long.parseLong(obj
                        .getString("size"))).trim()));

                // A null count is treated as 0 for the scale test, while its label stays empty.
                int isDownload = JSONObject.NULL.equals(obj.get("downloads")) ? 0
                        : Integer.parseInt(obj.getString("downloads"));

                float floats = 0f;
                String isDownloadStr = JSONObject.NULL.equals(obj.get("downloads")) ? ""
                        : " /" + obj.getString("downloads") + "次下载";

                // Counts above 10000 are divided in int arithmetic before reaching the float, so
                // 25300 gives 2 and the label " | 2万次下载"; counts above 100000000 use 亿 the same
                // way. A count of 10000 or less keeps the plain " /N次下载" form.
                if (isDownload > 10000 * 10000) {
                    floats = isDownload / (10000 * 10000);
                    isDownloadStr = " | " + (int) Math.floor(floats) + "亿次下载";
                } else if (isDownload > 10000) {
                    floats = isDownload / 10000;
                    isDownloadStr = " | " + (int) Math.floor(floats) + "万次下载";
                }

                ResourcesListCustomView.ratingText.setText(isDownloadStr);

                // Price label: null gives an empty string, 0 gives "0积分！", and any non-zero price
                // is rewritten as the number plus "积分!", so -50 shows "-50积分!".
                Integer priceInt = JSONObject.NULL.equals(obj.get("price")) ? 0
                        : Integer.parseInt(obj.getString("price"));
                String priceStr = JSONObject.NULL.equals(obj.get("price")) ? "" : obj.getString("price") + "积分！";
                if (priceInt > 0) {
                    priceStr = priceInt + "积分!";
                } else if (priceInt < 0) {
                    priceStr = priceInt + "积分!";
                }

                // types 2 uses the trial-play wording and every other type the trial-use wording;
                // both prefix the price label.
                if (types == 2) {
                    ResourcesListCustomView.priceText.setText("试玩30秒，立送" + priceStr);// 获取价格
                } else {
                    ResourcesListCustomView.priceText.setText("试用30秒，立送" + priceStr);// 获取价格
                }

                // A null resId is looked up as the empty string; the returned state drives
                // caseStatus and is kept in statusInt.
                statusInt = dao.selectState(!obj.get("resId").equals(
                        JSONObject.NULL) ? obj.getString("resId") : "");
                caseStatus(ResourcesListCustomView.progressbar,
                        ResourcesListCustomView.resources_DownloadImage,
                        ResourcesListCustomView.downLoadText, statusInt, position);

                // A new listener per bind, holding this row's widgets and position.
                ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(
                        ResourcesListCustomView.progressbar,
                        ResourcesListCustomView.resources_DownloadImage,
                        ResourcesListCustomView.downLoadText,
                        position));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (position >= Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames && position < Resources_QueryFragment.searchShortVideos + Resources_QueryFragment.searchApps + Resources_QueryFragment.searchGames) {
            // Short-video rows read their fields from a Resources_VideoModel mapped from the row's
            // JSON text by GsonUtil.
            Resources_VideoModel resources_VideoModel = null;
            try {
                resources_VideoModel = GsonUtil.json2bean(
                        resources_AllList.getJSONObject(position).toString(),
                        Resources_VideoModel.class);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            // The image request passes imgeWidth and imgeHeigth as the target size.
            finalBitmap.display(resourcesListViewShortItem.resourcesImage, Constant.HOST_PIC
                    + resources_VideoModel.imageUrl, imgeWidth, imgeHeigth, false);
            resourcesListViewShortItem.tittleText.setText(resources_VideoModel.name);
            int[] conversionWH = null;
            // Scaling runs only when both dimensions are known: a 204 by 142 design size is
            // applied to the image and to its container, and fixed margins of 15, 20, 20 and 20
            // are set through SetLayoutMargin.
            if (imgeWidth != 0 && imgeHeigth != 0) {
                conversionWH = UIHelper.resolutionRatioConversion(
                        mContext, imgeWidth, imgeHeigth, 204, 142);
                UIHelper.resolutionRatioConversionFont(
                        imgeWidth, imgeHeigth, 20, 0);// 外边距尺寸
                RelativeLayout.LayoutParams rlDetail_Game = new RelativeLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                resourcesListViewShortItem.resourcesImage.setLayoutParams(rlDetail_Game);
                RelativeLayout.LayoutParams rlDetail_relative = new RelativeLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                resourcesListViewShortItem.relativeLayout.setLayoutParams(rlDetail_relative);
                new SetLayoutMargin().setRelativeLayoutMargin(resourcesListViewShortItem.relativeLayout, 15, 20, 20, 20);
            }
            // With a subtitle the play area is 90 pixels high and the title is kept to one line;
            // without one the subtitle is hidden, the title may wrap to two lines and the area is
            // 35 pixels high.
            if (!"".equals(resources_VideoModel.phrase)) {
                resourcesListViewShortItem.contentText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 90);
                resourcesListViewShortItem.relativeLayoutOfPlayImage.setLayoutParams(llplayimage);

                // The width of one CJK glyph is the unit for estimating how many characters fit.
                float textIsWidth = resourcesListViewShortItem.contentText
                        .getPaint().measureText("百"); // 获得当前控件的字体宽度

                // Without scaling data conversionWH stays null and the full phrase is shown.
                if (imgeWidth != 0 && conversionWH != null) {
                    // The limit is twice the space right of the image, less 60, divided by the
                    // glyph width, minus 5. With imgeWidth 720, an image width of 200 and a glyph
                    // width of 20: (720 - 200 - 20) * 2 = 1000, less 60 is 940, divided by 20 is
                    // 47, minus 5 gives 42, so a longer phrase is cut to 42 characters plus "...".
                    int substringIndex = (int) ((((imgeWidth - conversionWH[0] - 20) * 2 - 60) / textIsWidth)) - 5;
                    if (resources_VideoModel.phrase.length() > substringIndex) { // 判断字数是否超过
                        resourcesListViewShortItem.contentText
                                .setText(("".equals(resources_VideoModel.phrase)) ? ""
                                        : resources_VideoModel.phrase.substring(0, substringIndex) + "...");
                    } else {
                        resourcesListViewShortItem.contentText
                                .setText(("".equals(resources_VideoModel.phrase)) ? ""
                                        : resources_VideoModel.phrase);
                    }
                } else {
                    resourcesListViewShortItem.contentText
                            .setText(("".equals(resources_VideoModel.phrase)) ? ""
                                    : resources_VideoModel.phrase);
                }

                resourcesListViewShortItem.tittleText.setSingleLine();
            } else {
                resourcesListViewShortItem.contentText.setVisibility(View.GONE);
                resourcesListViewShortItem.tittleText.setMaxLines(2);
                LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 35);
                resourcesListViewShortItem.relativeLayoutOfPlayImage
                        .setLayoutParams(llplayimage);
            }

            // segmentLength is shown unchanged in the text over the image.
            resourcesListViewShortItem.rightText.setText(resources_VideoModel.segmentLength);
            // Play count: above 100000000 it is divided by 100000000 and ends in 亿次, above 10000
            // it is divided by 10000 and ends in 万次, otherwise it is the raw count plus 次.
            String downloadsStr = resources_VideoModel.downloads + "次";
            if (resources_VideoModel.downloads > 10000 * 10000) {
                downloadsStr = resources_VideoModel.downloads / (10000 * 10000) + "亿次";
            } else if (resources_VideoModel.downloads > 10000) {
                downloadsStr = resources_VideoModel.downloads / 10000 + "万次";
            }
            resourcesListViewShortItem.ratingText.setText(downloadsStr);
        } else {
            // Long-video rows, mapped from JSON the same way as short videos.
            Resources_VideoModel resources_VideoModel = null;
            try {
                resources_VideoModel = GsonUtil.json2bean(
                        resources_AllList.getJSONObject(position).toString(),
                        Resources_VideoModel.class);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            finalBitmap.display(resourcesListView.resourcesImage, Constant.HOST_PIC
                    + resources_VideoModel.imageUrl);
            resourcesListView.tittleText.setText(resources_VideoModel.name);
            resourcesListView.starringText.setText(resources_VideoModel.actor);
            // Each of region, year and subject becomes an empty string when null.
            String sregion = (resources_VideoModel.region == null | resources_VideoModel.region == "") ? "" : resources_VideoModel.region;
            String syear = (resources_VideoModel.year == null | resources_VideoModel.year == "") ? "" : resources_VideoModel.year;
            String subjectMatterStr = (resources_VideoModel.subjectMatter == null | resources_VideoModel.subjectMatter == "") ? "" : resources_VideoModel.subjectMatter;

            // The three parts are joined with " | " and empty parts are skipped: region empty,
            // year "2010" and subject "A" give "2010 | A", while region "B", year empty and
            // subject "A" give "B | A".
            String contentTextValue = "";
            if (!"".equals(sregion)) {
                contentTextValue = sregion;
            }
            if (!"".equals(syear) && !"".equals(contentTextValue)) {
                contentTextValue = contentTextValue + " | " + syear;
            } else {
                contentTextValue = contentTextValue + syear;
            }
            if (!"".equals(subjectMatterStr) && !"".equals(contentTextValue)) {
                contentTextValue = contentTextValue + " | " + subjectMatterStr;
            } else {
                contentTextValue = contentTextValue + subjectMatterStr;
            }
            resourcesListView.contentText.setText(contentTextValue);
            // 分集显示的分类
            if ("1312231129308616b672064e51bdd9a2".equals(resources_VideoModel.category) ||
                    "140515160403532a8c59dfb7f418b93f".equals(resources_VideoModel.category) ||
                    "131119145729596cae6a0ba4a964f432".equals(resources_VideoModel.category) ||
                    "13111916050337739dc56b6366455d6c".equals(resources_VideoModel.category)) {
                // Only the four listed category ids look up and show the episode views; for other
                // rows these views keep the layout's own visibility.
                resourcesListView.episode = (TextView) view
                        .findViewById(R.id.resources_List_Item_to_long_Episode_value);
                resourcesListView.episodeText = (TextView) view
                        .findViewById(R.id.resources_List_Item_to_long_Episode_text);
                resourcesListView.episodeText.setVisibility(View.VISIBLE);
                resourcesListView.episode.setVisibility(View.VISIBLE);
                // A finished series, with a non-zero display type, episodes equal to updated
                // episodes and not exactly 1, shows for example "40集(全)"; an ongoing one with
                // episodes above 0 shows "更新至12集/40集"; anything else hides both views.
                if (resources_VideoModel.segmentDisplayType != null && resources_VideoModel.segmentDisplayType.intValue() != 0 && resources_VideoModel.episodes.equals(resources_VideoModel.updateEpisodes) && resources_VideoModel.episodes.intValue() != 1) {
                    String episodesStr = resources_VideoModel.episodes + "集(全)";
                    resourcesListView.episode.setText(episodesStr);
                } else if (resources_VideoModel.segmentDisplayType != null && resources_VideoModel.segmentDisplayType.intValue() != 0 && resources_VideoModel.episodes.intValue() > 0) {
                    String episodesStr = "更新至" + resources_VideoModel.updateEpisodes + "集/" + resources_VideoModel.episodes + "集";
                    resourcesListView.episode.setText(episodesStr);
                } else {
                    resourcesListView.episodeText.setVisibility(View.GONE);
                    resourcesListView.episode.setVisibility(View.GONE);
                }
            }
            // The poster design size is 184 by 244; the container gets that size and fixed
            // margins, and the image inside it gets the same size as relative layout params.
            if (imgeWidth != 0 && imgeHeigth != 0) {
                int[] conversionWH = UIHelper.resolutionRatioConversion(
                        mContext, imgeWidth, imgeHeigth, 184, 244);
                UIHelper.resolutionRatioConversionFont(
                        imgeWidth, imgeHeigth, 20, 0);// 外边距尺寸
                LinearLayout.LayoutParams rlDetail_Vedio_Lin = new LinearLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                resourcesListView.relativeLayout.setLayoutParams(rlDetail_Vedio_Lin);
                new SetLayoutMargin().setLinearLayoutMargin(resourcesListView.relativeLayout, 15, 20, 20, 20);

                RelativeLayout.LayoutParams rlDetail_Vedio = new RelativeLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                resourcesListView.resourcesImage.setLayoutParams(rlDetail_Vedio);


            }
            // The rate is halved for the five-star bar; the bar is set non-indicator and then
            // disabled.
            resourcesListView.ratingBar.setRating(resources_VideoModel.rate / 2.0F);
            resourcesListView.ratingBar.setIsIndicator(false);
            resourcesListView.ratingBar.setEnabled(false);
            // Rate text: 0.0 becomes "0" and 10.0 becomes "10", other values keep Java's default
            // formatting such as "7.5"; a "0" rate leaves the score label empty, otherwise the
            // label ends in 分.
            String strRate = (resources_VideoModel.rate == 0.0 ? "0" : "" + resources_VideoModel.rate);
            strRate = ((resources_VideoModel.rate == 10.0 ? "10" : strRate));
            resourcesListView.rightText.setText(strRate);
            resourcesListView.ratingText.setText(("0".equals(strRate)) ? "" : strRate + "分");
            // Price label: 0 gives "0分", 5 gives "+5" and -3 gives "-3".
            String priceStr = resources_VideoModel.price + "分";
            if (resources_VideoModel.price > 0) {
                priceStr = "+" + resources_VideoModel.price;
            } else if (resources_VideoModel.price < 0) {
                priceStr = "" + resources_VideoModel.price;
            }
            resourcesListView.priceText.setText(priceStr);
            // When CS_TYPE equals INTERNET_TYPE the price, score and rating widgets are hidden,
            // otherwise shown; both branches set visibility explicitly.
            if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
                resourcesListView.priceText.setVisibility(View.GONE);
                resourcesListView.rightText.setVisibility(View.GONE);
                resourcesListView.ratingBar.setVisibility(View.GONE);
                resourcesListView.pingfenText.setVisibility(View.GONE);
                resourcesListView.jifenText.setVisibility(View.GONE);
            } else {
                resourcesListView.priceText.setVisibility(View.VISIBLE);
                resourcesListView.rightText.setVisibility(View.VISIBLE);
                resourcesListView.ratingBar.setVisibility(View.VISIBLE);
                resourcesListView.pingfenText.setVisibility(View.VISIBLE);
                resourcesListView.jifenText.setVisibility(View.VISIBLE);
            }
            // Same 亿次, 万次 and 次 forms as the short-video rows.
            String downloadsStr = resources_VideoModel.downloads + "次";
            if (resources_VideoModel.downloads > 10000 * 10000) {
                downloadsStr = resources_VideoModel.downloads / (10000 * 10000) + "亿次";
            } else if (resources_VideoModel.downloads > 10000) {
                downloadsStr = resources_VideoModel.downloads / 10000 + "万次";
            }
            resourcesListView.downLoadText.setText(downloadsStr);
        }

        return view;
    }

    /**
     * True when any visible row's download label reads "下载中". The loop covers every visible
     * child, from first to last, and rows whose tag is not a
     * ResourcesListCustomView throw a ClassCastException that is caught and leaves the result as
     * it was.
     */
    public Boolean queryListItemState() {
        // Starts false, so an empty list or a failing scan reports no download in progress.
        Boolean bool = false;
        try {
            View view;
            // Child indices run from 0 up to the number of visible positions, so getChildAt(i)
            // walks exactly the rows on screen, headers included.
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            int headCount = mListView.getHeaderViewsCount() - 1;
            int size = last - first + 1;
            for (int i = 0; i < size; i++) {
                view = mListView.getChildAt(i);
                int i1 = first + i - headCount;
                ResourcesListCustomView rlcv = (ResourcesListCustomView) view.getTag();
                // A null tag is skipped, and the loop keeps going after a match.
                if (rlcv != null && "下载中".equals(rlcv.downLoadText.getText().toString())) {
                    bool = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Maps a Dao state code to the button image, label and colour and to the progress-bar
     * visibility: -1 download, 0 downloading, 1 and 3 open, 2 continue, 4 queued. Any other code
     * leaves the widgets unchanged, and the button is enabled in every listed case.
     */
    private void caseStatus(ResourcesRoundProgressBar progressbars, ImageView downloadimages, TextView downloadtexts, int statusInts, int positions) {
        TextView downloadtext = downloadtexts;
        ImageView downloadimage = downloadimages;
        ResourcesRoundProgressBar progressbar = progressbars;
        // This local shadows the statusInt field, so rendering never changes the field.
        int statusInt = statusInts;
        try {
            switch (statusInt) {
                case -1:// 无状态
                    downloadimage.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_no_download);
                    downloadtext.setText("下载");
                    downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
                    break;
                case 0:// 下载中
                    // Entering the downloading look also clears the shared static flag.
                    isdownloadings = false;
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_downloading);
                    downloadtext.setText("下载中");
                    downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
                    break;
                case 1:// 已下载完成
                case 3:// 已打开
                    // Completed and opened items share the open look and hide the progress bar.
                    downloadimage.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    downloadimage.setEnabled(true);

                    downloadtext.setText("打开");
                    downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
                    downloadimage.setImageResource(R.drawable.resources_openapp);
                    break;
                case 2:// 已暂停
                    // Paused and queued rows keep the progress bar visible.
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_continue);
                    downloadtext.setText("继续");
                    downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
                    break;
                case 4:// 排队中
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_downloading);
                    downloadtext.setText("排队中");
                    downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints progress on the visible rows. It holds the views of the latest started or resumed
     * item, which UpdateProgressBar swaps in, and an isStart flag that stops repainting after 100.
     * It starts no thread of its own, so each repaint runs on the caller's thread.
     */
    public class MyDownLoadThread {
        /**
         * Copy of percentInt taken at each repaint; reset to 0 when it reaches 100.
         */
        private int progressInt = 0;
        private JSONObject jsonobj = null;
        /**
         * Repainting happens only while this is true; it is cleared at 100 and set again through
         * ifStart.
         */
        private boolean isStart = true;
        private ResourcesRoundProgressBar progbar;
        private ImageView iv;
        private TextView downLoadText;

        public MyDownLoadThread(ResourcesRoundProgressBar progessbar, ImageView ivs, TextView downLoadTexts, JSONObject objs) {
            this.progbar = progessbar;
            this.iv = ivs;
            this.downLoadText = downLoadTexts;
            this.jsonobj = objs;
            progressInt = 0;
        }

        /**
         * Walks the visible children. Rows containing the download container are app or game rows;
         * the one whose hidden id equals itemId gets the current progress and every other gets 0,
         * so at most one row shows progress at a time.
         */
        public void updateView() {
            // 更新界面
            try {
                if (isStart == true) {
                    progressInt = percentInt;
                    View view;
                    int first = mListView.getFirstVisiblePosition();
                    int last = mListView.getLastVisiblePosition();
                    int headCount = mListView.getHeaderViewsCount() - 1;
                    int size = last - first + 1;
                    for (int i = 0; i < size; i++) {
                        view = mListView.getChildAt(i);
                        int i1 = first + i - headCount;
                        // findViewById returns null on video rows, which skips them.
                        LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
                        if (isLin != null) {
                            TextView dataID = (TextView) view.findViewById(R.id.resources_List_Item_game_item_id);
                            ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view.findViewById(R.id.resources_List_Item_progressbar);
                            if (itemId != null && itemId.equals(dataID.getText().toString())) {
                                // A match also clears the shared isdownloadings flag.
                                temporaryProgressbar.setProgress(progressInt);
                                isdownloadings = false;
                            } else {
                                temporaryProgressbar.setProgress(0);
                            }
                        }
                    }
                    // At 100 the tracker stops updating and the button of the latest click
                    // switches to "打开".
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
         * Re-arms repainting after it stopped at 100.
         */
        public void ifStart(Boolean isbool) {
            isStart = isbool;
        }

        /**
         * Runs one repaint; updateView already catches its own errors.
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
     * The tracker is created once; later calls point it at the views of the latest click and
     * restart it while percentInt is below 100.
     */
    public void UpdateProgressBar() {
        // The first call needs the global views, which the click handler sets just before calling;
        // without them no tracker is made.
        if (down == null) { // 对象为空,创建对象
            if (globalProgessbar != null) {
                down = new MyDownLoadThread(globalProgessbar,
                        globalivs, globalDownLoadTexts, globalobjs);
                // Progress is on a 0 to 100 scale.
                down.progbar.setMax(100);
                down.isRun();
            }
        } else { // 对象不为空,更新isStart为true
            // Once percentInt is 100, later calls neither swap the views nor repaint. Each call
            // repaints once, and nothing here schedules another repaint.
            if (percentInt != 100 && globalProgessbar != null) {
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
     * Shown when a download would leave the balance negative; types 4 gets the app wording and
     * every other value the game wording.
     */
    private void dialog() {

        if (types == 4) {
            dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
        } else {
            dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!", "请下载正(+)积分的游戏赚取积分");
        }
    }

    /**
     * Network-problem dialog, shown by both tasks when a request returns a status other than 200
     * and the connection check reports false.
     */
    private void dialogWIFI() {

        dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint));

    }

    /**
     * Fetches a ticket and, on HTTP 200 with error code 0, saves it. Any
     * other status shows the network dialog when the check reports no connection.
     */
    private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {

        /**
         * Runs off the main thread: Login is created on first use, and the raw ticket reply is
         * kept in getLoginStr for onPostExecute.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            try {
                if (login == null) {
                    login = new Login(mContext);
                }
                getLoginStr = login.returnTicket();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return login.returnStatus(); // 退出状态
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if (result == 200) {
                    // ResolveData is created once and reused for later replies.
                    if (resolveData == null) {
                        resolveData = new ResolveData();
                    }
                    int errorCode = resolveData.returnErrorCode(getLoginStr);
                    if (errorCode == 0) {
                        String getTicketStr = resolveData.returnTicket(getLoginStr);

                        // commit writes the ticket to shared preferences synchronously, under the
                        // key "ticket".
                        AppData.sp().edit().putString("ticket", getTicketStr)
                                .commit();
                    }
                } else {
                    if (!AppData.getCheckWIFI().isConnectYulehui()) {
                        dialogWIFI();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reports a user action to the server off the main thread; when the reply's error code is
     * 10003 or null, it starts AsyncLoginOne to fetch a new ticket.
     */
    private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            // The single parameter is the JSON built in the click handler, with id, type and
            // action.
            JSONObject obj = (JSONObject) params[0];

            // logaction must already exist; the click handler creates it before executing this
            // task.
            logActionStr = logaction.returnAction(obj);
            return logaction.returnStatus(); // 退出状态
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if (result == 200) {
                    JSONObject json = new JSONObject(logActionStr);

                    // A null errorCode is treated as 10003, so it also leads to a ticket request;
                    // a missing errorCode key throws and is caught below.
                    int errorCode = 10003;
                    if (!json.get("errorCode").equals(JSONObject.NULL)) {
                        errorCode = Integer.parseInt(json.getString("errorCode"));
                    }

                    // The ticket request runs as its own task and shows its own dialog if it
                    // fails.
                    if (errorCode == 10003) {
                        new AsyncLoginOne().execute(0);
                    }

                } else {

                    // A non-200 reply with no connection shows the network dialog.
                    if (!AppData.getCheckWIFI().isConnectYulehui()) {
                        dialogWIFI();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
