/*
 * Parses the orderDetails object of a response into public fields: scalar order values, a
 * passenger list built from passengerInfo, and a SchedulesItemModel built from the first
 * ticketInfo entry. The two nested lists are fetched with optString and re-parsed with the
 * JSONArray constructor. That works whether the value is a JSON string or a nested array, since
 * optString yields its text either way.
 */
package com.midero.lebamanager.protocol;

import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsModel extends Model {
    public int orderId;
    public String sysOrderNo;
    public int status;
    public int payStatus;
    public int payType;
    public String takeTicket;
    public String orderFee;
    public String serviceFee;
    public String insuranceProductId;
    public String insuranceMoney;
    public SchedulesItemModel schedulseItemModel;
    public ArrayList<PassengerInfo> passengerList = new ArrayList<PassengerInfo>();
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // getJSONObject throws if orderDetails is missing, before any field is assigned.
            JSONObject jsobj = obj.getJSONObject("orderDetails");
            orderId = jsobj.optInt("orderId");
            sysOrderNo = jsobj.optString("sysOrderNo");
            status = jsobj.optInt("status");
            payStatus = jsobj.optInt("payStatus");
            payType = jsobj.optInt("payType");
            takeTicket = jsobj.optString("takeTicket");
            orderFee = jsobj.optString("orderFee");
            serviceFee = jsobj.optString("serviceFee");
            insuranceProductId = jsobj.optString("insuranceProductId");
            insuranceMoney = jsobj.optString("insuranceMoney");
            // An absent passengerInfo gives an empty string, which the JSONArray constructor
            // rejects with a JSONException. fromJson then exits with the scalar fields set and no
            // passengers or schedule.
            JSONArray jsarray = new JSONArray(jsobj.optString("passengerInfo"));
            // passengerList is not cleared, so a second call appends to the passengers from the
            // first.
            for (int i = 0; i < jsarray.length(); i++) {
               PassengerInfo passengerInfo = new PassengerInfo();
                passengerInfo.setName(jsarray.optJSONObject(i).optString("name"));
                passengerInfo.setIDCard(jsarray.optJSONObject(i).optString("IDCard"));
                passengerInfo.setMobileNo(jsarray.optJSONObject(i).optString("mobileNo"));
                passengerList.add(passengerInfo);
            }
            JSONArray ticketInfoArray = new JSONArray(jsobj.optString("ticketInfo"));
            // Only element 0 is read and any further tickets are ignored. An empty array leaves
            // schedulseItemModel null or at its earlier value.
            if(ticketInfoArray.length()>0)
            {
                JSONObject jsObject = ticketInfoArray.optJSONObject(0);
                schedulseItemModel = new SchedulesItemModel();
                schedulseItemModel.setArrStation(jsObject.optString("arrStation"));
                schedulseItemModel.setCoachNo(jsObject.optString("coachNo"));
                schedulseItemModel.setDeparture(jsObject.optString("departure"));
                schedulseItemModel.setDestination(jsObject.optString("destination"));
                schedulseItemModel.setDptDate(jsObject.optString("dptDate"));
                schedulseItemModel.setDptStation(jsObject.optString("dptStation"));
                schedulseItemModel.setDptTime(jsObject.optString("dptTime"));
                schedulseItemModel.setTicketPrice(jsObject.optString("ticketPrice"));
                schedulseItemModel.setOptionType(jsObject.optInt("optionType"));
                schedulseItemModel.setFee(jsObject.optString("fee"));
            }
        }
    }
}
