/*
 * Persistable request that serializes a phone number, a token, a start index and a record count;
 * the recorNum field is written under the key "recordNum".
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getuserinfoRequest")
public class GetPointEventsRequest extends Model
{
	@Column(name = "phone")
	public String phone;
	@Column(name = "token")
	public String token;
	public int startIndex;
	
	public int recorNum;
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("phone", phone);
		localItemObject.put("token", token);
		localItemObject.put("startIndex", startIndex);
		// Null phone or token values drop their keys from the JSON, and unset indexes are sent as
		// 0.
		localItemObject.put("recordNum", recorNum);		
		return localItemObject;
	}
	
}
