/*
 * Drives the follow-up and viewing record screens under Robolectric against a backend that setUp
 * resets before each test, then reads the results back through backend.records(). Each test opens
 * AddRecordActivity directly with the extras a customer row would send. A new record gets flag 0,
 * intentionType and reqId; an existing one gets flag 1 plus a serialized RecordEntity under
 * content. The test clicks the sure button and waits for the form to finish before it checks
 * toasts and stored rows. RecordActivity is opened with the same reqId so that its list shows what
 * addRecord saved. reviewAndEditRecords depends on this order: save two records, open the list,
 * then open the edit form that the list starts.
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

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.customer.entity.RecordEntity;
import com.garsano.xmfczc.section.customer.record.AddRecordActivity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.AgentBackend;

/** Log a follow-up / viewing record, then review and edit records. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	/** The seeded customer 李四: clientId 31, requirement 501, intention 3 (二手房求购). */
	private static final int REQ_ID = 501;
	/**
	 * Replaced in setUp for every test. Stored records come back as maps, and the tests read the
	 * keys proContent and id from them.
	 */
	private AgentBackend backend;

	@Before
	public void setUp() throws Exception {
		// backend() comes first because it resets the backend and points the app at it. login()
		// then logs the seeded broker in against that fresh state, so the record counts below
		// start from nothing.
		backend = backend();
		login();
	}

	/** Opens the add form the way a customer row's 跟进 button does. */
	private AddRecordActivity openAdd() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
		// flag 0 opens an empty form for a new record. intentionType 3 selects the viewing-record
		// variant, whose heading and 50-character limit the tests check.
		intent.putExtra("flag", 0);
		intent.putExtra("intentionType", 3);
		intent.putExtra("reqId", REQ_ID);
		// setup() takes the activity through create, start and resume, so when it returns its
		// views are laid out and the date and time fields are already filled.
		return Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
	}

	/**
	 * Saves one record with the given place text, then requires that the form closes with
	 * RESULT_OK. That result is what the list screen gets back.
	 */
	private void addRecord(final String place) throws Exception {
		final AddRecordActivity add = openAdd();
		((EditText) add.findViewById(R.id.et_add_record_content)).setText(place);
		add.findViewById(R.id.bt_add_record_sure).performClick();
		// The form closes only after the save request completes, so this polls with until instead
		// of asserting straight after the click.
		until("record saved", () -> add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void addViewingRecord() throws Exception {
		AddRecordActivity add = openAdd();
		// intentionType 3 gives the viewing-record heading. Compare followUpRecordsTakeLongerText,
		// where 6 gives the follow-up one.
		assertEquals("新建看房记录", ((TextView) add.findViewById(R.id.tv_home_head)).getText().toString());
		// date and time start filled with now
		assertTrue(((TextView) add.findViewById(R.id.et_add_record_date)).getText().length() > 0);
		addRecord("湖滨一里");
		assertEquals("记录添加成功", toast());
		// Exactly one stored record shows that the click posted once. Its proContent holds the
		// text typed into et_add_record_content.
		List<Map<String, Object>> records = backend.records();
		assertEquals(1, records.size());
		assertEquals("湖滨一里", records.get(0).get("proContent"));
	}

	@Test
	public void addRecordChecksItsFields() throws Exception {
		AddRecordActivity add = openAdd();
		EditText content = (EditText) add.findViewById(R.id.et_add_record_content);
		// an empty place is refused with the field's own prompt
		add.findViewById(R.id.bt_add_record_sure).performClick();
		assertEquals("请输入房源大概位置", toast());
		// an empty time asks for the time, an empty date for the date
		content.setText("湖滨一里");
		((TextView) add.findViewById(R.id.et_add_record_time)).setText("");
		add.findViewById(R.id.bt_add_record_sure).performClick();
		assertEquals("请您选择时间", toast());
		((TextView) add.findViewById(R.id.et_add_record_time)).setText("10:30");
		((TextView) add.findViewById(R.id.et_add_record_date)).setText("");
		add.findViewById(R.id.bt_add_record_sure).performClick();
		assertEquals("请您选择日期", toast());
		// a viewing record holds at most 50 characters
		StringBuilder longText = new StringBuilder();
		// Sixty characters go in but only fifty stay. The field truncates the input to its limit,
		// so the length read back is 50.
		for (int i = 0; i < 60; i++) {
			longText.append('字');
		}
		content.setText(longText);
		assertEquals(50, content.getText().length());
		// settle() lets pending work run. The final count of zero then shows that none of the
		// refused clicks reached the backend.
		settle();
		assertEquals(0, backend.records().size());
	}

	@Test
	public void followUpRecordsTakeLongerText() throws Exception {
		// intentions 5-7 (new house, finance, agency) keep 跟进记录 of up to 200 characters
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
		intent.putExtra("flag", 0);
		// 6 lies in the 5-7 range, which switches the heading, the content label and the length
		// limit away from the viewing variant.
		intent.putExtra("intentionType", 6);
		intent.putExtra("reqId", REQ_ID);
		AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
		assertEquals("新建跟进记录", ((TextView) add.findViewById(R.id.tv_home_head)).getText().toString());
		assertEquals("描述内容", ((TextView) add.findViewById(R.id.describe)).getText().toString());
		EditText content = (EditText) add.findViewById(R.id.et_add_record_content);
		StringBuilder longText = new StringBuilder();
		// Here 250 characters go in and 200 stay. Compare the cut from 60 to 50 in
		// addRecordChecksItsFields.
		for (int i = 0; i < 250; i++) {
			longText.append('字');
		}
		content.setText(longText);
		assertEquals(200, content.getText().length());
		Intent list = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
		list.putExtra("reqId", REQ_ID);
		list.putExtra("intentionType", 6);
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, list).setup().get();
		// For a follow-up intention the list heading comes from a string resource. The viewing
		// list in reviewAndEditRecords shows the literal heading 看房记录.
		assertEquals(records.getString(R.string.title_customer_record),
				((TextView) records.findViewById(R.id.tv_home_head)).getText().toString());
	}

	@Test
	public void reviewAndEditRecords() throws Exception {
		// Both records are saved before the list opens, so its first load already returns two.
		addRecord("湖滨一里");
		addRecord("莲前西路");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
		intent.putExtra("reqId", REQ_ID);
		intent.putExtra("intentionType", 3);
		final RecordActivity list = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		final ListView xlv = (ListView) list.findViewById(R.id.xlv);
		// The list loads after setup returns, so the test waits until exactly two data rows are
		// shown.
		until("two records", () -> dataRows(xlv) == 2);
		assertEquals("看房记录", ((TextView) list.findViewById(R.id.tv_home_head)).getText().toString());
		String first = ((TextView) row(xlv, 0).findViewById(R.id.item_content)).getText().toString();
		String second = ((TextView) row(xlv, 1).findViewById(R.id.item_content)).getText().toString();
		// No row order is assumed. The two rows are joined and checked for each place. Each row
		// shows the place inside a longer sentence, not the bare text that was typed.
		assertTrue(first + " / " + second, (first + second).contains("带看位于湖滨一里的房源")
				&& (first + second).contains("带看位于莲前西路的房源"));

		// a row opens the record in the form, editable because it is the broker's own
		xlv.performItemClick(row(xlv, 0), 1, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(AddRecordActivity.class.getName(), edit.getComponent().getClassName());
		// flag 1 means an existing record. The record travels as the serializable content extra,
		// and its id is what the backend search below matches.
		assertEquals(1, edit.getIntExtra("flag", -1));
		RecordEntity shown = (RecordEntity) edit.getSerializableExtra("content");
		final AddRecordActivity form = Robolectric.buildActivity(AddRecordActivity.class, edit).setup().get();
		EditText content = (EditText) form.findViewById(R.id.et_add_record_content);
		assertEquals(shown.getContent(), content.getText().toString());
		// The field stays enabled because the record carries no creator. Contrast
		// aRecordWrittenBySomeoneElseIsReadOnly.
		assertTrue(content.isEnabled());
		content.setText("仙岳路");
		form.findViewById(R.id.bt_add_record_sure).performClick();
		until("record edited", () -> form.isFinishing());
		assertEquals("记录修改成功", toast());
		boolean edited = false;
		for (Map<String, Object> r : backend.records()) {
			// Looks for the stored record whose id matches the shown one. edited is true only if
			// that record now holds the new place.
			if (((Number) r.get("id")).intValue() == shown.getId()) {
				edited = "仙岳路".equals(r.get("proContent"));
			}
		}
		assertTrue(edited);
		// The count is still two, so the edit changed an existing record rather than adding a new
		// one.
		assertEquals(2, backend.records().size());

		// the list reloads when the form comes back with RESULT_OK
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		until("edited row shown", () -> {
			String a = ((TextView) row(xlv, 0).findViewById(R.id.item_content)).getText().toString();
			String b = ((TextView) row(xlv, 1).findViewById(R.id.item_content)).getText().toString();
			return (a + b).contains("仙岳路");
		});
	}

	@Test
	public void aRecordWrittenBySomeoneElseIsReadOnly() throws Exception {
		// RecordActivity hands the row's creator along; a record with a creator cannot be changed
		RecordEntity theirs = new RecordEntity();
		theirs.setId(9);
		theirs.setContent("湖滨一里");
		theirs.setTime(System.currentTimeMillis());
		// With a creator set, the record counts as someone else's. The same name is also passed as
		// the CreateUser extra, the way RecordActivity hands it over.
		theirs.setCreateUser("王经理");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
		intent.putExtra("content", theirs);
		intent.putExtra("flag", 1);
		intent.putExtra("intentionType", 3);
		intent.putExtra("reqId", REQ_ID);
		intent.putExtra("CreateUser", theirs.getCreateUser());
		AddRecordActivity form = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
		assertEquals("编辑看房记录", ((TextView) form.findViewById(R.id.tv_home_head)).getText().toString());
		assertEquals("湖滨一里", ((EditText) form.findViewById(R.id.et_add_record_content)).getText().toString());
		assertTrue(!form.findViewById(R.id.et_add_record_content).isEnabled());
		// A foreign record shows its content but cannot be changed: the field is disabled and the
		// sure button is gone entirely.
		assertEquals(android.view.View.GONE, form.findViewById(R.id.bt_add_record_sure).getVisibility());
	}
}
