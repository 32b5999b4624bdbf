/*
 * Moves an offer-wall SDK's point balance onto the app's server. Points come either from the SDK's
 * receive callback or from a caller of sendPointToServer, and are uploaded through
 * YoumiEventModel. When the server answers with error code 0, OnMessageResponse spends the same
 * amount from the SDK balance. daPoint carries that amount from the upload to the reply, and
 * dHandler, when set, is told of success with message 101.
 */
package com.midero.lebamanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.datouniao.AdPublisher.ReceiveNotifier;
import com.datouniao.AdPublisher.SpendNotifier;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.fragment.G0_IntegeralFragment;
import com.midero.lebamanager.model.YoumiEventModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DaTouNiaoAd implements BusinessResponse,SpendNotifier {
	public AppConnect appConnectInstance;
	private Context daContext;
	private YoumiEventModel youmiEventModel;
	private float daPoint;
	private Handler dHandler;
/**
 * Registers this object as the listener on its own YoumiEventModel, so every upload it starts is
 * answered in OnMessageResponse; initAdd runs first, so its receive callback reads youmiEventModel
 * when it fires.
 */
public DaTouNiaoAd(Context context){
	initAdd(context);
	youmiEventModel = new YoumiEventModel(context);
	youmiEventModel.addResponseListener(this);
	daContext=context;
}
	public void initAdd(final Context mContext) {

		AppConfig config = new AppConfig();
		// 程序id
		config.setAppID("YOUR_APP_ID");
		// 程序私钥
		config.setSecretKey("YOUR_SECRET_KEY");
		// 设置上下文
		config.setCtx(mContext);

		// 设置回调函数
		config.setReceiveNotifier(new ReceiveNotifier() {

			@Override
			public void GetReceiveResponse(String _currencyName,
					float _receiveAmount, float _totalAmount,
					String _serverOrderID, String _serverResponse) {
				ToastUtil.showToast(mContext, "赚取了" + _totalAmount +"积分");
				// Stores the SDK's total rather than the amount just received, so the later spend
				// covers the whole reported balance; e.g. receiving 10 with a total of 30 uploads
				// and then spends 30.
				daPoint=_totalAmount;				
				youmiEventModel.sendYoumiPointToServer((int)_totalAmount);
			}
		});

		// 初始化注册
		appConnectInstance = AppConnect.getInstance(config);
	}
	   /**
     * 向服务器提交有米积分
     * @param youmiPoint
     */
    public void sendPointToServer(float youmiPoint,Handler appDauNiaoHandler) {
        // Held so OnMessageResponse spends the amount that was uploaded; the upload itself sends
        // it truncated to int.
        daPoint=youmiPoint;
        dHandler=appDauNiaoHandler;
        youmiEventModel.sendYoumiPointToServer((int)youmiPoint);
        LogFactory.createLog("leba").e("dan_point "+youmiPoint); 
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {		
		  // Only replies for the point-upload path are handled; the flag at the end is set for any
		  // such reply, whatever its content.
		  if ((youmiEventModel != null) && url.equals(youmiEventModel.youmiEventPath)) {
			  if(jo!=null){
				  if (youmiEventModel.responseStatus.errorCode == 0) {
					  // The SDK balance is reduced only after the server has accepted the upload.
					  appConnectInstance.SpendAmount(daPoint, this);
					  LogFactory.createLog("leba").e("dan_handler success!");
	                    if (dHandler != null) {
	                        Message message=new Message();
	                        message.what=101;
	                        dHandler.sendMessage(message);
	                    }
	                }
			  }else{
				  LogFactory.createLog("leba").e("dan_handler failed!");
			  }
	
            G0_IntegeralFragment.sendPointFlag=true;
		 }		
	}
	@Override
	public void GetSpendResponse(String arg0, float arg1) {
		
	}
	@Override
	public void GetSpendResponseFailed(String arg0) {
		
	}
}
