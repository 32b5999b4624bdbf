package com.norririx.Move_Android.Bean;

/**
 * 订单号条目。
 */
public class OrderIdBean {

	private String orderId;

	public String getOrderId() {
		return orderId;
	}

}
