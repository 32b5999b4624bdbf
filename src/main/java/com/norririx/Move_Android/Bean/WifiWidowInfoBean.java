package com.norririx.Move_Android.Bean;

/**
 * WIFI状态窗口显示的提示文字和类型。
 */
public class WifiWidowInfoBean {

	private String tips;
	private int type;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
