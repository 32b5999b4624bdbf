/*
 * Binds a list of app resources to ListView rows and lets the user start or resume a download from
 * each row. getView fills a recycled row from the model at that position. It then asks the Dao for
 * that resource's stored state and uses it to pick the button icon, label, colour and enabled
 * flag. A click re-reads the state. For -1 it builds a FileState, inserts or updates it through
 * the Dao, redraws the row through caseStatus and starts DownloadService. For 2 it loads the saved
 * FileState and does the same.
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
import com.norririx.Move_Android.Model.Resources_AppsModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class NewRankingAppListAdapter extends BaseAdapter  {

	private Context mContext;		//上下文
	/**
	 * Kept by reference from the constructor. getView, the click listener and caseStatus all index
	 * it by row position, so a position past its end throws.
	 */
	private ArrayList<Resources_AppsModel> resources_AppsList;		//app列表集合
	/**
	 * Overwritten on every getView call with the holder of the row being bound; caseStatus uses
	 * its own local holder instead.
	 */
	private ResourcesListView resourcesListView;
	private Dao dao = null;		//dao 
	/**
	 * Holds the state read for whichever row was bound last, not for a fixed row, so the click
	 * listener queries the Dao again rather than relying on it.
	 */
	private int statusInt;
	private boolean hasHeader = false;			//默认没有头
	/**
	 * Needed by caseStatus to reach the row view on screen after a click.
	 */
	private ListView mListView;
	private FinalBitmap finalBitmap;


	@Override
	public int getCount() {
		return resources_AppsList.size();
	}

	@Override
	public Object getItem(int location) {
		// Returns the position itself boxed as an Integer, not the model; code that needs the item
		// must index resources_AppsList.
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
			// Passing parent with attachToRoot false lets layout params resolve against the
			// ListView while leaving attachment to the ListView itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newranking_app_list_item_layout, parent, false);
			// A new holder is made only for a freshly inflated row; recycled rows reuse the one
			// stored in their tag.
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
		finalBitmap.display(resourcesListView.resourcesImage,resources_AppsList.get(position).imageUrl);
		// Every field is set on every bind, because a recycled row still shows the previous item's
		// values.
		resourcesListView.tittleText.setText(resources_AppsList.get(position).name);
		resourcesListView.contentText.setText(resources_AppsList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_AppsList.get(position).rate + "分");
		// The bar gets half the score: a rate of 7 shows "7分" in the text and 3.5 on the bar.
		resourcesListView.ratingBar.setRating((float) (resources_AppsList.get(position).rate/2.0));
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_AppsList.get(position).size));
		resourcesListView.priceText.setText("积分:"+resources_AppsList.get(position).price);

		//根据状态数量显示不同UI
		statusInt = dao.selectState(resources_AppsList.get(position).resId);
		// States -1 and 2 leave the button enabled with labels 下载 and 继续. States 0 and 4 show the
		// downloading icon disabled. States 1 and 3 hide the button and show 已下载. A value matching
		// no case leaves the widgets as the recycled row last had them.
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
		// A fresh listener is set on each bind so it captures this row's final position, replacing
		// the one left from the row's previous item.
		resourcesListView.resources_DownloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at click time because the field and the drawn row can be
				// out of date; only -1 and 2 lead to any action.
				if(dao.selectState(resources_AppsList.get(position).resId) == -1){
						// statusInt may hold another row's state at this point. If negative, it
						// becomes 0; the clicked row is redrawn as active either way.
						if(statusInt < 0 ){//表示--单文件下载中
							statusInt = 0;
						}
						FileState fileState;
						Resources_AppsModel resources2=new Resources_AppsModel();
						
						resources2=resources_AppsList.get(position);
						// The resource id is passed as both the first and second argument, and the
						// size is stored as the string already formatted by FileHelper.
						fileState = new FileState(resources2.resId,resources2.resId,resources2.imageUrl,resources2.phrase,"","",0,
								resources2.name,"",resources2.resUrl,resources2.price,FileHelper.setFileSize(resources_AppsList.get(position).size),
								-1,4,(int)resources2.rate,0,0,0,0,0,0);
						
                        // When isHasFile returns true, a new record is inserted; otherwise only
                        // the stored size of the record with this CID is updated.
                        if(dao.isHasFile(fileState.getCID())){
                        	dao.insertFileState(fileState);
                        	Log.i("size", "resourcesGames  insert"+fileState.getFileSize());
    					}else{
    						dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
                        	Log.i("size", "resourcesGames  update"+fileState.getFileSize());
    					}
                        // The row is redrawn at once as state 0 before the service starts, so the
                        // change shows without waiting for the adapter to refresh.
                        caseStatus(0,position);
						Intent intent = new Intent();   //服务
						intent.setClass(mContext, DownloadService.class);   
						// The service receives the whole FileState plus the flag restartDownload;
						// the same flag goes out for a new download and for a paused one.
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "restartDownload");
						mContext.startService(intent);
					    
				}else if(dao.selectState(resources_AppsList.get(position).resId) == 2){
					//当暂停时， 点击此按钮时  要从数据库中取出暂停的那条数据开启下载
					FileState fileState = dao.getFileState(resources_AppsList.get(position).resId);
                    // Resuming reuses the record already stored for this resource instead of
                    // building a new one, so its saved fields reach the service as they are.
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
	 * 。。。改变数据
	 * @param statusInt
	 * @param currentItem
	 */
	private void caseStatus( int statusInt,int currentItem) {
		// The row is reached through the visible children: for position 12 with first visible
		// position 10, the child at index 2 is used.
		final int position = currentItem;//将position复制一份赋值给新建的final型变量position
		// getChildAt 取的是可见子项的下标
		View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		ResourcesListView resourcesListView =  new ResourcesListView();
		// The holder comes from the tag set in getView, so the row must have been bound by this
		// adapter.
		resourcesListView = (ResourcesListView)view.getTag();
		
		// Title, phrase and rating are rewritten from the list; image, size and price stay as
		// getView set them.
		resourcesListView.tittleText.setText(resources_AppsList.get(position).name);
		resourcesListView.contentText.setText(resources_AppsList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_AppsList.get(position).rate + "分");
		resourcesListView.ratingBar.setRating((float) (resources_AppsList.get(position).rate/2.0));
		// Only -1, 0, 1 and 2 are handled here; both callers in this class pass 0.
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
			// For state 0 the label depends on a Dao query: an empty result from
			// NewgetFileState(0, 0, 0) shows 下载中, and any result shows 排队中.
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
	 * @param aResources_AppsList		数据源
	 * @param aListView	列表控件
	 */
	public NewRankingAppListAdapter(Context context,
			ArrayList<Resources_AppsModel> aResources_AppsList,ListView aListView) {
		// The list and the ListView are kept as given, while a Dao and a FinalBitmap are created
		// for each adapter.
		this.mContext = context;
		this.resources_AppsList = aResources_AppsList;
		dao = new Dao(context);
		mListView = aListView;
		//大量加载图片
		finalBitmap = FinalBitmap.create(context);
		// The same drawable serves as placeholder while an image loads and when it fails to load.
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

}
