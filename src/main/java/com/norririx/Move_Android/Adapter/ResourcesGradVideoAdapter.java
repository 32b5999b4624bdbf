/*
 * Backs a list of video recommendation rows built from a JSONArray, where each element's
 * customType picks one of three layouts inside the same inflated item: 1000 for a section title
 * with a more button, 2000 for up to three tall posters, and 3000 for up to two wide posters.
 * getView reuses a ViewHolder stored in the view's tag, shows the matching container and hides the
 * other two, then sizes each poster from the Width and heigth given to the second constructor and
 * loads its image through FinalBitmap. againSetHigh fills the captions of one poster and attaches
 * an OnClick that opens a detail screen, while the title row's more button gets a moreClick that
 * opens a list screen for that section. A JSON error in a row is printed and leaves that row
 * partly filled rather than failing the list.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.Move_Android.Activity.ResourcesShortVedioListFragment;
import com.norririx.Move_Android.Activity.ResourcesVedioListFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.ViewHolder;
import com.norririx.Move_Android.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视屏适配器
 */
public class ResourcesGradVideoAdapter extends BaseAdapter {
	/**
	 * Used for image loading, for inflation, and as the context that starts every list and detail
	 * screen opened from this adapter.
	 */
	private Context mContext;
	/**
	 * Row data, where element n drives row n; it must be non-null because getCount reads its
	 * length.
	 */
	private JSONArray resources_typeArr;
	private boolean hasHeader = false;// 是否存在头部
	private int statusInt;// 列表状态
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it is only
	 * meaningful during that call and the helpers it calls.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater inflater;
	private int itemIndex = 0;
	private FinalBitmap finalBitmap;
	/**
	 * Width and heigth are the reference sizes that the title height and all poster sizes are
	 * derived from; they keep their 0 default when the two-argument constructor is used.
	 */
	private int Width = 0;
	private int heigth = 0;
	private int ifscreen = 0;
	/**
	 * Sets up the data, image loader and inflater only; Width, heigth and ifscreen keep their 0
	 * defaults.
	 */
	public ResourcesGradVideoAdapter(Context context, JSONArray aResources_typeArrs) {
		this.mContext = context;
		this.resources_typeArr = aResources_typeArrs;
		finalBitmap = FinalBitmap.create(context);// 初始化一个FinalBitmap对象
		finalBitmap.configLoadingImage(R.drawable.poster_image);// 设置所有图片的预加载图片
		finalBitmap.configLoadfailImage(R.drawable.poster_image);// 设置所有图片加载出错的图片
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Same setup as the two-argument form, plus the reference width and height that getView
	 * divides among the posters of a row.
	 */
	public ResourcesGradVideoAdapter(Context context, JSONArray aResources_typeArrs,int adapterWidths,int adapterheigths,int ifscreens) {
		this.mContext = context;
		this.resources_typeArr = aResources_typeArrs;
		finalBitmap = FinalBitmap.create(context);// 初始化一个FinalBitmap对象
		finalBitmap.configLoadingImage(R.drawable.poster_image);// 设置所有图片的预加载图片
		finalBitmap.configLoadfailImage(R.drawable.poster_image);// 设置所有图片加载出错的图片
		inflater = LayoutInflater.from(context);
		this.Width = adapterWidths;
		this.heigth = adapterheigths;
		this.ifscreen = ifscreens;
	}

	/**
	 * 更新数据
	 */
	public void updateData(JSONArray arr) {
		this.resources_typeArr = arr;
	}

	@Override
	public int getCount() {
		return resources_typeArr.length();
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
		// A new view is inflated once and all of its child views are looked up into a ViewHolder
		// kept in the tag, so recycled views skip the findViewById calls; passing null as parent
		// means the XML root's layout params are not applied.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.resources_vedio_typerecommended_griditem_layout, null);
			//标题
			viewHolder.titleContainer = (RelativeLayout) convertView.findViewById(R.id.resources_veido_title_relative);
			viewHolder.groupingType= (TextView) convertView
					.findViewById(R.id.resources_veido_title_relative_txt_value);
			viewHolder.groupMore = (LinearLayout) convertView.findViewById(R.id.resources_veido_title_relative_lin_more);
			
			//高三个
			viewHolder.thereHighContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_3count);
			//左边
			viewHolder.thereHighLeftContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_3count_left);
			viewHolder.thereHighLeftImg = (ImageView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_left);
			viewHolder.thereHighLeftImgTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_linear_left);
			viewHolder.thereHighLeftImgLeftText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_left_lefttext);
			viewHolder.thereHighLeftImgRightText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_left_righttext);
			
			viewHolder.thereHighLeftTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_left_text_lin);
			viewHolder.thereHighLeftTextLeftValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_left_text);
			viewHolder.thereHighLeftTextRightValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_left_vicetext);
			
			viewHolder.thereHighLeftImgID = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_left_isID);
			//中间
			viewHolder.thereHighMiddleContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_3count_middle);
			viewHolder.thereHighMiddleImg = (ImageView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_middle);
			viewHolder.thereHighMiddleImgTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_linear_middle);
			viewHolder.thereHighMiddleImgLeftText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_middle_lefttext);
			viewHolder.thereHighMiddleImgRightText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_middle_righttext);
			
			viewHolder.thereHighMiddleTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_middle_text_lin);
			viewHolder.thereHighMiddleTextLeftValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_middle_text);
			viewHolder.thereHighMiddleTextRightValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_middle_vicetext);
			
			viewHolder.thereHighMiddleImgID = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_middle_isID);
			//右边
			viewHolder.thereHighRightContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_3count_right);
			viewHolder.thereHighRightImg = (ImageView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_right);
			viewHolder.thereHighRightImgTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_linear_right);
			viewHolder.thereHighRightImgLeftText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_right_lefttext);
			viewHolder.thereHighRightImgRightText = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_right_righttext);
			
			viewHolder.thereHighRightTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_right_text_lin);
			viewHolder.thereHighRightTextLeftValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_right_text);
			viewHolder.thereHighRightTextRightValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_high_right_vicetext);
			
			viewHolder.thereHighRightImgID = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_high_img_right_isID);
			
			//宽两个
			 viewHolder.twoWideContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_2count);
			 
			 //左边
			 viewHolder.twoWideLeftContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_2count_left);
			 viewHolder.twoWideLeftImg = (ImageView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_img_left);
			 viewHolder.twoWideLeftImgTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide1_linear);
			 viewHolder.twoWideLeftImgLeftText = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_lefttext);
			 viewHolder.twoWideLeftImgRightText = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_righttext);
			 viewHolder.twoWideLeftTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide1_text_lin);
			 viewHolder.twoWideLeftTextLeftValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide1_text);
			 viewHolder.twoWideLeftTextRightValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide1_vicetext);
			 viewHolder.twoWideLeftImgID = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_img_left_isID);
			 
			 //右边
			 viewHolder.twoHighRightContainer = (LinearLayout) convertView.findViewById(R.id.resources_veido_content_2count_right);
			 viewHolder.twoWideRightImg = (ImageView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_img_right);
			 viewHolder.twoWideRightImgTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide2_linear);
			 viewHolder.twoWideRightImgLeftText = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide2_lefttext);
			 viewHolder.twoWideRightImgRightText = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide2_righttext);
			 viewHolder.twoWideRightTextContainer = (LinearLayout)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide2_text_lin);
			 viewHolder.twoWideRightTextLeftValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide2_text);
			 viewHolder.twoWideRightTextRightValue = (TextView)convertView.findViewById(R.id.resources_typerecommended_Griditme_wide2_vicetext);
			 viewHolder.twoWideRightImgID = (TextView) convertView
						.findViewById(R.id.resources_typerecommended_Griditme_wide1_img_right_isID);
			 
			 
			// Holds the row type as text; each layout branch below writes 1000, 2000 or 3000 into
			// it.
			viewHolder.itemsType = (TextView) convertView
					.findViewById(R.id.resources_typerecommended_Griditme_item_type);
			
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try{
			// Any JSON failure from here on jumps to the catch, so a row can end up half bound,
			// but getView still returns its view.
			JSONObject obj = resources_typeArr.getJSONObject(position);
			int customType = -1;
			// Android's org.json getString turns a JSON null into the text "null", hence the
			// comparison; a missing or null customType stays -1, which matches no branch and
			// leaves the recycled view's containers as they were.
			if(obj.has("customType") && !"null".equals(obj.getString("customType"))){
				customType = obj.getInt("customType");
			}
			
			if(1000 == customType){ //标题
				viewHolder.titleContainer.setVisibility(View.VISIBLE);
				viewHolder.thereHighContainer.setVisibility(View.GONE);
				viewHolder.twoWideContainer.setVisibility(View.GONE);
				
				// The title row is a seventeenth of heigth; with heigth 1700 it is 100 px tall.
				LinearLayout.LayoutParams lltitle = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, heigth / 17);
				viewHolder.titleContainer.setLayoutParams(lltitle);
				// A missing or null title shows as empty text.
				viewHolder.groupingType.setText(obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "");
				RelativeLayout.LayoutParams rlTitleValue = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
				viewHolder.groupingType.setGravity(Gravity.CENTER_VERTICAL);
				// Left padding is the first value UIHelper.resolutionRatioConversion returns for 8
				// and 0 at the current Width and heigth.
				viewHolder.groupingType.setPadding(UIHelper.resolutionRatioConversion(mContext, Width, heigth, 8, 0)[0],
						0, 0, 0);
				viewHolder.groupingType.setLayoutParams(rlTitleValue);
				
				
				// rowContentLength decides which list screen the more button opens; a missing or
				// null value leaves -1.
				int i = -1;
				if(obj.has("rowContentLength") && !"null".equals(obj.getString("rowContentLength"))){
					i = obj.getInt("rowContentLength");
				}
				// A new listener is bound on each getView and captures this row's JSON and
				// rowContentLength, so a recycled button opens the section it now shows.
				viewHolder.groupMore.setOnClickListener(new moreClick(obj, position, i));
				viewHolder.itemsType.setText("1000");
			}else if(2000 == customType){ //高三个
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.thereHighContainer.setVisibility(View.VISIBLE);
				viewHolder.twoWideContainer.setVisibility(View.GONE);
				viewHolder.itemsType.setText("2000");
				// The converted 212 by 283 pair supplies only the aspect ratio, and the width is a
				// third of Width minus 6. With Width 720 the width is 234, and if the pair came
				// back unchanged the height is 283 * 234 / 212 = 312 after integer division;
				// multiplying before dividing keeps the result from truncating to 0.
				int[] conversionWH = UIHelper.resolutionRatioConversion(mContext, Width, heigth, 212, 283);
				int imageWidth = (Width / 3 - 6);
				int imageHeight = conversionWH[1] * imageWidth  / conversionWH[0];
				// A missing or null itemData counts as empty, in which case none of the three
				// cells is touched and the row keeps what it showed before.
				JSONArray highArr = null;
				if(obj.has("itemData") && !"null".equals(obj.getString("itemData"))){
					 highArr = obj.getJSONArray("itemData");
				}else{
					highArr = new JSONArray();
				}
				if(highArr.length() > 0){
					 
					// The left cell's visibility is never changed here; only the middle and right
					// cells switch with the item count.
					JSONObject jsonobj = highArr.getJSONObject(0);
					finalBitmap.display(viewHolder.thereHighLeftImg, Constant.HOST_PIC
							+ jsonobj.getString("imageUrl"), imageWidth, imageHeight);
					 
		    		againSetHigh(imageWidth,imageHeight,viewHolder.thereHighLeftImg,viewHolder.thereHighLeftImgTextContainer,viewHolder.thereHighLeftTextContainer,2000,jsonobj,viewHolder.thereHighLeftImgLeftText,viewHolder.thereHighLeftImgRightText,viewHolder.thereHighLeftTextLeftValue,viewHolder.thereHighLeftTextRightValue,viewHolder.thereHighLeftImg);
					 
					if(highArr.length() > 1){
						viewHolder.thereHighMiddleContainer.setVisibility(View.VISIBLE);
						JSONObject jsonobj1 = highArr.getJSONObject(1);
						finalBitmap.display(viewHolder.thereHighMiddleImg, Constant.HOST_PIC
								+ jsonobj1.getString("imageUrl"), imageWidth, imageHeight);
						
						
						againSetHigh(imageWidth,imageHeight,viewHolder.thereHighMiddleImg,viewHolder.thereHighMiddleImgTextContainer,viewHolder.thereHighMiddleTextContainer,2000,jsonobj1,viewHolder.thereHighMiddleImgLeftText,viewHolder.thereHighMiddleImgRightText,viewHolder.thereHighMiddleTextLeftValue,viewHolder.thereHighMiddleTextRightValue,viewHolder.thereHighMiddleImg);
					}else{
						// INVISIBLE rather than GONE keeps the cell's space, so the remaining
						// posters stay in their columns.
						viewHolder.thereHighMiddleContainer.setVisibility(View.INVISIBLE);
					}
					if(highArr.length() > 2){
						viewHolder.thereHighRightContainer.setVisibility(View.VISIBLE);
						JSONObject jsonobj2 = highArr.getJSONObject(2);
						finalBitmap.display(viewHolder.thereHighRightImg, Constant.HOST_PIC
								+ jsonobj2.getString("imageUrl"), imageWidth, imageHeight);
						
						againSetHigh(imageWidth,imageHeight,viewHolder.thereHighRightImg,viewHolder.thereHighRightImgTextContainer,viewHolder.thereHighRightTextContainer,2000,jsonobj2,viewHolder.thereHighRightImgLeftText,viewHolder.thereHighRightImgRightText,viewHolder.thereHighRightTextLeftValue,viewHolder.thereHighRightTextRightValue,viewHolder.thereHighRightImg);
					}else{
						viewHolder.thereHighRightContainer.setVisibility(View.INVISIBLE);
					}
				}
			 
			}else if(3000 == customType){//宽两个
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.thereHighContainer.setVisibility(View.GONE);
				viewHolder.twoWideContainer.setVisibility(View.VISIBLE);
				
				viewHolder.itemsType.setText("3000");
				
				// Wide posters use the same scheme: half of Width minus 7, with the height taken
				// from the 328 by 184 ratio. With Width 720 the width is 353, and an unchanged
				// pair gives 184 * 353 / 328 = 198.
				int[] conversionWH = UIHelper.resolutionRatioConversion(mContext, Width, heigth, 328, 184);
				int imageWidthWide = (Width / 2 - 7);
				int imageHeightWide = conversionWH[1] * imageWidthWide  / conversionWH[0];
				JSONArray highArr = null;
				if(obj.has("itemData") && !"null".equals(obj.getString("itemData"))){
					 highArr = obj.getJSONArray("itemData");
				}else{
					highArr = new JSONArray();
				}
				// As in the tall row, an empty itemData leaves both cells untouched, and only the
				// right cell is hidden when there is a single item.
				if(highArr.length() > 0){
					JSONObject jsonobj = highArr.getJSONObject(0);
					
					finalBitmap.display(viewHolder.twoWideLeftImg, Constant.HOST_PIC + jsonobj.getString("imageUrl"), imageWidthWide, imageHeightWide);
		    		
					againSetHigh(imageWidthWide,imageHeightWide,viewHolder.twoWideLeftImg,viewHolder.twoWideLeftImgTextContainer,viewHolder.twoWideLeftTextContainer,3000,jsonobj,viewHolder.twoWideLeftImgLeftText,viewHolder.twoWideLeftImgRightText,viewHolder.twoWideLeftTextLeftValue,viewHolder.twoWideLeftTextRightValue,viewHolder.twoWideLeftImg);
					if(highArr.length() > 1){
						viewHolder.twoHighRightContainer.setVisibility(View.VISIBLE);
						JSONObject jsonobj1 = highArr.getJSONObject(1);
						
						finalBitmap.display(viewHolder.twoWideRightImg, Constant.HOST_PIC + jsonobj1.getString("imageUrl"), imageWidthWide, imageHeightWide);
						againSetHigh(imageWidthWide,imageHeightWide,viewHolder.twoWideRightImg,viewHolder.twoWideRightImgTextContainer,viewHolder.twoWideRightTextContainer,3000,jsonobj1,viewHolder.twoWideRightImgLeftText,viewHolder.twoWideRightImgRightText,viewHolder.twoWideRightTextLeftValue,viewHolder.twoWideRightTextRightValue,viewHolder.twoWideRightImg);
					}else{
						viewHolder.twoHighRightContainer.setVisibility(View.INVISIBLE);
					}
				}
			}
		}catch (Exception e) {
				e.printStackTrace();
		}
		return convertView;
	}
	
	
	
	/**
	 * Sizes one poster and fills its captions from jsonobj. TowOrThere selects the caption rules
	 * (2000 for tall, 3000 for wide) and the "0" or "1" marker passed on click. At every call site
	 * here, image and imageview are the same view: one argument is sized and the other receives
	 * the listener.
	 */
	private void againSetHigh(int imageWidth,int imageHeight,ImageView image,LinearLayout imageTextLin,LinearLayout textLin,int TowOrThere,JSONObject jsonobj,TextView leftImageTxt,TextView rightImageTxt,TextView imageTxt,TextView phraseImageTxt,ImageView imageview){
		try{
			// A width of 0 skips resizing. The image and caption strip must sit in RelativeLayout
			// parents, or the casts throw and the catch drops the rest of this cell's binding.
			if(imageWidth != 0){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
				lp.width = imageWidth;
				lp.height = imageHeight;
				image.setLayoutParams(lp);
	    		
				RelativeLayout.LayoutParams linp = (RelativeLayout.LayoutParams) imageTextLin.getLayoutParams();
				linp.width = imageWidth;
				// The image caption strip is fixed at 40 px high and is as wide as the poster.
				linp.height = 40;
	    		imageTextLin.setLayoutParams(linp);
	    		
	    		// The name and phrase block takes the poster width and its own content height,
	    		// which requires a LinearLayout parent.
	    		LinearLayout.LayoutParams llvice = new LinearLayout.LayoutParams(
	    				imageWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
	    		textLin.setLayoutParams(llvice);
			}
			if(2000 == TowOrThere){
				// Episode text shows only for counts above 1; a missing or unreadable count
				// clears it.
				if(jsonobj.optInt("updateEpisodes") > 1){
					// getString keeps the count's original text, so 12 shows as 更新至12集.
					leftImageTxt.setText("更新至" + jsonobj.getString("updateEpisodes") + "集");
				}else{
					leftImageTxt.setText("");
				}
				// get throws when rate is absent, which ends this cell's binding in the catch, and
				// a JSON null leaves the old rate text in place. The scores "0.0" and "10.0" show
				// as "0" and "10", and others such as "8.5" show unchanged.
				if(!JSONObject.NULL.equals(jsonobj.get("rate"))){
					String s = "0.0".equals(jsonobj.getString("rate")) ? "0" : jsonobj.getString("rate");
					rightImageTxt.setText("10.0".equals(jsonobj.getString("rate")) ? "10" : s);
				}
				
				if(jsonobj.has("phrase") && !JSONObject.NULL.equals(jsonobj.get("phrase"))){
					phraseImageTxt.setText(jsonobj.getString("phrase"));
				}else{
					phraseImageTxt.setText("");
				}
				
				// measureText uses imageTxt's paint at bind time, so the width test depends on its
				// current text size; a missing name throws into the catch.
				if(!JSONObject.NULL.equals(jsonobj.getString("name"))){
		    		float tvLength = imageTxt.getPaint().measureText(jsonobj.getString("name"));
		    		imageTxt.setText(jsonobj.getString("name"));
		    		// A name wider than the poster needs the phrase line's space and removes that
		    		// line; otherwise the phrase line shows under the name.
		    		if(tvLength > imageWidth){
		    			phraseImageTxt.setVisibility(View.GONE);
		    		}else{
		    			phraseImageTxt.setVisibility(View.VISIBLE);
		    		}
		    	}
				// resId and sourceUrl default to empty strings when absent or JSON null.
				String resId = "";
				if(jsonobj.has("resId") && !"null".equals(jsonobj.getString("resId"))){
					resId = jsonobj.getString("resId");
				}
				String sourceUrl = "";
				if(jsonobj.has("sourceUrl") && !"null".equals(jsonobj.getString("sourceUrl"))){
					sourceUrl = jsonobj.getString("sourceUrl");
				}
				
				// A listener is attached only when resId is non-empty; "0" marks a tall poster and
				// reaches the detail screen as its ifscreen extra.
				if(!"".equals(resId) && imageview != null){
					imageview.setOnClickListener(
		        			new OnClick(sourceUrl, resId, imageWidth, imageHeight, "0",
		        					jsonobj.optString("phrase")));
				}
			}else if(3000 == TowOrThere){
				// Segment name and length are written only when present, non-empty and not "null";
				// otherwise the texts keep their earlier values.
				if(jsonobj.getString("segmentName") != null && !"".equals(jsonobj.getString("segmentName")) && !"null".equals(jsonobj.getString("segmentName"))){
					leftImageTxt.setVisibility(View.VISIBLE);
					leftImageTxt.setText(jsonobj.getString("segmentName"));
				}
				if(jsonobj.getString("segmentLength") != null && !"".equals(jsonobj.getString("segmentLength")) && !"null".equals(jsonobj.getString("segmentLength"))){
					rightImageTxt.setText(jsonobj.getString("segmentLength"));
				}
				
				// With a phrase the name is held to one line; without one, the phrase line is
				// hidden but keeps its space, and the name may use two lines.
				if(jsonobj.has("phrase") && !JSONObject.NULL.equals(jsonobj.get("phrase"))){
					phraseImageTxt.setText(jsonobj.getString("phrase"));
					imageTxt.setSingleLine();
				}else{
					phraseImageTxt.setVisibility(View.INVISIBLE);
					imageTxt.setMaxLines(2);
				}
				if(jsonobj.getString("name") != null && !"".equals(jsonobj.getString("name"))){
					imageTxt.setText(jsonobj.getString("name"));
				}
				String resId = "";
				if(jsonobj.has("resId") && !"null".equals(jsonobj.getString("resId"))){
					resId = jsonobj.getString("resId");
				}
				String sourceUrl = "";
				if(jsonobj.has("sourceUrl") && !"null".equals(jsonobj.getString("sourceUrl"))){
					sourceUrl = jsonobj.getString("sourceUrl");
				}
				
				// Same rule as the tall row, with "1" marking a wide poster.
				if(!"".equals(resId) && imageview != null){
					imageview.setOnClickListener(
		        			new OnClick(sourceUrl, resId, imageWidth, imageHeight, "1",
		        					jsonobj.optString("phrase")));
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the full list for a title row's section, built from the row object captured when the
	 * title was bound.
	 */
	private class moreClick implements View.OnClickListener {
		// 获取点击分类的相关信息
		private JSONObject obj = null;
		private int position = -1;
		private int rowContentLength;

		public moreClick(JSONObject objs, int positions, int rowContentLengths) {
			this.obj = objs;
			this.position = positions;
			this.rowContentLength = rowContentLengths;
		}

		@Override
		public void onClick(View v) {
			try{
				// Nothing happens for a null row or for a click that CommonUtils.isFastDoubleClick
				// reports as too quick.
				if (obj != null && !CommonUtils.isFastDoubleClick()) {
					Intent intent = null;
		            // rowContentLength 1 opens ResourcesVedioListFragment and 2 opens
		            // ResourcesShortVedioListFragment. Any other value, such as the -1 default,
		            // leaves intent null, so the next putExtra throws, the catch prints it and no
		            // screen opens.
		            if(1 == this.rowContentLength){//竖版
		            	intent = new Intent(mContext,
	    						ResourcesVedioListFragment.class);
					}else if(2 == this.rowContentLength){//横版
						intent = new Intent(mContext,
	    						ResourcesShortVedioListFragment.class);
					}
		            
		            // Each extra falls back to an empty string when its key is missing or JSON
		            // null; categoryIds goes out as typesamil and orderBy as typeorderby.
		            intent.putExtra("typebig", obj.has("type") && !"null".equals(obj.getString("type")) ? obj.getString("type") : "");
		            intent.putExtra("typesamil", obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds")) ? obj.getString("categoryIds") : "");
		            intent.putExtra("typeorderby", obj.has("orderBy") && !"null".equals(obj.getString("orderBy")) ? obj.getString("orderBy") : "");
		            intent.putExtra("displayType", this.rowContentLength); //1竖版 2横版
		            intent.putExtra("queryName", "");
		            intent.putExtra("isVedioMore", true);
		            intent.putExtra("typeTitle", obj.has("title") && !"null".equals(obj.getString("title")) ? obj.getString("title") : "");
					intent.putExtra("screenRefresh", "false");
					mContext.startActivity(intent);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Opens the detail screen for one poster, using the values captured when the cell was last
	 * bound.
	 */
	private class OnClick implements View.OnClickListener{

		private String sourceUrl;
		private String id;
		private int adapterWidth;
		private int adapterheigth;
		private String thereOrTwo;
		private String phrase;
		
		public OnClick(String sourceUrl,String ids,int adapterWidths,int adapterheigths,String thereOrTwos,String phrase) {
			this.sourceUrl = sourceUrl;
			this.id = ids;
			this.adapterWidth = adapterWidths;
			this.adapterheigth = adapterheigths;
			this.thereOrTwo = thereOrTwos;
			this.phrase = phrase;
		}
		
		@Override
		public void onClick(View v) {
			// Only the five poster image ids lead to jump, all with the same arguments; clicks
			// from any other view are ignored.
			switch (v.getId()) {
    		case R.id.resources_typerecommended_Griditme_high_img_left:
    			jump(sourceUrl, id, adapterWidth, adapterheigth, thereOrTwo,phrase);
    			break;
    		case R.id.resources_typerecommended_Griditme_high_img_middle:
    			jump(sourceUrl, id, adapterWidth, adapterheigth, thereOrTwo,phrase);
    			break;
    		case R.id.resources_typerecommended_Griditme_high_img_right:
    			jump(sourceUrl, id, adapterWidth, adapterheigth, thereOrTwo,phrase);
    			break;
    		case R.id.resources_typerecommended_Griditme_wide1_img_left:
    			jump(sourceUrl, id, adapterWidth, adapterheigth, thereOrTwo,phrase);
    			break;
    		case R.id.resources_typerecommended_Griditme_wide1_img_right:
    			jump(sourceUrl, id, adapterWidth, adapterheigth, thereOrTwo,phrase);
    			break;
    		default:
    			break;
    		}
			
		}
		
		private void jump(String sourceUrl,String id,int adapterWidth,int adapterheigth,String thereOrTwo,String phrase){
			// A click that CommonUtils.isFastDoubleClick reports as too quick opens nothing.
			if (!CommonUtils.isFastDoubleClick()) {
				// When Constant.CS_TYPE equals Constant.INTERNET_TYPE, only the source URL goes to
				// the web video screen. Otherwise the detail screen gets the id, the source URL,
				// the poster size as ints under widthStr and heightStr, the 0 or 1 marker as
				// ifscreen, and the phrase.
				if (Constant.CS_TYPE == Constant.INTERNET_TYPE) { // 外网连接
					// 被点击以后跳转详细页面
					Intent intent = new Intent(
							mContext,
							Detail_Web_VideoViewFragment.class);
					intent.putExtra("weburl", sourceUrl);
					mContext.startActivity(intent);
				}else{
					// 被点击以后跳转详细页面
					Intent intent = new Intent(
							mContext,
							Detail_VedioFragment.class);
					intent.putExtra("ID", id);
					intent.putExtra("sourceUrl", sourceUrl);
					intent.putExtra("widthStr", adapterWidth);
					intent.putExtra("heightStr", adapterheigth);
					intent.putExtra("ifscreen", thereOrTwo);
					intent.putExtra("phrase", phrase);
					mContext.startActivity(intent);
				}
			}
		}
	}
	

}
