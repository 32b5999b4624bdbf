package com.norririx.Move_Android.Interface;

/**
 * Reports whether all, none or only some rows are checked.
 */
public interface OnListViewCheckBoxLinstener {
	public void checkAll();

	public void checkNone();

	public void checkSome();
}
