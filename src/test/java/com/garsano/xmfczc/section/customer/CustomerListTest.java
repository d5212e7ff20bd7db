/*
 * Tests the customer tab's list behaviour from a fixed state built in setUp: the seeded buyer 李四
 * plus a landlord 陈七 added through the tab's own form, with the newest first. Intention and
 * validity filters, paging, row footer actions and the search screens are each checked by waiting
 * for the list's data rows to reach an expected count and content once the server answers. Helpers
 * from CustomerFormTest open the tab and drive the pickers, and name reads a bound row's customer
 * name.
 */
package com.garsano.xmfczc.section.customer;

import static com.garsano.xmfczc.section.customer.CustomerFormTest.customerTab;
import static com.garsano.xmfczc.section.customer.CustomerFormTest.pick;
import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.dataRows;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.row;
import static com.garsano.xmfczc.section.Jobs.settle;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.toast;
import static com.garsano.xmfczc.section.Jobs.type;
import static com.garsano.xmfczc.section.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.customer.record.AddRecordActivity;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AgentBackend;

/**
 * My customers on HomeActivity's customer tab (intention and valid/invalid filters, row actions),
 * their search, and marking them valid / invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
	private AgentBackend backend;
	private HomeActivity home;
	private ListView xlv;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		login();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tab must show exactly the seeded customer before the landlord is added.
		xlv = customerTab(home, 1);
		// a second customer, a landlord (出租), added through the tab's own form
		home.findViewById(R.id.img_customer_add).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, open).setup().get();
		type(form, R.id.et_name, "陈七");
		type(form, R.id.et_phone, "13933334444");
		// Intention index 3 is 出租, which brings in the rent price field used below.
		pick(form, R.id.et_intention_type, 3);
		assertEquals("出租", text(form, R.id.et_intention_type));
		pick(form, R.id.et_houser_type, 1);
		type(form, R.id.et_rent_prices, "6000");
		form.findViewById(R.id.tv_head_commit).performClick();
		until("second customer saved", () -> form.isFinishing());
		// Feeding RESULT_OK back to home is what makes the tab reload with two rows.
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
		until("two customers", () -> dataRows(xlv) == 2);
	}

	private String name(int i) {
		// row binds position i, so the text is that of the customer at that position in the
		// current list.
		return ((TextView) row(xlv, i).findViewById(R.id.tv_customer_name)).getText().toString();
	}

	@Test
	public void customerTabListsAndFiltersMyCustomers() throws Exception {
		// Newest first: the landlord from setUp is row 0 and the seeded buyer row 1; the content
		// line is the intention followed by the house type in brackets.
		assertEquals("陈七", name(0));
		assertEquals("出租(商铺)", ((TextView) row(xlv, 0).findViewById(R.id.tv_customer_content)).getText().toString());
		assertEquals("李四", name(1));
		assertEquals("二手房求购(住宅)", ((TextView) row(xlv, 1).findViewById(R.id.tv_customer_content)).getText().toString());
		// a row's edit opens the form with that row's intention, whichever row was bound last
		View landlord = row(xlv, 0);
		// Binding row 1 after taking row 0 checks that the landlord's edit action uses its own
		// row's data.
		row(xlv, 1);
		landlord.findViewById(R.id.item_curstomer_edit).performClick();
		assertEquals("出租", shadowOf(home).getNextStartedActivity().getStringExtra("intenttion_name"));

		// the title opens the intention popup
		home.findViewById(R.id.tv_customer_title).performClick();
		// The popup is taken as the latest popup window recorded by the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_customer_second_purchase).performClick();
		// 二手房求购 leaves only 李四 and renames the title; agency matches nobody; all brings both back.
		until("only the buyer", () -> dataRows(xlv) == 1 && "李四".equals(name(0)));
		assertEquals("二手房求购", ((TextView) home.findViewById(R.id.tv_customer_title)).getText().toString());
		popup.getContentView().findViewById(R.id.tv_customer_agency).performClick();
		until("no agency customers", () -> dataRows(xlv) == 0);
		popup.getContentView().findViewById(R.id.tv_customer_all).performClick();
		until("all again", () -> dataRows(xlv) == 2);

		// the row's footer opens a follow-up record and the customer's reminders
		row(xlv, 1).findViewById(R.id.item_curstomer_follow_up).performClick();
		Intent record = shadowOf(home).getNextStartedActivity();
		assertEquals(AddRecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(501, record.getIntExtra("reqId", 0));
		row(xlv, 1).findViewById(R.id.item_curstomer_remind).performClick();
		Intent remind = shadowOf(home).getNextStartedActivity();
		assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
		// The reminder screen gets the customer's id as sourceId, with type 1.
		assertEquals(31, remind.getIntExtra("sourceId", 0));
		assertEquals(1, remind.getIntExtra("type", 0));
	}

	@Test
	public void customerTabPagesTenAtATime() throws Exception {
		// nine more buyers, eleven customers in all, saved through the app's own call
		for (int i = 0; i < 9; i++) {
			// A one-element array lets the anonymous callback set the flag that the wait reads.
			final boolean[] done = {false};
			// Each call submits a new customer (id -1) with intention 3 and phone 1390000000 plus
			// i, so the phones run from 13900000000 to 13900000008.
			CustomerApi.getInstance().submitCustomer(home, -1, 3, "二手房求购", "客户" + i, "1390000000" + i, "", "", "", "",
					"", "", "", 1, -1, -1, "", "", "", "", "", -1, "", "", -1, -1, new CustomerApi.CustomerInfoCallBack() {
						public void onSuccess(int code, String msg, com.garsano.xmfczc.section.customer.entity.CustomerAddEntity e) {
							done[0] = true;
						}

						public void onFailure(int code, String msg) {
						}

						public void onNetworkError() {
						}
					});
			until("customer " + i + " saved", () -> done[0]);
		}
		// Two existing customers plus nine new ones make 11, one more than a page of ten.
		assertEquals(11, backend.customers().size());
		// a pull-down refresh shows the first ten, and the footer (now shown) loads the eleventh
		((com.garsano.xmfczc.general.widget.xlistview.XListView) xlv).startReflesh();
		until("first page of ten", () -> dataRows(xlv) == 10);
		// The footer is the adapter's last view; after the first page it must be visible because a
		// row remains.
		View footer = xlv.getAdapter().getView(xlv.getAdapter().getCount() - 1, null, xlv)
				.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The eleventh row is the oldest, the seeded buyer, and the footer hides once nothing is
		// left to load.
		until("second page appended", () -> dataRows(xlv) == 11);
		assertEquals("李四", name(10));
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void markACustomerInvalidAndFilterByValidity() throws Exception {
		// 李四's footer toggle asks the server, then flips the row
		row(xlv, 1).findViewById(R.id.item_curstomer_valid).performClick();
		until("set invalid", () -> "无效".equals(((TextView) row(xlv, 1).findViewById(R.id.tv_customer_type)).getText().toString()));
		assertEquals("已设为无效", toast());
		// The backend stores state 1 for the customer set invalid and 0 for every other.
		for (Map<String, Object> c : backend.customers()) {
			assertEquals("李四".equals(c.get("name")) ? 1 : 0, ((Number) c.get("state")).intValue());
		}

		// the filter sheet: 有效 / 无效 / 全部
		chooseFilter(home.getString(R.string.tv_customer_invalid));
		until("invalid only", () -> dataRows(xlv) == 1 && "李四".equals(name(0)));
		chooseFilter(home.getString(R.string.tv_customer_effective));
		until("valid only", () -> dataRows(xlv) == 1 && "陈七".equals(name(0)));
		chooseFilter(home.getString(R.string.tv_customer_all));
		until("all", () -> dataRows(xlv) == 2);

		// and back to valid
		row(xlv, 1).findViewById(R.id.item_curstomer_valid).performClick();
		until("valid again", () -> "有效".equals(((TextView) row(xlv, 1).findViewById(R.id.tv_customer_type)).getText().toString()));
		assertEquals("已设为有效", toast());
	}

	/** Taps the item of the ActionSheetDialog that 筛选 opens. */
	private void chooseFilter(String label) {
		home.findViewById(R.id.tv_customer_choose).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The item is found by its label text in the dialog's view tree; a missing label fails the
		// assertion with that label.
		View item = find(sheet.getWindow().getDecorView(), label);
		assertTrue(label, item != null);
		item.performClick();
	}

	/**
	 * Depth-first search returning the first TextView whose text equals text, or null when none
	 * does; only ViewGroups are searched further.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void searchCustomers() throws Exception {
		home.findViewById(R.id.img_customer_search).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		CustomerSearchActivity search = Robolectric.buildActivity(CustomerSearchActivity.class, open).setup().get();
		// a wrong phone number is refused
		type(search, R.id.et_search_phone, "12345");
		search.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入正确的电话号码", toast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// The phone is cleared so only the name 陈 is searched, across all customers.
		type(search, R.id.et_search_phone, "");
		type(search, R.id.et_search_name, "陈");
		search.findViewById(R.id.btn_sure).performClick();
		Intent query = shadowOf(search).getNextStartedActivity();
		assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
		assertTrue(search.isFinishing());
		QueryActivity result = Robolectric.buildActivity(QueryActivity.class, query).setup().get();
		final ListView list = (ListView) result.findViewById(R.id.xlist_query);
		until("one match", () -> dataRows(list) == 1);
		assertEquals("陈七", ((TextView) row(list, 0).findViewById(R.id.tv_customer_name)).getText().toString());
		// The query field sums up the criteria as the name plus the scope, here 陈,全部客户.
		assertEquals("陈,全部客户", ((TextView) result.findViewById(R.id.et_search_query)).getText().toString());

		// a result's 编辑 opens the form (request 9); the saved edit reloads the results
		row(list, 0).findViewById(R.id.item_curstomer_edit).performClick();
		// Results start the edit with request code 9, so the RESULT_OK fed back below reloads the
		// results.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(result).getNextStartedActivityForResult();
		assertEquals(9, started.requestCode);
		Intent edit = started.intent;
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, edit).setup().get();
		until("customer loaded", () -> "陈七".equals(text(form, R.id.et_name)));
		type(form, R.id.et_name, "陈七七");
		form.findViewById(R.id.tv_head_commit).performClick();
		until("customer updated", () -> form.isFinishing());
		shadowOf(result).receiveResult(edit, Activity.RESULT_OK, null);
		until("edited name listed", () -> dataRows(list) == 1
				&& "陈七七".equals(((TextView) row(list, 0).findViewById(R.id.tv_customer_name)).getText().toString()));

		// by phone, valid customers only
		result.findViewById(R.id.et_search_query).performClick();
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals("陈", again.getStringExtra("name"));
		search = Robolectric.buildActivity(CustomerSearchActivity.class, again).setup().get();
		type(search, R.id.et_search_name, "");
		type(search, R.id.et_search_phone, "13700000000");
		// rb_youxiao limits the search to valid customers, which is passed to QueryActivity as
		// type 0.
		search.findViewById(R.id.rb_youxiao).performClick();
		search.findViewById(R.id.btn_sure).performClick();
		query = shadowOf(search).getNextStartedActivity();
		assertEquals(0, query.getIntExtra("type", -1));
		result = Robolectric.buildActivity(QueryActivity.class, query).setup().get();
		final ListView byPhone = (ListView) result.findViewById(R.id.xlist_query);
		until("match by phone", () -> dataRows(byPhone) == 1);
		assertEquals("李四", ((TextView) row(byPhone, 0).findViewById(R.id.tv_customer_name)).getText().toString());
		// settle lets outstanding work finish before the test ends.
		settle();
	}
}
