/*
 * Drives interstitial ad requests on a one-thread scheduler. requestad creates the scheduler and
 * runs StartupTask, which builds the shared config manager if needed, loads the config and, once
 * extra is available, schedules recurring FetchConfigTask refreshes and calls rotateAd. A Ration
 * is picked on the scheduler thread, and RolloverTask is posted to the Handler, which passes it to
 * AdInstlAdapter and rolls over to the next ration if the adapter throws. Static fields are shared
 * by every instance and by AdInstlConfigManager. Except for rotateThreadedPri, the scheduling
 * methods need requestad to have run first.
 */
package com.galribex.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.galribex.model.AdExtra;
import com.galribex.model.Ration;
import com.galribex.util.SdkUtil;
import com.galribex.interstitial.adapters.AdInstlAdapter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdInstlManager {

	/**
	 * Written by AdInstlConfigManager.parseConfig; read when the ration list is built or reset.
	 */
	public static boolean isadFill = false;
	public AdExtra extra;
	/**
	 * Read only by rotateThreadedDelayed.
	 */
	private int rotateDelaySeconds = 30;
	public Ration nextRation;
	/**
	 * Static and created once by the first StartupTask, so later managers reuse it along with the
	 * first keyAdView.
	 */
	public static AdInstlConfigManager adInstfiglManager;
	public ScheduledExecutorService scheduler;
	public WeakReference superViewReference;
	public static Ration activeRation;
	/**
	 * Millisecond timestamp of the last stored config; seeded from preferences and compared in
	 * needUpdateConfig and fetchConfigFromServer.
	 */
	public static long mLastConfigTime = 0;
	public static AdInstlReportManager reportMgr;
	/**
	 * Bound to the Looper of the constructing thread; RolloverTask runs there.
	 */
	public final Handler handler;
	public final Activity activityReference;
	private Context context;
	public String keyAdView;

	/**
	 * Each construction re-points the static reportMgr and registers this instance with the
	 * singleton report manager.
	 */
	public AdInstlManager(Activity activity, String keyAdView ) {
		this.activityReference = activity;
		this.keyAdView = keyAdView;
		context = activity;
		handler = new Handler();
		reportMgr = AdInstlReportManager.getInstance();
		reportMgr.getAppInfo(activity);
		reportMgr.getScreenInfo(activityReference);
		reportMgr.setAdInstlManager(this);
	}

	/**
	 * Example: 1,000 s since the last fetch is under 1,200,000 ms, so the result is false. In
	 * EVERYTIME mode the result is always true.
	 */
	public static boolean needUpdateConfig()
	{
		AdInstlTargeting.UpdateMode mode = AdInstlTargeting.getUpdateMode();
		if( mode == AdInstlTargeting.UpdateMode.EVERYTIME ) return true;
		return (System.currentTimeMillis() - mLastConfigTime >= AdInstlConfigManager.CONFIGEXPIRETIMEOUT * 1000);
	}
	public void AdReceiveAd() {
		SdkUtil.logInfo("AdView SDK v3.0.0", "AdReceiveAd");
		AdInstlReportManager.getInstance().notifyReceiveAd();
	}

	public void AdDismiss() {
		SdkUtil.logInfo("AdView SDK v3.0.0", "AdDismiss");
		AdInstlReportManager.getInstance().notifyADDismiss();
	}

	/**
	 * Throws if scheduler is still null, so requestad must run first.
	 */
	public void fetchConfigThreadedDelayed(int delay) {
		scheduler.schedule(new FetchConfigTask(this),
				delay,
				TimeUnit.SECONDS);
	}
	
	public void setAdViewInterface(AdInstlInterface adviewInterface) {
		AdInstlReportManager.getInstance().setInstlInterface(adviewInterface);
	}
	
	/**
	 * With no active network this returns false instead of checking availability.
	 */
	public boolean isConnectInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			return activeNetInfo.isAvailable();
		}
		return false;
	}

	public void recycling_Resources() {
		AdInstlAdapter.recyle();
	}
	
	public void requestAndshow(){
		AdInstlAdapter.isShow = true;
		requestad();
	}
	
	/**
	 * Each call creates a fresh one-thread scheduler, and every later schedule call on this
	 * instance uses it.
	 */
	public void requestad(){
		int startDelay = 0;
		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.schedule(new StartupTask(this, keyAdView), startDelay,
				TimeUnit.SECONDS);
	}
	
	public void showAD(){
		AdInstlAdapter.showAd();
	}
	
	public void appReport() {
		SdkUtil.logInfo("AdView SDK v3.0.0", "reportReport");
		AdInstlReportManager.getInstance().appReport(keyAdView);
	}
	
	/**
	 * The pick happens on the calling thread, and only the display runs on the Handler's thread.
	 */
	public void rotateAd() {
		SdkUtil.logDebug("AdView SDK v3.0.0", "Rotating Ad");
		nextRation = adInstfiglManager.getRation();
		handler.post(new RolloverTask(this));
	}

	public void rotateThreadedNow() {
		scheduler.schedule(new RotateTask(this), 0, TimeUnit.SECONDS);
	}

	public void rotateThreadedDelayed() {
		SdkUtil.logInfo("AdView SDK v3.0.0", "Will call rotateAd() in "
				+ rotateDelaySeconds + " seconds");
		scheduler.schedule(new RotateTask(this), rotateDelaySeconds,
				TimeUnit.SECONDS);
	}

	/**
	 * The only scheduling method that creates the scheduler itself if it is missing.
	 */
	public void rotateThreadedPri() {
		if (scheduler == null)
			scheduler = Executors.newScheduledThreadPool(1);
		scheduler.schedule(new RotatePriTask(this), 1, TimeUnit.SECONDS);
	}

	/**
	 * Takes the next ration in list order, switching to weighted random picks once the list is
	 * exhausted.
	 */
	public void rollover() {
		nextRation = adInstfiglManager.getRollover();
		handler.post(new RolloverTask(this));
	}

	public void rotatePriAd() {
		SdkUtil.logDebug("AdView SDK v3.0.0", "Rotating Pri Ad");
		nextRation = adInstfiglManager.getRollover_pri();
		handler.post(new RolloverTask(this));
	}

	/**
	 * Holds the manager weakly, so a pending task does not keep it alive.
	 */
	static final class StartupTask implements Runnable {

		private String keyAdView;
		private WeakReference adViewManagerReference;

		public StartupTask(AdInstlManager adViewManager, String keyAdView) {
			this.adViewManagerReference = new WeakReference(adViewManager);
			this.keyAdView = keyAdView;
		}

		public final void run() {
			AdInstlManager adViewManager = (AdInstlManager) adViewManagerReference
					.get();
			if (adViewManager == null)
				return;
			Context context = adViewManager.context;
			if (context == null)
				return;
			
			if (adInstfiglManager == null)
				adInstfiglManager = new AdInstlConfigManager(
						new WeakReference(context.getApplicationContext()),
						keyAdView);
			
//			update the config from server or local config.
			adInstfiglManager.getInternetConfig();
			// Null means no config yet or a total weight of zero, so the task reschedules itself
			// every 30 s until one loads.
			adViewManager.extra = adInstfiglManager.getExtra();
			if (adViewManager.extra == null) {
				// Keep trying until we can get the data we need
				adViewManager.scheduler.schedule(this, 30, TimeUnit.SECONDS);
			} else {
				/*
				 * Schedule the next config refresh and immediately
				 * rotate the first ad
				 */
				if(!AdInstlManager.needUpdateConfig()){
					// If the config is still fresh, the server refresh is scheduled 10 s out;
					// otherwise it waits the full 1200-second expiry.
					adViewManager.fetchConfigThreadedDelayed(10);
				}
				else
				{
					adViewManager.fetchConfigThreadedDelayed(AdInstlManager.adInstfiglManager.getConfigExpiereTimeout());
				}
				reportMgr.appReport(keyAdView);
				adViewManager.rotateAd();	
			}
		}
	}

	/**
	 * Keeps rescheduling itself every 1200 s while the manager is reachable; ConfigFromServer
	 * returns null while throttled.
	 */
	static final class FetchConfigTask implements Runnable {

		private WeakReference managerReference;

		public FetchConfigTask(AdInstlManager adViewManager) {
			this.managerReference = new WeakReference(adViewManager);
		}

		public final void run() {
			AdInstlManager adViewManager = (AdInstlManager) managerReference
					.get();
			if (adViewManager == null)
				return;
			if (adInstfiglManager != null) {
				SdkUtil.logDebug("AdView SDK v3.0.0", "GetConfigFromServer");
				adInstfiglManager.parseConfigurationOnOrOff(adInstfiglManager
						.ConfigFromServer());
			}
			// Rescheduled on every run, whatever the fetch returned.
			adViewManager
					.fetchConfigThreadedDelayed(adInstfiglManager.getConfigExpiereTimeout());
		}
	}

	static final class RotateTask implements Runnable {
		private WeakReference adViewManagerReference;

		public RotateTask(AdInstlManager adViewManager) {
			this.adViewManagerReference = new WeakReference(adViewManager);
		}

		public final void run() {
			AdInstlManager adViewManager = (AdInstlManager) adViewManagerReference
					.get();

			if (adViewManager != null)
				adViewManager.rotateAd();
		}
	}

	static final class RotatePriTask implements Runnable {
		private WeakReference adViewManagerReference;

		public RotatePriTask(AdInstlManager adViewManager) {
			this.adViewManagerReference = new WeakReference(adViewManager);
		}

		public final void run() {
			AdInstlManager adViewManager = (AdInstlManager) adViewManagerReference
					.get();

			if (adViewManager != null)
				adViewManager.rotatePriAd();
		}
	}

	/**
	 * With no network, it retries through RotatePriTask after 5 s. If the adapter throws, rollover
	 * posts a fresh RolloverTask for the next ration in list order.
	 */
	static final class RolloverTask implements Runnable {
		private WeakReference adViewManagerReference;

		public RolloverTask(AdInstlManager adViewManager) {
			this.adViewManagerReference = new WeakReference(adViewManager);
		}

		public final void run() {
			AdInstlManager adViewManager = (AdInstlManager) adViewManagerReference
					.get();
			if (adViewManager == null)
				return;
			if (adViewManager.nextRation == null) {
				SdkUtil.logInfo("AdView SDK v3.0.0", "nextRation is null!");
			} else {
				if (!adViewManager.isConnectInternet()) {
					SdkUtil.logDebug("AdView SDK v3.0.0",
							"network is unavailable");
					adViewManager.scheduler.schedule(new RotatePriTask(
							adViewManager), 5, TimeUnit.SECONDS);
				} else {
					SdkUtil.logInfo("AdView SDK v3.0.0",
							String.format("Showing ad:\nname: %s",
									new Object[] { adViewManager.nextRation.name }));
					try {
						AdInstlAdapter.handle(adViewManager,
								adViewManager.nextRation);
					} catch (Throwable e) {
						SdkUtil.logException("AdView SDK v3.0.0",
								"Caught an exception in adapter:", e);
						adViewManager.rollover();
					}
				}
			}
		}
	}

}
