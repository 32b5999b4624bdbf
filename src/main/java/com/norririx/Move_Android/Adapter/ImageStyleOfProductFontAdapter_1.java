/*
 * Binds a JSON array of entries to list rows, each showing a phrase and up to three images. In
 * getView, a row is inflated once and its views are cached in a ViewHolderAdapter that is stored
 * as the row's tag. Each bind then fills the row from the entry at that position. Image sizing and
 * GIF display are passed to ImageUtil, with URLs built from Constant.HOST_PIC. When type is
 * ONE_TEXT_ONE_PIC and an activity has been set, tapping the top image opens the entry's first
 * image in a zoomable PicPopupWindow.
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
import com.norririx.Move_Android.gif.GifImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are built from the JSON array shown in getView, and width (the available row width) sets
 * the target size of every image.
 */
public class ImageStyleOfProductFontAdapter_1 extends BaseAdapter{
    private   Activity currentActivit;
    private JSONArray json = null;
    private FinalBitmap finalBitmap = null;
    private Context context = null;
    /**
     * Holds whichever row was bound most recently; it is shared across calls and reassigned on
     * every getView.
     */
    private ViewHolderAdapter holder = null;
    private int spacing10 = 0;		//间隔值10
    private int spacing20 = 0;		//间隔值20
    private int textsize30 = 0;		//文字大小30
    private int spacing40 = 0;		//间隔值40
    private int width = 0;
    private int height = 0;
    /**
     * Defaults to 0, which gives the plain layout; setType(ONE_TEXT_ONE_PIC) turns on the card
     * styling and the tap-to-zoom popup.
     */
    public int type = 0;
    public static final int ONE_TEXT_ONE_PIC=3;
    protected PicPopupWindow picPopupWindow;

    /**
     * Sets up a single FinalBitmap for this adapter, with poster_image as both the loading and the
     * failure placeholder, and resolves the spacing values for the screen resolution.
     */
    public ImageStyleOfProductFontAdapter_1(Context context, JSONArray jsons, int width, int height) {
        this.json = jsons;
        this.context = context;
        this.width = width;
        this.height = height;
        this.finalBitmap = FinalBitmap.create(context); // 创建一个新的finalBitmap
        finalBitmap.configLoadingImage(R.drawable.poster_image); // 图片加载前的默认图片
        finalBitmap.configLoadfailImage(R.drawable.poster_image); // 图片加载出现异常的默认图片
        spacing10 = UIHelper.resolutionRatioConversion(context,10);
        spacing20 = UIHelper.resolutionRatioConversion(context,20);
        spacing40 = UIHelper.resolutionRatioConversion(context,40);
        textsize30=UIHelper.resolutionRatioConversion(context,15);
    }

