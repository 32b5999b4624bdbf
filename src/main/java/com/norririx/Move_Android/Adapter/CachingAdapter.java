/*
 * Backs a list of cached video entries. Each Vedio_Res_Bean is bound to a row that shows its
 * poster, names, size text and progress bar. A row tap becomes either an intent to
 * DownloadServiceOfVedio or a checkbox selection change. Selection lives in isCheckMap, keyed by
 * list position, so setList, setCheckAll, setCheckNone, setCheckBoxSHow and setDelete reset or
 * rewrite it. getView puts the row being bound into a shared holder field, then calls
 * setStatusView, setProgressBarView and setCheckBoxEvent, which all write through that field.
 * Three optional listeners report data-state, edit-mode or empty, and selection changes back to
 * the caller.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GetDramaNameStrUitl;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存列表 Adapter
 */
public class CachingAdapter extends BaseAdapter {
	private ArrayList<Vedio_Res_Bean> list;
	private Context context;
	private FinalBitmap finalBitmap;
	//写入数据库的显示List
	private ArrayList<String> strList;
	// 用来控制CheckBox的选中状况
	private ConcurrentHashMap<Integer, Vedio_Res_Bean> isCheckMap = new ConcurrentHashMap<Integer, Vedio_Res_Bean>();
	private FileDao fileDao;
	//是否显示 checkBox
	private boolean isShow = false;
	private OnListViewDataChangeLinstener  changeLinstener;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	
	/**
	 * Loading and failure placeholders are set once here, so every poster shows the same image
	 * until its URL loads or fails.
	 */
	public CachingAdapter(Context context, ArrayList<Vedio_Res_Bean> list) {
		this.context = context;
		fileDao = new FileDao(context);
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		this.setList(list);
	}
	
	public ArrayList<Vedio_Res_Bean> getList(){
		return list;
	}
	
	//设置List
	public void setList(ArrayList<Vedio_Res_Bean> list){
		if (list == null) {
			this.list = new ArrayList<Vedio_Res_Bean>();
		}else{
			this.list = list;
		}
		// Old selections are dropped because their position keys would point at the wrong beans in
		// the new list.
		isCheckMap.clear();
		// During construction the delete listener is not yet set, so this empty-list callback only
		// fires on later calls.
		if (this.list.size() == 0&& deleteListViewLinstener != null) {
			deleteListViewLinstener.detlteListIsNone();
		} 
	}

	//当前List中有多少CheckBox被选中了
	public int getSelectNum(){
		return isCheckMap.size();
	}
	
