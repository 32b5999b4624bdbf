package com.norririx.Move_Android.customControls;

import android.widget.PopupWindow;

/**
 * 图片详情页的图片操作弹出窗口。setClosed(false)时窗口保持打开，dismiss不起作用；setClosed(true)后才可关闭
 */
public class SelectPicPopupWindow extends PopupWindow {

	private boolean closed = true;

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	@Override
	public void dismiss() {
		if (closed) {
			super.dismiss();
		}
	}
}
