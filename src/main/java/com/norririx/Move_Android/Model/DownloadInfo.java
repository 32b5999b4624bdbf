/*
 * Carries a download's content id, its total file size, the bytes completed so far and its URL.
 * Values come from the four-argument constructor or from the setters.
 */
package com.norririx.Move_Android.Model;

/**
 * 实体类
 */
public class DownloadInfo {
	private int fileSize;
	private String cid;
	private int compeleteSize;
	private String url;

	/**
	 * Arguments go id, total size, completed size, url. Both sizes are ints, so swapping the two
	 * size arguments still compiles without error.
	 */
	public DownloadInfo(String aCID, int aFileSize, int aCompeleteSize,
			String url) {
		this.fileSize = aFileSize;
		this.cid = aCID;
		this.compeleteSize = aCompeleteSize;
		this.url = url;
	}

	/**
	 * Leaves every field at null or 0 until the setters fill it.
	 */
	public DownloadInfo() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCID() {
		return cid;
	}

	public void setCID(String aCID) {
		this.cid = aCID;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int aFileSize) {
		this.fileSize = aFileSize;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
}
