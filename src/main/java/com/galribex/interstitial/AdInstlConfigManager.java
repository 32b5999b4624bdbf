/*
 * Loads the interstitial ad-network configuration and turns it into a weighted list of Ration
 * entries plus an AdExtra of display settings. getInternetConfig fetches from the server over HTTP
 * GET when the cache is stale and otherwise uses the string cached in key-specific
 * SharedPreferences. parseConfigurationOnOrOff then picks the regional block, and parseConfig
 * fills extra and rations and sets the static fill flag and rate that AdInstlManager and SdkUtil
 * also read. Callers pick networks with getRation (weighted random) or getRollover (list order,
 * then weighted random), and resetRollover rebuilds the list and iterator.
 */
package com.galribex.interstitial;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galribex.common.StringUtil;
import com.galribex.model.AdExtra;
import com.galribex.model.Ration;
import com.galribex.util.SdkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the ration configuration for a given app, along with some
 * important meta-information (like display/color/reload settings).
 */
public class AdInstlConfigManager {
	
	/**
	 * Sum of ration weights from the last parse; getRation scales its random draw by it, and
	 * getExtra treats zero or less as no usable config. It is forced to 100 when fill is on and no
	 * rations arrived.
	 */
	private double totalWeight = 0;
	private List<Ration> rationList;
	/**
	 * Walks rationList for getRollover; replaced whenever parseRations or resetRollover rebuilds
	 * the list.
	 */
	private Iterator rolloverIterator;
	private AdExtra extra;
	/**
	 * After parseRations this is the same list object as rationList, so resetRollover's in-place
	 * edits change both.
	 */
	private List<Ration> originalRations;
	public int mSimulator = 0;
	public boolean bLocationForeign = false;
	public String mLocation = "";
	public String mDeviceid = "";
	public int height;
	public int width;
	public String keyAdView;
	public static int configVer = 0;
	/**
	 * Used both as the minimum seconds between server fetches (300 * 1000 ms in
	 * fetchConfigFromServer) and as two of the URL format arguments.
	 */
	public static final int CONFIG_SERVER_LIMIT_MSTIME = 300;
	/**
	 * Seconds before needUpdateConfig treats the cached config as stale: 1200 * 1000 ms, i.e. 20
	 * minutes.
	 */
	public static final int CONFIGEXPIRETIMEOUT = 1200;
	/**
	 * Set once a valid server config has been stored; nothing here clears it.
	 */
	public static boolean bGetConfig = false;
	private WeakReference<Context> contextReference;
	
	public int getConfigExpiereTimeout(){
		return CONFIGEXPIRETIMEOUT;
	}


	/**
	 * Device id, screen size, emulator flag and region are read once here; mLocation goes into the
	 * config URL, and bLocationForeign later picks the regional config block.
	 */
	public AdInstlConfigManager(WeakReference<Context> context, String keyAdview) {
		Log.i("Android", "Creating get ConfigClass ...");
		this.contextReference = context;
		this.keyAdView = keyAdview;
		AdInstlTargeting.UpdateMode mUpdateMode = AdInstlTargeting.getUpdateMode();
		mUpdateMode = AdInstlTargeting.UpdateMode.DEFAULT;	
		
		mDeviceid = SdkUtil.getDeviceID(context.get());
		this.width = SdkUtil.getScreenWidth(context.get());
		this.height = SdkUtil.getScreenHeight(context.get());
		this.mSimulator = SdkUtil.getSimulatorFlag(context.get());
		this.bLocationForeign = SdkUtil.isLocationForeign(context.get());
		if(bLocationForeign == false)
			mLocation = "china";
		else
			mLocation = "foreign";
	}
	
