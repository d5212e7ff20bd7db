package com.garsano.xmfczc.section.house;

import static com.garsano.xmfczc.section.Jobs.dataRows;
import static com.garsano.xmfczc.section.Jobs.follow;
import static com.garsano.xmfczc.section.Jobs.row;
import static com.garsano.xmfczc.section.Jobs.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

/** The house tests' own step: the area, district and estate pickers of the house forms. */
final class HouseTestSupport {

	private HouseTestSupport() {
	}

	/**
	 * Runs the picker screen the caller started: waits for its list, clicks the row (view id
	 * rowId inside data row index) and hands the picker's result back to the caller.
	 */
	static Activity pick(Activity caller, Intent started, final int listId, final int index, int rowId) {
		final Activity p = follow(started);
		until("the picker's rows", () -> dataRows((ListView) p.findViewById(listId)) > index);
		assertTrue("row not clickable", row((ListView) p.findViewById(listId), index).findViewById(rowId).performClick());
		shadowOf(caller).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}
}
