package com.norririx.Move_Android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 特权产品/订单：/cs/findProduct 与 /cs/findOrderList 的 result 数组元素（Gson 解析）。
 */
public class ProductsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int serviceId;
	private String name;
	private float money;
	private String num;
	private String remark;
	private String validity;
	private int status;
	private String orderId;
	private String create_date;
	private ArrayList<TypeBean> containResource = new ArrayList<TypeBean>();

	public int getServiceId() {
		return serviceId;
	}

	public String getName() {
		return name;
	}

	public float getMoney() {
		return money;
	}

	public String getNum() {
		return num;
	}

	public String getRemark() {
		return remark;
	}

	public String getValidity() {
		return validity;
	}

	public int getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCreate_date() {
		return create_date;
	}

	public ArrayList<TypeBean> getContainResource() {
		return containResource;
	}

}
