/*
 * Binds a list of video models to rows that show a poster, a title, an optional synopsis, a
 * segment length and a download count. getView inflates a row or recycles one through a view
 * holder kept in the row's tag, then loads the poster with FinalBitmap. When the caller passed a
 * nonzero image width and height, the poster and its container are resized from them and the
 * synopsis is cut to a length estimated from the width left over. Large download counts are
 * shortened to 万 or 亿 units.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 视频资源列表的适配类
 *
 */
public class ResourcesVideoListToShortVideoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	/**
	 * Holder of the row most recently bound; it is reassigned at the start of every getView call,
	 * so it carries no state from one call to the next.
	 */
	private ResourcesListView resourcesListView;
	private int statusInt = 0;

	/**
	 * Sizes passed in by the caller. When either one is 0, the poster and its container keep their
	 * layout sizes and the synopsis is never trimmed, because conversion stays null.
	 */
	private int imgeWidth = 0;
	private int imgeHeigth = 0;
	private String samiltype;
	private FinalBitmap finalBitmap;

	public ResourcesVideoListToShortVideoAdapter(Context context, ArrayList<Resources_VideoModel> aResources_VideioList,
												 String samiltypes,int imgeWidths,int imgeHeigths) {
		mContext = context;
		resources_VideioList = aResources_VideioList;
		samiltype = samiltypes;
		imgeWidth = imgeWidths;
		imgeHeigth = imgeHeigths;
		// One FinalBitmap per adapter; the same placeholder drawable is shown while a poster loads
		// and when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() {
		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the model, so code that calls getItem has to index the
		// list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only swaps the list reference; getCount and getView read it on each call, so the caller must
	 * call notifyDataSetChanged before the list redraws.
	 */
	public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists){
		this.resources_VideioList = aResources_VideioLists;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once and stored in the tag; a
		// recycled row takes the stored holder back instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_to_short_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_short_TittleText);
			resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_short_TittleSubtitleText);
			resourcesListView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_short_date_value);
			resourcesListView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_to_short_Image);
			resourcesListView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.resources_List_Item_to_short_Image_relative);
			resourcesListView.rightText=(TextView)convertView.findViewById(R.id.resources_List_Item_to_short_Image_righttext);
			resourcesListView.relativeLayoutOfPlayImage=(RelativeLayout)convertView.findViewById(R.id.resources_List_Item_Relative);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}
				finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl,
						imgeWidth,imgeHeigth, false);
		resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
		int[] conversion = null ;
		if(imgeWidth != 0 && imgeHeigth != 0 ){
			// Scales the design size 204×142 using the supplied width and height; elements [0] and
			// [1] of the result become the width and height of both the poster and its container,
			// so the two stay the same size.
			conversion = UIHelper.resolutionRatioConversion(mContext, imgeWidth, imgeHeigth, 204, 142);
			UIHelper.resolutionRatioConversionFont(imgeWidth,imgeHeigth,20,0);
			RelativeLayout.LayoutParams rlDetail_Game = new RelativeLayout.LayoutParams(conversion[0], conversion[1]);
			resourcesListView.resourcesImage.setLayoutParams(rlDetail_Game);

			RelativeLayout.LayoutParams rlDetail_relative = new RelativeLayout.LayoutParams(conversion[0], conversion[1]);
			resourcesListView.relativeLayout.setLayoutParams(rlDetail_relative);
			new SetLayoutMargin().setRelativeLayoutMargin(resourcesListView.relativeLayout,15,20,20,20);

		}

		// A non-empty synopsis shows the synopsis, makes the play area 90 high and keeps the title
		// to one line. An empty one hides the synopsis, lets the title wrap to two lines and
		// shrinks the play area to 35.
		if(!"".equals(resources_VideioList.get(position).phrase)){
			resourcesListView.contentText.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,90);
			resourcesListView.relativeLayoutOfPlayImage.setLayoutParams(llplayimage);
			// 单个汉字的宽度，用于估算简介可显示的字数
			float charWidth = resourcesListView.contentText.getPaint().measureText("百");
			if(imgeWidth != 0 && conversion != null ){
				int intwidth = imgeWidth-conversion[0]-20;
				// Rough count of characters that fit. Example: imgeWidth 720, conversion[0] 200
				// gives intwidth 500; (500*2-60)/charWidth 40 = 23.5, cast to 23, minus 5 gives
				// 18. A longer synopsis is cut to 18 characters plus "...".
				int substringIndex = (int)((intwidth*2-60)/charWidth)-5;
				if(resources_VideioList.get(position).phrase.length() > substringIndex){
					resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase)?"":resources_VideioList.get(position).phrase.substring(0, substringIndex)+"...");
				}else{
					resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase)?"":resources_VideioList.get(position).phrase);
				}
			}else{
				resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase) ? "" : resources_VideioList.get(position).phrase);
			}
			resourcesListView.tittleText.setSingleLine();
		}else{
			resourcesListView.contentText.setVisibility(View.GONE);
			resourcesListView.tittleText.setMaxLines(2);
			LinearLayout.LayoutParams llplayimage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,35);
			resourcesListView.relativeLayoutOfPlayImage.setLayoutParams(llplayimage);
		}
		resourcesListView.rightText.setText(resources_VideioList.get(position).segmentLength);
		// Comparisons are strict, so exactly 10000 stays "10000次". Above 10000 the count is
		// divided into 万 units, for example 250000 becomes "25万次"; above 100000000 it is shown in
		// 亿 units instead.
		String downloadsStr = resources_VideioList.get(position).downloads+"次";
		if(resources_VideioList.get(position).downloads > 100000000 ){//一亿
			downloadsStr = resources_VideioList.get(position).downloads/100000000+"亿次";
		}else if(resources_VideioList.get(position).downloads > 10000){//一万
			downloadsStr = resources_VideioList.get(position).downloads/10000+"万次";
		}
		resourcesListView.ratingText.setText(downloadsStr);

		return convertView;
	}

}
