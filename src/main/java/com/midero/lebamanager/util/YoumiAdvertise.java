/*
 * Moves a third offer-wall SDK's points onto the app's server and then spends them from the SDK.
 * The SDK reports balance changes to onPointBalanceChange. That method uploads the balance through
 * YoumiEventModel only when it is above 1 and the shared G0_IntegeralFragment.sendPointFlag is
 * set, and it clears the flag first. On error code 0, OnMessageResponse spends the amount from the
 * SDK and sets the flag again, so this class starts no new upload until the previous one is
 * accepted.
 */
package com.midero.lebamanager.util;

import android.app.Activity;
import android.content.Context;

import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.fragment.G0_IntegeralFragment;
import com.midero.lebamanager.model.YoumiEventModel;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersBrowserConfig;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.OffersWallDialogListener;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumiAdvertise implements BusinessResponse,PointsChangeNotify,PointsEarnNotify {
	private Context YaContext;
	private final YoumiEventModel youmiEventModel;
	/**
	 * Latest balance from onPointBalanceChange, truncated to int; OnMessageResponse shows and
	 * spends whatever value it holds when the reply arrives.
	 */
	private int point;
public YoumiAdvertise(Context context) {
	YaContext=context;
	initYoumiAdvertise(context);
	youmiEventModel = new YoumiEventModel(context);
	youmiEventModel.addResponseListener(this);
}
    private void initYoumiAdvertise(Context context) {
    	//初始化接口，应用启动的时候调用
    	AdManager.getInstance(context).init("YOUR_APP_ID", "YOUR_APP_SECRET");
    	OffersManager.getInstance(context).onAppLaunch();
    	// Both notifiers are registered at construction, so SDK callbacks reach this object from
    	// the start.
    	PointsManager.getInstance(context).registerNotify(this);
    	PointsManager.getInstance(context).registerPointsEarnNotify(this);
    	//隐藏虚拟币图标
    	OffersBrowserConfig.setPointsLayoutVisibility(false);
	}
	/**
	 * 请求回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {		
		  if ((youmiEventModel != null) && url.equals(youmiEventModel.youmiEventPath)) {
			  if(jo!=null){
				  if (youmiEventModel.responseStatus.errorCode == 0) {
					  ToastUtil.showToast(YaContext, "你赚取了"+point+"积分");
					   PointsManager.getInstance(YaContext).spendPoints(point);
		                G0_IntegeralFragment.sendPointFlag=true;
	                }
			  }		  
		 }
	}
	@Override
	public void onPointBalanceChange(float pointTotal) {
		 	point=(int)pointTotal;
		 	// E.g. a balance of 25.9 becomes 25 and is uploaded only if the flag is true; a
		 	// balance of 1 or less is never uploaded.
		 	if(point>1&&G0_IntegeralFragment.sendPointFlag){
		 	  G0_IntegeralFragment.sendPointFlag=false;
		 	  youmiEventModel.sendYoumiPointToServer(point);
		 	}
	}
	/**
	 * 显示有米积分墙
	 */
	public void goToYoumiActivity() {
		OffersManager.getInstance(YaContext).showOffersWall();
	}
	/**
	 * 弹出有米广告
	 */
	public void openYoumiDialog() {
		// The stored Context is cast to Activity, so this object must have been built with an
		// Activity for the dialog to open.
		OffersManager.getInstance(YaContext).showOffersWallDialog((Activity)YaContext, new OffersWallDialogListener() {			
			@Override
			public void onDialogClose() {
			}
		});		
	}
	@Override
	public void onPointEarn(Context arg0, EarnPointsOrderList arg1) {
		
	}

}
