/*
 * Starts ToAuthActivity, OffHouseActivity and OfferActivity directly with Robolectric, passing the
 * listing through forHouse's houseResourceId extra, with the backend's seeded houses 1 and 2 as
 * targets. The tests fill in fields step by step and tap submit in between, asserting the
 * validation toast each missing field gives. They then wait for the server's success toast and
 * check what the backend recorded: isAuth, isList, off-shelf deals, pending authentication
 * requests or proposed estates.
 */
package com.garsano.xmfczc.section.house;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.started;
import static com.garsano.xmfczc.section.Jobs.str;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.type;
import static com.garsano.xmfczc.section.Jobs.untilToast;
import static com.garsano.xmfczc.section.house.HouseTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.dialog.AuthDialog;
import com.garsano.xmfczc.section.house.choose.AreaActivity;
import com.garsano.xmfczc.section.house.choose.DistrictActivity;
import com.garsano.xmfczc.section.house.choose.OfferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.AgentBackend;

/** Authenticate a listing, take one off the shelf with deal details, and propose an estate. */
@RunWith(RobolectricTestRunner.class)
public class HouseOrphanJobsTest {
	/**
	 * setUp reassigns this before every test, so it always refers to the backend of the running
	 * test.
	 */
	private static AgentBackend backend;

	@Before
	public void setUp() {
		backend = backend();
		login();
	}

