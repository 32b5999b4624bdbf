/*
 * Persistable request that holds a departure and a destination, each as a type, a station name and
 * a city name. toJson nests them as two objects that share the keys type, stationName and
 * cityName.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AddTravelTimeRequest")
public class AddTravelTimeRequest extends Model {
	@Column(name = "departure_type")
	public int departure_type;
	@Column(name = "departure_name")
	public String departure_name;
	@Column(name = "departure_city_name")
	public String departure_city_name;
	@Column(name = "destination_type")
	public int destination_type;
	@Column(name = "destination_name")
	public String destination_name;
	@Column(name = "destination_city_name")
	public String destination_city_name;


	/**
	 * Example: departure_type 1, departure_name "A", departure_city_name "B" gives
	 * {"departure":{"type":1,"stationName":"A","cityName":"B"},"destination":{...}}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONObject departureObject = new JSONObject();
		JSONObject destinationObject = new JSONObject();

		departureObject.put("type", departure_type);
		// JSONObject.put with a null value removes the key, so an unset station or city name is
		// left out of the JSON, while the int types default to 0.
		departureObject.put("stationName", departure_name);
		departureObject.put("cityName", departure_city_name);

		destinationObject.put("type", destination_type);
		destinationObject.put("stationName", destination_name);
		destinationObject.put("cityName", destination_city_name);
		localItemObject.put("departure", departureObject);
		localItemObject.put("destination", destinationObject);
		return localItemObject;
	}

}
