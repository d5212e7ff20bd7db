/*
 * Opens DialogTime on a bare activity, turns its wheels by index and checks the text that confirm
 * passes to the callback, in date mode and in time mode. It also checks that cancel passes
 * nothing.
 */
package com.garsano.xmfczc.general;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.widget.wheelview.WheelView;
import com.garsano.xmfczc.section.dialog.DialogTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The picker the customer, record, reminder and profile forms use: its texts (as DateFormatUtils.getSecondsFromDate reads them) and the day limit of a month. */
@RunWith(RobolectricTestRunner.class)
public class DialogTimeTest {

	/**
	 * Every text the callback received, in order, across all dialogs shown in one test.
	 */
	final List<String> picked = new ArrayList<String>();

	Dialog show(boolean isTime) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogTime time = new DialogTime();
		time.showDialog(activity, isTime);
		// The callback is set after showDialog; it is only used when a button is pressed, so
		// setting it now is in time.
		time.setTimeCallBack(new DialogTime.TimeCallBack() {
			@Override
			public void handle(String timeStr) {
				picked.add(timeStr);
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static WheelView wheel(Dialog d, int id) {
		return (WheelView) d.findViewById(id);
	}

	@Test
	public void aDateIsGivenAsYearMonthDayAndKeptWithinTheMonth() {
		Dialog d = show(false);
		// The year wheel starts at 1930, so index 93 is 2023; month index 0 is January.
		wheel(d, R.id.year).setCurrentItem(2023 - 1930);
		wheel(d, R.id.month).setCurrentItem(0);
		// Index 30 is 31 January; switching the month to February afterwards clamps the day to the
		// 28th, the month's last day.
		wheel(d, R.id.day).setCurrentItem(30);
		wheel(d, R.id.month).setCurrentItem(1);
		assertTrue(d.findViewById(R.id.btConfirm).performClick());
		assertEquals("[2023-02-28]", picked.toString());
		assertFalse(d.isShowing());

		// February 2023 has no 29th: one row past the 28th is the 1st again
		d = show(false);
		wheel(d, R.id.year).setCurrentItem(2023 - 1930);
		wheel(d, R.id.month).setCurrentItem(1);
		wheel(d, R.id.day).setCurrentItem(28);
		assertTrue(d.findViewById(R.id.btConfirm).performClick());
		// The list still holds the first dialog's result ahead of the second.
		assertEquals("[2023-02-28, 2023-02-01]", picked.toString());
	}

	@Test
	public void aTimeIsGivenAsHoursAndMinutesThatTheFormsParse() {
		Dialog d = show(true);
		// Hour and minute indexes map straight to their values and are zero-padded to two digits.
		wheel(d, R.id.hour).setCurrentItem(9);
		wheel(d, R.id.min).setCurrentItem(5);
		assertTrue(d.findViewById(R.id.btConfirm).performClick());
		assertEquals("[09:05]", picked.toString());
	}

	@Test
	public void cancelGivesNothing() {
		Dialog d = show(false);
		// Cancel closes the dialog without calling the callback.
		assertTrue(d.findViewById(R.id.btCancel).performClick());
		assertFalse(d.isShowing());
		assertTrue(picked.isEmpty());
	}
}
