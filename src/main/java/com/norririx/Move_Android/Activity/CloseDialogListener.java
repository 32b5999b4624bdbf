package com.norririx.Move_Android.Activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	
	final Detail_AppFragment1 outer;
	 
	CloseDialogListener(Detail_AppFragment1 activity) {
		outer = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Detail_AppFragment1.getLoadingDialog(outer).setClosed(true);
	
	} 
}
