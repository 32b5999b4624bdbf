/*
 * Builds city lists for a picker from JSON kept in AppData.sp. The sources are the stored
 * province, city and county tree (or Constant.ALL_CITIES_AND_STATION when nothing is stored), a
 * stored array of "name|code" strings, and a Gson-mapped hot-station list. Each parsed region goes
 * through addStrList or addCodeList, which pick a letter from the first character of
 * GetTheFirstCharterFromChinese.cn2py's result and append to that letter's lists. The 26 letter
 * buckets, the flat allHotCityStationList and the per-letter name lists are therefore shared state
 * filled by several entry points. assembleHotsStationCityKeywordScreening derives the index
 * letters from the non-empty name lists, so it must run after parsing. Of the parsers, only
 * analysisProviencesToCity clears state first; the others append, so repeated calls add
 * duplicates.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GetTheFirstCharterFromChinese;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.protocol.CityModel;
import com.midero.lebamanager.protocol.CityStationItemModel;
import com.midero.lebamanager.protocol.CityStationResultModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are not returned; callers read these public lists directly after calling the parse
 * methods, and each list is filled in the order its source JSON is walked.
 */
public class AnalysisHotAndAllCitysModel {
	// 解析存放内容的数据类型
	public  ArrayList<CityStationItemModel> hotCityStationList = new ArrayList<CityStationItemModel>(); // 存放热门城市站点信息
	// 按省
	public  ArrayList<JSONArray> allProvienceCitysList = new ArrayList<JSONArray>();
	// 全国所有省份
	public  ArrayList<String> allProvicenceList = new ArrayList<String>();
	// 存放全部城市  用于界面显示的数据
	public  ArrayList<CityModel> allHotCityStationList = new ArrayList<CityModel>();
	// 存放全部城市关键字--用于界面显示的数据
	public  ArrayList<String> allHotCityStationKeyWordList = new ArrayList<String>();
	/**
	 * Holds the region names matched by searchAllCityAndStationFromKeyword; nothing in this class
	 * clears it, so matches from successive searches accumulate.
	 */
	public  ArrayList<String> searchAllHotCityStationNameList = new ArrayList<String>();
	// 字母A到Z
	public static char[] InitialTable = {'A', 'B', 'C', 'D', 'E', 'F', 'G',
		'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
		'U', 'V', 'W', 'X', 'Y', 'Z'};
	// 按首字母A到Z存放的列表
	public  ArrayList<CityModel> AList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> BList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> CList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> DList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> EList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> FList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> GList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> HList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> IList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> JList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> KList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> LList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> MList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> NList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> OList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> PList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> QList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> RList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> SList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> TList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> UList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> VList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> WList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> XList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> YList = new ArrayList<CityModel>(); 
	public  ArrayList<CityModel> ZList = new ArrayList<CityModel>(); 
	
	/**
	 * Region names per letter, filled by both addStrList and addCodeList;
	 * assembleHotsStationCityKeywordScreening looks only at the sizes of these lists to decide
	 * which index letters appear.
	 */
	public  ArrayList<String> AListStr = new ArrayList<String>(); 
	public  ArrayList<String> BListStr = new ArrayList<String>(); 
	public  ArrayList<String> CListStr = new ArrayList<String>(); 
	public  ArrayList<String> DListStr = new ArrayList<String>(); 
	public  ArrayList<String> EListStr = new ArrayList<String>(); 
	public  ArrayList<String> FListStr = new ArrayList<String>(); 
	public  ArrayList<String> GListStr = new ArrayList<String>(); 
	public  ArrayList<String> HListStr = new ArrayList<String>(); 
	public  ArrayList<String> IListStr = new ArrayList<String>(); 
	public  ArrayList<String> JListStr = new ArrayList<String>(); 
	public  ArrayList<String> KListStr = new ArrayList<String>(); 
	public  ArrayList<String> LListStr = new ArrayList<String>(); 
	public  ArrayList<String> MListStr = new ArrayList<String>(); 
	public  ArrayList<String> NListStr = new ArrayList<String>(); 
	public  ArrayList<String> OListStr = new ArrayList<String>(); 
	public  ArrayList<String> PListStr = new ArrayList<String>(); 
	public  ArrayList<String> QListStr = new ArrayList<String>(); 
	public  ArrayList<String> RListStr = new ArrayList<String>(); 
	public  ArrayList<String> SListStr = new ArrayList<String>(); 
	public  ArrayList<String> TListStr = new ArrayList<String>(); 
	public  ArrayList<String> UListStr = new ArrayList<String>(); 
	public  ArrayList<String> VListStr = new ArrayList<String>(); 
	public  ArrayList<String> WListStr = new ArrayList<String>(); 
	public  ArrayList<String> XListStr = new ArrayList<String>(); 
	public  ArrayList<String> YListStr = new ArrayList<String>(); 
	public  ArrayList<String> ZListStr = new ArrayList<String>(); 
	
