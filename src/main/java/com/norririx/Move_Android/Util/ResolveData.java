/*
 * Turns JSON response strings from the server into the app's model objects: error codes and
 * messages, ip and ticket, tabs, recommendation slots, app, game and video details, resource
 * lists, micro-portal content and upgrade info. Each public returnX method calls its getX parser,
 * stores the result in a matching instance field and returns it, so that field holds the latest
 * parse. Every parser builds a fresh JSONObject from its own string, reads the "result" object or
 * array, and catches parse errors itself, returning a default or partly filled value instead of
 * throwing. The JSON scratch fields and arrayLength are overwritten by each call, and no parser
 * reads values left by an earlier call. Image and resource paths are mostly prefixed with
 * Constant.HOST_PIC; the comments below note where they are not.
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

/**
 * 数据解析
 */
public class ResolveData {
    /**
     * Holds the ip read by the last returnIp call; null before any call or after a failed parse.
     */
    private String ip;
    /**
     * Holds the ticket from the last returnTicket call; null when "result" or "ticket" was
     * missing.
     */
    private String ticket;
    /**
     * 请求的状态码
     **/
    private int errorCode;
    /**
     * Tab list from the most recent returnTabs call.
     */
    private ArrayList<TabsModel> tabsList;
    /**
     * Root object of the response being parsed; every parser replaces it with a new JSONObject
     * built from its own input string.
     */
    private JSONObject jsonObject;
    /**
     * The "result" object or the current array element; reused across methods and loop iterations,
     * so after a call it holds whatever was read last.
     */
    private JSONObject jsonObjectTemp;
    /**
     * Holds each segment object inside a video detail, kept apart from jsonObjectTemp, which holds
     * the video's "result" object during that loop.
     */
    private JSONObject jsonObjectTempTemp;
    /**
     * Length of whichever JSON array was fetched last; each loop sets it right after fetching its
     * array and before iterating.
     */
    private int arrayLength;
    /**
     * Message from the last returnErrorMessage call.
     */
    private String errorMessage;
    /**
     * Upgrade info from the last returnUpdate or returnUpdate1 call; both write this one field.
     */
    private UpdateModel updateModel;

    public int microPotalHomePage;
    /**
     * These public fields are written by getMicroPotals alongside its return value: the portal's
     * title, its id and the list built from its "ads" array. Callers read them after
     * returnMicroPotals.
     */
    public String microPotalTitle;
    public String microPotalId;
    /**
     * Rebuilt as a new list at the start of every getMicroPotals call, so a failed parse leaves it
     * empty or holding only the ads read before the failure.
     */
    public ArrayList<RecommendModel> microPotalRecommendList;

    /**
     * This field and the others through resources_GamesList each cache the result of their
     * matching returnX method and are replaced on every call.
     */
    private Detail_App_Model detail_App_Model;
    private Detail_Game_Model detail_Game_Model;
    private ArrayList<RecommendModel> recommendList;
    private Detail_Vedio_Model detail_Vedio_Model;
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
    private ArrayList<Resources_VideoModel> resources_VideoList;
    private ArrayList<Resources_AppsModel> resources_AppsList;
    private ArrayList<Resources_MicroPotalModel> resources_MicroPotalList;
    private ArrayList<Resources_TypeModel> resources_TypeList;
    private ArrayList<Resources_GamesModel> resources_GamesList;

