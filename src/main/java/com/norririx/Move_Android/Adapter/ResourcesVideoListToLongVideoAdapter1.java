/*
 * Works like ResourcesVideoListToLongVideoAdapter but inflates
 * resources_video_list_to_long_item_layout1 and binds a shorter row: poster, title, the entry's
 * phrase and its raw episode count, with the actor line and download count hidden. Rows are reused
 * through a ResourcesListView holder stored as the view's tag, and getView rewrites every field
 * and visibility on each call. Poster resizing from the constructor's width and height, the
 * rating, the price and the CS_TYPE visibility switch follow the same rules as that adapter.
 * setData only swaps the list, so the caller must notify the adapter afterwards.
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

import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ResourcesVideoListToLongVideoAdapter1 extends BaseAdapter {

	private ArrayList<Resources_VideoModel> resources_VideioList;
	private Context mContext;

	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ResourcesListView resourcesListView;
	private FinalBitmap finalBitmap;
	private int statusInt = 0;
	private String samiltype;
	private int width = 0;
	private int height = 0;

	public ResourcesVideoListToLongVideoAdapter1(Context content,
			ArrayList<Resources_VideoModel> aResources_VideioList,
			String samiltypes, int widths, int heights) {
		mContext = content;
		resources_VideioList = aResources_VideioList;
		samiltype = samiltypes;
		// Loading and failed loads both show the same placeholder drawable.
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		width = widths;
		height = heights;
	}

	@Override
	public int getCount() {
		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list reference only; call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists) {
		resources_VideioList = aResources_VideioLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first inflation every child view, including the episode value, is looked up once and
		// cached in the holder set as the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resources_video_list_to_long_item_layout1, parent,
					false);

			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_TittleText);
			resourcesListView.pingfenText = (TextView) convertView
					.findViewById(R.id.pingfen_text);
			resourcesListView.jifenText = (TextView) convertView
					.findViewById(R.id.jifen_text);

			resourcesListView.starringText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_starring_value);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_region_value);

			resourcesListView.rightText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Image_righttext);
			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_to_long_score_ratingbar);
			resourcesListView.ratingText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_score_ratingbar_text);

			// Looked up at inflation here, so the else branch below can always hide it through the
			// holder.
			resourcesListView.episode = ((TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_value));

			resourcesListView.priceText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_price_value);
			resourcesListView.downLoadText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_amountplay_value);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Image);
			resourcesListView.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.resources_List_Item_to_long_Relative_image);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		finalBitmap.display(resourcesListView.resourcesImage,
				resources_VideioList.get(position).imageUrl);
		resourcesListView.tittleText
				.setText(resources_VideioList.get(position).name);

		// Hidden on every bind; this row shows no actor line.
		resourcesListView.starringText.setVisibility(View.GONE);

		// The middle line shows the entry's phrase instead of a joined region and year.
		resourcesListView.contentText
				.setText(resources_VideioList.get(position).phrase);

		// Appending "" turns the episode count into text without any suffix.
		resourcesListView.episode
				.setText(resources_VideioList.get(position).episodes + "");

		// Only these four fixed category identifiers keep the episode count visible.
		if ("1312231129308616b672064e51bdd9a2"
				.equals(resources_VideioList.get(position).category)
				|| "140515160403532a8c59dfb7f418b93f"
						.equals(resources_VideioList.get(position).category)
				|| "131119145729596cae6a0ba4a964f432"
						.equals(resources_VideioList.get(position).category)
				|| "13111916050337739dc56b6366455d6c"
						.equals(resources_VideioList.get(position).category)) {

			resourcesListView.episode = ((TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_value));
			resourcesListView.episodeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_text);

			resourcesListView.episodeText.setVisibility(View.VISIBLE);
			resourcesListView.episode.setVisibility(View.VISIBLE);

		} else {
			// The episode label is looked up here as well because the holder may not have it yet,
			// and both episode views are hidden to clear a recycled row's state.
			resourcesListView.episodeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_text);
			resourcesListView.episodeText.setVisibility(View.GONE);
			resourcesListView.episode.setVisibility(View.GONE);
		}

		// Same sizing as the other list adapter: the 184 by 244 design size goes to UIHelper and
		// the returned width and height are applied to the container and the image.
		if (0 != width && 0 != height) {
			int[] reImageViewWhs = UIHelper.resolutionRatioConversion(
					mContext, width, height, 184, 244);
			UIHelper.resolutionRatioConversionFont(width, height, 20, 0);

			LinearLayout.LayoutParams rlDetail_Vedio_Lin = new LinearLayout.LayoutParams(
					reImageViewWhs[0], reImageViewWhs[1]);
			resourcesListView.relativeLayout
					.setLayoutParams(rlDetail_Vedio_Lin);
			new SetLayoutMargin().setLinearLayoutMargin(
					resourcesListView.relativeLayout, 15, 20, 20, 20);

			RelativeLayout.LayoutParams rlDetail_Vedio = new RelativeLayout.LayoutParams(
					reImageViewWhs[0], reImageViewWhs[1]);
			resourcesListView.resourcesImage.setLayoutParams(rlDetail_Vedio);

		}

		// Halves the rate for the bar, so 10 fills 5 units.
		resourcesListView.ratingBar
				.setRating(resources_VideioList.get(position).rate / 2);
		resourcesListView.ratingBar.setIsIndicator(false);
		resourcesListView.ratingBar.setEnabled(false);
		String strRate = "";
		// Exactly 0 and exactly 10 get fixed text; other rates use their string form.
		if (resources_VideioList.get(position).rate == 0.0) {
			strRate = "0";
		} else {
			strRate = "" + resources_VideioList.get(position).rate + "";
		}
		if (resources_VideioList.get(position).rate == 10.0) {
			strRate = "10";
		}

		resourcesListView.rightText.setText(strRate);

		// Hidden here, but the CS_TYPE block below sets this label's final visibility.
		resourcesListView.rightText.setVisibility(View.GONE);

		resourcesListView.ratingText
				.setText("0".equals(strRate) ? "" : strRate + "\u5206");
		// A price of 0 keeps the suffixed form; 5 becomes "+5" and -3 stays "-3".
		String price = resources_VideioList.get(position).price + "\u5206";
		if (resources_VideioList.get(position).price > 0) {
			price = "+" + resources_VideioList.get(position).price;
		} else if (resources_VideioList.get(position).price < 0) {
			price = "" + resources_VideioList.get(position).price;
		}
		resourcesListView.priceText.setText(price);

		// Both branches set visibility so a recycled row never keeps the other mode's state.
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

		// An integer count of 25000 becomes 2 with the ten-thousand suffix, and one above
		// 100000000 is divided by that instead.
		String downloads = resources_VideioList.get(position).downloads + "\u6b21";
		if (resources_VideioList.get(position).downloads > 10000) {
			downloads = resources_VideioList.get(position).downloads / 10000
					+ "\u4e07\u6b21";
		}

		if (resources_VideioList.get(position).downloads > 100000000) {
			downloads = resources_VideioList.get(position).downloads / 100000000
					+ "\u4ebf\u6b21";
		}

		resourcesListView.downLoadText.setText(downloads);
		// The count is formatted and then hidden, so this row never shows it.
		resourcesListView.downLoadText.setVisibility(View.GONE);

		return convertView;
	}

}
