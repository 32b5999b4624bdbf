/*
 * Binds a JSONArray of resource records to the rows of a ListView. Each row shows the record's
 * image, name, phrase, rating, size, download count and point price, plus a download button whose
 * look comes from the state that Dao stores for the record's resId. Clicking the button reads that
 * state again and acts on it: it starts, pauses or resumes a download by sending an Intent to
 * DownloadService, opens the installer for a finished package, or launches an installed app and
 * credits its price to the user's points. Progress comes in from outside through setPerCent,
 * followed by UpdateProgressBar, which repaints the visible row whose hidden id text matches the
 * given item id. The static flags and the global* fields are state shared by the click handler,
 * caseStatus and the progress updater, while log and login requests run in AsyncTasks that can
 * store a new ticket in shared preferences.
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
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyResourcesMoreListAdapter extends BaseAdapter{
	private Activity mContext = null;
	private JSONArray resources_AppsList = null;
	private Dao dao = null;
	private FinalBitmap finalBitmap;
	private ResourcesListCustomView ResourcesListCustomView;
	private int width = 0;
	private int height = 0;
	/**
	 * Static, so shared by every instance of this adapter; cleared when a row is shown in state 0
	 * or a progress bar is matched, and set from queryListItemState on each start or resume click.
	 */
	public static boolean isdownloadings = true;
	/**
	 * Static; set true on every start or resume click.
	 */
	public static boolean isdownloading = false;
	/**
	 * Static; holds the resId of the last item whose click started downloading at once instead of
	 * being queued.
	 */
	public static String isOldDownLoadingID = "";
	/**
	 * Latest percentage given through setPerCent; MyDownLoadThread copies it into the matching
	 * row's progress bar, and a value of 100 ends the updater.
	 */
	private int percentInt = 0;
	private DialogShow dialogShow;
	/**
	 * Views and record of the row whose button was last clicked to start or resume;
	 * UpdateProgressBar hands them to MyDownLoadThread. They stay null until the first such click,
	 * so progress calls before it do nothing.
	 */
	private ResourcesRoundProgressBar globalProgessbar = null;
	private ImageView globalivs = null;
	private TextView globalDownLoadTexts = null;
	private JSONObject globalobjs = null;
	/**
	 * Created by the first UpdateProgressBar call after a click, then retargeted and reused.
	 */
	private MyDownLoadThread down;
	/**
	 * Type code from the six-argument constructor. A value of 2 picks the 试玩 wording in the price
	 * text, and 4 picks the app wording in the no-points dialog. The value is also stored in each
	 * FileState and passed to FileHelper.openFile.
	 */
	private int types = 0;
	private logAction logaction = null;
	private String logActionStr = "";
	private String getLoginStr = "";
	private Login login = null;
	private ResolveData resolveData = null;
	private String itemId;
	/**
	 * Overwritten by every getView call with the state of the row just bound, so it belongs to no
	 * particular row; the click handler only raises it from a negative value to 0.
	 */
	private int statusInt;
	private ListView mListView;
	
/**
 * Leaves width, height and types at 0, so getView passes 0 for both sizes to the UIHelper
 * conversions and the price text uses the 试用 wording.
 */
public MyResourcesMoreListAdapter(Activity context,JSONArray aResources_AppsList,ListView aListView){
    	 mContext = context;
    	 resources_AppsList = aResources_AppsList;
    	 dao = new Dao(context);
    	 mListView = aListView;
    	 dialogShow = new DialogShow(mContext);
    	 finalBitmap = FinalBitmap.create(context);
    	 finalBitmap.configLoadingImage(R.drawable.game_image);
         finalBitmap.configLoadfailImage(R.drawable.game_image);
 	}

/**
 * widths and heights are the sizes fed to the UIHelper conversions in getView that size the image
 * and its margins.
 */
