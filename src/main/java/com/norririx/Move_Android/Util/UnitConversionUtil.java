package com.norririx.Move_Android.Util;

import android.content.Context;

/**
 * Sizes are designed for a 640 px-wide screen and scaled to the real width in
 * Constant.PHONE_SCREEN_WIDTH.
 */
public class UnitConversionUtil {

    public static final int IPhone_640 = 640;


    /**
     * 按照屏幕分辨率转换像素
     * @param px    640屏幕下像素尺寸
     * @return
     */
    public static int getSizewithpx(int px){
        // Multiplying before dividing keeps precision, e.g. width 1080 and px 64 gives 108. If the
        // width has not been set yet, the result is 0.
        return Constant.PHONE_SCREEN_WIDTH*px/IPhone_640;
    }

    /**
     * 按照640屏幕分辨率将像素转换为dip
     * @param context
     * @param px    640屏幕下像素尺寸
     * @return
     */
    public static int textFontConversion(Context context, int px) {
        // The 640-based size is first scaled to real px and then turned into dip using the device
        // density.
        return UIHelper.px2dip(context, getSizewithpx(px));
    }

}
