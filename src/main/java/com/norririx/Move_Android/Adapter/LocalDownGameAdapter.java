/*
 * Shows downloaded and downloading files in a GridView, one row per FileState, and turns taps on a
 * row into download-service commands, file opens or app launches. Each bind and each click reads
 * the row's state from dao.selectState(CID), not from the FileState object, so what is shown
 * follows the database. Download_GameFragment.tabFlag switches rows between delete mode and action
 * mode, and Position marks one row whose taps are ignored. Opening an app also starts
 * AsyncOpenApp, which reports the action to the server, and on error 10003 runs AsyncOpenAppLogin
 * to renew the ticket and retry. The click handler and both tasks share the fields isObj,
 * logaction, login, getopenAppStr and getLoginStr.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Download_GameFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.View.RoundProgressBar;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so changes to it, or a new list from setList, appear only
 * after notifyData or notifyDataSetChanged.
 */
public class LocalDownGameAdapter extends BaseAdapter{
	
	 private Context context = null;

	 private List<FileState> list = null;
	 
	 private LayoutInflater inflater = null;
	 /**
	  * Queried many times in each bind and on every click; its state codes pick the row layout,
	  * the title text and the tap action.
	  */
	 private Dao dao=null;
	 /**
	  * Receives listViewDataChange(3) from getView, notifyData and setList; what 3 means is up to
	  * the listener.
	  */
	 private OnListViewDataChangeLinstener deleteListViewLinstener;
	 private ResolveData res;
	 /**
	  * Parses the error code and ticket from the server replies in the two tasks.
	  */
	 private ResolveData resolveData;
	 /**
	  * Thumbnail loader; game_image is shown both while loading and when loading fails.
	  */
	 private FinalBitmap finalBitmap;
	 private AppData appData;
	 private GridView mSwipeListView;
	    
	 /**
		 * 记录哪个条目被点击下载或点击开始地游戏，用来标记该条目不可被点击
		 */
	 private int Position = -1;
	 
	 
	 /**
	  * The application context is cast to AppData, so a context from any other application class
	  * throws ClassCastException here. A null mSwipeListView leaves the field null.
	  */
	 public LocalDownGameAdapter(Context context, List<FileState> list,Dao dao,
	            GridView mSwipeListView) {
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.list = list;
	        this.dao=dao;
	        this.context=context;
	        resolveData=new ResolveData();
			finalBitmap = FinalBitmap.create(context);
			finalBitmap.configLoadingImage(R.drawable.game_image);
			finalBitmap.configLoadfailImage(R.drawable.game_image);
			appData=(AppData) context.getApplicationContext();
	        if(mSwipeListView!=null){
	        	this.mSwipeListView=mSwipeListView;
	        }
	        
	    }

	    /**
	     * The constructor stores a null list as is, so this throws until setList replaces it;
	     * setList turns null into an empty list.
	     */
	    @Override
	    public int getCount() {
	        return list.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return list.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The position is the id, so ids shift whenever the list order changes.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        final ViewHolder holder;
	        // Child views are looked up and sized only when a row is inflated; recycled rows reuse
	        // the ViewHolder from the tag.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.download_game_list_item_layout, parent, false);
	            holder = new ViewHolder();
	            holder.mFrontRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.front);
	            holder.imageTextLinearLayout=(LinearLayout)convertView.findViewById(R.id.image_text);
	            holder.delectLinearLayout=(LinearLayout)convertView.findViewById(R.id.game_on_bg);
	            holder.delectImageView=(ImageView)convertView.findViewById(R.id.delectGameImageView);
	            // Delete-button visibility is read from tabFlag when the view is inflated and
	            // again each time a recycled view is bound.
	            if(Download_GameFragment.tabFlag){
	            	holder.delectImageView.setVisibility(View.VISIBLE);
	            }else{
	            	holder.delectImageView.setVisibility(View.GONE);
	            }
	            holder.resourcesImage=(ImageView)convertView.findViewById(R.id.download_List_Item_Image);
	            holder.tittleText=(TextView)convertView.findViewById(R.id.download_List_Item_TittleText);
	            holder.contentText=(TextView)convertView.findViewById(R.id.download_List_Item_ContentText);
	            holder.downLoadProgress=(ProgressBar)convertView.findViewById(R.id.download_List_Item_Progress);
	            holder.downLoadProgressText=(TextView)convertView.findViewById(R.id.download_List_Item_ProgressText);
	            holder.fileSizeText=(TextView)convertView.findViewById(R.id.download_List_Item_FileSizeText);
	            holder.downLoadStatusImage=(ImageView)convertView.findViewById(R.id.download_List_Item_Download_status_Image);
	            holder.downLoadStatusText=(TextView)convertView.findViewById(R.id.download_List_Item_Download_status_Text);
	            holder.currentSizeText=(TextView)convertView.findViewById(R.id.download_List_Item_CurrentSizeText);
	            holder.timeText=(TextView)convertView.findViewById(R.id.download_List_Item_TimeText);
	            
