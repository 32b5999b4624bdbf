/*
 * Sets purchase flags in Constant to 1 for resource type codes, either one code at a time or for
 * each entry of a TypeBean list.
 */
package com.norririx.Move_Android.Util;

import com.norririx.Move_Android.Bean.TypeBean;

import java.util.ArrayList;

/**
 * 描述：开通资源<br>
 */
public class OpenResourseTypeUtil {

	public static void openType(int type) {
		// Codes not listed leave every flag unchanged; this code only ever sets flags and never
		// clears them.
		switch (type) {
		// 资源类型 2:游戏 3:视频 4:应用 6:图集 7:续租 8：网游
			case 7:
				Constant.RENEW_LEASE_IS_BUY = 1;
				break;
			case 3:
				Constant.VIDEO_IS_BUY = 1;
				break;
			case 2:
				Constant.GAME_IS_BUY = 1;
				break;
			case 8:
				Constant.PAGEGAME_IS_BUY = 1;
				break;
			case 4:
				Constant.APP_IS_BUY = 1;
				break;
			case 6:
				Constant.PICTURE_IS_BUY = 1;
				break;
		}
	}

	public static void openType(ArrayList<TypeBean> mTypeList) {
		// A null list does nothing, and a duplicate type just sets the same flag again.
		if (mTypeList != null) {
			for (TypeBean type : mTypeList) {
				OpenResourseTypeUtil.openType(type.getType());
			}
		}
	}

}
