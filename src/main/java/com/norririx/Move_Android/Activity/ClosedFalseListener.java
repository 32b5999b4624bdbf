/*
 * Dialog click listener that calls setClosed(false) on the held fragment's videoView, whatever
 * button was pressed.
 */
package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

class ClosedFalseListener implements DialogInterface.OnClickListener{
	final Detail_LocalVedioFragment outer ;

    ClosedFalseListener(Detail_LocalVedioFragment outer){
        this.outer = outer;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.videoView.setClosed(false);
	}

}
