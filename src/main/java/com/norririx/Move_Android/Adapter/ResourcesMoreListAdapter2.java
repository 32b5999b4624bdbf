/*
 * Backs a ListView of downloadable items held in a JSONArray. Each row shows its title, phrase,
 * image and points label, plus a download button whose look follows a per-item state read from
 * Dao. A click on that button re-reads the state and acts on it: it checks the points balance,
 * records a FileState and starts DownloadService with startDownload, pauseDownload or
 * restartDownload, or it installs or launches a finished package. Progress comes in from outside
 * through setPerCent followed by UpdateProgressBar, and one MyDownLoadThread tracker applies it to
 * visible rows whose hidden id text matches itemId. The static flags and the global* fields are
 * shared between the click handlers and that tracker, so the views of the last row started or
 * restarted are the ones the tracker switches at 100.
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
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap_new;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportGameUseModel;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesMoreListAdapter2 extends BaseAdapter {

	
	
	private Activity mContext;
	private JSONArray resources_AppsList;
	private ListView mListView;
	private Dao dao=null;
	private ResourcesListCustomView ResourcesListCustomView;
	private int width=0;
	private int height=0;
	/**
	 * Last percentage passed to setPerCent; MyDownLoadThread.updateView copies it into the row
	 * whose id matches itemId.
	 */
	private int percentInt=0;
	/**
	 * Static, so shared by every adapter instance; onClick sets it true only when no visible row
	 * shows "下载中", and resets it to false once the row's display is chosen.
	 */
	public static boolean isdownloadings=true;
	public static boolean isdownloading=false;
	public static String isOldDownLoadingID="";
	/**
	 * Compared with each visible row's hidden dataID text to find the row that gets the progress
	 * value.
	 */
	private String itemId;
	/**
	 * Views and JSON of the row last started or restarted; UpdateProgressBar hands these four
	 * fields to the tracker.
	 */
	private ResourcesRoundProgressBar globalProgessbar=null;
	private ImageView globalivs=null;
	private TextView globalDownLoadTexts=null;
	private JSONObject globalobjs=null;
	/**
	 * Row kind from the six-argument constructor (0 otherwise); 2 picks the "试玩" label, 4 picks
	 * the app wording in dialog(), and the value is also stored in each FileState and passed to
	 * FileHelper.openFile.
	 */
	private int types=0;
	/**
	 * State of the row most recently bound in getView; onClick re-reads the state from Dao and
	 * only raises this to 0 if it is negative.
	 */
	private int statusInt;
	private logAction logaction=null;
	private String logActionStr="";
	private String getLoginStr = "";
    private Login login = null;
    private ResolveData resolveData = null;
    private DialogShow dialogShow;
	private FinalBitmap_new finalBitmap;
	/**
	 * Leaves width, height and types at 0, and getView still passes those zeros to the UIHelper
	 * size conversions.
	 */
	public ResourcesMoreListAdapter2(Activity context, JSONArray aResources_AppsList,ListView aListView) {
		mContext 				= context;
		resources_AppsList  	= aResources_AppsList;;
		dao						= new Dao(context);
		mListView 				= aListView;
		this.dialogShow = new DialogShow(mContext,0);
		finalBitmap = FinalBitmap_new.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image_trip);
		finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);

		
	} // constructor
	
	/**
	 * widths and heights are the reference dimensions getView passes to UIHelper to scale the row
	 * image and its margins.
	 */
	public ResourcesMoreListAdapter2(Activity context, JSONArray aResources_AppsList,ListView aListView,int widths,int heights,int Types) {
		mContext 				= context;
		resources_AppsList  	= aResources_AppsList;;
		dao						= new Dao(context);
		mListView 				= aListView;
		width					= widths;
		height					= heights;
		types					= Types;
		this.dialogShow = new DialogShow(mContext,0);
		finalBitmap = FinalBitmap_new.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image_trip);
		finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);

		
	} // constructor
	
	
	
	public JSONArray returnJsonArrData(){
		return this.resources_AppsList;
	}
	/**
	 * Only stores the values; UpdateProgressBar must be called afterwards for the rows to change,
	 * and itemids must equal the row's "id" text to match.
	 */
	public void setPerCent(int isPerCent,String itemids){
		this.percentInt = isPerCent;
		this.itemId = itemids;
	}
	/**
	 * Replaces the backing array without calling notifyDataSetChanged, the same as setData.
	 */
	public  void setJsonArrData(JSONArray jsonArr){
		this.resources_AppsList = jsonArr;
	}
	 
	@Override
	public int getCount() {
		return resources_AppsList.length();
	}

	/**
	 * Returns the position itself rather than the JSON object; callers read the object from
	 * returnJsonArrData.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	public void setData(JSONArray jsonArr){
		this.resources_AppsList = jsonArr;
	}
	public long getItemId(int position) {
		return position;
	}

    /**
     * Reuses the holder stored in the row's tag; the shared ResourcesListCustomView field always
     * points at the holder of the row currently being bound. Any exception is printed and the view
     * is returned as far as it was bound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
        	
            if (convertView == null) {
                convertView 			= LayoutInflater.from(mContext)
                                    	.inflate(R.layout.resources_games_list_item_layout1, parent,false);
                ResourcesListCustomView =new  ResourcesListCustomView();
                ResourcesListCustomView.tittleText 				    		= (TextView) 		convertView.findViewById(R.id.resources_List_Item_TittleText);
                ResourcesListCustomView.contentText 				    	= (TextView) 		convertView.findViewById(R.id.resources_List_Item_ContentText);
                ResourcesListCustomView.ratingText 				    		= (TextView) 		convertView.findViewById(R.id.resources_List_Item_RatingText);
                ResourcesListCustomView.downLoadText 				    	= (TextView) 		convertView.findViewById(R.id.resources_List_Item_Download_Text);
                ResourcesListCustomView.sizeText 				    		= (TextView) 	    convertView.findViewById(R.id.resources_List_Item_SizeText);
                ResourcesListCustomView.resourcesImage 				    	= (ImageView) 	    convertView.findViewById(R.id.resources_List_Item_Image);
                ResourcesListCustomView.resources_DownloadImage            	= (ImageView) 	    convertView.findViewById(R.id.resources_List_Item_Download_Image);
                ResourcesListCustomView.ratingBar                           = (RatingBar)       convertView.findViewById(R.id.resources_List_Item_RatingBar);
                ResourcesListCustomView.priceText                           = (TextView)        convertView.findViewById(R.id.resources_List_Item_PriceText);
                ResourcesListCustomView.views                           	= convertView.findViewById(R.id.resources_List_Item_Image_view_id);
                ResourcesListCustomView.progressbar                           = (ResourcesRoundProgressBar)        	convertView.findViewById(R.id.resources_List_Item_progressbar);
                ResourcesListCustomView.relativeTitleOrMore                           = (RelativeLayout)        	convertView.findViewById(R.id.resources_app_title_relative);
                // The title/more header block is hidden in every row built here.
                ResourcesListCustomView.relativeTitleOrMore.setVisibility(View.GONE);
                ResourcesListCustomView.dataID                          	= (TextView)        	convertView.findViewById(R.id.resources_List_Item_game_item_id);
                convertView.setTag(ResourcesListCustomView);
            } else {
            	 ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
            }
            /******布局适配************/
    		int defImageWidth					= ResourcesListCustomView.resourcesImage.getLayoutParams().width;
    		int defImageHeight					= ResourcesListCustomView.resourcesImage.getLayoutParams().height;
    		// The image is scaled from a 120x120 reference using width and height; conversion[0],
    		// derived from 20, sets the top and right margins, the left margin (16 less) and the
    		// height of the views strip.
    		int[] conversionWH					= com.norririx.Move_Android.Util.UIHelper.resolutionRatioConversion(mContext,width,height,120,120);
    		int[] conversion					= com.norririx.Move_Android.Util.UIHelper.resolutionRatioConversionFont(width,height,20,0);
    		LinearLayout.LayoutParams rlDetail_Game	 		= new LinearLayout.LayoutParams(conversionWH[0],conversionWH[1]);
    		rlDetail_Game.setMargins(conversion[0]-16, conversion[0],conversion[0],0);
    		ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
    		
    		LinearLayout.LayoutParams rlDetail_imageView	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,conversion[0]);
    		ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);
    		
            JSONObject obj = (JSONObject) resources_AppsList.get(position);
            ResourcesListCustomView.dataID.setText(JsonUtil.GetJsonItemDataToString(obj, "id"));
            // A JSON null name or phrase is shown as an empty string.
            ResourcesListCustomView.tittleText.setText((!obj.get("name").equals(JSONObject.NULL))?obj.getString("name"):"");
            ResourcesListCustomView.contentText.setText((!obj.get("phrase").equals(JSONObject.NULL))?obj.getString("phrase"):"");
            finalBitmap.display(ResourcesListCustomView.resourcesImage, obj.optString("imageUrl"));
            
            
            // optInt yields 0 when "points" is absent. 0 keeps the full-width "！" ending, while a
            // positive or negative value gets an ASCII "!", e.g. 50 gives "50积分!" and 0 gives
            // "0积分！".
            int priceInt=obj.optInt("points");
            String priceStr=priceInt+"积分！";
            if(priceInt>0){
            	 priceStr=priceInt+"积分!";
            }else if(priceInt<0){
            	 priceStr=priceInt+"积分!";
            }
            if(types==2){
            	ResourcesListCustomView.priceText.setText("试玩30秒，立送"+priceStr);
            }else{
            	ResourcesListCustomView.priceText.setText("试用30秒，立送"+priceStr);
            }
            // Dao state codes as caseStatus draws them: -1 not downloaded, 0 downloading, 1
            // downloaded, 2 paused, 3 installed, 4 queued. A new listener is attached on every
            // bind so it captures this row's current views and position.
            statusInt=dao.selectState(obj.optString("id"));
            caseStatus(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage, ResourcesListCustomView.downLoadText,statusInt,position);
            ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage, ResourcesListCustomView.downLoadText,position));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
	 

    /*--------------------------------------------------------*/
    private class downLoadImageOnClick implements View.OnClickListener ,BusinessResponse  {
    	private ResourcesRoundProgressBar progbar=null;
    	private ImageView downLoadImage=null;
		private TextView downLoadText=null;
		private int position=0;
		private GetReportGameUseModel getReportGameUseModel;
		public downLoadImageOnClick(ResourcesRoundProgressBar progbars,ImageView downLoadImages,TextView downLoadTexts,int positions){
			this.progbar=progbars;
			this.downLoadImage=downLoadImages;
			this.downLoadText=downLoadTexts;
			this.position=positions;
		}
		
		
		/**
		 * Sends the usage report for the id only when isConnectLeWifi() returns true, registering
		 * this handler as the response listener.
		 */
		private void LoginAction(String id){
   		 if(AppData.getCheckWIFI().isConnectLeWifi()){
   		 LogFactory.createLog("game").e("game_report");
   		 getReportGameUseModel = new GetReportGameUseModel(mContext); 
         getReportGameUseModel.addResponseListener(this); 
         getReportGameUseModel.GetTravelInfoFir(id,1);
   		 }
        }
      
		@Override
		public void onClick(View v) {
			try {
				JSONObject objs=(JSONObject) resources_AppsList.get(position);
				// Not-yet-downloaded branch: balance is total minus consumed points, and the
				// item's points are added to it. For example, total 100 and consumed 80 give 20;
				// an item of -30 gives -10 and shows the dialog, while -20 gives 0 and proceeds.
				if(dao.selectState(objs.optString("id"))==-1){

					int priceInt = 0;
					if( JSONObject.NULL.equals(objs.get("points")) == false ){
						priceInt=objs.getInt("points");
					}
					int totalPoints =  AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
					if( (totalPoints + priceInt) < 0 ){
						dialog();
					}else{

				if(statusInt<0){
					statusInt=0;
				}
				// A "size" missing from the object or null is read as 0.
				String islong=FileHelper.setFileSize(objs.optLong("size", 0));
				FileState fileState=new FileState(objs.optString("id"), objs.optString("id"), objs.optString("imageUrl"),
						objs.optString("phrase"), "", "", 0, objs.optString("name"), "", objs.optString("resUrl"), objs.optInt("points"), islong,
						-1,types, objs.optInt("rate"), 0, 0, 0, 0, 0, 0);// 新建fileState
				if(dao.isHasFile(fileState.getCID())){
					dao.insertFileState(fileState);
				}else{
					dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
				}
				// The service is started before the display is chosen. queryListItemState runs
				// before this row is set to state 0, which writes "下载中", so the row's own new
				// label does not count: the row shows downloading only if no other visible row
				// does, and otherwise shows queued.
				Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "startDownload");
					mContext.startService(intent);
					isdownloading=true;
					isdownloadings=!queryListItemState();
				if(isdownloadings){
					isOldDownLoadingID=objs.getString("id");
					caseStatus(progbar, downLoadImage, downLoadText, 0,position);
				}else{
					caseStatus(progbar, downLoadImage, downLoadText, 4,position);
				}
				isdownloadings=false;
				// Stores this row's views before UpdateProgressBar so the tracker is pointed at
				// this row.
				globalProgessbar=progbar;
				globalivs=downLoadImage;
				globalDownLoadTexts=downLoadText;
				globalobjs=objs;
				UpdateProgressBar();
				
                if(logaction==null){
                	logaction = new logAction(mContext);
            	}
                LoginAction(objs.optString("id"));
				}
				}else if(dao.selectState(objs.optString("id"))==0){
					FileState fileState=dao.getFileState(objs.optString("id"));
					Intent intent=new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					mContext.startService(intent);
					caseStatus(progbar, downLoadImage, downLoadText, 2,position);
				}else if(dao.selectState(objs.optString("id"))==2){
					FileState fileState=dao.getFileState(objs.optString("id"));
					Intent intent=new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);
					isdownloadings=!queryListItemState();
					if(isdownloadings){
						isOldDownLoadingID=objs.optString("id");
						caseStatus(progbar, downLoadImage, downLoadText, 0,position);
					}else{
						caseStatus(progbar, downLoadImage, downLoadText, 4,position);
					}
					isdownloadings=false;
					isdownloading=true;
					globalProgessbar=progbar;
					globalivs=downLoadImage;
					globalDownLoadTexts=downLoadText;
					globalobjs=objs;
					UpdateProgressBar();
					
				}else if(dao.selectState(objs.optString("id"))==1){
					FileState fileState=dao.getFileState(objs.optString("id"));
					if(fileState.getType()==2||fileState.getType()==4){
						String FileName=fileState.getName()+".apk";
						if(!dao.hasCID(fileState.getCID())){
							PackageManager pm = mContext.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath+fileState.getName()+".apk",
									PackageManager.GET_ACTIVITIES);
							if (info != null) {
								ApplicationInfo appInfo = info.applicationInfo;
								String packageNameStr = appInfo.packageName;
								dao.insertPackageName(fileState.getCID(), packageNameStr);
							}
						}
						
						String fileIsPath=AppConstant.NetworkConstant.savePath+FileName;
		                File fileIs = new File(fileIsPath.trim());
		                if(fileIs.exists()){
		            	    FileHelper.openFile(mContext, AppConstant.NetworkConstant.savePath, FileName,types);	
		                }else{
		    				Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
		                }
					}
				}else if(dao.selectState(objs.optString("id"))==3){
					FileState fileState=dao.getFileState(objs.optString("id"));
					if(fileState!=null){
						String packageNameStr=dao.selectPNByCID(fileState.getCID());
						try {
							Intent intent = new Intent();
							PackageManager packageManager = mContext.getPackageManager();
							intent = packageManager.getLaunchIntentForPackage(packageNameStr);
							mContext.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
						}
		                if(logaction==null){
		                	logaction = new logAction(mContext);
		            	}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
				throws JSONException {
			
			
		}
    }
    
        
	/**
	 * Maps a state code to image, label, colour and progress-bar visibility; the bar is visible
	 * only for 0, 2 and 4, and any other code leaves the views unchanged. Case 0 also clears the
	 * static isdownloadings flag.
	 */
	private void caseStatus(ResourcesRoundProgressBar progressbars,ImageView downloadimages,TextView downloadtexts,int statusInts,int positions){
		try {
			switch (statusInts) {
			case 0 :
				//downloading
				isdownloadings=false;
				progressbars.setVisibility(View.VISIBLE);			
				downloadimages.setVisibility(View.VISIBLE);
				downloadimages.setEnabled(true);
				downloadimages.setImageResource(R.drawable.resources_downloading);
				downloadtexts.setText("下载中");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				break;
			case 1 :
				//downloaded
				downloadimages.setVisibility(View.VISIBLE);			
				progressbars.setVisibility(View.GONE);
				downloadimages.setEnabled(true);
				downloadtexts.setText("打开");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				downloadimages.setImageResource(R.drawable.resources_openapp);
				break;
			case 2:
				//pause
				progressbars.setVisibility(View.VISIBLE);			
				downloadimages.setVisibility(View.VISIBLE);
				downloadimages.setEnabled(true);
				downloadimages.setImageResource(R.drawable.resources_continue);
				downloadtexts.setText("继续");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				break;
			case -1:
				//no downloaded
				downloadimages.setVisibility(View.VISIBLE);			
				progressbars.setVisibility(View.GONE);
				downloadimages.setEnabled(true);
				downloadimages.setImageResource(R.drawable.resources_no_download);
				downloadtexts.setText("下载");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				break;
			case 3:
				//installed
				downloadimages.setVisibility(View.VISIBLE);			
				progressbars.setVisibility(View.GONE);
				downloadimages.setEnabled(true);
				downloadtexts.setText("打开");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				downloadimages.setImageResource(R.drawable.resources_openapp);
				break;
			case 4:
				//queued
				progressbars.setVisibility(View.VISIBLE);			
				downloadimages.setVisibility(View.VISIBLE);
				downloadimages.setEnabled(true);
				downloadimages.setImageResource(R.drawable.resources_downloading);
				downloadtexts.setText("排队中");
				downloadtexts.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts no thread: updateView runs on whichever thread calls isRun, and it touches views and
	 * the ListView directly.
	 */
	public class MyDownLoadThread {
		private ResourcesRoundProgressBar progbar;
		private ImageView iv;
		private TextView downLoadText;
		private int progressInt=0;
		private JSONObject jsonobj=null;
		private boolean isStart=true;
		public MyDownLoadThread(ResourcesRoundProgressBar progessbar,ImageView ivs,TextView downLoadTexts,JSONObject objs){
			this.progbar=progessbar;
			this.iv=ivs;
			this.downLoadText=downLoadTexts;
			jsonobj=objs;
			progressInt=0;
		}
		/**
		 * Does nothing while isStart is false; otherwise it copies percentInt and refreshes every
		 * visible row's progress bar.
		 */
		public void updateView(){
			try {
				if(isStart){
				progressInt=percentInt;
		        int first = mListView.getFirstVisiblePosition();  
		        int last = mListView.getLastVisiblePosition();  
		        int headCount = mListView.getHeaderViewsCount() - 1;  
		        for (int i = 0; i <= last - first; i++) {  
		        	
		            // Children are walked by index from 0 while first is an adapter position, so
		            // child i corresponds to position first + i; the loop runs through the last
		            // visible row.
		            View view = mListView.getChildAt(i);  
		             int itemNumber = first + i - headCount; 
		             // Rows without the download block are skipped. The matching row gets the
		             // percentage and every other visible row is reset to 0, so at most the
		             // matching row shows progress.
		             LinearLayout isLin = (LinearLayout)view.findViewById(R.id.resources_List_Item_Download);
					if(isLin!=null){
						TextView dataID = (TextView)view.findViewById(R.id.resources_List_Item_game_item_id);
						ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar)view.findViewById(R.id.resources_List_Item_progressbar);
						if( itemId!= null && itemId.equals(dataID.getText().toString())){
								temporaryProgressbar.setProgress(progressInt);
								isdownloadings=false;
						}else{
							temporaryProgressbar.setProgress(0);
						}
					}
					}
		       
		        // At 100 the tracker stops itself (isStart false), so later updateView calls do
		        // nothing until ifStart(true) is called; only the row whose views the tracker
		        // currently holds is switched to "打开".
		        if(100==progressInt){
		        	progressInt=0;
		        	isStart=false;
					iv.setImageResource(R.drawable.resources_openapp);
					downLoadText.setText("打开");
		        }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * UpdateProgressBar calls this with true to resume a tracker that stopped itself at 100.
		 */
		public void ifStart(Boolean isbool){
			isStart=isbool;
		}
		public void isRun(){
			try {
					updateView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	 private MyDownLoadThread down;
	 public void UpdateProgressBar(){
		 // Only one tracker is ever created per adapter; later calls point it at the progress bar,
		 // image and text of the latest click, so the "打开" switch at 100 lands on that row's
		 // views.
		 if(down== null && globalProgessbar!=null){
			 down = new MyDownLoadThread(globalProgessbar,globalivs,globalDownLoadTexts,globalobjs);
			 down.progbar.setMax(100);
			 down.isRun();
		 }else{
			 // When percentInt is 100 the existing tracker is neither re-aimed nor run, and with
			 // no stored progress bar nothing happens.
			 if(percentInt!=100 && globalProgessbar!=null){
				 down.progbar=globalProgessbar;
				 down.iv=globalivs;
				 down.downLoadText=globalDownLoadTexts;
				 down.jsonobj=globalobjs;
				 down.ifStart(true);
				 down.isRun();
			 }
		 }
	 }
	 /**
	  * Returns true if any visible row currently shows "下载中"; onClick uses this to
	  * choose between the downloading (0) and queued (4) display, so the check depends on the
	  * exact label caseStatus writes.
	  */
	 public Boolean queryListItemState(){
		 Boolean bool=false;
		 try {
		        int first = mListView.getFirstVisiblePosition();  
		        int last = mListView.getLastVisiblePosition();  
		        int headCount = mListView.getHeaderViewsCount() - 1;  
		        for (int i = 0; i <= last - first; i++) {  
		        	
		            View view = mListView.getChildAt(i);  
		             int itemNumber = first + i - headCount; 
		             ResourcesListCustomView rlcv=(ResourcesListCustomView) view.getTag();
		             if(rlcv!=null){
		            	 if("下载中".equals(rlcv.downLoadText.getText().toString())){
		            		 bool=true; 
		            	 }
		            }
		          }
		 		} catch (Exception e) {
					e.printStackTrace();
				}
		 return bool;
	 }
	 
	/**
	 * types 4 uses the app wording; every other type uses the game wording.
	 */
	private void dialog() {

		if( types == 4 ){
			this.dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
		}else {
			this.dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!", "请下载正(+)积分的游戏赚取积分");
		}
	}
	/**
	 * Shows the WiFi-exception dialog using the wifi_connect_exception and dialog_hint string
	 * resources.
	 */
	private void dialogWIFI() {
        this.dialogShow.checkWiFiDialog(this.mContext.getResources().getString(
				R.string.wifi_connect_exception), this.mContext
				.getResources().getString(R.string.dialog_hint));
	}
	/**
	 * 
	 * 登录接口
	 * 
	 * **/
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
			// The status is read even when returnTicket threw, because the exception is only
			// printed.
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// On a 200 reply with error code 0 the new ticket is stored.
				if (result == 200) {
					if (resolveData == null) {
						resolveData = new ResolveData();
					}
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					if (errorCode == 0) {
						String getTicketStr = resolveData
								.returnTicket(getLoginStr);
						AppData.sp().edit().putString("ticket", getTicketStr)
								.commit();
					}
				} else {
					// A non-200 status shows the WiFi dialog only when isConnectYulehui() returns
					// false.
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
	 * Expects a JSONObject as its first parameter, and logaction must already be set, since
	 * doInBackground calls it without creating it.
	 */
	private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject) params[0];
			logActionStr = logaction.returnAction(obj);
 			return logaction.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
			if (result == 200){
				JSONObject json = new JSONObject(logActionStr);
                // A JSON null errorCode is treated as 10003, so both a null code and 10003 start
                // AsyncLoginOne to refresh the ticket; any other code is ignored.
                int errorCode = (!json.get("errorCode").equals(JSONObject.NULL))?Integer.parseInt(json.getString("errorCode")):10003;
                if(errorCode == 10003){
                	new AsyncLoginOne().execute(0);
                	
                }
			}else {
				if(!AppData.getCheckWIFI().isConnectYulehui()){
					dialogWIFI();
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
