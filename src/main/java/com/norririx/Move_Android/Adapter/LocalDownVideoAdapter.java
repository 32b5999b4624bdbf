/*
 * Backs a list of downloaded video entries with a selection mode and three date-group headers. A
 * row shows a header only when its position equals todayI, yesterdayI or earlierI, which the
 * caller works out and passes in. Checkbox clicks record the row position and its FileState in
 * isCheckMap, and setListener then reports all, none or some checked. setDelete writes state -1
 * through the Dao for each checked entry, drops it from the list and keeps the header indices in
 * step. notifyListDataChanged then refreshes the view and reports a download-activity code.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Download_VedioFragment;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.TestLog;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDownVideoAdapter extends BaseAdapter {
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private Dao dao=null;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewDataChangeLinstener changeLinstener;
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	private int Position=-1;
	private Context context;
	private FinalBitmap finalBitmap; 
	//显示的系统当前时间
	private int year=0;
	private int day=0;
	private int item_year=0;
	private int item_day=0;
	private String str_item_year="";
	private String str_item_day="";
	
	private boolean todayFlag=true;
	private boolean yesterdayFlag=true;
	private boolean earlerFlag=true;
	private boolean yf=true;
	private boolean ef=true;
	
	//分类标识
	private int todayI=-1;
	/**
	 * These three are the row indices where the today, yesterday and earlier headers are drawn, or
	 * -1 when that group has no rows.
	 */
	private int yesterdayI=-1;
	private int earlierI=-1;
	/** 全局数据 */
	private AppData appData;
	
	private int j1=0;
	private int j2=0;
	private int j3=0;
	/**
	 * Holds the views of the row bound most recently in getView, and setCheckBoxEvent works on it,
	 * so it is only meaningful right after getView assigns it.
	 */
	private ViewHolder holder; 
	/**
	 * 历史记录时间
	 */
	private ResolveData res;
	
	/**
	 * 判断是否是编辑状态下的鼠标点击事件
	 */
	private boolean tabflag=false;
	
	private boolean typeFlag=true;
	private int count=0;
	private ListView mSwipeListView;
	
    /**
     * Maps each checked row position, as it was when checked, to that row's FileState. A
     * ConcurrentHashMap lets setDelete remove entries while it iterates over them.
     */
    private ConcurrentHashMap<Integer, FileState> isCheckMap = new ConcurrentHashMap<Integer, FileState>();
	public LocalDownVideoAdapter(Context context, List<FileState> list, 
			Dao dao, ListView mSwipeListView,boolean tabflag,
			int todayI,int yesterdayI,int earlierI) {
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
		this.dao=dao;
		this.tabflag=tabflag;
		this.context = context;
		this.todayI=todayI;
		this.yesterdayI=yesterdayI;
		this.earlierI=earlierI;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.image_exception_small);// 默认图片
		
		appData = (AppData) context.getApplicationContext();
		this.mSwipeListView=mSwipeListView;
		
		Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		day=c.get(Calendar.DAY_OF_YEAR);
		
		
		// No delete listener is registered yet at this point, so detlteListIsNone cannot fire from
		// the constructor.
		setList(list);
	}
	
	public List<FileState> getList() {
		return list;
	}
	
	/**
	 * 设置ListData
	 */
	public void setList(List<FileState> list) {
		// A null list becomes an empty ArrayList so that size() and get() are always callable.
		// Selections are cleared because their keys are positions in the old list.
		if (list==null) {
			this.list = new ArrayList<FileState>();
		} else {
			this.list = list;
		}
		this.isCheckMap.clear();
		if (this.list.size()==0&&deleteListViewLinstener!=null) {
			deleteListViewLinstener.detlteListIsNone();
		}
		
	}
	
	public void setPosition(int position) {
		Position = position;
	}
	
	/**
	 * 设置监听事件
	 */
	public void setListener() {
		if (onListViewCheckBoxLinstener!=null) {
			// With an empty list both sizes are 0, so checkAll is reported rather than checkNone.
			// For example, 3 rows with 1 checked reports checkSome.
			if (isCheckMap.size()==list.size()) {
				onListViewCheckBoxLinstener.checkAll();
			} else if(isCheckMap.size()==0&&list.size()>0){
				onListViewCheckBoxLinstener.checkNone();
			} else {
				onListViewCheckBoxLinstener.checkSome();
			}
		}
	}
	
	/**
	 * 设置数据的监听器
	 * @param changeLinstener
	 */
	public void setOnListViewDataChangeListener(OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener=changeLinstener;
		
	}
	
	/**
	 * 监听数据的删除
	 * @param deleteListViewLinstener
	 */
	public void setOnListViewDeleteCountLisener(OnDeleteListViewLinstener deleteListViewLinstener) {
		this.deleteListViewLinstener=deleteListViewLinstener;
	}
	
	/**
	 * 设置checkbox点击监听
	 * @param deleteListViewLinstener
	 */
	public void setOnListViewCheckBoxListener(OnListViewCheckBoxLinstener deleteListViewLinstener) {
		this.onListViewCheckBoxLinstener=deleteListViewLinstener;
	}
	
	
	
	/**
	 * Binds the current holder's checkbox to the position. Its checked state comes from
	 * isCheckMap, and the position is stored as a String tag that clickListener parses back with
	 * Integer.parseInt.
	 */
	public void setCheckBoxEvent(int position){
		if(isCheckMap.containsKey(position)){  
            holder.check_cb.setChecked(true);  
        }else{  
        	holder.check_cb.setChecked(false);  
        }  
		holder.check_cb.setTag(position+"");  
		holder.check_cb.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			// Clicking the row container does not toggle its checkbox, so the checkbox is found
			// inside it and flipped by hand, and the map follows the new state.
			case R.id.ll_checkbox:
				CheckBox cBV = (CheckBox)v.findViewById(R.id.check_cb);
				int stringT=Integer.parseInt((String) cBV.getTag());
				if(!cBV.isChecked()){
					cBV.setChecked(true);
					if(!isCheckMap.containsKey(stringT)){
						isCheckMap.put(stringT, list.get(stringT));
					}
				}else{
					cBV.setChecked(false);
					if(isCheckMap.containsKey(stringT)){
						isCheckMap.remove(stringT);
					}
				}
				setListener();
				break;
			
			// A CheckBox toggles itself before onClick runs, so isChecked already gives the new
			// state and the map is brought in line with it.
			case R.id.check_cb:
				CheckBox cb=(CheckBox)v;
				int position=Integer.parseInt((String) cb.getTag());
				if(!cb.isChecked()){
					cb.setChecked(false);
					if(isCheckMap.containsKey(position)){
						isCheckMap.remove(position);
					}
				}else{
					cb.setChecked(true);
					if(!isCheckMap.containsKey(position)){
						isCheckMap.put(position, list.get(position));
					}
				}
				
				setListener();
				break;
			}
		}
	};

	
	public int getSelectNum(){
		return isCheckMap.size();
	}
	
	public int getListNum(){
		return list.size();
	}
	
	public void setCheckAll(){
		isCheckMap.clear();
		for(int i=0;i<list.size();i++){
			isCheckMap.put(i, list.get(i));
		}
		notifyListDataChanged();
	}
	
	public void setDelete(){
		for (Map.Entry<Integer, FileState> entry :isCheckMap.entrySet()) {
			int stringT=entry.getKey();
			FileState bean=entry.getValue();

			// Stores -1 as the state for this file's CID before the row leaves the list.
			dao.updateFileState(bean.getCID(),-1);
		    isCheckMap.remove(stringT);
			// The position comes from the bean rather than the map key, because rows removed
			// earlier in this loop have already shifted later rows up.
			int idx=list.indexOf(bean);
			list.remove(bean);
			if(idx>=0){
				// All three new indices are computed from the old values before any is assigned,
				// because shiftHeader compares each header with the other two as they stood before
				// this removal.
				int t=shiftHeader(todayI,idx,list.size(),yesterdayI,earlierI);
				int y=shiftHeader(yesterdayI,idx,list.size(),todayI,earlierI);
				int e=shiftHeader(earlierI,idx,list.size(),todayI,yesterdayI);
				todayI=t;
				yesterdayI=y;
				earlierI=e;
			}
			
		}
		if (deleteListViewLinstener != null) {
			// Called once per setDelete, after every checked row is gone, and it passes the
			// fragment's static tabFlag.
			deleteListViewLinstener.StatusChange(Download_VedioFragment.tabFlag);
			// 加一个判断是否存储列表已经没有数据了
			if (list.size() == 0) {
				deleteListViewLinstener.detlteListIsNone();
			}
		}
		notifyListDataChanged();
	}
	public void setCheckNone(){
		isCheckMap.clear();
		notifyListDataChanged();
	}

	/**
	 * Moves a group header index after the row at idx was removed; -1 when the group became empty.
	 */
	private int shiftHeader(int h, int idx, int size, int o1, int o2){
		// A header below the removed row moves up by one.
		if(h>idx){
			return h-1;
		}
		// The removed row was this group's first row. The group is empty when nothing follows it
		// (idx >= size after removal) or when the next row already starts another group. Example:
		// today 0, yesterday 2, earlier 3; removing row 2 makes earlierI equal idx+1, so yesterday
		// becomes -1.
		if(h==idx&&(idx>=size||o1==idx+1||o2==idx+1)){
			return -1;
		}
		// Otherwise the next row, now at idx, keeps the header. A header of -1, or one above idx,
		// is left unchanged.
		return h;
	}
	
	/**
	 * 刷新数据
	 */
	public void notifyListDataChanged() {
		// Sends 1 as soon as any row has state 4 or 0. It sends 2 when the last row is reached
		// without one, and an empty list sends neither. Code 3 follows in every case.
		if (changeLinstener != null) {
			for (int i = 0; i < list.size(); i++) {
				FileState bean = list.get(i);
				if (bean.getState() == 4
						|| bean.getState() == 0) {// 下载中或等待
					changeLinstener.listViewDataChange(1);
					break;
				}
				if(i==list.size()-1){
					changeLinstener.listViewDataChange(2);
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
		return position;
	}
	
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		final FileState fileState;
		
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the tag.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.download_video_list_item_layout, parent, false);
			holder=new ViewHolder();
			
			holder.check_cb=(CheckBox)convertView.findViewById(R.id.check_cb);
			// Visibility follows the fragment's static tabFlag and is set only at inflation, so a
			// recycled row keeps the visibility it was created with.
			if(Download_VedioFragment.tabFlag==true){
				holder.check_cb.setVisibility(View.VISIBLE);
			}else{
				holder.check_cb.setVisibility(View.GONE);
			}
			holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
			holder.classImage=(ImageView) convertView.findViewById(R.id.class_image);
			holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
			holder.dramaText = (TextView) convertView.findViewById(R.id.download_List_Item_DramaText);
			holder.timeText = (TextView) convertView.findViewById(R.id.download_List_Item_TimeText);
			holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);
			holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
			/** 加载历史记录item布局信息(今天，昨天,更早) **/
			holder.historyText=(TextView) convertView.findViewById(R.id.video_history_class_text);
			holder.historyClassLinear=(LinearLayout) convertView.findViewById(R.id.video_history_class_lin);
			holder.historyClassLinear1=(LinearLayout) convertView.findViewById(R.id.video_history_class_lin1);
			SetLayoutMargin slm=new SetLayoutMargin();
			slm.setLinearLayoutHight(holder.historyClassLinear1, 60, 10, 25, 0, 15);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Must come after holder is assigned above, because setCheckBoxEvent works on the holder
		// field.
		setCheckBoxEvent(position);
		setListener();
		
		fileState =list.get(position);

		/**加载item对应的时间信息**/
		String time=fileState.getCurrentTime();
		// Splits the time at the first '-', putting the part before into item_year and the rest
		// into item_day, so "7-45" gives 7 and 45. Without a '-', both keep the previous row's
		// values, and a non-numeric part throws NumberFormatException.
		for(int i=0;i<time.length();i++){
			if(time.charAt(i)=='-'){
				str_item_year=time.substring(0, i);
				item_year=Integer.parseInt(str_item_year);
				str_item_day=time.substring(i+1,time.length());
				item_day=Integer.parseInt(str_item_day);
				break;
			}
		}
		// If two indices are equal, today wins over yesterday and yesterday over earlier. Other
		// rows hide the header explicitly because a recycled view may still show one.
		if(position==todayI){
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.today);
			holder.classImage.setBackgroundResource(R.drawable.history_class_bg);
		}else if(position==yesterdayI){
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.yesterday);
			holder.classImage.setBackgroundResource(R.drawable.history_class_bg);
		}else if(position==earlierI){
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.earlier);
			holder.classImage.setBackgroundResource(R.drawable.history_earler_class_bg);
		}else{
			holder.historyClassLinear.setVisibility(View.GONE);
		}
		TestLog.i("---------111",""+fileState.getThUrl());
		finalBitmap.display(holder.resourcesImage, fileState.getThUrl());
		holder.dramaText.setVisibility(View.GONE);
		// A video time of "yes" marks a finished video; any other value is shown as the point
		// reached.
		if(!fileState.getVideoTime().equals("yes")){
			holder.timeText.setText("观看至:"+fileState.getVideoTime());
		}else{
			holder.timeText.setText("已观看完");
		}
		holder.tittleText.setText(fileState.getName());
		if(fileState.getIsGivePoint() == 1){//有分集信息
			holder.contentText.setText("第 "+fileState.getSegmentsName()+" 集");
		}else{
			holder.contentText.setText(fileState.getContent());
		}
		
		holder.fileSizeText.setText(fileState.getFileSize());
		// The container click is wired only when the constructor's tabflag was true, and it
		// toggles the row's checkbox through clickListener.
		if(tabflag==true){
	    	convertView.findViewById(R.id.ll_checkbox).setOnClickListener(clickListener);
		}
		return convertView;
	}
	
	private String getCurrentTime(){
	    SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd   hh:mm");
	    return sDateFormat.format(new Date());
	    }
	
	class ViewHolder {
		public LinearLayout historyClassLinear,historyClassLinear1;
		public TextView historyText;
		/** 资源Image **/
		public ImageView resourcesImage;
		public ImageView classImage;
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
		public CheckBox check_cb;
	}
}
