package com.seltalio.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.norririx.Move_Android.R;

/**
 * 网络连接失败的提示框，“重试”按钮（R.id.btn_tryagin）交给调用者的监听处理。
 */
public class MyConnectionFailureDialog {

	private Dialog mDialog;

	public MyConnectionFailureDialog(Context context, View.OnClickListener listener) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.my_connection_failure_dialog);
		mDialog.findViewById(R.id.btn_tryagin).setOnClickListener(listener);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
