package com.midero.lebamanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norririx.Move_Android.R;

/**
 * 第三张（最后一张）提示页：点击图片关闭提示。
 */
public class Hint3Activity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_hint3);
		ImageView btn = (ImageView) findViewById(R.id.img_hint3);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
