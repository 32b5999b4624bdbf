package com.norririx.Move_Android.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在应用、游戏图标上的圆形下载进度：半透明底，白色圆环按进度画出
 */
public class ResourcesRoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public ResourcesRoundProgressBar(Context context) {
		super(context);
	}

	public ResourcesRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResourcesRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setMax(int max) {
		this.max = max;
	}

	/** 可以在下载线程里调用，重画交给UI线程 */
	public synchronized void setProgress(int progress) {
		this.progress = progress > max ? max : progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		float ringWidth = size / 10f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = size / 2f - ringWidth / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x88000000);
		canvas.drawCircle(cx, cy, size / 2f, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(0x66FFFFFF);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(Color.WHITE);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (max > 0) {
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}
	}
}
