/*
 * Binds ranked apps to list rows: name, phrase, score, rating bar, size, price and a cover image
 * loaded through FinalBitmap, plus a download control whose look follows the state the Dao stores
 * for the app's resId. A tap on the control reads that state again. For state -1 it records a
 * FileState in the Dao; for state 2 it loads the stored one. In both cases it redraws the visible
 * row through caseStatus and starts DownloadService with the flag restartDownload. getView
 * overwrites the shared resourcesListView and statusInt fields on each bind.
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

/**
 *文件描述：游戏排行榜Adapter
 */
public class RankingAppListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holder of the row being bound; overwritten on every getView call, so it is only meaningful
	 * during that call.
	 */
	private ResourcesListView resourcesListView;
	private ArrayList<Resources_AppsModel> resources_AppsList;
	private FinalBitmap finalBitmap;
	/**
	 * The ListView showing this adapter; caseStatus uses it to reach a row's on-screen view.
	 */
	private ListView mListView;
	private Dao dao = null;


	/**
	 * Dao state of the row bound last; getView uses it to choose the download control's look.
	 */
	private int statusInt;

	@SuppressWarnings("unused")
	private boolean hasHeader = false;

	public RankingAppListAdapter(Context context,
			ArrayList<Resources_AppsModel> mResources_AppsList, ListView mListView) {
		this.mContext = context;
		this.resources_AppsList = mResources_AppsList;
		// Loading and failed loads both use the game placeholder, so a row shows it until the
		// cover arrives or when the load fails.
		this.finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		this.dao = new Dao(context);

		this.mListView = mListView;
	}

	@Override
	public int getCount() {
		return resources_AppsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model; callers read the model from the list
		// given to the constructor.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching keeps the row's XML layout parameters; child
		// lookups happen only for a newly inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_game_list_item_layout,
					parent, false);
			resourcesListView = new ResourcesListView();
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

		finalBitmap.display(resourcesListView.resourcesImage, resources_AppsList.get(position).imageUrl);


		// The state is read from the Dao on every bind, so the row shows whatever the Dao holds
		// when the list redraws.
		statusInt = dao.selectState(resources_AppsList.get(position).resId);

		resourcesListView.tittleText.setText(resources_AppsList.get(position).name);
		resourcesListView.contentText.setText(resources_AppsList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_AppsList.get(position).rate + "分");
		// The score is halved for the rating bar: a rate of 8 shows 8分 and four stars.
		resourcesListView.ratingBar
				.setRating(resources_AppsList.get(position).rate / 2.0F);
		resourcesListView.sizeText.setText(FileHelper.setFileSize((resources_AppsList
				.get(position).size)));
		resourcesListView.priceText.setText("积分:" + resources_AppsList.get(position).price);

		// -1 means not downloaded (下载), 0 downloading, 1 and 3 finished with the image hidden, 2
		// paused (继续), 4 queued; only -1 and 2 leave the control enabled. Any other value changes
		// nothing here, so a recycled row keeps its previous look.
		switch (statusInt) {
		case -1: {
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText
					.setText("下载");

			resourcesListView.downLoadText
					.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);

			break;
		}
		case 0: {
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText
					.setText("下载中");

			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(
					R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		}
		case 1:
		case 3: {
			// 下载完成
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText
					.setText("已下载");

			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(
					R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);

			break;
		}
		case 2: {
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText
					.setText("继续");

			resourcesListView.downLoadText
					.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			resourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		}
		case 4: {
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText
					.setText("排队中");

			resourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(
					R.color.download_downloaded_downloadeding));
			resourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		}
		default: {
			break;
		}
		}


		// A new listener is set on each bind so it captures this row's position; the Dao is
		// queried again on click, since statusInt holds the row bound last rather than this one.
		resourcesListView.resources_DownloadImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					if (dao.selectState(resources_AppsList.get(position).resId) == -1) {

						// A negative state becomes 0; the row redraws as downloading or queued.
						if (statusInt < 0) {
							statusInt = 0;
						}

						Resources_AppsModel resModel = new Resources_AppsModel();
						resModel = resources_AppsList.get(position);

						FileState fileState = new FileState(resModel.resId, resModel.resId,
								resModel.imageUrl, resModel.phrase, "", "", 0, resModel.name, "",
								resModel.resUrl, resModel.price,
								FileHelper.setFileSize((resources_AppsList.get(position).size)),
								-1,
								4, (int) resModel.rate, 0, 0, 0, 0, 0,0);
						// If isHasFile reports true for the resId, the record is inserted;
						// otherwise only the stored file size, formatted by FileHelper, is
						// updated.
						if (dao.isHasFile(fileState.getCID())) {
							dao.insertFileState(fileState);
						} else {
							dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
							Log.i("size", "resourcesGames  update" + fileState.getFileSize());
						}


					// The visible row is redrawn as state 0 before the service starts, without
					// waiting for the Dao to change.
					caseStatus(0, position);


						// The service gets the FileState under fileState and the flag
						// restartDownload, for new and paused downloads alike.
						Intent intent = new Intent();
						intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
						mContext.startService(intent);

				   }
					else if(dao.selectState(resources_AppsList.get(position).resId) == 2) {
					FileState fileState=dao.getFileState(resources_AppsList.get(position).resId);
					caseStatus(0, position);

					Intent intent = new Intent();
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
	 * Redraws one row in place without notifyDataSetChanged. Both calls in this class pass 0;
	 * besides 0 it handles -1, 1 and 2, and for any other value it updates only the text fields
	 * and rating.
	 */
	private void caseStatus(int statusInt, final int position) {
		// ListView children only cover the visible rows, headers included
		View mview = mListView.getChildAt(position + mListView.getHeaderViewsCount()
				- mListView.getFirstVisiblePosition());
		// A row scrolled off screen has no child view, so it is left alone; getView draws it from
		// the Dao state when it comes back.
		if (mview == null) {
			return;
		}

		ResourcesListView mresourcesListView = new ResourcesListView();
		// The cast relies on every row view coming from getView, which stores its holder as the
		// tag.
		mresourcesListView = (ResourcesListView) mview.getTag();
		mresourcesListView.tittleText.setText(resources_AppsList.get(position).name);
		mresourcesListView.contentText.setText(resources_AppsList.get(position).phrase);
		mresourcesListView.ratingText.setText(resources_AppsList.get(position).rate + "分");
		mresourcesListView.ratingBar
				.setRating(resources_AppsList.get(position).rate / 2.0F);
		switch (statusInt) {
		case -1: {
			mresourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			mresourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			mresourcesListView.downLoadText
					.setText("下载");

			mresourcesListView.downLoadText
					.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			mresourcesListView.resources_DownloadImage.setEnabled(true);

			break;
		}
		case 0: {
			mresourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			mresourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			// The label depends on the Dao query with arguments 0, 0, 0: an empty result shows
			// 下载中, and any entries show 排队中.
			if (dao.NewgetFileState(0, 0, 0)
					.size() == 0) {
					mresourcesListView.downLoadText
						.setText("下载中");

			} else {
					// 排队中
					mresourcesListView.downLoadText
						.setText("排队中");
			}
			mresourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(
					R.color.download_downloaded_downloadeding));
			mresourcesListView.resources_DownloadImage.setEnabled(false);
			break;
		}
		case 1: {
			// 下载完成
			mresourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			mresourcesListView.downLoadText
					.setText("已下载");

			mresourcesListView.downLoadText.setTextColor(mContext.getResources().getColor(
					R.color.download_downloaded_downloadeding));
			mresourcesListView.resources_DownloadImage.setEnabled(false);

			break;
		}
		case 2: {
			mresourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			mresourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			mresourcesListView.downLoadText
					.setText("继续");

			mresourcesListView.downLoadText
					.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
			mresourcesListView.resources_DownloadImage.setEnabled(true);
			break;
		}
		default: {
			break;
		}
		}
	}
}
