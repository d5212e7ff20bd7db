/*
 * Tests taking customers from the pool. setUp resets the backend, logs in, and waits for the home
 * dashboard to show the account name. It then clicks the pool entry and builds
 * UntappedCustomerActivity from the intent that click starts, and every test works on that pool.
 * page() asks the pager adapter for one page's fragment to reach its list, and type() reads the
 * type label of a row. The effect of a grab is checked in backend.customers(),
 * backend.poolCustomers(), a shared preference, and the home screen that the confirmation dialog
 * starts.
 */
package com.garsano.xmfczc.section.customer;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.dataRows;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.row;
import static com.garsano.xmfczc.section.Jobs.settle;
import static com.garsano.xmfczc.section.Jobs.toast;
import static com.garsano.xmfczc.section.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AgentBackend;

/** Grab customers from the pool (客源广场), UntappedCustomerActivity and its five pages. */
@RunWith(RobolectricTestRunner.class)
public class UntappedCustomerTest {
	private AgentBackend backend;
	/**
	 * Built fresh in setUp from the intent the dashboard starts. aRecreatedPoolStillSwitchesPages
	 * replaces it with a recreated copy.
	 */
	private UntappedCustomerActivity pool;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		login();
		// HomeFragment's 抢客户 (live once the dashboard has loaded) opens the pool
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The pool entry on the dashboard works only once the dashboard has loaded. Waiting for
		// the account name ensures that before the click.
		until("dashboard", () -> "张三".equals(((TextView) home.findViewById(R.id.tv_home_account)).getText().toString()));
		home.findViewById(R.id.tv_home_robbed).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(UntappedCustomerActivity.class.getName(), open.getComponent().getClassName());
		pool = Robolectric.buildActivity(UntappedCustomerActivity.class, open).setup().get();
	}

	/** The list of pager page i (0 全部, 1 求购, 2 求租, 3 出售, 4 出租). */
	private ListView page(int i) throws Exception {
		final ViewPager pager = (ViewPager) pool.findViewById(R.id.viewpager_uptapped);
		// Asks the adapter for page i's fragment and takes that fragment's own list from its view.
		// Each page keeps a separate list.
		final View pageView = ((UptappedCustomerFragment) pager.getAdapter().instantiateItem(pager, i)).getView();
		return (ListView) pageView.findViewById(R.id.xlv);
	}

	private static String type(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_type_uptapped)).getText().toString();
	}

	@Test
	public void grabACustomerFromThePool() throws Exception {
		final ListView all = page(0);
		// Page 0 shows all four pool customers. Row 0 is the landlord, whose type, usage and
		// area-and-rent line are checked.
		until("four pool customers", () -> dataRows(all) == 4);
		assertEquals("出租", type(all, 0));
		assertEquals("写字楼", ((TextView) row(all, 0).findViewById(R.id.tv_type_house)).getText().toString());
		assertEquals("200-300㎡|12000元/月", ((TextView) row(all, 0).findViewById(R.id.tv_price_house)).getText().toString());
		// each page asks for its own type
		final ListView buy = page(1);
		// Pages 1 and 4 each load only their own type, so each shows a single customer.
		until("one buyer", () -> dataRows(buy) == 1 && "求购".equals(type(buy, 0)));
		final ListView rent = page(4);
		until("one landlord", () -> dataRows(rent) == 1 && "出租".equals(type(rent, 0)));

		// 抢 the landlord (QK000064): two requests, then the row goes and a dialog offers the tab
		row(all, 0).findViewById(R.id.btn_uptapped_customer).performClick();
		// The grab takes two requests, so the test waits for the row to leave the list before it
		// reads the backend.
		until("grabbed", () -> dataRows(all) == 3);
		Map<String, Object> mine = null;
		for (Map<String, Object> c : backend.customers()) {
			if ("QK000064".equals(c.get("demandNumber"))) {
				mine = c;
			}
		}
		// The grabbed customer, found by its demand number, now belongs to the broker and keeps
		// intentionType 2.
		assertEquals(2, ((Number) mine.get("intentionType")).intValue());
		assertEquals(3, backend.poolCustomers().size());
		// The pool shrinks from four to three. The grab also sets the comefhome preference to 1.
		assertEquals(1, SharePreferencesUtil.getInteger(pool, "comefhome", 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dwp_btn_queren).performClick();
		Intent tab = shadowOf(pool).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
		// Confirming the dialog starts HomeActivity with comfUptapped 1, and that activity is
		// built from this intent below.
		assertEquals(1, tab.getIntExtra("comfUptapped", 0));
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
		// Waits until the customer list exists and reaches two rows, since HomeActivity loads it
		// after setup.
		until("customer tab shows the grabbed customer", () -> home.findViewById(R.id.xlist_customer) != null
				&& dataRows((ListView) home.findViewById(R.id.xlist_customer)) == 2);

		// the landlord page still shows the taken customer until it reloads: grabbing it fails
		row(rent, 0).findViewById(R.id.btn_uptapped_customer).performClick();
		// Page 4 has not reloaded, so it still offers the landlord who was just taken. Grabbing
		// that customer again brings the refusal toast.
		until("refused", () -> "手慢了，客源已被抢".equals(toast()));
		settle();
		// The failed grab leaves the pool at three customers.
		assertEquals(3, backend.poolCustomers().size());
	}

	@Test
	public void aRecreatedPoolStillSwitchesPages() throws Exception {
		// as after a rotation: the pager gets its pages back from the saved state, and the first
		// switch to another page reloads that page
		pool = Robolectric.buildActivity(UntappedCustomerActivity.class, pool.getIntent()).setup().recreate().get();
		((ViewPager) pool.findViewById(R.id.viewpager_uptapped)).setCurrentItem(1);
		final ListView second = page(1);
		// The first switch to page 1 after recreation reloads that page, so it shows its single
		// buyer again.
		until("the page reloaded with its own buyer", () -> dataRows(second) == 1 && "求购".equals(type(second, 0)));
	}
}
