/*
 * Reads one named field from a JSONObject as a given type without throwing. Each getter returns
 * the value when the key exists and its string form is not "null", and a default when the key is
 * absent or null. If the read throws, the getter prints the trace and returns its initial value.
 */
package com.norririx.Move_Android.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 根据属性名称取属性值，（JSONArray()）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static JSONArray GetJsonItemDataToJsonArr(JSONObject jobj, String itemStr) {
		JSONArray data = null;
		try {
			// getString turns a JSON null into "null", so a null value and the literal string
			// "null" both take the else branch.
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				data = jobj.getJSONArray(itemStr);
			}else{
				data = new JSONArray();
			}
		} catch (Exception e) {
			// Reached when the field is not an array or jobj is null; the method then returns
			// null, not an empty array.
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据属性名称取属性值，（JSONObject()）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static JSONObject GetJsonItemDataToJson(JSONObject jobj, String itemStr) {
		JSONObject data = null;
		try {
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				data = jobj.getJSONObject(itemStr);
			}else{
				data = new JSONObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 根据属性名称取属性值，（string）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static String GetJsonItemDataToString(JSONObject jobj, String itemStr) {
		String data = "";
		try {
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				data = jobj.getString(itemStr);
			}else{
				data = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 根据属性名称取属性值，（long）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static long GetJsonItemDataToLong(JSONObject jobj, String itemStr) {
		long data = 0;
		try {
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				data = jobj.getLong(itemStr);
			}else{
				data = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}	

	/**
	 * 根据属性名称取属性值，（int）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static int GetJsonItemDataToInt(JSONObject jobj, String itemStr) {
		int data = 0;
		try {
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				// getInt also accepts numeric strings and truncates them, so "3.9" or 3.9 gives 3;
				// a non-numeric string throws and 0 is returned.
				data = jobj.getInt(itemStr);
			}else{
				data = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 根据属性名称取属性值，（double）
	 * 
	 * @param jobj
	 * @param itemStr
	 * @return
	 */
	public static double GetJsonItemDataToDouble(JSONObject jobj, String itemStr) {
		double data = 0;
		try {
			if (jobj.has(itemStr) && !"null".equals(jobj.getString(itemStr))) {
				data = jobj.getDouble(itemStr);
			}else{
				data = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
