/*
 * Drives the house tab of HomeActivity under Robolectric against the AgentBackend from
 * Jobs.backend(), which setUp fetches, logs into and then seeds with three more residential
 * listings posted the way the add screen posts them. Every test opens the tab through openHouseTab
 * and reads the rows of fragment1's list by their title views. List loads and server answers
 * arrive asynchronously, so the tests wait with until-based helpers rather than asserting at once.
 * Assertions check what the rows, toasts and started intents show, and what the backend's house
 * records hold afterwards, looked up by title or houseResourceId.
 */
package com.garsano.xmfczc.section.house;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.dataRows;
import static com.garsano.xmfczc.section.Jobs.follow;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.row;
import static com.garsano.xmfczc.section.Jobs.started;
import static com.garsano.xmfczc.section.Jobs.str;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.type;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.Jobs.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/**
 * My listings on the house tab: filter, search by estate, off / on the shelf, top, recommend,
 * reminder, calling the landlord from a row and the way into authentication, started from the
 * house tab of HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListJobsTest {
	/**
	 * Static so the anonymous Callables and static helpers can read it; setUp reassigns it before
	 * every test, so it always refers to the backend of the running test.
	 */
	private static AgentBackend backend;
	/**
	 * Both this field and tab stay null until openHouseTab runs, so each test calls it first.
	 */
	HomeActivity home;
	HouseFragment tab;

	@Before
	public void setUp() {
		backend = backend();
		login();
		// Two more residential sales and one more rental beside the seeded ones (one of each).
		add("江头花园两房", 1, 103, 2, 210);
		add("阳光小区三房急售", 1, 101, 3, 320);
		add("江头花园一房出租", 0, 103, 1, 2800);
	}

	/** Publishes a residential listing (classify 0 rent, 1 sale) through the request the add screen sends. */
	static void add(String title, int classify, long village, int rooms, double price) {
		RequestParams p = new RequestParams();
		p.put("type", 1);
		p.put("classify", classify);
		p.put("title", title);
		p.put("areaListId", village);
		p.put("roomNum", rooms);
		p.put("hallNum", 1);
		p.put("toiletNum", 1);
		p.put("balconyNum", 1);
		// Rentals send their price under rental and sales under salePrice, never both; add(..., 0,
		// 103, 1, 2800) posts rental=2800.0 and no salePrice.
		p.put(classify == 0 ? "rental" : "salePrice", Double.valueOf(price));
		p.put("berryGG", Double.valueOf(89));
		p.put("isList", 1);
		p.put("coverImageId", "");
		// A title that starts with this prefix is posted without landlordPhone; every other
		// listing gets the same phone number.
		if (!title.startsWith("无电话")) {
			p.put("landlordPhone", "13900000077");
		}
		// A one-element array lets the anonymous callback set a flag that this method then polls.
		// onNetworkError leaves it false, so until keeps waiting on a failed post.
		final boolean[] done = new boolean[1];
		HttpUtils.postNoRepeat(RuntimeEnvironment.getApplication(), "/after/houseresource/add-houseresource", p, 0,
				false, true, new HttpCallback() {
					public void onSuccess(String content) {
						done[0] = true;
					}

					public void onNetworkError() {
					}
				});
		// Blocks until the server has answered, so all listings exist before a test opens the tab
		// and the first list request goes out.
		until("the house added", new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	private void openHouseTab() {
		// setup() takes the activity through create, start and resume, so the tab bar exists
		// before the click.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.house_item);
		// Idling the main looper runs the work the click posted, including the fragment
		// transaction, before the fragment is looked up by its tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The fragment is registered under its class name as tag; the result is null if the
		// transaction has not run.
		tab = (HouseFragment) home.getSupportFragmentManager().findFragmentByTag(HouseFragment.class.getName());
	}

	private static ListView list(HouseActivity page) {
		// The list is looked up inside the page's own view, not the activity, because the pager
		// holds more than one page.
		return (ListView) page.getView().findViewById(R.id.xlist_house);
	}

	/**
	 * Reads the title text of each of the dataRows(lv) data rows, in order, through the row views
	 * that row(lv, i) returns.
	 */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		int n = dataRows(lv);
		for (int i = 0; i < n; i++) {
			out.add(((TextView) row(lv, i).findViewById(R.id.tv_house_title)).getText().toString());
		}
		return out;
	}

	static void waitForRows(final ListView lv, final int n) {
		until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter check comes first because titles reads rows through it. The count
				// must equal n exactly, so waiting for 10 keeps polling while 11 rows still show.
				return lv.getAdapter() != null && titles(lv).size() == n;
			}
		});
	}

	@Test
	public void myListingsBySaleRentAndType() {
		openHouseTab();
		ListView lv = list(tab.fragment1);
		// The tab opens on the rent toggle: rentals (classify 0), priced per month.
		assertEquals("出租", text(home, R.id.tv_house_rent));
		// Two rentals: the seeded one plus the rental added in setUp.
		waitForRows(lv, 2);
		assertTrue(titles(lv).contains("阳光小区南北通透两房"));
		assertTrue(((TextView) row(lv, 0).findViewById(R.id.tv_house_time)).getText().toString().endsWith("元/月"));
		row(lv, 0).findViewById(R.id.ly_item_house_detail).performClick();
		assertEquals(HouseDetailActivity.class.getName(), started(home).getComponent().getClassName());

		click(home, R.id.tv_house_sell);
		assertEquals("出售", text(home, R.id.tv_house_sell));
		// Three sales: the seeded one plus the two sales added in setUp.
		waitForRows(lv, 3);
		assertTrue(titles(lv).contains("莲花五村三房满五唯一"));
		assertTrue(((TextView) row(lv, 0).findViewById(R.id.tv_house_time)).getText().toString().endsWith("万"));
		// A sale row opens the residential sale detail.
		row(lv, 0).findViewById(R.id.ly_item_house_detail).performClick();
		assertEquals(HouseDetailDActivity.class.getName(), started(home).getComponent().getClassName());
		// The page's "+" opens the sale form of the page shown.
		tab.fragment1.getView().findViewById(R.id.img_house_add).performClick();
		Intent add = started(home);
		assertEquals(AddHouseActivity.class.getName(), add.getComponent().getClassName());
		// classify 1 because the sale toggle is the active one when "+" is tapped.
		assertEquals(1, add.getIntExtra("classify", -1));

		// Back on the rent toggle with eleven rentals: ten rows, the footer loads the eleventh.
		for (int n = 3; n <= 11; n++) {
			// Nine more rentals, n = 3 to 11, join the two already there for eleven, each with its
			// own title and a rent of 2003 to 2011.
			add("出租房" + n, 0, 102, 1, 2000 + n);
		}
		click(home, R.id.tv_house_rent);
		waitForRows(lv, 10);
		// Keeps the adapter reference so its identity can be compared after the second page loads.
		android.widget.ListAdapter shown = lv.getAdapter();
		// The list footer requests the next page of ten.
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		waitForRows(lv, 11);
		// The page is appended in place: the list keeps its adapter, so it does not jump to the top.
		assertSame(shown, lv.getAdapter());
		// A listing saved from "+" brings the list back from page 1, not page 2 appended again.
		tab.fragment1.getView().findViewById(R.id.img_house_add).performClick();
		// Hands back RESULT_OK as if the add screen had saved a listing. Nothing is actually
		// added, so the backend still holds eleven rentals and the reload shows page one's ten.
		shadowOf(home).receiveResult(started(home), Activity.RESULT_OK, null);
		waitForRows(lv, 10);
		// A HashSet of the ten titles keeps ten entries only if no title repeats.
		assertEquals(10, new java.util.HashSet<String>(titles(lv)).size());

		// The shop tab moves the house pager to page index 1.
		click(home, R.id.tv_shop_tab);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager_house)).getCurrentItem());
	}

	@Test
	public void filterByRooms() {
		openHouseTab();
		ListView lv = list(tab.fragment1);
		waitForRows(lv, 2);
		click(home, R.id.tv_house_sell);
		waitForRows(lv, 3);
		// Filtering is opened while the sale toggle is active, so the chooser receives classify 1.
		click(home, R.id.tv_house_choose);
		Intent choose = started(home);
		assertEquals(ChooseActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(1, choose.getIntExtra("classify", -1));
		Activity c = follow(choose);
		click(c, R.id.ly_choose_type);
		click(c, R.id.rl_type_three);
		// Picks the three-room type; the chooser's result carries it as roomNum.
		click(c, R.id.but_choose_sure);
		assertEquals(3, shadowOf(c).getResultIntent().getIntExtra("roomNum", 0));
		// Robolectric does not pass a started activity's result back by itself, so the chooser's
		// code and intent are delivered to home by hand.
		shadowOf(home).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// Two of the three sales have three rooms; the sale added with rooms 2 drops out.
		waitForRows(lv, 2);
		assertTrue(!titles(lv).contains("江头花园两房"));
	}

	@Test
	public void searchByEstate() {
		openHouseTab();
		waitForRows(list(tab.fragment1), 2);
		click(home, R.id.img_house_search);
		Intent q = started(home);
		Activity query = follow(q);
		// An empty estate field is refused on the spot with the tv_query_village string as the
		// toast.
		click(query, R.id.but_query);
		assertEquals(str(R.string.tv_query_village), ShadowToast.getTextOfLatestToast());
		type(query, R.id.tv_query_village, "阳光");
		click(query, R.id.but_query);
		Intent result = started(query);
		assertEquals("阳光", result.getStringExtra("areaListName"));
		// classify 0 because the house tab opens on the rent toggle.
		assertEquals(0, result.getIntExtra("classify", -1));
		Activity r = follow(result);
		ListView lv = (ListView) r.findViewById(R.id.xlist_query_result_house);
		// Only one rental belongs to an estate whose name matches the query.
		waitForRows(lv, 1);
		assertEquals("阳光小区南北通透两房", titles(lv).get(0));

		// From the result list: recommend once, then the row says it is done.
		row(lv, 0).findViewById(R.id.ly_item_house_recommend).performClick();
		// The last toast is still the validation message until the server's answer to the
		// recommend tap replaces it.
		until("the recommend answer", new Callable<Boolean>() {
			public Boolean call() {
				return !str(R.string.tv_query_village).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		boolean recommended = false;
		for (java.util.Map<String, Object> h : backend.houses()) {
			// ORs across all houses, so the flag ends true if any house with this title has
			// canRecommend 1.
			recommended |= "阳光小区南北通透两房".equals(h.get("title")) && num(h.get("canRecommend")) == 1;
		}
		assertTrue(recommended);
		row(lv, 0).findViewById(R.id.ly_item_house_recommend).performClick();
		// With the listing already recommended, the second tap shows the tv_recommend_sucess
		// string.
		assertEquals(str(R.string.tv_recommend_sucess), ShadowToast.getTextOfLatestToast());

		// From the result list: top, then take it off again; the row shows the pin icon.
		row(lv, 0).findViewById(R.id.ly_item_house_top).performClick();
		// The first tap tops the listing and the second takes the top off; each waits for its own
		// toast, so the second tap is not sent before the first one's answer.
		untilToast("置顶成功");
		row(lv, 0).findViewById(R.id.ly_item_house_top).performClick();
		untilToast("取消置顶成功");
		ImageView icon = (ImageView) row(lv, 0).findViewById(R.id.img_house_top);
		// After the top is taken off, the icon is again the one built from
		// R.mipmap.item_house_top.
		assertEquals(R.mipmap.item_house_top, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offShelfAndBackOn() {
		openHouseTab();
		final ListView lv = list(tab.fragment1);
		waitForRows(lv, 2);
		// Keeps the first row's title so that the same listing can be found later under the other
		// filter.
		final String title = titles(lv).get(0);
		row(lv, 0).findViewById(R.id.ly_item_house_off).performClick();
		// Taking a listing off first asks for confirmation in a RemindDialog, the latest dialog
		// shown.
		RemindDialog d = (RemindDialog) ShadowDialog.getLatestDialog();
		d.dialog_remind_sure.performClick();
		// Two rentals become one once the listing is off the shelf.
		waitForRows(lv, 1);
		assertTrue(!titles(lv).contains(title));

		// The delisted listing shows under the "invalid" filter and is put back from there.
		click(home, R.id.tv_house_choose);
		Intent choose = started(home);
		Activity c = follow(choose);
		click(c, R.id.ly_choose_state);
		click(c, R.id.rl_choose_invalid);
		// Choosing the state filter's invalid entry and confirming returns the filter to home,
		// delivered by hand on the next line.
		click(c, R.id.but_choose_sure);
		shadowOf(home).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// The on-shelf list also has one row left, so wait for the delisted title itself.
		until("the delisted listing", new Callable<Boolean>() {
			public Boolean call() {
				return titles(lv).equals(java.util.Collections.singletonList(title));
			}
		});
		// The invalid-list row has its own control for putting the listing back, confirmed through
		// another RemindDialog.
		row(lv, 0).findViewById(R.id.ly_house_invalid_on).performClick();
		((RemindDialog) ShadowDialog.getLatestDialog()).dialog_remind_sure.performClick();
		until("all houses on the shelf", new Callable<Boolean>() {
			public Boolean call() {
				// Returns false at the first house with isList 0, so the wait ends only when every
				// house in the backend is listed again.
				for (java.util.Map<String, Object> h : backend.houses()) {
					if (num(h.get("isList")) == 0) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void topRecommendRemindAndCall() {
		openHouseTab();
		final ListView lv = list(tab.fragment1);
		waitForRows(lv, 2);
		// The second row's title; topping it should move it to the first row.
		final String last = titles(lv).get(1);
		row(lv, 1).findViewById(R.id.ly_item_house_top).performClick();
		until("the topped house first", new Callable<Boolean>() {
			public Boolean call() {
				return last.equals(titles(lv).get(0));
			}
		});
		// Read without waiting, because the list only reorders after the top answer has arrived.
		assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());

		row(lv, 0).findViewById(R.id.ly_item_house_recommend).performClick();
		untilToast("推荐成功");

		row(lv, 0).findViewById(R.id.ly_item_house_remind).performClick();
		Intent remind = started(home);
		assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
		// The reminder screen receives type 2 and the listing's id as sourceId.
		assertEquals(2, remind.getIntExtra("type", 0));
		long pinned = 0;
		for (java.util.Map<String, Object> h : backend.houses()) {
			if (last.equals(h.get("title"))) {
				// Finds the topped listing in the backend by title, reads its houseResourceId and
				// checks that isTop was stored as 1.
				pinned = ((Number) h.get("houseResourceId")).longValue();
				assertEquals(1, num(h.get("isTop")));
			}
		}
		assertEquals(pinned, remind.getIntExtra("sourceId", 0));

		row(lv, 0).findViewById(R.id.ly_item_house_phone).performClick();
		Intent call = started(home);
		// The phone control starts ACTION_CALL directly rather than a dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());

		// Authentication starts at the row's attestation control.
		row(lv, 0).findViewById(R.id.ly_item_house_attestation).performClick();
		Intent auth = started(home);
		assertEquals(ToAuthActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals(pinned, auth.getLongExtra("houseResourceId", 0));

		// A second tap takes the top off: the row shows the pin icon again.
		row(lv, 0).findViewById(R.id.ly_item_house_top).performClick();
		untilToast("取消置顶成功");
		// The backend record shows the top was taken off, not only the row.
		assertEquals(0, num(backend.house(pinned).get("isTop")));
		ImageView icon = (ImageView) row(lv, 0).findViewById(R.id.img_house_top);
		assertEquals(R.mipmap.item_house_top, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
