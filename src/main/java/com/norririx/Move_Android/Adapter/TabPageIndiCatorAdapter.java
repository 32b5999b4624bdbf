package com.norririx.Move_Android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norririx.Move_Android.Fragment.FragmentFoctoryOfChannel;

/**
 * 资源页的频道（游戏、应用、视频）：标题取自TITLE，页面由FragmentFoctoryOfChannel建好并缓存
 */
public class TabPageIndiCatorAdapter extends FragmentPagerAdapter {

	private String[] TITLE;
	private FragmentFoctoryOfChannel fragmentFoctory;

	public TabPageIndiCatorAdapter(FragmentManager fm, String[] TITLE) {
		super(fm);
		this.TITLE = TITLE;
		this.fragmentFoctory = new FragmentFoctoryOfChannel(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentFoctory.createFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLE[position];
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}
}
