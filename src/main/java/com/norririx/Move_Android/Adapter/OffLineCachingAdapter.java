/*
 * Shows downloaded albums as rows with a poster, name, episode count and total size, and runs a
 * multi-select delete mode on top of them. Selected albums live in isCheckMap keyed by fid, and
 * isShow says whether the check boxes are visible. getView draws each row from list and
 * isCheckMap, and one shared click listener handles both check-box taps and row taps. delete()
 * removes each selected album from the download database, from list and from storage, then tells
 * the registered listeners what changed. Outside edit mode, a row tap either plays a single local
 * mp4 or opens the album's episode screen, depending on the first resource's show type.
 */
package com.norririx.Move_Android.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_Caching_Edit_Album;
import com.norririx.Move_Android.Activity.Detail_LocalVedioFragment;
import com.norririx.Move_Android.Activity.OfflineCachingActivity;
import com.norririx.Move_Android.Bean.Vedio_Res_Ablum_Bean;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 已下载视频列表
 */
public class OffLineCachingAdapter extends BaseAdapter {

	/**
	 * Backing data for the list; setList replaces a null argument with an empty list, so this is
	 * never null afterwards.
	 */
	private ArrayList<Vedio_Res_Ablum_Bean> list;
	private Context context;
	private FileDao dao;
	// 图片缓存
	private FinalBitmap finalBitmap;
	/**
	 * Shared holder for the row being bound: getView sets it before calling setCheckBoxEvent,
	 * which reads it, so that call must stay after the holder is set.
	 */
	private HolderView holderView;
	// 将改变的视频状态保存在这里
	private HashMap<String, Vedio_Res_Ablum_Bean> isCheckMap = new HashMap<String, Vedio_Res_Ablum_Bean>();
	// 是否显示多选删除按钮
	private boolean isShow = false;
	// CheckBox监听器
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	/**
	 * Told when edit mode turns on or off and when the album list becomes empty.
	 */
	private OnDeleteListViewLinstener deleteListViewLinstener;
	/**
	 * Gets 1 when the list is empty and 2 when it has rows (from notifyChange), and 3 after a
	 * missing video's record is updated.
	 */
	private OnListViewDataChangeLinstener changeLinstener;
	// 点击专辑item跳转参数
	private String resultStr;
	private String albumImageUrl;
	/**
	 * Passed unchanged with resultStr and albumImageUrl to Detail_Caching_Edit_Album when an album
	 * row is opened.
	 */
	private int isFlag;
	private DialogShow dialogShow;
	//提示对话框
	private AlertDialog alertDialog;