	/**
	 * Reads the stream as text in the platform default charset and appends a newline after every
	 * line, so a non-empty body always ends with "\n". Any IOException yields null instead of a
	 * partial string. The caller closes the stream.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			return null;
		}
		return sb.toString();
	}
	
	/**
	 * Missing fields become empty strings or zero, and a JSONException stops the loop but keeps
	 * the rations already read. When fill is on, a type 997 entry is inserted after sorting. In an
	 * empty list it goes at index 0 with the total forced to 100. Otherwise it goes just before
	 * the last element, and its weight is not added to the total: [A, B] becomes [A, fill, B].
	 */
	private synchronized void parseRations(JSONArray rationArray) {
		List<Ration> rationList = new ArrayList<Ration>();
		double rollingWeight = 0;
		int count = rationArray.length();
		try {
			for (int i = 0; i < count; i++) {
				JSONObject rationJson = rationArray.getJSONObject(i);
				// For a non-object entry, org.json's getJSONObject throws instead of returning
				// null, so parsing ends in the catch.
				if (rationJson  == null) continue;
					Ration ration = new Ration();
					ration.nid = rationJson.optString("nid");
					ration.type = rationJson.optInt("type");
					ration.name = rationJson.optString("nname");
					ration.weight = rationJson.optInt("weight");
					ration.priority = rationJson.optInt("priority");
					ration.key = rationJson.optString("key");
					ration.key2 = rationJson.optString("key2");
					ration.key3 = rationJson.optString("key3");
					rationList.add(ration);
					rollingWeight += ration.weight;

			}
		} catch (JSONException ignored) {
		}
		// The order comes from Ration's own comparison, and getRollover serves entries in this
		// order.
		Collections.sort(rationList);

		this.rationList = rationList;
		if (AdInstlManager.isadFill){
			if(this.rationList.isEmpty()){
				this.rationList.add(0, getAdFill());
				rollingWeight = 100;
			}
			else
			{
					this.rationList.add(rationList.size() - 1, getAdFill());
			}
		}
		this.originalRations = rationList;
		this.rolloverIterator = this.rationList.iterator();
		this.totalWeight = rollingWeight;		
	}


