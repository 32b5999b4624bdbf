package com.norririx.Move_Android.Bean;

import java.io.Serializable;

/**
 * 特权产品包含的一种资源，type 为资源类型（见 OpenResourseTypeUtil.openType）。
 */
public class TypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;

	public int getType() {
		return type;
	}

}
