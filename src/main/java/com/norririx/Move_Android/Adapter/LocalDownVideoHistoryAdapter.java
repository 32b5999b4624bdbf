/*
 * Backs a swipeable list of downloaded entries, where each row shows its state as an icon and a
 * label and acts on it when the icon is tapped. For state 0 or 2 a tap sends pauseDownload or
 * startDownload to DownloadService and flips the row at once. For state 3 it launches the package
 * that the Dao stores for the row's CID. The delete icon, and the status icon on the row given to
 * setPosition, both close and dismiss the row through the SwipeListView.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.swipelistview.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalDownVideoHistoryAdapter extends BaseAdapter {
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private Dao dao=null;
	/**
	 * On this row a tap on the status icon dismisses the row instead of acting on its state. It
	 * starts at -1, so no row matches until setPosition is called.
	 */
	private int Position=-1;
	private Context context;
	private FinalBitmap finalBitmap;
	/** 全局数据 */
	private AppData appData;
	
	/**
	 * 历史记录时间
	 */
	private ResolveData res;
	private SwipeListView mSwipeListView;

	public LocalDownVideoHistoryAdapter(Context context, List<FileState> list, 
			Dao dao,SwipeListView mSwipeListView) {
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
		this.dao=dao;
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.image_exception_small);// 默认图片
		
		appData = (AppData) context.getApplicationContext();
		this.mSwipeListView=mSwipeListView;
	}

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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FileState fileState;
		final ViewHolder holder; 
		// Row views are looked up once per inflated row and cached in the tag.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.download_video_list_item_layout, parent, false);
			holder=new ViewHolder();
			
			holder.delectImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_delect_Image);
			holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
			holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
			holder.dramaText = (TextView) convertView.findViewById(R.id.download_List_Item_DramaText);
			holder.timeText = (TextView) convertView.findViewById(R.id.download_List_Item_TimeText);
			holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);
			holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Listeners are created again on every bind so they capture this call's position and
		// FileState, not those of the row the recycled view showed before.
		holder.delectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		fileState =list.get(position);
		finalBitmap.display(holder.resourcesImage, fileState.getThUrl());
		// A Num of 0 hides the episode line; any other value is shown.
		if(fileState.getNum()==0){
			holder.dramaText.setVisibility(View.GONE);
		}else{
			holder.dramaText.setVisibility(View.VISIBLE);
			holder.dramaText.setText("剧集:"+fileState.getNum());
		}
		holder.timeText.setText("上次观看时间:"+fileState.getFID());
		holder.tittleText.setText(fileState.getName());
		holder.contentText.setText(fileState.getContent());
		holder.fileSizeText.setText(fileState.getFileSize());
		
		// State 0 shows pause, 1 or 3 the open icon with a label chosen by type, and 2 continue.
		// Any other state value leaves the icon and label the recycled view had.
		if(fileState.getState()==0){
			holder.downLoadStatusImage.setImageResource(R.drawable.download_pause);
			holder.downLoadStatusText.setText("暂停");
		}
		if(fileState.getState()==1||fileState.getState()==3){
			holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
			// Type 2 reads install for state 1 and open for state 3, and type 3 reads play. Other
			// types leave the label unchanged.
			if(fileState.getType()==2){
				if(fileState.getState()==1){
					holder.downLoadStatusText.setText("安装");
				}else if(fileState.getState()==3){
					holder.downLoadStatusText.setText("打开");
				}
			}else if(fileState.getType()==3){
				holder.downLoadStatusText.setText("播放");
			}
		}
		if(fileState.getState()==2){
			holder.downLoadStatusImage.setImageResource(R.drawable.resources_no_download);
			holder.downLoadStatusText.setText("继续");
		}
		holder.downLoadStatusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Position==position){
					mSwipeListView.closeAnimate(position);
					mSwipeListView.dismiss(position);
				}else{
					// The icon and text are flipped at once, without waiting for the service; the
					// FileState state is updated to match.
					if(fileState.getState()==0){
						// The whole FileState goes along as the extra, so the service gets the
						// row's data together with the flag.
						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "pauseDownload");
						context.startService(intent);
						fileState.setState(2);
						holder.downLoadStatusImage.setImageResource(R.drawable.resources_no_download);
						holder.downLoadStatusText.setText("继续");
					}else if(fileState.getState()==2){
						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						context.startService(intent);
						fileState.setState(0);
						holder.downLoadStatusImage.setImageResource(R.drawable.download_pause);
						holder.downLoadStatusText.setText("暂停");
					}else if(fileState.getState()==1){
						if(fileState.getType()==2){
							
						}else if(fileState.getType()==3){
							
						}
					}else if(fileState.getState()==3){
						// The Dao lookup runs outside the try. Exceptions from
						// getLaunchIntentForPackage or startActivity show a failure toast instead.
						String packageNameStr=dao.selectPNByCID(fileState.getCID());
						
						try {
							Intent i=new Intent();
							i=context.getPackageManager().getLaunchIntentForPackage(packageNameStr);
							context.startActivity(i);
				        } catch (Exception e) {
				        	Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
				        }
					}
				}
				
			}
		});
		
		return convertView;
	}
	
	private String getCurrentTime(){
	    SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd   hh:mm");
	    return sDateFormat.format(new Date());
	    }
	
	public List<FileState> getList() {
		return list;
	}
	
	/**
	 * 设置ListData
	 */
	public void setList(List<FileState> list) {
		// Only the reference is swapped; the list view redraws only after notifyDataSetChanged is
		// called.
		this.list = list;
		
	}
	
	public void setPosition(int position) {
		Position = position;
	}
	
	
	class ViewHolder {
		/** 删除按钮 **/
		public ImageView delectImage;
		/** 资源Image **/
		public ImageView resourcesImage;
		/** 资源标题 **/
		public TextView tittleText;
		/** 资源内容 **/
		public TextView contentText;
		/** 资源剧集 or评分 **/
		public TextView dramaText;
		/** 更新时间 **/
		public TextView timeText;
		/** 下载进度 **/
		public ProgressBar downLoadProgress;
		public TextView downLoadProgressText;
		/**文件大小**/
		public TextView fileSizeText;
		/** 下载状态图标 **/
		public ImageView downLoadStatusImage;
		/** 下载状态文字 **/
		public TextView downLoadStatusText;
	}

}
