/*
 * Discovery menu screen with four rows: external game, web games, upcoming events and internet
 * cheats. onCreate inflates the layout, and initView looks up each row, its icon and its arrow and
 * sets their sizes through one SetLayoutMargin chain. On every resume, the internet cheats row is
 * shown or hidden depending on whether Constant.CS_TYPE equals Constant.INTERNET_TYPE. Three
 * public static URLs are built from Constant.HOST_PIC for the web games, events and online tips
 * pages.
 */
package com.norririx.Move_Android.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;

public class DiscoveryActivity extends BaseUmengCountActivity implements View.OnClickListener {

	private final String TAG = "DiscoveryActivity";
	private RelativeLayout rlayout_discovery_activity_external_game, rlayout_discovery_activity_web_games;
	private RelativeLayout rlayout_discovery_activity_upcoming_events, rlayout_discovery_activity_internet_cheats;
	private ImageView iv_discovery_activity_external_game, iv_discovery_activity_external_game_arrow, iv_discovery_hot_icon;
	private ImageView iv_discovery_activity_web_games, iv_discovery_activity_web_games_arrow, iv_discovery_activity_upcoming_events, iv_discovery_activity_upcoming_events_arrow;
	private ImageView iv_discovery_activity_internet_cheats, iv_discovery_activity_internet_cheats_arrow;
	private LinearLayout ll_person_center_title_back;
	private TextView tv_base_title_layout_title;
	/**
	 * These are static final, so they are built once when the class is initialized.
	 * INTERNET_CHEATS_URL becomes HOST_PIC + "/views/tipsOnline.html?csType=" followed by CS_TYPE
	 * as it was at that moment.
	 */
	public final static String WEB_GAMES_URL =  Constant.HOST_PIC +"/games/index.html";
	public final static String UPCOMING_EVENTS_URL = Constant.HOST_PIC +"/views/activity.html";
	public final static String INTERNET_CHEATS_URL = Constant.HOST_PIC +"/views/tipsOnline.html?csType="+Constant.CS_TYPE;
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity_layout);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is checked in onResume rather than once in onCreate, so the row follows the current
		// CS_TYPE every time the screen comes back to the front.
		if(Constant.CS_TYPE == Constant.INTERNET_TYPE){
			rlayout_discovery_activity_internet_cheats.setVisibility(View.GONE);
		}else {
			rlayout_discovery_activity_internet_cheats.setVisibility(View.VISIBLE);
		}
		flag = true;
	}

	/**
	 * Must run after setContentView in onCreate; before that, findViewById has no layout to search
	 * and returns null.
	 */
	private void initView() {
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		rlayout_discovery_activity_external_game = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_external_game);
		rlayout_discovery_activity_web_games = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_web_games);
		rlayout_discovery_activity_upcoming_events = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_upcoming_events);
		rlayout_discovery_activity_internet_cheats = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_internet_cheats);
		iv_discovery_activity_external_game = (ImageView) findViewById(R.id.iv_discovery_activity_external_game);
		iv_discovery_activity_external_game_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_external_game_arrow);
		iv_discovery_hot_icon = (ImageView) findViewById(R.id.iv_discovery_hot_icon);
		iv_discovery_activity_web_games = (ImageView) findViewById(R.id.iv_discovery_activity_web_games);
		iv_discovery_activity_web_games_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_web_games_arrow);
		iv_discovery_activity_upcoming_events = (ImageView) findViewById(R.id.iv_discovery_activity_upcoming_events);
		iv_discovery_activity_upcoming_events_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_upcoming_events_arrow);
		iv_discovery_activity_internet_cheats = (ImageView) findViewById(R.id.iv_discovery_activity_internet_cheats);
		iv_discovery_activity_internet_cheats_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_internet_cheats_arrow);
		// Each SetLayoutMargin call returns an object that accepts the next call, so one instance
		// sizes all the views. The four rows all get 90 as their first value and differ only in
		// the 40 given to the first and second rows. The icons share 20, 15, 20, 15, the hot icon
		// uses 0, 15, 0, 15, and every arrow uses 20, 0, 30, 0.
		new SetLayoutMargin().setLinearLayoutHight(rlayout_discovery_activity_external_game, 90, 0, 40, 0, 0)
							 .setLinearLayoutHight(rlayout_discovery_activity_web_games, 90, 0, 0, 0, 40)
							 .setLinearLayoutHight(rlayout_discovery_activity_upcoming_events, 90, 0, 0, 0, 0)
							 .setLinearLayoutHight(rlayout_discovery_activity_internet_cheats, 90, 0, 0, 0, 0)
							 .setRelativeLayoutMargin(iv_discovery_activity_external_game, 20, 15, 20, 15)
							 .setRelativeLayoutMargin(iv_discovery_activity_web_games, 20, 15, 20, 15)
							 .setRelativeLayoutMargin(iv_discovery_activity_upcoming_events, 20, 15, 20, 15)
							 .setRelativeLayoutMargin(iv_discovery_activity_internet_cheats, 20, 15, 20, 15)
							 .setRelativeLayoutMargin(iv_discovery_hot_icon, 0, 15, 0, 15)
		
							 .setRelativeLayoutMargin(iv_discovery_activity_external_game_arrow, 20, 0, 30, 0)
							 .setRelativeLayoutMargin(iv_discovery_activity_web_games_arrow, 20, 0, 30, 0)
							 .setRelativeLayoutMargin(iv_discovery_activity_upcoming_events_arrow, 20, 0, 30, 0)
							 .setRelativeLayoutMargin(iv_discovery_activity_internet_cheats_arrow, 20, 0, 30, 0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
