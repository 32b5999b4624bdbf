/*
 * Holder for a VideoListModel list, which stays null until setVideos is called.
 */
package com.midero.lebamanager.protocol;

import java.util.ArrayList;

public class GetVideoInfo {
	private ArrayList<VideoListModel> videos;

	public ArrayList<VideoListModel> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoListModel> videos) {
		this.videos = videos;
	}

}
