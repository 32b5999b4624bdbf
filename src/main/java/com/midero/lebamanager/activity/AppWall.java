package com.midero.lebamanager.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.waps.AppConnect;

/**
 * 乐霸积分弹窗（WanPuAd.showLebaPopAd 打开）：交给万普积分墙显示，自身随即关闭
 */
public class AppWall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConnect.getInstance(this).showOffers(this);
		finish();
	}
}
