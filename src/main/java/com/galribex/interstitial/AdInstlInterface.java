package com.galribex.interstitial;

/**
 * Registered through AdInstlManager.setAdViewInterface to receive interstitial lifecycle events.
 */
public interface AdInstlInterface {
	// called when the ad is displayed
	public abstract void onDisplayAd();

	// called when the ad is dismissed
	public abstract void onAdDismiss();

	// called when the user clicks the ad
	public abstract void onClickAd();

	// called when an ad has been received
	public abstract void onReceiveAd();

}
