/*
 * Shows travel links as rows with a title, an icon and an optional emphasis badge, and opens the
 * link when a row is tapped. Each row's views are kept in a ResourcesGradView holder tag, so
 * recycled rows skip findViewById. Every bind then sets a click listener, the badge state, the
 * icon through FinalBitmap and the title. Links with the points-mall prefix open in DuibaActivity
 * with a login-free address, and all others open in Detail_WebViewFragment.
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
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;

import java.util.List;

/**
 * @Description 旅游界面listview适配器
 */
public class C0_TravelAdapter extends BaseAdapter {

	private List<TravelUiLinksItemModel> travelList = null;
	private Context tContext = null;
	/**
	 * There is one FinalBitmap per adapter, configured once so the loading and failed states show
	 * the same placeholder drawable.
	 */
	private FinalBitmap finalBitmap;

	public C0_TravelAdapter(Context context,
			List<TravelUiLinksItemModel> r_list) {
		travelList = r_list;
		tContext = context;
		finalBitmap = FinalBitmap.create(context);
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
		return position;
	}

	/**
	 * Package-private holder for the row being bound; it is replaced at the start of each getView
	 * call.
	 */
	ResourcesGradView resourcesGrid = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(
					R.layout.travle_item_layout, parent, false);
			resourcesGrid = new ResourcesGradView();
			resourcesGrid.tittleText = (TextView) convertView
					.findViewById(R.id.recommend_resources_name);
			resourcesGrid.downLoadState = (TextView) convertView
					.findViewById(R.id.emphise_text);
			resourcesGrid.resourcesImage = (ImageView) convertView
					.findViewById(R.id.recommend_resources_image);
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}

		// The listener is attached on every bind and reads travelList at the captured position
		// when tapped, so a recycled row opens the item it currently shows. The list must still
		// hold that index at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 积分商城链接改用免登录地址，在兑吧页面中打开
				if(travelList.get(position).getLinkUrl().startsWith("http://cms.example/shop/duiba.php?act=creditUrl&uid=")){
					Intent intent = new Intent();
					intent.putExtra("url", "http://cms.example/shop/duiba.php?act=avoidLogin&uid="+AppData.sp.getString("phone", ""));
					intent.setClass(tContext, DuibaActivity.class);
					tContext.startActivity(intent);
				}else{
					// The title travels as the "micro" extra and the link as the "weburl" extra.
					Intent webviewIntent = new Intent(tContext, Detail_WebViewFragment.class);
					webviewIntent.putExtra("micro", travelList.get(position).getTitle());
					webviewIntent.putExtra("weburl", travelList.get(position).getLinkUrl());
					LogFactory.createLog("aoa").e("url---::" + travelList.get(position).getLinkUrl());
					tContext.startActivity(webviewIntent);
				}
			}
		});
		
		LogFactory.createLog().e("position "+ position + travelList.get(position).getEmphasize());
		// Blank means null, "" or exactly one space; two spaces still show the badge. Both
		// branches set visibility, so a recycled row never keeps the previous row's badge state.
		if (travelList.get(position).getEmphasize() == null || travelList.get(position).getEmphasize().equals("") || travelList.get(position).getEmphasize().equals(" ")) {
			resourcesGrid.downLoadState.setVisibility(View.GONE);
			LogFactory.createLog().e("position "+ position +  "setGone");
		} else {
			resourcesGrid.downLoadState.setVisibility(View.VISIBLE);
			resourcesGrid.downLoadState.setText(travelList.get(position).getEmphasize());
			LogFactory.createLog().e("position "+ position +  "setVisible");
		}
		// The placeholder configured in the constructor stands in for the icon until the image at
		// getIconUrl loads or fails.
		finalBitmap.display(resourcesGrid.resourcesImage, travelList.get(position).getIconUrl());
		resourcesGrid.tittleText.setText(travelList.get(position).getTitle());
		return convertView;
	}

}