    /**
     * Returns the top-level "errorCode" integer, or -1 when dataStr is not valid JSON or lacks an
     * integer errorCode; -1 is set before the try so the catch path keeps it.
     */
    public int getErrorCode(String dataStr) {
        int errorCode = -1;
        try {
            jsonObject = new JSONObject(dataStr);
            errorCode = jsonObject.getInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Same value as getErrorCode, also cached in the errorCode field.
     */
    public int returnErrorCode(String dataStr) {
        this.errorCode = getErrorCode(dataStr);
        return errorCode;
    }

    /**
     * Returns the top-level "errorMessage" string, or null when parsing fails or the key is
     * absent.
     */
    public String getErrorMessage(String dataStr) {
        String errorMessage = null;
        try {
            jsonObject = new JSONObject(dataStr);
            errorMessage = jsonObject.getString("errorMessage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * Same value as getErrorMessage, also cached in the errorMessage field.
     */
    public String returnErrorMessage(String dataStr) {
        this.errorMessage = getErrorMessage(dataStr);
        return errorMessage;
    }

    /**
     * Reads result.ip; returns null when either "result" or "ip" is missing, because the first
     * missing key throws and skips the rest.
     */
    private String getIp(String dataStr) {
        String ip = null;
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");
            ip = jsonObjectTemp.getString("ip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Only public route to the ip, since getIp is private.
     */
    public String returnIp(String dataStr) {
        this.ip = getIp(dataStr);
        return ip;
    }

    /**
     * Reads result.ticket; null on any JSON error, as in getIp.
     */
    public String getTicket(String dataStr) {
        String ticket = null;
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");
            ticket = jsonObjectTemp.getString("ticket");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ticket;
    }

    public String returnTicket(String dataStr) {
        this.ticket = getTicket(dataStr);
        return ticket;
    }

    /**
     * tabs
     **/
    private ArrayList<TabsModel> getTabs(String dataStr) {
        // Parses "result" as an array of {id, name} objects into TabsModel entries in array order.
        // The list is created before the try, so an exception mid-loop returns the entries already
        // added, and a bad document returns an empty list rather than null.
        ArrayList<TabsModel> tabsList = new ArrayList<TabsModel>();
        try {
            jsonObject = new JSONObject(dataStr);
            // "result" must be an array here; a missing key or an object in its place throws and
            // yields the empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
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
     * Returns the list from getTabs and caches it; the result is never null.
     */
    public ArrayList<TabsModel> returnTabs(String dataStr) {
        this.tabsList = new ArrayList<TabsModel>();
        this.tabsList = getTabs(dataStr);
        return tabsList;
    }

    /**
     * 电视首页推荐位
     **/
    private ArrayList<RecommendModel> getRecommeds(String dataStr) {
        // Parses "result" as an array of recommendation slots. Each entry needs every key read
        // below; the first missing key or wrong type ends the loop, keeping the slots parsed
        // before it.
        ArrayList<RecommendModel> recommendListArr = new ArrayList<RecommendModel>();
        try {
            jsonObject = new JSONObject(dataStr);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    RecommendModel recommendModel = new RecommendModel();
                    jsonObjectTemp = jsonArray.getJSONObject(i);
                    recommendModel.id = jsonObjectTemp.getString("id");
                    recommendModel.nameStr = jsonObjectTemp.getString("name");
                    recommendModel.phraseStr = jsonObjectTemp.getString("phrase");
                    // Only imageUri gets the Constant.HOST_PIC prefix; the "linkUrl" value goes
                    // into linkUriStr as sent.
                    recommendModel.imageUriStr = Constant.HOST_PIC + jsonObjectTemp.getString("imageUri");
                    recommendModel.linkUriStr = jsonObjectTemp.getString("linkUrl");
                    recommendModel.resIdStr = jsonObjectTemp.getString("resId");
                    recommendModel.resTypeInt = jsonObjectTemp.getInt("resType");
                    recommendModel.linkTypeInt = jsonObjectTemp.getInt("linkType");
                    recommendModel.actionInt = jsonObjectTemp.getInt("action");
                    recommendListArr.add(recommendModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommendListArr;
    }

    public ArrayList<RecommendModel> returnRecommeds(String dataStr) {
        this.recommendList = new ArrayList<RecommendModel>();
        this.recommendList = getRecommeds(dataStr);
        return recommendList;
    }

    /**
     * 游戏详细信息
     **/
    private Detail_Game_Model getGame(String dataStr) {
        // Builds a game detail from the "result" object. The model is created up front, so any
        // JSON error returns it with the fields read so far set and the rest at their defaults.
        Detail_Game_Model detail_Game_Model = new Detail_Game_Model();
        // The screenshot list is attached only once every screenshot is read, so an error anywhere
        // in the parse leaves the model's screenshot field at its default.
        ArrayList<String> screenshot = new ArrayList<String>();
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");
            detail_Game_Model.id = jsonObjectTemp.getString("id");
            detail_Game_Model.name = jsonObjectTemp
                    .getString("name");
            // resUrl and imageUrl are both made absolute by prefixing Constant.HOST_PIC.
            detail_Game_Model.resUrl = Constant.HOST_PIC + jsonObjectTemp.getString("resUrl");
            detail_Game_Model.imageUrl = Constant.HOST_PIC + jsonObjectTemp.getString("imageUrl");
            detail_Game_Model.description = jsonObjectTemp.getString("description");
            detail_Game_Model.version = jsonObjectTemp.getString("version");
            // A JSON null releaseDate becomes ""; get() still throws when the key is absent, which
            // ends the parse.
            detail_Game_Model.date = !jsonObjectTemp.get("releaseDate").equals(JSONObject.NULL)?jsonObjectTemp.getString("releaseDate"):"";
            // The JSON number is read as a double and narrowed to float for the model.
            detail_Game_Model.rate = (float) jsonObjectTemp.getDouble("rate");

            // Same null-to-empty rule as releaseDate, written with JSONObject.NULL on the left;
            // both forms give the same result for a JSON null.
            detail_Game_Model.developers = JSONObject.NULL.equals(jsonObjectTemp.get("developers")) ? "" : jsonObjectTemp.getString("developers");
            detail_Game_Model.downloads = jsonObjectTemp.getInt("downloads");
            detail_Game_Model.price = jsonObjectTemp.getInt("price");
            detail_Game_Model.categoryName = jsonObjectTemp.getString("categoryName");
            // size is read as a long, so byte counts beyond the int range are kept.
            detail_Game_Model.size = jsonObjectTemp.getLong("size");


            JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    // Each screenshot path is prefixed with Constant.HOST_PIC, keeping the
                    // server's order.
                    screenshot.add(Constant.HOST_PIC + jsonArray.getString(i));
                }
            }
            detail_Game_Model.screenshot = screenshot;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail_Game_Model;
    }

    public Detail_Game_Model returnGame(String dataStr) {
        this.detail_Game_Model = getGame(dataStr);
        return detail_Game_Model;
    }

    /**
     * 应用详细信息
     **/
    private Detail_App_Model getApp(String dataStr) {
        // Same shape as getGame for an app: fields from "result", Constant.HOST_PIC on resUrl,
        // imageUrl and each screenshot, and a partly filled model returned on error.
        Detail_App_Model detail_App_Model = new Detail_App_Model();
        ArrayList<String> screenshot = new ArrayList<String>();
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");
            detail_App_Model.id = jsonObjectTemp.getString("id");
            detail_App_Model.name = jsonObjectTemp.getString("name");
            detail_App_Model.resUrl = Constant.HOST_PIC + jsonObjectTemp
                    .getString("resUrl");
            detail_App_Model.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                    .getString("imageUrl");
            detail_App_Model.description = jsonObjectTemp
                    .getString("description");
            detail_App_Model.version = jsonObjectTemp.getString("version");
            detail_App_Model.date = !jsonObjectTemp.get("releaseDate").equals(JSONObject.NULL)?jsonObjectTemp.getString("releaseDate"):"";
            detail_App_Model.rate = (float) jsonObjectTemp.getDouble("rate");
            detail_App_Model.downloads = jsonObjectTemp.getInt("downloads");
            detail_App_Model.price = jsonObjectTemp.getInt("price");
            detail_App_Model.size = jsonObjectTemp.getLong("size");
            // Unlike getGame, developers is read here with getString and no JSON-null check.
            detail_App_Model.developers = jsonObjectTemp.getString("developers");
            detail_App_Model.categoryName = jsonObjectTemp. getString("categoryName");

            JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    screenshot.add(Constant.HOST_PIC + jsonArray.getString(i));
                }
            }
            detail_App_Model.screenshot = screenshot;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail_App_Model;
    }

    public Detail_App_Model returnApp(String dataStr) {
        this.detail_App_Model = getApp(dataStr);
        return detail_App_Model;
    }

    /**
     * 视频详情
     **/
    private Detail_Vedio_Model getVedio(String dataStr) {
        // Builds a video detail and its segment list, giving flag 1 to the segment whose id equals
        // recommendSegmentId, or to the first segment when none matches; selectFlag stays true
        // until a match is found and drives that fallback.
        boolean selectFlag = true;
        Detail_Vedio_Model detail_Vedio_Model = new Detail_Vedio_Model();
        ArrayList<Detail_Vedio_Segments_Model> segments = new ArrayList<Detail_Vedio_Segments_Model>();
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");

            // phrase is read through JsonUtil.GetJsonItemDataToString rather than getString; the
            // two-argument overload does not read phrase at all.
            detail_Vedio_Model.phrase=JsonUtil.GetJsonItemDataToString(jsonObjectTemp,"phrase");

            detail_Vedio_Model.id = jsonObjectTemp.getString("id");
            detail_Vedio_Model.name = jsonObjectTemp.getString("name");
            detail_Vedio_Model.director = jsonObjectTemp.getString("director");
            detail_Vedio_Model.actor = jsonObjectTemp.getString("actor");
            detail_Vedio_Model.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                    .getString("imageUrl");
            // synopsis is read here and again further down with the same key, so the second read
            // stores the same value.
            detail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
            detail_Vedio_Model.episodes = jsonObjectTemp.getInt("episodes");
            detail_Vedio_Model.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
            detail_Vedio_Model.rate = (float) jsonObjectTemp.getDouble("rate");
            detail_Vedio_Model.category = jsonObjectTemp.getString("category");
            detail_Vedio_Model.downloads = jsonObjectTemp.getInt("downloads");
            detail_Vedio_Model.displayType = jsonObjectTemp
                    .getInt("displayType");
            // The model's size comes from the "avgSize" key.
            detail_Vedio_Model.size = jsonObjectTemp.getLong("avgSize");
            detail_Vedio_Model.subjectMatter = jsonObjectTemp.getString("subjectMatter");
            detail_Vedio_Model.year = jsonObjectTemp.getString("year");
            detail_Vedio_Model.region = jsonObjectTemp.getString("region");
            detail_Vedio_Model.price = jsonObjectTemp.getInt("price");
            detail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
            // recommendSegmentId is read before the segments because the loop compares each
            // segment id against it.
            detail_Vedio_Model.recommendSegmentId = jsonObjectTemp.getString("recommendSegmentId");
            detail_Vedio_Model.highPraise = jsonObjectTemp.getInt("highPraise");
            detail_Vedio_Model.badPraise = jsonObjectTemp.getInt("badPraise");

            // A missing "segments" key throws here, after all scalar fields are set, so the model
            // comes back without a segmentsList.
            JSONArray jsonArray = jsonObjectTemp.getJSONArray("segments");
            arrayLength = jsonArray.length();

            if (arrayLength != 0) {

                for (int i = 0; i < arrayLength; i++) {
                    Detail_Vedio_Segments_Model detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
                    // The segment goes into jsonObjectTempTemp so the video's "result" object in
                    // jsonObjectTemp is not overwritten during the loop.
                    jsonObjectTempTemp = jsonArray.getJSONObject(i);
                    detail_Vedio_Segments_Model.id = jsonObjectTempTemp
                            .getString("id");
                    detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp
                            .getString("name");
                    // Segment resUrl gets the Constant.HOST_PIC prefix, while the segment imageUrl
                    // below is stored as sent.
                    detail_Vedio_Segments_Model.resUrl = Constant.HOST_PIC + jsonObjectTempTemp
                            .getString("resUrl");
                    detail_Vedio_Segments_Model.num = jsonObjectTempTemp
                            .getInt("num");
                    detail_Vedio_Segments_Model.imageUrl = jsonObjectTempTemp
                            .getString("imageUrl");
                    detail_Vedio_Segments_Model.lastModify = jsonObjectTempTemp
                            .getString("lastModify");
                    detail_Vedio_Segments_Model.price = jsonObjectTempTemp
                            .getInt("price");
                    detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp
                            .getString("synopsis");
                    // Example: recommendSegmentId "b" with segment ids a, b, c gives flags 0, 1, 0
                    // and clears selectFlag; if two segments share the matching id, both get flag
                    // 1.
                    if (detail_Vedio_Model.recommendSegmentId
                            .equals(detail_Vedio_Segments_Model.id)) {
                        detail_Vedio_Segments_Model.flag = 1;
                        selectFlag = false;
                    } else {
                        detail_Vedio_Segments_Model.flag = 0;
                    }
                    segments.add(detail_Vedio_Segments_Model);
                }
            }

            // Fallback when nothing matched: ids a, b, c with recommendSegmentId "z" give flags 1,
            // 0, 0. On an empty segments array get(0) throws IndexOutOfBoundsException, the catch
            // below absorbs it, and segmentsList is left unassigned.
            if (selectFlag) {
                segments.get(0).flag = 1;
            }
            // Attached only after the flags are final, so whenever segmentsList is set at least
            // one entry has flag 1.
            detail_Vedio_Model.segmentsList = segments;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail_Vedio_Model;
    }

    /**
     * Same parse as getVedio(String) except that phrase is not read and the flagged segment is
     * chosen by its index in the array instead of by id; recommendSegmentId is still stored on the
     * model.
     */
    private Detail_Vedio_Model getVedio(String dataStr, int positonPlay) {
        boolean selectFlag = true;
        Detail_Vedio_Model detail_Vedio_Model = new Detail_Vedio_Model();
        ArrayList<Detail_Vedio_Segments_Model> segments = new ArrayList<Detail_Vedio_Segments_Model>();
        try {
            jsonObject = new JSONObject(dataStr);
            jsonObjectTemp = jsonObject.getJSONObject("result");
            detail_Vedio_Model.id = jsonObjectTemp.getString("id");
            detail_Vedio_Model.name = jsonObjectTemp.getString("name");
            detail_Vedio_Model.director = jsonObjectTemp.getString("director");
            detail_Vedio_Model.actor = jsonObjectTemp.getString("actor");
            detail_Vedio_Model.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                    .getString("imageUrl");
            detail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
            detail_Vedio_Model.episodes = jsonObjectTemp.getInt("episodes");
            detail_Vedio_Model.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
            detail_Vedio_Model.rate = (float) jsonObjectTemp.getDouble("rate");
            detail_Vedio_Model.category = jsonObjectTemp.getString("category");
            detail_Vedio_Model.downloads = jsonObjectTemp.getInt("downloads");
            detail_Vedio_Model.displayType = jsonObjectTemp
                    .getInt("displayType");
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
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    Detail_Vedio_Segments_Model detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
                    jsonObjectTempTemp = jsonArray.getJSONObject(i);
                    detail_Vedio_Segments_Model.id = jsonObjectTempTemp
                            .getString("id");
                    detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp
                            .getString("name");
                    detail_Vedio_Segments_Model.resUrl = Constant.HOST_PIC + jsonObjectTempTemp
                            .getString("resUrl");
                    detail_Vedio_Segments_Model.num = jsonObjectTempTemp
                            .getInt("num");
                    detail_Vedio_Segments_Model.imageUrl = jsonObjectTempTemp
                            .getString("imageUrl");
                    detail_Vedio_Segments_Model.lastModify = jsonObjectTempTemp
                            .getString("lastModify");
                    detail_Vedio_Segments_Model.price = jsonObjectTempTemp
                            .getInt("price");
                    detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp
                            .getString("synopsis");
                    // Example with three segments: positonPlay 2 gives flags 0, 0, 1; positonPlay
                    // 5 or -1 matches no index, so the fallback below flags index 0.
                    if (i == positonPlay) {
                        detail_Vedio_Segments_Model.flag = 1;
                        selectFlag = false;
                    } else {
                        detail_Vedio_Segments_Model.flag = 0;
                    }
                    segments.add(detail_Vedio_Segments_Model);
                }
            }

            // Same fallback as in getVedio(String), including the absorbed exception when the
            // segments array is empty.
            if (selectFlag) {
                segments.get(0).flag = 1;
            }
            detail_Vedio_Model.segmentsList = segments;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail_Vedio_Model;
    }

    /**
     * Chooses the flagged segment by recommendSegmentId.
     */
    public Detail_Vedio_Model returnVedio(String dataStr) {
        this.detail_Vedio_Model = getVedio(dataStr);
        return detail_Vedio_Model;
    }

    /**
     * Chooses the flagged segment by index positonPlay, falling back to the first segment when the
     * index is out of range.
     */
    public Detail_Vedio_Model returnVedio(String dataStr, int positonPlay) {
        this.detail_Vedio_Model = getVedio(dataStr, positonPlay);
        return detail_Vedio_Model;
    }

    /**
     * 视频信息
     **/
    private ArrayList<Resources_VideoModel> getVideos(String dataStr, int VideoLongOrShort) {
        // Builds the list from one of two arrays under "result". Most string fields turn a JSON
        // null into "", but a missing key still throws from get() and ends the loop, keeping the
        // items parsed before it.
        ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();

        try {
            jsonObject = new JSONObject(dataStr);
            JSONObject jsonObjData = jsonObject.getJSONObject("result");
            JSONArray jsonArray;
            // VideoLongOrShort 1 reads "narrowVideos"; every other value, not only 0 or 2, reads
            // "wideVideos".
            if (VideoLongOrShort == 1) {
                jsonArray = jsonObjData.getJSONArray("narrowVideos");
            } else {
                jsonArray = jsonObjData.getJSONArray("wideVideos");
            }

            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    Resources_VideoModel resources_VideoModel = new Resources_VideoModel();
                    jsonObjectTemp = jsonArray.getJSONObject(i);
                    //判断是否为null
                    resources_VideoModel.resId = JSONObject.NULL.equals(jsonObjectTemp.get("resId")) ? "" : jsonObjectTemp.getString("resId");
                    // sourceUrl alone uses opt and optString, so both an absent key and a JSON
                    // null give "", because JSONObject.NULL.equals(null) is true.
                    resources_VideoModel.sourceUrl = JSONObject.NULL.equals(jsonObjectTemp.opt("sourceUrl")) ? "" : jsonObjectTemp.optString("sourceUrl");
                    resources_VideoModel.name = JSONObject.NULL.equals(jsonObjectTemp.get("name")) ? "" : jsonObjectTemp.getString("name");
                    // rate, downloads, episodes, price, updateEpisodes and segmentDisplayType have
                    // no null check; a JSON null in any of them throws and drops this item and all
                    // later ones.
                    resources_VideoModel.rate = (float) jsonObjectTemp.getDouble("rate");
                    resources_VideoModel.downloads = jsonObjectTemp.getInt("downloads");
                    resources_VideoModel.phrase = JSONObject.NULL.equals(jsonObjectTemp.get("phrase")) ? "" : jsonObjectTemp.getString("phrase");
                    // displayType is kept as a string here, while the detail parsers read it as an
                    // int.
                    resources_VideoModel.displayType = JSONObject.NULL.equals(jsonObjectTemp.get("displayType")) ? "" : jsonObjectTemp.getString("displayType");
                    resources_VideoModel.lastModify = JSONObject.NULL.equals(jsonObjectTemp.get("lastModify")) ? "" : jsonObjectTemp.getString("lastModify");
                    resources_VideoModel.episodes = jsonObjectTemp.getInt("episodes");
                    resources_VideoModel.price = jsonObjectTemp.getInt("price");

                    resources_VideoModel.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
                    // actor is read with getString and no null check, unlike the string fields
                    // around it.
                    resources_VideoModel.actor = jsonObjectTemp.getString("actor");
                    //判断是否为null
                    resources_VideoModel.subjectMatter = JSONObject.NULL.equals(jsonObjectTemp.get("subjectMatter")) ? "" : jsonObjectTemp.getString("subjectMatter");
                    resources_VideoModel.year = JSONObject.NULL.equals(jsonObjectTemp.get("year")) ? "" : jsonObjectTemp.getString("year");
                    resources_VideoModel.region = JSONObject.NULL.equals(jsonObjectTemp.get("region")) ? "" : jsonObjectTemp.getString("region");
                    //判断是否为null
                    resources_VideoModel.category = JSONObject.NULL.equals(jsonObjectTemp.get("category")) ? "" : jsonObjectTemp.getString("category");
                    //判断是否为null
                    resources_VideoModel.segmentLength = JSONObject.NULL.equals(jsonObjectTemp.get("segmentLength")) ? "" : jsonObjectTemp.getString("segmentLength");
                    resources_VideoModel.segmentDisplayType = jsonObjectTemp.getInt("segmentDisplayType");
                    //判断是否为null
                    resources_VideoModel.imageUrl = Constant.HOST_PIC + (JSONObject.NULL.equals(jsonObjectTemp.get("imageUrl")) ? "" : jsonObjectTemp.getString("imageUrl"));

                    resources_VideoList.add(resources_VideoModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources_VideoList;
    }

    public ArrayList<Resources_VideoModel> returnVideos(String dataStr, int VideoLongOrShort) {
        this.resources_VideoList = getVideos(dataStr, VideoLongOrShort);
        return resources_VideoList;
    }

    /**
     * 微门户主页内容
     **/
    private ArrayList<Resources_MicroPotalModel> getMicroPotals(String dataStr) {
        // Parses a micro-portal page: the portal id, title and "ads" array go into the public
        // microPotal fields, and the "recommends" array becomes the returned list.
        ArrayList<Resources_MicroPotalModel> resources_MicroPotalList = new ArrayList<Resources_MicroPotalModel>();
        microPotalRecommendList = new ArrayList<RecommendModel>();
        try {
            jsonObject = new JSONObject(dataStr);
            JSONObject mJsonObject = jsonObject.getJSONObject("result");

            // id and title are set before the arrays are read; if parsing fails before this point
            // they keep the values from the previous call.
            microPotalId = mJsonObject.getString("id");
            microPotalTitle = mJsonObject.getString("title");
            JSONArray adsJsonArray = mJsonObject.getJSONArray("ads");
            // Both arrays are fetched before either loop runs, so a missing "recommends" key fails
            // the call before any ad is added.
            JSONArray recommendsArray = mJsonObject.getJSONArray("recommends");
            int recommendArrayLength;
            // arrayLength counts the ads here; the recommends count needs its own local because
            // both lengths are used in separate loops.
            arrayLength = adsJsonArray.length();
            recommendArrayLength = recommendsArray.length();

            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    RecommendModel mRecommendModel = new RecommendModel();
                    jsonObjectTemp = adsJsonArray.getJSONObject(i);
                    mRecommendModel.id = jsonObjectTemp.getString("id");
                    mRecommendModel.nameStr = jsonObjectTemp.getString("name");
                    mRecommendModel.phraseStr = jsonObjectTemp.getString("phrase");
                    mRecommendModel.resIdStr = jsonObjectTemp.getString("resId");
                    // Ad imageUri is stored as sent, without Constant.HOST_PIC, unlike the
                    // recommend entries below and the slots in getRecommeds.
                    mRecommendModel.imageUriStr = jsonObjectTemp.getString("imageUri");
                    mRecommendModel.linkUriStr = jsonObjectTemp.getString("linkUrl");
                    mRecommendModel.resTypeInt = jsonObjectTemp.getInt("resType");
                    mRecommendModel.linkTypeInt = jsonObjectTemp.getInt("linkType");
                    mRecommendModel.actionInt = jsonObjectTemp.getInt("action");
                    microPotalRecommendList.add(mRecommendModel);
                }
            }

            if (recommendArrayLength != 0) {
                for (int i = 0; i < recommendArrayLength; i++) {
                    Resources_MicroPotalModel resources_MicroPotalModel = new Resources_MicroPotalModel();
                    jsonObjectTemp = recommendsArray.getJSONObject(i);
                    // Logs each recommend entry at debug level under tag "re".
                    Log.d("re", "jsonObjectTemp " + jsonObjectTemp);
                    resources_MicroPotalModel.id = jsonObjectTemp.getString("id");
                    resources_MicroPotalModel.name = jsonObjectTemp.getString("name");
                    resources_MicroPotalModel.phrase = jsonObjectTemp.getString("phrase");
                    resources_MicroPotalModel.resId = jsonObjectTemp.getString("resId");
                    // Recommend images do get the Constant.HOST_PIC prefix.
                    resources_MicroPotalModel.imageUri = Constant.HOST_PIC + jsonObjectTemp.getString("imageUri");
                    //判断是否为Null
                    resources_MicroPotalModel.linkUrl = JSONObject.NULL.equals(jsonObjectTemp.get("linkUrl")) ? "" : jsonObjectTemp.getString("linkUrl");
                    resources_MicroPotalModel.resType = JSONObject.NULL.equals(jsonObjectTemp.get("resType")) ? 0 : jsonObjectTemp.getInt("resType");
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

    /**
     * The return value carries only the recommends; read microPotalId, microPotalTitle and
     * microPotalRecommendList after this call for the rest of the page.
     */
    public ArrayList<Resources_MicroPotalModel> returnMicroPotals(String dataStr) {
        this.resources_MicroPotalList = getMicroPotals(dataStr);
        return resources_MicroPotalList;
    }

    /**
     * 游戏
     **/
    private ArrayList<Resources_GamesModel> getGames(String dataStr) {
        // Parses "result" as an array of game entries; the first entry with a missing or mistyped
        // key ends the loop, keeping earlier entries.
        ArrayList<Resources_GamesModel> resources_GamesList = new ArrayList<Resources_GamesModel>();

        try {
            jsonObject = new JSONObject(dataStr);

            JSONArray jsonArray = jsonObject.getJSONArray("result");

            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    Resources_GamesModel resources_GamesModel = new Resources_GamesModel();
                    jsonObjectTemp = jsonArray.getJSONObject(i);
                    resources_GamesModel.resId = jsonObjectTemp
                            .getString("resId");
                    resources_GamesModel.name = jsonObjectTemp.getString("name");
                    resources_GamesModel.rate = (float) jsonObjectTemp.getDouble("rate");
                    resources_GamesModel.downloads = jsonObjectTemp
                            .getInt("downloads");
                    resources_GamesModel.price = jsonObjectTemp
                            .getInt("price");
                    resources_GamesModel.resUrl = Constant.HOST_PIC + jsonObjectTemp
                            .getString("resUrl");
                    resources_GamesModel.phrase = jsonObjectTemp
                            .getString("phrase");
                    // This imageUrl is replaced below by the isRecommend check.
                    resources_GamesModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                            .getString("imageUrl");
                    resources_GamesModel.isRecommend = jsonObjectTemp
                            .getBoolean("isRecommend");
                    // size is read as a long, as in the detail parsers.
                    resources_GamesModel.size = jsonObjectTemp
                            .getLong("size");
                    // Example: isRecommend true keeps Constant.HOST_PIC plus the sent path; false
                    // sets imageUrl to "", so only recommended games carry an image URL.
                    if (resources_GamesModel.isRecommend) {
                        resources_GamesModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                                .getString("imageUrl");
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

    /**
     * Caches and returns the game list from getGames; never null.
     */
    public ArrayList<Resources_GamesModel> returnGames(String dataStr) {
        this.resources_GamesList = getGames(dataStr);
        return resources_GamesList;
    }

    /**
     * 电视首页查询type
     **/
    public ArrayList<Resources_TypeModel> returnQueryTypes(String dataStr) {
        // Caches and returns the type list built by getQueryType.
        this.resources_TypeList = getQueryType(dataStr);
        return resources_TypeList;
    }

    private ArrayList<Resources_TypeModel> getQueryType(String dataStr) {
        // Parses "result" as an array of {id, name} types with the id kept as a string; on an
        // error it returns the entries parsed so far, or an empty list.
        ArrayList<Resources_TypeModel> resources_TypeList = new ArrayList<Resources_TypeModel>();

        try {
            jsonObject = new JSONObject(dataStr);

            JSONArray jsonArray = jsonObject.getJSONArray("result");

            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    Resources_TypeModel resources_TypeModel = new Resources_TypeModel();
                    jsonObjectTemp = jsonArray.getJSONObject(i);
                    resources_TypeModel.id = jsonObjectTemp
                            .getString("id");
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
     * 应用
     **/
    private ArrayList<Resources_AppsModel> getApps(String dataStr) {
        // Same parse as getGames for app entries, including the isRecommend rule for imageUrl.
        ArrayList<Resources_AppsModel> resources_AppsList = new ArrayList<Resources_AppsModel>();

        try {
            jsonObject = new JSONObject(dataStr);

            JSONArray jsonArray = jsonObject.getJSONArray("result");

            arrayLength = jsonArray.length();
            if (arrayLength != 0) {
                for (int i = 0; i < arrayLength; i++) {
                    Resources_AppsModel resources_AppsModel = new Resources_AppsModel();
                    jsonObjectTemp = jsonArray.getJSONObject(i);
                    resources_AppsModel.resId = jsonObjectTemp
                            .getString("resId");
                    resources_AppsModel.name = jsonObjectTemp.getString("name");
                    resources_AppsModel.rate = (float) jsonObjectTemp.getDouble("rate");
                    resources_AppsModel.downloads = jsonObjectTemp
                            .getInt("downloads");
                    resources_AppsModel.price = jsonObjectTemp.getInt("price");
                    resources_AppsModel.resUrl = Constant.HOST_PIC + jsonObjectTemp
                            .getString("resUrl");
                    resources_AppsModel.phrase = jsonObjectTemp
                            .getString("phrase");
                    resources_AppsModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                            .getString("imageUrl");
                    resources_AppsModel.isRecommend = jsonObjectTemp
                            .getBoolean("isRecommend");
                    resources_AppsModel.size = jsonObjectTemp
                            .getLong("size");
                    // Example: an entry with isRecommend false ends with imageUrl "", even when
                    // the server sent an image path.
                    if (resources_AppsModel.isRecommend) {
                        resources_AppsModel.imageUrl = Constant.HOST_PIC + jsonObjectTemp
                                .getString("imageUrl");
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

    /**
     * Caches and returns the app list from getApps; never null.
     */
    public ArrayList<Resources_AppsModel> returnApps(String dataStr) {
        this.resources_AppsList = getApps(dataStr);
        return resources_AppsList;
    }

    /**
     * 升级
     **/
    private UpdateModel getUpdate(String dataStr) {
        // Reads upgrade info from "result": url, prefixed with Constant.HOST_PIC, version and
        // isForcedUpgrade. url and version are required; a missing one throws and leaves the later
        // setters uncalled.
        UpdateModel updateModel = new UpdateModel();

        try {
            jsonObject = new JSONObject(dataStr);

            jsonObjectTemp = jsonObject.getJSONObject("result");
            updateModel.setUrl(Constant.HOST_PIC + jsonObjectTemp.getString("url"));
            updateModel.setVersion(jsonObjectTemp.getString("version"));

            // optString gives "" when isForcedUpgrade is absent, so only url and version can end
            // the parse early.
            String s = jsonObjectTemp.optString("isForcedUpgrade");
            updateModel.setIsForcedUpgrade(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateModel;
    }

    /**
     * Handles the "url", "version", "isForcedUpgrade" response shape; returnUpdate1 handles a
     * different one.
     */
    public UpdateModel returnUpdate(String dataStr) {
        this.updateModel = getUpdate(dataStr);
        return updateModel;
    }
    
    /**
     * 升级
     **/
    private UpdateModel getUpdate1(String dataStr) {
        // Parses the second upgrade response shape. Every field uses optX, so apart from a missing
        // "result" object no absent key throws: absent strings become "" and an absent pkgSize
        // becomes 0.
        UpdateModel updateModel = new UpdateModel();

        try {
            jsonObject = new JSONObject(dataStr);

            jsonObjectTemp = jsonObject.getJSONObject("result");
            // Writes the whole response string through LogFactory's logger before any field is
            // read.
            LogFactory.createLog("lj").e("dataStr  "+dataStr);
            // url is stored as sent here, without Constant.HOST_PIC.
            updateModel.setUrl(jsonObjectTemp.optString("url"));
            // The version comes from "versionName", and the forced flag from "forceUpdate" below,
            // both passed on as strings.
            updateModel.setVersion(jsonObjectTemp.optString("versionName"));
            
            updateModel.setIsForcedUpgrade(jsonObjectTemp.optString("forceUpdate"));
            updateModel.setChangeLog(jsonObjectTemp.optString("desc"));
            // Integer division twice truncates: 15,728,640 bytes gives 15,360 and then 15 MB, and
            // anything under 1,048,576 bytes gives 0.
            updateModel.setSize(jsonObjectTemp.optInt("pkgSize")/1024/1024);//字节转MB
            

        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateModel;
    }

    /**
     * Caches into the same updateModel field as returnUpdate, so whichever ran last is kept.
     */
    public UpdateModel returnUpdate1(String dataStr) {
        this.updateModel = getUpdate1(dataStr);
        return updateModel;
    }

}
