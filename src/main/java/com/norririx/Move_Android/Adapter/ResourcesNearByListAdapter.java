/*
 * Fills a list with TravelUiLinksItemModel entries, each row showing an icon, a title, a phrase
 * and an optional highlighted text. The constructor builds a FinalBitmap1 loader, calls
 * clearMemoryCache on it, and sets a trip placeholder for loading and failure. In getView each
 * recycled row is rebound and given a fresh click listener. The listener chooses its target screen
 * from the link's prefix. setJsonArrData swaps the list without notifying the view.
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
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.afinal.FinalBitmap1;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;

import java.util.ArrayList;

public class ResourcesNearByListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TravelUiLinksItemModel> nearbyVerticalList;
	private int statusInt = 0;
	private ResourcesListView resourcesListView;
	private FinalBitmap1 finalBitmap;
	private int dWidth = 0, dHeight = 0;

	public ResourcesNearByListAdapter(Context context,
			ArrayList<TravelUiLinksItemModel> aNearbyVerticalList,
			int displayWidth, int displayHeight) {
		mContext = context;
		nearbyVerticalList = aNearbyVerticalList;
		finalBitmap = FinalBitmap1.create(context);
		finalBitmap.clearMemoryCache();
		finalBitmap.configLoadingImage(R.drawable.poster_image_trip);
		finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);
		dWidth = displayWidth;
		dHeight = displayHeight;
	}

	public void setJsonArrData(ArrayList<TravelUiLinksItemModel> arr) {
		nearbyVerticalList = arr;
	}

	@Override
	public int getCount() {
		return nearbyVerticalList.size();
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

		// rightText is captured in the holder as well, because its visibility is switched per item
		// on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resources_nearby_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);// 邻景点街区名称

			resourcesListView.rightText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);// 邻景点门票价格
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);// 邻景点街区高清内容
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);

			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}
		// 封装景点信息

		finalBitmap.display(resourcesListView.resourcesImage,
				nearbyVerticalList.get(position).getIconUrl());

		resourcesListView.tittleText.setText(nearbyVerticalList.get(position)
				.getTitle());
		 resourcesListView.contentText.setText(nearbyVerticalList.get(position)
		 .getPhrase());
		// An empty emphasis hides the price text with GONE so it takes no space; a non-empty one
		// shows it. Both branches are needed because a recycled row may still carry the previous
		// item's state.
		if(!nearbyVerticalList.get(position).getEmphasize().equals("")){
			
			resourcesListView.rightText.setVisibility(View.VISIBLE);
			resourcesListView.rightText.setText(nearbyVerticalList.get(position)
					.getEmphasize());
		} else {
			resourcesListView.rightText.setVisibility(View.GONE);
		}
		
		// Set on every bind, this replaces any listener a recycled view had. It captures the final
		// position and reads the list at click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Links beginning with this fixed prefix do not open their own address. They start
				// the activity set below with a separate address ending in the stored phone value.
				// Any other link opens Detail_WebViewFragment.
				if(nearbyVerticalList.get(position).getLinkUrl().startsWith("http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=creditUrl&uid=")){
					Intent intent = new Intent();
					// The phone value comes from the AppData.sp preferences, and becomes an empty
					// string when nothing is stored.
					intent.putExtra("url", "http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid="+AppData.sp.getString("phone", ""));
					intent.setClass(mContext, DuibaActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent webviewIntent = new Intent(mContext,
							Detail_WebViewFragment.class);
					// The target screen reads the row title from the "micro" extra and the link
					// from the "weburl" extra.
					webviewIntent.putExtra("micro", nearbyVerticalList.get(position).getTitle());
					webviewIntent.putExtra("weburl", nearbyVerticalList.get(position).getLinkUrl());
					mContext.startActivity(webviewIntent);
				}
			}
		});

		return convertView;

	}

}
