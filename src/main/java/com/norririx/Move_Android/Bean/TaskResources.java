/*
 * Holds one task resource: an int image id, an image URL, a URL path, a title, a content text, an
 * int type and a completion flag. Each field has a getter and setter and no other logic.
 */
package com.norririx.Move_Android.Bean;

public class TaskResources {

	private int imageId;

	private String imageUrl;

	private String UrlPath;

	private String TaskResourcesTitle;

	private String TaskResourcesContent;

	/**
	 * This is an int that is 0 until set, and nothing here limits which values it may take.
	 */
	private int TaskResourcesType;

	/**
	 * This is false until setComplete(true) is called; isComplete returns it unchanged.
	 */
	private boolean isComplete;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrlPath() {
		return UrlPath;
	}

	public void setUrlPath(String urlPath) {
		UrlPath = urlPath;
	}

	public String getTaskResourcesTitle() {
		return TaskResourcesTitle;
	}

	public void setTaskResourcesTitle(String taskResourcesTitle) {
		TaskResourcesTitle = taskResourcesTitle;
	}

	public String getTaskResourcesContent() {
		return TaskResourcesContent;
	}

	public void setTaskResourcesContent(String taskResourcesContent) {
		TaskResourcesContent = taskResourcesContent;
	}

	public int getTaskResourcesType() {
		return TaskResourcesType;
	}

	public void setTaskResourcesType(int taskResourcesType) {
		TaskResourcesType = taskResourcesType;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
}
