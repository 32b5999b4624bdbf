/*
 * Binds video segments into list rows, with two modes chosen by TypeNum. When TypeNum is 3, a row
 * shows a poster loaded through FinalBitmap from Constant.HOST_PIC plus the segment's imageUrl,
 * together with the name and synopsis. The poster is sized through
 * UIHelper.resolutionRatioConversion from one of two base sizes chosen by ifScreen. Any other
 * TypeNum shows the name and synopsis as text only, with "null" strings blanked. A download badge
 * is shown when a record in vrb has a sid equal to the segment's id. Exceptions during binding are
 * printed, and the row is still returned.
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

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class ResourceVideoSeriesFragmentListAdapter extends BaseAdapter {
	private ArrayList<Detail_Vedio_Segments_Model> dvsml;
	private List<Vedio_Res_Bean> vrb=null;
	private ResourcesGradView ResourcesGradView;
	private Context mContext;
	private int statusInt;
	private boolean hasHeader = false;
	/**
	 * Compared only against 3, and read both when a row is inflated and when it is bound.
	 */
	private int TypeNum=0;
	/**
	 * "0" selects the 184 by 244 base size for the poster; any other value, including null,
	 * selects 204 by 132.
	 */
	private String ifScreen="0";
	private DisplayMetrics dm = null;
	/**
	 * Window size passed into resolutionRatioConversion; the four-argument constructor leaves it
	 * at 0.
	 */
	private int winHeight=0;
	private int winWidth=0;
	private FinalBitmap finalBitmap;
	public ResourceVideoSeriesFragmentListAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms,int TypeNums,String ifScreens,int winWidths,int winHeights, List<Vedio_Res_Bean> vrbs){
		mContext = context;
		dvsml = dvsms;
		vrb=vrbs;
		TypeNum=TypeNums;
		ifScreen=ifScreens;
		winWidth=winWidths;
		winHeight=winHeights;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		dm = context.getResources().getDisplayMetrics();
	}
	
	/**
	 * Leaves ifScreen at "0" and the window size at 0; the TypeNum 3 branch is the only place that
	 * reads those three fields.
	 */
	public ResourceVideoSeriesFragmentListAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms,int TypeNums, List<Vedio_Res_Bean> vrbs){
		mContext = context;
		dvsml = dvsms;
		vrb=vrbs;
		TypeNum=TypeNums;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		
		dm = context.getResources().getDisplayMetrics();
	}
	
	public int getCount() {
		return dvsml.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The whole bind is wrapped, so a failure on one row is printed and convertView is still
		// returned, possibly only partly bound.
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.resourcesvideoseriesfragment_list_item,
								parent, false);
				ResourcesGradView = new ResourcesGradView();
				ResourcesGradView.tittleText = (TextView) convertView
				.findViewById(R.id.resourcesvideoseriesfragment_list_item_textid);
				// The image view is looked up and made visible only in mode 3; in any other mode
				// resourcesImage stays unset in the holder.
				if(3==TypeNum){
					ResourcesGradView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resourcesvideoseriesfragment_list_item_imageid);
					ResourcesGradView.resourcesImage.setVisibility(View.VISIBLE);
				}
				ResourcesGradView.date = (TextView) convertView
				.findViewById(R.id.resourcesvideoseriesfragment_list_item_textDateid);
				ResourcesGradView.date.setVisibility(View.VISIBLE);
				ResourcesGradView.llin=(LinearLayout)convertView.findViewById(R.id.resourcesvideoseriesfragment_list_item_outer_linid);
				ResourcesGradView.downLoadState=(TextView) convertView.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
				convertView.setTag(ResourcesGradView);
			} else {
				ResourcesGradView = (ResourcesGradView) convertView.getTag();
			}
			// Both branches set the title color, the date color and the background, so a recycled
			// row never keeps another segment's highlight.
			if (dvsml.get(position).flag == 1) {
				ResourcesGradView.tittleText.setTextColor(mContext.getResources()
						.getColor(R.color.frame_orange_color_1));
				ResourcesGradView.date.setTextColor(mContext.getResources()
						.getColor(R.color.frame_orange_color_1));
				ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round6);
			}else{
				ResourcesGradView.tittleText.setTextColor(mContext.getResources()
						.getColor(R.color.Common_text_color_black));
				ResourcesGradView.date.setTextColor(mContext.getResources()
						.getColor(R.color.Common_text_color_black));
				ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round7_list);
			}
			//判断是否下载
			boolean falg=false;
			// Same badge rule as the grid adapter: the first sid match decides, state 1 shows
			// downloaded, any other state shows downloading, and no match hides the badge.
			Detail_Vedio_Segments_Model dvsModel=dvsml.get(position);
			for(int i=0;i<vrb.size();i++){
				Vedio_Res_Bean vrBean = vrb.get(i);
				if(dvsModel.id.equals(vrBean.getSid())){
					ResourcesGradView.downLoadState.setVisibility(View.VISIBLE);
					if(1==vrBean.getState()){
						ResourcesGradView.downLoadState.setBackgroundResource(R.drawable.downloaded);
					}else{
						ResourcesGradView.downLoadState.setBackgroundResource(R.drawable.downloading);
					}
					falg=true;
					break;
				}
			}
			if(!falg){
				ResourcesGradView.downLoadState.setVisibility(View.INVISIBLE);
			}
			if(3==TypeNum){
				ResourcesGradView.tittleText.setText(dvsml.get(position).nameStr);
				finalBitmap.display(ResourcesGradView.resourcesImage, Constant.HOST_PIC+ dvsml.get(position).imageUrl);
				// A null or empty synopsis shows as empty text; any other value, including the
				// string "null", is shown as given.
				ResourcesGradView.date.setText((dvsml.get(position).synopsis==null||"".equals(dvsml.get(position).synopsis))?"":dvsml.get(position).synopsis);
				if("0".equals(ifScreen)){
					// Entries 0 and 1 of the converted array are passed as the poster's size,
					// followed by the fixed values 15, 0, 10, 0.
					int[] arr=UIHelper.resolutionRatioConversion(mContext, winWidth, winHeight, 184, 244);
					new SetLayoutMargin().setLinearLayout(ResourcesGradView.resourcesImage, arr[0], arr[1], 15, 0, 10, 0);
				}else{
					int[] arr=UIHelper.resolutionRatioConversion(mContext, winWidth, winHeight, 204, 132);
					new SetLayoutMargin().setLinearLayout(ResourcesGradView.resourcesImage, arr[0], arr[1], 15, 0, 10, 0);
				}
			}else{
				String tittleTextValue="";
				// Treats both a null and the literal string "null" as missing, for the synopsis
				// here and for the name just below.
				if (dvsml.get(position).synopsis == null
						|| "null".equals(dvsml.get(position).synopsis)) {
					tittleTextValue = "";
				} else {
					tittleTextValue = dvsml.get(position).synopsis;
				}
				ResourcesGradView.tittleText
						.setText((dvsml.get(position).nameStr == null || "null"
								.equals(dvsml.get(position).nameStr)) ? ""
								: dvsml.get(position).nameStr);
				ResourcesGradView.date.setText(tittleTextValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
