/*
 * A plain holder for a long oldTime, an isClickable flag and a view kept as Object. These start at
 * 0, false and null, and change only through their setters.
 */
package com.norririx.Move_Android.Bean;

public class ClickIntervalBean {
	private long oldTime;
	private boolean isClickable;
	private Object view;

	public long getOldTime() {
		return oldTime;
	}

	public void setOldTime(long oldTime) {
		this.oldTime = oldTime;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public Object getView() {
		return view;
	}

	public void setView(Object view) {
		this.view = view;
	}

}
