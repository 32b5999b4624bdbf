package com.norririx.Move_Android.Util;

import android.content.Context;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;

import java.util.ArrayList;

/**
 * 积分不足时推荐下载的游戏：从推荐列表中按顺序取还没下载过、试玩可得积分（价格大于0）的游戏，
 * 直到所得积分够needPoints为止。凑不够时returnErrorMsg给出原因，否则为""。
 */
public class GameDownLoadDataFilter {

	private ArrayList<Resources_GamesModel> filterList = new ArrayList<Resources_GamesModel>();

	private String errorMsg = "";

	public GameDownLoadDataFilter(Context context, ArrayList<Resources_GamesModel> gamesList, int needPoints) {
		int points = 0;
		if (gamesList != null) {
			Dao dao = new Dao(context);
			for (Resources_GamesModel game : gamesList) {
				if (points >= needPoints) {
					break;
				}
				// -1：下载记录中没有这个游戏
				if (game.price > 0 && dao.selectState(game.resId) == -1) {
					filterList.add(game);
					points += game.price;
				}
			}
		}
		if (filterList.size() == 0) {
			errorMsg = context.getString(R.string.game_filter_no_game);
		} else if (points < needPoints) {
			filterList.clear();
			errorMsg = context.getString(R.string.game_filter_not_enough);
		}
	}

	public String returnErrorMsg() {
		return errorMsg;
	}

	public ArrayList<Resources_GamesModel> returnFilterList() {
		return filterList;
	}
}
