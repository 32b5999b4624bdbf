/*
 * Dialog click listener that calls setClosed(true) on the held fragment's videoView, whatever
 * button was pressed.
 */
package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

class ClosedTrueListener implements DialogInterface.OnClickListener{
	final Detail_LocalVedioFragment outer;

    ClosedTrueListener(Detail_LocalVedioFragment outer){
        this.outer = outer;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.videoView.setClosed(true);
	}

}
