/*
 * Groups the channels, apps and games sections. The fields have no initial value, so each getter
 * returns null until its setter has run.
 */
package com.norririx.Move_Android.Bean;

/**
 * 首页返回结果
 */
public class FirstPageResult {
	ChannelsBean channels;
	AppsBean apps;
	GamesBean games;

	public ChannelsBean getChannels() {
		return channels;
	}

	public void setChannels(ChannelsBean channels) {
		this.channels = channels;
	}

	public AppsBean getApps() {
		return apps;
	}

	public void setApps(AppsBean apps) {
		this.apps = apps;
	}

	public GamesBean getGames() {
		return games;
	}

	public void setGames(GamesBean games) {
		this.games = games;
	}

}
