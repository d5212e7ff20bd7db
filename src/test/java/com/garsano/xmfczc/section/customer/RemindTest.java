/*
 * Tests reminders on the seeded customer. RemindActivity lists the reminders for type 1 and
 * sourceId 31. AddRemindActivity serves three roles: a new form (flag 0), a detail view (flag 1)
 * and an edit form (flag 2). fill enters the date and time through the form's wheel dialogs and
 * then submits. create clicks the list's add icon, saves the form it starts, and feeds that form's
 * result back into the list with receiveResult, since Robolectric does not return results on its
 * own. Every outcome is checked on screen and in backend.reminders(), which setUp resets before
 * each test.
 */
package com.garsano.xmfczc.section.customer;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.data;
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.widget.wheelview.WheelView;
import com.garsano.xmfczc.section.customer.remind.AddRemindActivity;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import standin.AgentBackend;

/** Create a reminder on a customer; view, edit and end a reminder. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	/**
	 * The seeded customer that the reminders belong to. It is sent as sourceId, and every stored
	 * reminder must carry it back.
	 */
	private static final int CLIENT_ID = 31;
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The last factor is a long, so the
	 * product is a long.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private AgentBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		// The backend reset comes before login, so the reminder counts below start from zero.
		login();
	}

	/** The reminder list as a customer row's 提醒 button opens it, once its first page is in. */
	private RemindActivity openList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindActivity.class);
		// type 1 together with sourceId scopes the list to reminders on this customer. create
		// checks that the add form receives the same pair.
		intent.putExtra("type", 1);
		intent.putExtra("sourceId", CLIENT_ID);
		final RemindActivity list = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
		// Waits until data() returns something other than null, not for a row count. An empty
		// first page still ends the wait, which createRemindersOnACustomer needs because it starts
		// with no reminders.
		until("first page", () -> data((ListView) list.findViewById(R.id.xlist_remind)) != null);
		return list;
	}

	/** Picks the date and time on the form's DialogTime wheels, types the content and submits. */
	private static void fill(AddRemindActivity form, long when, String content) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(when);
		form.findViewById(R.id.et_add_remind_date).performClick();
		// Clicking the date field shows a wheel dialog, and getLatestDialog returns it. The wheel
		// indexes are offsets. The year item is the year minus 1930, so 2030 becomes 100. The
		// month item is Calendar's 0-based month. The day item is the day minus one, so the 1st is
		// item 0.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1930);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wheels.findViewById(R.id.btConfirm).performClick();
		form.findViewById(R.id.et_add_remind_time).performClick();
		// The time wheels open as a fresh dialog. The hour item is the hour of day and the minute
		// item is the minute, with no offset.
		wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		((WheelView) wheels.findViewById(R.id.min)).setCurrentItem(c.get(Calendar.MINUTE));
		wheels.findViewById(R.id.btConfirm).performClick();
		// Checks, with the same formatters, that the wheels wrote exactly the chosen day and
		// minute into the fields before the content is typed.
		assertEquals(DateFormatUtils.formatWithYMD(when), ((TextView) form.findViewById(R.id.et_add_remind_date)).getText().toString());
		assertEquals(DateFormatUtils.formatWithHm(when), ((TextView) form.findViewById(R.id.et_add_remind_time)).getText().toString());
		((EditText) form.findViewById(R.id.et_add_remind_content)).setText(content);
		// Submits whatever the form now holds. Callers judge the outcome by a toast or by the form
		// finishing.
		form.findViewById(R.id.bt_add_remind_sure).performClick();
	}

	private void create(RemindActivity list, long when, String content) throws Exception {
		list.findViewById(R.id.img_remind_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(AddRemindActivity.class.getName(), add.getComponent().getClassName());
		// The add icon must start a new form (flag 0) that carries the list's type and sourceId.
		assertEquals(0, add.getIntExtra("flag", -1));
		assertEquals(1, add.getIntExtra("type", -1));
		assertEquals(CLIENT_ID, add.getIntExtra("sourceId", -1));
		final AddRemindActivity form = Robolectric.buildActivity(AddRemindActivity.class, add).setup().get();
		fill(form, when, content);
		// Saving goes through the backend, so the test waits for the form to close and only then
		// reads the toast.
		until("reminder saved", () -> form.isFinishing());
		assertEquals("提醒添加成功", toast());
		// Passes the form's own result code and data back to the list, as the system would when
		// the form closes. The list then reloads, and callers wait for the new row.
		shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@Test
	public void createRemindersOnACustomer() throws Exception {
		final RemindActivity list = openList();
		final ListView xlv = (ListView) list.findViewById(R.id.xlist_remind);
		assertEquals(0, dataRows(xlv));
		// Tomorrow, because the form refuses a reminder that is not in the future.
		long tomorrow = System.currentTimeMillis() + DAY;
		create(list, tomorrow, "带李四看湖滨一里");
		until("one reminder listed", () -> dataRows(xlv) == 1);
		create(list, tomorrow + DAY, "回访李四");
		until("two reminders listed", () -> dataRows(xlv) == 2);
		assertEquals("带李四看湖滨一里", ((TextView) row(xlv, 0).findViewById(R.id.item_content)).getText().toString());
		// Row 0 holds the first reminder created, and neither reminder has been ended yet, so row
		// 1 shows the not-ended state.
		assertEquals("未结束", ((TextView) row(xlv, 1).findViewById(R.id.date_sate)).getText().toString());
		assertEquals(2, backend.reminders().size());
		for (Map<String, Object> n : backend.reminders()) {
			assertEquals(1, ((Number) n.get("type")).intValue());
			// Every stored reminder must keep the source it was created for: type 1 and the
			// customer's id.
			assertEquals(CLIENT_ID, ((Number) n.get("sourceId")).intValue());
		}
	}

	@Test
	public void reminderMustLieAheadAndHaveContent() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRemindActivity.class);
		intent.putExtra("flag", 0);
		intent.putExtra("type", 1);
		intent.putExtra("sourceId", CLIENT_ID);
		AddRemindActivity form = Robolectric.buildActivity(AddRemindActivity.class, intent).setup().get();
		// The form checks the date first, then that the date is in the future, then the content.
		// An empty form fails on the date, yesterday fails next, and a future date with empty
		// content fails last.
		form.findViewById(R.id.bt_add_remind_sure).performClick();
		assertEquals("请选择您的提醒日期", toast());
		fill(form, System.currentTimeMillis() - DAY, "回访");
		assertEquals(form.getString(R.string.tv_remind_notime), toast());
		fill(form, System.currentTimeMillis() + DAY, "");
		assertEquals("请输入您的提醒内容", toast());
		settle();
		// Three refused submits leave no reminder stored, and the form stays open.
		assertEquals(0, backend.reminders().size());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void viewEditAndEndAReminder() throws Exception {
		final RemindActivity list = openList();
		long when = System.currentTimeMillis() + DAY;
		create(list, when, "回访李四");
		final ListView xlv = (ListView) list.findViewById(R.id.xlist_remind);
		until("reminder listed", () -> dataRows(xlv) == 1);

		// a row opens the details
		xlv.performItemClick(row(xlv, 0), 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// flag 1 opens the reminder as a read-only detail view rather than a new form.
		assertEquals(1, open.getIntExtra("flag", -1));
		final AddRemindActivity detail = Robolectric.buildActivity(AddRemindActivity.class, open).setup().get();
		final TextView state = (TextView) detail.findViewById(R.id.et_add_remind_state);
		// The detail screen fetches its data after setup, so the test waits for the state text
		// before reading the other fields.
		until("details loaded", () -> "未结束".equals(state.getText().toString()));
		assertEquals("回访李四", ((EditText) detail.findViewById(R.id.et_add_remind_content)).getText().toString());
		assertEquals(DateFormatUtils.formatWithYMD(when),
				((TextView) detail.findViewById(R.id.et_add_remind_date)).getText().toString());
		// The edit icon is shown for a reminder that has not ended.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_head_edit).getVisibility());

		// the edit icon opens the form in edit mode; its result updates the details in place
		detail.findViewById(R.id.img_head_edit).performClick();
		Intent editIntent = shadowOf(detail).getNextStartedActivity();
		// The edit icon starts the same activity with flag 2, and that form opens pre-filled with
		// the current content.
		assertEquals(2, editIntent.getIntExtra("flag", -1));
		final AddRemindActivity edit = Robolectric.buildActivity(AddRemindActivity.class, editIntent).setup().get();
		assertEquals("回访李四", ((EditText) edit.findViewById(R.id.et_add_remind_content)).getText().toString());
		// Moves the reminder one day later and changes its text.
		fill(edit, when + DAY, "回访李四并带看");
		until("reminder edited", () -> edit.isFinishing());
		assertEquals("提醒修改成功", toast());
		// The edit result goes to the detail screen, not to the list. The detail screen updates
		// its fields in place from that result.
		shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("回访李四并带看", ((EditText) detail.findViewById(R.id.et_add_remind_content)).getText().toString());
		assertEquals(DateFormatUtils.formatWithYMD(when + DAY),
				((TextView) detail.findViewById(R.id.et_add_remind_date)).getText().toString());
		// Only one reminder exists, so index 0 is the one just edited.
		assertEquals("回访李四并带看", backend.reminders().get(0).get("noticeContent"));
		// a second edit starts from the edited time
		detail.findViewById(R.id.img_head_edit).performClick();
		AddRemindActivity again = Robolectric.buildActivity(AddRemindActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		// The second edit must open on when + DAY. This shows the detail screen passes on the time
		// it took from the edit result, not the time it was opened with.
		assertEquals(DateFormatUtils.formatWithYMD(when + DAY),
				((TextView) again.findViewById(R.id.et_add_remind_date)).getText().toString());
		assertEquals("回访李四并带看", ((EditText) again.findViewById(R.id.et_add_remind_content)).getText().toString());

		// 结束提醒 ends it and closes the details with RESULT_OK
		detail.findViewById(R.id.bt_add_remind_sure).performClick();
		until("reminder ended", () -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(1, ((Number) backend.reminders().get(0).get("noticeType")).intValue());

		// the list's 已结束 filter now shows it
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		list.findViewById(R.id.tv_home_head).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_remind_end).performClick();
		assertEquals(list.getString(R.string.tv_remind_end),
				((TextView) list.findViewById(R.id.tv_home_head)).getText().toString());
		until("ended reminder under 已结束", () -> dataRows(xlv) == 1
				&& "已结束".equals(((TextView) row(xlv, 0).findViewById(R.id.date_sate)).getText().toString()));
	}
}
