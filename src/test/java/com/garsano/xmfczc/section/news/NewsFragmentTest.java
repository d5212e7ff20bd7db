/*
 * Drives the news tab of HomeActivity under Robolectric against the backend seeded by
 * NewsTestSupport, and checks what the list rows show, which screen a tapped row starts with which
 * extras, and how unread flags change once a result comes back. Each test logs in through setUp,
 * then openNewsTab clicks the home's news item. The helpers find a child page, wait for its list,
 * and render or click single rows through the list's adapter. Read state is checked on the row
 * flag views and, for advices, on the server's own records through backend.advices(). openNewsTab
 * must run before page, rows and tap, because they read the home and news fields it sets.
 */
package com.garsano.xmfczc.section.news;

import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.settle;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.news.NewsTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.customer.UntappedCustomerActivity;
import com.garsano.xmfczc.section.news.entity.NewsInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * System messages and their actions, and the list sides of announcements and visitors' messages:
 * the news tab of HomeActivity, opened the way the user opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
	/**
	 * Set by openNewsTab and null until it runs; tap reads this activity's started intents and
	 * hands results back to it.
	 */
	private HomeActivity home;
	private NewsFragment news;

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the news seed with leave state "0";
		// brokerWhoLeftSeesOnlyTheSystemMessages logs in a second time on top of this.
		NewsTestSupport.startAndLogin();
	}

	private void openNewsTab() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// performClick is true only when a click listener ran, so this also checks that the news
		// item is wired.
		assertTrue(home.findViewById(R.id.news_item).performClick());
		// Runs the fragment transaction that the click posted, so the tag lookup below can find
		// the fragment.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag(NewsFragment.class.getName());
		assertNotNull(news);
	}

	private <T extends Fragment> T page(Class<T> cls) {
		// The pager's pages live in NewsFragment's child fragment manager, and the first page of
		// the requested class is returned.
		for (Fragment f : news.getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/** The list of a page once it holds this many data rows (the XListView adds a header and a footer). */
	private ListView rows(Fragment page, final int listId, final int count) {
		final ListView lv = (ListView) page.getView().findViewById(listId);
		until(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the first load. Because data rows follow one header
				// row, the callers read the first data row at position 1.
				return lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == count;
			}
		});
		return lv;
	}

	private static String rowText(ListView lv, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so the text comes from the
		// adapter's current data and not from a recycled view on screen.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int flag(ListView lv, int position, int id) {
		return lv.getAdapter().getView(position, null, lv).findViewById(id).getVisibility();
	}

	private Intent tap(ListView lv, int position) {
		// The same number is passed as both position and id. getNextStartedActivity returns the
		// oldest launch that has not been read yet, or null when there is none, so each tap yields
		// the intent of its own launch.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	private static boolean adviceRead(int advicesId) {
		// backend.advices() gives copies, so this reads the server's state at the time of the
		// call. num lets the comparison work whether the seed stored the id as a Long or as text.
		for (Map<String, Object> a : backend.advices()) {
			if (num(a.get("advicesId")) == advicesId) {
				return num(a.get("isRead")) == 1;
			}
		}
		throw new AssertionError("no advice " + advicesId);
	}

	@Test
	public void systemMessagesOpenTheirScreensAndAreMarkedReadOnReturn() {
		openNewsTab();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_news),
				((TextView) news.getView().findViewById(R.id.tv_home_title)).getText().toString());
		// Three pages for a broker still employed (leave state "0"): system messages, notices and
		// visitors' messages.
		assertEquals(3, ((ViewPager) news.getView().findViewById(R.id.viewpager_news)).getAdapter().getCount());
		ListView lv = rows(page(NewsChildFragment.class), R.id.xlist_news, 4);
		// newest first: message (type 2), invitation (6), resignation (0), customers to grab (3)
		assertEquals("访客小陈给您留言", rowText(lv, 1, R.id.news_content));
		assertEquals("安家房产邀请您加入", rowText(lv, 2, R.id.news_content));
		assertEquals(View.VISIBLE, flag(lv, 2, R.id.news_flag));
		// type 2 shows its dot for isRead 1
		assertEquals(View.VISIBLE, flag(lv, 1, R.id.news_flag));

		// List position 2 is data index 1 once the header at position 0 is skipped, so the extras
		// carry position 1 and advicesId 2.
		Intent invite = tap(lv, 2);
		assertEquals(NewsDetailActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(2, invite.getIntExtra("id", 0));
		assertEquals(1, invite.getIntExtra("flag", 0));
		assertEquals(1, invite.getIntExtra("position", -1));

		// run the detail screen the list opened and hand its result back
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, invite).setup().get();
		// Building the detail screen with the list's own intent makes it fetch advice 2, and the
		// server marks that advice read when it answers the fetch.
		until("advice 2 read", new Callable<Boolean>() {
			public Boolean call() {
				return adviceRead(2);
			}
		});
		detail.onBackPressed();
		// Passing the launch intent lets home match the result to the request that the list made;
		// the flag on row 2 then turns invisible.
		shadowOf(home).receiveResult(invite, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(View.INVISIBLE, flag(lv, 2, R.id.news_flag));

		Intent message = tap(lv, 1);
		assertEquals(MessageDetailActivity.class.getName(), message.getComponent().getClassName());
		// Id 2 is the msgId of the seeded type-2 advice, which is not its advicesId (4).
		assertEquals(2, message.getIntExtra("id", 0));
		assertEquals("访客小陈给您留言", message.getStringExtra("name"));

		Intent resign = tap(lv, 3);
		assertEquals(NewsDetailActivity.class.getName(), resign.getComponent().getClassName());
		assertEquals(3, resign.getIntExtra("id", 0));
		// The resignation opens the same detail screen as the invitation, and the two are told
		// apart by flag 0 against flag 1.
		assertEquals(0, resign.getIntExtra("flag", -1));

		Intent grab = tap(lv, 4);
		assertEquals(UntappedCustomerActivity.class.getName(), grab.getComponent().getClassName());
		// Row 4 carries advicesId 1, the advice for the customers to grab.
		assertEquals(1, grab.getIntExtra("advicesId", 0));
	}

	@Test
	public void noticesAndMessagesPages() {
		openNewsTab();
		assertTrue(news.getView().findViewById(R.id.tv_notice_tab).performClick());
		ListView notices = rows(page(NoticeFragment.class), R.id.xlist_notice, 2);
		assertEquals("房源真实性核查通知", rowText(notices, 1, R.id.notice_content));
		assertEquals(View.VISIBLE, flag(notices, 1, R.id.notice_flag));
		Intent web = tap(notices, 1);
		assertEquals(GeneralWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(2, web.getIntExtra("announcementId", 0));
		assertEquals("公告详情", web.getStringExtra("name"));
		GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class, web).setup().get();
		// Waits for the page's own work to end before backing out, so the result it sets is the
		// one read below.
		settle();
		page.onBackPressed();
		shadowOf(home).receiveResult(web, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		assertEquals(View.INVISIBLE, flag(notices, 1, R.id.notice_flag));
		// Only the row that was opened turns read; row 2 keeps its flag.
		assertEquals(View.VISIBLE, flag(notices, 2, R.id.notice_flag));

		assertTrue(news.getView().findViewById(R.id.tv_message_tab).performClick());
		ListView messages = rows(page(MessageFragment.class), R.id.xlist_message, 2);
		assertEquals("访客小陈", rowText(messages, 1, R.id.name));
		assertEquals("预算三百万。", rowText(messages, 1, R.id.message_content));
		assertEquals(View.VISIBLE, flag(messages, 1, R.id.message_flag));
		Intent thread = tap(messages, 1);
		assertEquals(MessageDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, thread.getIntExtra("UnJpush", 0));
		assertEquals(2, thread.getIntExtra("id", 0));
		assertEquals(9002, thread.getIntExtra("publicUserId", 0));
		// MessageDetailActivity is not run here. Its result is handed over directly with position
		// 0, the data index of row 1.
		shadowOf(home).receiveResult(thread, Activity.RESULT_OK, new Intent().putExtra("position", 0));
		assertEquals(View.INVISIBLE, flag(messages, 1, R.id.message_flag));
	}

	@Test
	public void brokerWhoLeftSeesOnlyTheSystemMessages() {
		// Logs in again with leave state "1" and replaces the backend that setUp built.
		NewsTestSupport.startAndLogin("1");
		openNewsTab();
		assertEquals(1, ((ViewPager) news.getView().findViewById(R.id.viewpager_news)).getAdapter().getCount());
		assertEquals(View.GONE, news.getView().findViewById(R.id.ll_tab_name).getVisibility());
		// The system messages still load all 4 rows for a broker who has left.
		rows(page(NewsChildFragment.class), R.id.xlist_news, 4);
	}

	@Test
	public void pushFlagReloadsTheListWhenTheTabIsShownAgain() {
		openNewsTab();
		final ListView lv = rows(page(NewsChildFragment.class), R.id.xlist_news, 4);
		// Leaves the news tab, so that the later click shows the tab again.
		assertTrue(home.findViewById(R.id.home_item).performClick());
		// the invitation is read elsewhere (the server marks it read when its detail is fetched)
		final boolean[] read = new boolean[1];
		// Fetching the invitation's detail with id 2 marks it read on the server. Only onSuccess
		// sets the flag that the wait below checks.
		NewsApi.getInstance().requestNewsInfo(home, 2, 1, new NewsApi.NewsInfoCallBack() {
			public void onSuccess(int code, String msg, NewsInfoEntity entity) {
				read[0] = true;
			}

			public void onFailure(int code, String msg) {
			}

			public void onNetworkError() {
			}
		});
		until("the read answer", new Callable<Boolean>() {
			public Boolean call() {
				return read[0];
			}
		});
		// The list has not reloaded yet, so it still shows the invitation as unread.
		assertEquals(View.VISIBLE, flag(lv, 2, R.id.news_flag));
		SharePreferencesUtil.setInteger(home, "new_onfresh", 1);
		assertTrue(home.findViewById(R.id.news_item).performClick());
		assertEquals(0, SharePreferencesUtil.getInteger(home, "new_onfresh"));
		until("the unread flag gone", new Callable<Boolean>() {
			public Boolean call() {
				return flag(lv, 2, R.id.news_flag) == View.INVISIBLE;
			}
		});
	}
}
