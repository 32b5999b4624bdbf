/*
 * Status model read from JSON keys code, message and data, stored in columns named errorCode,
 * errorMessage and result.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class CAR_STATUS extends Model {

	@Column(name = "errorCode")
	public int code;

	@Column(name = "errorMessage")
	public String message;

	@Column(name = "result")
	public String data;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
				// A missing code reads as 0, and a missing message or data as an empty string; a
				// null object leaves all three fields unchanged.
				code = jsonObject.optInt("code");
				message = jsonObject.optString("message");
				data = jsonObject.optString("data");
		}
	}

}
