package com.norririx.Move_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片，高斯模糊后设为ImageView的背景（3D影院的背景图）
 */
public class GaussianTask extends AsyncTask<Void, Void, Bitmap> {

	/** 模糊前把图片缩小的倍数 */
	private static final int SCALE = 4;

	/** 模糊半径（缩小后的像素） */
	private static final int RADIUS = 8;

	private String imageUrl;

	private ImageView imageView;

	private Context context;

	public GaussianTask(String imageUrl, ImageView imageView, Context context) {
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		String url = imageUrl.startsWith("http") ? imageUrl : Constant.HOST_PIC + imageUrl;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap source;
			try {
				source = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
			if (source == null) {
				return null;
			}
			int w = Math.max(1, source.getWidth() / SCALE);
			int h = Math.max(1, source.getHeight() / SCALE);
			Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
			return blur(small.copy(Bitmap.Config.ARGB_8888, true));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), result));
		}
	}

	/** 横向、纵向各做三遍均值模糊，效果接近高斯模糊 */
	private static Bitmap blur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, true);
			boxBlur(temp, pixels, w, h, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				out[idx] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
