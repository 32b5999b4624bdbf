package com.norririx.Move_Android.Interface;

/**
 * Fired when the banner is scrolled past its right or left end.
 */
public interface onBannerScrollBoundaryLinstener {
	public void onRight();

	public void onLeft();
}
