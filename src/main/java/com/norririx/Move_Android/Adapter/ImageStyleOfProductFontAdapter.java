/*
 * Binds a JSONArray of product entries into rows; each entry may carry "phrase" text and an "imgs"
 * array. The first image fills a wide top slot and the second and third share a half-width row
 * below, with images loaded asynchronously by FinalBitmap from Constant.HOST_PIC plus each image's
 * "imageUrl". The public type field, set through setType, switches modes. In ONE_TEXT_ONE_PIC
 * mode, tapping the top image opens a PicPopupWindow with a zoomable copy of the entry's first
 * image, which needs setCurrentActivity called first. In any other mode, margins, padding and
 * spacer views are adjusted when each row is inflated.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Model.ViewHolderAdapter;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.ImageUtil;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.PicPopupWindow;
import com.norririx.Move_Android.View.ZoomableImageView;
import com.norririx.Move_Android.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 文字版本样式
 */
public class ImageStyleOfProductFontAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolderAdapter holder;
	private JSONArray json;
	private Context context;
	private Activity currentActivit;
	private FinalBitmap finalBitmap;// 相关图片的异步加载实现
	// 记录边距数据
	private int spacing10 = 0;
	private int spacing20 = 0;
	private int textsize30 = 0;
	private int spacing40 = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * Only compared with ONE_TEXT_ONE_PIC; any other value, including the default 0, selects the
	 * layout-adjusting mode.
	 */
	public int type = 0;
	protected PicPopupWindow picPopupWindow;
	public final static int ONE_TEXT_ONE_PIC = 3; // 一个文本一个图片
	/**
	 * One listener is shared by all rows, and it finds the row from the clicked view's tag, which
	 * getView sets to the position as a String; any other tag type would fail the cast.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (type == ONE_TEXT_ONE_PIC) {
				if (currentActivit != null) {
					try {
						int position = Integer.parseInt((String) v.getTag());
						JSONObject obj = json.getJSONObject(position);
						if (obj.has("phrase")&& !"null".equals(obj.getString("phrase"))) {
							obj.getString("phrase");
						}
						JSONArray jsonArray = null;
						// A missing "imgs" key, or one whose value reads as the text "null", gives
						// an empty array, so no popup is shown.
						if (obj.has("imgs")&& !"null".equals(obj.getString("imgs"))) {
							jsonArray = obj.getJSONArray("imgs");
						} else {
							jsonArray = new JSONArray();
						}
						// Only the first image of the entry is shown in the popup, whatever the
						// number of images.
						if (jsonArray.length() > 0) {
							JSONObject imgobj =  jsonArray.getJSONObject(0);
							// 其他值在需要显示的时候再动态加载
							picPopupWindow = new PicPopupWindow(
									currentActivit,
									R.layout.popup_window_layout,
									1);
							ZoomableImageView imageView = (ZoomableImageView) picPopupWindow.mView
									.findViewById(R.id.zoom_view);
							imageView.setOnClick(picPopupWindow);
							popViewShow(imageView, imgobj);
							picPopupWindow.showPopupWindow();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public ImageStyleOfProductFontAdapter(Context context, JSONArray jsons,int width, int height) {
		this.json = jsons;
		this.context = context;
		this.width = width;
		this.height = height;
		// The same poster drawable is shown while an image loads and when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		//动态设定间隔
		spacing10 = UIHelper.resolutionRatioConversion(context, 10);
		spacing20 = UIHelper.resolutionRatioConversion(context, 20);
		spacing40 = UIHelper.resolutionRatioConversion(context, 40);
		textsize30 = UIHelper.resolutionRatioConversion(context, 15);
	}
	/*
	 * 返回总长度的
	 */
	public int getCount() {
		// Counts the current JSONArray, so updateDataSources changes the count at once; the array
		// must not be null.
		return json.length();
	}
	
	//设置当前Activity
	public void setCurrentActivity(Activity currentActivity) {
        this.currentActivit = currentActivity;
	}
	/*
	 * 
	 * 刷新列表数据
	 */
	public void updateDataSources(JSONArray isarr) {
        // Only swaps the reference; the list redraws after the caller invokes
        // notifyDataSetChanged.
        this.json = isarr;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/*
	 * 数据的显示
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolderAdapter();
			// 先获取布局文件
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_style_adapter_layout_productfont, null);
			holder.outermostLayerLin = (LinearLayout) convertView
					.findViewById(R.id.image_style_adpater_outermost_layer_lin);
			holder.productfontTextLin = (LinearLayout) convertView
					.findViewById(R.id.image_style_productfont_Text_lin);
			holder.middleView = convertView
					.findViewById(R.id.image_style_productfont_imageLeftRight_view);
			holder.imageTop = (ImageView) convertView
					.findViewById(R.id.image_style_productfont_imageTop);
			holder.imageLeftRightLin = (LinearLayout) convertView
					.findViewById(R.id.image_style_productfont_imageLeftRight_lin);
			holder.imageLeft = (ImageView) convertView
					.findViewById(R.id.image_style_productfont_imageLeft);
			holder.imageRight = (ImageView) convertView
					.findViewById(R.id.image_style_productfont_imageRight);
			holder.textviewinside = (TextView) convertView
			.findViewById(R.id.image_style_productfont_imageRight_text);
			holder.textview = (TextView) convertView
					.findViewById(R.id.image_style_productfont_Text);
			// This layout adjustment runs only when a row is first inflated, so type must be set
			// before rows exist, because recycled rows keep the layout they were built with;
			// top_view and top_line are looked up only here and stay null in ONE_TEXT_ONE_PIC
			// mode.
			if (type != ONE_TEXT_ONE_PIC) {
				holder.top_view = convertView.findViewById(R.id.top_view);
				// The parent of the left/right image row is cast to RelativeLayout, and
				// bottom_layout and the right-side image are found through that parent.
				RelativeLayout view = (RelativeLayout) convertView
						.findViewById(R.id.image_style_productfont_imageLeftRight_lin)
						.getParent();
				LinearLayout text_bottom_layout = (LinearLayout) view
						.findViewById(R.id.bottom_layout);
				ImageView text_imgeview = (ImageView) view
						.findViewById(R.id.image_style_productfont_imageRight_im);
				holder.top_line = convertView.findViewById(R.id.top_line);
				// 动态设置rootview的margin属性
				new SetLayoutMargin()
						.setLinearLayoutMargin(holder.productfontTextLin,
								20, 20, 20, 20)
						.setLinearLayoutMargin(
								(View) holder.imageTop.getParent(), 20,
								20, 20, 0)
						.setRelativeLayoutMargin(
								(View) holder.imageLeft.getParent(),
								20, 0, 20, 0)
						.setHeight(holder.top_view, 40)
						.setLinearLayoutMargin(holder.textviewinside, 10, 0, 
								14, 0)
						.setLinearLayoutMargin(text_imgeview, 0, 0,
								10, 0)
						.setRelativeLayoutMargin(text_bottom_layout, 30, 0, 0,
								10)
						.setHeight(text_bottom_layout, 42);
				holder.imageLeftRightLin.setPadding(0,
						UnitConversionUtil.getSizewithpx(4), 0, 0);
				holder.productfontTextLin.setPadding(0,
						UnitConversionUtil.getSizewithpx(4), 0, 0);
				// Makes the middle view a thin, full-height gap between the left and right images,
				// 4 units wide after getSizewithpx conversion.
				LinearLayout.LayoutParams llview = new LinearLayout.LayoutParams(
						UnitConversionUtil.getSizewithpx(4),
						LinearLayout.LayoutParams.MATCH_PARENT);
				holder.middleView.setLayoutParams(llview);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderAdapter) convertView.getTag();
		}
		// Text size and colour are reset on every bind, so recycled rows always show the same
		// style.
		holder.textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		holder.textview.setTextColor(context.getResources().getColor(
				R.color.Common_text_color_black));
		if (type != ONE_TEXT_ONE_PIC) {
			// The first row gets a 20-unit top spacer and no top line; later rows get a 40-unit
			// spacer.
			if (position == 0) {
				new SetLayoutMargin().setHeight(holder.top_view, 20);
				holder.top_line.setVisibility(View.GONE);
			} else {
				new SetLayoutMargin().setHeight(holder.top_view, 40);
				holder.top_view.setVisibility(View.VISIBLE);
			}
		}
		try {
            if(json.length() > 0){
            	JSONObject obj = json.getJSONObject(position);
            	String phrase = "";
            	//文本
            	if (obj.has("phrase")&& !"null".equals(obj.getString("phrase"))) {
            		phrase = obj.getString("phrase");
            	}
            	JSONArray imgsArr = null;
            	if (obj.has("imgs")&& !"null".equals(obj.getString("imgs"))) {
            		imgsArr = obj.getJSONArray("imgs");
            	} else {
            		imgsArr = new JSONArray();
            	}
            	// Clearing the drawables keeps a recycled row from showing the previous entry's
            	// images while the new ones load.
            	holder.imageTop.setImageDrawable(null);
            	holder.imageLeft.setImageDrawable(null);
            	holder.imageRight.setImageDrawable(null);
            	// With no images, the lower image row and its bottom layout are hidden.
            	if (imgsArr.length() == 0) {
            		holder.imageLeftRightLin.setVisibility(View.GONE);
            		((RelativeLayout) holder.imageLeftRightLin
            				.getParent()).findViewById(R.id.bottom_layout)
            				.setVisibility(View.GONE);
            	}
            	if (imgsArr.length() > 0) {
              	// Index 0 fills the top image, 1 the left and 2 the right; any further images only
              	// get a width computed and are not shown.
              	for (int i = 0; i < imgsArr.length(); i++) {
              		int imageWidth = 0;
            		if (type == ONE_TEXT_ONE_PIC) {
            			// For example, if width is 1000 and getSizewithpx(40) returns 40, the top
            			// image is 960 wide and each lower image 480.
            			imageWidth = width - UnitConversionUtil.getSizewithpx(50);
            		} else {
            			imageWidth = width - UnitConversionUtil.getSizewithpx(40);
            		}
            		// 第一行为imageTop
            		JSONObject imgobj = null;
            		if (i == 0) {
            			imgobj = imgsArr.getJSONObject(0);
            			imageShow(holder.imageTop, imgobj, imageWidth, i);
            			// Exactly one image hides the lower row; two or more show it.
            			if (1 == imgsArr.length()) {
            				holder.imageLeftRightLin.setVisibility(View.GONE);
            				((RelativeLayout) holder.imageLeftRightLin
            						.getParent()).findViewById(R.id.bottom_layout)
            						.setVisibility(View.GONE);
            			} else {
            				holder.imageLeftRightLin.setVisibility(View.VISIBLE);
            				((RelativeLayout) holder.imageLeftRightLin
            						.getParent()).findViewById(R.id.bottom_layout)
            						.setVisibility(View.VISIBLE);
            			}
            		}
            		if (1 == i) {
            			imgobj = imgsArr.getJSONObject(1);
            			imageWidth = imageWidth / 2;
            			imageShow(holder.imageLeft, imgobj, imageWidth, i);
            		} else if (2 == i) {
            			imgobj = imgsArr.getJSONObject(2);
            			// The "imageNum" text is shown inside the right slot only when a third
            			// image exists and the value is not empty.
            			if (!"".equals(jsonCheckExistsString(obj, "imageNum"))) {
            				String texts = "";
                  	   texts+= jsonCheckExistsString(obj, "imageNum");
            				holder.textviewinside.setText(texts);
            			}
            			imageWidth = imageWidth / 2;
            			imageShow(holder.imageRight, imgobj, imageWidth, i);
            		}
            		
            		}
            	}
            // The tap listener is attached only in ONE_TEXT_ONE_PIC mode, but the position tag is
            // set in every mode.
            if (type == ONE_TEXT_ONE_PIC) {
					holder.imageTop.setOnClickListener(clickListener);
            }
            holder.imageTop.setTag(position + "");
            holder.textview.setText(phrase);
            }
		 } catch (Exception e) {
				e.printStackTrace();
		 }
		return convertView;
	}
	
	/**
	 * Nothing is loaded when the entry has no usable "imageUrl".
	 */
	private void popViewShow(ImageView imageView, JSONObject imgobj) {
       String imageUrl = "";
       imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
		if (!"".equals(imageUrl)) {
			finalBitmap.display(imageView, Constant.HOST_PIC + imageUrl);
		}
	}

	
	/**
	 * The image slot at index 2 uses ImageUtil's FrameLayout variant and the other slots use the
	 * LinearLayout one; missing width or height values are passed as 0.
	 */
	private void imageShow(ImageView imageview, JSONObject imgobj,
			int screenWidth, int i) {
		String imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
		int widthP = jsonCheckExistsInt(imgobj, "width");
		int heightP = jsonCheckExistsInt(imgobj, "height");
		if (2 == i) {
			ImageUtil.imageShowForFrameLayout(imageview, Constant.HOST_PIC
					+ imageUrl, screenWidth, widthP, heightP, finalBitmap);
		} else {
			ImageUtil.imageShowForLinearLayout(imageview, Constant.HOST_PIC
					+ imageUrl, screenWidth, widthP, heightP, finalBitmap);
		}
	}

	/**
	 * Returns "" when the key is missing, when its value reads as "null" (which is what getString
	 * gives for a JSON null) or when reading fails.
	 */
	private String jsonCheckExistsString(JSONObject obj, String isStr) {
		String str = "";
		try {
			if (obj.has(isStr)&& !"null".equals(obj.getString(isStr))) {
				str = obj.getString(isStr);
			} else {
				str = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns 0 when the key is missing, when its value reads as "null" or when getInt throws
	 * because the value is not numeric.
	 */
	private int jsonCheckExistsInt(JSONObject obj, String isStr) {
		int intdata = 0;
		try {
			if (obj.has(isStr)&& !"null".equals(obj.getString(isStr))) {
				intdata = obj.getInt(isStr);
			} else {
				intdata = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intdata;
	}
	/**
	 * Call this before the list creates its rows, since inflation-time layout and click handling
	 * depend on it.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
