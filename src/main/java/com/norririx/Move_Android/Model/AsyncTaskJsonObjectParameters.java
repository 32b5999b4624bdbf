/*
 * Bundles the JSON body, target URL and two integer tags handed together to a background request.
 */
package com.norririx.Move_Android.Model;

import org.json.JSONObject;

/**
 * AsyncTask的后台请求参数
 */
public class AsyncTaskJsonObjectParameters {
	
	public JSONObject jsonObject;//提交数据
	
	public String urlPath;//URL地址
	
	public int httpFuncInteger;//请求标识符
	
	public int handlerMessageInteger;//Handler传回参数的标识符
}
