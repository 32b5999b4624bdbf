/*
 * Serializable holder for a promoter's phone, certificate image and name, with serialVersionUID
 * fixed at 1.
 */
package com.norririx.Move_Android.Model;

import java.io.Serializable;

public class GuideGuiderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 推广人电话
	 */
	public String promoterMobile;
	/**
	 * 证书文件
	 */
	public String promoterCertificateImg;
	/**
	 * 推广人名称
	 */
	public String promoterName;
	
}
