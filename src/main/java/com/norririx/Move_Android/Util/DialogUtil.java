package com.norririx.Move_Android.Util;

import android.content.Context;

/**
 * 加载中对话框的显示和关闭
 */
public final class DialogUtil {

	private DialogUtil() {
	}

	/** 显示带文字的加载中对话框 */
	public static CustomDialog showProgressDialog(Context context, String message) {
		CustomDialog dialog = new CustomDialog(context, message);
		dialog.show();
		return dialog;
	}

	/** 关闭对话框（为null或已关闭时不做任何事） */
	public static void dismissDialog(CustomDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
