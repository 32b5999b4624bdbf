package com.norririx.Move_Android.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 与 FinalBitmap 相同的图片加载，用自己的内存缓存；display1 不用缓存，每次从网络取最新的图片（广告图）
 */
public class FinalBitmap_new extends FinalBitmap {

	private static final LruCache<String, Bitmap> MEMORY_CACHE = newMemoryCache();

	private FinalBitmap_new(Context context) {
		super(context, MEMORY_CACHE);
	}

	public static FinalBitmap_new create(Context context) {
		return new FinalBitmap_new(context);
	}

	public void display1(ImageView imageView, String uri) {
		load(imageView, uri, 0, 0, false, false);
	}
}
