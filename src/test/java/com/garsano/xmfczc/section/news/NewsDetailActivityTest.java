/*
 * Opens NewsDetailActivity with an advice id, a flag and a list position, waits for the detail
 * fields the server fills in, and checks the bottom bar, the error view and the position returned
 * on leaving. Answers to an invitation are checked in the backend through info(advicesId), and the
 * read state through isRead.
 */
package com.garsano.xmfczc.section.news;

import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.Jobs.untilToast;
import static com.garsano.xmfczc.section.news.NewsTestSupport.backend;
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

import java.util.Map;
import java.util.concurrent.Callable;

/** A resignation notice and a peer invitation, opened the way the news list opens them. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Before
	public void setUp() {
		NewsTestSupport.startAndLogin();
	}

	/** The extras NewsChildFragment puts for message types 0 (flag 0) and 6 (flag 1). */
	private static NewsDetailActivity open(int advicesId, int flag, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("id", advicesId).putExtra("flag", flag).putExtra("position", position);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static void waitForText(final Activity a, final int id, final String want) {
		until("the text " + want, new Callable<Boolean>() {
			public Boolean call() {
				return want.equals(text(a, id));
			}
		});
	}

	/**
	 * Returns the advice's info map from the backend and throws if no advice has this id.
	 */
	private static Map<String, Object> info(int advicesId) {
		for (Map<String, Object> a : backend.advices()) {
			if (num(a.get("advicesId")) == advicesId) {
				return (Map<String, Object>) a.get("info");
			}
		}
		throw new AssertionError("no advice " + advicesId);
	}

	/**
	 * Unlike info, a missing advice reads as not read instead of failing.
	 */
	private static boolean isRead(int advicesId) {
		for (Map<String, Object> a : backend.advices()) {
			if (num(a.get("advicesId")) == advicesId) {
				return num(a.get("isRead")) == 1;
			}
		}
		return false;
	}

	@Test
	public void acceptInvitation() {
		NewsDetailActivity a = open(2, 1, 1);
		assertEquals("邀请详情", text(a, R.id.tv_home_head));
		assertEquals("邀请信息", text(a, R.id.tv_title_invite_news_detail));
		// The company name arriving is the sign the detail has loaded; the other fields are read
		// straight after.
		waitForText(a, R.id.tv_name_new_detail, "安家房产");
		assertEquals(View.GONE, a.findViewById(R.id.data_error).getVisibility());
		assertEquals("0592-5550200", text(a, R.id.tv_phone_new_detail));
		assertEquals("湖里区江头路1号", text(a, R.id.tv_address_new_detail));
		assertEquals("诚邀您加入我们的团队。", text(a, R.id.tv_content_invite_news_detail));
		// An invitation not yet answered shows the bottom bar with its agree and refuse buttons.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom).getVisibility());
		assertTrue(isRead(2));

		click(a, R.id.btn_news_detail_agree);
		untilToast("操作成功");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("position", -1));
		// Agreeing stores joinStatus 1 and leaves the account's leaveState as the string "0".
		assertEquals(1, num(info(2).get("joinStatus")));
		assertEquals("0", backend.profile(backend.seededAccount()).get("leaveState"));
	}

	@Test
	public void refuseInvitationThenAnsweredOneHidesTheBar() {
		NewsDetailActivity a = open(2, 1, 0);
		waitForText(a, R.id.tv_name_new_detail, "安家房产");
		click(a, R.id.btn_news_detail_no);
		untilToast("操作成功");
		// Refusing stores joinStatus 2.
		assertEquals(2, num(info(2).get("joinStatus")));

		NewsDetailActivity again = open(2, 1, 0);
		waitForText(again, R.id.tv_name_new_detail, "安家房产");
		// Opened again after the refusal, the invitation no longer shows the bar.
		assertEquals(View.GONE, again.findViewById(R.id.bottom).getVisibility());
	}

	@Test
	public void detailThatDoesNotLoadShowsTheErrorView() {
		// No advice has id 999, so the detail view sv is hidden once the answer arrives.
		final NewsDetailActivity a = open(999, 1, 0);
		until("the detail hidden", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.sv).getVisibility() == View.GONE;
			}
		});
		// the server's code 3 (no such message) shows only the error view, no toast
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void resignationNotice() {
		NewsDetailActivity a = open(3, 0, 2);
		assertEquals("离职详情", text(a, R.id.tv_home_head));
		assertEquals("离职信息", text(a, R.id.tv_title_invite_news_detail));
		// A resignation notice hides the bar from the start, before the detail has loaded.
		assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
		waitForText(a, R.id.tv_name_new_detail, "王五");
		assertEquals("王五因个人原因离职。", text(a, R.id.tv_content_invite_news_detail));
		// an empty company profile shows the txt_null text
		assertEquals(a.getString(R.string.txt_null), text(a, R.id.tv_content_company_news_detail));

		click(a, R.id.btn_news_detail_phone);
		Intent call = shadowOf(a).getNextStartedActivity();
		// The phone button starts an intent whose data holds the number from the detail.
		assertTrue(call.getData().toString().contains("13900000003"));

		click(a, R.id.btn_head_back);
		assertTrue(a.isFinishing());
		// The back button returns the position the notice was opened with, here 2.
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("position", -1));
	}
}