	            holder.PriceText=(TextView)convertView.findViewById(R.id.download_List_Item_PriceText);
	            holder.ratingBar=(RatingBar)convertView.findViewById(R.id.download_List_Item_RatingBar);
	            holder.RatingText=(TextView)convertView.findViewById(R.id.download_List_Item_RatingText);
	            holder.SizeText=(TextView)convertView.findViewById(R.id.download_List_Item_SizeText);
	            
	            convertView.setTag(holder);
	            // Sizes and margins are set once per inflated view and carried over when the view
	            // is recycled.
	            new SetLayoutMargin()
	    		.setWidth(holder.mFrontRelativeLayout,128)
	    		.setWidth(holder.imageTextLinearLayout,96)
	    		.setRelativeLayoutMargin(holder.imageTextLinearLayout, 10,10,
	    				0,0)
	    		.setRelativeLayout(holder.delectLinearLayout, 96, 96,
	    				10, 10,0, 0)
	    		.setRelativeLayout(holder.delectImageView, 30, 30,
	    				0, 4, 13, 0)
	    		;
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	            holder.delectImageView.setVisibility(Download_GameFragment.tabFlag?View.VISIBLE:View.GONE);
	        }

	        // Both click listeners capture this item and are set again on every bind, so a
	        // recycled view always acts on its current item.
	        final FileState fileState = list.get(position);
	        
	        // In delete mode the icon sets the state to -1 and sends the broadcast; it does not
	        // remove the item from list or call notifyData.
	        holder.delectImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dao.updateFileState(fileState.getCID(),-1);
					Intent showDeIntent=new Intent();
					showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
					context.sendBroadcast(showDeIntent);
				}
			});
	        String url="";
	        // A relative thumbnail path gets HOST_PIC put in front; a URL that already contains
	        // HOST_PIC is used unchanged.
	        if(!fileState.getThUrl().contains(Constant.HOST_PIC)){
	        	url=Constant.HOST_PIC+fileState.getThUrl();
	        }else{
	        	url=fileState.getThUrl();
	        }
	    	finalBitmap.display(holder.resourcesImage,url);
	        
	        holder.contentText.setText(fileState.getContent());
	        holder.fileSizeText.setText(fileState.getFileSize());
	        // fileSize is a string such as "12.5M" or "800KB"; it is converted to megabytes. A string
	        // that is not numeric after stripping throws NumberFormatException here and breaks the row.
	        float allsize=sizeInMB(fileState.getFileSize());
	        // Example: 12.5M total and a stored percent of 50 give 0.5, and 12.5*0.5 = 6.25 is cut
	        // to "6M/".
	        double persent=(double)fileState.getPercent()/100;
	        holder.currentSizeText.setText((int)(allsize*persent)+"M/");
	        Log.i("KB", "allsize="+allsize+",persent="+persent+",fileState.getPercent()="+fileState.getPercent());
	        // A stored percent of 0 is replaced by one worked out from the size of the name+".apk"
	        // file on disk, whatever the item type.
	        int Persent=1;
	        if(fileState.getPercent()==0){
	        	float currentsize=sizeInMB(FileHelper.setFileSize(FileHelper
             		   									.returnFileLength(fileState.getName()+".apk",AppConstant.NetworkConstant.savePath)));
	        	// A total size of 0 would divide by zero, so the percent stays 0 instead.
	        	if(allsize==0){
	        		Persent=0;
	        	}else{
	        		// Example: 3 on disk of 12 in total gives 100*3/12 = 25. Both values are
	        		// converted to megabytes first, so a mix of KB and M is handled.
	        		Persent=(int) (100*currentsize/allsize);
	        	}
	        	Log.i("KB", "currentsize="+currentsize+",allsize="+allsize+",Persent"+Persent);
	        }else{
	        	Persent=fileState.getPercent();
	        }
	        holder.downLoadProgress.setProgress(Persent);
	        holder.downLoadProgressText.setText(Persent+"%");
	        
	        // States 1 and 3 are the finished rows: the progress text and the delete-mode layout
	        // are hidden and the title shows the name.
	        if(dao.selectState(fileState.getCID())==1||dao.selectState(fileState.getCID())==3){
	        	holder.downLoadProgressText.setVisibility(View.GONE);
	        	holder.delectLinearLayout.setVisibility(View.GONE);
	        	holder.tittleText.setText(fileState.getName());
	        }else{
	        	holder.delectLinearLayout.setVisibility(View.VISIBLE);
	        }
	        
	        // Both branches set every field's visibility, because a recycled view may come from a
	        // row in the other group.
	        if(dao.selectState(fileState.getCID())==1||dao.selectState(fileState.getCID())==3){
	        	holder.downLoadProgress.setVisibility(View.GONE);
	        	holder.fileSizeText.setVisibility(View.GONE);
	        	holder.downLoadProgress.setVisibility(View.GONE);
	        	holder.downLoadProgressText.setVisibility(View.GONE);
	        	holder.currentSizeText.setVisibility(View.GONE);
	        	
	        	holder.PriceText.setVisibility(View.VISIBLE);
	        	holder.ratingBar.setVisibility(View.VISIBLE);
	        	holder.RatingText.setVisibility(View.VISIBLE);
	        	holder.SizeText.setVisibility(View.VISIBLE);
	        	holder.PriceText.setText("积分:"+fileState.getPrice());
	        	// The rating bar receives half of the rate, while the text shows the full rate
	        	// followed by 分.
	        	holder.ratingBar.setRating(fileState.getRate()/2);
	        	holder.RatingText.setText((float)fileState.getRate()+"分");
	        	holder.SizeText.setText(fileState.getFileSize());
	        }else{
	        	holder.downLoadProgress.setVisibility(View.VISIBLE);
	        	holder.fileSizeText.setVisibility(View.VISIBLE);
	        	holder.downLoadProgress.setVisibility(View.VISIBLE);
	        	holder.downLoadProgressText.setVisibility(View.VISIBLE);
	        	holder.currentSizeText.setVisibility(View.VISIBLE);
	        	
	        	holder.PriceText.setVisibility(View.GONE);
	        	holder.ratingBar.setVisibility(View.GONE);
	        	holder.RatingText.setVisibility(View.GONE);
	        	holder.SizeText.setVisibility(View.GONE);
	        	
	        }
	        
			// State 0 shows "下载中" (downloading) until the percent reaches exactly 100, then the
			// name.
			if(dao.selectState(fileState.getCID())==0){
				if(Persent==100){
	        		holder.tittleText.setText(fileState.getName());
				}else{
					holder.tittleText.setText("下载中");
				}
			}
			// The action label is set only for type 2 (install when state is 1, open when state is
			// 3) and type 3 (play). Any other type keeps the text a recycled row showed before.
			// Unfinished rows show no action, also in a view recycled from a finished row.
			if(dao.selectState(fileState.getCID())==1||dao.selectState(fileState.getCID())==3){
				holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
				if (fileState.getType()==2){
					if(dao.selectState(fileState.getCID())==1){
	        			holder.downLoadStatusText.setText("安装");
	        		}else if(dao.selectState(fileState.getCID())==3){
	        			holder.downLoadStatusText.setText("打开");
	        		}
				}else if (fileState.getType()==3){
	        		holder.downLoadStatusText.setText("播放");
	        	}
			}else{
				holder.downLoadStatusImage.setImageDrawable(null);
				holder.downLoadStatusText.setText("");
			}
	        // State 2 shows "继续" (continue) unless the percent is 100.
	        if(dao.selectState(fileState.getCID())==2){
	        	if(Persent==100){
	        		holder.tittleText.setText(fileState.getName());
				}else{
					holder.tittleText.setText("继续");
				}
	        	
	        }
	        // State 4 shows "排队中" (queued) unless the percent is 100.
	        if(dao.selectState(fileState.getCID())==4){
	        	if(Persent==100){
	        		holder.tittleText.setText(fileState.getName());
				}else{
					holder.tittleText.setText("排队中");
				}
	        }
	        
	        
	        // Taps are ignored in delete mode (tabFlag true) and on the row marked by setPosition.
	        convertView.setOnClickListener(new View.OnClickListener() {
	        	@Override
				public void onClick(View v) {
	        		if((Download_GameFragment.tabFlag==false)&&Position!=position){
	        			// States 0 and 4 both send pauseDownload and set the title to continue at
	        			// once, before the service has acted.
	        			if(dao.selectState(fileState.getCID())==0){
	        				Intent intent=new Intent();
	        				intent.setClass(context, DownloadService.class);
	        				intent.putExtra("fileState", fileState);
	        				intent.putExtra("flag", "pauseDownload");
	        				context.startService(intent);
	        				holder.tittleText.setText("继续");
	        			}else if(dao.selectState(fileState.getCID())==4){
	        				Intent intent=new Intent();
	        				intent.setClass(context, DownloadService.class);
	        				intent.putExtra("fileState", fileState);
	        				intent.putExtra("flag", "pauseDownload");
	        				context.startService(intent);
	        				holder.tittleText.setText("继续");
	        			}else if(dao.selectState(fileState.getCID())==2){
	        				// startService only queues the command, so this query runs before the
	        				// service handles restartDownload. If NewgetFileState(0,0,0) returns
	        				// an empty list the title reads downloading, otherwise queued.
	        				Intent intent=new Intent();
	        				intent.setClass(context, DownloadService.class);
	        				intent.putExtra("fileState", fileState);
	        				intent.putExtra("flag", "restartDownload");
	        				context.startService(intent);
	        				if(dao.NewgetFileState(0,0,0).size()==0){
	        					holder.tittleText.setText("下载中");
	        				}else{
	        					holder.tittleText.setText("排队中");
	        				}
	        			}else if(dao.selectState(fileState.getCID())==1){
	        				// A finished file is opened by type from savePath as name.apk or
	        				// name.mp4; any other type does nothing.
	        				if(fileState.getType()==2){
	        					FileHelper.openFile(context,AppConstant.NetworkConstant.savePath,
   	        			    			fileState.getName()+".apk", fileState.getType());
   	        			    }else if(fileState.getType()==3){
   	        			    	FileHelper.openFile(context,AppConstant.NetworkConstant.savePath,
   	        		    			fileState.getName()+".mp4", fileState.getType());
   	        			    }
	        			}else if (dao.selectState(fileState.getCID()) == 3) {
	    					// Any exception on this path, whether from the JSON puts, the package
	    					// lookup or startActivity, ends in the 打开失败 (open failed) toast.
	    					try {
	    						Log.i("getopenAppStr", "打开Games");
	    						if (logaction==null) {
									logaction=new logAction(context);
	    						}
	    						// The request is kept in a field because AsyncOpenApp reads isObj
	    						// on its background thread instead of taking it as a parameter.
	    						isObj=new JSONObject();
	    						isObj.put("id", fileState.getCID());
	    						isObj.put("type", fileState.getType());
	    						isObj.put("action", "2");
	    						// The report runs in the background while the app is launched at
	    						// once; the launch does not wait for it.
	    						new AsyncOpenApp().execute(0);
	    						String packageNameStr=dao.selectPNByCID(fileState.getCID());
	    						Intent intent = new Intent();
	    						// getLaunchIntentForPackage returns null when the package has no
	    						// launch activity, so startActivity fails and the toast is shown.
	    						intent=context.getPackageManager().getLaunchIntentForPackage(packageNameStr);
	    						context.startActivity(intent);
	    					} catch (Exception e) {
	    						Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
	    					}
	    				}
	    			}
	        		
				}
			});

	        // Fires on every bind, so once for each row drawn in a layout pass.
	        if (null != deleteListViewLinstener) {	//设置状态的显示
	        	deleteListViewLinstener.listViewDataChange(3);
	        }
	        return convertView;
	    }

	    /**
	     * Notifies the listener before redrawing, so it runs once here and again for each row
	     * bound.
	     */
	    public void notifyData() {
	        if (null != deleteListViewLinstener) {
	        	deleteListViewLinstener.listViewDataChange(3);
	        }
	        notifyDataSetChanged();
	    }

	    public List<FileState> getList() {
	        return list;
	    }

	    /**
	     * Does not call notifyDataSetChanged; callers must call it or notifyData to redraw.
	     */
	    public void setList(List<FileState> list) {
	        if(list==null) {
	    	   this.list = new ArrayList<FileState>();
	       } else {
	    	   this.list = list;
	       }
	        if (null != deleteListViewLinstener) {	//设置状态的显示
	        	deleteListViewLinstener.listViewDataChange(3);
	        }
	    }

	    /**
	     * Marks one row whose taps are ignored; -1, the initial value, marks none.
	     */
	    public void setPosition(int position) {
	        this.Position = position;
	    }

	    /**
	     * Only the suffixes KB and M are removed, KB first. Example: "800KB" gives 800/1024 =
	     * 0.78; "12.5M" gives 12.5.
	     */
	    private float sizeInMB(String size) {
	        float value=Float.valueOf(size.replace("KB", "").replace("M", ""));
	        return size.contains("KB")?value/1024:value;
	    }
	    /**
	     * Replaces any earlier listener; null stops the notifications.
	     */
	    public void setOnListViewDataChangeLinstener(OnListViewDataChangeLinstener l) {
	        this.deleteListViewLinstener = l;
	    }

	    /**
	     * Caches a row's child views so findViewById runs only when the row is inflated.
	     */
	    class ViewHolder {
	        public ImageView downLoadStatusImage;
	        public ImageView delectImageView;
	        public TextView downLoadStatusText;
	        public TextView downLoadProgressText;
	        public TextView currentSizeText;
	        public TextView timeText;
	        public TextView contentText;
	        public TextView fileSizeText;
	        private RoundProgressBar mRoundProgressBar1;
	        public ProgressBar downLoadProgress;
	        public TextView tittleText;
	        public TextView PriceText;
	        public TextView RatingText;
	        public TextView SizeText;
	        public RatingBar ratingBar;
	        public ImageView resourcesImage;
	        public LinearLayout delectLinearLayout;
	        private LinearLayout imageTextLinearLayout;
	        private RelativeLayout mFrontRelativeLayout;
	    }
	    
	    
	    /**
	     * Created on the first 10003 reply and reused by later logins.
	     */
	    private Login login;
		/**
		 * Created on the first open of a state-3 item and shared by every AsyncOpenApp run.
		 */
		private logAction logaction;
		private String getLoginStr;
		private String getTicketStr;
		private String getopenAppStr;
		/**
		 * The last request built by the click handler; a retry after login sends it again.
		 */
		private JSONObject isObj;
		/**
		 * Gets a new ticket. On HTTP 200 with error code 0 it stores the ticket in preferences
		 * under "ticket" and starts AsyncOpenApp again with the same isObj.
		 */
		private class AsyncOpenAppLogin extends AsyncTask<Integer, Integer, Integer>
		{
			/**
			 * 处理后台操作
			 */
			@Override
			protected Integer doInBackground(Integer... arg0) {
				
				getLoginStr=login.returnTicket();
				Log.i("getLoginStr", getLoginStr);
				return login.returnStatus();
			}
			@Override
			protected void onPostExecute(Integer result) {
				// A 200 reply with a non-zero error code does nothing, with no toast and no retry.
				if(result==200){
					if(resolveData.returnErrorCode(getLoginStr)==0){
						getTicketStr=resolveData.returnTicket(getLoginStr);
						AppData.sp().edit().putString("ticket", getTicketStr).commit();
						new AsyncOpenApp().execute(0);
					}
				}else{
					Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		/**
		 * Sends isObj through logaction and checks the reply. Only error code 10003 starts a login
		 * and retry; other codes are ignored.
		 */
		private class AsyncOpenApp extends AsyncTask<Integer, Integer, Integer>
		{
			/**
			 * 处理后台操作
			 */
			@Override
			protected Integer doInBackground(Integer... arg0) {
				if (isObj!=null) {
					getopenAppStr=logaction.returnAction(isObj);
					Log.i("getopenAppStr", getopenAppStr);
				}
				// The status is read even when isObj is null, in which case getopenAppStr keeps
				// the previous reply.
				return logaction.returnStatus();
			}
			@Override
			protected void onPostExecute(Integer result) {
				if(result==200){
					// The reply parsed here is the shared field filled in by doInBackground.
					int errorCode=resolveData.returnErrorCode(getopenAppStr);
					if(errorCode!=0){
						switch (errorCode) {
						case 10003:
							if(login==null){
								login=new Login(context);
							}
							new AsyncOpenAppLogin().execute(0);
							break;

						default:
							break;
						}
					}
				}else{
					Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
}
