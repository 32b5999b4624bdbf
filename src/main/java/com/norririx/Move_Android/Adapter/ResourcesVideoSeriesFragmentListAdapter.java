/*
 * Binds episode models to list rows in one of two layouts, chosen by the type number fixed at
 * construction. Type 3 rows show a poster loaded by FinalBitmap from Constant.HOST_PIC plus the
 * model's image path, the name as title and the synopsis below it, with the poster size picked by
 * the screen flag. Rows of any other type show the name and synopsis as text only. Rows with flag
 * 1 are drawn in orange. Any exception while binding is printed, and the row is returned as far as
 * it was bound.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 视频剧集列表的适配类
 *
 */
public class ResourcesVideoSeriesFragmentListAdapter extends BaseAdapter {
	private boolean hasHeader = false; // 是否有页眉
	private Context mContext;
	private ArrayList<Detail_Vedio_Segments_Model> dvsml;
	private ResourcesGradView ResourcesGradView;
	private int TypeNum=0;
	private int statusInt;
	/**
	 * "0" selects the 184×244 poster design size and any other value 204×132. The shorter
	 * constructor leaves it at "0".
	 */
	private String ifScreen = "0";
	private DisplayMetrics dm = null;
	/**
	 * Window size used for poster scaling; only the longer constructor sets it, and the shorter
	 * one leaves both at 0.
	 */
	private int winHeight = 0;
	private int winWidth = 0;
	private FinalBitmap finalBitmap;

	public ResourcesVideoSeriesFragmentListAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms,int TypeNums) {
		mContext = context;
		dvsml = dvsms;
		TypeNum=TypeNums;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		dm = context.getResources().getDisplayMetrics();
	}
	
	public ResourcesVideoSeriesFragmentListAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms,
												   int TypeNums,String ifScreens,int winWidths,int winHeights) {
		mContext = context;
		dvsml = dvsms;
		TypeNum=TypeNums;
		ifScreen = ifScreens;
		winWidth = winWidths;
		winHeight = winHeights;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		dm = context.getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		return dvsml.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resourcesvideoseriesfragment_list_item, parent, false);
				ResourcesGradView = new ResourcesGradView();
				ResourcesGradView.tittleText = (TextView) convertView.findViewById(R.id.resourcesvideoseriesfragment_list_item_textid);
				// The poster view is looked up only for type 3. TypeNum never changes after
				// construction, so a recycled row's holder always matches the current type.
				if(3==TypeNum){
					ResourcesGradView.resourcesImage = (ImageView) convertView.findViewById(R.id.resourcesvideoseriesfragment_list_item_imageid);
					ResourcesGradView.resourcesImage.setVisibility(View.VISIBLE);
				}
				ResourcesGradView.date = (TextView) convertView.findViewById(R.id.resourcesvideoseriesfragment_list_item_textDateid);
				// The date text is made visible for every type, because it carries the synopsis in
				// both layouts.
				ResourcesGradView.date.setVisibility(View.VISIBLE);
				ResourcesGradView.llin=(LinearLayout)convertView.findViewById(R.id.resourcesvideoseriesfragment_list_item_outer_linid);
				convertView.setTag(ResourcesGradView);
			} else {
				ResourcesGradView = (ResourcesGradView) convertView.getTag();
			}
			// Flag 1 colors both the title and the date orange on the round6 background; otherwise
			// both are black on the list variant of round7. Setting every property in both
			// branches clears any highlight on a recycled row.
			if(dvsml.get(position).flag==1){
				ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.frame_orange_color_1));
				ResourcesGradView.date.setTextColor(mContext.getResources().getColor(R.color.frame_orange_color_1));
				ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round6);
			}else{
				ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.Common_text_color_black));
				ResourcesGradView.date.setTextColor(mContext.getResources().getColor(R.color.Common_text_color_black));
				ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round7_list);
			}
			if(3==TypeNum){
				ResourcesGradView.tittleText.setText(dvsml.get(position).nameStr);
				finalBitmap.display(ResourcesGradView.resourcesImage, Constant.HOST_PIC+dvsml.get(position).imageUrl);
				// A null or empty synopsis is shown as an empty string.
				ResourcesGradView.date.setText(dvsml.get(position).synopsis !=null && !"".equals(dvsml.get(position).synopsis) ? dvsml.get(position).synopsis: "");
				if("0".equals(ifScreen)){
					// The scaled result gives the poster's width [0] and height [1], with margins
					// 15 and 10 passed alongside.
					int[] arr = UIHelper.resolutionRatioConversion(mContext, winWidth, winHeight, 184, 244);
					new SetLayoutMargin().setLinearLayout(ResourcesGradView.resourcesImage,arr[0],arr[1],15,0,10,0);
				}else{
					int[] arr = UIHelper.resolutionRatioConversion(mContext, winWidth, winHeight, 204, 132);
					new SetLayoutMargin().setLinearLayout(ResourcesGradView.resourcesImage,arr[0],arr[1],15,0,10,0);
				}
			}else{
				String tittleTextValue = "";
				// For non-poster types, a null synopsis or the literal text "null" becomes empty.
				// The next line applies the same rule to the name.
				if(dvsml.get(position).synopsis !=null && !"null".equals(dvsml.get(position).synopsis)){
					tittleTextValue = dvsml.get(position).synopsis;
				}else{
					tittleTextValue = "";
				}
				ResourcesGradView.tittleText.setText(dvsml.get(position).nameStr !=null && !"null".equals(dvsml.get(position).nameStr) ? dvsml.get(position).nameStr: "");
				// Adds a 10dp left padding, converted to pixels by UIHelper.dip2px, on every bind
				// in this branch.
				ResourcesGradView.tittleText.setPadding(UIHelper.dip2px(mContext, 10), 0, 0, 0);
				ResourcesGradView.date.setText(tittleTextValue);
			}
		}catch(Exception e){
			// The exception is only printed; the caller still receives convertView, possibly
			// half-bound.
			e.printStackTrace();
		}

		return convertView;
	}
}