public MyResourcesMoreListAdapter(Activity context,JSONArray aResources_AppsList,ListView aListView,int widths,int heights,int Types){
	   mContext = context;
	   resources_AppsList = aResources_AppsList;
	   dao = new Dao(context);
	   mListView = aListView;
	   width = widths;
	   height = heights;
	   types = Types;
	   dialogShow = new DialogShow(mContext);
	   finalBitmap = FinalBitmap.create(context);
	   finalBitmap.configLoadingImage(R.drawable.game_image);
       finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

public JSONArray returnJsonArrData(){
	return resources_AppsList;
}

/**
 * Only stores the values; rows are repainted on the next UpdateProgressBar call. itemids is
 * compared with each visible row's hidden resId text.
 */
public void setPerCent(int isPerCent,String itemids){
	this.percentInt = isPerCent;
	this.itemId = itemids;
}


/**
 * Replaces the backing array without calling notifyDataSetChanged, so the list shows the new data
 * only once the caller refreshes it; setData does the same.
 */
public void setJsonArrData(JSONArray jsonArr){
	this.resources_AppsList = jsonArr;
}
@Override
public int getCount() {
	return resources_AppsList.length();
}

/**
 * Returns the position itself, not the JSON record; the record has to be read from
 * returnJsonArrData.
 */
@Override
public Object getItem(int position) {
	
	return position;
}


public void setData(JSONArray jsonArr){
	this.resources_AppsList = jsonArr;
}

@Override
public long getItemId(int position) {
	return position;
}

/**
 * Reuses the holder stored in the row's tag when a recycled view is passed in, and otherwise
 * inflates the row and fills a new holder. Any exception, such as a missing JSON key or a
 * non-numeric rate, is printed and the row is returned only partly filled.
 */
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	try{
		
		 if(null==convertView){
 			convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_games_list_item_layout, parent,false);
 		    
 			// The holder is kept in a field, not a local, so each call overwrites it; the click
 			// listener gets its views passed in directly instead.
 			ResourcesListCustomView = new ResourcesListCustomView();
 			ResourcesListCustomView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
 			
 			ResourcesListCustomView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
 			
 			ResourcesListCustomView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
 			
 			ResourcesListCustomView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_Download_Text);
 			
 			ResourcesListCustomView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
 			
 			ResourcesListCustomView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
 			
 			ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Download_Image);
 			
 			ResourcesListCustomView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);
 			
 			ResourcesListCustomView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
		    
 			ResourcesListCustomView.views = convertView.findViewById(R.id.resources_List_Item_Image_view_id);
 			
 			ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertView.findViewById(R.id.resources_List_Item_progressbar);
 			
 			ResourcesListCustomView.relativeTitleOrMore = (RelativeLayout) convertView.findViewById(R.id.resources_app_title_relative);
 			// The title header inside each row is always hidden by this adapter.
 			ResourcesListCustomView.relativeTitleOrMore.setVisibility(View.GONE);
 			
 			// Hidden text holding the resId; MyDownLoadThread finds the row to update by comparing
 			// this text with itemId.
 			ResourcesListCustomView.dataID = (TextView) convertView.findViewById(R.id.resources_List_Item_game_item_id);
 		    convertView.setTag(ResourcesListCustomView);
 		}else{
 			
 			ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
 		}
		// get throws when position is outside the array, and the catch then returns the view
		// without binding it.
		JSONObject obj = (JSONObject)resources_AppsList.get(position);
		
		//游戏的iD值
		ResourcesListCustomView.dataID.setText(JsonUtil.GetJsonItemDataToString(obj,"resId"));
		
		//游戏的logo
		finalBitmap.display(ResourcesListCustomView.resourcesImage, !obj.get("imageUrl").equals(JSONObject.NULL)?(Constant.HOST_PIC + obj.getString("imageUrl")):"");
		
		//获取图片的宽和高度（分辨率）
		int width = ResourcesListCustomView.resourcesImage.getLayoutParams().width;
		
		int height  = ResourcesListCustomView.resourcesImage.getLayoutParams().height;
         
		//分辨率转换
		int[] conversionWH = UIHelper.resolutionRatioConversion(mContext,this.width, this.height, 120,120);
		// conversion[0] is the scaled value of 20. It sets the separator view's height and the
		// image's top and right margins, and with 16 taken off it gives the left margin.
		int[] conversion = UIHelper.resolutionRatioConversionFont(this.width, this.height, 20,0);
	    LinearLayout.LayoutParams rlDetail_Game =  new LinearLayout.LayoutParams(conversionWH[0],conversionWH[1]);
	    rlDetail_Game.setMargins(conversion[0]-16, conversion[0],conversion[0], 0);
	    ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
	    
	    LinearLayout.LayoutParams rlDetail_imageView =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,conversion[0]);
	    ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);
		
		// The text shown is the "name" value itself. It falls back to "" when the key is missing.
		// "phrase" on the next line works the same way.
		ResourcesListCustomView.tittleText.setText(obj.optString("name", ""));
		
		ResourcesListCustomView.contentText.setText(obj.optString("phrase", ""));
		
		// rate is halved for the bar, so a rate of 8 shows 4 stars; a missing or non-numeric rate
		// throws and skips the rest of the row.
		ResourcesListCustomView.ratingBar.setRating(Float.parseFloat(obj.getString("rate"))/2);
		
		// A null size leaves the text empty; otherwise FileHelper's formatted size is shown after
		// a slash.
		ResourcesListCustomView.sizeText.setText(JSONObject.NULL.equals(obj.get("size"))?"":"/"+FileHelper.setFileSize(Long.parseLong(obj.getString("size"))).trim());
		
		// Counts above 10000 are shortened with integer division: 123456 / 10000 = 12, shown as "
		// | 12万次下载". Counts above 100000000 use the 亿 unit the same way, smaller counts keep the
		// full number after " /", and a null count shows nothing.
		int isDownload = (JSONObject.NULL.equals(obj.get("downloads"))?0:Integer.parseInt(obj.getString("downloads")));
		String isDownloadStr = (JSONObject.NULL.equals(obj.get("downloads"))?"":" /"+obj.getString("downloads")+"次下载");
		if (isDownload > 100000000){
			isDownloadStr = " | "+(int) (Math.floor(isDownload / 100000000))+"亿次下载"; 
		}else if (isDownload > 10000){
			isDownloadStr = " | "+(int) (Math.floor(isDownload / 10000))+"万次下载"; 
		 }
		
	
		ResourcesListCustomView.ratingText.setText(isDownloadStr);
		
		// A null price gives 0 and an empty text. Any nonzero price is rewritten with an ASCII
		// '!', so only a price of 0 keeps the "0积分！" text with the full-width mark; for example -5
		// gives "-5积分!".
		Integer priceInt = (JSONObject.NULL.equals(obj.get("price"))?0:Integer.parseInt(obj.getString("price")));
		String priceStr = (JSONObject.NULL.equals(obj.get("price"))?"":obj.getString("price")+"积分！");
		
		if(priceInt > 0)
		{
			priceStr =priceInt+"积分!";
		}
		else if (priceInt < 0)
		{
			priceStr =priceInt+"积分!";
		}
		
		if(types==2){
			ResourcesListCustomView.priceText.setText("试玩30秒，立送"+priceStr);
		}else{
			ResourcesListCustomView.priceText.setText("试用30秒，立送"+priceStr);
		}
		
		//判断文件是否已经在下载中
		String isCID = !obj.get("resId").equals(JSONObject.NULL)?obj.getString("resId"):"";
		// The state is read from Dao on every bind, so the button follows the stored download
		// state rather than anything kept in the row.
		statusInt = dao.selectState(isCID);
		
		//对所有的状态进行选择
		caseStatus(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage,ResourcesListCustomView.downLoadText,statusInt,position);
		
		//给下载添加监听器
		ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage,ResourcesListCustomView.downLoadText,position));
	}catch(Exception e){
		e.printStackTrace();
	}
 		return convertView;
}

