/*
 * Binds a list of JSONObject records into wide image cells, reading the keys imageUrl, phrase,
 * name, segmentName and segmentLength. When imageUrl is non-empty, the image is requested from
 * Constant.HOST_PIC plus that value at adapterWidth by adapterheigth. If a width was given, the
 * image, the score strip and the title block are also resized to match. phrase decides whether the
 * subtitle is kept visible and whether the title is one line or up to two. A JSONException from a
 * missing key is printed and leaves the cell partly bound.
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

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesGradVideoWideImageAdapter extends BaseAdapter {

	private ArrayList<JSONObject> resources_typeArr;
	private Context mContext;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private int statusInt;
	private boolean hasHeader = false;
	private int itemIndex = 0;
	private int adapterWidth = 0;
	private int adapterheigth = 0;
	
	
	private int ifscreen=0;

	/**
	 * Leaves adapterWidth and adapterheigth at 0, so the resize block is skipped and FinalBitmap
	 * is passed 0 by 0.
	 */
	public ResourcesGradVideoWideImageAdapter(Context context,
			ArrayList<JSONObject> aResources_typeArrs) {
		mContext = context;
		resources_typeArr = aResources_typeArrs;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		inflater = LayoutInflater.from(context);
	}

	public ResourcesGradVideoWideImageAdapter(Context context,
			ArrayList<JSONObject> aResources_typeArrs, int adapterWidths,
			int adapterheigths,int ifscreens) {
		mContext = context;
		resources_typeArr = aResources_typeArrs;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		inflater = LayoutInflater.from(context);
		adapterWidth = adapterWidths;
		adapterheigth = adapterheigths;
		ifscreen=ifscreens;
	}

	public int getCount() {
		return resources_typeArr.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder rg;
		if (convertView == null) {
			rg = new ViewHolder();
			convertView.setTag(rg);
		} else {
			rg = (ViewHolder) convertView.getTag();
		}
		try {

			// Null entries are skipped entirely, so the cell keeps whatever its views already
			// show.
			if (resources_typeArr.get(position) != null// 判断是不是空
					&& !"".equals(resources_typeArr.get(position))) {
				JSONObject jsonobj = resources_typeArr
						.get(position);
				if (jsonobj.getString("imageUrl") != null// 图片
						&& !"".equals(jsonobj.getString("imageUrl"))) {
					finalBitmap.display(rg.iv,
							Constant.HOST_PIC
									+ jsonobj.getString("imageUrl"),
							adapterWidth, adapterheigth);
					// Resizing happens only when a width was supplied; the image, the strip and
					// the title block all follow adapterWidth.
					if (adapterWidth != 0) {
						android.view.ViewGroup.LayoutParams lp = rg.iv
								.getLayoutParams();
						lp.width = adapterWidth;
						lp.height = adapterheigth;
						rg.iv.setLayoutParams(lp);

						RelativeLayout.LayoutParams linp = (RelativeLayout.LayoutParams) rg.linscore
								.getLayoutParams();
						linp.width = adapterWidth;
						// The strip height is a fixed 40 pixels; the title block is 13 narrower
						// than the cell and wraps its content, so an adapterWidth of 300 gives a
						// title width of 287.
						linp.height = 40;
						rg.linscore.setLayoutParams(linp);
						LinearLayout.LayoutParams llvice=new LinearLayout.LayoutParams(adapterWidth-13, LinearLayout.LayoutParams.WRAP_CONTENT);
						rg.lintitle.setLayoutParams(llvice);
					}
				}
				// get throws if phrase is absent; a JSON null hides the subtitle with INVISIBLE
				// and lets the title use up to two lines, and any other value is shown with a
				// single-line title.
				if (!JSONObject.NULL.equals(jsonobj.get("phrase"))) {
					rg.vicetv.setText(jsonobj.getString("phrase"));
					rg.tv.setSingleLine();
				} else {
					rg.vicetv.setVisibility(View.INVISIBLE);
					rg.tv.setMaxLines(2);
				}
				

				// The title is set only for a non-empty name; otherwise the view keeps its
				// previous text.
				if (jsonobj.getString("name") != null// 视频标题
						&& !"".equals(jsonobj.getString("name")))
					rg.tv.setText(jsonobj.getString("name"));
				// org.json getString turns a JSON null into "null", so that string is filtered out
				// along with the empty string before the segment name is shown.
				if (jsonobj.getString("segmentName") != null
						&& !"".equals(jsonobj.getString("segmentName"))&&!"null".equals(jsonobj.getString("segmentName"))) {
					rg.lefttv.setVisibility(View.VISIBLE);
					rg.lefttv.setText(jsonobj.getString("segmentName"));
				}
				// The same rule applies to the length text; when it fails, righttv keeps its
				// previous text.
				if (jsonobj.getString("segmentLength") != null
						&& !"".equals(jsonobj.getString("segmentLength"))&&!"null".equals(jsonobj.getString("segmentLength")))
					rg.righttv.setText(jsonobj.getString("segmentLength"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Per-row view references, stored as the row's tag and read back when the row is recycled.
	 */
	private class ViewHolder {
		TextView tv;
		TextView lefttv;
		TextView righttv;
		TextView vicetv;
		ImageView iv;
		LinearLayout linscore;
		LinearLayout lintitle;
	}
}