	/**
	 * Destination codes per letter, filled only by addCodeList in step with the same letter's name
	 * list; clearList does not reset them.
	 */
	public  ArrayList<String> AListCode = new ArrayList<String>(); 
	public  ArrayList<String> BListCode = new ArrayList<String>(); 
	public  ArrayList<String> CListCode = new ArrayList<String>(); 
	public  ArrayList<String> DListCode = new ArrayList<String>(); 
	public  ArrayList<String> EListCode = new ArrayList<String>(); 
	public  ArrayList<String> FListCode = new ArrayList<String>(); 
	public  ArrayList<String> GListCode = new ArrayList<String>(); 
	public  ArrayList<String> HListCode = new ArrayList<String>(); 
	public  ArrayList<String> IListCode = new ArrayList<String>(); 
	public  ArrayList<String> JListCode = new ArrayList<String>(); 
	public  ArrayList<String> KListCode = new ArrayList<String>(); 
	public  ArrayList<String> LListCode = new ArrayList<String>(); 
	public  ArrayList<String> MListCode = new ArrayList<String>(); 
	public  ArrayList<String> NListCode = new ArrayList<String>(); 
	public  ArrayList<String> OListCode = new ArrayList<String>(); 
	public  ArrayList<String> PListCode = new ArrayList<String>(); 
	public  ArrayList<String> QListCode = new ArrayList<String>(); 
	public  ArrayList<String> RListCode = new ArrayList<String>(); 
	public  ArrayList<String> SListCode = new ArrayList<String>(); 
	public  ArrayList<String> TListCode = new ArrayList<String>(); 
	public  ArrayList<String> UListCode = new ArrayList<String>(); 
	public  ArrayList<String> VListCode = new ArrayList<String>(); 
	public  ArrayList<String> WListCode = new ArrayList<String>(); 
	public  ArrayList<String> XListCode = new ArrayList<String>(); 
	public  ArrayList<String> YListCode = new ArrayList<String>(); 
	public  ArrayList<String> ZListCode = new ArrayList<String>(); 
	
	
	private GetTheFirstCharterFromChinese getTheFirstCharterFromChinese; 
	/**
	 * Holds the last top-level array parsed by analysisAllHotsStationCity or
	 * analysisProvienceToCity; analysisDestinationCity parses into its own local array instead and
	 * leaves this field alone.
	 */
	private JSONArray jsonArray = null;
	
	/**
	 * Holds the region most recently examined by searchAllCityAndStationFromKeyword.
	 */
	private String searchCityStation = null;
	/**
	 * The Context is neither stored nor used, so every list starts empty and is filled only by the
	 * methods below.
	 */
	public AnalysisHotAndAllCitysModel(Context mContext) {
	}

