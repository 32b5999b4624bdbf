package com.seltalio.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.norririx.Move_Android.R;

/**
 * 关闭推送后的提示框，“确定”按钮交给调用者的监听处理。
 */
public class MyColsePushDialog {

	private Dialog mDialog;

	public MyColsePushDialog(Context context, View.OnClickListener listener) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.my_colse_push_dialog);
		mDialog.findViewById(R.id.my_colse_push_dialog_btn_ok).setOnClickListener(listener);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
