/*
 * Gathers one guided trip: its time span, title, promoter contact fields, an image count, lists of
 * bus and image entries, and one hotel entry. It is only Serializable, not Parcelable, so it has
 * to be passed whole through Java serialization. The getters return the live lists and hotel
 * object, so changes made through them alter this instance.
 */
package com.norririx.Move_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideInfo implements Serializable {
	public String startTime;
	public String endTime;
	public String title;
	public String promoterName;
	public String promoterMobile;
	public String promoterCertificateImg;
	/**
	 * countImg is set on its own and is not derived from img, so the two can disagree unless the
	 * caller keeps them in step.
	 */
	public int countImg;
	/**
	 * The collections and hotel start non-null and empty, so a fresh instance can be iterated
	 * without checks; setBus, setImg and setHotels store the given reference as is, null included.
	 */
	public ArrayList<GuideBusInfo> bus = new ArrayList<GuideBusInfo>();
	public GuideHotelInfo hotels = new GuideHotelInfo();
	public ArrayList<GuideImgInfo> img = new ArrayList<GuideImgInfo>();

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPromoterName() {
		return promoterName;
	}

	public void setPromoterName(String promoterName) {
		this.promoterName = promoterName;
	}

	public String getPromoterMobile() {
		return promoterMobile;
	}

	public void setPromoterMobile(String promoterMobile) {
		this.promoterMobile = promoterMobile;
	}

	public String getPromoterCertificateImg() {
		return promoterCertificateImg;
	}

	public void setPromoterCertificateImg(String promoterCertificateImg) {
		this.promoterCertificateImg = promoterCertificateImg;
	}

	public int getCountImg() {
		return countImg;
	}

	public void setCountImg(int countImg) {
		this.countImg = countImg;
	}

	public ArrayList<GuideBusInfo> getBus() {
		return bus;
	}

	public void setBus(ArrayList<GuideBusInfo> bus) {
		this.bus = bus;
	}

	public GuideHotelInfo getHotels() {
		return hotels;
	}

	public void setHotels(GuideHotelInfo hotels) {
		this.hotels = hotels;
	}

	public ArrayList<GuideImgInfo> getImg() {
		return img;
	}

	public void setImg(ArrayList<GuideImgInfo> img) {
		this.img = img;
	}

}
