/*
 * Builds a fresh bottom dialog on each showDialog call. It fills five number wheels with ranges
 * and starting positions taken from the current time, then shows either the three date wheels or
 * the two time wheels. A shared listener rebuilds the day wheel whenever the year or month wheel
 * turns. The confirm button formats the visible wheels' positions as text and passes it to the
 * callback held in the field, which is read only at the moment of the tap.
 */
package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.widget.wheelview.OnWheelChangedListener;
import com.garsano.xmfczc.general.widget.wheelview.WheelAdapter;
import com.garsano.xmfczc.general.widget.wheelview.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with wheels for a date (yyyy-MM-dd) or a time (HH:mm), starting at now. The
 * callback, which may be set after showDialog, receives the text on confirm.
 */
public class DialogTime {
	/**
	 * This is the first year on the year wheel, so a year-wheel index is always the year minus
	 * this value.
	 */
	private static final int START_YEAR = 1930;
	private TimeCallBack timeCallBack;

	public interface TimeCallBack {
		void handle(String timeStr);
	}

	public DialogTime() {
	}

	public void setTimeCallBack(TimeCallBack timeCallBack) {
		this.timeCallBack = timeCallBack;
	}

	/** isTime false picks a date, true a time of day. */
	public void showDialog(Context context, final boolean isTime) {
		final Dialog dialog = new Dialog(context, R.style.time_select_dialog);
		dialog.setContentView(R.layout.dialog_time);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.AnimBottom);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		Calendar now = Calendar.getInstance();
		final WheelView year = (WheelView) dialog.findViewById(R.id.year);
		final WheelView month = (WheelView) dialog.findViewById(R.id.month);
		final WheelView day = (WheelView) dialog.findViewById(R.id.day);
		final WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
		final WheelView min = (WheelView) dialog.findViewById(R.id.min);

		// Years run from 1930 to ten years after the current year. In 2024 that is 1930 to 2034,
		// and index 94 is selected.
		year.setAdapter(new NumberAdapter(START_YEAR, now.get(Calendar.YEAR) + 10, "%04d"));
		year.setLabel("年");
		year.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
		month.setAdapter(new NumberAdapter(1, 12, "%02d"));
		month.setLabel("月");
		month.setCyclic(true);
		// Calendar.MONTH is zero-based and is used as the wheel index directly, so January is
		// index 0 and displays as 01. Confirm adds the one back.
		month.setCurrentItem(now.get(Calendar.MONTH));
		// At first the day wheel is sized to the current month only. Later resizing is done by
		// monthDays.
		day.setAdapter(new NumberAdapter(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		day.setLabel("日");
		day.setCyclic(true);
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		hour.setAdapter(new NumberAdapter(0, 23, "%02d"));
		hour.setLabel("时");
		hour.setCyclic(true);
		hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		min.setAdapter(new NumberAdapter(0, 59, "%02d"));
		min.setLabel("分");
		min.setCyclic(true);
		min.setCurrentItem(now.get(Calendar.MINUTE));

		// Keep the day wheel within the chosen month.
		OnWheelChangedListener monthDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// clear() resets every field, so the maximum computed below depends only on the
				// year and month being set.
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
				int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Keeps the selected day inside the new month. Moving from day 31 (index 30) to
				// February 2023 gives a maximum of 28, so the index becomes min(30, 27) = 27 and
				// the wheel shows 28.
				int current = Math.min(day.getCurrentItem(), max - 1);
				// The adapter is replaced rather than changed, because a NumberAdapter's range is
				// fixed when it is constructed.
				day.setAdapter(new NumberAdapter(1, max, "%02d"));
				day.setCurrentItem(current);
			}
		};
		year.addChangingListener(monthDays);
		month.addChangingListener(monthDays);

		year.setVisibility(isTime ? View.GONE : View.VISIBLE);
		month.setVisibility(isTime ? View.GONE : View.VISIBLE);
		day.setVisibility(isTime ? View.GONE : View.VISIBLE);
		hour.setVisibility(isTime ? View.VISIBLE : View.GONE);
		min.setVisibility(isTime ? View.VISIBLE : View.GONE);

		dialog.findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text;
				if (isTime) {
					// Hour and minute indexes equal their values, because both adapters start at
					// 0.
					text = String.format(Locale.US, "%02d:%02d", hour.getCurrentItem(), min.getCurrentItem());
				} else {
					text = String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + year.getCurrentItem(),
							month.getCurrentItem() + 1, day.getCurrentItem() + 1);
				}
				dialog.dismiss();
				if (timeCallBack != null) {
					timeCallBack.handle(text);
				}
			}
		});
		dialog.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;
		private final String format;

		NumberAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				// An index outside the range returns null instead of a formatted number.
				return null;
			}
			return String.format(Locale.US, format, min + index);
		}

		@Override
		public int getMaximumLength() {
			// Returns the width of the largest value once formatted, such as 4 for a %04d year or
			// 2 for a %02d value.
			return String.format(Locale.US, format, max).length();
		}
	}
}
