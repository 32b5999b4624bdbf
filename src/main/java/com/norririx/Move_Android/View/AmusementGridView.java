package com.norririx.Move_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的娱乐项目表格：按全部内容的高度测量，自己不滚动
 */
public class AmusementGridView extends GridView {

	public AmusementGridView(Context context) {
		super(context);
	}

	public AmusementGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmusementGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
