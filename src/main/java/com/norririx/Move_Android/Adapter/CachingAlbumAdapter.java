/*
 * Backs a list of cached videos for one album (identified by `fid`), showing each entry's poster,
 * name and size, and coloring the text by the play state that `FileDao` reports. A static
 * edit-mode flag shows or hides a checkbox per row, and the selection is kept in `isCheckMap`
 * keyed by row position. `setDelete` uses that map to remove beans, mark them through `FileDao`
 * and delete their `.mp4` files. Outside edit mode, a row click reads the bean at that position
 * from `Detail_Caching_Edit_Album.instance.getResInfos()`. It then either starts local playback
 * or, when the file is gone, offers to drop the entry. Registered listeners hear about the
 * selection summary, the edit-mode change and an emptied list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_Caching_Edit_Album;
import com.norririx.Move_Android.Activity.Detail_LocalVedioFragment;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GetDramaNameStrUitl;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CachingAlbumAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the row most recently bound by `getView`; `setCheckBoxEvent` works on this field, so
	 * it is only meaningful right after `getView` has set it.
	 */
	private HolderView holderView;
	private Vedio_Res_Bean res_Bean;
	public  ArrayList<Vedio_Res_Bean> list;
	private String fid;
	private DialogShow dialogShow=null;
	private FileDao fileDao;
	private OnListViewDataChangeLinstener changeLinstener;
	/**
	 * Maps a row position to its bean for each checked row; keys are positions in `list`, so they
	 * go stale if `list` changes, which is why `setList` and `setDelete` clear them.
	 */
	private HashMap<Integer, Vedio_Res_Bean> isCheckMap=new HashMap<Integer, Vedio_Res_Bean>();
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private boolean flag=false;
	private FinalBitmap finalBitmap;
	/**
	 * Position of the last clicked row, read later by the missing-file dialog's confirm callback
	 * to find which bean to drop.
	 */
	public static int posi;
	/**
	 * Static, so edit mode is shared by every instance of this adapter rather than held per list.
	 */
	public static boolean tabflag =false;
	public CommonLog commonLog=new CommonLog();
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	public CachingAlbumAdapter(Context context,
							   ArrayList<Vedio_Res_Bean> list, String fid) {
		super();
		this.context = context;
		this.res_Bean= new Vedio_Res_Bean();
		this.fileDao = new FileDao(context);
		this.fid = fid;
		this.finalBitmap=FinalBitmap.create(context);
		this.finalBitmap.configLoadingImage(R.drawable.game_image);
		// The dialog helper is built on the static activity instance, not on the passed context,
		// so that activity must exist before this adapter is created.
		this.dialogShow = new DialogShow(Detail_Caching_Edit_Album.instance);
		this.finalBitmap.configLoadfailImage(R.drawable.game_image);
		// Called before any listener setter can run, so the empty-list callback inside `setList`
		// never fires from the constructor.
		setList(list);
	}
	
	public ArrayList<Vedio_Res_Bean> getList() {
		return list;
	}
	public int getSelectNum(){
		return isCheckMap.size();
	}
	public void setOnListviewDataChangeListener(OnListViewDataChangeLinstener changeLinstener){
		this.changeLinstener = changeLinstener;
	}
	public void setOnListViewDeleteCountLisener(OnDeleteListViewLinstener linstener){
		this.deleteListViewLinstener = linstener;
	}
	/**
	 * A null argument becomes an empty list. The selection is always cleared because its position
	 * keys would point into the old list.
	 */
	public void setList(ArrayList<Vedio_Res_Bean> list) {
		if(list == null){
			this.list = new ArrayList<Vedio_Res_Bean>();
		}else{
			this.list = list;
		}
		isCheckMap.clear();
		if(this.list.size()==0&&deleteListViewLinstener!=null){
			deleteListViewLinstener.detlteListIsNone();		
		}
	}
	/**
	 * Selects every row by position, e.g. three items give keys 0, 1 and 2, so `getSelectNum` then
	 * returns 3.
	 */
	public void setCheckAll(){
		isCheckMap.clear();
		for(int i=0;i<list.size();i++ ){
			isCheckMap.put(i, list.get(i));
		}
		notifyListDataChanged();
	}
	public boolean getIsShow(){
		return tabflag;
	}
	public void setCheckNone(){
		isCheckMap.clear();
		notifyListDataChanged();
	}
	/**
	 * Walks the checked entries. For each one it marks the bean's sid through `FileDao`, removes
	 * the bean from `list` by equality rather than index so removals don't shift later keys, and
	 * deletes `album_name_name.mp4` under its download path. For example, list [A, B, C] with keys
	 * {0:A, 2:C} ends as [B].
	 */
	public void setDelete(){
		Set<Map.Entry<Integer,Vedio_Res_Bean>> set = isCheckMap.entrySet();
		List<Integer> delist = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Vedio_Res_Bean>> it = set.iterator();
		while( it.hasNext() ) {
			Map.Entry<Integer, Vedio_Res_Bean> entry =  it.next();
			int key = entry.getKey();
			Vedio_Res_Bean bean = entry.getValue();
			fileDao.update(bean.getSid());
			list.remove(bean);
			delist.add(key);
			FileHelper.deleteFile(bean.getDownpath(), bean.getAlbum_name()+"_"+bean.getName()+".mp4");
		}
		// Every key visited is removed here, which leaves the selection empty after a delete.
		isCheckMap.keySet().removeAll(delist);
		// Deleting always leaves edit mode; the listener is told the new state and, if nothing
		// remains, that the list is empty.
		tabflag = false;
		if(deleteListViewLinstener!=null){
			deleteListViewLinstener.StatusChange(tabflag);
			if(list.size()==0){
				deleteListViewLinstener.detlteListIsNone();
			}
		}
		notifyListDataChanged();
	}
	
	/**
	 * Reports a summary code before refreshing. It sends 1 as soon as any bean has state 4 or 0,
	 * and 2 only if the last index is reached without a match. It always sends 3 afterwards. For
	 * example, states [2, 4] give 1 then 3, states [2, 3] give 2 then 3, and an empty list gives
	 * only 3.
	 */
	public void notifyListDataChanged(){
		if(changeLinstener!=null){
			for(int i=0;i<list.size();i++){
				Vedio_Res_Bean bean = list.get(i);
				if(bean.getState() == 4||bean.getState() == 0){
					changeLinstener.listViewDataChange(1);
					break;
				}else{
					if(i == list.size()-1){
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
		// The row id comes from the bean's `hashCode`, not from its position.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.caching_album_item_layout, null);
			holderView.check_cb = (CheckBox) convertView.findViewById(R.id.check_cb);
			holderView.poster_iv = (ImageView) convertView.findViewById(R.id.poster_iv);
			holderView.album_name_tv1 = (TextView) convertView.findViewById(R.id.album_name_tv1);
			holderView.album_size_tv = (TextView) convertView.findViewById(R.id.album_size_tv);
			// Margins and the poster size are applied only when a row is first inflated; recycled
			// rows keep them.
			new SetLayoutMargin().
			setLinearLayout(holderView.poster_iv, 
					130,
					130,
					20,
					20, 
					20,
					20)
			.setLinearLayoutMargin(holderView.album_name_tv1, 0, 20, 0, 0)
			.setLinearLayoutMargin(holderView.check_cb, 20, 0, 20, 0);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Vedio_Res_Bean bean = list.get(position);
		// The bean is attached to the poster view so the view can be traced back to its item.
		holderView.poster_iv.setTag(bean);
		holderView.album_name_tv1.setTextColor(R.color.played);
		finalBitmap.display(holderView.poster_iv, bean.getImageUrl());
		holderView.album_name_tv1.setText(GetDramaNameStrUitl.getDramaName(context, bean).replace("(","").replace(")",""));
		// A null or literal "null" size is shown as 0. Any other non-numeric text makes
		// `parseLong` throw `NumberFormatException` while binding.
		holderView.album_size_tv.setText(Formatter.formatFileSize(context,
				Long.parseLong(bean.getTotal_size() != null && !bean.getTotal_size().equals("null") ? bean.getTotal_size() : "0")));
		int isPlay = fileDao.findPlayBysid( bean.getSid() );
		commonLog.e(isPlay);
		// A play value of 0 from `FileDao` selects the played color; any other value selects the
		// unplayed color.
		if( isPlay == 0 ) {
			holderView.album_name_tv1.setTextColor(context.getResources().getColor( R.color.played) );
			holderView.album_size_tv.setTextColor(context.getResources().getColor( R.color.played) );
		}
		else {
			holderView.album_name_tv1.setTextColor(context.getResources().getColor( R.color.unplay) );
			holderView.album_size_tv.setTextColor(context.getResources().getColor( R.color.unplay) );
		}
		// The checkbox is bound first so the selection summary sent by `setListener` reflects this
		// bind.
		setCheckBoxEvent(position);
		setListener();
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	/**
	 * Only flips edit mode. Neither this method nor `setCheckBoxSHow` refreshes the list, so the
	 * caller must trigger a redraw to show or hide the checkboxes.
	 */
	public void setIsShow( boolean isShow){
		tabflag=isShow;
	}
	/**
	 * Entering edit mode starts with an empty selection; leaving it keeps the current selection.
	 */
	public void setCheckBoxSHow(boolean show){
		if(show){
			isCheckMap.clear();
		}
		tabflag = show;
	}
	public void setCheckBoxEvent(int position){
		
		if(tabflag){
			holderView.check_cb.setVisibility(View.VISIBLE);
		}else{
			holderView.check_cb.setVisibility( View.GONE );
		}
		if( isCheckMap.containsKey( position ) ) {
			holderView.check_cb.setChecked( true );
		}else{
			holderView.check_cb.setChecked( false );
		}
		// The row position is stored as a string tag and parsed back in `onClick` to find the map
		// key.
		holderView.check_cb.setTag(position+"");
		holderView.check_cb.setOnClickListener( clickListener );
	}
	
	/**
	 * Sends all when the selected count equals the list size, which includes an empty list with
	 * nothing selected. It sends none when nothing is selected in a non-empty list, and some
	 * otherwise.
	 */
	public void setListener(){
		if(onListViewCheckBoxLinstener!=null){
			if( isCheckMap.size() == list.size() ) {
				onListViewCheckBoxLinstener.checkAll();
			}else if(isCheckMap.size() == 0&&list.size()>0){
				onListViewCheckBoxLinstener.checkNone();
			} else {
				onListViewCheckBoxLinstener.checkSome();
			}
		}
	}
	View.OnClickListener clickListener=new View.OnClickListener() {
		private String segmentName;
		private AlertDialog alertDialog;
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.check_cb:
				CheckBox view = (CheckBox) v;
				// By the time `onClick` runs the checkbox has already toggled itself, so
				// `isChecked` is the new state and the map is synced to it.
				int point = Integer.parseInt((String) view.getTag());
				if( !view.isChecked() ) {
					view.setChecked(false);
					if( isCheckMap.containsKey( point ) ) {
						isCheckMap.remove(point);	
					}
				}else {
					view.setChecked(true);
					if( !isCheckMap.containsKey( point ) ) {
						isCheckMap.put(point, list.get(point));
					}
				}
				setListener();
				break;
			// The row view itself is handled here. In edit mode a row tap toggles that row's
			// checkbox by hand, because clicking the row does not toggle it.
			case R.id.item_layout:	
				CheckBox cBV = (CheckBox) v.findViewById(R.id.check_cb);
				int point1 = Integer.parseInt((String) cBV.getTag());
				posi = point1;
				if(tabflag){
					// checkbox 设置			
					CheckBox cBVV = (CheckBox) v.findViewById(R.id.check_cb);
					int pointt = Integer.parseInt((String) cBVV.getTag());
					if( !cBVV.isChecked() ) {
						cBVV.setChecked(true);
						if( !isCheckMap.containsKey( pointt ) ) {
							isCheckMap.put(pointt, list.get(pointt));
						}
					}else {
						cBVV.setChecked(false);
						if( isCheckMap.containsKey( pointt ) ) {
							isCheckMap.remove(pointt);	
						}					
					}				
					setListener();
				}else {
					//play
					
					File f1 =new File( Detail_Caching_Edit_Album.instance.getResInfos().get(point1).getDownpath()+
							Detail_Caching_Edit_Album.instance.getResInfos().get(point1).getAlbum_name()+"_"+
							Detail_Caching_Edit_Album.instance.getResInfos().get(point1).getName()+".mp4");
					if( f1.exists() ) {
					Intent vedioIntent = new Intent(Detail_Caching_Edit_Album.instance,
							Detail_LocalVedioFragment.class);
					int showType = Detail_Caching_Edit_Album.instance.getResInfos().get(point1).getShowType();
					// For show type 1 the label is the album name plus the 1-based episode number,
					// e.g. `vedio_index` 0 gives "第 1 集". Other types use the synopsis.
					if (showType == 1) {
						segmentName = Detail_Caching_Edit_Album.instance.getResInfos()
								.get(point1).getAlbum_name()
								+ "  第 "
								+ (Detail_Caching_Edit_Album.instance.getResInfos()
										.get(point1).getVedio_index() + 1)
								+ " 集";
					} else {
						segmentName = Detail_Caching_Edit_Album.instance.getResInfos()
								.get(point1).getSynopsis();
					}
					vedioIntent.putExtra("ID",Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getSid()); 
					vedioIntent.putExtra("playFlag", true);
					vedioIntent.putExtra("FID",fid);
					vedioIntent.putExtra("ImgUrl", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getAlbumimageurl());
					vedioIntent.putExtra("SynopSis", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getSynopsis());
					vedioIntent.putExtra("AlbumName",Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getAlbum_name());
					vedioIntent.putExtra("ResUrl", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getResUrl());
					vedioIntent.putExtra("Vedio_index",Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getVedio_index());
					vedioIntent.putExtra("DisPlayType",Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getShowType());
					vedioIntent.putExtra("segmetName", segmentName);
					vedioIntent.putExtra("LocalPath", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(point1).getDownpath()+ Detail_Caching_Edit_Album.instance.getResInfos()
									.get(point1).getAlbum_name()+"_"+ Detail_Caching_Edit_Album.instance.getResInfos()
											.get(point1).getName()+".mp4");
					Detail_Caching_Edit_Album.instance.startActivity(vedioIntent);
					
					} else {
						
						// When the file is missing, confirming the dialog marks the bean at `posi`
						// through `FileDao` and removes it from the adapter's list. It also leaves
						// edit mode and refreshes, the same way `setDelete` ends.
						alertDialog = dialogShow.noTitleConfirmStyleDailog(
								Detail_Caching_Edit_Album.instance.getResources().getString(R.string.video_deleted),
								new View.OnClickListener() {
									private List<Vedio_Res_Bean> ress;
									
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();										
											Vedio_Res_Bean bean = Detail_Caching_Edit_Album.instance.getResInfos()
													.get(posi);
											fileDao.update(bean.getSid());
											ress = fileDao.getDownLoadingListByFid( fid );
											list.remove(bean);
											tabflag = false;
											if(deleteListViewLinstener!=null){	
												deleteListViewLinstener.StatusChange(tabflag);											
												if(list.size()==0){
													deleteListViewLinstener.detlteListIsNone();
												}
											}
										    notifyListDataChanged();
									
									}
								});
			
					
					}
				}
				break;
			}
		}
	};
	public void setOnListViewCheckBoxListener( OnListViewCheckBoxLinstener onListViewCheckBoxLinstener ) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

	/**
	 * Caches the row's child views in the view tag so recycled rows skip `findViewById`.
	 */
	class HolderView {
		LinearLayout item_layout;
		ImageView poster_iv;
		TextView album_name_tv1;
		TextView album_size_tv;
		CheckBox check_cb;
		}
	}