    public int getCount() {
        return json.length();
    }
    /**
     * Must be called before the popup can open, because clickListener does nothing while this is
     * null.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivit = currentActivity;
    }
    /**
     * Only swaps the array; the caller must call notifyDataSetChanged so rows are rebound, and
     * clicks already tagged with a position will read from the new array.
     */
    public void updateDataSources(JSONArray isarr){
        this.json = isarr;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new ViewHolderAdapter();

            // Card margins, background and text style are applied only here, when a row is
            // inflated, so setType must be called before the list first builds rows; rows created
            // earlier keep their old styling.
            convertView = LayoutInflater.from(context).inflate(R.layout.image_style_adapter_layout_productfont_1, null);
            holder.top_view = convertView.findViewById(R.id.top_view);
            holder.outermostLayerLin = (LinearLayout) convertView.findViewById(R.id.image_style_adpater_outermost_layer_lin);
            holder.productfontTextLin = (LinearLayout) convertView.findViewById(R.id.image_style_productfont_Text_lin);
            holder.middleView = convertView.findViewById(R.id.image_style_productfont_imageLeftRight_view);
            holder.imageTop = (ImageView) convertView.findViewById(R.id.image_style_productfont_imageTop);
            holder.gif = (GifImageView) convertView.findViewById(R.id.gif);
            holder.imageLeftRightLin = (LinearLayout) convertView.findViewById(R.id.image_style_productfont_imageLeftRight_lin);
            holder.imageLeft = (ImageView) convertView.findViewById(R.id.image_style_productfont_imageLeft);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.image_style_productfont_imageRight);
            holder.textviewinside = (TextView) convertView.findViewById(R.id.image_style_productfont_imageRight_text);
            holder.textview = (TextView) convertView.findViewById(R.id.image_style_productfont_Text);
            if(type==ONE_TEXT_ONE_PIC) {
                new SetLayoutMargin().setLinearLayoutMargin(holder.productfontTextLin,14,20,14,20)
                        .setLinearLayoutMargin((View)holder.imageTop.getParent(),0,0,0,20)
                        .setHeight(holder.top_view,40);
                holder.outermostLayerLin.setBackgroundResource(R.drawable.rounded_white_background_shape);
                holder.textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.textview.setTextColor(context.getResources().getColor(R.color.Common_text_color_black));

                holder.textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.textview.setTextColor(context.getResources().getColor(R.color.Common_text_color_black));
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolderAdapter) convertView.getTag();
        }
        // Set on every bind because a recycled row may come from any position: the first row gets
        // a top gap of 20 and every other row gets 40.
        if(position==0){
            new SetLayoutMargin().setHeight(holder.top_view,20);
        }else{
            new SetLayoutMargin().setHeight(holder.top_view,40);
        }

        try {
            if(json.length()>0) {
                JSONObject obj = json.getJSONObject(position);
                String phrase="";
                // A missing key and the literal text "null" are both treated as no phrase, so the
                // row shows empty text.
                if (obj.has("phrase")&& !"null".equals(obj.getString("phrase"))) {
                    phrase = obj.getString("phrase");
                }else {
                    phrase="";
                }
                JSONArray imgsArr;
                if (obj.has("imgs")&& !"null".equals(obj.getString("imgs"))) {
                    imgsArr = obj.getJSONArray("imgs");
                }else {
                    imgsArr = new JSONArray();
                }
                if(imgsArr.length()>0) {
                    // Only i values 0, 1 and 2 have branches, so any images after the third are
                    // looped over with no effect.
                    for (int i = 0; i < imgsArr.length(); i++) {// 只处理前3张图片
                        JSONObject imgobj;
                        String imageUrl = "";
                        int postersizes_w=0;
                        // Recomputed on every pass, so the halving below always starts from the
                        // full width and never compounds: the two bottom images each get half of
                        // the full width.
                        if(type==ONE_TEXT_ONE_PIC){
                            postersizes_w=width-UnitConversionUtil.getSizewithpx(50);
                        }else {
                            postersizes_w=width-UnitConversionUtil.getSizewithpx(40);
                        }

                        if(i==0){
                            imgobj = imgsArr.getJSONObject(0);
                            imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
                            try {
                                // Only the URL suffix decides the view: a ".gif" URL hides
                                // imageTop and shows the GifImageView, and any other URL does the
                                // reverse.
                                boolean isgif = imageUrl.endsWith(".gif");
                                if (isgif) {
                                    holder.imageTop.setVisibility(View.GONE);
                                    holder.gif.setVisibility(View.VISIBLE);
                                    new SetLayoutMargin().setLinearLayoutMargin((View)holder.gif.getParent(),0,0,0,20);
                                    gifShow(holder.gif, imgobj, postersizes_w, i);
                                } else {
                                    holder.imageTop.setVisibility(View.VISIBLE);
                                    holder.gif.setVisibility(View.GONE);
                                    imageShow(holder.imageTop, imgobj, postersizes_w, i);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Together these two checks mean one image hides the bottom pair, and
                            // two or more show it; the else-if only runs when the length is not 1.
                            if(1==imgsArr.length()){
                                holder.imageLeftRightLin.setVisibility(View.GONE);
                            }else if(1<=imgsArr.length()){
                                holder.imageLeftRightLin.setVisibility(View.VISIBLE);
                            }
                        }
                        if(1==i){
                            imgobj = imgsArr.getJSONObject(1);
                            postersizes_w=(postersizes_w)/2;
                            imageShow(holder.imageLeft, imgobj, postersizes_w, i);
                            // With exactly two images, the right slot is cleared so a recycled row
                            // does not keep an earlier row's third image or count.
                            if(2==imgsArr.length()){
                                holder.imageRight.setImageDrawable(null);
                                holder.textviewinside.setText("");
                            }
                        }else if(2==i) {
                            imgobj = imgsArr.getJSONObject(2);
                            // The count text is taken from the entry object (key imageNum), not
                            // from the image object, and is only set when it is present.
                            if(!"".equals(jsonCheckExistsString(obj, "imageNum"))) {
                                String texts=""+jsonCheckExistsString(obj, "imageNum");
                                holder.textviewinside.setText(texts);
                            }
                            postersizes_w=(postersizes_w)/2;
                            imageShow(holder.imageRight, imgobj, postersizes_w, i);
                        }
                    }
                }else {
                    // An entry with no images hides all three image areas, leaving only the
                    // phrase.
                    holder.imageTop.setVisibility(View.GONE);
                    holder.gif.setVisibility(View.GONE);
                    holder.imageLeftRightLin.setVisibility(View.GONE);
                }
                // The listener is attached only in card mode, while the position tag is written on
                // every bind so that clickListener can read it back with Integer.parseInt.
                if(type==ONE_TEXT_ONE_PIC){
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
     * Builds the full URL and reads the image's declared width and height (0 when missing) for
     * ImageUtil to size the view; index 2 uses the FrameLayout helper with finalBitmap, and other
     * indexes use the LinearLayout helper with the context.
     */
    private void gifShow(GifImageView gif, JSONObject imgobj, int netImageViewSizes_W, int i) {
        String imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
        int widthP = jsonCheckExistsInt(imgobj, "width");
        int heightP = jsonCheckExistsInt(imgobj, "height");
        if(2==i){
            ImageUtil.imageShowForFrameLayout1(gif, Constant.HOST_PIC + imageUrl, netImageViewSizes_W, widthP, heightP, finalBitmap);
        }else{
            ImageUtil.imageShowForLinearLayout1(gif, Constant.HOST_PIC + imageUrl, netImageViewSizes_W, widthP, heightP, context);
        }
    }

    /**
     * Loads the unscaled image into the popup, and skips the load when imageUrl is empty.
     */
    private void popViewShow(ImageView imageView,JSONObject imgobj) {
        String imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
        if(!"".equals(imageUrl)) {
            finalBitmap.display(imageView,Constant.HOST_PIC + imageUrl);
        }
    }

    /**
     * Same split as gifShow: index 2, the right-hand image, goes through the FrameLayout sizing
     * helper, while indexes 0 and 1 go through the LinearLayout helper, all with this adapter's
     * finalBitmap.
     */
    private void imageShow(ImageView imageview, JSONObject imgobj, int netImageViewSizes_W, int i) {
        String imageUrl = jsonCheckExistsString(imgobj, "imageUrl");
        int widthP = jsonCheckExistsInt(imgobj, "width");
        int heightP = jsonCheckExistsInt(imgobj, "height");
        if(2==i){
            ImageUtil.imageShowForFrameLayout(imageview, Constant.HOST_PIC + imageUrl, netImageViewSizes_W, widthP, heightP, finalBitmap);
        }else{
            ImageUtil.imageShowForLinearLayout(imageview, Constant.HOST_PIC + imageUrl, netImageViewSizes_W, widthP, heightP, finalBitmap);
        }
    }
    /**
     * Returns "" for a missing key, for the text "null", and for any exception, so callers only
     * need to test for the empty string.
     */
    private String jsonCheckExistsString(JSONObject obj, String isStr) {
        String str = "";
        try {
            if (obj.has(isStr) && !"null".equals(obj.getString(isStr))) {
                str = obj.getString(isStr);
            }else {
                str="";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Returns 0 when the key is missing or "null", or when getInt throws (for example on
     * non-numeric text), so a 0 size reaches ImageUtil in all of these cases.
     */
    private int jsonCheckExistsInt(JSONObject obj, String isStr) {
        int intdata = 0;
        try {
            if (obj.has(isStr) && !"null".equals(obj.getString(isStr))) {
                intdata = obj.getInt(isStr);
            }else {
                intdata = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intdata;
    }
    public void setType(int type){
        this.type=type;
    }
    /**
     * Re-reads the entry at click time using the position stored in the view's tag, then shows
     * that entry's first image in a new zoomable popup; the popup is passed to setOnClick on the
     * image view.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(type==ONE_TEXT_ONE_PIC&&currentActivit!=null){
                try {
                    int point = Integer.parseInt((String) v.getTag());
                    JSONObject obj=json.getJSONObject(point);
                    if (obj.has("phrase")&& !"null".equals(obj.getString("phrase"))) {
                        obj.getString("phrase");
                    }
                    JSONArray imgsArr;
                    if (obj.has("imgs")&& !"null".equals(obj.getString("imgs"))) {
                        imgsArr = obj.getJSONArray("imgs");
                    }else {
                        imgsArr = new JSONArray();
                    }
                    if(imgsArr.length()>0){
                        JSONObject  imgobj = imgsArr.getJSONObject(0);
                        picPopupWindow = new PicPopupWindow(currentActivit, R.layout.popup_window_layout, 1);
                        ZoomableImageView imageView=(ZoomableImageView)picPopupWindow.mView.findViewById(R.id.zoom_view);
                        imageView.setOnClick(picPopupWindow);
                        popViewShow(imageView,imgobj);
                        picPopupWindow.showPopupWindow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
