/*
 * Dialog button listener that marks the given DialogShow as closed by calling setClosed(true) on
 * every click, whichever button was pressed.
 */
package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

import com.norririx.Move_Android.Util.DialogShow;

class CloseDialogListener implements DialogInterface.OnClickListener {
    private final DialogShow dialogShow;

    CloseDialogListener(DialogShow dialogShow) {
        this.dialogShow = dialogShow;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)  {
        dialogShow.setClosed(true);
    }
}
