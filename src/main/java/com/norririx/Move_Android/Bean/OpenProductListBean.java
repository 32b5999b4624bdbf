/*
 * Holds five integers, game, app, video, picture and pagegame. Each has a plain getter and setter
 * and is 0 until set.
 */
package com.norririx.Move_Android.Bean;

public class OpenProductListBean{
	private int game;
	private int app;
	private int video;
	private int picture;
	private int pagegame;
	public int getGame() {
		return game;
	}
	public void setGame(int game) {
		this.game = game;
	}
	public int getApp() {
		return app;
	}
	public void setApp(int app) {
		this.app = app;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
	public int getPicture() {
		return picture;
	}
	public void setPicture(int picture) {
		this.picture = picture;
	}
	public int getPagegame() {
		return pagegame;
	}
	public void setPagegame(int pagegame) {
		this.pagegame = pagegame;
	}
	
}
