/*
 * Fills a grid of recommended channels, each cell showing a channel image and name, and opens the
 * matching screen when a cell is tapped. The bean's channel type picks the target activity. The
 * web channel also passes the channel name and a full URL built from the bean's resource URI.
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
import com.norririx.Move_Android.Activity.Resources_PicFragment;
import com.norririx.Move_Android.Bean.ChannelRecommendsBean;
import com.norririx.Move_Android.Fragment.Resources_AppFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_GameFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_VedioFragmentActivity;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.List;

/**
 * 系统推荐页面适配器
 */
public class RecommendResourceAdapter extends BaseAdapter {
	/**
	 * getCount, getView and the click listener all index this list by position.
	 */
	private List<ChannelRecommendsBean> recommendResoucesList = null;// 系统推荐资源数组
	private Context tContext = null;
	/**
	 * Holder of the cell bound last; getView reassigns it on every call.
	 */
	ResourcesGradView resourcesGrid = null;
	private FinalBitmap finalBitmap;

	public RecommendResourceAdapter(Context context,
			List<ChannelRecommendsBean> r_list) {
		this.recommendResoucesList = r_list;
		this.tContext = context;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	@Override
	public int getCount() {
		return recommendResoucesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the ranking adapters, this returns the bean itself rather than the position.
		return recommendResoucesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(
					R.layout.recommend_resources_layout, parent, false);
			resourcesGrid = new ResourcesGradView();
			/** 得到各个控件的对象 */
			resourcesGrid.tittleText = (TextView) convertView
					.findViewById(R.id.recommend_resources_name);
			resourcesGrid.resourcesImage = (ImageView) convertView
					.findViewById(R.id.recommend_resources_image);
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}

		// The listener is replaced on every bind, so a recycled cell opens the channel at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = recommendResoucesList.get(position).getChannelType();
				// Types 2 to 6 each open one screen; any other type falls into the empty default
				// and the tap does nothing.
				switch (id) {
				case 2:// 游戏
					Intent intent3 = new Intent(tContext,
							Resources_GameFragmentActivity.class);
					tContext.startActivity(intent3);
					break;
				case 3:// 视频
					Intent intent4 = new Intent(tContext,
							Resources_VedioFragmentActivity.class);
					tContext.startActivity(intent4);
					break;
				case 4:// 应用
					Intent intent2 = new Intent(tContext,
							Resources_AppFragmentActivity.class);
					tContext.startActivity(intent2);
					break;
				case 5:// 漫画
					Intent intent1 = new Intent(tContext,
							Resources_PicFragment.class);
					tContext.startActivity(intent1);
					break;
				case 6:// 微信栏目
					Intent webviewIntent = new Intent(tContext,
							Detail_WebViewFragment.class);
					// The channel name is sent in the micro extra.
					webviewIntent.putExtra("micro",recommendResoucesList.get(position).getChannelName());
					if(recommendResoucesList.get(position).getRsrcUri().startsWith("http://")
							|| recommendResoucesList.get(position).getRsrcUri().startsWith("https://")){
						webviewIntent.putExtra("weburl",recommendResoucesList.get(position).getRsrcUri());
					}else{
						webviewIntent.putExtra("weburl",Constant.HOST_PIC+recommendResoucesList.get(position).getRsrcUri());
					}
					tContext.startActivity(webviewIntent);
					break;
				default:

				}

			}
		});

		/** 设置控件内容. */
		finalBitmap.display(resourcesGrid.resourcesImage, Constant.HOST_PIC
				+ recommendResoucesList.get(position).getImagePath());// 加载图片

		// The cell image above is always loaded from Constant.HOST_PIC plus the image path, while
		// the web link is prefixed only when it is relative.
		resourcesGrid.tittleText.setText(recommendResoucesList.get(position)
				.getChannelName());

		return convertView;
	}

}
