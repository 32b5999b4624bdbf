package com.norririx.Move_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载缩略图：先查内存缓存，再查缓存目录中的文件，最后从网络下载并存入两级缓存。
 * 相对地址接在Constant.HOST_PIC之后。
 */
public class ImageLoader {

	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/** 每个ImageView最后要显示的地址，列表复用View时丢弃过时的结果 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private File cacheDir;

	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "thumbnails");
		cacheDir.mkdirs();
	}

	/**
	 * 显示图片url；isLoadOnlyFromCache为true时只从缓存取，不下载
	 */
	public void DisplayImage(String url, final ImageView imageView, boolean isLoadOnlyFromCache) {
		if (url == null || url.length() == 0 || "null".equals(url)) {
			return;
		}
		final String fullUrl = url.startsWith("http") ? url : Constant.HOST_PIC + url;
		imageViews.put(imageView, fullUrl);
		Bitmap bitmap = memoryCache.get(fullUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		final boolean onlyCache = isLoadOnlyFromCache;
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(fullUrl, onlyCache);
				if (bmp == null) {
					return;
				}
				memoryCache.put(fullUrl, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (fullUrl.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, boolean onlyCache) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (onlyCache) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			try {
				if (!FileHelper.writeFile(file.getAbsolutePath(), is)) {
					return null;
				}
			} finally {
				is.close();
				conn.disconnect();
			}
			InputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
