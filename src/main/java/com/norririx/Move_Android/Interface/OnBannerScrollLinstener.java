package com.norririx.Move_Android.Interface;

/**
 * Notified with the page index whenever the banner scrolls.
 */
public interface OnBannerScrollLinstener {
	public void onPageScrolled(int position);
}