/**
 * Sets the button icon, label, label colour and progress bar visibility for a state code: -1 not
 * downloaded, 0 downloading, 1 and 3 shown as 打开, 2 paused, and 4 queued. Code 5 and unknown codes
 * leave the views as they were.
 */
private void caseStatus(ResourcesRoundProgressBar progressbars,ImageView downloadimages,TextView downloadtexts,int statusInts,int positions){
	ImageView downloadimage = downloadimages;
	TextView downloadtext = downloadtexts;
	ResourcesRoundProgressBar progressbar = progressbars;
	int statusInt = statusInts;
	switch (statusInt) {
	//没下载
	case -1:
		try{
			downloadimage.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			downloadimage.setEnabled(true);
			downloadimage.setImageResource(R.drawable.resources_no_download);
			downloadtext.setText("下载");
			downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
       }catch(Exception e){
    	   e.printStackTrace();
       }
		
		break;
		
    //开始下载
	case 0:
		try{
			// Showing any row in state 0 clears the shared flag, including during an ordinary
			// rebind.
			isdownloadings = false;
			progressbar.setVisibility(View.VISIBLE);
			downloadimage.setVisibility(View.VISIBLE);
			downloadimage.setEnabled(true);
			downloadimage.setImageResource(R.drawable.resources_downloading);
			downloadtext.setText("下载中");
			downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
         }catch(Exception e){
        	 e.printStackTrace();
         }
		
		break;
    //下载完成
	case 1:
	case 3:
		try{
			downloadimage.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			downloadimage.setEnabled(true);
			downloadtext.setText("打开");
			downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			downloadimage.setImageResource(R.drawable.resources_openapp);
			}catch(Exception e){
				
				e.printStackTrace();
		    }
		break;
	
	//下载已暂停		
    case 2:
    	 try{
    		 progressbar.setVisibility(View.VISIBLE);
    		 downloadimage.setVisibility(View.VISIBLE);
    		 downloadimage.setEnabled(true);
    		
    		downloadimage.setImageResource(R.drawable.resources_continue);
    		downloadtext.setText("继续");
    		downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
         }catch(Exception e){
        	 e.printStackTrace();
         }
		break;
	
	//等待下载
	case 4:
		try{
			progressbar.setVisibility(View.VISIBLE);
			downloadimage.setVisibility(View.VISIBLE);
			downloadimage.setEnabled(true);
			downloadimage.setImageResource(R.drawable.resources_downloading);
			downloadtext.setText("排队中");
			downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
         }catch(Exception e){
        	 e.printStackTrace();
         }
		break;
	case 5:
		break;
	default:
		break;
	}
}

