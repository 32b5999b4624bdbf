/*
 * Binds a list of FileState download records to swipeable rows that show a thumbnail, title,
 * content, size and progress. The status button reads the record's state code: 0 for downloading,
 * 1 for finished, 2 for paused and 3 for installed. For 0 and 2 it sends a pause or start request
 * to DownloadService through an Intent flag. For 1 it opens the saved .apk or .mp4 file, and for 3
 * it launches the installed app, whose package name comes from the Dao. The delete icon asks the
 * SwipeListView to close and dismiss the row.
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
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.ImageLoader;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.swipelistview.SwipeListView;

import java.util.List;

/****************************************************
 * Class Name:LocalDownAdapter
 * Description:为本地下载列表提供数据
 ****************************************************/
public class LocalDownAdapter extends BaseAdapter {

	private ResolveData res;

	private List<FileState> list = null;

	private LayoutInflater inflater = null;

	private Dao dao = null;
	private Context context; // 上下文对象
	private AppData appData; // 全局数据对象

	private ImageLoader mImageLoader; // 显示异步加载图片类

	private SwipeListView mSwipeListView;

	/**
	 * The application context is cast to AppData, so the app's Application class must be AppData
	 * or the constructor throws ClassCastException.
	 */
	public LocalDownAdapter(Context context, List<FileState> list,
			Dao dao,SwipeListView mSwipeListView) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.dao = dao;
		this.context = context;
		mImageLoader = new ImageLoader(this.context);
		appData = (AppData) context.getApplicationContext();
		this.mSwipeListView = mSwipeListView;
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
		// The id is just the position, so it changes when items are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.download_list_item_layout, parent, false);

			holder = new ViewHolder();

			holder.delectImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Download_delect_Image);

			holder.resourcesImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Image);

			holder.tittleText = (TextView) convertView
					.findViewById(R.id.download_List_Item_TittleText);

			holder.contentText = (TextView) convertView
					.findViewById(R.id.download_List_Item_ContentText);

			holder.downLoadProgress = (ProgressBar) convertView
					.findViewById(R.id.download_List_Item_Progress);

			holder.downLoadProgressText = (TextView) convertView
					.findViewById(R.id.download_List_Item_ProgressText);

			holder.fileSizeText = (TextView) convertView
					.findViewById(R.id.download_List_Item_FileSizeText);

			holder.downLoadStatusImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Download_status_Image);

			holder.downLoadStatusText = (TextView) convertView
					.findViewById(R.id.download_List_Item_Download_status_Text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind so that a recycled row captures the position and
		// FileState it currently shows, not those of its earlier use.
		holder.delectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		final FileState fileState = list.get(position);

		mImageLoader.DisplayImage(fileState.getThUrl(),
				holder.resourcesImage, false);

		holder.tittleText.setText(fileState.getName()); // 内容标题

		holder.contentText.setText(fileState.getContent()); // 内容

		holder.fileSizeText.setText(fileState.getFileSize()); // 文件大小

		holder.downLoadProgress.setProgress(fileState.getPercent()); // 下载进度

		holder.downLoadProgressText.setText(fileState.getPercent() + "%");

		if (fileState.getState() == 0) { // 下载中
			holder.downLoadStatusImage.setImageResource(R.drawable.download_pause);
			holder.downLoadStatusText.setText("暂停");
		}

		// The icon changes for both states, but the label is only set for apps (type 2) and videos
		// (type 3); other types keep whatever label the row showed before.
		if (fileState.getState() == 1 || fileState.getState() == 3) { // 下载完成或已安装
			holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
			if (fileState.getType() == 2) { // 如果是应用的情况
				if (fileState.getState() == 1) {
					holder.downLoadStatusText.setText("安装");
				} else if (fileState.getState() == 3) {
					holder.downLoadStatusText.setText("打开");
				}
			} else if (fileState.getType() == 3) { // 如果是视频的情况
				holder.downLoadStatusText.setText("播放");
			}
		}

		if (fileState.getState() == 2) { // 暂停
			holder.downLoadStatusImage.setImageResource(R.drawable.resources_no_download);
			holder.downLoadStatusText.setText("继续");
		}

		// A final copy of the holder so the click listener can update this row's icon and label.
		final ViewHolder holder1 = holder;

		holder.downLoadStatusImage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The icon and text are changed right away, and fileState's state is
						// updated to match so that the next tap sends the opposite request.
						if (fileState.getState() == 0) {
							// 直接查找当前节点的状态，如果是正在下载就去暂停下载，如果是暂停就启动下载
							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							// The service receives the record itself, and the flag string selects
							// the action: "pauseDownload" here and "startDownload" below.
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "pauseDownload");
							context.startService(intent);
							holder1.downLoadStatusImage
									.setImageResource(R.drawable.resources_no_download);
							holder1.downLoadStatusText.setText("继续");
							fileState.setState(2);
						} else if (fileState.getState() == 2) { // 暂停
							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "startDownload");
							context.startService(intent);
							holder1.downLoadStatusImage
									.setImageResource(R.drawable.download_pause);
							holder1.downLoadStatusText.setText("暂停");
							fileState.setState(0);
						} else if (fileState.getState() == 1) { // 下载完成
							if (fileState.getType() == 2) { // 应用
								// A finished file is found by its name plus an extension chosen by
								// type (.apk for apps, .mp4 for videos) under the shared save
								// path.
								FileHelper
										.openFile(
												context,
												AppConstant.NetworkConstant.savePath,
												fileState.getName() + ".apk",
												fileState.getType());
							} else if (fileState.getType() == 3) { // 视频
								FileHelper
										.openFile(
												context,
												AppConstant.NetworkConstant.savePath,
												fileState.getName() + ".mp4",
												fileState.getType());
							}

						} else if (fileState.getState() == 3) { // 完成
							// Installed apps are looked up by content id to get a package name,
							// and any failure to launch shows a short toast instead of crashing.
							String packageNameStr = dao
									.selectPNByCID(fileState.getCID());
							try {
								Intent intent = new Intent();
								intent = context.getPackageManager()
										.getLaunchIntentForPackage(
												packageNameStr);
								context.startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
		return convertView;
	}


	public List<FileState> getList() {
		return list;
	}

	/**
	 * Replaces the backing list; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setList(List<FileState> list) {
		this.list = list;
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only once per inflated
	 * row.
	 */
	class ViewHolder {
		public ImageView resourcesImage; // 内容图片

		public ImageView delectImage;		//删除图片

		public ImageView downLoadStatusImage; // 下载状态图片（暂停、继续、完成）

		public TextView tittleText; // 内容标题

		public TextView contentText; // 内容

		public TextView downLoadProgressText; // 下载进度文本

		public TextView fileSizeText; // 文件大小

		public TextView downLoadStatusText; // 下载状态文本（暂停、继续、完成）

		public ProgressBar downLoadProgress; // 下载进度条
	}
}
