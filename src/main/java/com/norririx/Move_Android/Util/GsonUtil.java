/*
 * Static helpers convert between beans, lists, maps, JSON text and org.json JSONObject through
 * Gson, with a new Gson built on each call, and one more packs request settings into an
 * AsyncTaskJsonObjectParameters.
 */
package com.norririx.Move_Android.Util;

import com.norririx.Move_Android.Model.AsyncTaskJsonObjectParameters;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

	// json转Bean
	public static <T> T json2bean(String json, Class<T> t) {

		Gson gson = new Gson();
		return gson.fromJson(json, t);
	}

	// Bean转json
	public static String bean2json(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}


	// Bean转jsonObject
	public static JSONObject bean2jsonObject(Object obj) {
		JSONObject jsonObject = null;
		Gson gson = new Gson();
		try {
			// Goes through JSON text, so when Gson's output isn't an object, such as for a list,
			// the stack trace is printed and null is returned.
			jsonObject = new JSONObject(gson.toJson(obj));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}

	// ArrayList转json传递过去
	public static <T> String arraylist2json(ArrayList<T> arraylist) {
		Gson gson = new Gson();

		String json = gson.toJson(arraylist);

		return json;
	}

	// json转ArrayList
	public static Object json2beans(String json, Type type) {

		// A Type rather than a Class lets generic targets such as a list of beans keep their
		// element type, and the caller must cast the result.
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}

	// 把Map<String,String>解析为json
	public static String map2json(Map<String, String> map) {
		Gson gson = new Gson();
		return gson.toJson(map);
	}

	// 将参数进行封装
	public static AsyncTaskJsonObjectParameters asyncTaskJsonObjectParameters(
			JSONObject jsonObj, int httpFunc, int handlerMessage, String urlPath) {
		// The values are copied as given, and nothing is checked here.
		AsyncTaskJsonObjectParameters asyncTaskParameters = new AsyncTaskJsonObjectParameters();
		asyncTaskParameters.jsonObject = jsonObj;
		asyncTaskParameters.httpFuncInteger = httpFunc;
		asyncTaskParameters.handlerMessageInteger = handlerMessage;
		asyncTaskParameters.urlPath = urlPath;
		return asyncTaskParameters;
	}
}
