package com.norririx.Move_Android.Model;

import java.io.Serializable;

/**
 * 一个车次：出发/到达城市与车站、发车日期和时间、票价与手续费、车次号、车型、
 * 车站编码、优惠类型和能否预订（字段名即车票接口 data 数组里的键）。
 */
public class SchedulesItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String departure;
	private String destination;
	private String dptStation;
	private String arrStation;
	private String dptDate;
	private String dptTime;
	private String ticketPrice;
	private String fee;
	private String coachNo;
	private String coachType;
	private String stationCode;
	private int optionType;
	private boolean isReservable;

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDptStation() {
		return dptStation;
	}

	public void setDptStation(String dptStation) {
		this.dptStation = dptStation;
	}

	public String getArrStation() {
		return arrStation;
	}

	public void setArrStation(String arrStation) {
		this.arrStation = arrStation;
	}

	public String getDptDate() {
		return dptDate;
	}

	public void setDptDate(String dptDate) {
		this.dptDate = dptDate;
	}

	public String getDptTime() {
		return dptTime;
	}

	public void setDptTime(String dptTime) {
		this.dptTime = dptTime;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCoachNo() {
		return coachNo;
	}

	public void setCoachNo(String coachNo) {
		this.coachNo = coachNo;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public boolean isReservable() {
		return isReservable;
	}

	public void setReservable(boolean isReservable) {
		this.isReservable = isReservable;
	}

}
