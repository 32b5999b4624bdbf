/*
 * Holds the four lists of the channels section: banner ads, cutting ads, channel recommendations
 * and notices. Each list starts empty, so a getter returns null only if its setter was given null.
 * The setters store the caller's list itself rather than a copy, so later changes to that list
 * show here.
 */
package com.norririx.Move_Android.Bean;

import java.util.ArrayList;

public class ChannelsBean {

	ArrayList<AdsBean> adBannles = new ArrayList<AdsBean>();
	ArrayList<AdsCuttings> adCuttings = new ArrayList<AdsCuttings>();
	ArrayList<ChannelRecommendsBean> recommends = new ArrayList<ChannelRecommendsBean>();
	ArrayList<NoticesBean> notices = new ArrayList<NoticesBean>();

	public ArrayList<ChannelRecommendsBean> getRecommends() {
		return recommends;
	}

	public void setRecommends(ArrayList<ChannelRecommendsBean> recommends) {
		this.recommends = recommends;
	}

	public ArrayList<NoticesBean> getNotices() {
		return notices;
	}

	public void setNotices(ArrayList<NoticesBean> notices) {
		this.notices = notices;
	}

	public ArrayList<AdsCuttings> getAdCuttings() {
		return adCuttings;
	}

	public void setAdCuttings(ArrayList<AdsCuttings> adCuttings) {
		this.adCuttings = adCuttings;
	}

	public ArrayList<AdsBean> getAdBannles() {
		return adBannles;
	}

	public void setAdBannles(ArrayList<AdsBean> adBannles) {
		this.adBannles = adBannles;
	}

}