	/**
	 * 封装热门站点城市关键字
	 */
	public void assembleHotsStationCityKeyword(Context mContext){

		// Appends all 26 letters without clearing first, so a second call leaves each letter in
		// the list twice; the screening variant below rebuilds the list instead.
		allHotCityStationKeyWordList.add("A");
		allHotCityStationKeyWordList.add("B");
		allHotCityStationKeyWordList.add("C");
		allHotCityStationKeyWordList.add("D");
		allHotCityStationKeyWordList.add("E");
		allHotCityStationKeyWordList.add("F");
		allHotCityStationKeyWordList.add("G");
		allHotCityStationKeyWordList.add("H");
		allHotCityStationKeyWordList.add("I");
		allHotCityStationKeyWordList.add("J");
		allHotCityStationKeyWordList.add("K");
		allHotCityStationKeyWordList.add("L");
		allHotCityStationKeyWordList.add("M");
		allHotCityStationKeyWordList.add("N");
		allHotCityStationKeyWordList.add("O");
		allHotCityStationKeyWordList.add("P");
		allHotCityStationKeyWordList.add("Q");
		allHotCityStationKeyWordList.add("R");
		allHotCityStationKeyWordList.add("S");
		allHotCityStationKeyWordList.add("T");
		allHotCityStationKeyWordList.add("U");
		allHotCityStationKeyWordList.add("V");
		allHotCityStationKeyWordList.add("W");
		allHotCityStationKeyWordList.add("X");
		allHotCityStationKeyWordList.add("Y");
		allHotCityStationKeyWordList.add("Z");
	}
	
	
	/**
	 * Rebuilds the index letters from the per-letter name lists, keeping A to Z order and skipping
	 * empty letters; for example, if only CListStr and SListStr hold names the result is [C, S].
	 * Call it after a parser has filled the name lists, otherwise the result is empty.
	 */
	public void  assembleHotsStationCityKeywordScreening(Context mContext){
		allHotCityStationKeyWordList.clear();
		if (AListStr.size() > 0) {
			allHotCityStationKeyWordList.add("A");
		}
		if (BListStr.size() > 0) {
			allHotCityStationKeyWordList.add("B");
		}
		if (CListStr.size() > 0) {
			allHotCityStationKeyWordList.add("C");
		}
		if (DListStr.size() > 0) {
			allHotCityStationKeyWordList.add("D");
		}
		if (EListStr.size() > 0) {
			allHotCityStationKeyWordList.add("E");
		}
		if (FListStr.size() > 0) {
			allHotCityStationKeyWordList.add("F");
		}
		if (GListStr.size() > 0) {
			allHotCityStationKeyWordList.add("G");
		}
		if (HListStr.size() > 0) {
			allHotCityStationKeyWordList.add("H");
		}
		if (IListStr.size() > 0) {
			allHotCityStationKeyWordList.add("I");
		}
		if (JListStr.size() > 0) {
			allHotCityStationKeyWordList.add("J");
		}
		if (KListStr.size() > 0) {
			allHotCityStationKeyWordList.add("K");
		}
		if (LListStr.size() > 0) {
			allHotCityStationKeyWordList.add("L");
		}
		if (MListStr.size() > 0) {
			allHotCityStationKeyWordList.add("M");
		}
		if (NListStr.size() > 0) {
			allHotCityStationKeyWordList.add("N");
		}
		if (OListStr.size() > 0) {
			allHotCityStationKeyWordList.add("O");
		}
		if (PListStr.size() > 0) {
			allHotCityStationKeyWordList.add("P");
		}
		if (QListStr.size() > 0) {
			allHotCityStationKeyWordList.add("Q");
		}
		if (RListStr.size() > 0) {
			allHotCityStationKeyWordList.add("R");
		}
		if (SListStr.size() > 0) {
			allHotCityStationKeyWordList.add("S");
		}
		if (TListStr.size() > 0) {
			allHotCityStationKeyWordList.add("T");
		}
		if (UListStr.size() > 0) {
			allHotCityStationKeyWordList.add("U");
		}
		if (VListStr.size() > 0) {
			allHotCityStationKeyWordList.add("V");
		}
		if (WListStr.size() > 0) {
			allHotCityStationKeyWordList.add("W");
		}
		if (XListStr.size() > 0) {
			allHotCityStationKeyWordList.add("X");
		}
		if (YListStr.size() > 0) {
			allHotCityStationKeyWordList.add("Y");
		}
		if (ZListStr.size() > 0) {
			allHotCityStationKeyWordList.add("Z");
		}
	}
	
	/**
	 * 解析热门站点城市
	 */
	public void analysisHotsStationCity(){
		// The stored JSON is read with an empty default. If nothing is stored, or the JSON does
		// not map to the model, cityStationResultModel may be null and the current list is kept.
		String hotspotscache = AppData.sp.getString("hotspots", "");
		CityStationResultModel cityStationResultModel = GsonUtil.json2bean(hotspotscache,
				CityStationResultModel.class);
		// A non-null model replaces the list reference itself, so a caller still holding the
		// previous hotCityStationList keeps the old entries.
		if (cityStationResultModel != null) {
			hotCityStationList = cityStationResultModel.getCityStationList();
		}
		
	}
	
