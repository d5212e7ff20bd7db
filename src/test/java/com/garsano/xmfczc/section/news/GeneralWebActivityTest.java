/*
 * Starts GeneralWebActivity with the extras a list puts for a tapped row, then reads the shadow
 * WebView for the URL loaded (ApiConfig.IMAGE_URL, a slash, then the url extra) and the account
 * header sent. It also checks the backend's read flag on notices, the result handed back on
 * leaving, and the phone call started through the page's myjs bridge.
 */
package com.garsano.xmfczc.section.news;

import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.settle;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.news.NewsTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** An announcement opened from the notice list. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebActivityTest {

	@Before
	public void setUp() {
		NewsTestSupport.startAndLogin();
	}

	/**
	 * Finds the notice by announcementId and returns whether isReaded is 1; a missing notice
	 * throws an AssertionError, so it fails the test instead of reading as unread.
	 */
	private static boolean isReaded(int announcementId) {
		for (Map<String, Object> n : backend.notices()) {
			if (num(n.get("announcementId")) == announcementId) {
				return num(n.get("isReaded")) == 1;
			}
		}
		throw new AssertionError("no notice " + announcementId);
	}

	@Test
	public void readAnnouncement() {
		// the extras NoticeFragment puts for a tapped row
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class)
				.putExtra("url", "h5/notice?id=2").putExtra("name", "公告详情").putExtra("position", 1)
				.putExtra("announcementId", 2).putExtra("isNotice", 1);
		final GeneralWebActivity a = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
		assertEquals("公告详情", text(a, R.id.tv_home_head));
		final WebView web = (WebView) a.findViewById(R.id.webView);
		// Polled, because with an announcementId the page load is not asserted as immediate the
		// way it is in the test below.
		until("the page loaded", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		assertEquals(ApiConfig.IMAGE_URL + "/h5/notice?id=2", shadowOf(web).getLastLoadedUrl());
		// The page request carries the logged-in account as an account header.
		assertEquals(backend.seededAccount(), shadowOf(web).getLastAdditionalHttpHeaders().get("account"));
		assertTrue(isReaded(2));
		// Only the opened announcement is marked read.
		assertTrue(!isReaded(1));

		click(a, R.id.btn_head_back);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The row position comes back with RESULT_OK, so the list can update that row.
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("position", -1));
	}

	@Test
	public void recommendedAreaPageLoadsItsUrlDirectly() {
		// news type 13: no announcementId, the URL is loaded as given
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class)
				.putExtra("url", "h5/notice?id=1&flag=android").putExtra("name", "推荐商圈");
		GeneralWebActivity a = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
		assertEquals("推荐商圈", text(a, R.id.tv_home_head));
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals(ApiConfig.IMAGE_URL + "/h5/notice?id=1&flag=android", shadowOf(web).getLastLoadedUrl());
		// Lets pending work finish first, so the unread check cannot pass just because a request
		// is still pending.
		settle();
		assertTrue(!isReaded(1));
		// the page's call button (its "myjs" bridge) dials the number as written, leading 0 kept
		((JSKit) shadowOf(web).getJavascriptInterface("myjs")).callPhone("05925551234");
		assertEquals("tel:05925551234", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
