/*
 * Binds episode models to grid cells that show each episode's name and highlights the cells whose
 * flag is 1. getView inflates a cell or recycles one through a holder in the view's tag. On every
 * bind it picks the text color and background from the flag, sets the name and re-applies the
 * container size, so a recycled cell never keeps the previous episode's look.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

/**
 * 视频剧集网格的适配类
 *
 */
public class ResourcesVideoSeriesFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Detail_Vedio_Segments_Model> dvsm;
    /**
     * Holder of the cell most recently bound; it is reassigned in each getView call.
     */
    private ResourcesGradView ResourcesGradView;
    private FileDao fileService;

    public ResourcesVideoSeriesFragmentAdapter(Context context,ArrayList<Detail_Vedio_Segments_Model> dvsms) {
        mContext = context;
        dvsm = dvsms;
    }

    @Override
    public int getCount() {
        return dvsm.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the episode model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        fileService = new FileDao(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.resourcesvideoseriesfragment_item, parent, false);
            ResourcesGradView = new ResourcesGradView();
            ResourcesGradView.llin=(LinearLayout)convertView.findViewById(R.id.tl);
            ResourcesGradView.tittleText = (TextView) convertView.findViewById(R.id.resourcesvideoseriesfragment_item_textid);
            convertView.setTag(ResourcesGradView);
        } else {
            ResourcesGradView = (ResourcesGradView) convertView.getTag();
        }
        // Flag 1 gives orange text on the round6 background, and any other value gives black text
        // on round7. Both branches set both the color and the background, which a recycled cell
        // needs to clear an earlier highlight.
        if(dvsm.get(position).flag==1){
            ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.frame_orange_color_1));
            ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round6);
        }else{
            ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.Common_text_color_black));
            ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round7);
        }

        ResourcesGradView.tittleText.setText(dvsm.get(position).nameStr);
        SetLayoutMargin setLayoutMargin  = new SetLayoutMargin();
        // Passes 92, 92 and two values of 12 converted by UnitConversionUtil.getSizewithpx to
        // SetLayoutMargin. It runs on each bind, so fresh and recycled cells end up the same size.
        setLayoutMargin.setLinearLayout(ResourcesGradView.llin, 92, 92, 0, UnitConversionUtil.getSizewithpx(12), 0, UnitConversionUtil.getSizewithpx(12));
        return convertView;
    }

}
