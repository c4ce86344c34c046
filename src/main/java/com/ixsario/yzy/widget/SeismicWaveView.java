/*
 * Draws expanding, fading circles around a point given in screen coordinates, animating from
 * start() onwards by redrawing every frame.
 */
package com.ixsario.yzy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripple circles spreading out from a point given in screen coordinates, drawn once start() is
 * called and repeated until the view goes away.
 */
public class SeismicWaveView extends View {

	private static final int WAVES = 3;
	private static final long PERIOD = 3000;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int[] mLocation = new int[2];
	private int mCircleX, mCircleY;
	private long mStartTime = -1;

	public SeismicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setCircleX(int x) {
		mCircleX = x;
	}

	public void setCircleY(int y) {
		mCircleY = y;
	}

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mStartTime stays -1 until start() is called, so nothing is drawn before that.
		if (mStartTime < 0) {
			return;
		}
		getLocationOnScreen(mLocation);
		// Subtracting the view's own screen position turns the given point into view coordinates.
		float cx = mCircleX - mLocation[0], cy = mCircleY - mLocation[1];
		float maxRadius = Math.max(getWidth(), getHeight()) / 2f;
		float phase = (SystemClock.uptimeMillis() - mStartTime) % PERIOD / (float) PERIOD;
		for (int i = 0; i < WAVES; i++) {
			// Waves are spaced a third of a period apart: at phase 0.5 they sit at 0.5, 0.83 and
			// 0.17 of the maximum radius.
			float f = (phase + i / (float) WAVES) % 1f;
			// Alpha falls from 255 to 0 as a wave grows and is placed in the top byte above the
			// fixed RGB; f of 0.5 gives alpha 127.
			mPaint.setColor(0x4FC3F7 | ((int) ((1 - f) * 255) << 24));
			canvas.drawCircle(cx, cy, f * maxRadius, mPaint);
		}
		postInvalidateOnAnimation();
	}
}
