package com.midero.lebamanager;

/**
 * 个人中心模块的全局数据：未读消息数（旧标签页的角标读取它）。
 */
public class LeBaApp {

	/** 未读消息数，大于 0 时角标显示。 */
	public static int msgNumber;
}
