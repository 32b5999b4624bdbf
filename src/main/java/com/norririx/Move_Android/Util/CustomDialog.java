package com.norririx.Move_Android.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.R;

/**
 * 应用的对话框：积分兑换对话框（剩余积分、兑换比例说明、兑换份数和加减、取消/确定按钮），
 * 以及DialogUtil使用的加载中对话框
 */
public class CustomDialog extends Dialog {

	/** 剩余积分 */
	public TextView leftIntegral;

	/** 兑换份数 */
	public EditText editConvertIntegral;

	/** 确定按钮 */
	public Button trueBtn;

	/**
	 * 积分兑换对话框
	 */
	public CustomDialog(Context context, String leftIntegralStr, String editFlagStr,
			String editConvertIntegralStr, View.OnClickListener cancelListener,
			View.OnClickListener trueListener, View.OnClickListener addListener,
			View.OnClickListener reduceListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_convert);
		leftIntegral = (TextView) findViewById(R.id.custom_dialog_left_integral);
		TextView editFlag = (TextView) findViewById(R.id.custom_dialog_edit_flag);
		editConvertIntegral = (EditText) findViewById(R.id.custom_dialog_convert_integral);
		trueBtn = (Button) findViewById(R.id.custom_dialog_true_btn);
		leftIntegral.setText(leftIntegralStr);
		editFlag.setText(editFlagStr);
		editConvertIntegral.setText(editConvertIntegralStr);
		findViewById(R.id.custom_dialog_cancel_btn).setOnClickListener(cancelListener);
		trueBtn.setOnClickListener(trueListener);
		findViewById(R.id.custom_dialog_add_btn).setOnClickListener(addListener);
		findViewById(R.id.custom_dialog_reduce_btn).setOnClickListener(reduceListener);
	}

	/**
	 * The count typed in the convert field; an empty or non-numeric field counts as 0.
	 */
	public int readConvertIntegral() {
		try {
			return Integer.parseInt(editConvertIntegral.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 加载中对话框
	 */
	public CustomDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_progress);
		((TextView) findViewById(R.id.custom_dialog_message)).setText(message);
		setCancelable(false);
	}
}
