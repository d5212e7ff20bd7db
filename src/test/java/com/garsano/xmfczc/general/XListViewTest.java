/*
 * Builds an XListView with 30 plain rows on a bare activity, counts listener calls and drives the
 * view with synthetic touches and footer clicks. A pull past the threshold starts one refresh,
 * which stays active until stopRefresh. The footer asks for more only after
 * setPullLoadEnable(true) and only once per stopLoadMore.
 */
package com.garsano.xmfczc.general;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pull-to-refresh and load-more of the lists (customers, houses, news), one request at a time. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	Activity activity;
	XListView list;
	/**
	 * Incremented by the listener; each test reads them after acting.
	 */
	int refreshes;
	int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
	}

	/**
	 * Feeds a single-pointer event at x = 100 straight to onTouchEvent, without dispatch, and
	 * recycles it afterwards.
	 */
	void touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
		list.onTouchEvent(e);
		e.recycle();
	}

	/**
	 * Down at y = 10, then ten moves in equal steps (distance 1000 gives 110, 210, … 1010), then
	 * up at the final point.
	 */
	void pull(float distance) {
		touch(MotionEvent.ACTION_DOWN, 10);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, 10 + distance * i / 10);
		}
		touch(MotionEvent.ACTION_UP, 10 + distance);
	}

	String headerHint() {
		return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
	}

	@Test
	public void aLongPullRefreshesOnceUntilStoppedAndAShortOneDoesNot() {
		// A 10-pixel pull stays below the refresh threshold.
		pull(10);
		assertEquals(0, refreshes);
		pull(1000);
		assertEquals(1, refreshes);
		// While refreshing, the header shows the loading hint.
		assertEquals(activity.getString(R.string.xlistview_header_hint_loading), headerHint());
		// Pulling again during a refresh does not call onRefresh again.
		pull(1000);
		assertEquals(1, refreshes);
		// stopRefresh restores the normal hint and lets the next long pull refresh.
		list.stopRefresh();
		assertEquals(activity.getString(R.string.xlistview_header_hint_normal), headerHint());
		pull(1000);
		assertEquals(2, refreshes);
	}

	@Test
	public void theFooterLoadsTheNextPageOnlyWhenEnabledAndNotAlreadyLoading() {
		// Loading more is off by default, so the footer click does nothing.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The second click comes while loading is still active and is ignored.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);
		// stopLoadMore ends the load, so the next click asks again.
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
	}
}
