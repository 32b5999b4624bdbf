/*
 * One category entry made of two plain strings: its field id and its display name.
 */
package com.norririx.Move_Android.Model;

public class Resources_TypeModel {
	public String id; // 分类的字段
	public String name; // 分类的名称
}