	/**
	 * Scans the caller's list rather than allHotCityStationList and appends every region whose
	 * text contains keyword as a substring; an empty keyword matches every entry because
	 * String.contains returns true for it. Each entry must return a non-null region, and the
	 * result list is not cleared here, so a new search needs it cleared beforehand.
	 */
	public void searchAllCityAndStationFromKeyword(String keyword, ArrayList<CityModel> mAllHotCityStationList){
		
		LogFactory.createLog("leba").e("mAllHotCityStationList.size---" + mAllHotCityStationList.size());
		for (int i = 0; i < mAllHotCityStationList.size(); i++) {
			searchCityStation = mAllHotCityStationList.get(i).getRegion();
			if (searchCityStation.contains(keyword)) {
				LogFactory.createLog("leba").e("i == " + i +"searchCityStation---" + searchCityStation);
				searchAllHotCityStationNameList.add(searchCityStation);
			}
			
		}
	}

	public void analysisAllHotsStationCityList() {

	}

	/**
	 * 解析可发车城市
	 */
	public void analysisAllHotsStationCity() {
		// Walks each province's "cityList", then each entry's optional "city" object and its
		// "countyList", turning every city and county into a CityModel that goes into
		// allHotCityStationList and one letter bucket. Nothing is cleared first, so calling it
		// twice doubles every list.
		getTheFirstCharterFromChinese = new GetTheFirstCharterFromChinese();
		try {
			// An empty or missing stored value falls back to the built-in
			// Constant.ALL_CITIES_AND_STATION text, so this walk always has input to parse.
			if(!AppData.sp.getString("all_cities_and_station", "").equals("")){
				jsonArray = new JSONArray(AppData.sp.getString("all_cities_and_station", ""));
			}else{
				jsonArray = new JSONArray(Constant.ALL_CITIES_AND_STATION);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				// Province elements and their "cityList" are read with throwing getters, so a
				// non-object element or a missing key raises JSONException; the catch below then
				// ends the whole walk and keeps the entries added so far.
				JSONArray cityJsonArray = jsonArray.getJSONObject(i).getJSONArray("cityList");
				if (cityJsonArray.length() == 0) {
					continue;
				}
				for (int j = 0; j < cityJsonArray.length(); j++) {

					JSONObject cityJsonObject = cityJsonArray.optJSONObject(j);
					JSONObject cityItemJsonObject = cityJsonObject.optJSONObject("city");
					// An entry without a "city" object adds no city model, but its counties are
					// still read below.
					if (cityItemJsonObject != null) {
						CityModel cityModel = new CityModel();
						cityModel.setRegion(cityItemJsonObject.optString("Region"));
						cityModel.setRegion_Code(cityItemJsonObject.optString("Region_Code"));
						cityModel.setIsCanOrder(cityItemJsonObject.optInt("IsCanOrder"));
						addStrList(cityItemJsonObject.optString("Region"),cityModel);
						allHotCityStationList.add(cityModel);
					}
					// Every entry must carry "countyList"; an empty one skips to the next entry j,
					// not to the next province.
					JSONArray countyJsonArray = cityJsonObject.getJSONArray("countyList");
					if (countyJsonArray.length() == 0) {
						continue;
					}
					for (int m = 0; m < countyJsonArray.length(); m++) {
						// Reuses cityJsonObject for the county; the outer loop re-reads it from
						// cityJsonArray on the next j, so the overwrite does not affect the next
						// entry.
						cityJsonObject = countyJsonArray.optJSONObject(m);
						CityModel cityModel = new CityModel();
						cityModel.setRegion(cityJsonObject.optString("Region"));
						cityModel.setRegion_Code(cityJsonObject.optString("Region_Code"));
						cityModel.setIsCanOrder(cityJsonObject.optInt("IsCanOrder"));
						allHotCityStationList.add(cityModel);
						addStrList(cityJsonObject.optString("Region"),cityModel);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 解析省份当做大的一个城市
	 */
	public void analysisProvienceToCity(){
		// Builds two parallel lists in which index k of allProvicenceList names the province whose
		// cityList sits at index k of allProvienceCitysList. Nothing is cleared first, so a
		// repeated call appends another 全国 entry and another copy of every province.
		try {
			// 全国 不是省份---  为了 拿到全国的信息 
			allProvicenceList.add("全国");
			// The empty array at index 0 keeps both lists aligned with the leading 全国 label;
			// passing it to analysisProviencesToCity clears the buckets and adds nothing.
			allProvienceCitysList.add(new JSONArray());
			// Unlike analysisAllHotsStationCity there is no fallback to the built-in constant: an
			// empty stored value makes the JSONArray constructor throw, leaving only the index-0
			// pair.
			jsonArray = new JSONArray(AppData.sp.getString("all_cities_and_station", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				allProvicenceList.add(jsonArray.getJSONObject(i).optString("province"));
				// optString yields an empty name and optJSONArray yields null when a key is
				// missing, so a null can enter the list while the pair still stays aligned.
				allProvienceCitysList.add(jsonArray.getJSONObject(i).optJSONArray("cityList"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Rebuilds the buckets for one province: clearList first empties the flat list and the model
	 * and name buckets (not the code buckets), then the same city and county walk as
	 * analysisAllHotsStationCity runs over the given array. cityList must be non-null, because it
	 * is logged before anything else.
	 */
	public void analysisProviencesToCity(JSONArray cityList){
		
		LogFactory.createLog("leba").e("cityList---" + cityList.toString());
		getTheFirstCharterFromChinese = new GetTheFirstCharterFromChinese();
		clearList();
		try {
			JSONArray cityJsonArray = cityList;
					for (int j = 0; j < cityJsonArray.length(); j++) {

						JSONObject cityJsonObject = cityJsonArray.optJSONObject(j);
						JSONObject cityItemJsonObject = cityJsonObject.optJSONObject("city");
						if (cityItemJsonObject != null) {
							CityModel cityModel = new CityModel();
							cityModel.setRegion(cityItemJsonObject.optString("Region"));
							cityModel.setRegion_Code(cityItemJsonObject.optString("Region_Code"));
							cityModel.setIsCanOrder(cityItemJsonObject.optInt("IsCanOrder"));
							addStrList(cityItemJsonObject.optString("Region"),cityModel);
							allHotCityStationList.add(cityModel);
						}
						JSONArray countyJsonArray = cityJsonObject.getJSONArray("countyList");
						if (countyJsonArray.length() == 0) {
							continue;
						}
						for (int m = 0; m < countyJsonArray.length(); m++) {
							cityJsonObject = countyJsonArray.optJSONObject(m);
							CityModel cityModel = new CityModel();
							cityModel.setRegion(cityJsonObject.optString("Region"));
							cityModel.setRegion_Code(cityJsonObject.optString("Region_Code"));
							cityModel.setIsCanOrder(cityJsonObject.optInt("IsCanOrder"));
							allHotCityStationList.add(cityModel);
							addStrList(cityJsonObject.optString("Region"),cityModel);
						}
					}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析可到达城市
	 */
	public void analysisDestinationCity() {
		// Each stored element is a "name|code" string split at the first '|': for "济宁|abc" the
		// name is 济宁 and the code is abc, and any later '|' stays inside the code. The name picks
		// the letter, and both parts go to that letter's name and code buckets; nothing is cleared
		// first.
		getTheFirstCharterFromChinese = new GetTheFirstCharterFromChinese();
		try {
			// An empty stored value makes the constructor throw, and the catch then leaves every
			// list unchanged.
			JSONArray jsonArray = new JSONArray(AppData.sp.getString("departure_cities_to_destination", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				String str = jsonArray.get(i).toString();
				if(str!= null){
					// Each element must contain '|'; without one indexOf returns -1 and
					// substring(0, -1) throws StringIndexOutOfBoundsException, which the
					// JSONException catch does not handle.
					addCodeList(str.substring(0,str.indexOf("|")),str.substring((str.indexOf("|") + 1), str.length()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Picks the bucket from the first character of cn2py's result for the region's first
	 * character, matched against lowercase 'a' to 'z'; a result outside that range matches no
	 * case, so the model stays only in the caller's flat list. The region must be non-empty,
	 * because substring(0, 1) throws on an empty string, which is what optString returns when
	 * "Region" is missing.
	 */
	private void addStrList(String str,CityModel cityModel) {
		char firstLetter = GetTheFirstCharterFromChinese.cn2py(str
				.substring(0, 1)).charAt(0);
		// 重庆, 亳州 and 汶川县 are placed by exact name into C, B and W before the computed letter is
		// consulted, so the switch never sees these three names.
		if(str.equals("重庆")){
			CList.add(cityModel); // C
			CListStr.add(str);
		}else if(str.equals("亳州")){
			LogFactory.createLog("leba").e("bo zhou---亳州---  "+firstLetter);
			BList.add(cityModel); // B
			BListStr.add(str);
		} else if(str.equals("汶川县")){
			WList.add(cityModel); // W
			WListStr.add(str);
		} else{
			if(str.equals("济宁")){
				LogFactory.createLog("leba").e("str---"+str);
			}
			LogFactory.createLog("leba").e("str---"+str);
			// Each case appends the model and its name together, so while only this method fills a
			// letter, the k-th model and the k-th name of that letter describe the same region.
			switch (firstLetter) {
			case 'a':
				AList.add(cityModel); // A
				AListStr.add(str);
				break;
			case 'b':
				BList.add(cityModel); // B
				BListStr.add(str);
				break;
			case 'c':
				CList.add(cityModel); // C
				CListStr.add(str);
				break;
			case 'd':
				DList.add(cityModel); // D
				DListStr.add(str);
				break;
			case 'e':
				EList.add(cityModel); // E
				EListStr.add(str);
				break;
			case 'f':
				FList.add(cityModel); // F
				FListStr.add(str);
				break;
			case 'g':
				GList.add(cityModel); // G
				GListStr.add(str);
				break;
			case 'h':
				HList.add(cityModel); // H
				HListStr.add(str);
				break;
			case 'i':
				IList.add(cityModel); // I
				IListStr.add(str);
				break;
			case 'j':
				JList.add(cityModel); // J
				JListStr.add(str);
				break;
			case 'k':
				KList.add(cityModel); // K
				KListStr.add(str);
				break;
			case 'l':
				LList.add(cityModel); // L
				LListStr.add(str);
				break;
			case 'm':
				MList.add(cityModel); // M
				MListStr.add(str);
				break;
			case 'n':
				NList.add(cityModel); // N
				NListStr.add(str);
				break;
			case 'o':
				OList.add(cityModel); // O
				OListStr.add(str);
				break;
			case 'p':
				PList.add(cityModel); // P
				PListStr.add(str);
				break;
			case 'q':
				QList.add(cityModel); // Q
				QListStr.add(str);
				break;
			case 'r':
				RList.add(cityModel); // R
				RListStr.add(str);
				break;
			case 's':
				SList.add(cityModel); // S
				SListStr.add(str);
				break;
			case 't':
				TList.add(cityModel); // T
				TListStr.add(str);
				break;
			case 'u':
				UList.add(cityModel); // U
				UListStr.add(str);
				break;
			case 'v':
				VList.add(cityModel); // V
				VListStr.add(str);
				break;
			case 'w':
				WList.add(cityModel); // W
				WListStr.add(str);
				break;
			case 'x':
				XList.add(cityModel); // X
				XListStr.add(str);
				break;
			case 'y':
				YList.add(cityModel); // Y
				YListStr.add(str);
				break;
			case 'z':
				ZList.add(cityModel); // Z
				ZListStr.add(str);
				break;


			}
		}

	}
	/**
	 * Resets the flat list plus all 26 model buckets and all 26 name buckets; the code buckets and
	 * the keyword, search, hot and province lists keep their contents.
	 */
	private void clearList(){
		allHotCityStationList.clear();
		AList.clear();
		BList.clear();
		CList.clear();
		DList.clear();
		EList.clear();
		FList.clear();
		GList.clear();
		HList.clear();
		IList.clear();
		JList.clear();
		KList.clear();
		LList.clear();
		MList.clear();
		NList.clear();
		OList.clear();
		PList.clear();
		QList.clear();
		RList.clear();
		SList.clear();
		TList.clear();
		UList.clear();
		VList.clear();
		WList.clear();
		XList.clear();
		YList.clear();
		ZList.clear();

		AListStr.clear();
		BListStr.clear();
		CListStr.clear();
		DListStr.clear();
		EListStr.clear();
		FListStr.clear();
		GListStr.clear();
		HListStr.clear();
		IListStr.clear();
		JListStr.clear();
		KListStr.clear();
		LListStr.clear();
		MListStr.clear();
		NListStr.clear();
		OListStr.clear();
		PListStr.clear();
		QListStr.clear();
		RListStr.clear();
		SListStr.clear();
		TListStr.clear();
		UListStr.clear();
		VListStr.clear();
		WListStr.clear();
		XListStr.clear();
		YListStr.clear();
		ZListStr.clear();
	}

	/**
	 * Uses the same letter choice and the same three name overrides as addStrList, but records the
	 * code instead of a CityModel. While only this method fills a letter, the k-th code and the
	 * k-th name match. Both methods append to the same name buckets, so running both parsers on
	 * one instance mixes their names and breaks that pairing.
	 */
	private void addCodeList(String str,String code) {
		char firstLetter = GetTheFirstCharterFromChinese.cn2py(str
				.substring(0, 1)).charAt(0);
		if(str.equals("重庆")){
			CListCode.add(code); // C
			CListStr.add(str);
		}else if(str.equals("亳州")){
			LogFactory.createLog("leba").e("bo zhou---亳州---  "+firstLetter);
			BListCode.add(code); // B
			BListStr.add(str);
		} else if(str.equals("汶川县")){
			WListCode.add(code); // W
			WListStr.add(str);
		}else{
			// A computed letter outside 'a' to 'z' matches no case, so that destination adds
			// neither a code nor a name.
			switch (firstLetter) {
			case 'a':
				AListCode.add(code); // A
				AListStr.add(str);
				break;
			case 'b':
				BListCode.add(code); // B
				BListStr.add(str);
				break;
			case 'c':
				CListCode.add(code); // C
				CListStr.add(str);
				break;
			case 'd':
				DListCode.add(code); // D
				DListStr.add(str);
				break;
			case 'e':
				EListCode.add(code); // E
				EListStr.add(str);
				break;
			case 'f':
				FListCode.add(code); // F
				FListStr.add(str);
				break;
			case 'g':
				GListCode.add(code); // G
				GListStr.add(str);
				break;
			case 'h':
				HListCode.add(code); // H
				HListStr.add(str);
				break;
			case 'i':
				IListCode.add(code); // I
				IListStr.add(str);
				break;
			case 'j':
				JListCode.add(code); // J
				JListStr.add(str);
				break;
			case 'k':
				KListCode.add(code); // K
				KListStr.add(str);
				break;
			case 'l':
				LListCode.add(code); // L
				LListStr.add(str);
				break;
			case 'm':
				MListCode.add(code); // M
				MListStr.add(str);
				break;
			case 'n':
				NListCode.add(code); // N
				NListStr.add(str);
				break;
			case 'o':
				OListCode.add(code); // O
				OListStr.add(str);
				break;
			case 'p':
				PListCode.add(code); // P
				PListStr.add(str);
				break;
			case 'q':
				QListCode.add(code); // Q
				QListStr.add(str);
				break;
			case 'r':
				RListCode.add(code); // R
				RListStr.add(str);
				break;
			case 's':
				SListCode.add(code); // S
				SListStr.add(str);
				break;
			case 't':
				TListCode.add(code); // T
				TListStr.add(str);
				break;
			case 'u':
				UListCode.add(code); // U
				UListStr.add(str);
				break;
			case 'v':
				VListCode.add(code); // V
				VListStr.add(str);
				break;
			case 'w':
				WListCode.add(code); // W
				WListStr.add(str);
				break;
			case 'x':
				XListCode.add(code); // X
				XListStr.add(str);
				break;
			case 'y':
				YListCode.add(code); // Y
				YListStr.add(str);
				break;
			case 'z':
				ZListCode.add(code); // Z
				ZListStr.add(str);
				break;
			}
		}
	}
	
}
