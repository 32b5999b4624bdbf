package com.norririx.Move_Android.Bean;

import java.util.ArrayList;

/**
 * 离线缓存的一个专辑：按 fid 汇总已下载的各集（集数、总大小、下载路径）。
 */
public class Vedio_Res_Ablum_Bean {

	private String fid;
	private String album_name;
	private String imageUrl;
	private String albumimageurl;
	private String total_size;
	private int count;
	private int state;
	private ArrayList<String> downpaths = new ArrayList<String>();

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAlbumimageurl() {
		return albumimageurl;
	}

	public void setAlbumimageurl(String albumimageurl) {
		this.albumimageurl = albumimageurl;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setState(int state) {
		this.state = state;
	}

	public ArrayList<String> getDownpaths() {
		return downpaths;
	}

	public void addPath(String path) {
		downpaths.add(path);
	}

}
