/*
 * Shows one app's detail page. onCreate reads the ID, Phrase and downFlag extras, binds and sizes
 * the views in init, then dataRequest posts an id query to /manager/app through
 * AsyncTaskHttpRequest. Replies come back as messages on dHandler, and the what code picks the
 * step: 90001 parses the app and fills the page in httpRequestOk, 90003 records a submitted
 * rating, and the failure codes show the retry layout. The download button drives DownloadService
 * according to the state number dao stores for the app id, and changeBtnImage redraws the button
 * from that same state. UpdateReceiver is registered in onResume and removed in onPause, and it
 * refreshes progress from updateUI broadcasts for this app.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.HorizontalScrollViewAdapter;
import com.norririx.Move_Android.View.MyHorizontalScrollView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportAppUseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail_AppFragment1 extends  BaseUmengCountFragmentActivity implements
		BusinessResponse{

	private LayoutLoading lLoading;
	private Detail_App_Model detail_App_Model;
	private LinearLayout.LayoutParams viewgroupLayout;
	private Dao dao;
	private String titleStr;
	/**
	 * Filled from the launching Intent in onCreate, which replaces this empty default, so it is
	 * null when the extra is absent; it is copied into every FileState built here.
	 */
	private String Phrase = "";
	private String getResources_AppStr = "";
	private Context			   context;
	private HttpHelp httpHelp = null;
	private logAction logaAction;
	private String resourcesid;
	/**
	 * When true, httpRequestOk starts or resumes the download as soon as the app data arrives,
	 * without a button press.
	 */
	private boolean downFlag = false;
	private JSONObject jsonReview;
	/**
	 * Star count from the last review submit, truncated from the rating bar (2.5 stars gives 2);
	 * CommentFunc stores and redisplays it once the server confirms.
	 */
	private int	 commentInt = 0;
	private TextView detail_Game_Introduction_RatingBar_text =   null;
	private RatingBar reviewRBar ;
	private Button reviewBtn;
	private int width = 0;
	private LinearLayout BannerRelativeLayout;
	private TextView RatingBar_price = null;
	private TextView detail_Game_txt_developers = null;
	private TextView detail_Game_txt_type = null;
	private TextView detail_Game_txt_lable_size_valeu= null;
	private logAction logaction = null;
	/**
	 * Receives the replies of every AsyncTaskHttpRequest made here; it is created in onCreate
	 * before dataRequest, so the first request already has a target.
	 */
	private  Handler dHandler  =    null;
	private  Login		 login;
	private AsyncTaskHttpRequest asyncRequest =    null;
	private JSONObject    isObj               =  	null;
	private boolean actionLoginBool = true;
	private final int LoginAction = 1001;
	private GetReportAppUseModel getReportAppUseModel;

	/** No Network Show Image **/
	private ImageView imageViewFailed =                null;
	private BitmapFactory.Options options =            null;


	/**logo**/
	private  TextView      tv_base_title_layout_title;

	/** Loading处理===是否加载成功 **/
	private ScrollView 	   lin_scroll;
	private TextView 	   ivFailed;
	private ProgressBar    loading_data_loading_pro;
	private LinearLayout   lin_failed;

	private MyHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter mAdapter;

	private LinearLayout ll_person_center_title_back;
	private TextView     tv_base_title_layout_back;
	private ImageView    img_base_title_layout_back;

	/**Leading image**/
	private ImageView    detail_Game_Introduction_Image;
	/**DOWNLOAD Button**/
	private ImageView    detail_Game_Introduction_Download;
	private TextView     detail_Game_Introduction_Download_Text;

	/**Tittle**/
	private TextView     detail_Game_Introduction_Tittle;
	private TextView     detail_Game_Introduction_Text;
	
	/**功能介绍**/
	private TextView     detail_Game_introduce_Text;
	
	private TextView     detail_Game_Tittle;         //APP标题
	/**Back Listener**/
	private ImageView    detail_Game_Back_Image;
	/**
	 * Last download state read by changeBtnImage: -1 not downloaded, 0 downloading, 1 downloaded,
	 * 2 paused, 3 unpacked, 4 queued.
	 */
	private int          statusInt;
	private String       getLoginStr;
	/**
	 * Created anew in each onResume and unregistered in onPause, so there is at most one live
	 * registration at a time.
	 */
	private UpdateReceiver myReceiver;
	private TextView   	 Introduction_downloads;
	private RatingBar    detail_Game_Introduction_RatingBar;
	private TextView 	 detail_Game_Introduction_Price;
	private TextView 	 detail_Game_txt_version;
	private TextView 	 detail_Game_txt_size;
	private TextView 	 detail_Game_txt_time;
	private DialogShow     dialogShow;
	private FinalBitmap 	 finalBitmapGame;
	private ResourcesRoundProgressBar detail_Game_Introduction_progressbar;
	private String getTicketStr;
	private String getCommentStr;
	private ResolveData1 resolveData;
	private LinearLayout detail_Game_Bl_Screen_PointLayout;

	/**Guanggao Point**/
	private TextView[] pointViews;            // 保存“点”的数组

    private AlertDialog dialog;
    private int height;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_game_layout1);
		// Screen size is read before init because init and httpRequestOk scale views from width
		// and height; left at zero, the screenshot strip would get a height of 0.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		loading_data_loading_pro = (ProgressBar)findViewById(R.id.loading_data_loading_pro);
		new SetLayoutMargin().setSize(loading_data_loading_pro, 40, 40);

    	/** 获取Activity传过来的值  **/
    	Phrase = getIntent().getStringExtra("Phrase");
    	// A null or empty ID makes dataRequest skip the request, so the page never receives data.
    	resourcesid = this.getIntent().getStringExtra("ID");	
    	downFlag  =   getIntent().getBooleanExtra("downFlag", false);
		LogFactory.createLog("leba").e("Phrase----:"+Phrase+"----resourcesid----:"+resourcesid+"----downFlag---:"+downFlag);
		context               =     Detail_AppFragment1.  this;
		detail_App_Model       =  new Detail_App_Model();
		resolveData            =  new ResolveData1();
		dialogShow             =  new DialogShow(this);
		httpHelp               =  new HttpHelp(context);
		logaAction              =  new logAction(this);
		dao                  =  new Dao(this);
		// init must run before dataRequest, because httpRequestOk writes into the views that init
		// binds.
		init();
		
		dHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String resultStr = msg.getData().getString("jsonStr");
				LogFactory.createLog("leba").e("resultStr---:"+resultStr+"-----msg.what:"+msg.what);

				// The what codes passed as handleMessageWhat to getAllDataAndShowUI (90001, 90002,
				// 90003) each have a case here; any other code is ignored.
				switch(msg.what){
				// Codes 10003, 90004 and 90006 all show the failure layout. Passing onClick hands
				// it the listener whose loading_data_loading_afresh_lin case calls dataRequest
				// again.
				case 10003:
					lLoading.loadingFailure(onClick);
				break;


				case 90001:
					lLoading.loadingSuccess();
					httpRequestOk(resultStr);
				break;

				// Replies to the /cs/logAction "open" report carry 90002 and need no change to the
				// UI.
				case 90002:
				break;
				// A rating submit succeeded, so CommentFunc stores commentInt and locks the rating
				// bar.
				case 90003:
                    CommentFunc();
				break;
				case 90004:
					lLoading.loadingFailure(onClick);
				break;
				case 90005:
					Toast.makeText(context, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show(); //提交评分失败，稍后再试
				break;
				case 90006:
					lLoading.loadingFailure(onClick);
				break;
				}
			}
		};
		lin_scroll = (ScrollView)findViewById(R.id.detail_app_scroll);
        // The loading helper wraps the scroll view and must exist before dataRequest, which calls
        // loadingShow on it.
        lLoading =  new LayoutLoading(lin_scroll);
		lLoading.ininLayout(this);
		dataRequest();
	}
	
	
	
	
	/**
	 * After a download is started from the button, reports the app with flag 1 through
	 * GetReportAppUseModel, but only when isConnectLeWifi is true; replies reach the empty
	 * OnMessageResponse.
	 */
	private void LoginAction() {
		if(AppData.getCheckWIFI().isConnectLeWifi())
		{
			getReportAppUseModel = new GetReportAppUseModel(this);
			getReportAppUseModel.addResponseListener(this);
			getReportAppUseModel.GetTravelInfoFir(detail_App_Model.id, 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends {"id": resourcesid} to /manager/app with function 4 and reply code 90001, showing the
	 * loading state first; a successful reply leads to httpRequestOk.
	 */
	private void dataRequest() {
		if (resourcesid != null && !"".equals(resourcesid)) {
			lLoading.loadingShow();
			JSONObject      jsonObj      =    new JSONObject();
			try {
				jsonObj.put("id", resourcesid);
				LogFactory.createLog("leba").e("resourcesid----:"+resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			getAllDataAndShowUI(jsonObj,4,90001,"/manager/app");
		}
	}



	
	/**
	 * 模块的请求
	 * @param FuncInteger
	 * @param urlPath
	 */
	private void  getAllDataAndShowUI(JSONObject jsonObj,int FuncInteger,int handleMessageWhat,String urlPath){
		// Wraps the body, function number, reply code and path into one JSON string with GsonUtil
		// and hands it to a new AsyncTaskHttpRequest together with dHandler. The task object is
		// not kept, so replies arrive only as dHandler messages.
		new AsyncTaskHttpRequest(this, dHandler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}
	
	/**
	 * 解析Json 数据
	 *
	 * @param dataStr
	 */
	private void httpRequestOk(String dataStr) {
		// Any exception here, including a failed parse, is printed, and the page stays filled only
		// as far as it got.
		try {
			LogFactory.createLog("leba").e("dataStr---:"+dataStr);
			detail_App_Model  =    resolveData.returnApp(dataStr);  //解析Model   
			// On each successful load, the app is reported with flag 0 when isConnectLeWifi is
			// true; the button path in LoginAction uses flag 1.
			if(AppData.getCheckWIFI().isConnectLeWifi())
			{
				getReportAppUseModel = new GetReportAppUseModel(this);
				getReportAppUseModel.addResponseListener(this);
				getReportAppUseModel.GetTravelInfoFir(detail_App_Model.id, 0);
			}
			if(detail_App_Model != null)
			{
				finalBitmapGame.display(detail_Game_Introduction_Image, detail_App_Model.imageUrl);     //icon
	                    finalBitmapGame.display(detail_Game_Introduction_Image, detail_App_Model.imageUrl);     //icon
				int imge_width =   detail_Game_Introduction_Image.getLayoutParams().width;
				int imge_height =  detail_Game_Introduction_Image.getLayoutParams().height;
				             // The icon is sized from a 140 by 140 design size, and a 20-unit
				             // margin is scaled by UIHelper from the screen width and height;
				             // conversion[0] is the margin on all four sides.
				             int [] conversionWH          =  UIHelper.resolutionRatioConversion(this, width, this.height, 140, 140);
				             int [] conversion            =  UIHelper.resolutionRatioConversionFont(width, this.height, 20, 0);
				             LinearLayout.LayoutParams rlDetail_Game  =  new LinearLayout.LayoutParams(conversionWH[0],conversionWH[1]);
				             rlDetail_Game.setMargins(conversion[0], conversion[0], conversion[0], conversion[0]);
				             detail_Game_Introduction_Image.setLayoutParams(rlDetail_Game);
				             LinearLayout.LayoutParams rlDetail_Tittle  =  new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				             rlDetail_Tittle.setMargins(0, conversion[0], 0, 0);
				             detail_Game_Introduction_Tittle.setLayoutParams(rlDetail_Tittle);
				             detail_Game_Introduction_Tittle.setText(detail_App_Model.name);                     //应用标题
				             // The model's rate is halved for the star bar, so a rate of 8 shows 4
				             // stars; the bar is disabled so it only displays the value.
				             detail_Game_Introduction_RatingBar.setRating(detail_App_Model.rate/2.0F);  //等级Start
				             detail_Game_Introduction_RatingBar.setEnabled(false);
				             RatingBar_price.setText(detail_App_Model.rate+"分");
				      RatingBar_price.setVisibility(View.GONE);
				             detail_Game_txt_developers.setText(detail_App_Model.developers);
				             detail_Game_txt_type.setText(detail_App_Model.categoryName);
				             
				             detail_Game_txt_lable_size_valeu.setText(FileHelper.setFileSize(detail_App_Model.size));                     //标签   
				             detail_Game_Introduction_Text.setText("　　　"+detail_App_Model.description);                     //简介   
				             detail_Game_txt_size.setText("大小："+FileHelper.setFileSize(detail_App_Model.size));
				             // Large counts are shortened by integer division and floor. For
				             // example, 250000 gives 25 and shows "25万", and 300000000 gives 3 and
				             // shows "3亿". Counts of 10000 or less show the raw number.
				             String isDownloadStr = "" + detail_App_Model.downloads;
	                     if(detail_App_Model.downloads > 100000000)
	                     {
	                             float floats = detail_App_Model.downloads/100000000;
	                             isDownloadStr = (int)Math.floor(floats)+"亿 ";
	                     }
	                     else if(detail_App_Model.downloads > 10000 )
	                     {
	                             float floats = detail_App_Model.downloads/10000;
	                             isDownloadStr = (int)Math.floor(floats)+"万 ";
	                     }
	                     Introduction_downloads.setText(" / "+isDownloadStr+"次下载");  //多少次下载
	                     Introduction_downloads.setVisibility(View.GONE);
	                     // A price of 0 shows the "积分：0分" form, and any nonzero price shows
	                     // "<price>积分！". For example, 20 yields "试用30秒，立送20积分！".
	                     String priceStr =  "积分：" + detail_App_Model.price + "分";
	         			if(detail_App_Model.price > 0 )
	             		{
	             			priceStr = detail_App_Model.price+"积分！";
	             		}
	             		else if(detail_App_Model.price < 0)
	             		{
	             			priceStr = detail_App_Model.price+"积分！";
	             		}
	             		detail_Game_Introduction_Price.setText("试用30秒，立送"+priceStr);             //APP成本
	             		detail_Game_txt_version.setText(detail_App_Model.version);            //版本
	                     detail_Game_txt_time.setText(detail_App_Model.date);                    //日期
	                     
	                     // The screenshot list feeds the horizontal gallery, and tapping an item
	                     // opens ShowDetailPic with the whole list and the tapped position.
	                     mAdapter = new HorizontalScrollViewAdapter(this,detail_App_Model.screenshot);
	            		mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
	            		{
	            			@Override
	            			public void onCurrentImgChanged(int position, View viewIndicator)
	            			{
	            				
	            			}
	            		}
	            		);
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
			// Auto-download path: state -1 queues a new download and state 2 resumes a paused one;
			// other states only redraw the button.
			if(downFlag)
			{
				if(dao.selectState(detail_App_Model.id) == -1)
				{
					// The FileState is built with the same arguments as in the download button
					// branch, so both paths start the service with an identical record.
					FileState fileState = new FileState(detail_App_Model.id,detail_App_Model.id, detail_App_Model.imageUrl, Phrase, "", "", 0, detail_App_Model.name, "", detail_App_Model.resUrl, detail_App_Model.price, FileHelper.setFileSize(detail_App_Model.size), -1, 4, (int)detail_App_Model.rate, 0, 0, 0, 0, 0, 0);
					if(dao.isHasFile(fileState.getCID()))
					{
						dao.insertFileState(fileState); 
					}
					else
					{
						dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_App_Model.size));
					}
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);        
					intent.putExtra("flag", "startDownload");         // 关键字startDownload
					context.startService(intent);  
					Resources_AppFragment.isdownloading = true;                           
					// When NewgetFileState(0, 0, 0) returns an empty list, the button shows "下载中";
					// otherwise it shows "排队中" and is disabled.
					if(dao.NewgetFileState(0, 0, 0).size() == 0)    //当正在下载的文件数量为 0
					{ 
						detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
						detail_Game_Introduction_Download.setVisibility(View.VISIBLE);				
						detail_Game_Introduction_Download.setEnabled(true);
						detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
						detail_Game_Introduction_Download_Text.setText("下载中");
					}     	
					else
					{
						detail_Game_Introduction_Download.setVisibility(View.VISIBLE);  				
						detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);			
						detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);		
						detail_Game_Introduction_Download_Text.setText("排队中");
						detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_downloaded_downloadeding));
						detail_Game_Introduction_Download.setEnabled(false);
					}
				}
				else if(dao.selectState(detail_App_Model.id) == 2)       //当文件状态为下载暂停
				{
					// A paused entry is read back from dao and sent to DownloadService with
					// "restartDownload".
					FileState fileState = dao.getFileState(detail_App_Model.id);
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);        
					intent.putExtra("flag", "restartDownload");         // 关键字restartDownload
					context.startService(intent); 
					Resources_AppFragment.isdownloading = true;
				}
				// changeBtnImage then resets the button from the state now stored in dao,
				// replacing the manual settings above whenever that state differs.
				changeBtnImage(); 
			}
			// Rating area: when isHasFile returns false, a stored comment above 0 is shown locked
			// with the submit button hidden. When no comment is stored, the bar and the button are
			// enabled.
			if(!dao.isHasFile(detail_App_Model.id))
			{
				if(dao.hasComment(detail_App_Model.id))
				{
					int commentInt = dao.selectComment(detail_App_Model.id);
					if(commentInt > 0)
					{
						reviewRBar.setRating(commentInt);
						reviewBtn.setVisibility(View.GONE);	
						reviewRBar.setEnabled(false);
					}
				}
				else
				{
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
	 * 界面的初始化
	 */
    private void init() {
    	// The image loader is created only once, and the same placeholder is used while loading
    	// and on failure.
    	if(finalBitmapGame == null)
    	{
    		finalBitmapGame = FinalBitmap.create(this); 
        	finalBitmapGame.configLoadingImage(R.drawable.game_image);
        	finalBitmapGame.configLoadfailImage(R.drawable.game_image);	
    	}
		
		detail_Game_Tittle   =  (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Game_Tittle.setText("应用");
		detail_Game_Introduction_RatingBar_text           =  (TextView)findViewById(R.id.detail_Game_Introduction_RatingBar_text);
		reviewRBar        =  (RatingBar)findViewById(R.id.detail_Game_Introduction_RatingBar_review); //评分
		reviewRBar.setOnRatingBarChangeListener(onRatingBarChangerLin);
		reviewBtn         =  (Button)findViewById(R.id.detail_Game_Introduction_Button_review); //评分
		
		detail_Game_Introduction_Image  =  (ImageView)findViewById(R.id.detail_Game_Introduction_Image);
		detail_Game_Introduction_Download  =  (ImageView)findViewById(R.id.detail_Game_Introduction_DownLoad);				
		// The download icon and the round progress bar share one size, scaled from 78 by 78, so
		// the progress ring lines up over the icon.
		int [] conversionllDownLoadImge  =  UIHelper.resolutionRatioConversionFont(width,height, 78, 78);
		FrameLayout.LayoutParams llDownLoadImge = new FrameLayout.LayoutParams(conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
		detail_Game_Introduction_Download.setLayoutParams(llDownLoadImge);
		detail_Game_Introduction_progressbar =  (ResourcesRoundProgressBar)findViewById(R.id.detail_Game_Introduction_progressbar);
		FrameLayout.LayoutParams llProgressBar = new FrameLayout.LayoutParams(conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
		detail_Game_Introduction_progressbar.setLayoutParams(llProgressBar);
		detail_Game_Back_Image          =   (ImageView)findViewById(R.id.img_base_title_layout_back);
		detail_Game_Introduction_Download_Text             =  (TextView)findViewById(R.id.detail_Game_Introduction_DownLoad_Text);


		detail_Game_Introduction_Tittle     =  (TextView)findViewById(R.id.detail_Game_Introduction_Tittle);
		detail_Game_Introduction_Text       =  (TextView)findViewById(R.id.detail_Game_Text);

		detail_Game_introduce_Text          =  (TextView)findViewById(R.id.detail_Game_introduce_Text);
		detail_Game_introduce_Text.setText("功能");

        RatingBar_price                     =  (TextView)findViewById(R.id.detail_Game_Introduction_RatingBar_price); //评分，分数
		detail_Game_txt_version             =  (TextView)findViewById(R.id.detail_Game_txt_version);  //版本
		detail_Game_txt_size                =  (TextView)findViewById(R.id.detail_Game_txt_size);     //大小
		detail_Game_txt_time                =  (TextView)findViewById(R.id.detail_Game_txt_time);     //时间
		/**精彩截屏**/
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		// The screenshot strip takes half the screen height; a 1920-pixel screen gives 960.
		LinearLayout.LayoutParams llGallery =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/2);
		      mHorizontalScrollView.setLayoutParams(llGallery);
		      new SetLayoutMargin().setLinearLayoutMargin(mHorizontalScrollView, 5, 0, 5,0);
                Introduction_downloads            =  (TextView)findViewById(R.id.detail_Game_Introduction_downloads);     //下载多少次
		detail_Game_Introduction_Price      =  (TextView)findViewById(R.id.detail_Game_Introduction_Price);         //成本
		detail_Game_Introduction_RatingBar  =  (RatingBar)findViewById(R.id.detail_Game_Introduction_RatingBar);    //分数Notice
		detail_Game_Bl_Screen_PointLayout  = (LinearLayout)findViewById(R.id.detail_Game_Screen_Point);
		
		/**ADVER INIT**/    	
	    BannerRelativeLayout  = (LinearLayout)findViewById(R.id.BannerRelativeLayout);
        // The banner keeps a 720:320 ratio to the screen width; a width of 1080 gives 1080*320/720
        // = 480.
        viewgroupLayout       =  new LinearLayout.LayoutParams(width, ((width*320)/720));

		detail_Game_txt_developers                        =  (TextView)findViewById(R.id.detail_Game_txt_developers);  //开发商
		detail_Game_txt_type                        =  (TextView)findViewById(R.id.detail_Game_txt_type);        //分类
		detail_Game_txt_lable_size_valeu                 =  (TextView)findViewById(R.id.detail_Game_txt_lable_size_valeu);
		/* Back，Listener **/
		detail_Game_Introduction_Download.setOnClickListener(onClick);	      
		detail_Game_Back_Image.setOnClickListener(onClick);
		reviewBtn.setOnClickListener(onClick);
	}

	/**
	 * 改变按钮显示
	 */
	public void changeBtnImage() {
		// The state is read from dao on every call, so the button always follows the stored state
		// rather than any earlier value in statusInt; unknown states leave the button as it is.
		statusInt = dao.selectState(detail_App_Model.id);
		switch (statusInt) {
			case -1:  //-1:未下载
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.GONE);
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_no_download);
				detail_Game_Introduction_Download_Text.setText("下载");
				detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_no_download));
				break;
			case 0: //下载中
				detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);				
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
			    detail_Game_Introduction_Download_Text.setText("下载中");
				break;       
			// Downloaded (1) and unpacked (3) both show "打开"; the click handler decides between
			// installing the APK and launching the app.
			case 1://	下载完 			  
			case 3: //解压缩完成
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.GONE);
				detail_Game_Introduction_Download_Text.setText("打开");
				detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_downloaded_downloadeding));
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_openapp);
				break;
			case 2:  //暂停
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_continue);
				detail_Game_Introduction_Download_Text.setText("继续");
				detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_no_download));
				break;
			case 4:  // 等待下载(schedule)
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
	  * 点击事件
	  */
	   private View.OnClickListener onClick = new View.OnClickListener() {
		   public void onClick(View v) {
			   switch (v.getId()) {

			   /** Leading Image **/
					 case R.id.img_base_title_layout_back:
						finish();
					 break;
					 /** 下载按钮 **/
					 case R.id.detail_Game_Introduction_DownLoad:	
						try
						{
							// Each branch calls dao.selectState again, and only the first branch
							// that matches runs.
							if(dao.selectState(detail_App_Model.id) == -1)     //当文件状态为未下载，-1
							{
								int priceInt = detail_App_Model.price;
								// Available points are the total minus the consumed points, and
								// the price is added to them. For example, with 50 total and 40
								// consumed, a price of -20 gives 10 - 20 = -10 < 0, so dialogPrice
								// is shown; a positive price never blocks.
								int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
								if(totalPoints + priceInt < 0)    //积分不足
								{
									dialogPrice();
									break;
								}
								else
								{
									FileState fileState = new FileState(detail_App_Model.id,detail_App_Model.id, detail_App_Model.imageUrl, Phrase, "", "", 0, detail_App_Model.name, "", detail_App_Model.resUrl, detail_App_Model.price, FileHelper.setFileSize(detail_App_Model.size), -1, 4, (int)detail_App_Model.rate, 0, 0, 0, 0, 0, 0);
									// Depending on dao.isHasFile, a new row is inserted or only
									// the stored size is refreshed before the service receives the
									// FileState.
									if(dao.isHasFile(fileState.getCID()))
									{
										dao.insertFileState(fileState); 
									}
									else
									{
										dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_App_Model.size));
									}
									Intent intent = new Intent();
									intent.setClass(context, DownloadService.class);
									intent.putExtra("fileState", fileState);        
									intent.putExtra("flag", "startDownload");         // 关键字startDownload
									context.startService(intent);  
									Resources_AppFragment.isdownloading = true;                           
									LoginAction();
								}
							}
							else if(dao.selectState(detail_App_Model.id) == 0) //当文件状态为下载中
							{
								// A running download is paused by sending its stored FileState
								// with "pauseDownload".
								FileState fileState = dao.getFileState(detail_App_Model.id);
								Intent intent = new Intent();
								intent.setClass(context, DownloadService.class);
								intent.putExtra("fileState", fileState);        
								intent.putExtra("flag", "pauseDownload");         // 关键字pauseDownload
								context.startService(intent); 
							}
							else if(dao.selectState(detail_App_Model.id) == 2)       //当文件状态为下载暂停
							{
								FileState fileState = dao.getFileState(detail_App_Model.id);
								Intent intent = new Intent();
								intent.setClass(context, DownloadService.class);
								intent.putExtra("fileState", fileState);        
								intent.putExtra("flag", "restartDownload");         // 关键字restartDownload
								context.startService(intent); 
								Resources_AppFragment.isdownloading = true;
							}
							else if(dao.selectState(detail_App_Model.id) == 1)   //当文件状态为下载完成
							{
								FileState fileState = dao.getFileState(detail_App_Model.id);
								// Only records of type 2 or 4 are opened as an APK named after the
								// FileState's name.
								if(fileState.getType() == 2 || fileState.getType() == 4)
								{
									String FileName = fileState.getName() + ".apk";
									
									// When no package name is stored for this CID yet, it is read
									// from the APK archive and saved, so the state-3 branch can
									// look it up through selectPNByCID. When the archive cannot be
									// parsed, nothing is stored.
									if(!dao.hasCID(fileState.getCID()))   //没有该cid
									{
										PackageManager pm = getPackageManager();
										PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
										if(info != null)
										{
											ApplicationInfo appInfo = info.applicationInfo;
											String packageNameStr = appInfo.packageName;
											dao.insertPackageName(fileState.getCID(), packageNameStr);
										}
									}
									// The APK is handed to FileHelper.openFile from the shared
									// save path with mode 2.
									FileHelper.openFile(context,AppConstant.NetworkConstant.savePath,FileName, 2);            				            				        	   
								}
							}
							else if(dao.selectState(detail_App_Model.id) == 3)    //当文件状态为解压完成
							{
								FileState fileState = dao.getFileState(detail_App_Model.id);
								String packageNameStr;
								try
								{
									/**打开应用**/
									packageNameStr = dao.selectPNByCID(fileState.getCID());
									try
									{
										Intent intent2 = new Intent();
										// When the package has no launch intent,
										// getLaunchIntentForPackage returns null, startActivity
										// throws, and the toast "打开失败" is shown instead.
										intent2 = getPackageManager().getLaunchIntentForPackage(packageNameStr);
										startActivity(intent2);
									}
									catch (Exception e)
									{
										Toast.makeText(Detail_AppFragment1.this, "打开失败", Toast.LENGTH_SHORT).show();
									}
									
									
									if(null==logaction)
										logaction  =  new logAction(Detail_AppFragment1.this);
									// Reports the open as action "2" to /cs/logAction with reply
									// code 90002, which dHandler ignores.
									isObj            =  new JSONObject();
									isObj.put("id", fileState.getCID());
									isObj.put("type", fileState.getType());
									isObj.put("action", "2");
									getAllDataAndShowUI(isObj,4,90002,"/cs/logAction");
									String file_cid = fileState.getCID();
									// Points are granted once per CID. The price is added to the
									// total (100 + 20 = 120), and updateIsGivePoint marks the CID
									// so later opens skip this step.
									if(!dao.fileHasGivePoint(file_cid))
									{
										int totalPoints         =     AppData.getInfor.returnTotTotalPoints();
										int price  =    dao.getFileState(file_cid).getPrice();
										totalPoints        +=    price;
										AppData.getInfor.setTotTotalPoints(totalPoints);
										dao.updateIsGivePoint(1, file_cid);
									}
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
							 // The button is redrawn right after each action; later state changes
							 // made by DownloadService arrive through UpdateReceiver.
							 changeBtnImage();  
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					 break;
					   /**APK评价**/
					 case R.id.detail_Game_Introduction_Button_review:
						 // The star value is truncated to commentInt before submit. Choosing 0
						 // stars only shows a toast, so nothing is sent.
						 float barNum =  reviewRBar.getRating();
						 commentInt = (int) barNum;
						 try
						 {
							 if(barNum == 0)
							 {
							   Toast.makeText(Detail_AppFragment1.this, "请选择星星后，再提交评分！", Toast.LENGTH_LONG).show();	 
							 } 
							 else if(barNum >= 3 && barNum < 6)
							 {		
								 jsonReview      =  new JSONObject();
								   jsonReview.put("id", detail_App_Model.id);
					   					   jsonReview.put("type", 4);
								 jsonReview.put("score", "0");
								 jsonReview.put("action", "3");
								 getAllDataAndShowUI(jsonReview,4,90003, "/cs/logAction");   
							 }
							 else if(barNum > 0 && barNum < 3)
							 {
								 jsonReview    =  new JSONObject();
								 jsonReview   =  new JSONObject();
								 jsonReview.put("id", detail_App_Model.id);
   					   jsonReview.put("type", 4);
								 jsonReview.put("score", "0");
								 jsonReview.put("action", "4");						 
								 getAllDataAndShowUI(jsonReview,4,90003, "/cs/logAction");
							 }
						 } 
						 catch(Exception e)
						 {
							 e.printStackTrace();
						 }
					 break;
					
						   	    /**Fail reload**/		
					 case R.id.loading_data_loading_afresh_lin:
						     // Retry from the failure layout repeats the original app data
						     // request.
						     dataRequest();
					 break;
				 }

			}
		};

	/**
	 * 应用评价
	 */
	private void CommentFunc() {
		// Runs only after the server confirms. When isHasFile returns false, the comment is
		// updated on the existing row; otherwise a new FileState carrying commentInt is inserted.
		Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();
		if(!dao.isHasFile(detail_App_Model.id))
		{
			dao.updataComment(detail_App_Model.id, commentInt);
			LogFactory.createLog("leba").e("更新的comment="+dao.getFileState(detail_App_Model.id).getComment()+"CID="+dao.getFileState(detail_App_Model.id).getCID());
		}
		else
		{
			FileState fileState = new FileState(detail_App_Model.id,detail_App_Model.id, detail_App_Model.imageUrl, Phrase, "", "", 0, detail_App_Model.name, "", detail_App_Model.resUrl, detail_App_Model.price, FileHelper.setFileSize(detail_App_Model.size), -1, 4, (int)detail_App_Model.rate, 0, 0, 0, 0, commentInt, 0);
			dao.insertFileState(fileState);
			LogFactory.createLog("leba").e("插入的comment="+dao.getFileState(detail_App_Model.id).getComment()+"CID="+dao.getFileState(detail_App_Model.id).getCID());
		}
		// The submitted rating is shown and the bar is disabled, with the button hidden, so a
		// second submit is not offered.
		reviewRBar.setRating(commentInt);
		reviewBtn.setVisibility(View.GONE);	
		reviewRBar.setIsIndicator(false);
		reviewRBar.setEnabled(false);
	}
	 
 
     /**
     * 当前评分回调事件触发
     */
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {
		// The label follows the whole-star part of the rating: 2.5 gives 2 and "不喜欢". A value
		// outside 0 to 5 leaves the text unchanged.
		public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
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
	

	
	    @Override
	    public void onResume() 
	    {   
	            /** 页面显示时，设置该广播 **/  
	            myReceiver = new UpdateReceiver();                                                //广播接收器
	            IntentFilter filter = new IntentFilter();
	            filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll"); 
	            filter.addAction("updateUI");  
	            registerReceiver(myReceiver, filter);
	            super.onResume();  
	    }  
	    

	/**
	 * 接收下载进度广播，刷新按钮状态
	 */
	class UpdateReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			try
			{
				if (intent.getAction().equals("updateUI"))
				{   
			    	    // A broadcast without a cid throws on equals and is caught below, and a
			    	    // missing percent extra defaults to 0.
			    	    String cid = intent.getStringExtra("cid");
			    	    int state = intent.getIntExtra("state", -1);
			    	    int  percent  = intent.getIntExtra("percent", 0);
			    	    // Broadcasts for other downloads are skipped; only this app's id updates
			    	    // the progress ring and the button.
			    	    if(cid.equals(detail_App_Model.id))
			    	    {
			    	    	detail_Game_Introduction_progressbar.setProgress(percent);
			    	    	changeBtnImage();
			    	    }
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * onPause
	 */
	@Override
	public void onPause() 
	{
		// Unregisters the receiver registered in onResume and closes the dao database when the
		// page leaves the foreground.
		unregisterReceiver(myReceiver);                    //注销广播接收器
		dao.closeDb();
		super.onPause();
	}

	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

    private void dialogPrice()
    {
    	// Shown when the download branch finds that available points plus the app's price would
    	// drop below zero.
    	dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
    }

	/**
	 * Replies from GetReportAppUseModel reach this listener and are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
	
}
