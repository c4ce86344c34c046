package com.ixsario.yzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view and turns a drag past a threshold, made while that view is at its top
 * (pull down) or its end (pull up), into a refresh call, as far as the Mode allows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullDown() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullUp() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final int mTouchSlop;
	private final float mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private int mPull;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = 60 * getResources().getDisplayMetrics().density;
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Shows (start true: header, false: footer) or hides (null) the refreshing row. */
	protected abstract void showRefreshing(Boolean start);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			showRefreshing(null);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pull = track(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull != 0) {
			mPull = 0;
			if ((ev.getY() - mDownY) * pull >= mThreshold && mListener != null) {
				mRefreshing = true;
				showRefreshing(pull > 0);
				if (pull > 0) {
					mListener.onPullDownToRefresh(this);
				} else {
					mListener.onPullUpToRefresh(this);
				}
			}
		}
		return true;
	}

	/** Notes the down point and, on a move, whether a pull the Mode allows has begun: 1 down, -1 up. */
	private int track(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (action == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mMode.canPullDown() && isReadyForPullStart()) {
				mPull = 1;
			} else if (dy < -mTouchSlop && mMode.canPullUp() && isReadyForPullEnd()) {
				mPull = -1;
			}
		}
		return mPull;
	}
}
