/*
 * Shows the second hint image; a tap opens Hint3Activity and finishes this screen, continuing the
 * hint sequence.
 */
package com.midero.lebamanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norririx.Move_Android.R;

public class Hint2Activity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_hint2);
		ImageView btn = (ImageView) findViewById(R.id.img_hint2);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Hint2Activity.this,Hint3Activity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
