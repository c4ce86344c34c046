/*
 * Decodes a raw GIF into a Movie, sizes itself to the movie within the parent's limits, and on
 * each draw picks the frame from elapsed time, scales it to fit and schedules the next frame.
 */
package com.ixsario.yzy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF from res/raw in a loop, scaled to fit and centred.
 */
@SuppressWarnings("deprecation")
public class GifView extends View {

	private Movie mMovie;
	private long mStartTime;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int movieResId) {
		InputStream is = getResources().openRawResource(movieResId);
		try {
			mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		// Resetting the start time restarts playback at the first frame; requestLayout is needed
		// because onMeasure depends on the movie size.
		mStartTime = SystemClock.uptimeMillis();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			return;
		}
		// A movie reporting no duration is treated as 1000 ms so the modulo never divides by zero;
		// 2500 ms elapsed in a 1000 ms movie shows the frame at 500.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStartTime) % duration));
		// The smaller ratio keeps the whole frame visible: a 100x100 movie in a 200x100 view gets
		// scale 1 and is shifted 50 px right to centre.
		float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
		canvas.save();
		canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		postInvalidateOnAnimation();
	}
}
