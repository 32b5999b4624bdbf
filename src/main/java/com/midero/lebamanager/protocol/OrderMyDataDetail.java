/*
 * Fills order fields from one order object and turns the passengerInfo and ticketInfo texts into
 * PassengerInfo and TicketsInfo beans through GsonUtil. JSON parse errors are printed and
 * swallowed, so a bad list leaves that list empty instead of throwing.
 */
package com.midero.lebamanager.protocol;

import com.norririx.Move_Android.Util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMyDataDetail implements Serializable {
    public int orderId;
    public String sysOrderNo;
    public int status;
    public int payStatus;
    public int payType;
    public String takeTicket;
    public String orderFee;
    public String insuranceProductId;
    public String serviceFee;
    public String insuranceMoney;
    public ArrayList<PassengerInfo> passengersInfo;
    public ArrayList<TicketsInfo> ticketsInfo;
    /**
     * obj must be non-null. Each call starts both lists afresh, so results do not accumulate
     * across calls.
     */
    public void getMyData(JSONObject obj) {
//        1.订单ID，订单号，状态，支付状态，出票信息，总费用
        JSONArray arrayPassenger = null;//乘客信息
        JSONArray arrayTRouteItem = null;//出票信息
        passengersInfo = new ArrayList<>();
        ticketsInfo = new ArrayList<>();
        orderId = obj.optInt("orderId");
        sysOrderNo = obj.optString("sysOrderNo");
        status = obj.optInt("status");
        payStatus = obj.optInt("payStatus");
        payType = obj.optInt("payType");
        try {
            // Both parses share one try block. If passengerInfo fails, ticketInfo is never parsed
            // and both arrays stay null, so both loops below do nothing. If only ticketInfo fails,
            // passengers are still filled.
            arrayPassenger = new JSONArray(obj.optString("passengerInfo"));//乘客信息
            arrayTRouteItem = new JSONArray(obj.optString("ticketInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i = 0;arrayPassenger != null && i<arrayPassenger.length();i++){
            try {
                // Each element is turned back into its JSON text and handed to GsonUtil for
                // conversion into a bean.
                passengersInfo.add(GsonUtil.json2bean(arrayPassenger.get(i).toString(),PassengerInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for(int i = 0;arrayTRouteItem != null && i<arrayTRouteItem.length();i++){
            try {
                ticketsInfo.add(GsonUtil.json2bean(arrayTRouteItem.get(i).toString(), TicketsInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        takeTicket = obj.optString("takeTicket");
        orderFee = obj.optString("orderFee");
		insuranceProductId = obj.optString("insuranceProductId");
		insuranceMoney = obj.optString("insuranceMoney");
		serviceFee = obj.optString("serviceFee");
    }
}
