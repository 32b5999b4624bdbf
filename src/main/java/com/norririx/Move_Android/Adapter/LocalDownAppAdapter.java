/*
 * Lists download records (FileState) in a grid. Each row shows either download progress or, once
 * done, price, rating and size with an install, open or play label. How a row looks and what a
 * click does depend on the state value that Dao returns for the record's CID. Clicks send pause or
 * restart intents to DownloadService, open the saved .apk or .mp4, or launch an installed package.
 * A launch also reports an open-app record through two AsyncTasks that share this adapter's
 * fields. AsyncOpenApp sends isObj through logaction, and on error code 10003 it runs
 * AsyncOpenAppLogin, which stores a new ticket and runs AsyncOpenApp again.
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

import com.norririx.Move_Android.Activity.Download_AppFragment;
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
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalDownAppAdapter extends BaseAdapter {
	private GridView mSwipeListView;
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private Dao dao = null;
	/**
	 * Index of a row whose clicks are ignored, set through setPosition; the starting -1 matches no
	 * row.
	 */
	private int Position = -1;
	private FinalBitmap finalBitmap;
	private ResolveData resolveData;
	/**
	 * Report body built when an installed app is opened and read later by AsyncOpenApp on its
	 * background thread, so a second open before the task runs replaces it.
	 */
	private JSONObject isObj = null;
	/**
	 * Created on the first open-app click and reused by every later AsyncOpenApp.
	 */
	private logAction logaction = null;

	/**
	 * 网络登录TICKET
	 */
	private String getLoginStr, getTicketStr, getopenAppStr;
	/**
	 * Created only when AsyncOpenApp sees error code 10003, just before AsyncOpenAppLogin runs.
	 */
	private Login login;
	private ResolveData res;
	private AppData appData;

	/**
	 * 删除监听器
	 */
	private OnListViewDataChangeLinstener deleteListViewLinstener;

	private Context context;

	/**
	 * Holds a row's child views, looked up once when the row is inflated and kept as the view's
	 * tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView resourcesImage;
		public TextView tittleText;
		public TextView contentText;
		public ProgressBar downLoadProgress;
		public TextView downLoadProgressText;
		public TextView fileSizeText;
		public ImageView downLoadStatusImage;
		public TextView downLoadStatusText;
		public TextView currentSizeText;
		public TextView PriceText;
		public RatingBar ratingBar;
		public TextView RatingText;
		public TextView SizeText;

		public LinearLayout delectLinearLayout;

		public ImageView delectImageView;

		private LinearLayout imageTextLinearLayout;
		private RelativeLayout mFrontRelativeLayout;

	}

	/**
	 * The Dao passed in is queried on every bind and click, so row states always come from it and
	 * not from the FileState objects.
	 */
	public LocalDownAppAdapter(Context context, List<FileState> list, Dao dao, GridView mSwipeListView) {

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.dao = dao;
		this.context = context;

		resolveData = new ResolveData();
		finalBitmap = FinalBitmap.create(context);
		// The same game_image drawable is shown while a thumbnail loads and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.download_app_list_item_layout, parent, false);
			holder = new ViewHolder();

			holder.mFrontRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.front);

			/**
			 * 图片文字区域
			 */
			holder.imageTextLinearLayout = (LinearLayout) convertView.findViewById(R.id.image_text);

			/**
			 * 选择框区域
			 */
			holder.delectLinearLayout = (LinearLayout) convertView.findViewById(R.id.game_on_bg);

			/**
			 * 选择框图片
			 */
			holder.delectImageView = (ImageView) convertView.findViewById(R.id.delectImageView);

			// This runs only for newly inflated rows; the line after the else branch repeats the
			// check for recycled rows, whose visibility would otherwise be stale.
			if (Download_AppFragment.tabFlag) {
				holder.delectImageView.setVisibility(View.VISIBLE);
			} else {
				holder.delectImageView.setVisibility(View.GONE);
			}

			holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
			holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
			holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);

			holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
			holder.currentSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_CurrentSizeText);

			holder.PriceText = (TextView) convertView.findViewById(R.id.download_List_Item_PriceText);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.download_List_Item_RatingBar);
			holder.RatingText = (TextView) convertView.findViewById(R.id.download_List_Item_RatingText);
			holder.SizeText = (TextView) convertView.findViewById(R.id.download_List_Item_SizeText);

			convertView.setTag(holder);

			// Sizes and margins are set once per inflated view; recycled rows keep them.
			new SetLayoutMargin().setWidth(holder.mFrontRelativeLayout, 128).setWidth(holder.imageTextLinearLayout, 96)
					.setRelativeLayoutMargin(holder.imageTextLinearLayout, 10, 10, 0, 0)
					.setRelativeLayout(holder.delectLinearLayout, 96, 96, 10, 10, 0, 0)
					.setRelativeLayout(holder.delectImageView, 30, 30, 0, 4, 13, 0);

		} else {

			// Recycled row: views come from the tag, and every field below is set again so none of
			// the previous item's data remains.
			holder = (ViewHolder) convertView.getTag();
		}
		final FileState fileState = list.get(position);
		holder.delectImageView.setVisibility(Download_AppFragment.tabFlag ? View.VISIBLE : View.GONE);

		/**
		 * 选择框点击事件侦听器
		 */
		holder.delectImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 改变数据库中的数据状态
				 */
				dao.updateFileState(fileState.getCID(), -1);
				// The record's state is first set to -1 in Dao, then the showDeBtn broadcast is
				// sent; the adapter does not refresh itself here.
				Intent showDeIntent = new Intent();
				showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
				context.sendBroadcast(showDeIntent);
			}
		});

		/**
		 * 判断缩略图路径是否包含主站域名
		 */
		if (!fileState.getThUrl().contains(Constant.HOST_PIC)) {
			// setThUrl changes the shared list item, so the contains check stops HOST_PIC from
			// being added a second time when the row is bound again.
			fileState.setThUrl(Constant.HOST_PIC + fileState.getThUrl());
		} else {
			fileState.setThUrl(fileState.getThUrl());
		}

		/**
		 * 图片加载
		 */
		finalBitmap.display(holder.resourcesImage, fileState.getThUrl());

		holder.tittleText.setText(fileState.getName());
		holder.contentText.setText(fileState.getContent());
		holder.fileSizeText.setText(fileState.getFileSize());
		// Strips the "KB" and "M" suffixes and parses what remains, so "12.5M" gives 12.5 and
		// "800KB" gives 800 / 1024. KB sizes are converted to M, so both units mix correctly. Any other
		// suffix or an empty string makes Float.valueOf throw, which fails the whole row.
		float allsize = parseSizeInM(fileState.getFileSize());
		double persent = (double) fileState.getPercent() / 100;
		// Example: size "12.5M" and percent 40 give 12.5 × 0.4 = 5.0, shown as "5M/".
		holder.currentSizeText.setText((int) (allsize * persent) + "M/");
		Log.e("KB", "allsize=" + allsize + ",persent=" + persent + ",fileState.getPercent()=" + fileState.getPercent());

		int Persent;
		/**
		 * 判断下载状态 返回下载百分比
		 */
		if (fileState.getPercent() == 0) {// 状态数据空，判断已下载本地数据

			// With no stored percent, progress is worked out from the length of the .apk already
			// in savePath, converted to M like the total.
			float currentsize = parseSizeInM(
					FileHelper.setFileSize(FileHelper.returnFileLength(fileState.getName() + ".apk", AppConstant.NetworkConstant.savePath)));

			// Skipping the division when the total is zero keeps an infinite or NaN ratio out of
			// the progress value.
			if (allsize == 0) {
				Persent = 0;
			} else {
				// Example: total "20M" and a local file of "5M" give 100 × 5 / 20 = 25 percent.
				Persent = (int) (100 * currentsize / allsize);
			}
		} else {
			Persent = fileState.getPercent();
		}

		/**
		 * 下载完成时隐藏选择框区域和进度文字
		 */
		if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
			// States 1 and 3 count as finished, so the selection area and percent text are hidden.
			holder.delectLinearLayout.setVisibility(View.GONE);
			holder.downLoadProgressText.setVisibility(View.GONE);
			holder.tittleText.setText(fileState.getName());

		}

		if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
			holder.downLoadProgress.setVisibility(View.GONE);
			holder.fileSizeText.setVisibility(View.GONE);
			holder.downLoadProgress.setVisibility(View.GONE);
			holder.downLoadProgressText.setVisibility(View.GONE);
			holder.currentSizeText.setVisibility(View.GONE);

			// Finished rows switch to price, rating and size; the else branch restores the
			// download views, because a recycled row may still show the other layout.
			holder.PriceText.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.RatingText.setVisibility(View.VISIBLE);
			holder.SizeText.setVisibility(View.VISIBLE);

			/**
			 * 显示游戏相关内容，价格、评分、大小
			 */
			holder.PriceText.setText("积分:" + fileState.getPrice());
			// The rating bar shows half the stored rate, so a rate of 8 shows 4 stars, while the
			// text shows the full value.
			holder.ratingBar.setRating(fileState.getRate() / 2);
			holder.RatingText.setText((float) fileState.getRate() + "分");
			holder.SizeText.setText(fileState.getFileSize());
		} else {// 显示下载相关内容
			holder.delectLinearLayout.setVisibility(View.VISIBLE);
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

		/**
		 * 设置界面数据
		 */
		holder.downLoadProgress.setProgress(Persent);
		// The title set here is overridden by the state checks below: state 0 shows 下载中, 2 shows
		// 继续 and 4 shows 排队中, each only while progress is below 100.
		holder.downLoadProgressText.setText(Persent + "%");
		// 设置标题
		if (dao.selectState(fileState.getCID()) == 0) {
			if (Persent == 100) {
				holder.tittleText.setText(fileState.getName());
			} else {
				holder.tittleText.setText("下载中");
			}
		}
		/**
		 * 判断下载完成按钮显示文字内容
		 */
		if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
			holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
			/**
			 * 判断文件类型，游戏，视频
			 */
			if (fileState.getType() == 4) {

				// For type 4, state 1 labels the button 安装 and state 3 labels it 打开; type 3 always
				// shows 播放.
				if (dao.selectState(fileState.getCID()) == 1) {
					holder.downLoadStatusText.setText("安装");
				} else if (dao.selectState(fileState.getCID()) == 3) {
					holder.downLoadStatusText.setText("打开");
				}

			} else if (fileState.getType() == 3) {
				holder.downLoadStatusText.setText("播放");
			}

		}
		if (dao.selectState(fileState.getCID()) == 2) {
			if (Persent == 100) {
				holder.tittleText.setText(fileState.getName());
			} else {
				holder.tittleText.setText("继续");
			}
		}
		if (dao.selectState(fileState.getCID()) == 4) {
			if (Persent == 100) {
				holder.tittleText.setText(fileState.getName());
			} else {
				holder.tittleText.setText("排队中");
			}
		}

		// A final copy, so the click listener can update this row's title.
		final ViewHolder holder1 = holder;
		/**
		 * 设置点击事件
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While tabFlag is true the rows are in selection mode and row clicks do nothing;
				// a click on the row stored by setPosition is also ignored.
				if (!Download_AppFragment.tabFlag) {
					if (Position != position) {
						/**
						 * 如果点击是下载中的任务，则暂停下载
						 */
						if (dao.selectState(fileState.getCID()) == 0) {

							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "pauseDownload");
							context.startService(intent);
							// The title changes at once, without waiting for the service or a
							// rebind.
							holder1.tittleText.setText("继续");

						} else if (dao.selectState(fileState.getCID()) == 4) {// 排队中点击::直接取消加入此列表
							Intent intent = new Intent();

							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "pauseDownload");

							context.startService(intent);
							holder1.tittleText.setText("继续");
						} else if (dao.selectState(fileState.getCID()) == 2) {
							// A paused task is sent back to the service with restartDownload.
							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "restartDownload");
							context.startService(intent);
							// The title becomes 下载中 when the Dao query with arguments 0, 0, 0
							// returns no rows, and 排队中 otherwise.
							if (dao.NewgetFileState(0, 0, 0).size() == 0) {
								holder1.tittleText.setText("下载中");
							} else {
								holder1.tittleText.setText("排队中");
							}
						} else if (dao.selectState(fileState.getCID()) == 1) {
							// State 1 opens the saved file by type: the .apk for type 4, the .mp4
							// for type 3, both named after the record.
							if (fileState.getType() == 4) {
								FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, fileState.getName() + ".apk", fileState.getType());
							} else if (fileState.getType() == 3) {
								FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, fileState.getName() + ".mp4", fileState.getType());
							}
						} else if (dao.selectState(fileState.getCID()) == 3) {
							/**
							 * 打开游戏
							 */
							try {
								Log.i("getopenAppStr", "打开APP");
								if (logaction == null)
									logaction = new logAction(context);

								// isObj and logaction must be set before AsyncOpenApp starts,
								// because its background work reads both fields.
								isObj = new JSONObject();
								isObj.put("id", fileState.getCID());
								isObj.put("type", fileState.getType());
								isObj.put("action", "2");
								new AsyncOpenApp().execute(0);
								// The package name stored in Dao for the CID gives the launch
								// intent; the report task has already started whether the launch
								// works or not.
								String packageNameStr = dao.selectPNByCID(fileState.getCID());
								Intent intent = new Intent();
								intent = context.getPackageManager().getLaunchIntentForPackage(packageNameStr);
								context.startActivity(intent);
							} catch (Exception e) {
								// Any exception while building the report or launching the app
								// shows the 打开失败 toast, and the click ends there.
								Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * 数据改变通知
	 */
	public void notifyData() {
		// The listener is told about the change with code 3 before the grid redraws.
		if (null != deleteListViewLinstener) {
			deleteListViewLinstener.listViewDataChange(3);
		}
		this.notifyDataSetChanged();
	}

	private static float parseSizeInM(String size) {
		float value = Float.valueOf(size.replace("KB", "").replace("M", ""));
		return size.contains("KB") ? value / 1024 : value;
	}

	/******************** Setter 和 Getter ********************/

	public List<FileState> getList() {
		return list;
	}

	public void setList(List<FileState> list) {
		// A null list is replaced by an empty one, so getCount and getView never meet null.
		if (null == list) {
			this.list = new ArrayList<FileState>();
		} else {
			this.list = list;
		}
		// Unlike notifyData, this does not call notifyDataSetChanged, so the caller must refresh
		// the grid.
		if (null != deleteListViewLinstener) {
			deleteListViewLinstener.listViewDataChange(3);
		}
	}

	public void setPosition(int position) {

		// Row clicks at this index are ignored until another position is set.
		this.Position = position;
	}

	/**
	 * 设置数据删除监听器
	 */
	public void setOnListViewDataChangeLinstener(OnListViewDataChangeLinstener deleteListViewLinstener) {
		this.deleteListViewLinstener = deleteListViewLinstener;
	}

	/****** 内部类,异步方法调用****/

	/**
	 * 网络登录接口
	 */
	private class AsyncOpenAppLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread; the ticket reply is kept in getLoginStr for onPostExecute.
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", getLoginStr);
			/**
			 * 返回数据状态
			 */
			return login.returnStatus();

		}

		/**
		 * Runs on the UI thread; the ticket is stored only when the status is 200 and the reply's
		 * error code is 0.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			// 判断网络请求状态
			if (result == 200) {
				// 获得网络请求返回码
				if (resolveData.returnErrorCode(getLoginStr) == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					// The ticket is written under the "ticket" key before AsyncOpenApp runs again
					// with the same isObj.
					AppData.sp().edit().putString("ticket", getTicketStr).commit();
					new AsyncOpenApp().execute(0);
				}
				/**
				 * 如果网络请求失败，提示用户网络异常
				 */
			} else {
				// Any status other than 200 shows the network error toast and nothing is retried.
				Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 上报打开应用记录，登录失效时重新登录
	 */
	private class AsyncOpenApp extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {

			// If isObj is null, no report is sent and getopenAppStr keeps its previous reply,
			// which onPostExecute then checks.
			if (isObj != null) {
				getopenAppStr = logaction.returnAction(isObj);
				Log.i("getopenAppStr", getopenAppStr);
			}

			/**
			 * 返回数据状态
			 */
			return logaction.returnStatus();

		}

		@Override
		protected void onPostExecute(Integer result) {

			// 判断网络请求状态
			if (result == 200) {
				// 获得网络请求返回码
				int errorCode = resolveData.returnErrorCode(getopenAppStr);
				// Only error code 10003 starts a login; every other code is ignored.
				if (errorCode == 10003) {
					if (login == null)
						login = new Login(context);
					new AsyncOpenAppLogin().execute(0);
				}

			} else {
				// Any status other than 200 shows the network error toast.
				Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
