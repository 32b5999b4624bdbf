package com.norririx.Move_Android.Util;

import android.content.Context;

import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;

/**
 * 缓存剧集的显示名称：按集数排列的专辑（显示样式1）显示"(第N集)"，其余显示"(分集名称)"
 */
public final class GetDramaNameStrUitl {

	private GetDramaNameStrUitl() {
	}

	public static String getDramaName(Context context, Vedio_Res_Bean bean) {
		return getDramaName(context, bean.getShowType(), bean.getVedio_index(), bean.getName());
	}

	/** FileState的videoMills保存的是剧集序号（见FileState.vedio_Res_Bean2FileState） */
	public static String getDramaName(Context context, FileState fileState) {
		return getDramaName(context, fileState.getShowType(), fileState.getVideoMills(),
				fileState.getName());
	}

	private static String getDramaName(Context context, int showType, int index, String name) {
		if (showType == 1) {
			return "(" + context.getString(R.string.drama_episode_num, index + 1) + ")";
		}
		return "(" + ((name == null || "null".equals(name)) ? "" : name) + ")";
	}
}
