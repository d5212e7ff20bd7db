/*
 * Tests the customer form AddCustomerActivity in its add, new-house report and edit uses, plus
 * CustomerDetailActivity, on a logged-in session over the backend's seeded data. Two static
 * helpers are shared with CustomerListTest: customerTab opens HomeActivity's customer tab and
 * waits for a row count, and pick drives a CustomerSelectActivity picker and returns its result to
 * the form. Results are checked both in the form's fields and in the customer maps the backend
 * saved, found by name with customerNamed. When a form finishes with RESULT_OK, the test feeds
 * that result back to HomeActivity so the tab reloads.
 */
package com.garsano.xmfczc.section.customer;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.dataRows;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.returnResult;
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
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AgentBackend;

/**
 * Adding a customer (from the customer tab and as a new-house report), editing one from its row
 * and its detail, with the pickers of CustomerSelectActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerFormTest {
	private AgentBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		login();
	}

	/** The customer tab of a started HomeActivity, once its first page is in. */
	static ListView customerTab(final HomeActivity home, final int rows) throws Exception {
		home.findViewById(R.id.customer_item).performClick();
		// The list view only exists once the tab's content is in place, so its presence is awaited
		// before the cast.
		until("customer tab", () -> home.findViewById(R.id.xlist_customer) != null);
		final ListView xlv = (ListView) home.findViewById(R.id.xlist_customer);
		// Waiting on the row count makes the first page's response part of the precondition;
		// callers pass 1 for the seeded customer alone.
		until(rows + " customer rows", () -> dataRows(xlv) == rows);
		return xlv;
	}

	/** Taps a picker field, chooses row index in CustomerSelectActivity and hands the result back. */
	static void pick(Activity form, int field, final int index) throws Exception {
		form.findViewById(field).performClick();
		// This intent is needed again by returnResult, which delivers the picker's choice back to
		// form.
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals(CustomerSelectActivity.class.getName(), open.getComponent().getClassName());
		CustomerSelectActivity select = Robolectric.buildActivity(CustomerSelectActivity.class, open).setup().get();
		final ListView lv = (ListView) select.findViewById(R.id.lv);
		// Options load asynchronously, so the wait ends once a row at index exists; index is
		// zero-based, so 1 picks the second option.
		until("picker rows", () -> dataRows(lv) > index);
		// Taps the item as the list would, passing the bound row view and its position.
		lv.performItemClick(row(lv, index), index, 0);
		returnResult(form, open, select);
	}

	/**
	 * Returns the first backend customer whose name matches, or null when none does.
	 */
	private static Map<String, Object> customerNamed(AgentBackend b, String name) {
		for (Map<String, Object> c : b.customers()) {
			if (name.equals(c.get("name"))) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void addCustomerFromTheCustomerTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView xlv = customerTab(home, 1);
		home.findViewById(R.id.img_customer_add).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, open).setup().get();
		// A customer added from the tab defaults to this intention, which the backend stores as
		// intentionType 3 below.
		assertEquals("二手房求购", text(form, R.id.et_intention_type));
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_phone, "13911112222");
		pick(form, R.id.et_houser_type, 0);
		assertEquals("住宅", text(form, R.id.et_houser_type));
		// Region is chosen before business area: option 1 gives 湖里区, then option 1 of its areas
		// gives 五缘湾.
		pick(form, R.id.et_region, 1);
		assertEquals("湖里区", text(form, R.id.et_region));
		pick(form, R.id.et_business_area, 1);
		assertEquals("五缘湾", text(form, R.id.et_business_area));
		// Area option 1 is saved as 100-150㎡, as checked below.
		pick(form, R.id.et_area, 1);
		pick(form, R.id.et_total_prices_write, 2);
		assertEquals("150-200万", text(form, R.id.et_total_prices_write));
		form.findViewById(R.id.tv_head_commit).performClick();
		// The form finishes, with RESULT_OK, only once the server has accepted the customer.
		until("customer saved", () -> form.isFinishing());
		assertEquals("客户添加成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Map<String, Object> saved = customerNamed(backend, "王五");
		assertEquals(3, ((Number) saved.get("intentionType")).intValue());
		assertEquals("五缘湾", saved.get("businessArea"));
		assertEquals("100-150㎡", saved.get("area"));
		assertEquals("150-200万", saved.get("price"));

		// back on the tab the list reloads with the new customer on top
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
		until("two customers", () -> dataRows(xlv) == 2);
		assertEquals("王五", ((TextView) row(xlv, 0).findViewById(R.id.tv_customer_name)).getText().toString());
	}

	@Test
	public void aBrokerWhoHasLeftCannotUseTheCustomerTab() throws Exception {
		// "1" is the leave state given to CustomerTestSupport; with it the tab shows no list, and
		// its add, search and filter controls are hidden.
		CustomerTestSupport.resetAndLogin("1");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.customer_item).performClick();
		until("customer tab", () -> home.findViewById(R.id.xlist_customer) != null);
		// The empty-state text view is a sibling of the list, so it is looked up in the list's
		// parent.
		View empty = ((View) home.findViewById(R.id.xlist_customer).getParent()).findViewById(R.id.tv_loding_empty);
		assertEquals(home.getString(R.string.tv_house_off), ((TextView) empty).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.img_customer_add).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.img_customer_search).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tv_customer_choose).getVisibility());
	}

	@Test
	public void addCustomerChecksItsFields() throws Exception {
		AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
		// Commit checks run in order: name, then a full mobile number (1391111 has only seven
		// digits), then house type.
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("客户姓名不能为空", toast());
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_phone, "1391111");
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(form, R.id.et_phone, "13911112222");
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("请选择房屋类型", toast());
		// a business area needs a region first
		form.findViewById(R.id.et_business_area).performClick();
		assertEquals("请先选择区域", toast());
		// A refused picker tap starts nothing.
		assertNull(shadowOf(form).getNextStartedActivity());
		pick(form, R.id.et_houser_type, 0);
		// The house type is set first so the landline check is reached, and 5921234567 fails it.
		type(form, R.id.et_fixed_telephone_start, "5921234567");
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("请输入正确的的固定电话!", toast());
		// a new intention clears the house type picked for the old one
		pick(form, R.id.et_intention_type, 3);
		assertEquals("", text(form, R.id.et_houser_type));
		// settle lets pending work finish, so the count proves no refused submit reached the
		// backend, which still holds only the seeded customer.
		settle();
		assertEquals(1, backend.customers().size());
	}

	@Test
	public void reportANewHouseBuyer() throws Exception {
		// the home page's 联动 (live once the dashboard has loaded) opens the form with intention 5
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waiting for the dashboard first makes the linkage entry live, and opening the customer
		// tab now means it is loaded before the report is saved.
		until("dashboard", () -> "张三".equals(text(home, R.id.tv_home_account)));
		final ListView xlv = customerTab(home, 1);
		// Back on the home tab, the linkage item starts the form preset to 一手房求购.
		home.findViewById(R.id.home_item).performClick();
		home.findViewById(R.id.layout_home_a_linkage).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AddCustomerActivity.class.getName(), intent.getComponent().getClassName());
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
		assertEquals("一手房求购", text(form, R.id.et_intention_type));
		// For this intention the project row is shown and a project is required.
		assertEquals(View.VISIBLE, form.findViewById(R.id.project_parent).getVisibility());
		type(form, R.id.et_name, "赵六");
		type(form, R.id.et_phone, "13922223333");
		pick(form, R.id.et_houser_type, 0);
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("请选择项目", toast());
		// the project brings its region and business area along
		pick(form, R.id.et_project, 0);
		assertEquals("五缘湾壹号院", text(form, R.id.et_project));
		assertEquals("五缘湾", text(form, R.id.et_business_area));
		assertEquals("湖里区", text(form, R.id.et_region));
		form.findViewById(R.id.tv_head_commit).performClick();
		until("report saved", () -> form.isFinishing());
		Map<String, Object> saved = customerNamed(backend, "赵六");
		// The report is saved as intentionType 5, with newhouseId taken from the project picked.
		assertEquals(5, ((Number) saved.get("intentionType")).intValue());
		assertEquals(401, ((Number) saved.get("newhouseId")).intValue());
		// the next tap on the customer tab refreshes it
		home.findViewById(R.id.customer_item).performClick();
		until("reported customer listed", () -> dataRows(xlv) == 2
				&& "赵六".equals(((TextView) row(xlv, 0).findViewById(R.id.tv_customer_name)).getText().toString()));
	}

	@Test
	public void addAFinanceCustomerWithItsInstitution() throws Exception {
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
		type(form, R.id.et_name, "孙八");
		type(form, R.id.et_phone, "13944445555");
		// Picker index 5 is the sixth intention, 金融, saved as intentionType 6; choosing it swaps
		// the house type rows for loan amount and term.
		pick(form, R.id.et_intention_type, 5);
		assertEquals("金融", text(form, R.id.et_intention_type));
		assertEquals(View.GONE, form.findViewById(R.id.house_type_parent).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.loan_amount_parent).getVisibility());
		type(form, R.id.et_loan_amount, "80");
		// The term entered as 20 is stored as loanMonth "20" and shown on the detail as 20年.
		type(form, R.id.et_loan_year, "20");
		form.findViewById(R.id.tv_head_commit).performClick();
		assertEquals("请选择办理机构", toast());
		// intention 6 lists the loan institutions
		pick(form, R.id.et_organization, 1);
		assertEquals("海西按揭服务部", text(form, R.id.et_organization));
		form.findViewById(R.id.tv_head_commit).performClick();
		until("finance customer saved", () -> form.isFinishing());
		Map<String, Object> saved = customerNamed(backend, "孙八");
		assertEquals(6, ((Number) saved.get("intentionType")).intValue());
		// The institution picked is saved under userId.
		assertEquals(302, ((Number) saved.get("userId")).intValue());
		assertEquals("20", saved.get("loanMonth"));
		// its detail shows the loan amount and term (the form sends no price for intention 6)
		Intent open = new Intent(form, CustomerDetailActivity.class).putExtra("id", ((Number) saved.get("clientId")).intValue())
				.putExtra("intenttion_type", 6);
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, open).setup().get();
		until("detail loaded", () -> "孙八".equals(text(detail, R.id.et_name)));
		assertEquals("80万元", text(detail, R.id.et_loan_amount));
		assertEquals("20年", text(detail, R.id.et_loan_year));
	}

	@Test
	public void editACustomerFromItsRow() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView xlv = customerTab(home, 1);
		// The row's edit action starts the form with type 1, which gives it the edit title, loads
		// the customer from the server and locks the intention.
		row(xlv, 0).findViewById(R.id.item_curstomer_edit).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(AddCustomerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("type", 0));
		final AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, open).setup().get();
		assertEquals(form.getString(R.string.title_customer_edit), text(form, R.id.tv_home_head));
		until("customer loaded", () -> "李四".equals(text(form, R.id.et_name)));
		assertEquals("13700000000", text(form, R.id.et_phone));
		assertEquals("住宅", text(form, R.id.et_houser_type));
		assertEquals("中山路", text(form, R.id.et_business_area));
		assertEquals("3房", text(form, R.id.et_house_style_fang_num));
		// The intention cannot be changed while editing.
		assertTrue(!form.findViewById(R.id.et_intention_type).isClickable());
		type(form, R.id.et_name, "李四海");
		pick(form, R.id.et_area, 2);
		form.findViewById(R.id.tv_head_commit).performClick();
		until("customer updated", () -> form.isFinishing());
		assertEquals("客户修改成功", toast());
		Map<String, Object> saved = customerNamed(backend, "李四海");
		assertEquals("150-200㎡", saved.get("area"));
		// The unchanged room count of 3 survives the update, and the edit adds no customer.
		assertEquals(3, ((Number) saved.get("roomNum")).intValue());
		assertEquals(1, backend.customers().size());

		// the edit result (request 9) reloads the tab
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
		until("edited name listed",
				() -> "李四海".equals(((TextView) row(xlv, 0).findViewById(R.id.tv_customer_name)).getText().toString()));
	}

	@Test
	public void customerDetailLeadsToItsRecords() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView xlv = customerTab(home, 1);
		row(xlv, 0).findViewById(R.id.item_curstomer_detail).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, open).setup().get();
		until("detail loaded", () -> "李四".equals(text(detail, R.id.et_name)));
		assertEquals("13700000000", text(detail, R.id.et_phone));
		assertEquals("XQ000501", text(detail, R.id.et_demand_order));
		assertEquals("二手房求购", text(detail, R.id.et_intention_type));
		assertEquals("有效", text(detail, R.id.et_stage));
		assertEquals("思明区", text(detail, R.id.et_region));
		assertEquals("3房2厅1卫", text(detail, R.id.et_house_style));
		// no birthday on record shows as empty, not as 1970-01-01
		assertEquals("", text(detail, R.id.et_birth));
		assertEquals(View.GONE, detail.findViewById(R.id.loan_amount_parent).getVisibility());
		// On the detail the head action reads 看房记录 and opens RecordActivity with the demand's
		// reqId and intention type.
		assertEquals("看房记录", text(detail, R.id.tv_head_commit));
		detail.findViewById(R.id.tv_head_commit).performClick();
		Intent records = shadowOf(detail).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals(501, records.getIntExtra("reqId", 0));
		assertEquals(3, records.getIntExtra("intentionType", 0));
		// The phone button starts a call intent whose data ends with the customer's number.
		detail.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertTrue(call.getDataString(), call.getDataString().endsWith("13700000000"));
	}
}
