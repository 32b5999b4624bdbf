/*
 * Hot city entry read from JSON: stationName, cityName and type.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "setgenderRequest")
public class HotCityModel extends Model {
	@Column(name = "stationName")
	public String stationName;
	@Column(name = "cityName")
	public String cityName;
	@Column(name = "type")
	public int type;


	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Missing keys yield an empty string, or 0 for type; a null object leaves every field
			// as it was.
			stationName = jsonObject.optString("stationName");
			cityName = jsonObject.optString("cityName");
			type = jsonObject.optInt("type");
		}
	}

}
