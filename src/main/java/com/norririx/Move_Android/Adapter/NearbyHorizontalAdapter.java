/*
 * Adapts a list of TravelUiLinksItemModel items into tiles, each showing a title, an icon loaded
 * through FinalBitmap2 and an optional emphasis label. Tapping a tile opens either DuibaActivity,
 * with a URL built from the stored phone value, or Detail_WebViewFragment with the item's title
 * and link.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.DuibaActivity;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalBitmap2;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;

import java.util.List;

public class NearbyHorizontalAdapter extends BaseAdapter
{
	private List<TravelUiLinksItemModel> travelList = null;
	private Context tContext = null;
	private FinalBitmap2 finalBitmap = null;
	/**
	 * Holder of the row being bound; getView reassigns it on every call.
	 */
	ResourcesGradView resourcesGrid = null;


	public NearbyHorizontalAdapter(Context context , List<TravelUiLinksItemModel> r_list)
	{
		travelList = r_list;
		tContext = context;

		// Clears the image memory cache each time an adapter is built. The same drawable serves as
		// both the loading and the failure placeholder.
		finalBitmap = FinalBitmap2.create(context);
		finalBitmap.clearMemoryCache();
		finalBitmap.configLoadingImage(R.drawable.game_image_travel);
		finalBitmap.configLoadfailImage(R.drawable.game_image_travel);
	}


	@Override
	public int getCount() {
		return travelList.size();
	}

	@Override
	public Object getItem(int position) {
		return travelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated against parent without attaching them, so the parent's layout params
		// apply. The holder rides on the tag so recycled rows can reuse it.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(tContext).inflate(R.layout.travle_item_layout, parent, false);
			resourcesGrid = new ResourcesGradView();
			resourcesGrid.tittleText = (TextView)convertView.findViewById(R.id.recommend_resources_name);
			resourcesGrid.resourcesImage = (ImageView)convertView.findViewById(R.id.recommend_resources_image);
			resourcesGrid.downLoadState = (TextView)convertView.findViewById(R.id.emphise_text);
			convertView.setTag(resourcesGrid);
		}
		else
		{
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}
		// A new listener is set on every bind, replacing the recycled row's old one; it captures
		// position and reads the item again when tapped. Links starting with the creditUrl prefix
		// go to DuibaActivity with the avoidLogin URL plus the stored phone. All other links go to
		// the web view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // 兑吧积分商城链接走免登录页面，其余链接用网页打开
				 if(travelList.get(position).getLinkUrl().startsWith("http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=creditUrl&uid=")){
				 	Intent intent=new Intent();
				 	intent.putExtra("url", "http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid="+AppData.sp.getString("phone",""));
				 	intent.setClass(tContext, DuibaActivity.class);
				 	tContext.startActivity(intent);
				 }else{
					Intent webviewIntent = new Intent(tContext , Detail_WebViewFragment.class);
					webviewIntent.putExtra("micro", travelList.get(position).getTitle());
					// Only for this exact title is the stored phone value appended to the link.
					// Its fallback when nothing is stored differs from the empty fallback used for
					// DuibaActivity.
					if(travelList.get(position).getTitle().equals("司机帮我带货")){
						webviewIntent.putExtra("weburl", travelList.get(position).getLinkUrl()+AppData.sp.getString("phone","10000000000"));
						LogFactory.createLog().e("phone "+AppData.sp.getString("phone","10000000000"));
						LogFactory.createLog().e("title "+travelList.get(position).getTitle()+"\nweburl "+travelList.get(position).getLinkUrl()+AppData.sp.getString("phone","10000000000"));
					}else{
						
						webviewIntent.putExtra("weburl", travelList.get(position).getLinkUrl());
					}
					
					tContext.startActivity(webviewIntent);
				 }
			}
		});
		LogFactory.createLog().e("---getEmphasize::"+travelList.get(position).getEmphasize()+"\n ---title::"+travelList.get(position).getTitle());
		// 有强调文字时显示，否则隐藏
		if(!travelList.get(position).getEmphasize().equals(""))
		{
			resourcesGrid.downLoadState.setVisibility(View.VISIBLE);
			resourcesGrid.downLoadState.setText(travelList.get(position).getEmphasize());
			LogFactory.createLog().e("---getEmphasize::"+travelList.get(position).getEmphasize()+"setVisible");

		}
		else
		{
			// Hiding is needed as well as showing, because a recycled row may still display the
			// previous item's emphasis text.
			resourcesGrid.downLoadState.setVisibility(View.GONE);
			LogFactory.createLog().e("---getEmphasize::"+travelList.get(position).getEmphasize()+"setGone");

		}

		// The icon loads through FinalBitmap2, with the placeholders configured in the
		// constructor.
		finalBitmap.display(resourcesGrid.resourcesImage, travelList.get(position).getIconUrl());
		resourcesGrid.tittleText.setText(travelList.get(position).getTitle());

		return convertView;

	}


}