	public OffLineCachingAdapter(Context context,
			ArrayList<Vedio_Res_Ablum_Bean> list) {
		// The dialog helper is built on the static OfflineCachingActivity.instance, not on the
		// context argument, so that activity must already exist.
		dialogShow=new DialogShow(OfflineCachingActivity.instance);
		this.context = context;
		this.dao = new FileDao(this.context);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);// 默认背景图片
		finalBitmap.configLoadfailImage(R.drawable.game_image);// 加载失败图片
		// If the starting list is empty, setList calls setDeleteListener, but no delete listener
		// is registered yet, so nothing is reported at construction.
		setList(list);
	}

	// 初始化获取专辑item跳转参数
	public void setIntenttStr(String resultStr, String albumImageUrl, int isFlag) {
		this.resultStr = resultStr;
		this.albumImageUrl = albumImageUrl;
		this.isFlag = isFlag;
	}

	/**
	 * Only swaps the data and may report an empty list; it does not refresh the views, so callers
	 * need notifyChange or notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<Vedio_Res_Ablum_Bean> list) {
		if (list == null) {
			this.list = new ArrayList<Vedio_Res_Ablum_Bean>();
		} else {
			this.list = list;
		}
		if (this.list.size() == 0) {
			setDeleteListener();
		}
	}

	// 专辑列表
	public ArrayList<Vedio_Res_Ablum_Bean> getList() {
		return list;
	}

	// 获取选择数量
	public int getSelectNum() {
		// Counts distinct fids, so two rows that share a fid count once.
		return isCheckMap.size();
	}

	// 全选
	public void setCheckAll() {
		// Rebuilds the selection from scratch; rows are keyed by fid, so with 3 rows where two
		// share a fid the count becomes 2.
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(list.get(i).getFid(), list.get(i));
		}
		notifyChange();
	}

	// listViewData数据改变
	public void notifyChange() {
		if (changeLinstener != null) {
			if (list.size() <= 0) {
				changeLinstener.listViewDataChange(1);
			} else {
				changeLinstener.listViewDataChange(2);
			}
		}
		notifyDataSetChanged();
	}

	// 删除
	public void delete(boolean ischoose) {
		// With nothing selected, the whole block is skipped and only the ischoose handling and
		// refresh below run.
		if (isCheckMap.size() > 0) {
			isCheckMap.entrySet();

			Iterator<Map.Entry<String, Vedio_Res_Ablum_Bean>> it = isCheckMap
					.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, Vedio_Res_Ablum_Bean> entry = it.next();
				String key = entry.getKey();
				Vedio_Res_Ablum_Bean bean = entry.getValue();

				// For each selected album, its download records are deleted by fid, the bean is
				// removed from list, and files in its download folder named with the album name
				// plus "_" are deleted; album "A" removes files such as "A_1.mp4".
				dao.deleteDAteByFid(bean.getFid());

				list.remove(bean);

				// 同时删除专辑下载文件
				ArrayList<File> fs = FileHelper.getFileByStartWithStr(bean
						.getDownpaths(), bean.getAlbum_name() + "_");

				FileHelper.deleteFiles(fs);
			}

			// The selection is cleared only after the loop, because the iterator still walks the
			// map during it.
			isCheckMap.clear();

			if(list.size()==0){
				setDeleteListener();
			}
			
			// Deleting always leaves edit mode and reports it, but only when a delete listener is
			// registered.
			if (deleteListViewLinstener != null) {
				isShow = false;
				deleteListViewLinstener.StatusChange(isShow);
				if (list.size() == 0) {
					deleteListViewLinstener.detlteListIsNone();
				}
			}
		}
		// When ischoose is true, edit mode is closed even if nothing was selected;
		// deleteListViewLinstener is called here without a null check, so it must be registered
		// first.
		if (ischoose) {
			isShow = false;
			deleteListViewLinstener.StatusChange(isShow);
		}
		notifyChange();
	}

	public void setCheckNone() {
		isCheckMap.clear();
		notifyChange();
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
		// Row ids come from the bean's hashCode, not from its position.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up only when there is no recycled view;
		// recycled rows get their holder back from the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.offline_caching_item_layout, null);
			holderView.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);
			holderView.poster_iv = (ImageView) convertView
					.findViewById(R.id.poster_iv);
			holderView.album_name_tv = (TextView) convertView
					.findViewById(R.id.album_name_tv);
			holderView.album_num_tv = (TextView) convertView
					.findViewById(R.id.album_num_tv);
			holderView.caching_tv = (TextView) convertView
					.findViewById(R.id.caching_tv);
			// Sizes and margins are applied once at inflation, so recycled rows keep them.
			new SetLayoutMargin().setLinearLayout(holderView.poster_iv, 130,
					130,20,20,20,20)
					.setLinearLayoutMargin(holderView.caching_tv, 0, 0, 30, 0)
					.setLinearLayoutMargin(holderView.album_num_tv, 0, 20, 0,
							0).setLinearLayoutMargin(holderView.check_cb, 20,
							0, 20, 0);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		Vedio_Res_Ablum_Bean bean = list.get(position);

		// 多选删除
		setCheckBoxEvent(position);

		// An album with no image URL shows a fixed placeholder instead of loading through
		// FinalBitmap.
		if (bean.getAlbumimageurl() == null) {
			holderView.poster_iv.setImageResource(R.drawable.notfinddata);
		} else {
			finalBitmap.display(holderView.poster_iv, bean.getAlbumimageurl());
		}

		// The bean is stored on the poster view because the row click handler reads it back from
		// there.
		holderView.poster_iv.setTag(bean);
		holderView.album_name_tv.setText(bean.getAlbum_name());
		holderView.album_num_tv.setText(bean.getCount()
				+ context.getResources().getString(R.string._video));
		// A null or "null" total size counts as 0 bytes and anything else is parsed as a long, so
		// a non-numeric value throws NumberFormatException; the result is formatted into a
		// readable size string.
		holderView.caching_tv
				.setText(Formatter
						.formatFileSize(
								context,
								Long
										.parseLong(bean.getTotal_size() == null
												|| bean.getTotal_size().equals(
														"null") ? "0" : bean
												.getTotal_size())));
		// 更新CheckBox状态监听器
		setListener();

		// 绑定子控件事件监听器
		convertView.setOnClickListener(clickListener);

		return convertView;
	}

	/**
	 * Caches a row's child views, stored as the row's tag.
	 */
	class HolderView {
		CheckBox check_cb;
		ImageView poster_iv;
		TextView album_name_tv;
		TextView album_num_tv;
		TextView caching_tv;
	}

	// 是否显示多选删除按钮
	public void setCheckBoxSHow(boolean show) {

		// Turning edit mode on clears the old selection; turning it off keeps it. Views are not
		// refreshed here, so the caller must trigger that.
		if (show) {
			isCheckMap.clear();
		}
		isShow = show;

		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.StatusChange(isShow);
		}

	}

	// CheckBox多选事件
	public void setCheckBoxEvent(int position) {
		// Uses holderView, which must already be bound to this position's row.
		if (isShow) {
			holderView.check_cb.setVisibility(View.VISIBLE);
		} else {
			holderView.check_cb.setVisibility(View.GONE);
		}

		if (isCheckMap.containsKey(list.get(position).getFid())) {
			holderView.check_cb.setChecked(true);
		} else {
			holderView.check_cb.setChecked(false);
		}
		// The position is stored as a string and parsed back with Integer.parseInt in the click
		// handler.
		holderView.check_cb.setTag("" + position);
		holderView.check_cb.setOnClickListener(clickListener);
	}

	// 专辑list数量为0
	public void setDeleteListener() {
		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.detlteListIsNone();
		}
	}

	// CheckBox状态监听器
	public void setListener() {
		if (onListViewCheckBoxLinstener != null) {
			// Reports checkAll when every row's fid is selected and the list is not empty, and
			// checkNone when nothing is selected but rows exist; anything else, including an empty
			// list, reports checkSome.
			if (isCheckMap.size() == list.size() && list.size() > 0) {
				onListViewCheckBoxLinstener.checkAll();
			} else if (isCheckMap.size() == 0 && list.size() > 0) {
				onListViewCheckBoxLinstener.checkNone();
			} else {
				onListViewCheckBoxLinstener.checkSome();
			}
		}
	}

	// listview是否为空监听器
	public void setOnListViewDeleteCountLisener(
			OnDeleteListViewLinstener linstener) {
		this.deleteListViewLinstener = linstener;
	}

	// CheckBox监听器
	public void setOnListViewCheckBoxListener(
			OnListViewCheckBoxLinstener onListViewCheckBoxLinstener) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

	// ListView数据改变监听器
	public void setOnListviewDataChangeListener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

	// 列表点击事件监听器
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The check box and the row root share this listener, so the view id picks the branch;
			// the row layout's root must carry the id item_layout for row taps to be handled.
			switch (v.getId()) {
			case R.id.check_cb:// 多选删除事件监听器
				CheckBox view = (CheckBox) v;
				int point = Integer.parseInt((String) view.getTag());

				// A CheckBox toggles itself before onClick runs, so isChecked() already gives the
				// new state, and the map is synced to match it.
				if (!view.isChecked()) {
					view.setChecked(false);
					if (isCheckMap.containsKey(list.get(point).getFid())) {
						isCheckMap.remove(list.get(point).getFid());
					}
				} else {
					view.setChecked(true);
					if (!isCheckMap.containsKey(list.get(point).getFid())) {
						isCheckMap.put(list.get(point).getFid(),
								list.get(point));
					}
				}

				// CheckBox状态更新
				setListener();
				break;
			// item
			case R.id.item_layout:
				// In normal mode the album is read from the tag on its poster view, which getView
				// set.
				if (!isShow) {// 非编辑化状态
					Vedio_Res_Ablum_Bean bean = (Vedio_Res_Ablum_Bean) v
							.findViewById(R.id.poster_iv).getTag();

					// fid查出专辑资源
					List<Vedio_Res_Bean> ress = new FileDao(context)
							.getDownLoadingListByFid(bean.getFid());
					int displayType = ress.get(0).getShowType();
					// Show type 0 plays one video from its file path; any other type opens the
					// album screen. The path joins folder, album name, "_" and name plus ".mp4",
					// so "/sd/dl/", "A" and "1" give "/sd/dl/A_1.mp4".
					if (displayType == 0) {
						final Vedio_Res_Bean bean2 = ress.get(0);
						File f = new File(bean2.getDownpath()
								+ bean2.getAlbum_name() + "_"
								+ bean2.getName() + ".mp4");
						if (f.exists()) {
							Intent vedioIntent = new Intent(context,
									Detail_LocalVedioFragment.class);
							vedioIntent.putExtra("ID", bean2.getSid());
							vedioIntent.putExtra("FID", bean2.getFid());
							vedioIntent.putExtra("playFlag", true);
							vedioIntent.putExtra("ImgUrl", bean2
									.getAlbumimageurl());// 图片URL
							vedioIntent.putExtra("SynopSis", bean2
									.getSynopsis());
							vedioIntent.putExtra("AlbumName", bean2
									.getAlbum_name());
							vedioIntent.putExtra("ResUrl", bean2.getResUrl());
							vedioIntent.putExtra("Vedio_index", bean2
									.getVedio_index());// 这个是播放第几集的标记
							vedioIntent.putExtra("DisPlayType", bean2
									.getShowType());
							vedioIntent.putExtra("segmetName", bean2
									.getSynopsis());// 集名
							vedioIntent.putExtra("LocalPath", bean2.getDownpath()
									+ bean2.getAlbum_name() + "_"
									+ bean2.getName() + ".mp4");
							context.startActivity(vedioIntent);
						} else {// 该视频被删除
							// If the file is gone, a confirm dialog appears; confirming updates
							// that resource's record by sid, sends listener code 3 and closes the
							// dialog.
							alertDialog=dialogShow.noTitleConfirmStyleDailog(context.getResources().getString(R.string.video_deleted) , new View.OnClickListener() {
								private List<Vedio_Res_Bean> ress;
								@Override
								public void onClick(View v) {
									new FileDao(
											OffLineCachingAdapter.this.context)
											.update(bean2.getSid());
									// 查找该专辑下载列表
									ress = new FileDao(context)
											.getDownLoadingListByFid(bean2
													.getFid());
									if (changeLinstener != null) {
										changeLinstener.listViewDataChange(3);
									}
									alertDialog.dismiss();
								}
							});
						}
					} else {
						// Multi-episode albums open Detail_Caching_Edit_Album with the fid and the
						// values saved by setIntenttStr.
						Intent intent = new Intent();
						intent.putExtra("FID", bean.getFid());
						intent.putExtra("resultStr", resultStr);
						intent.putExtra("albumImageUrl", albumImageUrl);
						intent.putExtra("isFlag", isFlag);
						intent.setClass(context, Detail_Caching_Edit_Album.class);
						context.startActivity(intent);
					}

				} else {// 编辑状态状态
					// In edit mode a row tap does not toggle the box by itself, so it is flipped
					// here by hand and the selection map is updated to match.
					CheckBox cBV = (CheckBox) v.findViewById(R.id.check_cb);
					int point1 = Integer.parseInt((String) cBV.getTag());
					if (!cBV.isChecked()) {
						cBV.setChecked(true);
						if (!isCheckMap.containsKey(list.get(point1).getFid())) {
							isCheckMap
									.put(list.get(point1).getFid(), list.get(point1));
						}
					} else {
						cBV.setChecked(false);
						if (isCheckMap.containsKey(list.get(point1)
								.getFid())) {
							isCheckMap.remove(list.get(point1)
									.getFid());
						}
					}
					// CheckBox状态更新
					setListener();
				}
				break;
			}
		}
	};
}
