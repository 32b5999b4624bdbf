package com.norririx.Move_Android.Interface;

/**
 * Callers pass one of TYPE1 to TYPE3 to say which change happened.
 */
public interface OnListViewDataChangeLinstener {
	public static final int TYPE1 = 1;
	public static final int TYPE2 = 2;
	public static final int TYPE3 = 3;

	public void listViewDataChange(int type);
}
