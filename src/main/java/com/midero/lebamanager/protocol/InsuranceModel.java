/*
 * Insurance option read from JSON: a name, a price kept as a string, a product id and an
 * isSelected flag stored as an int.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADDRESSITEM")
public class InsuranceModel extends Model {

	@Column(name = "insuranceName")
	public String insuranceName;

	@Column(name = "insurancePrice")
	public String insurancePrice;
	
	@Column(name = "insuranceProductId")
	public String insuranceProductId;
	
	@Column(name = "isSelected")
	public int isSelected = 0;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			insuranceName = jsonObject.optString("insuranceName");
			insurancePrice = jsonObject.optString("insurancePrice");
			insuranceProductId = jsonObject.optString("insuranceProductId");
			// A missing isSelected key yields 0, so re-parsing clears any earlier selection; a
			// null object leaves every field unchanged.
			isSelected = jsonObject.optInt("isSelected");
		}
	}

}
