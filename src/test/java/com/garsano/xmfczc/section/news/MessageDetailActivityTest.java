/*
 * Opens MessageDetailActivity with the extras the message list or a push puts, waits for messge_lv
 * to show an exact number of rows, and reads each bubble through the adapter. A reply is checked
 * in three places: on screen, in the cleared input, and in the conversation list the backend holds
 * for that message.
 */
package com.garsano.xmfczc.section.news;

import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.settle;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.type;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.news.NewsTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Read a visitor's messages and reply. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	@Before
	public void setUp() {
		NewsTestSupport.startAndLogin();
	}

	private static MessageDetailActivity start(Intent intent) {
		return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
	}

	/** The extras MessageFragment puts for a tapped row. */
	private static Intent fromList(int messageId, String name, int publicUserId, int position) {
		return new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("UnJpush", 1)
				.putExtra("name", name).putExtra("id", messageId).putExtra("publicUserId", publicUserId)
				.putExtra("position", position);
	}

	/**
	 * Waits for the exact count and returns the adapter, so rows can be read from it right away.
	 */
	private static ListAdapter waitForRows(final Activity a, final int rows) {
		final ListView lv = (ListView) a.findViewById(R.id.messge_lv);
		until(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
		return lv.getAdapter();
	}

	private static String rowText(Activity a, ListAdapter adapter, int row) {
		View v = adapter.getView(row, null, (ListView) a.findViewById(R.id.messge_lv));
		// View type 0 is a visitor's left bubble and any other type a right bubble; after a reply,
		// row 2 has type 1 and is read from item_message_content_right.
		int id = adapter.getItemViewType(row) == 0 ? R.id.item_message_content_left : R.id.item_message_content_right;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the message's conversation list from the backend and throws if no message has this
	 * id.
	 */
	private static List<Object> conversation(int messageId) {
		for (Map<String, Object> m : backend.messages()) {
			if (num(m.get("messageId")) == messageId) {
				return (List<Object>) m.get("conversation");
			}
		}
		throw new AssertionError("no message " + messageId);
	}

	@Test
	public void readAndReply() {
		MessageDetailActivity a = start(fromList(2, "访客小陈", 9002, 1));
		assertEquals("访客小陈的留言", text(a, R.id.tv_messagedt_head));
		// Message 2 starts with two entries.
		ListAdapter rows = waitForRows(a, 2);
		// oldest first, both from the visitor (left bubbles)
		assertEquals("有没有学区房？", rowText(a, rows, 0));
		assertEquals("预算三百万。", rowText(a, rows, 1));
		assertEquals(0, rows.getItemViewType(0));

		type(a, R.id.et_messge_content, "有的，明天带您看房。");
		click(a, R.id.btn_messge_publish);
		rows = waitForRows(a, 3);
		assertEquals(1, rows.getItemViewType(2));
		assertEquals("有的，明天带您看房。", rowText(a, rows, 2));
		assertEquals("", text(a, R.id.et_messge_content));
		// The reply has also reached the backend: the two entries are now three.
		assertEquals(3, conversation(2).size());

		click(a, R.id.btn_messagedt_back);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("position", -1));
	}

	@Test
	public void emptyReplyIsRefused() {
		MessageDetailActivity a = start(fromList(1, "访客小林", 9001, 0));
		waitForRows(a, 1);
		click(a, R.id.btn_messge_publish);
		assertEquals("您输入的内容不能为空哦~", ShadowToast.getTextOfLatestToast());
		// Lets pending work finish, so a request sent despite the toast would have reached the
		// backend before the size check.
		settle();
		assertEquals(1, conversation(1).size());
	}

	@Test
	public void replyFromAPushTakesTheVisitorFromTheThread() {
		// the extras JPushMessageReciver puts for msgType 2: publicUserId is the msgType, no UnJpush
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("id", 1)
				.putExtra("name", "访客小林").putExtra("publicUserId", 2);
		MessageDetailActivity a = start(push);
		waitForRows(a, 1);
		type(a, R.id.et_messge_content, "还在租，欢迎来看。");
		click(a, R.id.btn_messge_publish);
		waitForRows(a, 2);
		// The reply lands in message 1's thread, one entry growing to two.
		assertEquals(2, conversation(1).size());
	}
}
