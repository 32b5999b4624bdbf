/*
 * Binds a list of Resources_VideoModel entries to list rows, inflating one row layout per entry
 * and reusing rows through a ResourcesListView holder kept as the view's tag. getView fills each
 * row in a fixed order: poster image via FinalBitmap, title, actor, a joined region/year/subject
 * line, an episode line for four fixed category identifiers, optional poster resizing from the
 * constructor's width and height, then rating, price and download count. Rating and price labels
 * are shown or hidden according to Constant.CS_TYPE. setData only swaps the backing list, so the
 * caller must notify the adapter for rows to redraw.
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

public class ResourcesVideoListToLongVideoAdapter extends BaseAdapter {

	private ArrayList<Resources_VideoModel> resources_VideioList;
	private Context mContext;

	/**
	 * Holder of the row being bound right now; getView reassigns it on every call, so its value is
	 * only meaningful inside that call.
	 */
	private ResourcesListView resourcesListView;
	private FinalBitmap finalBitmap;
	private int statusInt = 0;
	private String samiltype;
	/**
	 * When both width and height are nonzero, getView resizes the poster area from them; leaving
	 * either at zero keeps the layout's own poster size.
	 */
	private int width = 0;
	private int height = 0;

	public ResourcesVideoListToLongVideoAdapter(Context content,
			ArrayList<Resources_VideoModel> aResources_VideioList,
			String samiltypes, int widths, int heights) {
		mContext = content;
		resources_VideioList = aResources_VideioList;
		samiltype = samiltypes;
		// The same placeholder drawable is used while an image loads and when loading fails, so a
		// row never shows an empty poster slot.
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		width = widths;
		height = heights;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the adapter is attached, since its size is read
		// directly.
		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model; callers read the model from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference without redrawing; call notifyDataSetChanged afterwards so
	 * getCount and getView see the new data.
	 */
	public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists) {
		resources_VideioList = aResources_VideioLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every child view is looked up once and cached in a new holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resources_video_list_to_long_item_layout, parent,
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
			// Recycled rows keep their earlier text and visibility, so every field below is
			// rewritten on each call rather than only on first inflation.
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		finalBitmap.display(resourcesListView.resourcesImage,
				resources_VideioList.get(position).imageUrl);
		resourcesListView.tittleText
				.setText(resources_VideioList.get(position).name);

		resourcesListView.starringText
				.setText(resources_VideioList.get(position).actor);

		// Null or reference-equal empty values are normalised to "" so the joining steps below
		// only have to test for empty strings.
		String sregion = null == resources_VideioList.get(position).region
				|| "" == resources_VideioList.get(position).region ? ""
				: resources_VideioList.get(position).region;
		String syear = null == resources_VideioList.get(position).year
				|| "" == resources_VideioList.get(position).year ? ""
				: resources_VideioList.get(position).year;
		String subjectMatter = null == resources_VideioList.get(position).subjectMatter
				|| "" == resources_VideioList.get(position).subjectMatter ? ""
				: resources_VideioList.get(position).subjectMatter;

		String ccontent = "";

		// Joins the non-empty parts with " | " and no leading or trailing separator. Example:
		// region "A", year "", subject "B" gives "A", then "A" (empty year adds nothing), then "A
		// | B"; region "" and year "2010" give "2010".
		if (!"".equals(sregion))
			ccontent = sregion;
		if (!"".equals(syear) && !"".equals(ccontent))
			ccontent = ccontent + " | " + syear;
		else
			ccontent = ccontent + syear;
		if (!"".equals(subjectMatter) && !"".equals(ccontent))
			ccontent = ccontent + " | " + subjectMatter;
		else
			ccontent = ccontent + subjectMatter;

		resourcesListView.contentText.setText(ccontent);

		// Only entries whose category equals one of these four fixed identifiers show an episode
		// line; all others hide it.
		if ("1312231129308616b672064e51bdd9a2"
				.equals(resources_VideioList.get(position).category)
				|| "140515160403532a8c59dfb7f418b93f"
						.equals(resources_VideioList.get(position).category)
				|| "131119145729596cae6a0ba4a964f432"
						.equals(resources_VideioList.get(position).category)
				|| "13111916050337739dc56b6366455d6c"
						.equals(resources_VideioList.get(position).category)) {

			// The episode views are looked up here rather than at inflation, so the holder's
			// episode fields are set only after a row has passed through this branch.
			resourcesListView.episode = ((TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_value));
			resourcesListView.episodeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_to_long_Episode_text);

			resourcesListView.episodeText.setVisibility(View.VISIBLE);
			resourcesListView.episode.setVisibility(View.VISIBLE);

			// Complete series: the display type is set and non-zero, the episode total equals the
			// updated count, and the total is not 1. Example: episodes 40, updateEpisodes 40 shows
			// 40 followed by the fixed suffix.
			if (null != resources_VideioList.get(position).segmentDisplayType
					&& 0 != resources_VideioList.get(position).segmentDisplayType
					&& resources_VideioList.get(position).episodes.equals(resources_VideioList
							.get(position).updateEpisodes)
					&& 1 != resources_VideioList.get(position).episodes) {

				resourcesListView.episode
						.setText(resources_VideioList.get(position).episodes
								+ "\u96c6(\u5168)");

			} else if (null != resources_VideioList.get(position).segmentDisplayType
					&& 0 != resources_VideioList.get(position).segmentDisplayType
					&& 0 < resources_VideioList.get(position).episodes) {

				// Otherwise, with a display type set and a positive total, shows both counts, e.g.
				// updateEpisodes 12 and episodes 40 put 12 then 40 into the fixed text; episodes 1
				// with updateEpisodes 1 also lands here.
				resourcesListView.episode.setText("\u66f4\u65b0\u81f3"
						+ resources_VideioList.get(position).updateEpisodes
						+ "\u96c6/"
						+ resources_VideioList.get(position).episodes
						+ "\u96c6");
			} else {
				// Neither condition held, so the episode line is hidden even for a matching
				// category.
				resourcesListView.episodeText.setVisibility(View.GONE);
				resourcesListView.episode.setVisibility(View.GONE);
			}

		} else {
			// Looks the views up directly because the holder's episode fields may never have been
			// filled for this row; hiding them clears state left over from a recycled row.
			convertView.findViewById(
					R.id.resources_List_Item_to_long_Episode_value)
					.setVisibility(View.GONE);
			convertView.findViewById(
					R.id.resources_List_Item_to_long_Episode_text)
					.setVisibility(View.GONE);
		}

		// Passes the 184 by 244 design size with the stored width and height to UIHelper and
		// applies the returned pair, index 0 as width and 1 as height, to both the poster
		// container and the image, then sets the container's margins.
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

		// The bar shows half the rate, so a rate of 10 fills 5 units.
		resourcesListView.ratingBar
				.setRating(resources_VideioList.get(position).rate / 2);
		resourcesListView.ratingBar.setIsIndicator(false);
		resourcesListView.ratingBar.setEnabled(false);
		String strRate = "";
		// Exactly 0 and exactly 10 get fixed text; any other rate is shown as its string form.
		if (resources_VideioList.get(position).rate == 0.0) {
			strRate = "0";
		} else {
			strRate = "" + resources_VideioList.get(position).rate + "";
		}
		if (resources_VideioList.get(position).rate == 10.0) {
			strRate = "10";
		}

		resourcesListView.rightText.setText(strRate);

		// A rate of 0 leaves this label empty instead of showing a zero score.
		resourcesListView.ratingText
				.setText("0".equals(strRate) ? "" : strRate + "\u5206");
		// The suffixed form survives only for a price of exactly 0; a positive price becomes "+5"
		// for 5 and a negative one keeps its own sign, e.g. "-3", with no suffix.
		String price = resources_VideioList.get(position).price + "\u5206";
		if (resources_VideioList.get(position).price > 0) {
			price = "+" + resources_VideioList.get(position).price;
		} else if (resources_VideioList.get(position).price < 0) {
			price = "" + resources_VideioList.get(position).price;
		}
		resourcesListView.priceText.setText(price);

		// Visibility is set in both branches so recycled rows never keep the other mode's state.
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

		// Counts above 10000 are divided by 10000 and given a different suffix, e.g. an integer
		// count of 25000 becomes 2; exactly 10000 keeps the plain form.
		String downloads = resources_VideioList.get(position).downloads + "\u6b21";
		if (resources_VideioList.get(position).downloads > 10000) {
			downloads = resources_VideioList.get(position).downloads / 10000
					+ "\u4e07\u6b21";
		}

		// Checked after the smaller unit so it overrides it for counts above 100000000, e.g.
		// 250000000 becomes 2 with its own suffix.
		if (resources_VideioList.get(position).downloads > 100000000) {
			downloads = resources_VideioList.get(position).downloads / 100000000
					+ "\u4ebf\u6b21";
		}

		resourcesListView.downLoadText.setText(downloads);

		return convertView;
	}

}