	/**
	 * The id goes in as a long extra under houseResourceId.
	 */
	private static Intent forHouse(Class<?> cls, long id) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("houseResourceId", id);
	}

	@Test
	public void authenticateListing() {
		Activity a = Robolectric.buildActivity(ToAuthActivity.class, forHouse(ToAuthActivity.class, 2)).setup().get();
		click(a, R.id.but_addhouse_next);
		// Submitting with no property number gives the et_house_add_property string as the toast.
		assertEquals(str(R.string.et_house_add_property), ShadowToast.getTextOfLatestToast());

		click(a, R.id.tv_toauth_custom);
		type(a, R.id.et_toauth_property, "厦国房字第2011001号");
		click(a, R.id.but_addhouse_next);
		// After tv_toauth_custom is chosen, a property number alone is refused with the
		// tv_toauth_hint string, before anything is sent.
		assertEquals(str(R.string.tv_toauth_hint), ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_toauth_idcard, "350203198001011234");
		type(a, R.id.et_toauth_name, "钱女士");
		click(a, R.id.but_addhouse_next);
		untilToast("认证成功");
		// A success also shows an AuthDialog; its confirm button is what finishes the screen.
		AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.confirmButton.performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, num(backend.house(2).get("isAuth")));

		// a deed number with the owner's name alone authenticates the listing of that owner
		Activity b = Robolectric.buildActivity(ToAuthActivity.class, forHouse(ToAuthActivity.class, 1)).setup().get();
		click(b, R.id.tv_toauth_custom);
		type(b, R.id.et_toauth_property, "厦国房字第2008005号");
		type(b, R.id.et_toauth_name, "赵先生");
		ShadowToast.reset(); // the first authentication's toast is not this one's answer
		click(b, R.id.but_addhouse_next);
		untilToast("认证成功");
		assertEquals(1, num(backend.house(1).get("isAuth")));
	}

	@Test
	public void authenticateWithTemplateIsKeptForReview() {
		Activity a = Robolectric.buildActivity(ToAuthActivity.class, forHouse(ToAuthActivity.class, 2)).setup().get();
		// With tv_toauth_cardc the property number is split across two fields: a year alone in the
		// first is still refused.
		click(a, R.id.tv_toauth_cardc);
		type(a, R.id.et_toauth_property, "2017");
		click(a, R.id.but_addhouse_next);
		assertEquals(str(R.string.et_house_add_property), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_toauth_property_3, "0012345");
		type(a, R.id.et_toauth_idcard, "350203198001011234");
		type(a, R.id.et_toauth_name, "钱女士");
		click(a, R.id.but_addhouse_next);
		untilToast("已提交认证，等待审核");
		List<Map<String, Object>> requests = backend.authRequests();
		// The backend receives one composed number built from the year and serial fields and keeps
		// it as a pending request.
		assertEquals("闽（2017）厦门市不动产权第0012345号", requests.get(0).get("propertyNo"));
		// A request kept for review leaves the listing unauthenticated.
		assertEquals(0, num(backend.house(2).get("isAuth")));
	}

	@Test
	public void offShelfWithDealDetails() {
		// A sale listing with a known property number; choosing tv_houseoff_had copies that number
		// into the form.
		Intent i = forHouse(OffHouseActivity.class, 2).putExtra("classify", 1).putExtra("propertyNo", "厦国房字第2011001号");
		Activity a = Robolectric.buildActivity(OffHouseActivity.class, i).setup().get();
		click(a, R.id.tv_houseoff_had);
		assertEquals("厦国房字第2011001号", text(a, R.id.et_off_property));
		click(a, R.id.but_offhouse_next);
		// With deal details chosen, the address is the first field required.
		assertEquals("请输入具体地址", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_off_address, "莲花五村8号");
		type(a, R.id.et_off_price, "375");
		type(a, R.id.et_off_time, "2026-12-01");
		click(a, R.id.but_offhouse_next);
		untilToast("下架成功");
		assertTrue(a.isFinishing());
		assertEquals(0, num(backend.house(2).get("isList")));
		Map<String, Object> deal = backend.offDeals().get(0);
		// The deal-details choice is stored as reason 2, and the price is kept as the typed string
		// "375".
		assertEquals(2, num(deal.get("reason")));
		assertEquals("375", deal.get("price"));
	}

	@Test
	public void offShelfRentalWithoutDetails() {
		// No classify or propertyNo extra is given here.
		Activity a = Robolectric.buildActivity(OffHouseActivity.class, forHouse(OffHouseActivity.class, 1)).setup().get();
		// The tv_houseoff_no choice already shows the tv_houseoff_choosed text when the screen
		// opens.
		assertEquals(str(R.string.tv_houseoff_choosed), text(a, R.id.tv_houseoff_no));
		click(a, R.id.tv_houseoff_no);
		click(a, R.id.but_offhouse_next);
		untilToast("下架成功");
		assertEquals(0, num(backend.house(1).get("isList")));
		// Going off the shelf without details is stored as reason 1.
		assertEquals(1, num(backend.offDeals().get(0).get("reason")));
	}

	@Test
	public void proposeEstate() {
		Activity a = Robolectric.buildActivity(OfferActivity.class).setup().get();
		click(a, R.id.tv_head_commit);
		assertEquals(str(R.string.et_house_add_area), ShadowToast.getTextOfLatestToast());
		click(a, R.id.ly_offer_district);
		// Opening the district picker is refused with the same toast until an area has been
		// chosen.
		assertEquals(str(R.string.et_house_add_area), ShadowToast.getTextOfLatestToast());

		click(a, R.id.ly_offer_area);
		Intent area = started(a);
		assertEquals(AreaActivity.class.getName(), area.getComponent().getClassName());
		// Takes the first area, whose name then shows in the form.
		pick(a, area, R.id.list_area, 0, R.id.rl_check_all);
		assertEquals("思明区", text(a, R.id.tv_offer_area));

		click(a, R.id.ly_offer_district);
		Intent district = started(a);
		assertEquals(DistrictActivity.class.getName(), district.getComponent().getClassName());
		// The district picker receives the chosen area's id, here 1.
		assertEquals(1L, district.getLongExtra("areaId", 0));
		pick(a, district, R.id.list_area, 0, R.id.rl_check_all);

		click(a, R.id.tv_head_commit);
		// The remaining required fields are checked in order: estate name, then address.
		assertEquals(str(R.string.toast_offer_village), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_offer_village, "鹭江新城");
		click(a, R.id.tv_head_commit);
		assertEquals(str(R.string.toast_offer_address), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_offer_address, "鹭江道1号");
		type(a, R.id.et_offer_developer, "鹭江置业");
		click(a, R.id.btn_offer_house);
		// Both type buttons are selected, and the backend stores them as one comma-joined type
		// string.
		click(a, R.id.btn_offer_shop);
		click(a, R.id.tv_head_commit);
		untilToast("提交成功，等待审核");
		assertTrue(a.isFinishing());
		Map<String, Object> offer = backend.villageOffers().get(0);
		assertEquals("鹭江新城", offer.get("village"));
		assertEquals(1L, ((Number) offer.get("areaId")).longValue());
		assertEquals("住宅,商铺", offer.get("type"));
	}
}
