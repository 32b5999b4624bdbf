package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that marks the activity's popup as closed.
 */
class ImageStyleDetailShowTwoActvity$5 implements DialogInterface.OnClickListener {
    final ImageStyleDetailShowTwoActvity activity;

    ImageStyleDetailShowTwoActvity$5(ImageStyleDetailShowTwoActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageStyleDetailShowTwoActvity.getSppw(activity).setClosed(true);
    }
}
