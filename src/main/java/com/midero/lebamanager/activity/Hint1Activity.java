/*
 * Shows the first hint image without a title bar; tapping it opens Hint2Activity and finishes this
 * screen, so back does not return to it.
 */
package com.midero.lebamanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norririx.Move_Android.R;

public class Hint1Activity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_hint1);
		ImageView btn = (ImageView) findViewById(R.id.img_hint1);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Hint1Activity.this,Hint2Activity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
