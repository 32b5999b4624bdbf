package com.norririx.Move_Android.Util;

/**
 * 瀑布流视图（MyScrollView）共用的图片加载器（单例）；图片本身由FinalBitmap加载
 */
public class ImageLoaderWaterfall {

	private static ImageLoaderWaterfall mImageLoader;

	private ImageLoaderWaterfall() {
	}

	public static synchronized ImageLoaderWaterfall getInstance() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoaderWaterfall();
		}
		return mImageLoader;
	}
}
