package com.norririx.Move_Android.View;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D影院的封面流：Gallery的每一项离中间越远缩得越小、越透明
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	/** 最边上一项的缩放和透明度 */
	private static final float UNSELECTED_SCALE = 0.7f;
	private static final float UNSELECTED_ALPHA = 0.5f;

	public FancyCoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int halfWidth = Math.max(1, getWidth() / 2);
		float offset = Math.min(1f, Math.abs(childCenter - coverFlowCenter) / (float) halfWidth);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * offset);
		float scale = 1f - (1f - UNSELECTED_SCALE) * offset;
		Matrix matrix = t.getMatrix();
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
