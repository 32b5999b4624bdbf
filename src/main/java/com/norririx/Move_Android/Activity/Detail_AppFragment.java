/*
 * Shows the details of one app fetched from "/cs/app", and lets the user download, pause, resume,
 * install or launch it and rate it. onCreate reads the "ID", "Phrase" and "downFlag" extras, binds
 * views in init, builds dHandler and then calls dataRequest. Replies arrive in dHandler, which
 * fills the page through httpRequestOk or records a rating through CommentFunc. What the download
 * button does, and how it looks, both depend on the state Dao stores for the app's id, and
 * DownloadService is driven by intents that carry a FileState and a "flag" string. An
 * UpdateReceiver is registered in onResume and removed in onPause, and it refreshes the progress
 * ring from "updateUI" broadcasts.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.Resources_AppFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_App_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.HorizontalScrollViewAdapter;
import com.norririx.Move_Android.View.MyHorizontalScrollView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:应用详情信息界面
 *
 */
public class Detail_AppFragment extends BaseUmengCountFragmentActivity {

    public static final String TAG = "Detail_AppFragment";

    /**
     * Set to this activity in onCreate and used for service intents, toasts and colours, so it is
     * null until onCreate runs.
     */
    private Context context;
    /** 唯一标识 CID 供后台比较差异性 */
    private String Phrase = "";
    /** 存储活动传来的ID */
    private String resourcesid;
    /** 获取登录Action的结果json */
    private String getLoginStr;
    /** 获取登录后的ticket */
    private String getTicketStr;
    private String getCommentStr;
    /** 获取应用详情的Json */
    private String getResources_AppStr = "";
    /** 应用详情对象实体 */
    private Detail_App_Model detail_App_Model;
    /** 应用详情解析器 */
    private ResolveData resolveData;
    /** 对话 提示框 */
    private DialogShow dialogShow;
    /** 网络帮助类 */
    private HttpHelp httpHelp = null;
    /** 当前设备高度|宽带 */
    private int height,width;
    /** 状态标识 */
    private int statusInt;
    /** 返回按钮 */
    private ImageView img_base_title_layout_back;
    /** 返回按钮 */
    private ImageView detail_Game_Back_Image;
    /** 标题 */
    private TextView tv_base_title_layout_title;
    private TextView tv_base_title_layout_back;
    /** 标题 */
    private TextView detail_Game_Tittle;
    /** 标题 */
    private String titleStr;
    /** 版本信息 */
    private TextView detail_Game_txt_version;
    /** 大小信息 */
    private TextView detail_Game_txt_size;
    /** 时间信息 */
    private TextView detail_Game_txt_time;
    /** 描述 */
    private TextView detail_Game_introduce_Text;
    /** 图片 */
    private ImageView detail_Game_Introduction_Image;
    /** 下载按钮 */
    private ImageView detail_Game_Introduction_Download;
    /** 返回标题按钮 */
    private LinearLayout ll_person_center_title_back;
    /** 截图指示点 */
    private LinearLayout detail_Game_Bl_Screen_PointLayout;
    /** menu下载按钮上功 能文字 */
    private TextView detail_Game_Introduction_Download_Text;
    /** 标题 */
    private TextView detail_Game_Introduction_Tittle;
    /** 说明文字 */
    private TextView detail_Game_Introduction_Text;
    /** 下载安装标识 */
    private boolean downFlag = false;
	private LinearLayout BannerRelativeLayout;
	/**
	 * Built in init at full screen width with a height of width*320/720 using int arithmetic, so a
	 * 1080 px wide screen gives 480 px.
	 */
	private LinearLayout.LayoutParams viewgroupLayout;
	
