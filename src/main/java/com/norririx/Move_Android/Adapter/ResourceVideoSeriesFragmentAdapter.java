/*
 * Backs a grid of video segments, one cell per entry in the segment list. Each cell is inflated
 * once and its views are cached in a ResourcesGradView tag. On every bind the outer layout is
 * resized. A download badge is shown when a record in the second list has a sid equal to the
 * segment's id. Entries whose flag is 1 get orange text and the round6 background, and all others
 * get black text. Both lists are held by reference, so changes made to them by the caller show up
 * on the next bind.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class ResourceVideoSeriesFragmentAdapter extends BaseAdapter {
	/**
	 * Segments shown, one cell each; getCount returns its size, so this list must not be null.
	 */
	private ArrayList<Detail_Vedio_Segments_Model> dvsm;
	/**
	 * Records matched against segments by sid to choose the badge; it is scanned from the start
	 * for every cell bound.
	 */
	private List<Vedio_Res_Bean> vrb=null;
	/**
	 * Holder for the cell being bound right now; each getView call overwrites it, so it is only
	 * meaningful within a single call.
	 */
	private ResourcesGradView ResourcesGradView;
	private Context mContext;
	private int statusInt;
	private boolean hasHeader = false;
	private int height=0;
	private int width=0;
	private FileDao fileService;
	private FinalBitmap finalBitmap;
	private List<Vedio_Res_Bean> scrollDatas;
	private int vedio_index,state;
	public ResourceVideoSeriesFragmentAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms, List<Vedio_Res_Bean> vrbs){
		mContext = context;
		// Built from the context at construction; getView does not read it.
		fileService=new FileDao(mContext);
		dvsm = dvsms;
		vrb=vrbs;
	}
	
	public int getCount() {
		return dvsm.size();
	}
	/**
	 * Returns the position itself rather than the segment, so callers must index dvsm on their
	 * own.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate and look up child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.resourcesvideoseriesfragment_item_cache,
							parent, false);
			ResourcesGradView = new ResourcesGradView();
			ResourcesGradView.relative = (RelativeLayout) convertView.findViewById(R.id.vedio_relative);
			ResourcesGradView.llin=(LinearLayout)convertView.findViewById(R.id.tl);
			ResourcesGradView.tittleText = (TextView) convertView
			.findViewById(R.id.resourcesvideoseriesfragment_item_textid);
			ResourcesGradView.date=(TextView) convertView.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
			convertView.setTag(ResourcesGradView);
		} else {
			ResourcesGradView = (ResourcesGradView) convertView.getTag();
		}
		// Size and margins are applied again on every bind, including recycled rows; the top and
		// bottom margins come from converting 12 with UnitConversionUtil.getSizewithpx.
		new SetLayoutMargin().setSize(ResourcesGradView.relative, 96, 96);
		new SetLayoutMargin().setLinearLayoutMargin(ResourcesGradView.relative, 0,
				UnitConversionUtil.getSizewithpx(12), 0, UnitConversionUtil.getSizewithpx(12));
		Detail_Vedio_Segments_Model dvsModel=dvsm.get(position);
		boolean falg=false;
		// Linear search where the first matching sid wins and later duplicates are ignored; for
		// example a match with state 1 shows the downloaded drawable, and state 0 or 2 shows
		// downloading.
		for(int i=0;i<vrb.size();i++){
			Vedio_Res_Bean vrBean = vrb.get(i);
			if(dvsModel.id.equals(vrBean.getSid())){
				ResourcesGradView.date.setVisibility(View.VISIBLE);
				if(1==vrBean.getState()){
					ResourcesGradView.date.setBackgroundResource(R.drawable.downloaded);
				}else{
					ResourcesGradView.date.setBackgroundResource(R.drawable.downloading);
				}
				falg=true;
				break;
			}
		}
		// A recycled row may still show the previous segment's badge, so it is hidden here;
		// INVISIBLE keeps the space it takes in the layout.
		if(!falg){
			ResourcesGradView.date.setVisibility(View.INVISIBLE);
		}
		// Both branches set the text color and the background, so a recycled row never keeps
		// another segment's highlight.
		if (dvsm.get(position).flag == 1) {
			ResourcesGradView.tittleText.setTextColor(mContext.getResources()
					.getColor(R.color.frame_orange_color_1));
			ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round6);
		}else{
			ResourcesGradView.tittleText.setTextColor(mContext.getResources()
					.getColor(R.color.Common_text_color_black));
			ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round7_1);
		}
		ResourcesGradView.tittleText.setText(dvsm.get(position).nameStr);
		return convertView;
	}
}