	//全选
	public void setCheckAll(){
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i,list.get(i));
		}
		notifyListDataChanged();
	}
	
	//全不选
	public void setCheckNone(){
		isCheckMap.clear();
		notifyListDataChanged();
	}

	/**
	 * Sends 1 as soon as any bean has state 4 or 0, otherwise sends 2 after checking the last
	 * bean, and then always sends 3. For states [2, 4] the loop sends 1 at index 1. For [2, 2] it
	 * sends 2. An empty list sends only 3.
	 */
	public void notifyListDataChanged() {
		if (changeLinstener != null) {
			for (int i = 0; i < list.size(); i++) {
				Vedio_Res_Bean bean = list.get(i);
				if (bean.getState()==4 ||bean.getState() ==0) {
					changeLinstener.listViewDataChange(1);
					break;
				}else{
					if (i == list.size()-1) {
						changeLinstener.listViewDataChange(2);
					}
				}
			}
			changeLinstener.listViewDataChange(3);
		}
		notifyDataSetChanged();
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
		// The id comes from the bean's hashCode, so it depends on how Vedio_Res_Bean defines that
		// method.
		return list.get(position).hashCode();
	}

	/**
	 * Shared by getView and the set... helpers: it always refers to the row most recently bound,
	 * so those helpers are only meaningful when called from inside getView.
	 */
	private HolderView holderView;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.caching_item_layout, null);
			holderView.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);//选择状态
			holderView.poster_iv = (ImageView) convertView
					.findViewById(R.id.poster_iv);//海报
			holderView.album_name_tv = (TextView) convertView
					.findViewById(R.id.album_name_tv);//专辑名称
			holderView.episode_name_tv = (TextView) convertView
					.findViewById(R.id.episode_name_tv);//集数信息
			holderView.episode_status_tv = (TextView) convertView
					.findViewById(R.id.episode_status_tv);//集数状态
			holderView.loading_pb = (ProgressBar) convertView
					.findViewById(R.id.loading_pb);//进度条
			holderView.load_cache_tv = (TextView) convertView
					.findViewById(R.id.load_cache_tv);//状态与速度提示
			holderView.center_layout = (LinearLayout) convertView
					.findViewById(R.id.center_layout);
			// Sizes and margins are applied once, when the row view is created; recycled views
			// keep them.
			new SetLayoutMargin()
			.setLinearLayoutMargin(holderView.check_cb, 20, 0, 20, 0)
			.setLinearLayout(holderView.poster_iv, 130, 130, 20, 20,20, 20)
			.setLinearLayoutHight(holderView.loading_pb, 6, 0, 20, 0, 12)
			.setLinearLayoutMargin(holderView.center_layout, 20, 0, 30, 0)
			.setLinearLayoutMargin(holderView.episode_name_tv, 10, 0, 10, 0);
			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
		//当前对象
		Vedio_Res_Bean bean = list.get(position);
		// The bean is stored on the poster view so the row click handler can find it from the
		// clicked layout.
		holderView.poster_iv.setTag(bean);//绑定数据
		if(bean.getImageUrl() == null){
			holderView.poster_iv.setImageResource(R.drawable.notfinddata);
		}else
		finalBitmap.display(holderView.poster_iv, bean.getImageUrl());//赋值海报
		holderView.album_name_tv.setText(bean.getAlbum_name());
		holderView.episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(context, bean));

		// Must run after holderView has been assigned above, since both helpers write to it rather
		// than taking a view.
		setStatusView(bean.getState(),bean);
		setProgressBarView(bean);
		//设置CheckBox的处理事件
		setCheckBoxEvent(position);
		setListener();
		convertView.findViewById(R.id.caching_re_layout).setOnClickListener(clickListener);
		return convertView;
	}

	class HolderView {
		CheckBox check_cb;
		ImageView poster_iv;
		TextView album_name_tv;
		TextView episode_name_tv;
		TextView episode_status_tv;
		ProgressBar loading_pb;
		TextView load_cache_tv;
		LinearLayout center_layout;
	}
	
	/**
	 * Only codes 0, 2 and 4 change the text; any other state leaves whatever a recycled row showed
	 * before. A missing or literal "null" size counts as 0 bytes. Any other non-numeric text makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public void setStatusView(int status,Vedio_Res_Bean bean){
		switch (status) {
		case 0:
			long maxlength =0;
			if (bean.getTotal_size() == null || (bean.getTotal_size().equals("null"))) {
				maxlength =0;
			}else{
				maxlength =Long.parseLong(bean.getTotal_size());
			}
			String max =Formatter.formatFileSize(context, maxlength);
			long downlength =0;
			if (bean.getDownlength() == null || (bean.getDownlength().equals("null"))) {
				downlength =0;
			}else{
				downlength =Long.parseLong(bean.getDownlength());
			}
			String down =Formatter.formatFileSize(context, downlength);
			// Formatter renders byte counts in readable units, giving text such as down/max.
			holderView.episode_status_tv.setText(down+"/"+max);
			holderView.load_cache_tv.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			holderView.load_cache_tv.setText("0KB/s");
			break;
		case 2:
			//已暂停
			holderView.episode_status_tv.setText("");
			holderView.load_cache_tv.setText(context.getResources().getString(R.string.stoped));
			holderView.load_cache_tv.setTextColor(context.getResources().getColor(R.color.pb_orange_color_1));
			break;
		case 4://等待中
			holderView.episode_status_tv.setText("");
			holderView.load_cache_tv.setText(context.getResources().getString(R.string.waiting));
			holderView.load_cache_tv.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The percentage is computed in long arithmetic, multiplying before dividing, so small
	 * fractions are not truncated to zero. Example: 250 of 1000 bytes gives 25000 / 1000 = 25. A
	 * zero total is special-cased to avoid dividing by zero.
	 */
	public void setProgressBarView(Vedio_Res_Bean bean){
		holderView.loading_pb.setMax(100);
		long maxlength =0;
		if (bean.getTotal_size() == null || (bean.getTotal_size().equals("null"))) {
			maxlength =0;
		}else{
			maxlength =Long.parseLong(bean.getTotal_size());
		}
		long downlength =0;
		if (bean.getDownlength() == null || (bean.getDownlength().equals("null"))) {
			downlength =0;
		}else{
			downlength =Long.parseLong(bean.getDownlength());
		}
		
		if (maxlength == 0) {
			holderView.loading_pb.setProgress(0);
		}else{
			holderView.loading_pb.setProgress((int) ((downlength * 100) / maxlength));
		}
	}
	
	/**
	 * Turning edit mode on clears earlier selections. Checkbox visibility only changes when rows
	 * are next bound in getView.
	 */
	public void setCheckBoxSHow(boolean show){
		if (show) {
			isCheckMap.clear();
		}
		isShow =show;
		if(deleteListViewLinstener != null)
			deleteListViewLinstener.StatusChange(isShow);
	}
	
	//设置CheckBox事件
	public void setCheckBoxEvent(int position) {
		if (isShow) {
			holderView.check_cb.setVisibility(View.VISIBLE);
		} else {
			holderView.check_cb.setVisibility(View.GONE);
		}
		if (isCheckMap.containsKey(position)) {
			holderView.check_cb.setChecked(true);
		} else {
			holderView.check_cb.setChecked(false);
		}
		// The position is stored as a String and parsed back in the click handler to find the
		// isCheckMap key.
		holderView.check_cb.setTag(""+position);
		holderView.check_cb.setOnClickListener(clickListener);
	}
	
	//删除处理
	public void setDelete(){
		if (strList == null) {
			getDelete();
		}
		strList.clear();
		if (isCheckMap.size()>0) {
			isCheckMap.entrySet();
			// Entries are removed while iterating; ConcurrentHashMap's iterator tolerates this
			// without throwing ConcurrentModificationException.
			Iterator it = isCheckMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer,Vedio_Res_Bean> entry = (Map.Entry<Integer,Vedio_Res_Bean>) it.next();
				int delete_key = entry.getKey();
				Vedio_Res_Bean bean =entry.getValue();
				//删除数据库
				fileDao.update(bean.getSid());
				strList.add(bean.getSid());
				isCheckMap.remove(delete_key);
				list.remove(bean);
				FileHelper.deleteFile(bean.getDownpath(), bean.getAlbum_name()+"_"+bean.getName()+".mp4");
			}
			isShow =false;
			if (deleteListViewLinstener != null) {
				deleteListViewLinstener.StatusChange(isShow);
				if (list.size() == 0) {
					deleteListViewLinstener.detlteListIsNone();
				}
			}
			notifyListDataChanged();
		}
	}
	
	//获取 写入数据库的显示List
	public ArrayList<String> getDelete(){
		if (strList == null) {
			strList =new ArrayList<String>();
		}
		return strList;
	}

	/* 事件监听 */
	View.OnClickListener clickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.caching_re_layout:
				// Outside edit mode the tap sends state 2 to restartDownload, sends states 4 and 0
				// to pauseDownload, and ignores any other state.
				if (!isShow) {
					
					ImageView piv = (ImageView) v
							.findViewById(R.id.poster_iv);
					Vedio_Res_Bean bean = (Vedio_Res_Bean) piv.getTag();
					if (bean != null) {
						FileState fileState = new FileState();
						fileState =fileState.vedio_Res_Bean2FileState(bean);
						if (bean.getState() == 2) {
							starServerBuFlag("restartDownload", fileState);
						}else if (bean.getState() == 4||bean.getState() ==0){
							//暂停下载
							starServerBuFlag("pauseDownload",  fileState);
						}
					}
				}else{
					// A row tap does not toggle the checkbox itself, so the code flips its state
					// and the map entry here by hand.
					CheckBox cBV = (CheckBox) v.findViewById(R.id.check_cb);
					int key = Integer.parseInt((String) cBV.getTag());
					if (!cBV.isChecked()) {
						cBV.setChecked(true);
						if (!isCheckMap.containsKey(key))
							isCheckMap.put(key, list.get(key));
					} else {
						cBV.setChecked(false);
						if(isCheckMap.containsKey(key)){
							isCheckMap.remove(key);
						}
					}
					setListener();
				}
						
				break;
			case R.id.check_cb:
				CheckBox cb =(CheckBox) v;
				int  key = Integer.parseInt((String) cb.getTag());
				// By the time a CheckBox's click listener runs, the widget has already toggled, so
				// isChecked holds the new state, which is mirrored into the map.
				if (!cb.isChecked()) {
					cb.setChecked(false);
					if (isCheckMap.containsKey(key)) {
						isCheckMap.remove(key);
					}
				} else {
					cb.setChecked(true);
					if (!isCheckMap.containsKey(key))
						isCheckMap.put(key, list.get(key));
				}
				setListener();
				break;
			default:
				break;
			}
		}
	};
	
	//带标识启动下载服务
	public void starServerBuFlag(String flg, FileState fileState) {
		Intent intent = new Intent();
		intent.putExtra("flag", flg);
		if (fileState != null) {
			intent.putExtra("fileState", fileState);
		}
		intent.setClass(context, DownloadServiceOfVedio.class);
		context.startService(intent);
	}
	
	//通知CheckBox的选中状态
	public void setListener(){
		if (onListViewCheckBoxLinstener != null) {
			if (isCheckMap.size() ==list.size()) 
				onListViewCheckBoxLinstener.checkAll();
			else if(isCheckMap.size() ==0 && list.size()>0)
				onListViewCheckBoxLinstener.checkNone();
			else
				onListViewCheckBoxLinstener.checkSome();
		}
	}
	/**
	 * 监听状态改变
	 * 
	 * @param changeLinstener
	 */
	public void setOnListViewDataChangeListener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

	/**
	 * 监听是否有删除操作
	 * 
	 * @param linstener
	 */
	public void setOnListViewDeleteCountLisener(OnDeleteListViewLinstener linstener) {
		deleteListViewLinstener = linstener;
	}

	public void setOnListViewCheckBoxListener(OnListViewCheckBoxLinstener onListViewCheckBoxLinstener) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

}
