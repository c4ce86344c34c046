/*
 * Builds a five-wheel picker for year, month, day, hour and minute that starts at the current date
 * and time. When the confirm button is pressed it hands the chosen value to DataPickerCallback as
 * a formatted string. Each wheel holds an index that becomes a value by adding that wheel's base.
 * The day wheel is rebuilt whenever the year or month changes, so it always has the right number
 * of days.
 */
package com.ixsario.yzy.utils;

import java.util.Calendar;
import java.util.Locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsario.yzy.R;
import com.ixsario.yzy.widget.OnWheelChangedListener;
import com.ixsario.yzy.widget.WheelAdapter;
import com.ixsario.yzy.widget.WheelView;

/**
 * 日期时间选择器（年 月 日 时 分），确定后回调 yyyy-MM-dd HH:mm
 */
public class DataPickerUtil {

	/**
	 * The year wheel spans this many years from the current one, so startYear to startYear + 4.
	 */
	private static final int YEAR_COUNT = 5;

	private Context context;
	private DataPickerCallback mCallback;
	private View view;
	private WheelView year, month, day, time, min;
	private int startYear;

	public DataPickerUtil(Context context, DataPickerCallback callback) {
		this.context = context;
		this.mCallback = callback;
	}

	public View getDataPick() {
		// The view is built once and returned again on later calls, so the chosen values are kept.
		if (view != null) {
			return view;
		}
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		time = (WheelView) view.findViewById(R.id.time);
		min = (WheelView) view.findViewById(R.id.min);
		year.setAdapter(new NumberAdapter(startYear, startYear + YEAR_COUNT - 1, "%d年"));
		month.setAdapter(new NumberAdapter(1, 12, "%02d月"));
		time.setAdapter(new NumberAdapter(0, 23, "%02d时"));
		min.setAdapter(new NumberAdapter(0, 59, "%02d分"));
		// Calendar months are 0-based like wheel indexes, so the month maps directly.
		month.setCurrentItem(c.get(Calendar.MONTH));
		// The days are set up after the month is chosen and before the day index is restored.
		updateDays();
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		time.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		min.setCurrentItem(c.get(Calendar.MINUTE));
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		view.findViewById(R.id.btn_data_picker_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indexes are turned back into values: year adds startYear, month and day add 1,
				// and hour and minute are used as they are. For example, month index 2, day index
				// 4, hour 9 and minute 7 give "-03-05 09:07" after the year.
				mCallback.dataPickerTime(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
						startYear + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1,
						time.getCurrentItem(), min.getCurrentItem()));
			}
		});
		return view;
	}

	/** 按所选年月更新日的天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// Cleared so leftover time fields play no part; only the year, the month and day 1 are
		// set.
		c.clear();
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Keeps the day in range: index 30 (the 31st) in a 28-day February becomes 27, the 28th.
		int current = Math.min(day.getCurrentItem(), days - 1);
		day.setAdapter(new NumberAdapter(1, days, "%02d日"));
		day.setCurrentItem(current);
	}

	private static class NumberAdapter implements WheelAdapter {
		private int minValue, maxValue;
		private String format;

		NumberAdapter(int minValue, int maxValue, String format) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 0 to 59 gives 60 items.
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(Locale.CHINA, format, minValue + index);
		}

		@Override
		public int getMaximumLength() {
			// Measured from the last item; for example, "59分" has length 3.
			return getItem(getItemsCount() - 1).length();
		}
	}

	public interface DataPickerCallback {
		void dataPickerTime(String time);
	}
}
