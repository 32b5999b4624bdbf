package com.seltalio.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norririx.Move_Android.R;

/**
 * 请求进行中显示的等待框（转圈加一行提示文字）。
 */
public class MyProgressDialog {

	public Dialog mDialog;

	public MyProgressDialog(Context context, String message) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.my_progress_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		((TextView) mDialog.findViewById(R.id.my_progress_dialog_tv_msg)).setText(message);
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * 已关闭时再调用不做任何事。
	 */
	public void dismiss() {
		mDialog.dismiss();
	}
}
