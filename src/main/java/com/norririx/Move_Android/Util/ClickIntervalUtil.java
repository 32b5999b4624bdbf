package com.norririx.Move_Android.Util;

import android.view.View;

import com.norririx.Move_Android.Bean.ClickIntervalBean;

import java.util.HashMap;

/**
 * 按View控制点击：记录每个View的点击，cleanHashMap清空记录（界面回到前台时调用）
 */
public class ClickIntervalUtil {

	/** isClickAbleByFlage两次点击的最短间隔（毫秒） */
	private static final long CLICK_INTERVAL = 1000;

	private static ClickIntervalUtil instance;

	private HashMap<View, ClickIntervalBean> hashMap = new HashMap<View, ClickIntervalBean>();

	private ClickIntervalUtil() {
	}

	public static synchronized ClickIntervalUtil getInstance() {
		if (instance == null) {
			instance = new ClickIntervalUtil();
		}
		return instance;
	}

	/**
	 * 每个View只响应第一次点击，之后不再响应，直到cleanHashMap
	 */
	public boolean isClickAbleByFlag(View view) {
		ClickIntervalBean bean = hashMap.get(view);
		if (bean == null) {
			bean = new ClickIntervalBean();
			bean.setView(view);
			bean.setOldTime(System.currentTimeMillis());
			bean.setClickable(false);
			hashMap.put(view, bean);
			return true;
		}
		return bean.isClickable();
	}

	/**
	 * 同一View两次点击间隔不足CLICK_INTERVAL时不响应
	 */
	public boolean isClickAbleByFlage(View view) {
		long now = System.currentTimeMillis();
		ClickIntervalBean bean = hashMap.get(view);
		if (bean == null) {
			bean = new ClickIntervalBean();
			bean.setView(view);
			hashMap.put(view, bean);
		} else if (now - bean.getOldTime() < CLICK_INTERVAL) {
			bean.setClickable(false);
			return false;
		}
		bean.setOldTime(now);
		bean.setClickable(true);
		return true;
	}

	/** 清空点击记录 */
	public void cleanHashMap() {
		hashMap.clear();
	}
}
