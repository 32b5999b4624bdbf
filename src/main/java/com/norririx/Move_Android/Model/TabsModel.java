/*
 * Plain public id-and-name pair with no defaults beyond Java's zero and null.
 */
package com.norririx.Move_Android.Model;

/**
 * 资源模块Tab标签的数据模型
 */

public class TabsModel {
	public int id;
	public String name;
}
