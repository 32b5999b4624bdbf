package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that marks the dialog state as closed.
 */
class ClosedTrueClickListener implements DialogInterface.OnClickListener {
    /**
     * Owning activity whose cFClick state this listener updates.
     */
    Detail_GameFragment outer;

    ClosedTrueClickListener(Detail_GameFragment outer){
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marks the dialog state as closed, whichever button was pressed.
        this.outer.cFClick.setClosed(true);
    }
}
