/*
 * Binds a JSONArray of rows to a ListView, showing each row either as a section title (customType
 * 1) with a link to a longer list or as an app entry (customType 2) with its details and a
 * download button. The button's look and its click action follow the state the Dao stores per
 * resId: start, pause, resume, install or launch, sent to DownloadService or the package manager.
 * Progress comes in through setPerCent and then UpdateProgressBar, whose helper finds the visible
 * row by the hidden id and type texts that getView writes. Starting or opening an app also logs
 * the action in an AsyncTask, which may then fetch a fresh login ticket.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.ResourcesAppMoreListFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.Resources_AppFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.ResourcesListCustomView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row views are looked up once per inflated view and cached as its tag. Listeners for title and
 * app rows are rebuilt on each bind with that row's views and position, so a recycled view acts on
 * the row it currently shows.
 */
public class ResourcesAppListAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Row data: each element is a JSONObject, read by position in getView and in the click
     * listeners. It is replaced as a whole by setJsonArrData or setData, neither of which redraws
     * the list.
     */
    private JSONArray resources_AppsList;
    /**
     * Holder for the row being bound. It is overwritten on every getView call, so code outside
     * getView cannot count on it pointing at any particular row.
     */
    private ResourcesListCustomView ResourcesListCustomView;
    private Dao dao = null;
    private ListView mListView;
    private ExecutorService pool = Executors.newFixedThreadPool(1);
    private boolean hasHeader = false;
    private FinalBitmap finalBitmap;

    /**
     * 宽高
     */
    private int width = 0;
    private int height = 0;
    /**
     * itemId, itemState and percentInt hold the latest progress report from setPerCent. updateView
     * draws percentInt only on the visible type-2 row whose hidden id text equals itemId.
     */
    private String itemId;
    private int itemState;
    public int percentInt = 0;

    /**
     * Views and data of the row last clicked to start or resume a download. UpdateProgressBar
     * hands them to MyDownLoadThread, and when progress reaches 100 these views switch to the open
     * look.
     */
    private ResourcesRoundProgressBar globalProgessbar = null;
    private ImageView globalivs = null;
    private TextView globalDownLoadTexts = null;
    private JSONObject globalobjs = null;
    private DialogShow dialogShow;
    private int statusInt;
    private boolean isdownloadings = true;
    /**
     * Static, so every adapter instance shares it. It holds the resId of the last download started
     * while no visible row showed "下载中".
     */
    public static String isOldDownLoadingID = "";
    /**
     * Icon width and height in pixels for app rows. Only the six-argument constructor sets it, and
     * every type-2 bind reads both entries, so it must be set before such a row is shown.
     */
    private int[] conversionWH = null;

    private logAction logaction = null;
    /**
     * Counter read only by refreshAdapterOfOneself, which uses it to build a new key name on each
     * call.
     */
    private int isExistlogo = 0;
    /**
     * Reply texts are written by the background halves of AsyncOpenApp and AsyncLoginOne and read
     * by their onPostExecute. Two tasks of the same kind running at once share one field.
     */
    private String logActionStr = "";
    private String getLoginStr = "";
    private Login login = null;
    private ResolveData resolveData = null;

    /**
     * Short form: width and height stay 0 and conversionWH stays null. Title rows are then sized
     * from a height of 0, and app rows need conversionWH before they can be bound.
     */
    public ResourcesAppListAdapter(Activity context,
            JSONArray aResources_AppsList, ListView aListView) {
        mContext = context;
        resources_AppsList = aResources_AppsList;
        dao = new Dao(context);
        mListView = aListView;
        dialogShow = new DialogShow(context);

        finalBitmap = FinalBitmap.create(context);
        // The same placeholder drawable serves for an image that is still loading and for one that
        // failed to load.
        finalBitmap.configLoadingImage(R.drawable.game_image_travel);
        finalBitmap.configLoadfailImage(R.drawable.game_image_travel);

    }

    /**
     * widths and heights are the values that title height, padding and margins are scaled from.
     * conversionWHs gives the icon's width and height.
     */
    public ResourcesAppListAdapter(Activity context,
            JSONArray aResources_AppsList, ListView aListView, int widths,
            int heights, int[] conversionWHs) {
        mContext = context;
        conversionWH = conversionWHs;
        resources_AppsList = aResources_AppsList;
        dao = new Dao(context);
        mListView = aListView;
        width = widths;
        height = heights;
        dialogShow = new DialogShow(context);

        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadingImage(R.drawable.game_image_travel);
        finalBitmap.configLoadfailImage(R.drawable.game_image_travel);

    }

    /**
     * Returns the live array, not a copy, so a caller's edits change what getView shows after the
     * next redraw.
     */
    public JSONArray returnJsonArrData() {
        return resources_AppsList;
    }

    /**
     * Stores a progress report without redrawing anything. It is drawn only when UpdateProgressBar
     * runs next.
     */
    public void setPerCent(int isPerCent, int states, String itemids) {
        percentInt = isPerCent;
        itemState = states;
        itemId = itemids;
    }

    /**
     * Swaps the data array without calling notifyDataSetChanged, so the caller must trigger the
     * redraw. setData does the same.
     */
    public void setJsonArrData(JSONArray jsonArr) {
        resources_AppsList = jsonArr;

    }

    /**
     * Forces a redraw without new data. Each call adds a distinct key to the first row object, for
     * example "isExistlogo0" with 0 and then "isExistlogo1" with 1, and calls
     * notifyDataSetChanged. getView reads none of these keys, so the effect is the redraw, which
     * re-reads every visible row's state from the Dao. An empty array gets no redraw.
     */
    public void refreshAdapterOfOneself() {
        try {
            if (resources_AppsList.length() > 0) {
                JSONObject objs = resources_AppsList.getJSONObject(0);
                objs.put("isExistlogo" + isExistlogo, isExistlogo);
                isExistlogo++;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        // Title rows and app rows are counted alike, since both kinds live in the same array.
        return resources_AppsList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row object. Code that needs the JSON reads
        // resources_AppsList directly.
        return position;
    }

    public void setData(JSONArray jsonArr) {
        resources_AppsList = jsonArr;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through its tag holder, then shows either the title block or the item
     * block depending on customType. Any exception while binding is printed, and the view is
     * returned as far as binding got, so one malformed row does not stop the list from drawing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            // On first use of this view, every child is looked up once and kept in the tag, so
            // later binds of a recycled view skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.resources_games_list_item_layout, parent,
                        false);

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
                ResourcesListCustomView.views = convertView
                        .findViewById(R.id.resources_List_Item_Image_view_id);
                ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertView
                        .findViewById(R.id.resources_List_Item_progressbar);

                // title
                ResourcesListCustomView.relativeTitle = (RelativeLayout) convertView
                        .findViewById(R.id.resources_app_title_relative);
                ResourcesListCustomView.titleTxt = (TextView) convertView
                        .findViewById(R.id.resources_app_title_relative_txt_value);
                ResourcesListCustomView.linMore = (LinearLayout) convertView
                        .findViewById(R.id.resources_app_title_relative_lin_more);

                // item
                ResourcesListCustomView.relativeItem = (RelativeLayout) convertView
                        .findViewById(R.id.resources_app_item_relative);
                ResourcesListCustomView.dataID = (TextView) convertView
                        .findViewById(R.id.resources_app_List_Item_id_hidden);
                ResourcesListCustomView.dataItemType = (TextView) convertView
                        .findViewById(R.id.resources_app_List_Item_customType_hidden);
                ResourcesListCustomView.divider = convertView
                        .findViewById(R.id.resources_List_Item_app_divider);

                convertView.setTag(ResourcesListCustomView);

            } else {
                // A recycled view brings its holder back through the tag, and the shared field is
                // repointed to it before any row data is read.
                ResourcesListCustomView = (com.norririx.Move_Android.Model.ResourcesListCustomView) convertView
                        .getTag();
            }
            JSONObject obj = (JSONObject) resources_AppsList.get(position);
            /**
             * 条目分为两类：（1）标题 （2）条目
             */
            int customType = -1;
            if (obj.has("customType") && !"null".equals(obj.getString("customType"))) {
                customType = obj.getInt("customType");
            }
            // The hidden type and id texts let MyDownLoadThread.updateView tell which visible
            // child shows which resource. They are written for every row, title rows included, so
            // a recycled view does not keep the previous row's id. customType stays -1 when the
            // key is missing or holds the text "null".
            ResourcesListCustomView.dataItemType.setText(customType+"");

            String residStr = "";
            if (obj.has("resId") && !JSONObject.NULL.equals(obj.get("resId"))){
                residStr = obj.getString("resId");
            }
            ResourcesListCustomView.dataID.setText(residStr);

            // Title row: hides the item block, sizes the strip and rebinds the more link to this
            // row's object, so a recycled title view opens the list for the title it now shows.
            // Rows of any type other than 1 or 2 get only the hidden texts and keep the recycled
            // view's visibility.
            if (1 == customType) {// 标题
                ResourcesListCustomView.relativeTitle.setVisibility(View.VISIBLE);
                ResourcesListCustomView.relativeItem.setVisibility(View.GONE);
                //标题
                LinearLayout.LayoutParams lltitle = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, height / (9 + 8));
                // Title height is one seventeenth of the height passed to the constructor. With
                // height 1700, the title strip is 100 pixels tall.
                ResourcesListCustomView.relativeTitle.setLayoutParams(lltitle);

                //标题文字
                String titleStr = obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "";
                ResourcesListCustomView.titleTxt.setText(titleStr);
                RelativeLayout.LayoutParams rlTitleValue = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                ResourcesListCustomView.titleTxt.setGravity(Gravity.CENTER_VERTICAL);
                // The left padding comes from UIHelper scaling the base value 8 against width and
                // height. Only the first entry of the returned array is used.
                ResourcesListCustomView.titleTxt.setPadding(UIHelper
                        .resolutionRatioConversion(mContext, width, height, 8, 0)[0], 0, 0, 0);
                ResourcesListCustomView.titleTxt.setLayoutParams(rlTitleValue);

                //查看更多
                ResourcesListCustomView.linMore.setOnClickListener(new moreClick(obj, position));
            } else if (2 == customType) {// 条目
                // App row: hides the title block and fills the item views. The name and phrase
                // texts fall back to empty when their key holds JSON null.
                ResourcesListCustomView.relativeTitle.setVisibility(View.GONE);
                ResourcesListCustomView.relativeItem.setVisibility(View.VISIBLE);

                // A non-zero lastdata hides this row's divider.
                int lastdata = 0;
                if (obj.has("lastdata") && !"null".equals(obj.getString("lastdata")))
                    lastdata = obj.getInt("lastdata");

                if (lastdata != 0) {
                    ResourcesListCustomView.divider
                            .setVisibility(View.GONE);
                }
                // The icon URL is Constant.HOST_PIC followed by imageUrl. A JSON null imageUrl
                // hands FinalBitmap an empty string instead.
                finalBitmap.display(ResourcesListCustomView.resourcesImage,
                        !obj.get("imageUrl").equals(JSONObject.NULL) ? Constant.HOST_PIC
                                + obj.getString("imageUrl") : "");

                int width = ResourcesListCustomView.resourcesImage
                        .getLayoutParams().width;
                int height = ResourcesListCustomView.resourcesImage
                        .getLayoutParams().height;
                // conversion[0] is UIHelper's scaling of the base value 20 against the
                // constructor's width and height. It sets the icon margins and the height of the
                // views strip below.
                int[] conversion = UIHelper.resolutionRatioConversionFont(
                        this.width, this.height, 20, 0);

                LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
                        conversionWH[0], conversionWH[1]);
                // The left margin is 16 pixels less than the other margins. If conversion[0] is
                // 30, the margins are 14 left, 30 top, 30 right and 0 bottom.
                rlDetail_Game.setMargins(conversion[0] - 16, conversion[0],
                        conversion[0], 0);
                ResourcesListCustomView.resourcesImage
                        .setLayoutParams(rlDetail_Game);

                LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, conversion[0]);

                ResourcesListCustomView.views
                        .setLayoutParams(rlDetail_imageView);

                ResourcesListCustomView.tittleText.setText(!obj.get("name")
                        .equals(JSONObject.NULL) ? obj.getString("name") : "");
                ResourcesListCustomView.contentText
                        .setText(!obj.get("phrase").equals(JSONObject.NULL) ? obj
                                .getString("phrase") : "");
                // rate is on a 0–10 scale and the bar shows half of it: "8" shows 4 stars. A
                // missing rate shows 0 stars.
                ResourcesListCustomView.ratingBar.setRating((float) obj
                        .optDouble("rate", 0) / 2);
                // 设置不可点击
                ResourcesListCustomView.ratingBar.setEnabled(false);

                // Size shows as "/" plus the formatted byte count, or nothing when noValue holds.
                // A non-numeric size throws in parseLong, and the exception ends the bind for this
                // row.
                ResourcesListCustomView.sizeText.setText(noValue(obj, "size") ? "" : "/"
                        + FileHelper.setFileSize(
                                Long.parseLong(obj.getString("size"))).trim());

                // Downloads over 100000000 are shown in units of 亿, and over 10000 in units of 万,
                // with integer division done before the float. 250000 gives " |25万次下载", while
                // exactly 10000 stays " /10000次下载", and a missing value shows nothing.
                int isDownload = noValue(obj, "downloads") ? 0
                        : Integer.parseInt(obj.getString("downloads"));

                String isDownloadStr = noValue(obj, "downloads") ? ""
                        : " /" + obj.getString("downloads") + "次下载";
                if (isDownload > 100000000) {
                    float floats = isDownload / 100000000;
                    isDownloadStr = " |" + (int) Math.floor(floats) + "亿次下载";
                } else if (isDownload > 10000) {
                    float floats = isDownload / 10000;
                    isDownloadStr = " |" + (int) Math.floor(floats) + "万次下载";

                }

                ResourcesListCustomView.ratingText
                        .setText(isDownloadStr);// 通过服务器返回json数据进行显示

                // Price text: a price of 0 keeps the "|+0积分" form, any other number becomes that
                // number plus "积分！", and a missing price adds nothing. With price "5" the label
                // reads "试用30秒，立送5积分！", and with "-3" it reads "试用30秒，立送-3积分！".
                Integer priceInt = noValue(obj, "price") ? 0
                        : Integer.parseInt(obj.getString("price"));
                String priceStr = noValue(obj, "price") ? ""
                        : "|+" + obj.getString("price") + "积分";

                if (priceInt > 0) {
                    priceStr = priceInt + "积分！";

                } else if (priceInt < 0) {
                    priceStr = priceInt + "积分！";
                }

                ResourcesListCustomView.priceText.setText("试用30秒，立送"
                        + priceStr);

                // Reads the stored download state for this resId, querying with an empty string
                // when resId is JSON null. The statusInt field therefore ends up holding the state
                // of the last row bound.
                statusInt = dao.selectState(!obj
                        .get("resId").equals(
                                JSONObject.NULL) ? obj
                        .getString("resId") : "");

                // The button is redrawn on every bind for each state caseStatus knows, so a
                // recycled view does not keep another row's button.
                caseStatus(ResourcesListCustomView.progressbar,
                        ResourcesListCustomView.resources_DownloadImage,
                        ResourcesListCustomView.downLoadText, statusInt, position);

                // The listener captures this row's button views and position at bind time. The
                // state is read again from the Dao at click time rather than taken from this bind.
                ResourcesListCustomView.resources_DownloadImage
                        .setOnClickListener(new downLoadImageOnClick(
                                ResourcesListCustomView.progressbar,
                                ResourcesListCustomView.resources_DownloadImage,
                                ResourcesListCustomView.downLoadText, position));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Maps a stored state to the button's look: -1 shows download, 0 downloading with the progress
     * ring, 1 and 3 open, 2 continue with the ring, and 4 queued with the ring. Any other value
     * leaves the views as they were.
     */
    private void caseStatus(ResourcesRoundProgressBar progressbars,
            ImageView downloadimages, TextView downloadtexts, int statusInts,
            int positions) {

        TextView downloadtext = downloadtexts;
        ImageView downloadimage = downloadimages;
        ResourcesRoundProgressBar progressbar = progressbars;

        int statusInt = statusInts;

        try {

            switch (statusInt) {
            // 无状态
                case -1:
                    downloadimage.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_no_download);
                    downloadtext.setText("下载");
                    downloadtext.setTextColor(mContext.getResources().getColor(
                            R.color.download_no_download));
                    break;
                // 正在下载
                case 0:
                    isdownloadings = false;
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_downloading);
                    downloadtext.setText("下载中");
                    downloadtext.setTextColor(mContext.getResources().getColor(
                            R.color.download_downloaded_downloadeding));
                    break;
                // 下载完成
                case 1:
                // States 1 and 3 look the same here. The click handler tells them apart,
                // installing from the saved file for 1 and launching the installed app for 3.
                case 3:
                    downloadimage.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    downloadimage.setEnabled(true);
                    downloadtext.setText("打开");
                    downloadtext.setTextColor(mContext.getResources().getColor(
                            R.color.download_downloaded_downloadeding));
                    downloadimage.setImageResource(R.drawable.resources_openapp);
                    break;
                // 暂停下载
                case 2:
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_continue);
                    downloadtext.setText("继续");
                    downloadtext.setTextColor(mContext.getResources().getColor(
                            R.color.download_no_download));

                    break;
                case 4:
                    // 等待下载
                    progressbar.setVisibility(View.VISIBLE);
                    downloadimage.setVisibility(View.VISIBLE);
                    downloadimage.setEnabled(true);
                    downloadimage.setImageResource(R.drawable.resources_downloading);
                    downloadtext.setText("排队中");
                    downloadtext.setTextColor(mContext.getResources().getColor(
                            R.color.download_downloaded_downloadeding));

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据传递进来的保存下载数据进度的数据更新界面上的ListView的每个条目中的进度条的UI
     */
    public void UpdateProgressBar() {

        // The first call binds a MyDownLoadThread to the row views from the most recent click.
        // Later calls point it at the most recent click's views, then re-enable and rerun it,
        // but not once percentInt has reached 100.
        if (down == null) {
            down = new MyDownLoadThread(globalProgessbar, globalivs,
                    globalDownLoadTexts, globalobjs);
            // isRun calls updateView at once on this thread, and nothing here repeats it, so each
            // progress report needs its own UpdateProgressBar call.
            down.isRun();
        } else {
            down.progbar = globalProgessbar;
            down.iv = globalivs;
            down.downLoadText = globalDownLoadTexts;
            down.jsonobj = globalobjs;
            if (percentInt != 100) {
                down.ifStart(true);
                down.isRun();
            }
        }

    }

    /**
     * 查询当前时刻ListView的条目状态
     * 
     * @return
     */
    public Boolean queryListItemState() {
        // Returns true when at least one visible row with a download block shows the text "下载中".
        // An exception part-way through returns what was found up to that point.
        Boolean bool = false;

        try {
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            int headCount = mListView.getHeaderViewsCount() - 1; // 包含的headerview的个数,如果有，需要减去
            // The loop visits child indices 0 to last-first. With first=3 and last=7 it checks
            // five children, and a row counts only if it has a resources_List_Item_Download
            // layout.
            int size = last - first + 1;
            for (int i = 0; i < size; i++) {
                // Every visible child is cast to ViewGroup, so a child that is not one throws and
                // ends the scan.
                ViewGroup view = (ViewGroup) mListView.getChildAt(i);
                int i1 = first + i - headCount;
                LinearLayout isLin = (LinearLayout) view
                        .findViewById(R.id.resources_List_Item_Download);
                if (isLin != null) {
                    TextView isState = (TextView) view
                            .findViewById(R.id.resources_List_Item_Download_Text);
                    if ("下载中".equals(isState.getText().toString())) {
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
     * The channel screens hand a missing size, price or rate over as "", the box itself as JSON
     * null; both mean no value.
     */
    private static boolean noValue(JSONObject obj, String key) {
        // {"price": ""} and {"price": null} both count as no value, while {"price": "0"} does not.
        return obj.isNull(key) || "".equals(obj.optString(key));
    }

    /**
     * Shown when the points left after paying the price would go below zero.
     */
    private void dialog() {
        dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
    }

    /**
     * Asks the user to fix the network. Confirm opens the system settings, and cancel only closes
     * the dialog.
     */
    private void dialogWIFI() {
        // 实例化Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置参数
        builder.setMessage(R.string.dialog_hint);
        builder.setTitle("网络连接异常!");
        // 添加确认按钮
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Above API 14 the general settings screen opens; otherwise the wireless
                        // settings screen opens.
                        if (Build.VERSION.SDK_INT > 14) {
                            mContext.startActivity(new Intent(
                                    android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            mContext.startActivity(new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }

                    }
                });
        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        // TYPE_SYSTEM_ALERT lets the dialog show over other apps. It needs the system-alert-window
        // permission, so it is used only before API 23 when that permission is granted; otherwise
        // the dialog shows in the activity's window.
        if (Build.VERSION.SDK_INT < 23
                && mContext.checkCallingOrSelfPermission(
                        android.Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();
    }

    /**
     * 更新下载进度条
     * 
     */
    private MyDownLoadThread down;

    /**
     * Progress painter for the list. It does no threading of its own: each isRun call runs
     * updateView once on the caller's thread. progbar, iv, downLoadText and jsonobj are the
     * clicked row's views, reassigned by UpdateProgressBar, and isStart turns off after a run that
     * sees 100.
     */
    public class MyDownLoadThread {
        private int progressInt = 0;
        private ResourcesRoundProgressBar progbar;
        private TextView downLoadText;
        private ImageView iv;
        private JSONObject jsonobj = null;
        private boolean isStart = true;

        public MyDownLoadThread(ResourcesRoundProgressBar progessbar,
                ImageView ivs, TextView downLoadTexts, JSONObject objs) {
            progbar = progessbar;
            iv = ivs;
            downLoadText = downLoadTexts;
            jsonobj = objs;
            progressInt = 0;

        }

        /**
         * Paints percentInt on the visible row whose hidden type text is "2" and whose hidden id
         * equals itemId, and resets every other visible row's ring to 0, so one row at most shows
         * progress. Nothing happens while isStart is false.
         */
        public void updateView() {
            try {
                if (isStart) {
                    progressInt = percentInt;

                    int first = mListView.getFirstVisiblePosition();
                    int last = mListView.getLastVisiblePosition();
                    int headCount = mListView.getHeaderViewsCount() - 1; // 包含的headerview的个数,如果有，需要减去
                    int size = last - first + 1;
                    for (int i = 0; i < size; i++) {
                        ViewGroup view = (ViewGroup) mListView.getChildAt(i);
                        int i1 = first + i - headCount;
                        LinearLayout isLin = (LinearLayout) view
                                .findViewById(R.id.resources_List_Item_Download);
                        // Title rows share the layout, so they pass this check too, but their type
                        // text "1" fails the match and their ring is set to 0.
                        if (isLin != null) {

                            TextView dataItemType = (TextView) view
                                    .findViewById(R.id.resources_app_List_Item_customType_hidden);
                            TextView dataID = (TextView) view
                                    .findViewById(R.id.resources_app_List_Item_id_hidden);
                            ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view
                                    .findViewById(R.id.resources_List_Item_progressbar);

                            // While itemId is null, meaning no report has come in yet, every
                            // visible row goes to 0.
                            if (itemId != null
                                    && "2".equals(dataItemType.getText()
                                            .toString())
                                    && itemId.equals(dataID
                                            .getText().toString())) {

                                temporaryProgressbar.setProgress(progressInt);
                                isdownloadings = false;
                            } else {

                                temporaryProgressbar.setProgress(0);
                            }

                        }
                    }
                    // 进度到100时停止更新，并切换为打开状态
                    if (100 == progressInt) {
                        // Resets the counter so the next run starts from 0. caseStatus then gets
                        // state 1 for the views held in progbar, iv and downLoadText.
                        progressInt = 0;
                        isStart = false;
                        caseStatus(progbar, iv, downLoadText, 1, 0);
                        // Resources_AppFragment.isdownloading is set to true both when a download
                        // starts in this adapter and when one reaches 100 here.
                        Resources_AppFragment.isdownloading = true;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns updateView on or off. UpdateProgressBar passes true before each later run unless
         * percentInt is 100.
         */
        public void ifStart(Boolean isbool) {

            isStart = isbool;

        }

        /**
         * Wraps updateView, which also catches its own exceptions.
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
     * 下载操作接口
     * 
     */
    private class downLoadImageOnClick implements View.OnClickListener {

        /**
         * Views captured for the row this listener was made for. caseStatus redraws them, and on
         * start or resume they become the progress target.
         */
        private ResourcesRoundProgressBar progbar;
        private TextView downLoadText;
        private ImageView downLoadImage;
        private int position = 0;

        public downLoadImageOnClick(ResourcesRoundProgressBar progbars,
                ImageView downLoadImages, TextView downLoadTexts, int positions) {
            progbar = progbars;
            downLoadImage = downLoadImages;
            downLoadText = downLoadTexts;
            position = positions;
        }

        /**
         * Reads the row's stored state from the Dao and acts on it: -1 starts, 0 pauses, 2
         * resumes, 1 opens the saved package file and 3 launches the installed app. Any exception
         * is printed, and the click then does nothing further.
         */
        @Override
        public void onClick(View v) {

            try {

                JSONObject objs = (JSONObject) resources_AppsList.get(position);

                FileState fileState = null;
                // 判断当前的cid是否在数据库中存在,若存在，即已经点击下载状态变更；若不存在，需要插入一条数据
                if (dao.selectState(objs.getString("resId")) == -1) {

                    // Points check: available points are total minus consumed, and the download is
                    // refused when price plus available points drops below zero. With total 100,
                    // consumed 80 and price -30, the sum is -10 and the dialog shows; with price
                    // 10 it passes.
                    int priceInt = objs.optInt("price");

                    int totalPoints = AppData.getInfor
                            .returnTotTotalPoints()
                            - AppData.getInfor.returnTotalConsumePoints();
                    if ((priceInt + totalPoints) < 0) {
                        dialog(); // 积分不足显示

                    } else {
                        if (statusInt < 0) {
                            statusInt = 0;
                        }

                        // The FileState built here carries the row's id, icon URL, phrase, name,
                        // download URL, price, formatted size and rate. It goes to the Dao, either
                        // inserted or used to update the stored size, and is sent to
                        // DownloadService as the intent's extra.
                        String islong = FileHelper.setFileSize(objs
                                .optLong("size"));
                        fileState = new FileState(objs.getString("resId"),
                                objs.getString("resId"), Constant.HOST_PIC
                                        + objs.getString("imageUrl"),
                                objs.getString("phrase"), "", "",
                                0,
                                objs.getString("name"), "",
                                objs.getString("resUrl"),
                                objs.optInt("price"),
                                islong, -1, 4, objs.optInt("rate"), 0, 0, 0, 0, 0, 0);

                        if (dao.isHasFile(fileState.getCID())) {// 判断数据库中是否已有该条目的信息

                            dao.insertFileState(fileState);

                        } else {
                            dao.updateFileSize(fileState.getCID(),
                                    fileState.getFileSize());
                        }
                        // DownloadService receives the FileState with the flag "startDownload".
                        // The pause and resume branches send "pauseDownload" and "restartDownload"
                        // in the same way.
                        Intent intent = new Intent();
                        intent.setClass(mContext, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "startDownload");
                        mContext.startService(intent);
                        Resources_AppFragment.isdownloading = true;

                        // queryListItemState runs before this row is redrawn, so it sees only the
                        // other rows. If none shows "下载中", this row becomes downloading and its id
                        // goes into isOldDownLoadingID; otherwise it is shown as queued (state 4).
                        isdownloadings = !queryListItemState();

                        if (isdownloadings) {// 判断现在是否还有下载中的状态
                            isOldDownLoadingID = objs.getString("resId");
                            caseStatus(progbar, downLoadImage, downLoadText, 0,
                                    position);

                        } else {
                            caseStatus(progbar, downLoadImage, downLoadText, 4,
                                    position);

                        }
                        // isdownloadings holds the check's result only between the query and the
                        // redraw, and is cleared right after.
                        isdownloadings = false;

                        // These views and this object are handed to the progress helper by
                        // UpdateProgressBar, which creates it on the first call and points it at
                        // them on later calls.
                        globalProgessbar = progbar;
                        globalivs = downLoadImage;
                        globalDownLoadTexts = downLoadText;
                        globalobjs = objs;

                        UpdateProgressBar();
                        // 惰性加载
                        if (logaction == null) {
                            logaction = new logAction(mContext);
                        }

                        // Logs action "1" for this id and type in the background. logaction is
                        // created just above because AsyncOpenApp calls it directly.
                        JSONObject isObj = new JSONObject();
                        isObj.put("id", fileState.getCID());
                        isObj.put("type", fileState.getType());
                        isObj.put("action", "1");
                        new AsyncOpenApp().execute(isObj);

                    }

                } else if (dao.selectState(objs.getString("resId")) == 0) {
                    // 当此时传递进来的状态为0的时候，代表正处于下载中的状态点击下载按钮时候，需要进行暂停下载的操作
                    fileState = dao.getFileState(objs.getString("resId"));
                    Intent intent = new Intent();
                    intent.setClass(mContext, DownloadService.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "pauseDownload");
                    mContext.startService(intent);
                    // Pause sends the stored FileState, then refreshAdapterOfOneself redraws so
                    // each visible button is re-read from the Dao.
                    refreshAdapterOfOneself();

                } else if (dao.selectState(objs.getString("resId")) == 2) {
                    // 继续下载

                    fileState = dao.getFileState(objs.getString("resId"));
                    // Resume follows the start path without the points check or the logging. It
                    // picks the downloading or queued look, sends "restartDownload" and registers
                    // this adapter in Resources_AppFragment.nowResourcesAppListAdapter before
                    // handing its views to UpdateProgressBar.
                    isdownloadings = !queryListItemState();

                    if (isdownloadings) {// 判断现在是否还有下载中的状态
                        isOldDownLoadingID = objs.getString("resId");
                        caseStatus(progbar, downLoadImage, downLoadText, 0,
                                position);

                    } else {
                        caseStatus(progbar, downLoadImage, downLoadText, 4,
                                position);

                    }
                    isdownloadings = false;
                    Intent intent = new Intent();
                    intent.setClass(mContext, DownloadService.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "restartDownload");
                    mContext.startService(intent);
                    Resources_AppFragment.isdownloading = true;
                    Resources_AppFragment.nowResourcesAppListAdapter = ResourcesAppListAdapter.this;
                    globalProgessbar = progbar;
                    globalivs = downLoadImage;
                    globalDownLoadTexts = downLoadText;
                    globalobjs = objs;

                    UpdateProgressBar();

                } else if (dao.selectState(objs.getString("resId")) == 1) {
                    fileState = dao.getFileState(objs.getString("resId"));
                    // Only types 2 and 4 are handled here; any other type makes the click do
                    // nothing.
                    if (fileState.getType() == 2
                            || fileState.getType() == 4) {// APK类型的应用
                        // The file name is the stored name plus ".apk", the same path the archive
                        // is read from just below.
                        String FileName = fileState.getName() + ".apk";

                        // 判断数据库中是否已有包名
                        if (!dao.hasCID(fileState.getCID())) {
                            // 获取包名
                            PackageManager pm = mContext.getPackageManager();
                            // Reads the package name from the downloaded archive and stores it
                            // under the CID, once per CID, so that state 3 can later launch the
                            // app by package name. An archive the package manager cannot read
                            // stores nothing.
                            PackageInfo info = pm.getPackageArchiveInfo(
                                    AppConstant.NetworkConstant.savePath
                                            + fileState.getName() + ".apk",
                                    PackageManager.GET_ACTIVITIES);
                            if (info != null) {
                                ApplicationInfo appInfo = info.applicationInfo;
                                String packageNameStr = appInfo.packageName;

                                dao.insertPackageName(fileState.getCID(),
                                        packageNameStr);
                            }

                        }

                        String fileIsPath = AppConstant.NetworkConstant.savePath
                                + FileName;
                        File fileIs = new File(fileIsPath.trim());
                        // FileHelper.openFile gets the folder and the file name separately. A
                        // missing file only shows a toast.
                        if (fileIs.exists()) {
                            FileHelper
                                    .openFile(
                                            mContext,
                                            AppConstant.NetworkConstant.savePath,
                                            FileName, 4);
                        } else {
                            Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！",
                                    5).show();
                        }
                    }
                } else if (dao.selectState(objs.getString("resId")) == 3) {
                    /**
                     * 当apk下载安装结束后，就可以设置为打开状态
                     */

                    fileState = dao.getFileState(objs.getString("resId"));

                    String file_cid = fileState.getCID();

                    if (fileState != null) {
                        // The launch uses the package name saved earlier for this CID. Any
                        // exception while getting the intent or starting it shows "打开失败".
                        String packageNameStr = dao.selectPNByCID(fileState
                                .getCID());
                        try {
                            Intent intent = new Intent();
                            intent = mContext.getPackageManager()
                                    .getLaunchIntentForPackage(packageNameStr);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // 惰性加载
                        if (logaction == null) {
                            logaction = new logAction(mContext);
                        }

                        // Logs action "2" for the open, in the same way the start path logs "1".
                        JSONObject isObj = new JSONObject();
                        isObj.put("id", fileState.getCID());
                        isObj.put("type", fileState.getType());
                        isObj.put("action", "2");
                        new AsyncOpenApp().execute(isObj);

                        // Points for opening are granted once per file: the stored price is added
                        // to the total, and the file is marked as paid. For example, total 100 and
                        // price 20 give 120, and a second open adds nothing. Consumed points are
                        // not touched here.
                        if (!dao.fileHasGivePoint(file_cid)) {

                            int totalPoints = AppData.getInfor
                                    .returnTotTotalPoints();
                            int price = dao.getFileState(file_cid).getPrice();

                            totalPoints = totalPoints + price + 0;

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
     * Opens ResourcesAppMoreListFragment for a title row, passing the row's type, categoryIds,
     * orderBy and title. Each value is passed as "" when the key is missing or holds the text
     * "null", and the other extras are fixed.
     */
    private class moreClick implements android.view.View.OnClickListener {

        private JSONObject obj = null;
        private int position = -1;

        public moreClick(JSONObject objs, int positions) {
            obj = objs;
            position = positions;

        }

        /**
         * 查看更多
         */
        @Override
        public void onClick(View v) {
            try {
                if (obj != null) {
                    Intent intent = new Intent(mContext,
                            ResourcesAppMoreListFragment.class);
                    intent.putExtra(
                            "typebig",
                            obj.has("type") && !"null".equals(obj.getString("type")) ? obj.getString("type") : "");

                    intent.putExtra("typesamil",
                            obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds")) ? obj.getString("categoryIds") : "");
                    intent.putExtra("typeorderby",
                            obj.has("orderBy") && !"null".equals(obj.getString("orderBy")) ? obj.getString("orderBy") : "");
                    intent.putExtra("isVedioMore", true);
                    intent.putExtra("screenRefresh", "false");
                    intent.putExtra("titleStr",
                            obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "");
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a logging request off the main thread. The reply text goes into logActionStr and the
     * HTTP status becomes the result, and logaction must be set before execute.
     */
    private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {

            JSONObject obj = (JSONObject) params[0];

            // logActionStr is written here on a worker thread and read in onPostExecute, which
            // AsyncTask runs after doInBackground on the main thread.
            logActionStr = logaction.returnAction(obj);

            return logaction.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // On HTTP 200 the reply is parsed. An errorCode of JSON null counts as 10003, and
                // 10003 starts AsyncLoginOne to fetch a ticket; a reply with no errorCode key
                // throws in get, and the exception is printed.
                if (result == HttpURLConnection.HTTP_OK) {

                    JSONObject json = new JSONObject(logActionStr);

                    int errorCode = 10003;
                    if (!json.get("errorCode").equals(
                            JSONObject.NULL)) {
                        errorCode = Integer.parseInt(json.getString("errorCode"));
                    }
                    if (errorCode == 10003) {
                        // 获取票据
                        new AsyncLoginOne().execute(0);
                    }

                } else {
                    // A non-200 status shows the network dialog only when isConnectYulehui()
                    // reports no connection.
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
     * Fetches a ticket off the main thread, creating Login on first use, and keeps the reply text
     * in getLoginStr for onPostExecute.
     */
    private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {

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

            return login.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // On HTTP 200 with error code 0, the ticket is saved to preferences under
                // "ticket", and commit writes it synchronously on the main thread. Any other code
                // keeps the stored ticket.
                if (result == HttpURLConnection.HTTP_OK) {

                    if (resolveData == null) {
                        resolveData = new ResolveData();
                    }
                    // ResolveData is created once and reused for later replies.
                    int errorCode = resolveData.returnErrorCode(getLoginStr);
                    if (errorCode == 0) {
                        // 成功，返回ticket字符串。
                        String getTicketStr = resolveData
                                .returnTicket(getLoginStr);

                        AppData.sp().edit()
                                .putString("ticket", getTicketStr)
                                .commit();
                    }
                } else {
                    // As in AsyncOpenApp, the dialog appears only when isConnectYulehui() reports
                    // no connection.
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
