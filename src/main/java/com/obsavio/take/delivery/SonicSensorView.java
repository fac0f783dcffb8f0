/*
 * Draws a horizontal wave of six quadratic half-curves across the view, alternating up and down.
 * setVoiceLevel clamps the level, advances a phase and redraws. onDraw scales the wave height by
 * the level and varies each half-curve by the phase. formatVoiceSize turns a 0 to 100 volume into
 * the level that setVoiceLevel expects.
 */
package com.obsavio.take.delivery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音输入时的声波: 一条贝塞尔曲线, 振幅随 setVoiceLevel 的音量变化. 画笔由调用方给出
 * (空闲时为透明画笔, 不显示曲线).
 */
public class SonicSensorView extends View {

	/** 音量等级的最大值 */
	private static final int MAX_LEVEL = 10;
	/** 波峰个数 */
	private static final int WAVES = 3;

	private Paint mBezierPaint;
	private final Path mPath = new Path();
	private int mVoiceLevel;
	private float mPhase;

	public SonicSensorView(Context context) {
		super(context);
		init();
	}

	public SonicSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SonicSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mBezierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBezierPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBezierPaint(Paint paint) {
		if (paint != null) {
			mBezierPaint = paint;
		}
		invalidate();
	}

	/** 音量百分比(0~100)换算为 0~10 的等级 */
	public int formatVoiceSize(int volumePercent) {
		// For example, 55 percent gives 5.5, which rounds to 6; 150 would give 15 and is clamped
		// to 10.
		int level = Math.round(volumePercent * MAX_LEVEL / 100f);
		return Math.max(0, Math.min(MAX_LEVEL, level));
	}

	/** 设置当前音量等级(0~10), 曲线随之重画 */
	public void setVoiceLevel(int level) {
		mVoiceLevel = Math.max(0, Math.min(MAX_LEVEL, level));
		// Each new level shifts the phase, so the height of each segment changes even when the
		// level repeats.
		mPhase += 0.5f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		float mid = h / 2f;
		// 音量为 0 时仍画一条很小的波, 表示正在收音
		float amplitude = (mid - mBezierPaint.getStrokeWidth()) * Math.max(1, mVoiceLevel) / MAX_LEVEL;
		float seg = w / (WAVES * 2f);
		mPath.reset();
		mPath.moveTo(0, mid);
		for (int i = 0; i < WAVES * 2; i++) {
			float sign = (i % 2 == 0) ? 1 : -1;
			float damp = (float) Math.abs(Math.sin(mPhase + i * Math.PI / (WAVES * 2)));
			mPath.quadTo(seg * i + seg / 2, mid - sign * amplitude * (0.3f + 0.7f * damp), seg * (i + 1), mid);
		}
		canvas.drawPath(mPath, mBezierPaint);
	}
}
