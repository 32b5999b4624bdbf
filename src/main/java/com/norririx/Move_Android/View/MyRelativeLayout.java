/*
 * Sets the padding of this RelativeLayout to PHONE_SCREEN_WIDTH/72 on the left, top and right,
 * with none at the bottom; a width of 720 gives 10.
 */
package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norririx.Move_Android.Util.Constant;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(Constant.PHONE_SCREEN_WIDTH / 72, Constant.PHONE_SCREEN_WIDTH / 72,
                Constant.PHONE_SCREEN_WIDTH / 72, 0);
    }

}
