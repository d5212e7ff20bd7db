/*
 * Exercises the district peer list against the seeded backend. setUp builds MyDistrictActivity and
 * waits for its three seeded peers; names() and row() read the list through its adapter; filter()
 * picks an option from the sheet that the header's commit button opens. Filtering is checked by
 * counts: 3 for all, 2 cooperating and 1 not. The test then changes the agent's estates through
 * the app's own HTTP helper and builds a fresh activity so the peers reload. The second test
 * clicks the phone and message buttons of single rows and reads the contact operations and the
 * call and SMS Intents that Robolectric recorded.
 */
package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AgentBackend;

/** The peers of my district, filtered, called, messaged. */
@RunWith(RobolectricTestRunner.class)
public class MyDistrictTest {

	AgentBackend backend;
	MyDistrictActivity district;
	/**
	 * Replaced together with district when a test rebuilds the activity.
	 */
	ListView list;

	@Before
	public void setUp() {
		backend = backend();
		login();
		district = Robolectric.buildActivity(MyDistrictActivity.class).setup().get();
		list = (ListView) district.findViewById(R.id.xlist_my_district);
		until("the peers", () -> names().size() == 3);
	}

	/** The broker names the list shows (rows of the adapter behind the pull-to-refresh header). */
	List<String> names() {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Before the first load there may be no adapter; an empty result then keeps the until
		// conditions false instead of throwing.
		if (adapter == null) return out;
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items that are not MyDistrict entries, such as header rows, are skipped.
			if (item instanceof com.garsano.xmfczc.section.home.entity.MyDistrict) {
				out.add(((com.garsano.xmfczc.section.home.entity.MyDistrict) item).brokerName);
			}
		}
		return out;
	}

	/**
	 * Builds the named peer's row by asking the adapter for a fresh view (null convertView), so
	 * clicks reach whatever listeners the adapter attaches to that view; the test fails if no peer
	 * has that name.
	 */
	View row(String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof com.garsano.xmfczc.section.home.entity.MyDistrict
					&& name.equals(((com.garsano.xmfczc.section.home.entity.MyDistrict) item).brokerName)) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Opens the filter sheet from the header's commit button and clicks the option labelled by the
	 * given string resource; the assertion fails if no view in the sheet shows that text.
	 */
	void filter(int label) {
		click(district, R.id.tv_head_commit);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(clickText(sheet.getWindow().getDecorView(), district.getString(label)));
	}

	@Test
	public void peersAreListedAndFiltered() {
		assertEquals(district.getString(R.string.home_my_district), text(district, R.id.tv_home_head));
		View wang = row("王芳");
		assertEquals("安家房产", ((TextView) wang.findViewById(R.id.tv_my_district_company)).getText().toString());
		assertEquals(district.getString(R.string.tv_nocooperat_state),
				((TextView) wang.findViewById(R.id.tv_my_district_state)).getText().toString());

		filter(R.string.tv_my_cooperation);
		// Of the three seeded peers two cooperate with the agent, and 王芳 is the one who does not,
		// which matches the state text checked above.
		until("cooperating peers", () -> names().size() == 2);
		assertFalse(names().contains("王芳"));
		filter(R.string.tv_my_no_cooperation);
		until("other peers", () -> names().size() == 1 && names().contains("王芳"));
		filter(R.string.tv_my_all);
		// Choosing all brings back the full list of three.
		until("all peers", () -> names().size() == 3);

		// with 莲花五村 as my only estate (the profile's save), only the peer who serves it is mine
		RequestParams p = new RequestParams();
		// The estate ids are sent as one string with a comma before and after each id; 102 is the
		// id this test pairs with 莲花五村.
		p.put("harkBackHouseIds", ",102,");
		final boolean[] saved = new boolean[1];
		HttpUtils.postNoRepeat(district, ApiConfig.UPDATE_INFO, p, 0, false, true, new HttpCallback() {
			public void onSuccess(String content) {
				saved[0] = true;
			}

			public void onNetworkError() {
			}
		});
		// The save answers asynchronously, so the rebuild below must not start before it.
		until("the estates saved", () -> saved[0]);
		// The peer list is loaded when the activity is created, so a new one is built to see the
		// peers for the new estates.
		district = Robolectric.buildActivity(MyDistrictActivity.class).setup().get();
		list = (ListView) district.findViewById(R.id.xlist_my_district);
		until("the peers of 莲花五村", () -> names().size() == 1 && names().contains("王芳"));
	}

	@Test
	public void aPeerIsSavedAsAContactCalledAndMessaged() {
		row("王芳").findViewById(R.id.img_my_district_phone).performClick();
		// Choosing add in the sheet saves the peer as a contact and shows the tv_my_district_save
		// toast.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), district.getString(R.string.tv_my_add)));
		assertEquals(district.getString(R.string.tv_my_district_save), toast());
		// The contact is checked through the ContentProviderOperations that the shadow resolver
		// recorded for the contacts authority; their text must hold the peer's name, phone number
		// and company.
		String saved = shadowOf(district.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).toString();
		assertTrue(saved, saved.contains("王芳") && saved.contains("13800000003") && saved.contains("安家房产"));

		row("李明").findViewById(R.id.img_my_district_phone).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(clickText(sheet.getWindow().getDecorView(), district.getString(R.string.tv_my_phone)));
		Intent call = shadowOf(district).getNextStartedActivity();
		// ACTION_CALL with a tel: URI dials the number directly rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		row("陈刚").findViewById(R.id.img_my_district_send).performClick();
		Intent sms = shadowOf(district).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000004", sms.getDataString());
		// The SMS Intent carries the preset tv_house_senddetail text as its sms_body extra.
		assertEquals(district.getString(R.string.tv_house_senddetail), sms.getStringExtra("sms_body"));
	}
}
