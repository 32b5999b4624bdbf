/*
 * Builds the rows of a video search result list in one of two row shapes, chosen by position. Rows
 * before Resources_QueryFragment.searchShortVideos use a compact layout, and later rows use a
 * detailed layout with rating, price, download and episode details. getView first inflates the
 * chosen layout and fills a ResourcesListView holder kept in an instance field. A second branch
 * with the same position test then binds the model at that position into that holder. Posters are
 * fetched through FinalBitmap with Constant.HOST_PIC prepended to imageUrl, and poster boxes are
 * resized through UIHelper only when the caller gave a nonzero width and height.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Resources_QueryFragment;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ResourcesSearchVideoListAdapter extends BaseAdapter {
	private Context mContext;
	private int statusInt = 0;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	/**
	 * Holder for the detailed row being built; getView fills it during inflation and reads it
	 * right after when binding, so both steps must use the same position test.
	 */
	private ResourcesListView resourcesListView;
	/**
	 * Holder for the compact row being built, filled and read the same way as the detailed one.
	 */
	private ResourcesListView resourcesListViewShortItem;
	/**
	 * Dimensions supplied by the caller; when either is zero, poster resizing is skipped and
	 * compact-row subtitles are not shortened.
	 */
	private int imgeWidth = 0;
	private int imgeHeigth = 0;
	private String samiltype;
	private FinalBitmap finalBitmap;

	public ResourcesSearchVideoListAdapter(Context context, ArrayList<Resources_VideoModel> aResources_VideioList, String samiltypes,
			int imgeWidths, int imgeHeigths) {// 构造函数
		mContext = context;
		resources_VideioList = aResources_VideioList;
		samiltype = samiltypes;
		imgeWidth = imgeWidths;
		imgeHeigth = imgeHeigths;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块

		// The same poster drawable is shown while an image loads and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() { // 获取图片的个数
		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) { // 返回当前位置
		// Returns the index itself rather than the model at that index.
		return position;
	} // 获取图片的ID

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the list reference; the list view shows the new rows after the adapter is told
	 * the data changed.
	 */
	public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists) {
		resources_VideioList = aResources_VideioLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, in whichever layout the position selects.
		View layout = null;
		if (position < Resources_QueryFragment.searchShortVideos) {
			layout = LayoutInflater.from(mContext).inflate(R.layout.resources_search_video_list_item_layout, parent, false);
			resourcesListViewShortItem = new ResourcesListView();
			resourcesListViewShortItem.tittleText = (TextView) layout.findViewById(R.id.resources_List_Item_to_short_TittleText);
			resourcesListViewShortItem.contentText = (TextView) layout.findViewById(R.id.resources_List_Item_to_short_TittleSubtitleText);
			resourcesListViewShortItem.ratingText = (TextView) layout.findViewById(R.id.resources_List_Item_to_short_date_value);
			resourcesListViewShortItem.resourcesImage = (ImageView) layout.findViewById(R.id.resources_List_Item_to_short_Image);
			resourcesListViewShortItem.relativeLayout = (RelativeLayout) layout.findViewById(R.id.resources_List_Item_to_short_Image_relative);
			resourcesListViewShortItem.rightText = (TextView) layout.findViewById(R.id.resources_List_Item_to_short_Image_righttext);
			resourcesListViewShortItem.relativeLayoutOfPlayImage = (RelativeLayout) layout.findViewById(R.id.resources_List_Item_Relative);

			layout.setTag(resourcesListViewShortItem);
		} else {
			layout = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_to_long_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_TittleText);
			resourcesListView.pingfenText = (TextView) layout.findViewById(R.id.pingfen_text);
			resourcesListView.jifenText = (TextView) layout.findViewById(R.id.jifen_text);
			resourcesListView.starringText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_starring_value);
			resourcesListView.contentText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_region_value);
			resourcesListView.rightText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_Image_righttext);
			resourcesListView.ratingBar = (RatingBar) layout.findViewById(R.id.resources_List_Item_to_long_score_ratingbar);
			resourcesListView.ratingText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_score_ratingbar_text);
			resourcesListView.priceText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_price_value);
			resourcesListView.downLoadText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_amountplay_value);
			resourcesListView.resourcesImage = (ImageView) layout.findViewById(R.id.resources_List_Item_to_long_Image);
			resourcesListView.relativeLayout = (RelativeLayout) layout.findViewById(R.id.resources_List_Item_to_long_Relative_image);
			layout.setTag(resourcesListView);
		}

		// Same test as the inflation step, so the holder filled just above is the one bound here.
		if (position < Resources_QueryFragment.searchShortVideos) {

			// Compact posters pass the caller's width and height to FinalBitmap; the detailed
			// branch uses the overload without them.
			finalBitmap.display(resourcesListViewShortItem.resourcesImage, (Constant.HOST_PIC) + resources_VideioList.get(position).imageUrl,
					imgeWidth, imgeHeigth, false);

			resourcesListViewShortItem.tittleText.setText(resources_VideioList.get(position).name);
			int[] squerLogo = null;
			if (imgeWidth != 0 && imgeHeigth != 0) {
				// The first two entries of the returned array serve as width and height for both
				// the poster and its surrounding box; this branch passes 204 and 142, the detailed
				// one 184 and 244.
				squerLogo = UIHelper.resolutionRatioConversion(mContext, imgeWidth, imgeHeigth, 204, 142);

				UIHelper.resolutionRatioConversionFont(imgeWidth, imgeHeigth, 20, 0);

				RelativeLayout.LayoutParams rlDetail_Game = new RelativeLayout.LayoutParams(squerLogo[0], squerLogo[1]);
				resourcesListViewShortItem.resourcesImage.setLayoutParams(rlDetail_Game);

				RelativeLayout.LayoutParams rlDetail_relative = new RelativeLayout.LayoutParams(squerLogo[0], squerLogo[1]);
				resourcesListViewShortItem.relativeLayout.setLayoutParams(rlDetail_relative);
				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
				setLayoutMargin.setRelativeLayoutMargin(resourcesListViewShortItem.relativeLayout, 15, 20, 20, 20);

			}
			// An empty or null phrase hides the subtitle and lets the title use two lines.
			if (resources_VideioList.get(position).phrase != null && !"".equals(resources_VideioList.get(position).phrase)) {
				resourcesListViewShortItem.contentText.setVisibility(View.VISIBLE);

				// With a subtitle the play-icon row gets a height of 90; without one it gets 35.
				LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90); // 創建一個LinearLayout的佈局參數類
				resourcesListViewShortItem.relativeLayoutOfPlayImage.setLayoutParams(llplayimage); // 配置播放圖標的佈局參數

				// Width of one full-width character in the subtitle's paint, used as the unit for
				// the character budget below.
				float textIsWidth = resourcesListViewShortItem.contentText.getPaint().measureText("百");
				if (imgeWidth != 0 && squerLogo != null) {
					// 按可用宽度估算能显示的字数
					int substringIndex = (int) (((imgeWidth - squerLogo[0] - 20) * 2 - 60) / textIsWidth) - 5;

					// Example: imgeWidth 720, squerLogo[0] 300 and a character width of 20 give
					// ((720 - 300 - 20) * 2 - 60) / 20 - 5 = 37 - 5 = 32, so a 40-character phrase
					// shows its first 32 characters plus "...", while a 30-character phrase is
					// shown whole.
					if (resources_VideioList.get(position).phrase.length() > substringIndex) {

						resourcesListViewShortItem.contentText.setText("".equals(resources_VideioList.get(position).phrase) ? ""
								: (resources_VideioList.get(position).phrase.substring(0, substringIndex) + "..."));
					} else {
						resourcesListViewShortItem.contentText.setText("".equals(resources_VideioList.get(position).phrase) ? ""
								: (resources_VideioList.get(position).phrase));
					}
				} else {
					resourcesListViewShortItem.contentText.setText("".equals(resources_VideioList.get(position).phrase) ? ""
							: (resources_VideioList.get(position).phrase));
				}

				// The subtitle fills the space under the title, so the title is kept to a single
				// line.
				resourcesListViewShortItem.tittleText.setSingleLine(); // 强制一行显示，幵用...省略
			} else {

				resourcesListViewShortItem.contentText.setVisibility(View.GONE);

				resourcesListViewShortItem.tittleText.setMaxLines(2); // 最多显示两行

				LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 35); // 創建一個LinearLayout的佈局參數類
				resourcesListViewShortItem.relativeLayoutOfPlayImage.setLayoutParams(llplayimage); // 配置播放圖標的佈局參數
			}

			// segmentLength is shown in the text placed on the image box.
			resourcesListViewShortItem.rightText.setText(resources_VideioList.get(position).segmentLength);
			String strDownloads = resources_VideioList.get(position).downloads + "次";
			// Counts above one hundred million are divided by 100000000 and marked 亿次; counts
			// above ten thousand are divided by 10000 and marked 万次, so 250000 lands in the second
			// band; smaller counts keep their value with 次.
			if (resources_VideioList.get(position).downloads > 100000000) {
				strDownloads = (resources_VideioList.get(position).downloads / 100000000) + "亿次";
			} else if (resources_VideioList.get(position).downloads > 10000) {
				strDownloads = (resources_VideioList.get(position).downloads / 10000) + "万次";
			}
			resourcesListViewShortItem.ratingText.setText(strDownloads);
		} else {
			finalBitmap.display(resourcesListView.resourcesImage, (Constant.HOST_PIC) + resources_VideioList.get(position).imageUrl);
			resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
			resourcesListView.starringText.setText(resources_VideioList.get(position).actor);
			// Null region, year and subject become empty strings, so the joining below can test
			// them with "".equals.
			String sregion = resources_VideioList.get(position).region == null | resources_VideioList.get(position).region == "" ? "" : resources_VideioList
					.get(position).region;
			String syear = resources_VideioList.get(position).year == null | resources_VideioList.get(position).year == "" ? "" : resources_VideioList
					.get(position).year;
			String subjectMatter = resources_VideioList.get(position).subjectMatter == null | resources_VideioList.get(position).subjectMatter == "" ? ""
					: resources_VideioList.get(position).subjectMatter;

			// Non-empty region, year and subject are joined with " | " and no leading separator:
			// region "X", an empty year and subject "Y" give "X | Y".
			String contentText = "";
			if (!"".equals(sregion)) {
				contentText = sregion;
			}
			if (!"".equals(syear) && !"".equals(contentText)) {
				contentText = contentText + " | " + syear;
			} else {
				contentText = contentText + syear;
			}

			if (!"".equals(subjectMatter) && !"".equals(contentText)) {
				contentText = contentText + " | " + subjectMatter;
			} else {
				contentText = contentText + subjectMatter;
			}

			resourcesListView.contentText.setText(contentText);

			// Episode views are looked up and shown only for these four category values; for any
			// other category they keep whatever visibility the layout gives them.
			if ("1312231129308616b672064e51bdd9a2".equals(resources_VideioList.get(position).category)
					|| "140515160403532a8c59dfb7f418b93f".equals(resources_VideioList.get(position).category)
					|| "131119145729596cae6a0ba4a964f432".equals(resources_VideioList.get(position).category)
					|| "13111916050337739dc56b6366455d6c".equals(resources_VideioList.get(position).category)) {// 影视

				resourcesListView.episode = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_Episode_value);
				resourcesListView.episodeText = (TextView) layout.findViewById(R.id.resources_List_Item_to_long_Episode_text);

				resourcesListView.episodeText.setVisibility(View.VISIBLE);
				resourcesListView.episode.setVisibility(View.VISIBLE);
				// Example: segmentDisplayType 1, episodes 24 and updateEpisodes 24 show "24集(全)",
				// while updateEpisodes 12 falls to the next case and shows "更新至12集/24集". A
				// single-episode item never takes the finished form, and a null or zero
				// segmentDisplayType hides both episode views.
				if (resources_VideioList.get(position).segmentDisplayType != null
						&& resources_VideioList.get(position).segmentDisplayType != 0
						&& (resources_VideioList.get(position).episodes.equals(resources_VideioList.get(position).updateEpisodes) && resources_VideioList
								.get(position).episodes != 1)) {// 完结

					resourcesListView.episode.setText(resources_VideioList.get(position).episodes + "集(全)");

				} else if (resources_VideioList.get(position).segmentDisplayType != null
						&& resources_VideioList.get(position).segmentDisplayType != 0 && resources_VideioList.get(position).episodes > 0) {// 连载中
					resourcesListView.episode.setText("更新至" + resources_VideioList.get(position).updateEpisodes + "集" + "/"
							+ resources_VideioList.get(position).episodes + "集");
				} else {// 未完结但是没有设置总集数导致不显示更新集数
					resourcesListView.episodeText.setVisibility(View.GONE);
					resourcesListView.episode.setVisibility(View.GONE);
				}

			}

			int[] squerLogo = null;

			if (imgeWidth != 0 && imgeHeigth != 0) {
				// The returned size is applied to the image box as LinearLayout params and to the
				// image inside it as RelativeLayout params, and the box gets margins of 15, 20,
				// 20, 20.
				squerLogo = UIHelper.resolutionRatioConversion(mContext, imgeWidth, imgeHeigth, 184, 244);

				UIHelper.resolutionRatioConversionFont(imgeWidth, imgeHeigth, 20, 0);

				LinearLayout.LayoutParams rlDetail_Vedio_Lin = new LinearLayout.LayoutParams(squerLogo[0], squerLogo[1]);
				resourcesListView.relativeLayout.setLayoutParams(rlDetail_Vedio_Lin);

				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();

				setLayoutMargin.setLinearLayoutMargin(resourcesListView.relativeLayout, 15, 20, 20, 20);

				RelativeLayout.LayoutParams rlDetail_Vedio = new RelativeLayout.LayoutParams(squerLogo[0], squerLogo[1]);
				resourcesListView.resourcesImage.setLayoutParams(rlDetail_Vedio);

			}

			// The rate is halved before it goes to the bar, and the bar is disabled so it only
			// displays the value.
			resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate / 2);
			resourcesListView.ratingBar.setIsIndicator(false);
			resourcesListView.ratingBar.setEnabled(false);

			String strVideioRateValue = "";
			// A rate of 0 or 10 is written as plain integer text; any other rate uses its own
			// string form.
			if (resources_VideioList.get(position).rate == 0) {
				strVideioRateValue = "" + 0;
			} else {

				strVideioRateValue = "" + resources_VideioList.get(position).rate;
			}

			if (resources_VideioList.get(position).rate == 10) {
				strVideioRateValue = "" + 10;
			}

			resourcesListView.rightText.setText(strVideioRateValue);
			// A rate of 0 leaves the score text empty; any other rate gets 分 appended, so 8 shows
			// "8分".
			resourcesListView.ratingText.setText("0".equals(strVideioRateValue) ? "" : strVideioRateValue + "分");
			// A price of 5 shows "+5", -3 shows "-3", and 0 shows "0分".
			String strVideioPricevalue = resources_VideioList.get(position).price + "分";
			if (resources_VideioList.get(position).price > 0) {
				strVideioPricevalue = "+" + resources_VideioList.get(position).price;
			} else if (resources_VideioList.get(position).price < 0) {
				strVideioPricevalue = "" + resources_VideioList.get(position).price;
			}
			resourcesListView.priceText.setText(strVideioPricevalue);

			// When Constant.CS_TYPE equals Constant.INTERNET_TYPE, the price, score text, rating
			// bar and their two labels are hidden; otherwise all of them are made visible again.
			if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
				resourcesListView.priceText.setVisibility(View.GONE);
				resourcesListView.rightText.setVisibility(View.GONE);
				resourcesListView.ratingBar.setVisibility(View.GONE);

				resourcesListView.pingfenText.setVisibility(View.GONE);
				resourcesListView.jifenText.setVisibility(View.GONE);

			} else {
				resourcesListView.priceText.setVisibility(View.VISIBLE);
				resourcesListView.rightText.setVisibility(View.VISIBLE);
				resourcesListView.ratingBar.setVisibility(View.VISIBLE);

				resourcesListView.pingfenText.setVisibility(View.VISIBLE);
				resourcesListView.jifenText.setVisibility(View.VISIBLE);
			}

			// Download counts use the same bands as in compact rows.
			String strDownloads = resources_VideioList.get(position).downloads + "次";
			if (resources_VideioList.get(position).downloads > 100000000) {
				strDownloads = (resources_VideioList.get(position).downloads / 100000000) + "亿次";
			} else if (resources_VideioList.get(position).downloads > 10000) {
				strDownloads = (resources_VideioList.get(position).downloads / 10000) + "万次";
			}
			resourcesListView.downLoadText.setText(strDownloads);
		}

		return layout;

	}

}
