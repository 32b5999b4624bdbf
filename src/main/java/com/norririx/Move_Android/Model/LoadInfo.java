/*
 * Records one download as an identifier, a total file size, the amount completed and the source
 * URL, with plain getters and setters that apply no checks.
 */
package com.norririx.Move_Android.Model;

public class LoadInfo {
	public int fileSize;// 文件大小
	private int complete;// 完成度
	private String cid;
	private String url;// 下载器网络标识

	public LoadInfo(String aCID, int aFileSize, int aComplete, String aUrl) {
		this.cid = aCID;
		this.fileSize = aFileSize;
		this.complete = aComplete;
		this.url = aUrl;
	}

	public LoadInfo() {
	}

	public String getCID() {
		return cid;
	}

	public void setCID(String aCID) {
		this.cid = aCID;
	}

	public int getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(int aFileSize) {
		this.fileSize = aFileSize;
	}

	public int getComplete() {
		return this.complete;
	}

	public void setComplete(int aComplete) {
		this.complete = aComplete;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
	}

	@Override
	public String toString() {
		// For example, fileSize 100, complete 40, url u and cid c produce "LoadInfo [fileSize=100,
		// complete=40, urlstring=u,CID=c]".
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + url + "," + "CID=" + cid + "]";
	}

}
