/*
 * Moves a second offer-wall SDK's balance onto the app's server. getTotalMoney asks the SDK for
 * the total, getTotalMoneySuccessed uploads it through YoumiEventModel, and OnMessageResponse
 * spends that total from the SDK once the server reports error code 0. It then posts message 101
 * to the handler. totalMoney carries the amount from the query to the server reply.
 */
package com.midero.lebamanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norririx.Move_Android.Util.LogFactory;
import com.dlnetwork.DevInit;
import com.dlnetwork.GetTotalMoneyListener;
import com.dlnetwork.SpendMoneyListener;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.YoumiEventModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DianLeAd implements BusinessResponse,GetTotalMoneyListener,SpendMoneyListener {
	public Context dlContext;
    private long totalMoney;
	private final YoumiEventModel youmiEventModel;
	private Handler dhandler;
public DianLeAd(Context context) {
		dlContext=context;
		initAdvertise(context);
		youmiEventModel = new YoumiEventModel(context);
		youmiEventModel.addResponseListener(this);
	}
    private void initAdvertise(Context context) {
    	// Sets the user ID before any balance query, so every query and spend in this class runs
    	// under it.
    	DevInit.setCurrentUserID(context, "123456789");   	   
    	// This construction-time query uses an empty listener, so its result is dropped; only
    	// getTotalMoney feeds the upload path.
    	DevInit.getTotalMoney(context, new GetTotalMoneyListener() {
			
			@Override
			public void getTotalMoneySuccessed(String appName, long amount) {

			}
			
			@Override
			public void getTotalMoneyFailed(String arg0) {
				
			}
		});
    	
	}
	   /**
     * 显示点乐广告
     */
    public void showDLAdvertise() {
    	DevInit.showOffers(dlContext);
	}
	public void getTotalMoney(Context context, Handler mHand) {
		DevInit.getTotalMoney(context, this);
		// OnMessageResponse sends to this handler without a null check, so getTotalMoney must have
		// been called before a successful reply arrives.
		dhandler=mHand;
		
	} 
			
	/**
	 * 请求回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 if ((youmiEventModel != null) && url.equals(youmiEventModel.youmiEventPath)) {
	            if (jo != null) {
	                if (youmiEventModel.responseStatus.errorCode == 0) {
	                    LogFactory.createLog("dla").e("dianle report success!");
	                    // Spends the stored total, truncated to int, only after the server
	                    // accepted the upload.
	                    DevInit.spendMoney(dlContext, ((int)totalMoney), this);
	                    Message message=new Message();
	                    message.what=101;
	                    dhandler.sendMessage(message);
	                }
	            }
	        }		
	}
	@Override
	public void getTotalMoneyFailed(String arg0) {
		
	}
	@Override
	public void getTotalMoneySuccessed(String arg0, long totalAmount) {
		   LogFactory.createLog("dla").e("点乐积分 "+totalAmount); 
		   // A balance of 0 or 1 is not uploaded; a total of 5 is kept in totalMoney and sent as
		   // 5.
		   if(totalAmount>1){
			   totalMoney = totalAmount;
				 youmiEventModel.sendYoumiPointToServer((int)totalAmount);	
		   }
		
		
	}
	@Override
	public void spendMoneyFailed(String arg0) {
		
	}
	@Override
	public void spendMoneySuccess(long arg0) {
	 
	}

}