    /** 用户点击事件 */
    private View.OnClickListener onClick = new View.OnClickListener() {
        // One listener serves the back image, the download button, the review button and the retry
        // view that LayoutLoading shows on failure.
        @Override
        public void onClick(View v) {
            // The retry case is reachable because dHandler passes this same listener to
            // lLoading.loadingFailure.
            switch (v.getId()) {
                case R.id.img_base_title_layout_back:
                    finish();
                    break;
                case R.id.detail_Game_Introduction_DownLoad:
                    try {
                        // Dao's state for the app id picks the action, and changeBtnImage names
                        // the codes: -1 not downloaded, 0 downloading, 1 downloaded, 2 paused, 3
                        // installed, 4 queued. selectState is queried again for each else-if, so a
                        // state change between calls can move the click to a later branch.
                        if (dao.selectState(detail_App_Model.id) == -1) {
                            int priceInt = detail_App_Model.price;
                            // Balance is total points minus consumed points. A download is refused
                            // only when balance plus price is below zero: with a balance of 10, a
                            // price of -20 gives -10 and shows dialogPrice, while any price of 0
                            // or more passes whenever the balance is not negative.
                            int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
                            if(totalPoints + priceInt < 0){
                            	dialogPrice();
                            	break;
                            }else{
                            	// The new record carries the Phrase extra, the model's URLs, name,
                            	// price, formatted size and the rate truncated to int, and it is
                            	// the object handed to DownloadService.
                            	FileState fileState = new FileState(detail_App_Model.id,
                            			
                            			detail_App_Model.id, detail_App_Model.imageUrl,Phrase, "", "", 0, detail_App_Model.name, "", detail_App_Model.resUrl,
                            			detail_App_Model.price,FileHelper.setFileSize(detail_App_Model.size), -1, 4, (int) detail_App_Model.rate, 0, 0, 0, 0, 0, 0);
                            	// When isHasFile reports true a new row is inserted, otherwise
                            	// only the stored size text for that CID is rewritten.
                            	if (dao.isHasFile(fileState.getCID())) {
                            		dao.insertFileState(fileState);
                            	} else {
                            		dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_App_Model.size));
                            	}
                            	// DownloadService receives the FileState as an extra, and the
                            	// "startDownload" flag tells it which operation to run.
                            	Intent intent = new Intent();
                            	intent.setClass(context, DownloadService.class);
                            	intent.putExtra("fileState", fileState);
                            	intent.putExtra("flag", "startDownload");
                            	context.startService(intent);
                            	// This static flag is set on start and restart but is not touched
                            	// when pausing.
                            	Resources_AppFragment.isdownloading = true;
                            	// 事件上报之应用下载
                            	JSONObject isObj = new JSONObject();
                            	isObj.put("id",  fileState.getCID());
                            	isObj.put("type", fileState.getType());
                            	isObj.put("action", "1");
                            	// Action "1" reports a download start. Code 90002 has no case in
                            	// dHandler's switch, so a message with that code is only logged
                            	// there.
                            	getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");
                            }
                        } else if (dao.selectState(detail_App_Model.id) == 0) {
                            // Downloading (state 0): the stored FileState goes back to the service
                            // with "pauseDownload".
                            FileState fileState = dao.getFileState(detail_App_Model.id);
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "pauseDownload");
                            context.startService(intent);
                        } else if (dao.selectState(detail_App_Model.id) == 2) {
                            // Paused (state 2): the stored FileState is resumed with
                            // "restartDownload", and the static downloading flag is set again.
                            FileState fileState = dao.getFileState(detail_App_Model.id);
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "restartDownload");
                            context.startService(intent);
                            Resources_AppFragment.isdownloading = true;
                        } else if (dao.selectState(detail_App_Model.id) == 1) {
                            // Downloaded (state 1): only records of type 2 or 4 are opened as
                            // APKs, and other types do nothing here apart from the button refresh.
                            FileState fileState = dao.getFileState(detail_App_Model.id);
                            if (fileState.getType() == 2
                                    || fileState.getType() == 4) {
                                // The APK is expected at savePath plus the record name plus
                                // ".apk", so the name must not change between download and
                                // install.
                                String FileName = fileState.getName() + ".apk";
                                // The package name is read from the APK archive only once per CID
                                // and stored, so the installed branch below can later look it up
                                // with selectPNByCID. If the archive cannot be parsed, info is
                                // null and nothing is stored.
                                if (!dao.hasCID(fileState.getCID())) {
                                    PackageManager pm = getPackageManager();
                                    PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath
                                            + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
                                    if (info != null) {
                                        ApplicationInfo appInfo = info.applicationInfo;
                                        String packageNameStr = appInfo.packageName;
                                        dao.insertPackageName(fileState.getCID(), packageNameStr);
                                    }
                                }
                                // FileHelper.openFile is given the same directory and file name
                                // read above.
                                FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, FileName, 2);
                            }
                        } else if (dao.selectState(detail_App_Model.id) == 3) {
                            // Installed (state 3): the app is launched through the package name
                            // recorded when it was installed from the state-1 branch.
                            FileState fileState = dao.getFileState(detail_App_Model.id);
                            try {
                                String packageNameStr = dao.selectPNByCID(fileState.getCID());
                                try {
                                    Intent intent;
                                    intent = new Intent();
                                    // Any exception while building or starting the launch intent,
                                    // for example when no launch intent exists for that package,
                                    // is caught and shows "打开失败".
                                    intent = getPackageManager().getLaunchIntentForPackage(packageNameStr);
                                    Detail_AppFragment.this.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(Detail_AppFragment.this, "打开失败", Toast.LENGTH_SHORT).show();
                                }
                                // 事件上报之应用启动
                                if (logaction == null) {
                                    // logaction is created lazily here, but the report itself goes
                                    // through getAllDataAndShowUI and not through this object.
                                    logaction = new logAction(Detail_AppFragment.this);
                                }
                                // The shared isObj field is reused, and action "2" reports a
                                // launch with the same 90002 code as the download report.
                                isObj=new JSONObject();
                                 isObj.put("id",  fileState.getCID());
                                 isObj.put("type", fileState.getType());
                                 isObj.put("action", "2");
                                 getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");
                                // 给首次启动应用赠送积分
                                String file_cid = fileState.getCID();
                                // Points are granted once per CID. The total is raised by the
                                // stored price and the row is flagged, so a total of 100 and a
                                // price of 20 becomes 120, and later launches skip this block.
                                if (!dao.fileHasGivePoint(file_cid)) {
                                    int totalPoints = AppData.getInfor.returnTotTotalPoints();
                                    int price = dao.getFileState(file_cid).getPrice();
                                    totalPoints += price;
                                    // 保存赠送的积分数
                                    AppData.getInfor.setTotTotalPoints(totalPoints);
                                    // 赠送的积分数更新到数据库
                                    dao.updateIsGivePoint(1, file_cid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after every state branch so the icon and label match whatever state
                        // Dao now holds. It is skipped when dialogPrice breaks out early.
                        changeBtnImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.detail_Game_Introduction_Button_review:
                	// The rating is truncated into the commentInt field, so 3.5 stars stores 3.
                	// CommentFunc reads this field when the 90003 reply arrives, so it must be set
                	// before the request is sent.
                	float barNum = reviewRBar.getRating();
                    commentInt = (int) barNum;
                    try {
                        // Zero only shows a toast. Ratings from 3 up to below 6 send action "3",
                        // and ratings above 0 and below 3 send action "4". Both send score "0" and
                        // type 4.
                        if (barNum == 0) {
                            Toast.makeText(Detail_AppFragment.this, "请选择星星后，再提交评分！", 5).show();
                        }else if(barNum >= 3.0F && barNum < 6.0F){
                        jsonReview = new JSONObject();
                        jsonReview.put("id", detail_App_Model.id);
                        jsonReview.put("type", 4);
                        jsonReview.put("score", "0");
                        jsonReview.put("action", "3");
                        getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");
                        }else if (barNum > 0 && barNum < 3.0F) {
                            // The first JSONObject is replaced right away, and only the second one
                            // is filled and sent.
                            jsonReview = new JSONObject();
                            
                            jsonReview = new JSONObject();
                            jsonReview.put("id", detail_App_Model.id);
                            jsonReview.put("type", 4);
                            jsonReview.put("score", "0");
                            jsonReview.put("action", "4");
                            getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.loading_data_loading_afresh_lin:
                	// Sends the detail request again with the same resourcesid, and the loading
                	// view is shown anew.
                	dataRequest();
                	break;
            }
        }
    };
    /** 评论所获分值 */
    private int commentInt = 0;
    /** 描述 */
    private TextView detail_Game_Introduction_RatingBar_text = null;
    /** 积分 */
    private TextView RatingBar_price = null;
    /** 开发者下 */
    private TextView detail_Game_txt_developers = null;
    /** 类型 */
    private TextView detail_Game_txt_type = null;
    /** 大小标志 */
    private TextView detail_Game_txt_lable_size_valeu = null;
    /** 行为上报 */
    private logAction logaction = null;
    /**
     * Created in onCreate and separate from the lazily built logaction field.
     */
    private logAction logaAction;
    /** Handler进行数据解析通知UI */
    private Handler dHandler = null;
    /** 异步请求处理类 */
    private AsyncTaskHttpRequest AsyncRequest = null;
    /** 行为上报参数 */
    private JSONObject isObj = null;
    /** login登录Action判断 */
    private boolean actionLoginBool = true;
    /** 当请求失败或请求过时显示 详情“>>请单击重试<<” */
    private TextView ivFailed;
    /** 当请求失败或请求过时显示 详情 “点击重试”动画 */
    private ImageView imageViewFailed = null;
    /** 详情BitmapFactory.Options */
    private BitmapFactory.Options options = null;
    /** 布局 */
    private ScrollView lin_scroll;
    /** 数据加载失败住布局 */
    private LinearLayout lin_failed;
    /** 评论 */
    private RatingBar reviewRBar;
    /** 评论 */
    private Button reviewBtn;
    /** 详情页评论 */
    private JSONObject jsonReview;
    private Login login;
    private ProgressBar loading_data_loading_pro;
    private TextView Introduction_downloads;
    private TextView detail_Game_Introduction_Price;
    private RatingBar detail_Game_Introduction_RatingBar;
    private FinalBitmap finalBitmapGame;
    private ResourcesRoundProgressBar detail_Game_Introduction_progressbar;
    /**
     * A new receiver is made on each onResume, and onPause unregisters that same instance, so the
     * two calls must stay paired.
     */
    private UpdateReceiver myReceiver;
    /**
     * Opened in onCreate and closed through closeDb in onPause. Its state codes drive both the
     * click actions and changeBtnImage.
     */
    private Dao dao;
    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;
	private TextView[] pointViews;
	private LayoutLoading lLoading;
	
    /**
     * The order matters here: the screen size must be known before init sizes views, and both
     * dHandler and lLoading must exist before dataRequest uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_game_layout);
        // The raw display width and height feed every resolution conversion in init and
        // httpRequestOk.
        Display d = getWindowManager().getDefaultDisplay();
        height = d.getHeight();
        width = d.getWidth();
        loading_data_loading_pro = (ProgressBar) findViewById(R.id.loading_data_loading_pro);
        new SetLayoutMargin().setSize(loading_data_loading_pro, 40, 40);
        // "ID" selects the app to load, "Phrase" is copied into every FileState this screen
        // builds, and "downFlag" makes httpRequestOk start the download by itself.
        Phrase = getIntent().getStringExtra("Phrase");
        resourcesid = getIntent().getStringExtra("ID");
        downFlag = getIntent().getBooleanExtra("downFlag", false);
        LogFactory.createLog("leba").e("Phrase: " + Phrase + "--" + "resourcesid: " + resourcesid + "--" + "downFlag: " + downFlag);
        context = this;
        // An empty model stands in until httpRequestOk replaces it with the parsed reply, so
        // clicks before then use the empty model's id.
        detail_App_Model = new Detail_App_Model();
        resolveData = new ResolveData();
        dialogShow = new DialogShow(this);
        dialogShow = new DialogShow(this);
        httpHelp = new HttpHelp(context);
        logaAction = new logAction(this);
        dao = new Dao(this);
        init();
        // Every reply brings its JSON under the "jsonStr" key. msg.what picks the reaction, and
        // codes without a case are only logged.
        dHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                /** 获取result JSON解析传参 */
                String resultStr = msg.getData().getString("jsonStr");
                LogFactory.createLog("leba").e("result---:" + resultStr + "------------msg.what---:" + msg.what);
                switch (msg.what) {
                    // 90001 is the code dataRequest passes for the detail request. The loading
                    // view is dismissed before the page is filled.
                    case 90001:
                    	lLoading.loadingSuccess();
                        httpRequestOk(resultStr);
                        // 页面显示
                        break;
                    // 90004, 90006 and 10003 all switch the loading view to its failure state with
                    // the retry listener attached.
                    case 90004:
                        lLoading.loadingFailure(onClick);
                        break;
                    case 90006:
                        lLoading.loadingFailure(onClick);
                        break;
                    // 90003 is the code the review click passes, so success stores commentInt and
                    // locks the rating bar.
                    case 90003:
                        CommentFunc();
                        break;
                    case 90005:
                        // Comment failure only shows a toast, and the rating bar stays enabled so
                        // the user can try again.
                        Toast.makeText(context, getResources().getString(R.string.comment_failed),
                                0).show();
                        break;
                    case 10003:
                    	lLoading.loadingFailure(onClick);
                        break;
                    default:
                        break;
                }

            }
        };
        
        lin_scroll = (ScrollView) findViewById(R.id.detail_app_scroll);
        // The loading overlay wraps the scroll view and must be built before dataRequest calls
        // loadingShow.
        lLoading = new LayoutLoading(lin_scroll);
        lLoading.ininLayout(Detail_AppFragment.this);
        /** 应用详情业务数据请求 */
        dataRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * <p>
     * 描述：应用详情业务数据请求
     * </p>
     */
    private void dataRequest() {
		// A null or empty id sends nothing and never shows the loading view, so the page stays
		// unfilled.
		if (resourcesid != null && !"".equals(resourcesid)) {
			lLoading.loadingShow();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogFactory.createLog("leba").e("resourcesid---:" + resourcesid);
			// Function type 4 and reply code 90001 route the reply to httpRequestOk through
			// dHandler.
			getAllDataAndShowUI(jsonObj, 4,
					90001, "/cs/app");
		}
	}
    
    /**
     * 
     * <p>描述：综合数据请求</p>
     * @param jsonObj 业务参数
     * @param FuncInteger 业务类型
     * @param handleMessageWhat
     * @param urlPath
     *
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
        // The parameters are packed by GsonUtil into a single JSON string together with dHandler.
        // The request object is not kept, so it cannot be cancelled from here.
        new AsyncTaskHttpRequest(this, dHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
        			 jsonObj,FuncInteger, handleMessageWhat, urlPath )));
    }


    /**
     * @描述：应用详情页面响应
     *
     */
    private void httpRequestOk(String dataStr) {

        try {
            // A null model skips all UI work, and any exception while filling views is printed and
            // leaves the page partly filled.
            detail_App_Model = resolveData.returnApp(dataStr);
            if (detail_App_Model != null) {
            	
            	finalBitmapGame.display(detail_Game_Introduction_Image, detail_App_Model.imageUrl);
                finalBitmapGame.display(detail_Game_Introduction_Image, detail_App_Model.imageUrl);
                int getImageFlrameLayoutW = detail_Game_Introduction_Image.getLayoutParams().width;
                int getImageFlrameLayoutH = detail_Game_Introduction_Image.getLayoutParams().height;
                
                // The icon is converted to a screen-scaled 140x140 size, and conversion[0], scaled
                // from 20, is used for the icon margins and the title's top margin.
                int[] conversionWH = UIHelper.resolutionRatioConversion(Detail_AppFragment.this, width, height, 140, 140);
                int [] conversion = UIHelper.resolutionRatioConversionFont(width, height, 20, 0);
                
                
                LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0] , conversionWH[1]);
                rlDetail_Game.setMargins(conversion[0], conversion[0], conversion[0], conversion[0]);
                detail_Game_Introduction_Image.setLayoutParams(rlDetail_Game);
                
                LinearLayout.LayoutParams rlDetail_Tittle = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // 屏幕适配
                rlDetail_Tittle.setMargins(0, conversion[0], 0, 0);
                detail_Game_Introduction_Tittle.setLayoutParams(rlDetail_Tittle);
                
                
                detail_Game_Introduction_Tittle.setText(detail_App_Model.name);
                // The stored rate uses twice the star range, so a rate of 8 shows 4 stars. The bar
                // is read-only, and the raw rate is shown as "分" text.
                detail_Game_Introduction_RatingBar.setRating(detail_App_Model.rate / 2);
                detail_Game_Introduction_RatingBar.setEnabled(false);
                RatingBar_price.setText(detail_App_Model.rate + "分");
                detail_Game_txt_developers.setText(detail_App_Model.developers);
                detail_Game_txt_type.setText(detail_App_Model.categoryName);
                detail_Game_txt_lable_size_valeu.setText(FileHelper.setFileSize(detail_App_Model.size));
                detail_Game_Introduction_Text.setText("　　　" + detail_App_Model.description);
                detail_Game_txt_size.setText("大小：" + FileHelper.setFileSize(detail_App_Model.size));
                String isDownloadStr = detail_App_Model.downloads + "";

                // Counts above one hundred million are shown in 亿 and counts above ten thousand in
                // 万, each floored. For example, 35000 downloads shows "3万", and 9000 shows the
                // plain number.
                if (detail_App_Model.downloads > 100000000) {
                    float floats = detail_App_Model.downloads / 100000000;
                    isDownloadStr = (int) Math.floor(floats) + "亿 ";
                } else if (detail_App_Model.downloads > 10000) {
                    float floats = detail_App_Model.downloads / 10000;
                    isDownloadStr = (int) Math.floor(floats) + "万 ";
                }
                Introduction_downloads.setText(" / " + isDownloadStr + "次下载");

                // A price of zero keeps the "积分：0分" form, and any other price becomes "N积分！".
                // Either form is appended to the trial-reward sentence.
                String priceStr = "积分：" + detail_App_Model.price + "分";
                if (detail_App_Model.price > 0) {
                    priceStr = detail_App_Model.price + "积分！";
                } else if (detail_App_Model.price < 0) {
                    priceStr =  detail_App_Model.price + "积分！";
                }
                detail_Game_Introduction_Price.setText("试用30秒，立送" + priceStr);
                detail_Game_txt_version.setText(detail_App_Model.version);
                detail_Game_txt_time.setText(detail_App_Model.date);
                
                // A new adapter over the model's screenshot list is built on each successful reply
                // and handed to the gallery by initDatas after the listeners are set.
                mAdapter = new HorizontalScrollViewAdapter(Detail_AppFragment.this, detail_App_Model.screenshot);
                mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
				{
					@Override
					public void onCurrentImgChanged(int position, View viewIndicator)
					{
					}
				}); 
				// Tapping a screenshot opens ShowDetailPic with the whole list and the tapped
				// position.
				mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
				{
					
					@Override
					public void onClick(View view, int position)
					{
						Intent intent2 = new Intent(getApplicationContext(), ShowDetailPic.class);
						intent2.putStringArrayListExtra("imagsList", detail_App_Model.screenshot);
						intent2.putExtra("sel_posi", position);
						startActivity(intent2);
					}
				});
				mHorizontalScrollView.initDatas(mAdapter);
				/** 推荐页面点击下载时执行 */
                if (downFlag) {
                    // The downFlag path runs only after the model is parsed, because the FileState
                    // needs its id, URLs and size. It handles only states -1 and 2, and the other
                    // states just get a button refresh.
                    if (dao.selectState(detail_App_Model.id) == -1) {
                        FileState fileState = new FileState(detail_App_Model.id, detail_App_Model.id,detail_App_Model.imageUrl, Phrase, "", "", 0, detail_App_Model.name, "", detail_App_Model.resUrl, detail_App_Model.price,
                                FileHelper.setFileSize(detail_App_Model.size), -1, 4, (int) detail_App_Model.rate, 0, 0, 0, 0, 0, 0);
                        if (dao.isHasFile(fileState.getCID())) {
                            dao.insertFileState(fileState);
                        } else {
                            dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_App_Model.size));
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "startDownload");
                        context.startService(intent);
                        Resources_AppFragment.isdownloading = true;
                        // If NewgetFileState(0, 0, 0) returns an empty list, the button shows
                        // "下载中" and stays enabled. Otherwise it shows "排队中" and is disabled. The
                        // changeBtnImage call below then redraws it from Dao's state.
                        if (dao.NewgetFileState(0, 0, 0).size() == 0) {
                        	detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
                        	detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        	detail_Game_Introduction_Download.setEnabled(true);
                        	detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
                        	detail_Game_Introduction_Download_Text.setText("下载中");

                        } else {
                        	detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        	detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
                        	detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
                        	detail_Game_Introduction_Download_Text.setText("排队中");
                        	detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_downloaded_downloadeding));
                        	detail_Game_Introduction_Download.setEnabled(false);
                        }

                    } else if (dao.selectState(detail_App_Model.id) == 2) {
                        // A paused download is resumed the same way as the "继续" click does.
                        FileState fileState = dao.getFileState(detail_App_Model.id);
                        Intent intent = new Intent();
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "restartDownload");
                        context.startService(intent);
                        Resources_AppFragment.isdownloading = true;

                    }
                    changeBtnImage();
                }
 

                // When isHasFile is false and a comment above 0 is stored, the earlier rating is
                // shown and locked. When no comment is stored, rating stays open.
                if (!dao.isHasFile(detail_App_Model.id)) {
                    if (dao.hasComment(detail_App_Model.id)) {
                        // This local variable hides the commentInt field, so loading a stored
                        // rating does not change the value the next review click will send.
                        int commentInt = dao.selectComment(detail_App_Model.id);
                        if (commentInt > 0) {
                        	reviewRBar.setRating((float) commentInt);
                        	reviewBtn.setVisibility(View.GONE);
                        	reviewRBar.setEnabled(false);
                        }
                    } else {
                    	reviewRBar.setEnabled(true);
                    	reviewBtn.setVisibility(View.VISIBLE);
                    }
                }

                changeBtnImage();


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @描述：initUI-->初始化界面组件
     *
     */
    private void init() {
        // The image loader is created only once. The same placeholder is used while loading and
        // when loading fails.
        if (finalBitmapGame == null) {
            finalBitmapGame = FinalBitmap.create(this);
            // 设置图片在下载期间显示的图片
            finalBitmapGame.configLoadingImage(R.drawable.game_image);
            // 设置图片加载失败时显示的图片
            finalBitmapGame.configLoadfailImage(R.drawable.game_image);
        }
        detail_Game_Tittle = (TextView) findViewById(R.id.tv_base_title_layout_title);
        detail_Game_Tittle.setText("应用");
        detail_Game_Introduction_RatingBar_text = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_text);
        reviewRBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar_review);
        reviewRBar.setOnRatingBarChangeListener(onRatingBarChangerLin);
        reviewBtn = (Button) findViewById(R.id.detail_Game_Introduction_Button_review);
        // 详情右边正方形大小
        detail_Game_Introduction_Image = (ImageView) findViewById(R.id.detail_Game_Introduction_Image);
        detail_Game_Introduction_Download = (ImageView) findViewById(R.id.detail_Game_Introduction_DownLoad);

        // The download icon and the progress ring share one screen-scaled 78x78 size, so the ring
        // sits exactly over the icon in their FrameLayout.
        int[] conversionllDownLoadImge = UIHelper.resolutionRatioConversionFont(width, height, 78, 78);
        FrameLayout.LayoutParams llDownLoadImge = new FrameLayout.LayoutParams(conversionllDownLoadImge[0] , conversionllDownLoadImge[1]);
        detail_Game_Introduction_Download.setLayoutParams(llDownLoadImge);
        detail_Game_Introduction_progressbar = (ResourcesRoundProgressBar) findViewById(R.id.detail_Game_Introduction_progressbar);
        
        FrameLayout.LayoutParams llProgressBar = new FrameLayout.LayoutParams(conversionllDownLoadImge[0] , conversionllDownLoadImge[1]);
        detail_Game_Introduction_progressbar.setLayoutParams(llProgressBar);
        
        detail_Game_Back_Image = (ImageView) findViewById(R.id.img_base_title_layout_back);
        detail_Game_Introduction_Download_Text = (TextView) findViewById(R.id.detail_Game_Introduction_DownLoad_Text);
        detail_Game_Introduction_Tittle = (TextView) findViewById(R.id.detail_Game_Introduction_Tittle);
        detail_Game_Introduction_Text = (TextView) findViewById(R.id.detail_Game_Text);
        detail_Game_introduce_Text = (TextView) findViewById(R.id.detail_Game_introduce_Text);
        detail_Game_introduce_Text.setText("功能");
        RatingBar_price = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_price);
        detail_Game_txt_version = (TextView) findViewById(R.id.detail_Game_txt_version);
        detail_Game_txt_size = (TextView) findViewById(R.id.detail_Game_txt_size);
        detail_Game_txt_time = (TextView) findViewById(R.id.detail_Game_txt_time);
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        // The screenshot gallery takes half the raw display height with 5-unit side margins.
        LinearLayout.LayoutParams llGallery = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        mHorizontalScrollView.setLayoutParams(llGallery);
        new SetLayoutMargin().setLinearLayoutMargin(mHorizontalScrollView, 5, 0, 5, 0);
        
        Introduction_downloads = (TextView) findViewById(R.id.detail_Game_Introduction_downloads);
        detail_Game_Introduction_Price = (TextView) findViewById(R.id.detail_Game_Introduction_Price);
        detail_Game_Introduction_RatingBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar);
        detail_Game_Bl_Screen_PointLayout = (LinearLayout) findViewById(R.id.detail_Game_Screen_Point);
        BannerRelativeLayout = (LinearLayout) findViewById(R.id.BannerRelativeLayout);
		viewgroupLayout = new LinearLayout.LayoutParams(width,width * 320/720); // 整个布局的大小
        detail_Game_txt_developers = (TextView) findViewById(R.id.detail_Game_txt_developers);
        detail_Game_txt_type = (TextView) findViewById(R.id.detail_Game_txt_type);
        detail_Game_txt_lable_size_valeu = (TextView) findViewById(R.id.detail_Game_txt_lable_size_valeu);
       
        // 绑定点击事件
        detail_Game_Introduction_Download.setOnClickListener(onClick);
        // Only the download, back and review views get the listener here, and the retry view
        // reaches it through lLoading.loadingFailure.
        detail_Game_Back_Image.setOnClickListener(onClick);
        reviewBtn.setOnClickListener(onClick);
    }

    /**
     * 
     * <p>描述：图标变化</p>
     *
     */
    public void changeBtnImage() {
        // Reads the state fresh from Dao on every call and stores it in statusInt. Unknown codes
        // leave the button as it is.
        statusInt = dao.selectState(detail_App_Model.id);
        switch (statusInt) {
            case -1:
                // 未下载状态
            	detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
            	detail_Game_Introduction_progressbar.setVisibility(View.GONE);
            	detail_Game_Introduction_Download.setEnabled(true);
            	detail_Game_Introduction_Download.setImageResource(R.drawable.resources_no_download);
            	detail_Game_Introduction_Download_Text.setText("下载");
            	detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_no_download));
                break;
            case 0:
                // 下载状态
            	detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
            	detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
            	detail_Game_Introduction_Download.setEnabled(true);
            	detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
            	detail_Game_Introduction_Download_Text.setText("下载中");
                break;
            case 1:
            // States 1 and 3 look the same, and the click handler tells them apart: 1 installs the
            // APK and 3 launches the app.
            case 3:
                // 已下载或安装完毕状态
            	detail_Game_Introduction_Download.setEnabled(true);
                detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                detail_Game_Introduction_progressbar.setVisibility(View.GONE);
                detail_Game_Introduction_Download_Text.setText("打开");
                detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_downloaded_downloadeding));
                detail_Game_Introduction_Download.setImageResource(R.drawable.resources_openapp);
              
                break;
            case 2:
                // 暂停状态
            	detail_Game_Introduction_Download.setEnabled(true);
            	detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
            	detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
               
                detail_Game_Introduction_Download.setImageResource(R.drawable.resources_continue);
                detail_Game_Introduction_Download_Text.setText("继续");
                detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_no_download));
                break;
            // Queued looks like downloading except for the "排队中" text and colour.
            case 4:
                // 等待下载状态
            	 detail_Game_Introduction_Download.setEnabled(true);
            	 detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
            	 detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
            	 detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
            	 detail_Game_Introduction_Download_Text.setText("排队中");
            	 detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_downloaded_downloadeding));
            	break;
            default:
                break;
        }
    }

    /**
     * 评论回调
     */
    private void CommentFunc() {
        // When isHasFile is false, the comment is updated in place. Otherwise a fresh FileState
        // with state -1 and commentInt in its comment slot is inserted, so a rating can create a
        // record for an app never downloaded. Each log line reads the row back twice.
        Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();
        if (!dao.isHasFile(detail_App_Model.id)) {
            // 更新
            dao.updataComment(detail_App_Model.id, commentInt);
            LogFactory.createLog("leba").e(
                    "更新的comment=" + dao.getFileState(detail_App_Model.id).getComment() + "CID="
                            + dao.getFileState(detail_App_Model.id).getCID());
        } else {
            // 插入
            FileState fileState = new FileState(detail_App_Model.id, detail_App_Model.id, detail_App_Model.imageUrl,
                    Phrase, "", "", 0, detail_App_Model.name,
                    "", detail_App_Model.resUrl, detail_App_Model.price, FileHelper.setFileSize(detail_App_Model.size),
                    -1, 4, (int) detail_App_Model.rate, 0, 0, 0, 0, commentInt, 0);
            dao.insertFileState(fileState);
            LogFactory.createLog("leba").e(
                    "插入的comment=" + dao.getFileState(detail_App_Model.id).getComment() + "CID="
                            + dao.getFileState(detail_App_Model.id).getCID());
        }
        // Shows the submitted rating, hides the submit button and disables the bar so it cannot be
        // rated twice on this screen.
        reviewRBar.setRating((float) commentInt);
        reviewBtn.setVisibility(View.GONE);
        reviewRBar.setIsIndicator(false);
        reviewRBar.setEnabled(false);
    }

    /**
     * 
     * <p>描述：onResume广播注册</p>
     *
     */
    @Override
    public void onResume() {
        // Listens for "updateUI" progress broadcasts and the banner scroll action. Registration
        // comes before super.onResume.
        myReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
        filter.addAction("updateUI");
        registerReceiver(myReceiver, filter);
        super.onResume();
    }

    /**
     * 
     * <p>描述：注销下载进度广播</p>
     *
     */
    @Override
    public void onPause() {
        // Unregisters the receiver added in onResume and closes the Dao database.
        unregisterReceiver(myReceiver);
        dao.closeDb();
        super.onPause();
    }

    /** 网络提示框 */
    private void dialog() {
        // Builds a WiFi-exception dialog from string resources.
        dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception),
                getResources().getString(R.string.dialog_hint));
    }
    
    /**
     * @描述:提示
     *
     */
    private void dialogPrice() {
        // Shown when the points check in the download click fails, and the download is not
        // started.
        dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!","请下载正(+)积分的应用赚取积分");
    }

    /**
     * @Description 确认关闭处理
     */
    class ClosedTrueClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Marks the current model as closed.
            detail_App_Model.setClosed(true);
        }
    }

    /**
     * @Description 不关闭处理
     */
    class ClosedFalseClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Marks the current model as not closed.
            detail_App_Model.setClosed(false);
        }
    }

    /**
     * @ClassName UpdateReceiver
     * @Description 下载状态刷新
     * 
     */
    class UpdateReceiver extends BroadcastReceiver {

        /**
         * Only "updateUI" is acted on, and the scroll action is ignored. Progress is shown only
         * for broadcasts whose "cid" matches the loaded app, and the button is redrawn from Dao's
         * state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without a "cid" extra makes the equals call throw, and the catch
                // below only prints the exception.
                if(intent.getAction().equals("updateUI")) {
                    String cid = intent.getStringExtra("cid");
                    int state = intent.getIntExtra("state", -1);
                    int percent = intent.getIntExtra("percent", 0);
                    if (cid.equals(detail_App_Model.id)) {
                        detail_Game_Introduction_progressbar.setProgress(percent);
                        changeBtnImage();
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
           
            
        }
    }

    /**
     * 评分变化时更新评分描述
     */
    private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The rating is truncated before the switch, so 2.5 reads as 2 and shows "不喜欢". Values
            // outside 0 to 5 leave the label unchanged.
            switch ((int) rating) {
                case 0:
                    detail_Game_Introduction_RatingBar_text.setText(R.string.please_comment);
                    break;
                case 1:
                    detail_Game_Introduction_RatingBar_text.setText("不喜欢");
                    break;
                case 2:
                    detail_Game_Introduction_RatingBar_text.setText("不喜欢");
                    break;
                case 3:
                    detail_Game_Introduction_RatingBar_text.setText("还可以");
                    break;
                case 4:
                    detail_Game_Introduction_RatingBar_text.setText("很不错");
                    break;
                case 5:
                    detail_Game_Introduction_RatingBar_text.setText("好极了");
                    break;
            }
        }
    };
}
