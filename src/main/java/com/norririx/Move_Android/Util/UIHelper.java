/*
 * Static helpers for screen metrics and sizing. They convert between dip and pixels using the
 * display density and read screen size, density and dpi, with fallbacks when the context is null.
 * They also scale design sizes by screen width, set window dim and alpha, and map video category
 * IDs to their Chinese display names. Every member is static and no state is held, so each call
 * reads the current DisplayMetrics from the Context it is given.
 */
package com.norririx.Move_Android.Util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIHelper {
	public static final int SPACING180 = 180;
	public static final int SPACING60 = 60;
	public static final int SPACING40 = 40;
	public static final int SPACING30 = 30;
	public static final int SPACING20 = 20;
	public static final int SPACING10 = 10;
	public static final int SPACING5 = 5;
	/**
	 * TEXTSIZE30 holds 15, not 30, so go by the value when using it.
	 */
	public static final int TEXTSIZE30 = 15;
	
	/**
	 * Category IDs compared with equals in returnVideoTypeName; each trailing comment is the
	 * display name that method returns for it.
	 */
	public static final String MICROFILM="140515160403532a8c59dfb7f418b93f";//微电影
	public static final String FILM="1312231129308616b672064e51bdd9a2";//电影
	public static final String TELEPLAY="131119145729596cae6a0ba4a964f432";//电视剧
	public static final String ANIME="13111916050337739dc56b6366455d6c";//动漫
	public static final String VARIETY="131223112930861385bdc2d714c3e4c9";//综艺
	public static final String ENTERTAINMENT="13122311293086149d5e92e6eacf8bdb";//娱乐
	public static final String DOCUMENTARY="131223112930860fa93b008c214790e4";//纪录片
	public static final String  SPORTS="140618180502549093686c87fc798718";//体育
	public static final String TOURISM="1405281635385574b2bf043766fb1461";//旅游
	public static final String NEWS="1406181821020533b416ed42338e43dd";//新闻
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input; e.g. 10
	 * dip at density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding; e.g. 1080 px at density 3 gives 360 dip.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获得屏幕宽度（dip）
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidthDip(Context context) {
		int widthPx = getScreenWidth(context);
		return px2dip(context, widthPx);
	}

	/**
	 * 获得屏幕高度（dip）
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeightDip(Context context) {
		int heightPx = getScreenHeight(context);
		return px2dip(context, heightPx);
	}

	/**
	 * 获得屏幕密度，context 为空时返回 1
	 * 
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context) {
		return context != null ? context.getResources().getDisplayMetrics().density
				: 1;
	}

	/**
	 * 设置窗口的背景变暗程度和透明度
	 */
	public static void setWindowAttributes(Activity activity, float dimAmount,
			float alpha) {
		// Edits the window's current attributes object and applies it with setAttributes, so the
		// other window attributes are kept.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.dimAmount = dimAmount;
		activity.getWindow().setAttributes(lp);

		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 屏幕宽或高超过 700dip 时视为平板
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPad(Context context) {
		// Pixel size divided by density gives dip; e.g. 1200x1920 at density 1.5 is 800x1280 dip,
		// so it counts as a pad. With a null context the density is 1 and both sizes are 0, so the
		// result is false.
		float density = getDensity(context);
		int screenwidth = getScreenWidth(context);
		int screenheight = getScreenHeight(context);
		return screenwidth / density > 700 || screenheight / density > 700;
	}
	
	
	/*
	 * 根据屏幕宽度算出ListVIew 高度*/
	public static int  getListviewHeight(int width){
		// The multiplication and division run in int before widening to double, so the result is
		// already truncated; e.g. width 1080 gives 128520 / 180 = 714.
		double high=width*119/180;
		return (int) Math.floor(high);
	}
	
	/**
	 * 根据屏幕宽度算出ListView 宽度
	 * @param width
	 * @return
	 */
	public static int  getListviewWidth(int width){
		// Keeps 35/36 of the width with int arithmetic; e.g. 1080 gives 1050.
		double wid=width*35/36;
		return (int) Math.floor(wid);
	}
	/**
	 * 获得屏幕dpi，context 为空时返回 120
	 * 
	 * @param context
	 * @return
	 */
	public static int getDensityDpi(Context context) {
		// 120 is returned only when context is null.
		return context != null ? context.getResources().getDisplayMetrics().densityDpi
				: 120;
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return context != null ? context.getResources().getDisplayMetrics().widthPixels
				: 0;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return context != null ? context.getResources().getDisplayMetrics().heightPixels
				: 0;
	}
	
	/**
	 * 分辨率换算
	 * @param widths
	 * @param heights
	 * @param sizeWidth
	 * @param sizeHeight
	 * @return
	 */
	public static int[] resolutionRatioConversionFont(int widths, int heights, int sizeWidth, int sizeHeight){
		 
	
		// Scales the size by width bucket, with 720 as the unscaled width. Widths of 480 or less
		// divide by 1.44, widths from 481 to 719 divide by 1.5, exactly 720 keeps the size, and
		// wider screens multiply by 1.2. E.g. sizeWidth 100 at widths 480 gives floor(69.4) = 69.
		int[] intarr = new int[2];
		int width;
		int height;
		
		if (widths <= 480) {
			width = (int) Math.floor((sizeWidth / 1.2) / 1.2);
			height = (int) Math.floor((sizeHeight / 1.2) / 1.2);
		} else if (widths > 480 && widths < 720) {
			width = (int) Math.floor(sizeWidth / 1.5);
			height = (int) Math.floor(sizeHeight / 1.5);
		} else if (widths == 720) {
			width = (int) Math.floor(sizeWidth);
			height = (int) Math.floor(sizeHeight);
		} else {
			width = (int) Math.floor(sizeWidth * 1.2);
			height = (int) Math.floor(sizeHeight * 1.2);
		}
		
		intarr[0] = width;
		intarr[1] = height;
		return intarr;

	} 
	
	/**
	 * Below 720 the size is divided by 1.5, at 720 it is kept, and above 720 it is scaled by
	 * density * 4 / 7; e.g. 140 at density 3 becomes floor(140 * 3 / 7 * 4) = 240.
	 */
	public static int  [] resolutionRatioConversion(Context context, int widths, int heights, int sizeWidth, int  sizeHeight){
		
		 int[] intarr = new int[2];
		 int width=0;
		 int height=0;
		
			  DisplayMetrics dm = context.getResources().getDisplayMetrics();
		 if (widths<720) {
			
		      width=(int)Math.floor(sizeWidth/1.5);
			  height=(int)Math.floor(sizeHeight/1.5);
		 }else if (widths==720) {
			 width=(int)Math.floor(sizeWidth);
			 height=(int)Math.floor(sizeHeight);
		} else if (widths>720) {
			 width=(int)Math.floor(sizeWidth*dm.density/7.0f*4.0f);
			 height=(int)Math.floor(sizeHeight*dm.density/7.0f*4.0f);
		}
		intarr[0] = width;
		intarr[1] = height;
		return intarr;
  } 
	
	/**
	 * 分辨率换算
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int resolutionRatioConversion(Context context,int dip){
		// dip / 2 is int division, so the value is halved and truncated before density is applied;
		// e.g. dip 25 gives 12, and at density 2 the result is 24.
		int pxint=(int) ((dip/2)+0.5f);
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxint*scale+0.5f);
		
		
	}
	
	/**
	 * An ID matching no constant yields an empty string, and a null ID throws NullPointerException
	 * because equals is called on it.
	 */
	public static String  returnVideoTypeName(String typesID){
		String strname = ""; 
		if (typesID.equals(FILM)) {
			strname="电影";
		}
		if (typesID.equals(TELEPLAY)) {
			strname="电视剧";
		}
		if(typesID.equals(ANIME)){
			strname="动漫";	
		}
		if(typesID.equals(MICROFILM)){
			strname="微电影";	
		}
		if(typesID.equals(NEWS)){
			strname="新闻";	
		}
		if(typesID.equals(VARIETY)){
			strname="综艺";
					}
		if (typesID.equals(DOCUMENTARY)) {
			strname="纪录片";
		}
		if(typesID.equals(ENTERTAINMENT)){
			strname="娱乐";	
		}
		if(typesID.equals(SPORTS)){
			strname="体育";	
		}
		if(typesID.equals(TOURISM)){
			strname="旅游";
		}
		return strname;
	}
}