/**
 * The first call after a click builds the updater with a maximum of 100 and runs it once. Later
 * calls point the same updater at the newest clicked row, re-enable it and run it again, but only
 * while percentInt is not 100.
 */
public void UpdateProgressBar(){

	 if (down == null && globalProgessbar != null){
		 down = new MyDownLoadThread(globalProgessbar,globalivs,globalDownLoadTexts,globalobjs);
		 down.progbar.setMax(100);
		 down.isRun();
	 }else if (percentInt != 100 && globalProgessbar != null){
		 down.progbar = globalProgessbar;
		 down.iv = globalivs;
		 down.downLoadText = globalDownLoadTexts;
		 down.jsonobj = globalobjs;
		 down.ifStart(true);
		 down.isRun();
	 }
}

/**
 * Each isRun call makes one synchronous pass over the visible rows on the calling thread; since it
 * touches views, it has to run on the UI thread.
 */
public class MyDownLoadThread {
	private ResourcesRoundProgressBar progbar;
	private ImageView iv;
	private TextView downLoadText;
	private int progressInt = 0;
	private JSONObject jsonobj = null;
	/**
	 * Cleared after the pass that sees 100, so later passes do nothing until ifStart(true) is
	 * called.
	 */
	private boolean isStart = true;
	public MyDownLoadThread(ResourcesRoundProgressBar progessbar,ImageView ivs,TextView downLoadTexts,JSONObject objs)
		{
			progbar = progessbar;
			iv = ivs;
			downLoadText = downLoadTexts;
			jsonobj = objs;
			progressInt = 0;
		}
	
