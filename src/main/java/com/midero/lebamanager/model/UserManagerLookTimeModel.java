package com.midero.lebamanager.model;

/**
 * 浏览时长统计记录：上报失败时存入本地数据库（AppData.finalDb，主键 id），之后重新上报
 */
public class UserManagerLookTimeModel {
	private int id;
	private String devId;
	private String mobileId;
	private long startTime;
	private int duration;
	private int page;
	private int appTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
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
}
