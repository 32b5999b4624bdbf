/*
 * Binds a list of game models to ranking rows and lets a row start or resume a download. getView
 * fills a new or recycled row from its model and reads the row's download state from Dao to pick
 * the icon, label, colour and whether the icon can be clicked. A click on the icon reads the state
 * again. For a new download it stores a FileState through Dao; for a paused one it loads the saved
 * FileState. It then redraws the visible row through caseStatus and starts DownloadService. The
 * statusInt field and the resourcesListView holder are shared by every row and are overwritten on
 * each bind.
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

public class RankingGameListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing data: positions given to getView, caseStatus and the click listener all index this
	 * list, and setList swaps it.
	 */
	private ArrayList<Resources_GamesModel> resources_GamesList;
	/**
	 * Holder of whichever row was bound last; getView reassigns it on every call, so it is not
	 * tied to one row.
	 */
	private ResourcesListView resourcesListView;
	private Dao dao = null;// sql类
	private boolean hasHeader = false;
	/**
	 * Used only by caseStatus to reach the on-screen row of a clicked item.
	 */
	private ListView mListView;
	/**
	 * Loads row images asynchronously, showing game_image both while loading and when loading
	 * fails.
	 */
	private FinalBitmap finalBitmap;
	private int statusInt;

	public RankingGameListAdapter(Context context,
			ArrayList<Resources_GamesModel> aResources_GamesList, ListView aListView) {
		this.mContext = context;
		this.resources_GamesList = aResources_GamesList;
		// One Dao per adapter, used for every state lookup during binding and clicking.
		dao = new Dao(context);
		mListView = aListView;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	@Override
	public int getCount() {
		return resources_GamesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model; callers that want the game must read the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row has its views looked up once and kept in its tag; a recycled row reuses that
		// holder, so findViewById runs only for fresh rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_game_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			/** 得到各个控件的对象 */
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.downLoadText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_Download_Text);
			resourcesListView.sizeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.priceText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);
			resourcesListView.resources_DownloadImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Download_Image);

			resourcesListView.resources_ranking_icon = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image_icon);

			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_RatingBar);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		/** 设置控件内容. */
		finalBitmap.display(resourcesListView.resourcesImage, resources_GamesList.get(position).imageUrl);// 加载图片
		// Queried on every bind, so a row shows the state stored in Dao at that moment. The switch
		// below maps it to the row's look, and a value with no case leaves the icon and label as
		// the recycled row last had them.
		statusInt = dao.selectState(resources_GamesList.get(position).resId);

		resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
		resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
		// The rating bar shows half the score, so a rate of 7 gives 3.5 stars.
		resourcesListView.ratingBar.setRating(resources_GamesList.get(position).rate / 2.0F);
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_GamesList.get(position).size));
		resourcesListView.priceText.setText("积分:" + resources_GamesList.get(position).price);

		/** 下载图片更换 */

		switch (statusInt) {
		case 0:// 0，下载中

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("下载中");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);// 设置成不可点击，直到自动变成下一个状态为止。
			break;
		case 1:// 1，已下载
		// State 3 is drawn the same as 1: the icon is hidden and the label reads downloaded.
		case 3:
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case -1:// -1，未下载

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		case 2:// 2，暂停中

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("继续");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		// State 4 shows the downloading icon with a queued label and keeps the icon disabled.
		case 4:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("排队中");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		}
		// 点击下载图标
		resourcesListView.resources_DownloadImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State is read from Dao at click time because statusInt may hold another row's
				// state by then; only -1 and 2 act, and any other state makes the click do
				// nothing.
				int state = dao.selectState(resources_GamesList.get(position).resId);

				if (state == -1) {
					// statusInt is a field shared by all rows and holds the state of the row bound
					// last, not of this row; it is set to 0 so the row is redrawn as
					// downloading.
					statusInt = 0;
					// 插入数据到数据库
					Resources_GamesModel resource = new Resources_GamesModel();
					resource = resources_GamesList.get(position);
					// The record is built from the clicked model, with the size passed through
					// FileHelper.setFileSize as in the row text.
					FileState fileState = new FileState(
							resource.resId,
							getCurrentTime(),
							resource.imageUrl,
							resource.phrase,
							"",
							"",
							0,
							resource.name,
							"",
							resource.resUrl,
							resource.price,
							FileHelper
									.setFileSize(resources_GamesList.get(position).size),
							-1, 2, (int) resource.rate, 0, 0, 0, 0, 0, 0);
					// When isHasFile returns true a new record is inserted; otherwise only the
					// stored file size is updated and the record's other fields stay as they were.
					if (dao.isHasFile(fileState.getCID())) {
						dao.insertFileState(fileState);
					} else {
						dao.updateFileSize(fileState.getCID(),
								fileState.getFileSize());
						Log.i("size", "resourcesGames  update"
								+ fileState.getFileSize());
					}
					// The data list does not change, so the visible row is redrawn directly as
					// downloading or queued rather than through notifyDataSetChanged.
					caseStatus(statusInt, position);
					Intent service = new Intent();
					service.setClass(mContext, DownloadService.class);
					service.putExtra("fileState", fileState);
					service.putExtra("flag", "restartDownload");
					// The new-download path and the paused path both send their FileState to the
					// service with the flag restartDownload.
					mContext.startService(service);
					return;
				} else if(dao.selectState(resources_GamesList.get(position).resId) == 2) {
					FileState fileState = dao
							.getFileState(resources_GamesList.get(position).resId);
					// Drawn as state 0 at once, before the service has changed anything in Dao.
					caseStatus(0, position);
					Intent service = new Intent();
					service.setClass(mContext, DownloadService.class);
					service.putExtra("fileState", fileState);
					service.putExtra("flag", "restartDownload");
					mContext.startService(service);
				} 
			}
		});
		return convertView;
	}

	/**
	 * Redraws one on-screen row for a given state without rebinding it through getView; position
	 * is an index into the data list.
	 */
	private void caseStatus(int statusInt, int position) {

		// getChildAt counts from the first visible row, not from the top of the data, so the
		// first visible position is taken off (and any header rows added) before the lookup.
		View view = mListView.getChildAt(position + mListView.getHeaderViewsCount()
				- mListView.getFirstVisiblePosition());

		Log.i("caseStatus",
				"statusInt=" + statusInt + ",position=" + position
						+ ",view=" + view.toString());

		// For example, position 10 with one header view and getFirstVisiblePosition returning 7
		// gives child index 10 + 1 - 7 = 4.
		ResourcesListView resourcesListView = new ResourcesListView();
		resourcesListView = (ResourcesListView) view.getTag();
		// Only title, phrase and rating are refreshed here; size, price and image stay as getView
		// set them.
		resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
		resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
		resourcesListView.ratingBar.setRating(resources_GamesList.get(position).rate / 2.0F);

		// Only -1, 0, 1 and 2 are handled here; states 3 and 4 leave the icon and label unchanged.
		switch (statusInt) {
		case 0:// 0，下载中

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			// The label reads downloading when Dao's NewgetFileState(0, 0, 0) returns an empty
			// list, and queued otherwise.
			if (dao.NewgetFileState(0, 0, 0).size() == 0) {
				resourcesListView.downLoadText.setText("下载中");
			} else {
				resourcesListView.downLoadText.setText("排队中");
			}

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);// 设置成不可点击，直到自动变成下一个状态为止。
			break;
		case 1:// 1，已下载

			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		case -1:// -1，未下载

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("下载");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		case 2:// 2，暂停中

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("继续");
			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;

		}

	}

	/**
	 * 获取当前时间
	 */
	private String getCurrentTime() {
		// Formats to minute precision in the device's default time zone; the string becomes the
		// FileState time when a download starts.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public void setList(ArrayList<Resources_GamesModel> aResources_GamesList) {
		// Only swaps the reference; the adapter does not call notifyDataSetChanged itself, so the
		// ListView shows the new data only once the caller triggers a refresh.
		this.resources_GamesList = aResources_GamesList;
	}

}