			public void updateView() {
				try{
					if (isStart){
						progressInt = percentInt;
						int first = mListView.getFirstVisiblePosition();
						int last = mListView.getLastVisiblePosition();
						int headCount = mListView.getHeaderViewsCount() - 1;
						int m = last - first;
						// Children are visited from index 0 up to last-first. Each child is
						// assumed to be an item row; a child without the download layout is
						// skipped.
						for(int i=0;i<=m;i++){
							View view = mListView.getChildAt(i);
							int n = first + i - headCount;
							LinearLayout isLin = (LinearLayout)view.findViewById(R.id.resources_List_Item_Download);
							
							if(isLin != null){
								TextView  dataID = (TextView)view.findViewById(R.id.resources_List_Item_game_item_id);
								ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar)view.findViewById(R.id.resources_List_Item_progressbar);
								// Every other visible row is reset to 0, so only the row whose id
								// matches itemId shows progress.
								if(itemId != null && itemId.equals(dataID.getText().toString())){
									temporaryProgressbar.setProgress(progressInt);
									isdownloadings = false;
								}else{
									temporaryProgressbar.setProgress(0);
								}
							}
						}
						
						// At 100 the clicked row's button switches to 打开 and the updater stops
						// running.
						if(100 == progressInt){
		            	     progressInt = 0;
		            	     isStart = false;
		            		 iv.setImageResource(R.drawable.resources_openapp);
		            		 downLoadText.setText("打开");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			public void ifStart(Boolean isbool){
				isStart = isbool;
			}
			/**
			 * Wraps updateView, which already catches its own exceptions.
			 */
			public void isRun(){
				try{
			      this.updateView();
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}

/**
 * Keeps the views and position of one row from bind time. onClick reads the record at that
 * position and its current Dao state again, so the action follows the stored state rather than the
 * label on screen.
 */
private class downLoadImageOnClick implements View.OnClickListener{
		
	     private ResourcesRoundProgressBar progbar;
	    
		 private ImageView downLoadImage;
		 
		 private TextView downLoadText;
	    
		 private int position = 0;
		 
		 public downLoadImageOnClick(ResourcesRoundProgressBar progbars,ImageView downLoadImages,TextView downLoadTexts,int positions){
          progbar = progbars;
          downLoadImage = downLoadImages;
          downLoadText = downLoadTexts;
          position = positions;
        }

		@Override
		public void onClick(View v) {
			   try{
				   JSONObject objs = (JSONObject)resources_AppsList.get(position);
				   if(dao.selectState(objs.getString("resId")) == -1){
					   //没下载 点击下载
				       int priceInt = (JSONObject.NULL.equals(objs.get("price"))?0:objs.getInt("price"));
					   // Available points are the total minus the consumed points, and the click
					   // is refused when adding the price would make them negative. For example,
					   // 10 available points and a price of -15 give -5, which shows the dialog.
					   int totalPoints = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
					   if(totalPoints + priceInt < 0){
						   //提示无积分不能下载
						   dialog();
					   }else{
						    if(statusInt < 0){
						    	statusInt = 0;
						    }
						    // A null size is treated as 0 before formatting.
						    String islong = FileHelper.setFileSize(Long.parseLong(!JSONObject.NULL.equals(objs.get("size"))?objs.getString("size"):"0"));
						    // getString throws when imageUrl, phrase, name or resUrl is missing,
						    // which ends the click before anything is stored or sent.
						    FileState fileState = new FileState(objs.getString("resId"),objs.getString("resId"),objs.getString("imageUrl"),objs.getString("phrase"),"","",0,
			              		objs.getString("name"),"",objs.getString("resUrl"),Integer.parseInt(!JSONObject.NULL.equals(objs.get("price"))?objs.getString("price"):"0"),
			              		islong,-1,types,(JSONObject.NULL.equals(objs.get("rate"))?0:objs.getInt("rate")),0,0,0,0,0,0);
			              
			              //如果没有下载这个文件 将文件信息加入数据库
			              if(dao.isHasFile(fileState.getCID()))
			            	  dao.insertFileState(fileState);
			              else	//更新文件的fileSize
			                  dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
						  
			              //把文件文件加入到下载服务中
			              Intent intent = new Intent();
		                  // DownloadService gets the FileState extra plus a flag; pause and resume
		                  // send the same Intent shape with other flags.
		                  intent.setClass(mContext, DownloadService.class);
	                      intent.putExtra("fileState", fileState);
	                      intent.putExtra("flag", "startDownload");
	                      mContext.startService(intent);
	                      isdownloading = true;
	                      // If any visible row already reads 下载中, this download is shown as queued
	                      // (4); otherwise it is shown as downloading (0) and its resId is kept in
	                      // isOldDownLoadingID. The check has to run before caseStatus, which
	                      // would itself set this row's label to 下载中.
	                      isdownloadings = !queryListItemState();
	                      if(isdownloadings){
	                    	  isOldDownLoadingID = objs.getString("resId");
	                    	  caseStatus(progbar,downLoadImage,downLoadText,0,position);
	                      }else{
	                      	  caseStatus(progbar,downLoadImage,downLoadText,4,position);
	                      }
	                      isdownloadings = false;
	                      // From here on, UpdateProgressBar targets this row.
	                      globalProgessbar = progbar;
	      				  globalivs = downLoadImage;
	      				  globalDownLoadTexts = downLoadText;
	      				  globalobjs = objs;
	      				  UpdateProgressBar();
	      				  
	      				  //点击下载时，记录点击操作
	      				  if(logaction == null){
	    						logaction = new logAction(mContext);
	    				  }
	    				  // Action 1 records a download click, and the request runs off the UI
	    				  // thread in AsyncOpenApp.
	    				  JSONObject isObj = new JSONObject();
	    				  isObj.put("id", fileState.getCID());
	        			  isObj.put("type", fileState.getType());
	        			  isObj.put("action", "1");
	        			  new AsyncOpenApp().execute(isObj);
					   }
					}else if(dao.selectState(objs.getString("resId")) == 0){
						//下载中
						FileState fileState = dao.getFileState(objs.getString("resId"));
						Intent intent = new Intent();
						intent.setClass(mContext, DownloadService.class);
					    intent.putExtra("fileState", fileState);
					    intent.putExtra("flag", "pauseDownload");
					    // Pause only sends the request and shows the paused look; this method
					    // writes no state to Dao.
					    mContext.startService(intent);
					    //更新状态
					    caseStatus(progbar,downLoadImage,downLoadText,2,position);
					}else if (dao.selectState(objs.getString("resId")) == 2) {
						//点击继续
						 FileState fileState = dao.getFileState(objs.getString("resId"));
					    
						 Intent intent = new Intent();
						 intent.setClass(mContext, DownloadService.class);
		                 intent.putExtra("fileState", fileState);
		                 intent.putExtra("flag", "restartDownload");
		                 mContext.startService(intent);
		                 
		                 isdownloadings = !queryListItemState();
		                 if(isdownloadings){
		                	 isOldDownLoadingID = objs.getString("resId");
		                	 caseStatus(progbar,downLoadImage,downLoadText,0,position);
		                 }else{
		                	 caseStatus(progbar,downLoadImage,downLoadText,4,position);
		                 }
		                 
		                 isdownloadings = false;
		                 isdownloading = true;
		                 globalProgessbar = progbar;
 	    				 globalivs = downLoadImage;
 	    				 globalDownLoadTexts = downLoadText;
 	    				 globalobjs = objs;
						 UpdateProgressBar();
					}else if(dao.selectState(objs.getString("resId")) == 1) {
						//点击安装
						 FileState fileState = dao.getFileState(objs.getString("resId"));
						 // Only types 2 and 4 are installed, from an .apk in savePath named after
						 // the record's name; any other type does nothing here.
						 if(fileState.getType() == 2 || fileState.getType() == 4){
							  String FileName = fileState.getName()+".apk";
							  // The package name is read from the archive once and stored by CID
							  // so that state 3 can launch the app later.
							  if(!dao.hasCID(fileState.getCID())){
					              	//得到安装文件的包名
					              	PackageManager pm = mContext.getPackageManager();  
					              	PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath+fileState.getName()+".apk", PackageManager.GET_ACTIVITIES);  
					              	if(info != null){  
					              		 ApplicationInfo appInfo = info.applicationInfo;  
					              		 String packageNameStr =  appInfo.packageName;  
					              		 dao.insertPackageName(fileState.getCID(), packageNameStr);
					              	} 
					              }
					    	     
					              String fileIsPath = AppConstant.NetworkConstant.savePath+FileName;
						    	  File fileIs = new File(fileIsPath.trim());
						    	if(fileIs.exists()){
						    		FileHelper.openFile(mContext,AppConstant.NetworkConstant.savePath,FileName,types);
						    	}else{
						    		Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
						    	}
						 }
					}else if (dao.selectState(objs.getString("resId")) == 3){
						 //直接打开安装的应用
						 FileState fileState = dao.getFileState(objs.getString("resId"));
		                        	
                if(fileState != null){
                	  // A missing package name or launch intent makes the launch throw, which
                	  // shows 打开失败.
                	  String packageNameStr = dao.selectPNByCID(fileState.getCID());
				
                	        try{
		                	    Intent isIntent = new Intent();
		                		isIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageNameStr);
		                		mContext.startActivity(isIntent);
                	         }catch(Exception e){
                	    	    Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                	         }
							
                // Action 2 records an app open.
                if(logaction == null){
					logaction = new logAction(mContext);
				}
				JSONObject isObj = new JSONObject();
		        isObj.put("id", fileState.getCID());
	 	        isObj.put("type", fileState.getType());
			    isObj.put("action", "2");
			    new AsyncOpenApp().execute(isObj);
		
			    String file_cid = fileState.getCID();
				// The price is credited to the total only once per file, because updateIsGivePoint
				// sets the flag that blocks later credits. For example, a total of 50 and a price
				// of 20 stores 70.
				if(!dao.fileHasGivePoint(file_cid)){
					int totalPoints = AppData.getInfor.returnTotTotalPoints();
					int price =  dao.getFileState(file_cid).getPrice();
					totalPoints = totalPoints + price;
					AppData.getInfor.setTotTotalPoints(totalPoints);
					dao.updateIsGivePoint(1, file_cid);
				}
                }
			}
	  }catch(Exception e){
           e.printStackTrace();
       }
     }
  }
	
	
	/**
	 * Shows the not-enough-points dialog, with app wording for type 4 and game wording for every
	 * other type.
	 */
	private void dialog(){
		if(types == 4){
			 dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
		}else{
			dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!", "请下载正(+)积分的游戏赚取积分");
		}
		
	}
	
	/**
	 * Returns true when any visible row's label reads 下载中. The on-screen text is the only source,
	 * so rows scrolled out of view are not counted, and an exception gives false.
	 */
	public Boolean queryListItemState(){
		Boolean bool = false;
		try{
		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		int headCount = mListView.getHeaderViewsCount() - 1;
		int m = last - first;
		for(int i=0;i<=m;i++){
			View view = mListView.getChildAt(i);
			int n = first + i - headCount;
			ResourcesListCustomView rlcv = (ResourcesListCustomView) view.getTag();
			if(rlcv != null)
			if("下载中".equals(rlcv.downLoadText.getText().toString())){
				bool  = true;
			}
		}
		}catch(Exception e){
			
			e.printStackTrace();
		}
		return bool;
	  }
	
	private void dialogWIFI(){
		dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception),mContext.getResources().getString(R.string.dialog_hint));
	}
	
