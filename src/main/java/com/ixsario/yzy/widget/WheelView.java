/*
 * Draws a vertical wheel of adapter strings and turns drags and flings into a scroll offset,
 * scrollY. setScroll clamps that offset, rounds it to currentItem and notifies the changing
 * listeners when the item changes. Drags, setCurrentItem and Scroller steps run from computeScroll
 * all pass through it. When a fling ends, or a drag is released too slowly to fling, justify
 * animates to the current item so the wheel rests exactly on a row.
 */
package com.ixsario.yzy.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixsario.yzy.R;

/**
 * 竖直滚轮：显示WheelAdapter的条目，可拖动、甩动，停下时对齐到最近的条目
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private int currentItem;
	private int scrollY;// 当前滚动位置 = 条目序号 * itemHeight
	private int itemHeight;
	private float lastY;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private Paint paint;
	private Drawable centerDrawable;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		// Clamps the kept index into the new adapter's range. With an empty or missing adapter,
		// min gives -1 and max lifts it to 0. Listeners are not notified here.
		currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
		scrollY = currentItem * itemHeight;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		setScroll(Math.max(0, Math.min(index, getCount() - 1)) * itemHeight);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setScroll(int y) {
		scrollY = Math.max(0, Math.min(y, Math.max(0, getCount() - 1) * itemHeight));
		// Rounds to the nearest item. With itemHeight 40, scrollY 59 gives (59+20)/40 = 1, and 61
		// gives 2.
		int item = (scrollY + itemHeight / 2) / itemHeight;
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 4 : adapter.getMaximumLength();
		// Allows about one text size per character, plus one spare; with no adapter, four
		// characters are assumed.
		int width = (int) (paint.getTextSize() * (maxLength + 1)) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		// Subtracting half of ascent plus descent from the row's centre puts the text's vertical
		// middle on that centre.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// Draws from three items above the centre row to four below it, beyond the two per side
		// that fit, so rows sliding in at the edges are drawn too. With scrollY 400 and itemHeight
		// 40, that is items 7 to 14.
		int first = scrollY / itemHeight - VISIBLE_ITEMS / 2 - 1;
		for (int i = Math.max(0, first); i < getCount() && i <= first + VISIBLE_ITEMS + 2; i++) {
			float y = centerY + i * itemHeight - scrollY;
			paint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
			canvas.drawText(adapter.getItem(i), getWidth() / 2f, y - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag once it has begun.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive difference, which scrolls toward later items.
			setScroll(scrollY + (int) (lastY - event.getY()));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				// The velocity is negated because an upward fling reads negative but must raise
				// scrollY. The bounds match the ones setScroll enforces.
				scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, (getCount() - 1) * itemHeight);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/** 对齐到最近的条目 */
	private void justify() {
		int target = currentItem * itemHeight;
		if (target != scrollY) {
			scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// setScroll invalidates, which brings another computeScroll until the Scroller
			// finishes. A fling can stop between rows, so the last step snaps with justify.
			setScroll(scroller.getCurrY());
			if (scroller.isFinished()) {
				justify();
			}
		}
	}
}
