/*
 * Holds one video entry: an identifier, a name, a rating, download and episode counts, two image
 * URI strings and a recommendation flag. It declares no base class and does no validation; every
 * setter stores its argument exactly as given.
 */
package com.syvarel.mobile.dto;

public class VideoDto {

	private String id;
	private String name;
	/**
	 * rate, downloads and episodes are boxed, so each stays null until it is set, and callers must
	 * check before unboxing.
	 */
	private Float rate;
	private Integer downloads;
	private Integer episodes;
	private String thumbnailImageUri;
	private String bannerImageUri;
	/**
	 * This primitive flag defaults to false, and its accessor pair uses the JavaBean boolean form
	 * isRecommend/setRecommend.
	 */
	private boolean isRecommend = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getRate() {
		return rate;
	}

	public void setRate(Float rate) {
		this.rate = rate;
	}

	public Integer getDownloads() {
		return downloads;
	}

	public void setDownloads(Integer downloads) {
		this.downloads = downloads;
	}

	public Integer getEpisodes() {
		return episodes;
	}

	public void setEpisodes(Integer episodes) {
		this.episodes = episodes;
	}

	public String getThumbnailImageUri() {
		return thumbnailImageUri;
	}

	public void setThumbnailImageUri(String thumbnailImageUri) {
		this.thumbnailImageUri = thumbnailImageUri;
	}

	public String getBannerImageUri() {
		return bannerImageUri;
	}

	public void setBannerImageUri(String bannerImageUri) {
		this.bannerImageUri = bannerImageUri;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

}