    /**
     * doInBackground sends the log request and keeps the reply text in logActionStr for
     * onPostExecute. It uses logaction, so the caller must create that first, as both click paths
     * do.
     */
    private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer>{

		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject) params[0];
			logActionStr = logaction.returnAction(obj);
			return logaction.returnStatus();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			try{
				if(result==200){
					// A null errorCode counts as 10003, and a 10003 code starts AsyncLoginOne to
					// fetch a new ticket; a missing errorCode key throws and is only printed.
					int errorCode = 10003;
					JSONObject json = new JSONObject(logActionStr);
					if (!json.get("errorCode").equals(JSONObject.NULL))
						errorCode = Integer.parseInt(json.getString("errorCode"));
					if(errorCode == 10003){
						new AsyncLoginOne().execute(0);
					}
				}else{
					// A failed log request shows the network dialog only when the connectivity
					// check reports no connection.
					if(!AppData.getCheckWIFI().isConnectYulehui()){
						dialogWIFI();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}
    
    /**
     * Fetches a ticket in the background and, on status 200 with error code 0, stores it in shared
     * preferences.
     */
    private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer>{

		@Override
		protected Integer doInBackground(Object... params) {
		  try{
				if(login == null){
					 login = new Login(mContext);
				}
		        getLoginStr = login.returnTicket();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
			return login.returnStatus();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
		   try{
			if(result==200){
				
				if(resolveData == null){
					resolveData = new ResolveData();
				}
			    int errorCode = resolveData.returnErrorCode(getLoginStr);
			    // Any nonzero error code leaves the stored ticket unchanged.
			    if(errorCode == 0){
			    	String getTicketStr = resolveData.returnTicket(getLoginStr);
		            // The ticket is stored under "ticket" with a synchronous commit.
		            AppData.sp().edit().putString("ticket", getTicketStr).commit();
			    }
			}else{
				 if(!AppData.getCheckWIFI().isConnectYulehui()){
			          dialogWIFI();
				}
			}
		   }catch(Exception e){
			 
			  e.printStackTrace();
		  }
		}
	}
	
}
