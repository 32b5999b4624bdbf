package com.midero.lebamanager.model;

/**
 * One viewing-time report (page and app durations) kept in AppData.finalDb until the upload
 * succeeds; id is the primary key.
 */
public class UserManagerLookTimeModel {
	private int id;
	private int duration;
	private int page;
	private int appTime;
	private String mobileId;
	private String devId;
	private long startTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAppTime() {
		return appTime;
	}

	public void setAppTime(int appTime) {
		this.appTime = appTime;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
