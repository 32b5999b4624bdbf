package com.norririx.Move_Android.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.OpenResourseTypeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下单后轮询盒子上的特权订单状态(/cs/findOrderList)。订单状态变了就发广播 order_change_action
 * （订单记录页收到后重新加载），开通(3)的订单开通它包含的资源类型。没有待支付(1)、待开通(2)的订单
 * 或轮询次数用完时停止。
 */
public class FindOrderStatusService extends Service {

	/** 有订单开通时是否提示：提示一次后置false，积分兑换流量成功后页面再置true */
	public static boolean alertFlag1 = true;

	private static final long POLL_INTERVAL = 10 * 1000;
	private static final int MAX_POLLS = 30;

	private HttpHelp httpHelp;
	private Handler handler;
	private Map<String, Integer> lastStatus = new HashMap<String, Integer>();
	private int polls;
	private boolean polling;

	private Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String resultStr = httpHelp.getPostResults("/cs/findOrderList", new JSONObject());
					final int status = httpHelp.returnStatus();
					handler.post(new Runnable() {
						@Override
						public void run() {
							handleResult(status, resultStr);
						}
					});
				}
			}).start();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		httpHelp = new HttpHelp(this);
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 每次启动（新下单、进入特权页）重新计数
		polls = 0;
		if (!polling) {
			polling = true;
			handler.post(pollTask);
		}
		return START_NOT_STICKY;
	}

	private void handleResult(int status, String resultStr) {
		boolean pending = status != 200;
		try {
			if (status == 200) {
				JSONObject json = new JSONObject(resultStr);
				JSONArray orders = json.optJSONArray("result");
				boolean changed = false;
				boolean opened = false;
				for (int i = 0; orders != null && i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					String orderId = order.optString("orderId");
					int orderStatus = order.optInt("status");
					Integer old = lastStatus.put(orderId, orderStatus);
					if (old != null && old != orderStatus) {
						changed = true;
						if (orderStatus == 3) {
							opened = true;
						}
					}
					if (orderStatus == 3) {
						JSONArray types = order.optJSONArray("containResource");
						for (int j = 0; types != null && j < types.length(); j++) {
							OpenResourseTypeUtil.openType(types.getJSONObject(j).optInt("type"));
						}
					} else if (orderStatus == 1 || orderStatus == 2) {
						pending = true;
					}
				}
				if (changed) {
					Intent intent = new Intent();
					intent.setAction("order_change_action");
					sendBroadcast(intent);
				}
				if (opened && alertFlag1) {
					alertFlag1 = false;
					Toast.makeText(this, R.string.order_opened, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		polls++;
		if (pending && polls < MAX_POLLS) {
			handler.postDelayed(pollTask, POLL_INTERVAL);
		} else {
			polling = false;
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pollTask);
		polling = false;
		super.onDestroy();
	}
}
