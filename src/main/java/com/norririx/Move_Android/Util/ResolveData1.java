/*
 * Turns JSON response strings from the server into model objects and plain values for the app.
 * Each public returnX method calls a matching getX parser, stores the result in a same-named
 * instance field and returns it, so that field holds the most recent result of its kind. Every
 * parser builds a fresh JSONObject from the string, reads the "result" member (an object or an
 * array, depending on the call) and fills new model instances, several of them prefixing image or
 * resource paths with Constant.HOST_PIC. The fields jsonObject, jsonObjectTemp, jsonObjectTempTemp
 * and arrayLength are scratch state that all parsers share and overwrite. Parse errors are caught
 * and printed, so callers get a default or partly filled result.
 */
package com.norririx.Move_Android.Util;

import android.util.Log;

import com.norririx.Move_Android.Model.Detail_App_Model;
import com.norririx.Move_Android.Model.Detail_Game_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.Model.Resources_AppsModel;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.Model.Resources_MicroPotalModel;
import com.norririx.Move_Android.Model.Resources_TypeModel;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.Model.TabsModel;
import com.norririx.Move_Android.Model.UpdateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolveData1 {
	
	/**
	 * Filled as a side effect of returnMicroPotals, which reads the portal id, title and ads list
	 * from the same response that yields the recommends list; callers read these after that call.
	 */
	public String microPotalId ;
	public String microPotalTitle ;
	public int microPotalHomePage;
	public ArrayList<RecommendModel> microPotalRecommendList;
	
	
	/**
	 * Scratch parse state: each parser assigns these before reading them, so after any call they
	 * hold only that call's last intermediate object and array length.
	 */
	private JSONObject jsonObject;
	private JSONObject jsonObjectTemp;
	private JSONObject jsonObjectTempTemp;
	/**
	 * Each of these holds the latest result of the matching returnX method and is replaced, not
	 * merged, on the next call.
	 */
	private ArrayList<TabsModel> tabsList;
	private ArrayList<RecommendModel> recommendList;
	private Detail_Vedio_Model detail_Vedio_Model;
	private Detail_App_Model detail_App_Model;
	private Detail_Game_Model detail_Game_Model;
	private ArrayList<Resources_VideoModel> resources_VideoList;
	private ArrayList<Resources_MicroPotalModel> resources_MicroPotalList;
	private ArrayList<Resources_GamesModel> resources_GamesList;
	private ArrayList<Resources_AppsModel> resources_AppsList;
	private UpdateModel updateModel;
	
	private ArrayList<Resources_TypeModel> resources_TypeList;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	
	/**
	 * Last values extracted by returnErrorMessage, returnErrorCode, returnIp and returnTicket.
	 */
	private String errorMessage;
	private int errorCode;
	private String ip,ticket;
	
	private int arrayLength;
	
	/**
	 * Reads the top-level integer "errorCode"; returns -1 when the string is not a JSON object or
	 * the key is missing or not convertible to int, so -1 also marks a failed read.
	 */
	public int getErrorCode(String json){
		int  errorCode = -1;
		try {
			jsonObject = new JSONObject(json);
			errorCode = jsonObject.getInt("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return errorCode;
	}
	
	/**
	 * Same lookup as getErrorCode, but the value is also kept in the errorCode field.
	 */
	public int returnErrorCode(String json){
		errorCode = getErrorCode(json);
		return errorCode;
	}
	
	/**
	 * Returns null, not an empty string, when parsing fails or "errorMessage" is absent.
	 */
	public String getErrorMessage(String json){
		String errorMessage = null;
		try {
			jsonObject = new JSONObject(json);
			errorMessage = jsonObject.getString("errorMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return errorMessage;
	}
	
	public String returnErrorMessage(String json){
		errorMessage = getErrorMessage(json);
		return errorMessage;
	}
	
	/**
	 * Reads "ip" from the nested "result" object; if either level is missing the result is null.
	 */
	private String getIp(String json){
		String ip = null;
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			ip = jsonObjectTemp.getString("ip");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return ip;
	}
	
	public String returnIp(String json){
		ip = getIp(json);
		return ip;
	}
	
	/**
	 * Same nested lookup as getIp, reading "ticket" instead; null on any failure.
	 */
	public String getTicket(String json){
		String ticket = null;
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			ticket = jsonObjectTemp.getString("ticket");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return ticket;
	}
	
	public String returnTicket(String json){
		ticket = getTicket(json);
		return ticket;
	}
	
	/**
	 * Parses "result" as an array of {id, name} objects with integer ids. If element i fails (say
	 * the second of three lacks "name"), the exception ends the loop and the list holds only the
	 * elements before it, here one.
	 */
	private ArrayList<TabsModel> getTabs(String json){
		ArrayList<TabsModel> tabsList = new ArrayList<TabsModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i ++) {
					TabsModel tabsModel = new TabsModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					tabsModel.id = jsonObjectTemp.getInt("id");
					tabsModel.name = jsonObjectTemp.getString("name");
					tabsList.add(tabsModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return tabsList;
	}
	
	/**
	 * The field ends up holding the list built by getTabs; the list allocated on the line before
	 * is replaced.
	 */
	public ArrayList<TabsModel> returnTabs(String json){
		tabsList = new ArrayList<TabsModel>();
		tabsList = getTabs(json);
		return tabsList;
	}
	
	/**
	 * Each array element becomes a RecommendModel whose imageUri gets the Constant.HOST_PIC prefix
	 * while the "linkUrl" key is stored as sent in linkUriStr. Every field is read with get*, so
	 * any missing key ends the loop and keeps only the earlier elements.
	 */
	private ArrayList<RecommendModel> getRecommeds(String json){
		ArrayList<RecommendModel> recommendList = new ArrayList<RecommendModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i ++) {
					RecommendModel recommendModel = new RecommendModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					recommendModel.id = jsonObjectTemp.getString("id");
					recommendModel.nameStr = jsonObjectTemp.getString("name");
					recommendModel.phraseStr = jsonObjectTemp.getString("phrase");
					recommendModel.imageUriStr = Constant.HOST_PIC + jsonObjectTemp.getString("imageUri");
					recommendModel.linkUriStr = jsonObjectTemp.getString("linkUrl");
					recommendModel.resIdStr = jsonObjectTemp.getString("resId");
					recommendModel.resTypeInt = jsonObjectTemp.getInt("resType");
					recommendModel.linkTypeInt = jsonObjectTemp.getInt("linkType");
					recommendModel.actionInt = jsonObjectTemp.getInt("action");
					recommendList.add(recommendModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return recommendList;
	}
	
	public ArrayList<RecommendModel> returnRecommeds(String json){
		recommendList = new ArrayList<RecommendModel>();
		recommendList = getRecommeds(json);
		return recommendList;
	}
	
	/**
	 * Reads one game from the "result" object. The optString and optLong fields default to empty
	 * or 0, but releaseDate, developers, points, category and screenshots are required: a missing
	 * one stops parsing and returns the model with every later field left at its default.
	 */
	private Detail_Game_Model getGame(String json){
		Detail_Game_Model detail_Game_Model = new Detail_Game_Model();
		ArrayList<String> screenshot = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			detail_Game_Model.id = jsonObjectTemp.optString("id");
			detail_Game_Model.name = jsonObjectTemp.optString("name");
			detail_Game_Model.resUrl = jsonObjectTemp.optString("resUrl");
			detail_Game_Model.imageUrl = jsonObjectTemp.optString("imageUrl");
			detail_Game_Model.description = jsonObjectTemp.optString("introduction");
			detail_Game_Model.version = jsonObjectTemp.optString("versionName");
			// An explicit JSON null is mapped to an empty string; an absent key makes get throw,
			// skipping every following field.
			detail_Game_Model.date = !(jsonObjectTemp.get("releaseDate").equals(JSONObject.NULL)) ? jsonObjectTemp.getString("releaseDate") : "";
			detail_Game_Model.developers = JSONObject.NULL.equals(jsonObjectTemp.get("developers")) ? "" :jsonObjectTemp.getString("developers");
			detail_Game_Model.price = jsonObjectTemp.getInt("points");
			detail_Game_Model.categoryName = jsonObjectTemp.getString("category");
			detail_Game_Model.size = jsonObjectTemp.optLong("size");
			// Screenshot strings are copied in order; the list is attached only after the loop, so
			// a failure inside it leaves the model's screenshot field unassigned here.
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					screenshot.add(jsonArray.getString(i));
				}
			}
			detail_Game_Model.screenshot = screenshot;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail_Game_Model;
	}
	
	public Detail_Game_Model returnGame(String json){
		detail_Game_Model = getGame(json);
		return detail_Game_Model;
	}
	
	/**
	 * Same shape as getGame, but releaseDate is optional and the model also gets rate, downloads
	 * and size after the screenshots. Because those three come last, a failure in points,
	 * developers, category or screenshots leaves them unset as well.
	 */
	private Detail_App_Model getApp(String json){
		Detail_App_Model detail_App_Model = new Detail_App_Model();
		ArrayList<String> screenshot = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(json);
			// getJSONObject throws when "result" is absent or not an object.
			jsonObjectTemp = jsonObject.getJSONObject("result");
			detail_App_Model.id = jsonObjectTemp.optString("id");
			detail_App_Model.name = jsonObjectTemp.optString("name");
			detail_App_Model.version = jsonObjectTemp.optString("versionName");
			detail_App_Model.resUrl = jsonObjectTemp.optString("resUrl");
			detail_App_Model.imageUrl = jsonObjectTemp.optString("imageUrl");
			detail_App_Model.description = jsonObjectTemp.optString("introduction");
			detail_App_Model.date = jsonObjectTemp.optString("releaseDate");
			detail_App_Model.price = jsonObjectTemp.getInt("points");
			detail_App_Model.developers = jsonObjectTemp.getString("developers");
			detail_App_Model.categoryName = jsonObjectTemp.getString("category");;
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					screenshot.add(jsonArray.getString(i));
				}
			}
			detail_App_Model.screenshot = screenshot;
			// optDouble yields NaN when "rate" is missing, so rate becomes Float.NaN rather than
			// 0.
			detail_App_Model.rate = (float) jsonObjectTemp.optDouble("rate");
			detail_App_Model.downloads = jsonObjectTemp.optInt("downloads");
			detail_App_Model.size = jsonObjectTemp.optLong("size");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail_App_Model;
	}

	public Detail_App_Model returnApp(String json){
		detail_App_Model = getApp(json);
		return detail_App_Model;
	}
	
	/**
	 * Lenient video parse using opt* reads throughout, with displayType fixed at 1. Key mapping
	 * differs from the two-argument overload: episodes comes from "segmentNum", price from
	 * "points", subjectMatter from "theme", size from "avgSize".
	 */
	private Detail_Vedio_Model getVedio(String json){
		boolean selectFlag = true;
		Detail_Vedio_Model detail_Vedio_Model = new Detail_Vedio_Model();
		ArrayList<Detail_Vedio_Segments_Model> segments = new ArrayList<Detail_Vedio_Segments_Model>();
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			detail_Vedio_Model.id = jsonObjectTemp.optString("id");
			detail_Vedio_Model.name = jsonObjectTemp.optString("name");
			detail_Vedio_Model.phrase = jsonObjectTemp.optString("phrase");
			detail_Vedio_Model.synopsis = jsonObjectTemp.optString("synopsis");
			detail_Vedio_Model.episodes = jsonObjectTemp.optInt("segmentNum");
			detail_Vedio_Model.updateEpisodes = jsonObjectTemp.optInt("updateEpisodes");
			detail_Vedio_Model.director = jsonObjectTemp.optString("director");
			detail_Vedio_Model.actor = jsonObjectTemp.optString("actor");
			detail_Vedio_Model.imageUrl = jsonObjectTemp.optString("imageUrl");
			detail_Vedio_Model.year = jsonObjectTemp.optString("year");
			detail_Vedio_Model.region = jsonObjectTemp.optString("region");
			detail_Vedio_Model.price = jsonObjectTemp.optInt("points");
			detail_Vedio_Model.subjectMatter = jsonObjectTemp.optString("theme");
			detail_Vedio_Model.displayType = 1;
			detail_Vedio_Model.rate = (float) jsonObjectTemp.optDouble("rate");
			detail_Vedio_Model.category = jsonObjectTemp.optString("category");
			detail_Vedio_Model.downloads = jsonObjectTemp.optInt("downloads");
			detail_Vedio_Model.size = jsonObjectTemp.optLong("avgSize");;
			detail_Vedio_Model.synopsis = jsonObjectTemp.optString("synopsis");
			detail_Vedio_Model.recommendSegmentId = jsonObjectTemp.optString("recommendSegmentId");
			detail_Vedio_Model.highPraise = jsonObjectTemp.optInt("highPraise");
			detail_Vedio_Model.badPraise = jsonObjectTemp.optInt("badPraise");
			// optJSONArray returns null when "segments" is absent, so length() throws; the catch
			// of Exception then returns the model without segmentsList assigned.
			JSONArray jsonArray = jsonObjectTemp.optJSONArray("segments");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					Detail_Vedio_Segments_Model detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
					jsonObjectTempTemp = jsonArray.getJSONObject(i);
					detail_Vedio_Segments_Model.num = jsonObjectTempTemp.optInt("num");
					detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp.optString("name");
					detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp.optString("synopsis");
					detail_Vedio_Segments_Model.resUrl = jsonObjectTempTemp.optString("resUrl");
					detail_Vedio_Segments_Model.resType = jsonObjectTempTemp.optString("resType");
					// Every segment starts unmarked; the check after the loop marks one.
					detail_Vedio_Segments_Model.flag = 0;
					segments.add(detail_Vedio_Segments_Model);
				}
			}
			// selectFlag is never cleared in this overload, so the first segment always gets flag
			// 1; with zero segments get(0) throws and segmentsList stays unassigned.
			if(selectFlag){
				segments.get(0).flag = 1;
			}
			detail_Vedio_Model.segmentsList = segments;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail_Vedio_Model;
	}
	
	/**
	 * Strict variant: every field uses get*, so any missing key aborts parsing. positonPlay is the
	 * zero-based index of the segment to mark with flag 1. Only the model imageUrl and each
	 * segment resUrl get the Constant.HOST_PIC prefix; segment imageUrl stays as sent.
	 */
	private Detail_Vedio_Model getVedio(String json,int positonPlay){
		boolean selectFlag = true;
		Detail_Vedio_Model detail_Vedio_Model = new Detail_Vedio_Model();
		ArrayList<Detail_Vedio_Segments_Model> segments = new ArrayList<Detail_Vedio_Segments_Model>();
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			detail_Vedio_Model.id = jsonObjectTemp.getString("id");
			detail_Vedio_Model.name = jsonObjectTemp.getString("name");
			detail_Vedio_Model.director = jsonObjectTemp.getString("director");
			detail_Vedio_Model.actor = jsonObjectTemp.getString("actor");
			detail_Vedio_Model.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
			detail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			detail_Vedio_Model.episodes = jsonObjectTemp.getInt("episodes");
			detail_Vedio_Model.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
			detail_Vedio_Model.rate = (float) jsonObjectTemp.getDouble("rate");
			detail_Vedio_Model.category = jsonObjectTemp.getString("category");
			detail_Vedio_Model.downloads = jsonObjectTemp.getInt("downloads");
			detail_Vedio_Model.displayType = jsonObjectTemp.getInt("displayType");
			detail_Vedio_Model.size = jsonObjectTemp.getLong("avgSize");
			detail_Vedio_Model.subjectMatter = jsonObjectTemp.getString("subjectMatter");
			detail_Vedio_Model.year = jsonObjectTemp.getString("year");
			detail_Vedio_Model.region = jsonObjectTemp.getString("region");
			detail_Vedio_Model.price = jsonObjectTemp.getInt("price");
			detail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			detail_Vedio_Model.recommendSegmentId = jsonObjectTemp.getString("recommendSegmentId");
			detail_Vedio_Model.highPraise = jsonObjectTemp.getInt("highPraise");
			detail_Vedio_Model.badPraise = jsonObjectTemp.getInt("badPraise");
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("segments");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					Detail_Vedio_Segments_Model detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
					jsonObjectTempTemp = jsonArray.getJSONObject(i);
					detail_Vedio_Segments_Model.id = jsonObjectTempTemp.getString("id");
					detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp.getString("name");
					detail_Vedio_Segments_Model.resUrl = Constant.HOST_PIC + jsonObjectTempTemp.getString("resUrl");
					detail_Vedio_Segments_Model.num = jsonObjectTempTemp.getInt("num");
					detail_Vedio_Segments_Model.imageUrl = jsonObjectTempTemp.getString("imageUrl");
					detail_Vedio_Segments_Model.lastModify = jsonObjectTempTemp.getString("lastModify");
					detail_Vedio_Segments_Model.price = jsonObjectTempTemp.getInt("price");
					detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp.getString("synopsis");
					// With three segments, positonPlay 1 gives flags 0,1,0; positonPlay 5 or -1
					// matches nothing, selectFlag stays true, and the check after the loop gives
					// 1,0,0.
					if(i == positonPlay){
						detail_Vedio_Segments_Model.flag = 1;
						selectFlag = false;
					}else{
						detail_Vedio_Segments_Model.flag = 0;
					}
					segments.add(detail_Vedio_Segments_Model);
				}
			}
			if(selectFlag){
				segments.get(0).flag = 1;
			}
			detail_Vedio_Model.segmentsList = segments;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail_Vedio_Model;
	}

	/**
	 * Both overloads share the detail_Vedio_Model field, so it holds whichever ran last.
	 */
	public Detail_Vedio_Model returnVedio(String json){
		detail_Vedio_Model = getVedio(json);
		return detail_Vedio_Model;
	}
	
	public Detail_Vedio_Model returnVedio(String json,int positonPlay){
		detail_Vedio_Model = getVedio(json,positonPlay);
		return detail_Vedio_Model;
	}
	
	/**
	 * Reads the "videos" array inside the "result" object; each element uses only opt* reads, so
	 * missing keys become empty strings or 0, and episodes comes from "segmentNum". Image URLs are
	 * kept as sent.
	 */
	private ArrayList<Resources_VideoModel> getVideos(String json,int VideoLongOrShort){
		ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONObject jsonObjData = jsonObject.getJSONObject("result");
			JSONArray jsonArray = jsonObjData.getJSONArray("videos");
			arrayLength = jsonArray.length();
				if(arrayLength != 0){
					for(int i = 0;i < arrayLength;i ++){
						Resources_VideoModel resources_VideoModel = new Resources_VideoModel();
						jsonObjectTemp = jsonArray.getJSONObject(i);
						resources_VideoModel.resId = jsonObjectTemp.optString("id");
						resources_VideoModel.name = jsonObjectTemp.optString("name");
						resources_VideoModel.phrase = jsonObjectTemp.optString("phrase");
						resources_VideoModel.imageUrl = jsonObjectTemp.optString("imageUrl");
						resources_VideoModel.episodes = jsonObjectTemp.optInt("segmentNum");
							resources_VideoList.add(resources_VideoModel);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources_VideoList;
	}

	public ArrayList<Resources_VideoModel> returnVideos(String json,int VideoLongOrShort){
		resources_VideoList = getVideos(json,VideoLongOrShort);
		return resources_VideoList;
	}
	/**
	 * Parses a portal page from one "result" object: id and title go to the public fields, each
	 * "ads" element becomes a RecommendModel in microPotalRecommendList, and each "recommends"
	 * element becomes a returned Resources_MicroPotalModel. Both arrays are fetched before either
	 * loop, so a missing "recommends" also prevents any ads from being read.
	 */
	private ArrayList<Resources_MicroPotalModel> getMicroPotals(String json){
		ArrayList<Resources_MicroPotalModel> resources_MicroPotalList = new ArrayList<Resources_MicroPotalModel>();
		// Reset before parsing so a failed call leaves an empty or partial list, not earlier ads;
		// microPotalId and microPotalTitle are not reset and keep earlier values if "result"
		// cannot be read.
		microPotalRecommendList= new ArrayList<RecommendModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONObject mJsonObject= jsonObject.getJSONObject("result");
			microPotalId=mJsonObject.getString("id");
			microPotalTitle=mJsonObject.getString("title");
			JSONArray adsJsonArray=mJsonObject.getJSONArray("ads");
			JSONArray recommendsArray=mJsonObject.getJSONArray("recommends");
			arrayLength = adsJsonArray.length();
			int recommendArrayLength = recommendsArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					RecommendModel recommendModel = new RecommendModel();
					jsonObjectTemp = adsJsonArray.getJSONObject(i);
					recommendModel.id = jsonObjectTemp.getString("id");
					recommendModel.nameStr = jsonObjectTemp.getString("name");
					recommendModel.phraseStr = jsonObjectTemp.getString("phrase");
					recommendModel.resIdStr = jsonObjectTemp.getString("resId");
					// Ad images keep imageUri as sent, unlike the recommends below, which get the
					// Constant.HOST_PIC prefix.
					recommendModel.imageUriStr = jsonObjectTemp.getString("imageUri");
					recommendModel.linkUriStr =  jsonObjectTemp.getString("linkUrl");
					recommendModel.resTypeInt = jsonObjectTemp.getInt("resType");
					recommendModel.linkTypeInt = jsonObjectTemp.getInt("linkType");
					recommendModel.actionInt = jsonObjectTemp.getInt("action");
					microPotalRecommendList.add(recommendModel);
				}
			}
			if(recommendArrayLength != 0){
				for(int i = 0;i < recommendArrayLength;i++){
					Resources_MicroPotalModel resources_MicroPotalModel = new Resources_MicroPotalModel();
					jsonObjectTemp = recommendsArray.getJSONObject(i);
					// Logs each raw recommend object at debug level under the tag "re".
					Log.d("re", "jsonObjectTemp " + jsonObjectTemp);
					resources_MicroPotalModel.id = jsonObjectTemp.getString("id");;
					resources_MicroPotalModel.name = jsonObjectTemp.getString("name");
					resources_MicroPotalModel.phrase = jsonObjectTemp.getString("phrase");
					resources_MicroPotalModel.resId = jsonObjectTemp.getString("resId");
					resources_MicroPotalModel.imageUri = Constant.HOST_PIC + jsonObjectTemp.getString("imageUri");
					// linkUrl and resType may be JSON null, mapped to "" and 0; the keys must
					// still be present, since get throws on an absent key.
					resources_MicroPotalModel.linkUrl = JSONObject.NULL.equals(jsonObjectTemp.get("linkUrl")) ? "" :jsonObjectTemp.getString("linkUrl");
					resources_MicroPotalModel.resType = JSONObject.NULL.equals(jsonObjectTemp.get("resType")) ? 0 :jsonObjectTemp.getInt("resType");
					resources_MicroPotalModel.linkType = jsonObjectTemp.getInt("linkType");
					resources_MicroPotalModel.action = jsonObjectTemp.getInt("action");
					resources_MicroPotalList.add(resources_MicroPotalModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources_MicroPotalList;
	}

	public ArrayList<Resources_MicroPotalModel> returnMicroPotals(String json){
		resources_MicroPotalList = getMicroPotals(json);
		return resources_MicroPotalList;
	}
	
	
	/**
	 * Every field is required per element. imageUrl ends up as Constant.HOST_PIC plus "imageUrl"
	 * only when isRecommend is true and as an empty string otherwise, while resUrl is always
	 * prefixed.
	 */
	private ArrayList<Resources_GamesModel> getGames(String json){
		ArrayList<Resources_GamesModel> resources_GamesList = new ArrayList<Resources_GamesModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i ++) {
					Resources_GamesModel resources_GamesModel = new Resources_GamesModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					resources_GamesModel.resId = jsonObjectTemp.getString("resId");
					resources_GamesModel.name = jsonObjectTemp.getString("name");
					resources_GamesModel.rate = (float) jsonObjectTemp.getDouble("rate");
					resources_GamesModel.downloads = jsonObjectTemp.getInt("downloads");
					resources_GamesModel.price = jsonObjectTemp.getInt("price");
					resources_GamesModel.resUrl = Constant.HOST_PIC + jsonObjectTemp.getString("resUrl");
					resources_GamesModel.phrase = jsonObjectTemp.getString("phrase");
					resources_GamesModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
					resources_GamesModel.isRecommend = jsonObjectTemp.getBoolean("isRecommend");
					resources_GamesModel.size = jsonObjectTemp.getLong("size");
					if (resources_GamesModel.isRecommend) {
						resources_GamesModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
					} else {
						resources_GamesModel.imageUrl = "";
					}
					resources_GamesList.add(resources_GamesModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources_GamesList;
	}
	
	public ArrayList<Resources_GamesModel> returnGames(String json){
		resources_GamesList = getGames(json);
		return resources_GamesList;
	}
	
	/**
	 * Parses "result" as an array of {id, name} type entries, with ids kept as strings, unlike the
	 * integer ids of tabs.
	 */
	public ArrayList<Resources_TypeModel> returnQueryTypes(String json){
		resources_TypeList = getQueryType(json);
		return resources_TypeList;
	}
	
	private ArrayList<Resources_TypeModel> getQueryType(String json){
		ArrayList<Resources_TypeModel> resources_TypeList = new ArrayList<Resources_TypeModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					Resources_TypeModel resources_TypeModel = new Resources_TypeModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					resources_TypeModel.id = jsonObjectTemp.getString("id");
					resources_TypeModel.name = jsonObjectTemp.getString("name");
					resources_TypeList.add(resources_TypeModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources_TypeList;
	}
	
	/**
	 * Same rules as getGames, including the isRecommend choice for imageUrl, producing
	 * Resources_AppsModel items.
	 */
	private ArrayList<Resources_AppsModel> getApps(String json) {
		ArrayList<Resources_AppsModel> resources_AppsList = new ArrayList<Resources_AppsModel>();
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if(arrayLength != 0){
				for(int i = 0;i < arrayLength;i ++){
					Resources_AppsModel resources_AppsModel = new Resources_AppsModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					resources_AppsModel.resId = jsonObjectTemp.getString("resId");
					resources_AppsModel.name = jsonObjectTemp.getString("name");
					resources_AppsModel.rate = (float) jsonObjectTemp.getDouble("rate");
					resources_AppsModel.downloads = jsonObjectTemp.getInt("downloads");
					resources_AppsModel.price = jsonObjectTemp.getInt("price");
					resources_AppsModel.resUrl = Constant.HOST_PIC + jsonObjectTemp.getString("resUrl");
					resources_AppsModel.phrase = jsonObjectTemp.getString("phrase");
					resources_AppsModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
					resources_AppsModel.isRecommend = jsonObjectTemp.getBoolean("isRecommend");
					resources_AppsModel.size = jsonObjectTemp.getLong("size");
					if (resources_AppsModel.isRecommend) {
						resources_AppsModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
					} else {
						resources_AppsModel.imageUrl = "";
					}
					resources_AppsList.add(resources_AppsModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources_AppsList;
	}
	
	public ArrayList<Resources_AppsModel> returnApps(String json){
		resources_AppsList = getApps(json);
		return resources_AppsList;
	}
	
	/**
	 * versionName and url are required; desc and forceUpdate default to empty strings. pkgSize is
	 * divided by 1024 with integer division, so 3000 becomes 2 and a missing pkgSize becomes 0.
	 */
	private UpdateModel getUpdate(String json){
		UpdateModel updateModel = new UpdateModel();
		try {
			jsonObject = new JSONObject(json);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			updateModel.setVersion(jsonObjectTemp.getString("versionName"));
			updateModel.setUrl(jsonObjectTemp.getString("url"));
			updateModel.setChangeLog(jsonObjectTemp.optString("desc"));
			updateModel.setIsForcedUpgrade(jsonObjectTemp.optString("forceUpdate"));
			updateModel.setSize(jsonObjectTemp.optInt("pkgSize") / 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateModel;
	}
	
	public UpdateModel returnUpdate(String json){
		updateModel = getUpdate(json);
		return updateModel;
	}
	
}
