package com.norririx.Move_Android.afinal;

import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FakeBitmapDisplayer;

/**
 * 网络图片异步加载：内存缓存 + 磁盘缓存，加载中和加载失败时显示配置的图片。
 * ImageView 显示为图片，其他控件显示为背景。
 * 每个加载类（FinalBitmap、FinalBitmap1 ……）各有一个内存缓存，同一个类的所有实例共用；
 * 下载、解码和磁盘缓存由 universal-image-loader 完成。
 */
public class FinalBitmap {

	private static final LruCache<String, Bitmap> MEMORY_CACHE = newMemoryCache();

	/** 控件当前要显示的图片，列表复用控件后，旧请求的结果不再显示到控件上 */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private static final DisplayImageOptions CACHED_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.displayer(new FakeBitmapDisplayer()).build();
	private static final DisplayImageOptions FRESH_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisc(false)
			.displayer(new FakeBitmapDisplayer()).build();

	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;
	private int loadingImage;
	private int loadfailImage;

	protected FinalBitmap(Context context, LruCache<String, Bitmap> memoryCache) {
		this.context = context.getApplicationContext();
		this.memoryCache = memoryCache;
		synchronized (FinalBitmap.class) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context).threadPoolSize(3).build());
			}
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context, MEMORY_CACHE);
	}

	protected static LruCache<String, Bitmap> newMemoryCache() {
		return new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/** 加载中显示的图片 */
	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** 加载失败（或地址为空）时显示的图片 */
	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(View imageView, String uri) {
		load(imageView, uri, 0, 0, true, true);
	}

	/** 按 imageWidth × imageHeight 解码（宽或高为 0 时按屏幕大小） */
	public void display(View imageView, String uri, int imageWidth, int imageHeight) {
		load(imageView, uri, imageWidth, imageHeight, true, true);
	}

	/**
	 * @param cacheInMemory 为 false 时图片不放进内存缓存，只在磁盘缓存
	 */
	public void display(View imageView, String uri, int imageWidth, int imageHeight, boolean cacheInMemory) {
		load(imageView, uri, imageWidth, imageHeight, cacheInMemory, true);
	}

	/**
	 * @param memory 是否使用内存缓存
	 * @param disc 是否使用磁盘缓存
	 */
	protected void load(View view, String uri, int width, int height, boolean memory, boolean disc) {
		if (TextUtils.isEmpty(uri)) {
			PENDING.remove(view);
			show(view, loadfailImage);
			return;
		}
		boolean sized = width > 0 && height > 0;
		String key = sized ? uri + "_" + width + "x" + height : uri;
		Bitmap bitmap = memory ? memoryCache.get(key) : null;
		if (bitmap != null) {
			PENDING.remove(view);
			show(view, bitmap);
			return;
		}
		PENDING.put(view, key);
		show(view, loadingImage);
		// 解码大小由 ImageView 的 LayoutParams 决定：没有指定大小时按屏幕大小
		ImageView target = new ImageView(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		target.setLayoutParams(new ViewGroup.LayoutParams(sized ? width : dm.widthPixels, sized ? height : dm.heightPixels));
		ImageLoader.getInstance().displayImage(uri, target, disc ? CACHED_OPTIONS : FRESH_OPTIONS,
				new LoadListener(view, key, memory, target));
	}

	/**
	 * 加载结束后放进内存缓存，控件仍然等着这张图片时显示出来。
	 * universal-image-loader 对它加载用的 ImageView 只是弱引用，这里持有它，加载结束前不会被回收。
	 */
	private class LoadListener extends SimpleImageLoadingListener {
		private final View view;
		private final String key;
		private final boolean memory;
		@SuppressWarnings("unused")
		private final ImageView target;

		LoadListener(View view, String key, boolean memory, ImageView target) {
			this.view = view;
			this.key = key;
			this.memory = memory;
			this.target = target;
		}

		@Override
		public void onLoadingComplete(String imageUri, View v, Bitmap loaded) {
			if (loaded != null && memory) {
				memoryCache.put(key, loaded);
			}
			if (key.equals(PENDING.get(view))) {
				PENDING.remove(view);
				if (loaded != null) {
					show(view, loaded);
				} else {
					show(view, loadfailImage);
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
			if (key.equals(PENDING.get(view))) {
				PENDING.remove(view);
				show(view, loadfailImage);
			}
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private void show(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/** 内存缓存中的图片（key 为图片地址），没有时返回 null */
	public Bitmap getBitmapFromMemoryCache(String key) {
		return memoryCache.get(key);
	}

	/** 清除一张图片的内存缓存和磁盘缓存 */
	public void clearCache(String key) {
		memoryCache.remove(key);
		String prefix = key + "_";
		for (String k : memoryCache.snapshot().keySet()) {
			if (k.startsWith(prefix) && k.substring(prefix.length()).matches("\\d+x\\d+")) {
				memoryCache.remove(k);
			}
		}
		DiscCacheUtil.removeFromCache(key, ImageLoader.getInstance().getDiscCache());
	}

	/** 清除全部内存缓存和磁盘缓存 */
	public void clearCache() {
		memoryCache.evictAll();
		ImageLoader.getInstance().clearDiscCache();
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}
}
