/*
 * Holds the views of one grid item as public fields; nothing in this class creates or fills them.
 */
package com.norririx.Move_Android.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResourcesGradView {
	public View view;
	public ImageView resourcesImage;
	public TextView tittleText;
	public LinearLayout llin;
	public TextView date;
	public TextView downLoadState;
	public RelativeLayout relative;
}
