/*
 * Extends ResourceDto with point data: resource type, action, score and two running totals, each a
 * nullable Integer behind a plain getter and setter.
 */
package com.syvarel.mobile.dto;

public class PointDto extends ResourceDto {

	private Integer resType;
	private Integer action;
	private Integer score;

	/**
	 * These are boxed Integers, so an unset total reads as null rather than zero, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer totalPoint;

	private Integer totalConsumePoint;

	public Integer getResType() {
		return resType;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(Integer totalPoint) {
		this.totalPoint = totalPoint;
	}

	public Integer getTotalConsumePoint() {
		return totalConsumePoint;
	}

	public void setTotalConsumePoint(Integer totalConsumePoint) {
		this.totalConsumePoint = totalConsumePoint;
	}

}
