/*
 * Wraps another offer-wall SDK behind one lazily created instance. The constructor registers the
 * app with the SDK and prepares its pop-up and ad info. The other methods forward show, close and
 * point requests to the SDK's per-Context instance. getPoints stores a handler and asks the SDK
 * for the balance, and getUpdatePoints then posts message 102 with a positive total in arg1. The
 * static Context is replaced on each later getInstance call, so forwarded calls use the most
 * recent one.
 */
package com.midero.lebamanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.waps.AppConnect;
import cn.waps.SDKUtils;
import cn.waps.UpdatePointsListener;

import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.activity.AppWall;

public class WanPuAd implements UpdatePointsListener {
	private static WanPuAd wanPuAd = null;
	/**
	 * Static, so getInstance can swap it without rebuilding the instance; every
	 * AppConnect.getInstance(context) call below reads it.
	 */
	private static Context context = null;
	private static String TAG = "wanpu";
	private Handler dhandler;
	private int spendPoints=0;
	private WanPuAd(Context context) {
		super();
		WanPuAd.context = context;
		// Registers once with the app ID and the default value, before the single-argument lookups
		// that follow.
		AppConnect.getInstance("YOUR_APP_ID","default", context);
		AppConnect.getInstance(context).initPopAd(context); 
		AppConnect.getInstance(context).initAdInfo();
	}
	private synchronized static void  createWanPuAd(Context context){ 
		if(wanPuAd == null) {
			wanPuAd = new WanPuAd(context);
			LogFactory.createLog(TAG).e("createWanPuAd");
		}		
	}
	public static WanPuAd getInstance(Context applicationContext){
		// Logs the SDK's device ID on every call, before the null check.
		LogFactory.createLog(TAG).e("getInstance"+new SDKUtils(applicationContext).getUdid());
		if(wanPuAd == null) {
			createWanPuAd(applicationContext);
		}else{
			// Only an existing instance has its Context replaced; on the first call the Context
			// goes to the constructor instead.
			context=applicationContext;
		}
		return wanPuAd;
	}
	public void adClose() {
		LogFactory.createLog(TAG).e("wanpuAd close");
		AppConnect.getInstance(context).close();
		
	}
	/**
	 * 获取积分
	 */
	public void getPoints(Handler dhand) {
		LogFactory.createLog(TAG).e("getPoints");
		dhandler=dhand;
		AppConnect.getInstance(context).getPoints(this);
	}
	/**
	 * 消费积分
	 */
	public void spendPoints(int spendPointsMint) {
		// Spend and award both pass this object as the listener, so their results also reach
		// getUpdatePoints and can be posted as message 102.
		AppConnect.getInstance(context).spendPoints(spendPointsMint, this);
		
	}	
	/**
	 * 积分奖励
	 */
	public void awardPoints(int awardPoints) {
		AppConnect.getInstance(context).awardPoints(awardPoints, this);
		
	}	
    /**
     * 万普广告页面对接
     */
    public void showWanpuOffers() {
    	LogFactory.createLog(TAG).e("showWanpuOffers");
    	AppConnect.getInstance(context).showOffers(context); //显示推荐页面  
    	
    }
    /**
     * 万普弹窗广告
     */
    public void showPopAd() {
    	LogFactory.createLog(TAG).e("showPopAdlail");
    	AppConnect.getInstance(context).showPopAd(context);
    	
    	
	}
    /**
     * 乐霸积分弹窗
     * @param activity
     */
   public void showLebaPopAd(Activity activity) {
	   LogFactory.createLog(TAG).e("showLebaPopAd");
	    // Opens the app's own AppWall screen, not an SDK page, starting it from the given activity
	    // rather than the stored Context.
	    Intent appWallIntent = new Intent(activity, AppWall.class);	  			
		activity.startActivity(appWallIntent);
   	
   }
   /**
    * 万普BannerAd
    * @param moniLayout
    */
   public void showBannerPopAd(LinearLayout moniLayout) {
	   LogFactory.createLog(TAG).e("showBannerPopAd");
	   AppConnect.getInstance(context).showBannerAd(context, moniLayout); 
	   
   }
	
	/**
	 * 请求回调
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
	
		 // A zero balance posts nothing; a total of 40 is stored in spendPoints and sent as
		 // message 102 with arg1 set to 40.
		 if(pointTotal > 0){
	    	 LogFactory.createLog(TAG).e("getUpdatePoints "+pointTotal);
	    	 spendPoints=pointTotal;
	         Message message=new Message();
	         message.what=102;
	         message.arg1=pointTotal;
	         // The handler is set only by getPoints, so balances reported before that call are not
	         // posted.
	         if(dhandler != null){
	        	 dhandler.sendMessage(message);
	         }
	     }
	}
	@Override
	public void getUpdatePointsFailed(String error) {
		
	}

}
