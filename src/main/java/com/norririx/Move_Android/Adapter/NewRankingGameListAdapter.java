/*
 * Binds a list of game resources to ListView rows and lets each row start or resume a download.
 * getView fills the row from the model at its position and styles the download button from the
 * state the Dao returns for that resource id. A click re-checks that state in the Dao. For -1 it
 * builds a FileState stamped by getCurrentTime, records it through the Dao, redraws the row via
 * caseStatus and starts DownloadService. For 2 it resumes with the stored FileState. caseStatus
 * finds the visible row through the ListView given to the constructor.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewRankingGameListAdapter extends BaseAdapter  {

	private Context mContext;		//上下文
	/**
	 * Kept by reference from the constructor and indexed by row position in getView, the click
	 * listener and caseStatus.
	 */
	private ArrayList<Resources_GamesModel> resources_GamesList;		//资源列表集合
	/**
	 * Replaced on every getView call by the holder of the row being bound; caseStatus reads its
	 * own holder from the row tag.
	 */
	private ResourcesListView resourcesListView;		
	/**
	 * Last state read from the Dao by getView, shared across all rows, so it reflects the most
	 * recently bound row only.
	 */
	private int statusInt;
	private Dao dao = null;		//dao 
	private boolean hasHeader = false;			//默认没有头
	/**
	 * Used by caseStatus to map an adapter position to the child view currently on screen.
	 */
	private ListView mListView;
	private FinalBitmap finalBitmap;


	@Override
	public int getCount() {
		return resources_GamesList.size();
	}

	@Override
	public Object getItem(int location) {
		// Hands back the position as an Integer rather than the model; callers must index
		// resources_GamesList for the game itself.
		return location;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	//public View getView(int position, View convertView, ViewGroup parent) 是每一个类似于集合当中的元素
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		

		// 或实例化资源的视图
		if (convertView == null) {
			// Inflates without attaching, leaving it to the ListView to add the row while the
			// parent still supplies layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newranking_games_list_item_layout, parent, false);
			// The holder caches the child views once per inflated row, and the tag below carries
			// it to later recycled binds.
			resourcesListView = new ResourcesListView();
			//并填充每个View
			resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_Download_Text);
			resourcesListView.sizeText =(TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.priceText =(TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);

			resourcesListView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
			resourcesListView.resources_DownloadImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Download_Image);
			resourcesListView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);

			convertView.setTag(resourcesListView);//给View添加一个格外的数据
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();//把convertView的数据取回
		}

		// 加载网络图片，显示到图片控制控件
		finalBitmap.display(resourcesListView.resourcesImage,resources_GamesList.get(position).imageUrl);
		// All fields are written on each bind so a recycled row never keeps the previous game's
		// text.
		resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
		resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
		// The bar shows half the score, so a rate of 9 gives "9分" and 4.5 on the bar.
		resourcesListView.ratingBar.setRating((float) (resources_GamesList.get(position).rate/2.0));

		// Size goes through FileHelper.setFileSize for display, and the price is prefixed with
		// 积分:.
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_GamesList.get(position).size));
		resourcesListView.priceText.setText("积分:"+resources_GamesList.get(position).price);

		//根据状态数量显示不同UI
		statusInt = dao.selectState(resources_GamesList.get(position).resId);
		// Only -1 (下载) and 2 (继续) leave the button enabled. 0 and 4 show the downloading icon, and
		// 1 and 3 hide it with 已下载. An unmatched value keeps the recycled row's previous look.
		switch(statusInt){
		case -1:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		case 0:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("下载中");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case 1:
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case 2:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("继续");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		case 3:
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case 4:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("排队中");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;

		}
		// Set anew each bind so the listener uses this row's final position, not the one from the
		// view's previous item.
		resourcesListView.resources_DownloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is queried again because the field may hold another row's state; any
				// value other than -1 or 2 makes the click do nothing.
				if(dao.selectState(resources_GamesList.get(position).resId) == -1){
					// A stale negative value is changed to 0; the redraw below shows an active state.
					if(statusInt < 0 ){//表示--单文件下载中
						statusInt = 0;
					}
					FileState fileState;
					Resources_GamesModel resources1=new Resources_GamesModel();
					
					resources1=resources_GamesList.get(position);
					// The second argument is the formatted click time rather than the resource id,
					// and the size is stored as the display string from FileHelper.
					fileState = new FileState(resources1.resId,getCurrentTime(),resources1.imageUrl,resources1.phrase,"","",0,
							resources1.name,"",resources1.resUrl,resources1.price,FileHelper.setFileSize(resources_GamesList.get(position).size),
							-1,2,(int)resources1.rate,0,0,0,0,0,0);
					
					// A true result from isHasFile inserts the new record; a false one only
					// updates the stored size for this CID.
					if(dao.isHasFile(fileState.getCID())){
						dao.insertFileState(fileState);
						Log.i("size", "resourcesGames  insert"+fileState.getFileSize());
					}else{
						dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
						Log.i("size", "resourcesGames  update"+fileState.getFileSize());
					}

					// The row is redrawn as state 0 before the service is asked to start, giving
					// immediate feedback.
					caseStatus(0,position);

					Intent intent = new Intent();   //服务
					intent.setClass(mContext, DownloadService.class);   
					// The FileState travels whole in the intent, and restartDownload is the flag
					// for both a fresh download and a resumed one.
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);

				}else if(dao.selectState(resources_GamesList.get(position).resId) == 2){
					//当暂停时， 点击此按钮时  要从数据库中取出暂停的那条数据开启下载
					FileState fileState = dao.getFileState(resources_GamesList.get(position).resId);
					// For a paused resource the stored FileState is sent unchanged, so no new
					// record is written.
					caseStatus(0,position);
					Intent intent = new Intent();   //服务
					intent.setClass(mContext, DownloadService.class);   
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Formats the current moment as year-month-day hour:minute in the default time zone, so two
	 * calls within the same minute return the same string.
	 */
	private String getCurrentTime() {
		// 创建一个SimpleDateFormat小写y是年，M是月，d是天，HH是小时，mm是分
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// System.currentTimeMillis()返回从1970年1月1日到现在的毫秒数
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * 。。。改变数据
	 * @param statusInt
	 * @param currentItem
	 */
	private void caseStatus( int statusInt,int currentItem) {
		// Copies the index so the lookups below all use the same row.
		final int position = currentItem;
		// getChildAt 取的是可见子项的下标
		View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		// Logs the requested state, the position and the row view found for it.
		Log.i("caseStatus", "statusInt="+statusInt+",position="+position+",view="+view.toString());
		ResourcesListView resourcesListView =  new ResourcesListView();
		// The tag was set in getView, so the view must be a row bound by this adapter.
		resourcesListView = (ResourcesListView)view.getTag();
		
		// Only title, phrase and rating are refreshed; image, size and price keep the values from
		// the last bind.
		resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
		resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
		resourcesListView.ratingBar.setRating((float) (resources_GamesList.get(position).rate/2.0));
		// Handles -1 through 2; the listener in this class always passes 0.
		switch(statusInt){
		case -1:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		case 0:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_downloading);
			// With state 0 the label comes from NewgetFileState(0, 0, 0): an empty list shows 下载中,
			// a non-empty one shows 排队中.
			if(dao.NewgetFileState(0, 0, 0).size() == 0){
				resourcesListView.downLoadText.setText("下载中");
			}else{
				resourcesListView.downLoadText.setText("排队中");
			}
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case 1:
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case 2:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("继续");
			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;

		}
	}


	/**
	 * 构造函数
	 * @param context		上下文
	 * @param aResources_GamesList		数据源
	 * @param aListView	列表控件
	 */
	public NewRankingGameListAdapter(Context context,
			ArrayList<Resources_GamesModel> aResources_GamesList,ListView aListView) {
		// The list and the ListView are stored as passed in, and each adapter gets its own Dao and
		// FinalBitmap.
		this.mContext = context;
		this.resources_GamesList = aResources_GamesList;
		dao = new Dao(context);

		mListView = aListView;
		//大量加载图片
		finalBitmap = FinalBitmap.create(context);
		// The game_image drawable is shown while a picture loads and again if loading fails.
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

}
