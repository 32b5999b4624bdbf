package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表项里的另一种GIF控件（ViewHolderAdapter.gifv；常用的是gif.GifImageView）
 */
public class GifView extends View {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
