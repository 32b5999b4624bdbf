package com.norririx.Move_Android.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 与 FinalBitmap 相同的图片加载，用自己的内存缓存：clearMemoryCache 不影响其他加载类的缓存
 */
public class FinalBitmap1 extends FinalBitmap {

	private static final LruCache<String, Bitmap> MEMORY_CACHE = newMemoryCache();

	private FinalBitmap1(Context context) {
		super(context, MEMORY_CACHE);
	}

	public static FinalBitmap1 create(Context context) {
		return new FinalBitmap1(context);
	}
}
