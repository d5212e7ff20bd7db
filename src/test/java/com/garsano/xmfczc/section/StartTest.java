/*
 * Drives the app's launch flow under Robolectric, building each activity from the intent the
 * previous one started, so the chain GuideActivity, HelpActivity, LoginActivity, HomeActivity runs
 * as a user sees it. Shared helpers from Jobs supply the backend, typing, clicks and waiting on
 * the main looper's clock. The first-run flag in shared preferences decides whether the splash
 * goes to the help pages or to login or home. The later-launch tests therefore set that flag
 * before building GuideActivity.
 */
package com.garsano.xmfczc.section;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.marco.SystemConstant;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AgentBackend;

/**
 * The app's start, run as a user runs it against the stand-in backend: the launcher GuideActivity
 * (splash) → HelpActivity on the first run → LoginActivity → HomeActivity with the dashboard loaded.
 * This test is how the app is run here: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	AgentBackend backend;
	String startUrl;

	@Before
	public void setUp() {
		// what XmfczcApplication's start-up set, before the test points the app at its backend
		startUrl = ApiConfig.BASE_URL;
		backend = backend();
	}

	@Test
	public void launcherRunsFromSplashThroughHelpAndLoginToHome() {
		// The start-up base URL must be this loopback address, else the application's default
		// configuration has changed under the test.
		assertEquals("http://127.0.0.1:18080", startUrl);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Nothing starts at once; 2000 ms of idle time is what releases the first-run navigation
		// from the splash.
		idleFor(2000);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), target(next));
		assertTrue(guide.isFinishing());

		// first run: page through the introduction and enter
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		ViewPager pages = (ViewPager) help.findViewById(R.id.vp_help_help);
		// The help has three pages, and the enter button stays hidden until the last one (index 2)
		// is shown.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(View.GONE, help.findViewById(R.id.help).getVisibility());
		pages.setCurrentItem(2);
		// The short idle lets the page-change handling run before visibility is checked.
		idleFor(100);
		assertEquals(View.VISIBLE, help.findViewById(R.id.help).getVisibility());
		click(help, R.id.help);
		// Entering stores the first-run flag as true, which later launches read to skip
		// HelpActivity.
		assertTrue(SharePreferencesUtil.getBoolean(help, SystemConstant.KEY_FIRST_RUN, false));
		next = shadowOf(help).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), target(next));

		// sign in with the seeded agent
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		type(login, R.id.ev_longin_account, backend.seededAccount());
		type(login, R.id.ev_longin_pwd, backend.seededPassword());
		click(login, R.id.btn_login_login);
		// Home only follows the server's answer to the sign-in request, so it is taken with
		// started rather than read right after the click.
		next = started(login);
		assertEquals(HomeActivity.class.getName(), target(next));
		idleFor(100);
		// After more idling no second activity may appear, so the login answer must start Home
		// only once.
		assertNull("home is started once", shadowOf(login).getNextStartedActivity());
		assertTrue(AccountConfig.isLogin(login));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// The dashboard fills from a request, so the test waits for the seeded account's name
		// before checking the points field.
		until("the dashboard", () -> "张三".equals(text(home, R.id.tv_home_account)));
		assertEquals("120", text(home, R.id.tv_home_jifen));
	}

	@Test
	public void laterLaunchesSkipHelpAndGoStraightHomeWhenLoggedIn() {
		// login() stores a session first; together with the first-run flag this covers a
		// returning, logged-in user.
		login();
		SharePreferencesUtil.setBoolean(org.robolectric.RuntimeEnvironment.getApplication(), SystemConstant.KEY_FIRST_RUN, true);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		idleFor(2000);
		// The logged-in path takes 2.5 s in all: nothing at 2000 ms, then Home after 500 ms more.
		assertNull("not before 2.5 s", shadowOf(guide).getNextStartedActivity());
		idleFor(500);
		assertEquals(HomeActivity.class.getName(), target(shadowOf(guide).getNextStartedActivity()));
	}

	@Test
	public void laterLaunchesGoToLoginWhenLoggedOut() {
		SharePreferencesUtil.setBoolean(org.robolectric.RuntimeEnvironment.getApplication(), SystemConstant.KEY_FIRST_RUN, true);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Without a session, the same 2500 ms leads to LoginActivity instead.
		idleFor(2500);
		assertEquals(LoginActivity.class.getName(), target(shadowOf(guide).getNextStartedActivity()));
	}
}
