/*
 * Opens the rental (HouseDetailActivity) and sale (HouseDetailDActivity) detail screens by
 * houseResourceId. Each test waits for the loaded title, then checks the shown fields and the
 * intents started by the call, share and SMS controls. Listings 1 and 2 come from the backend
 * prepared in setUp. A further listing is added through HouseListJobsTest.add for the case with no
 * landlord phone.
 */
package com.garsano.xmfczc.section.house;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.started;
import static com.garsano.xmfczc.section.Jobs.str;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.Jobs.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsano.xmfczc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.AgentBackend;

/** A listing's detail, and calling the landlord from it. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
	/**
	 * Reassigned in each setUp; noLandlordPhone reads the listings from it.
	 */
	private static AgentBackend backend;

	@Before
	public void setUp() {
		backend = backend();
		login();
	}

	/**
	 * Both detail screens take the listing id from the houseResourceId extra.
	 */
	private static Activity open(Class<? extends Activity> cls, long id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("houseResourceId", id);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * The texts fill in after the listing loads, so checks first wait until the view is non-empty.
	 */
	private static void waitForText(final Activity a, final int id) {
		until("the text shown", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).length() > 0;
			}
		});
	}

	@Test
	public void rentalDetailAndCall() {
		Activity a = open(HouseDetailActivity.class, 1);
		waitForText(a, R.id.tv_housedt_title);
		assertEquals("阳光小区南北通透两房", text(a, R.id.tv_housedt_title));
		assertEquals("阳光小区", text(a, R.id.tv_house_detail_a));
		// The rent is shown with the et_house_add_mouth string appended.
		assertEquals("3500" + str(R.string.et_house_add_mouth), text(a, R.id.tv_house_detail_b));
		assertEquals("采光好，近地铁", text(a, R.id.tv_house_details));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tag_group_housedt).getVisibility());

		click(a, R.id.tv_housedt_phone);
		Intent call = started(a);
		// A direct call, with the number as a tel: Uri.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void saleDetail() {
		Activity a = open(HouseDetailDActivity.class, 2);
		waitForText(a, R.id.tv_housedt_d_title);
		assertEquals("莲花五村三房满五唯一", text(a, R.id.tv_housedt_d_title));
		assertEquals(str(R.string.tv_housedt_nocertified), text(a, R.id.tv_housedt_d_state));
		assertEquals("学区房", text(a, R.id.tv_housedt_d_details));

		// Share: the system sheet with the listing's page.
		click(a, R.id.img_housedt_d_share);
		Intent share = started(a);
		// Sharing is wrapped in a chooser, and the actual send intent is its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// Only the page part of the text is checked, with listing id 2 in its query.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/h5/house?id=2&flag=android"));

		click(a, R.id.tv_housedt_d_send);
		Intent sms = started(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000002", sms.getDataString());
	}

	@Test
	public void noLandlordPhone() {
		// add returns no id, so the new listing is taken to be the one with the largest
		// houseResourceId, assuming ids grow as listings are added.
		HouseListJobsTest.add("无电话两房", 0, 101, 0, 8000);
		long id = 0;
		for (java.util.Map<String, Object> h : backend.houses()) {
			id = Math.max(id, ((Number) h.get("houseResourceId")).longValue());
		}
		Activity a = open(HouseDetailActivity.class, id);
		waitForText(a, R.id.tv_housedt_title);
		click(a, R.id.tv_housedt_phone);
		// Without a phone, the call control shows tv_my_district_no instead of starting a call.
		assertEquals(str(R.string.tv_my_district_no), ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_housedt_send);
		// The send control starts no activity either.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unknownListingShowsServerMessage() {
		// Id 99 is not among the backend's listings, so the screen shows the message the backend
		// returns.
		open(HouseDetailActivity.class, 99);
		untilToast("房源不存在");
	}
}
