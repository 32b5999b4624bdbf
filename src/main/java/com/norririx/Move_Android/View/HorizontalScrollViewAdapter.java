package com.norririx.Move_Android.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 应用、游戏详情页截图条（MyHorizontalScrollView）的数据：每张截图一个ImageView
 */
public class HorizontalScrollViewAdapter {

	private Context mContext;
	private ArrayList<String> mDatas;
	private FinalBitmap finalBitmap;

	public HorizontalScrollViewAdapter(Context context, ArrayList<String> mDatas) {
		this.mContext = context;
		this.mDatas = mDatas == null ? new ArrayList<String>() : mDatas;
		this.finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setAdjustViewBounds(true);
		}
		finalBitmap.display(imageView, mDatas.get(position));
		return imageView;
	}
}
