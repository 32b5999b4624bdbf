/*
 * Plain data holder for one order. It has string fields for ids, dates, names, phone numbers,
 * stations and goods details, and int fields for status, type and category. Each getter and setter
 * stores or returns its value unchanged. No validation, trimming or conversion happens in any
 * accessor, so any format rule lives with whoever fills or reads the object.
 */
package com.midero.lebamanager.model;

public class OrderInforItem {
	/**
	 * Every one of these text fields is null until its setter runs, so a getter for a field the
	 * source never filled returns null and display code must handle that.
	 */
	private String orderID,orderNumber,driverId,userId,createDate,driverMobileNumber,
	userName,userMobileNumber,stationStarting,stationDestination,
	stationPassing,startCycle,fromUserName,fromMobileNumber,toUserName,toMobileNumber
	,startDate,goodsVolume,goodsMoney,goodsDangerous,goodsDesc;
	
	/**
	 * These ints default to 0 when never set, so a stored 0 cannot be told apart from a missing
	 * value.
	 */
	private int orderStatus,orderType,orderCategory;
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getOrderCategory() {
		return orderCategory;
	}
	public void setOrderCategory(int orderCategory) {
		this.orderCategory = orderCategory;
	}
	/**
	 * Kept as the text it was given; no date parsing or format check happens, so createDate and
	 * startDate need converting before any date arithmetic.
	 */
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getDriverMobileNumber() {
		return driverMobileNumber;
	}
	public void setDriverMobileNumber(String driverMobileNumber) {
		this.driverMobileNumber = driverMobileNumber;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserMobileNumber() {
		return userMobileNumber;
	}
	public void setUserMobileNumber(String userMobileNumber) {
		this.userMobileNumber = userMobileNumber;
	}
   
 

	public String getStationStarting() {
		return stationStarting;
	}
	public void setStationStarting(String stationStarting) {
		this.stationStarting = stationStarting;
	}
	public String getStationDestination() {
		return stationDestination;
	}
	public void setStationDestination(String stationDestination) {
		this.stationDestination = stationDestination;
	}
	public String getStationPassing() {
		return stationPassing;
	}
	public void setStationPassing(String stationPassing) {
		this.stationPassing = stationPassing;
	}
	/**
	 * startCycle is free text like the other strings; its content is passed through untouched.
	 */
	public String getStartCycle() {
		return startCycle;
	}
	public void setStartCycle(String startCycle) {
		this.startCycle = startCycle;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public String getFromMobileNumber() {
		return fromMobileNumber;
	}
	public void setFromMobileNumber(String fromMobileNumber) {
		this.fromMobileNumber = fromMobileNumber;
	}
	public String getToUserName() {
		return toUserName;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public String getToMobileNumber() {
		return toMobileNumber;
	}
	public void setToMobileNumber(String toMobileNumber) {
		this.toMobileNumber = toMobileNumber;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * goodsVolume and goodsMoney are strings too, so a caller doing arithmetic must parse them
	 * first, and that parse can fail on non-numeric text.
	 */
	public String getGoodsVolume() {
		return goodsVolume;
	}
	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}
	public String getGoodsMoney() {
		return goodsMoney;
	}
	public void setGoodsMoney(String goodsMoney) {
		this.goodsMoney = goodsMoney;
	}
	/**
	 * goodsDangerous is a String rather than a boolean, so whatever text the source supplies is
	 * kept exactly.
	 */
	public String getGoodsDangerous() {
		return goodsDangerous;
	}
	public void setGoodsDangerous(String goodsDangerous) {
		this.goodsDangerous = goodsDangerous;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}	

}
