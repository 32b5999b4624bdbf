/*
 * A Serializable holder for one orderId string.
 */
package com.norririx.Move_Android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderIdBean_1 implements Serializable{

	 String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * Copies only each OrderIdBean's orderId into a new OrderIdBean_1 and keeps the input order. A
	 * null list gives an empty list; for example, two beans in give two beans out.
	 */
	public static ArrayList<OrderIdBean_1> getList(ArrayList<OrderIdBean> list){
		ArrayList<OrderIdBean_1> arrayList =  new ArrayList<OrderIdBean_1>();
		
		if(null != list){
			for (OrderIdBean idsBean : list) {
				OrderIdBean_1 idBean = new OrderIdBean_1();
				idBean.setOrderId(idsBean.getOrderId());
				arrayList.add(idBean);
				
			}
		}
		return arrayList;
		
	}
	 
	

}