	private synchronized void parseExtra(JSONObject extraJson) {
		AdExtra extra = new AdExtra();
		try {
			extra.cycleTime = extraJson.optInt("cycle_time");
			extraJson.optInt("loacation_on");
			int transition = extraJson.optInt("transition");
			extra.report = extraJson.optString("report");
			SdkUtil.setReport(extra.report);
			JSONObject background = extraJson.optJSONObject("background_color_rgb");
			extra.bgRed = background.optInt("red");
			extra.bgGreen = background.optInt("green");
			extra.bgBlue = background.optInt("blue");
			int backgroundAlpha = background.optInt("alpha");
			JSONObject textColor = extraJson.optJSONObject("text_color_rgb");
			extra.textRed = textColor.optInt("red");
			extra.textGreen = textColor.optInt("green");
			extra.textBlue = textColor.optInt("blue");
			int textAlpha = textColor.optInt("alpha");

			this.extra = extra;
		} catch (JSONException ignored) {
			this.extra = new AdExtra();
		}
	}
	/**
	 * isadFill must be set before parseRations runs, because that method reads it to decide on the
	 * fill entry. Any exception is swallowed, leaving whatever was parsed before it. The decoded
	 * "afp" string is read as a percentage, so 25 becomes an adFillRate of 0.25.
	 */
	private void parseConfig(JSONObject json)
	{
		try {
			configVer = json.optInt("version",0);
			// An absent "adFill" or the string "0" turns fill off; any other value turns it on.
			if(json.has("adFill") && !json.getString("adFill").equals("0")){
				AdInstlManager.isadFill = true;
			}else
				AdInstlManager.isadFill = false;
			JSONObject extraJson = json.getJSONObject("extra");
			parseExtra(extraJson);
			JSONArray rationArray = json.getJSONArray("rations");
			parseRations(rationArray);
			if( json.has("afp")){
				SdkUtil.adFillRate = Double.parseDouble(StringUtil.decodeString(json.getString("afp"))) / 100 ;
			}
		} catch (Exception e) {
		} 

	}
	/**
	 * Only a JSON object with both "extra" and "rations" at its top level passes. Bad JSON or null
	 * input gives false, and the exception is logged only in TEST run mode.
	 */
	private static boolean isValidConfig(String config) {
		JSONObject json;
		String msg = null;
		boolean valid = false; 	boolean isTestMode = AdInstlTargeting.getRunMode() == AdInstlTargeting.RunMode.TEST;
		try {
			json = new JSONObject(config);
			if(json.has("extra") && json.has("rations")){
				valid = true;
			}
		} catch (JSONException e) {
			if (isTestMode) {
				msg = e.toString();
			}
			if (msg != null) {
				SdkUtil.logDebug("AdView SDK v3.0.0", msg);
			}
			return valid;
		} catch (NullPointerException e) {
			if (isTestMode) {
				msg = e.toString();
			}
			if (msg != null) {
				SdkUtil.logDebug("AdView SDK v3.0.0", msg);
			}
			return valid;
		}
		return valid;
	}
	/**
	 * Returns null without touching the network while the 300-second throttle holds. On status 200
	 * with a non-empty body that passes isValidConfig, the body and the current time are cached
	 * and mLastConfigTime is updated. The body is returned even if it fails validation, and a
	 * non-200 status yields null.
	 */
	public String ConfigFromServer()
	{
			if(fetchConfigFromServer() == false) return null;
			// Same preferences name as getInternetConfig, so both read and write one cache.
			SharedPreferences data = contextReference.get().getSharedPreferences(keyAdView + "Adinstl", 0);
			String inputLine = null;
			HttpClient client = new DefaultHttpClient();
			String url = String.format(SdkUtil.configUrlFormat, keyAdView, CONFIG_SERVER_LIMIT_MSTIME, mSimulator, mLocation, Integer.toString(CONFIG_SERVER_LIMIT_MSTIME));
			HttpGet method = new HttpGet(url);
			try {
				HttpResponse resp = client.execute(method);
				if (resp.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = resp.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						inputLine = readStream(is);
						is.close();
						if (inputLine != null && inputLine.length() > 0 && isValidConfig(inputLine)) {
								SharedPreferences.Editor ed = data.edit();
								ed.putString("AdInstlconfig", inputLine);
								ed.putLong("AdInstltimestamp", System.currentTimeMillis());
								AdInstlManager.mLastConfigTime = System.currentTimeMillis();
								bGetConfig = true;
								ed.commit();
						}
					}
				}
			} catch (ClientProtocolException e) {
				SdkUtil.logDebug("AdView SDK v3.0.0", e.toString());
			} catch (IOException e) {
				SdkUtil.logDebug("AdView SDK v3.0.0", e.toString());
			}
			// Reached after success and after both caught exceptions, releasing the client's
			// connections.
			client.getConnectionManager().shutdown();
			return inputLine;
	}
	/**
	 * Example: a last fetch 200 s ago gives 200,000 ms, which is not above 300,000, so the result
	 * is false. In EVERYTIME mode the result is always true.
	 */
	public boolean fetchConfigFromServer()
	{
		AdInstlTargeting.UpdateMode mode = AdInstlTargeting.getUpdateMode();
		if( mode == AdInstlTargeting.UpdateMode.EVERYTIME ) return true;
		return (System.currentTimeMillis() - AdInstlManager.mLastConfigTime > CONFIG_SERVER_LIMIT_MSTIME * 1000);
	}
	/**
	 * A null context returns before anything changes. The cached timestamp seeds mLastConfigTime,
	 * defaulting to 0 when absent. The cached string is used whenever the server gives nothing.
	 */
	public void getInternetConfig() {
		
		Context context =contextReference.get();
		if(context == null) return ;

		SharedPreferences data = context.getSharedPreferences(keyAdView + "Adinstl", 0);
		AdInstlManager.mLastConfigTime = data.getLong("AdInstltimestamp", 0);
		String inputLine = null;		
		
		// With a timestamp of 0 the elapsed time exceeds 1,200,000 ms, so a first run always tries
		// the server.
		if (AdInstlManager.needUpdateConfig())
		{
			inputLine = ConfigFromServer();
		}
		
		if (inputLine == null) {
			inputLine = data.getString("AdInstlconfig", null);
		}

		SdkUtil.logDebug("AdView SDK v3.0.0", inputLine);
		if (inputLine != null) {
			parseConfigurationOnOrOff(inputLine);
		}
	}

	/**
	 * resetRollover recognises and removes fill placeholders by this type value.
	 */
	public synchronized Ration getAdFill()
	{
		Ration ration = new Ration();
		ration.type = 997;
		return ration;
	}
	/**
	 * Invalid JSON is printed and ignored, leaving the previous rations and extra in place. When
	 * the regional block is absent, the top-level object is parsed instead.
	 */
	public void parseConfigurationOnOrOff(String json) {
		JSONObject config = null;
		try {
			config = new JSONObject(json);
			JSONObject china_cfg;
			if (bLocationForeign == false) {
				china_cfg = config.optJSONObject("china_cfg");
			} else {
				china_cfg = config.optJSONObject("foreign_cfg");
			}

			// fall back to the top-level config when there is no regional config
			if (china_cfg == null) {
				parseConfig(config);
			} else {
				parseConfig(china_cfg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * StartupTask reads null here as config not ready and retries after 30 s.
	 */
	public synchronized AdExtra getExtra() {
		return (totalWeight <= 0) ? null : extra;
	}

	/**
	 * Draws r in [0, totalWeight) and returns the first ration whose running weight reaches r.
	 * With weights 30 and 70 and a draw of 45, 30 < 45 but 100 ≥ 45, so the second is chosen. If
	 * no sum reaches r, the last entry is returned. An empty list gives null.
	 */
	public synchronized Ration getRation() {
		Ration selectedRation = null;
		double ration = new Random().nextDouble() * totalWeight;
		double rollingWeight = 0;
		for (Ration r : rationList) {
			selectedRation = r;
			rollingWeight += r.weight;
			if (ration <= rollingWeight) {
				break;
			}
		}
		return selectedRation;

	}

	/**
	 * Returns null before any parse; otherwise serves entries in list order, then falls back to
	 * weighted random picks once the iterator is exhausted.
	 */
	public synchronized Ration getRollover() {
		if (rolloverIterator == null)
			return null;
		if (rolloverIterator.hasNext()) {
			return (Ration) rolloverIterator.next();
		} else {
			return getRation();
		}
	}

	public Ration getRollover_pri() {
		return null;
	}



	/**
	 * Removes fill entries from the shared list and reinserts one. A draw above adFillRate puts it
	 * before the last entry; otherwise, or when the list is empty, it goes at the front. With a
	 * rate of 0.25, a draw of 0.9 goes near the end and 0.1 goes first. The iterator then
	 * restarts.
	 */
	public synchronized void resetRollover() {
		if (AdInstlManager.isadFill)
		{
			int precision = SdkUtil.adFillScale;
			for (int index = 0; index < originalRations.size(); index++) {
				if(originalRations.get(index).type == 997){
					originalRations.remove(index);
				}
			}
			if(new Random().nextDouble() > SdkUtil.adFillRate && !originalRations.isEmpty())
				originalRations.add(originalRations.size()-1, getAdFill());
			else
				originalRations.add(0, getAdFill());
		}
		this.rationList = originalRations;
		rolloverIterator = this.rationList.iterator();
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Ration> getRationList() {
		return this.rationList;
	}
	/**
	 * Clears and refills the shared list in place, so originalRations also holds only this ration.
	 * totalWeight and rolloverIterator are left unchanged.
	 */
	public void setTestRationsList(Ration ration) {
		rationList.clear();
		rationList.add(ration);
	}
}
