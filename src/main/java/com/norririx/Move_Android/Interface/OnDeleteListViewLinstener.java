package com.norririx.Move_Android.Interface;

/**
 * Reports edit mode toggles and when the list has become empty.
 */
public interface OnDeleteListViewLinstener {
	public void StatusChange(boolean isEdit);

	public void detlteListIsNone();
}
