package com.norririx.Move_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.gif.GifImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

import org.apache.http.Header;

/**
 * 图片适配类
 * 问题： 通过FinalBitmap加载图片，控制该ImageView的大小,无法用WRAP_CONTENT。如果用了， 按照布局属性对应的设置，
 * 该控件就是一张图片，没有初始化的值就是0.如果不加载图片那这个控件的值就是0
 * 
 */
public class ImageUtil {
	/**
	 * 根据比例设置大小
	 * @param screenWidth  目标宽
	 * @param imageHeight  源图片高
	 * @param imageWidth   源图片宽
	 * @return 目标图片高
	 */
	public static int imageGeometricScaling(int screenWidth, int imageWidth,
			int imageHeight) {
		// Returns 0 when imageWidth is 0, and callers treat 0 as "no size known". Example: target
		// width 720 with a 1080x540 source gives 720*540/1080 = 360.
		int aftertransformation = 0;
		try {
			if (imageWidth != 0) {
				// Multiplying before dividing keeps the precision of integer division, but the
				// product can overflow int for very large inputs.
				aftertransformation = (screenWidth * imageHeight) / imageWidth; // 按源图片宽高比例计算目标高度
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aftertransformation;
	}

	/**
	 * 控制FrameLayout布局内的 ImageView确定图片大小
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param screenWidth 目标图片宽
	 * @param imageWidth  源图片宽
	 * @param imageHeight 源图片高
	 * @param fb   FinalBitmap  加载图片包
	 */
	public static void imageShowForFrameLayout(ImageView imageview,
			String imageUrl, int screenWidth, int imageWidth, int imageHeight,
			FinalBitmap fb) {
		// The LayoutParams type must match the parent layout class, so each container has its own
		// variant of this method.
		int aftertransformation = imageGeometricScaling(screenWidth,
				imageWidth, imageHeight);
		// With no computed height the view keeps its existing params and FinalBitmap loads the
		// image at its natural size.
		if (aftertransformation != 0) {
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
					screenWidth, aftertransformation);
			imageview.setLayoutParams(ll);
			// Passing the same width and height as the layout params decodes the bitmap at exactly
			// the displayed size.
			fb.display(imageview, imageUrl, screenWidth, aftertransformation);// 加载图片，并确认图片大小
		} else {
			fb.display(imageview, imageUrl);
		}
	}

	/**
	 * 为FrameLayout布局的控件设置大小， 控制的父控件必须是FrameLayout
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param screenWidth 目标图片宽
	 * @param imageWidth  源图片宽
	 * @param imageHeight 源图片高
	 * @param fb   FinalBitmap  加载图片包
	 */
	public static void imageShowForFrameLayout1(ImageView imageview,
			String imageUrl, int screenWidth, int imageWidth, int imageHeight,
			FinalBitmap fb) {
		int aftertransformation = imageGeometricScaling(screenWidth,
				imageWidth, imageHeight);
		if (aftertransformation != 0) {
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
					screenWidth, aftertransformation);
			imageview.setLayoutParams(ll);
			fb.display(imageview, imageUrl, screenWidth, aftertransformation);
		} else {
			fb.display(imageview, imageUrl);
		}
	}

	/**
	 *  为LinearLayout布局的控件设置大小， 控制的父控件必须是LinearLayout
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param screenWidth 目标图片宽
	 * @param imageWidth  源图片宽
	 * @param imageHeight 源图片高
	 * @param fb   FinalBitmap  加载图片包
	 */
	public static void imageShowForLinearLayout(ImageView imageview,
			String imageUrl, int screenWidth, int imageWidth, int imageHeight,
			FinalBitmap fb) {
		int aftertransformation = imageGeometricScaling(screenWidth,
				imageWidth, imageHeight);
		if (aftertransformation != 0) {
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					screenWidth, aftertransformation);
			imageview.setLayoutParams(ll);
			fb.display(imageview, imageUrl, screenWidth, aftertransformation);
		} else {
			fb.display(imageview, imageUrl);
		}
	}

	/**
	 * 设置gif图片
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param screenWidth 目标图片宽
	 * @param imageWidth  源图片宽
	 * @param imageHeight 源图片高
	 * @param context  Context 对象
	 */
	public static void imageShowForLinearLayout1(GifImageView imageview,
			String imageUrl, int screenWidth, int imageWidth, int imageHeight,
			Context context) {
		// The GIF path always loads through showGif, and the computed size only decides whether
		// the layout params are replaced first.
		int aftertransformation = imageGeometricScaling(screenWidth,
				imageWidth, imageHeight);
		if (aftertransformation != 0) {
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					screenWidth, aftertransformation);
			imageview.setLayoutParams(ll);
			showGif(imageview, imageUrl, context);
		} else {
			showGif(imageview, imageUrl, context);
		}
	}

	/**
	 * 通过网络获取图片
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param context  Context 对象
	 * @return void
	 *         描述 获取网络图片并显示
	 */
	public static void showGif(final GifImageView imageview, String imageUrl,
			final Context context) {
		// A new client is created for each call, and the callbacks run asynchronously after this
		// method returns.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(imageUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// decodeByteArray returns null for bytes it cannot decode, so the drawable may
				// wrap a null bitmap.
				Bitmap d = BitmapFactory.decodeByteArray(arg2, 0, arg2.length);
				@SuppressWarnings("deprecation")
				Drawable dr = new BitmapDrawable(d);
				// Android 9 and later decode every frame, so an animated GIF plays; earlier
				// versions show its first frame.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					try {
						dr = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(arg2)));
						if (dr instanceof AnimatedImageDrawable) {
							((AnimatedImageDrawable) dr).start();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The image is set as the background, not as image content, so it stretches to the
				// view bounds set above.
				imageview.setBackgroundDrawable(dr);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure the view is left unchanged and only a short toast is shown.
				Toast.makeText(context, "加载网络图片出错", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 为RelativeLayout布局的控件设置大小， 控制的父控件必须是RelativeLayout
	 * @param imageview 控制ImageView
	 * @param imageUrl  图片地址
	 * @param screenWidth 目标图片宽
	 * @param imageWidth  源图片宽
	 * @param imageHeight 源图片高
	 * @param fb   FinalBitmap  加载图片包
	 */
	public static void imageShowForRelativeLayout(ImageView imageview,
			String imageUrl, int screenWidth, int imageWidth, int imageHeight,
			FinalBitmap fb) {
		int aftertransformation = imageGeometricScaling(screenWidth,
				imageWidth, imageHeight);
		if (aftertransformation != 0) {
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					screenWidth, aftertransformation);
			imageview.setLayoutParams(ll);
			fb.display(imageview, imageUrl, screenWidth, aftertransformation);
		} else {
			fb.display(imageview, imageUrl);
		}
	}
	
	/**
	 * 通过网络获取图片
	 * @param urlpath  图片地址
	 * @return Bitmap
	 *         描述 获取网络图片
	 */
	public static Bitmap getBitMBitmap(String urlpath) {
		// Returns null when the URL is malformed, the connection fails or the stream cannot be
		// decoded.
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			// This call blocks on network I/O, so it must not run on the main thread.
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * 通过网络获取图片转换成Drawable
	 * @param urlpath  图片地址
	 * @return Drawable
	 *         描述 获取网络图片
	 */
	public static Drawable getDrawable(String urlpath) {
		Drawable d = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			// The name argument is only a source label for the drawable and does not change how
			// the stream is decoded.
			d = Drawable.createFromStream(in, "background.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}
	
}
