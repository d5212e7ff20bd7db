/*
 * Exercises LoginActivity against the backend, with submit filling both fields and tapping the
 * login button. Each test checks one of three outcomes: the toast raised by local validation, the
 * toast carrying the server's refusal, or the stored session and the HomeActivity started.
 */
package com.garsano.xmfczc.section.account;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.KeyEvent;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.AgentBackend;

/** Sign in, with the checks the login screen makes before asking the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	AgentBackend backend;
	LoginActivity login;

	@Before
	public void setUp() {
		backend = backend();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	void submit(String account, String password) {
		type(login, R.id.ev_longin_account, account);
		type(login, R.id.ev_longin_pwd, password);
		click(login, R.id.btn_login_login);
	}

	@Test
	public void signInStoresTheLoginAndOpensHomeOnce() {
		// A successful sign-in stores the account, the token the backend issued for it (read back
		// as the account random) and a leave state of "0".
		submit(backend.seededAccount(), backend.seededPassword());
		assertEquals(HomeActivity.class.getName(), target(started(login)));
		idleFor(100);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
		assertTrue(AccountConfig.isLogin(login));
		assertEquals(backend.seededAccount(), AccountConfig.getAccount(login));
		assertEquals(backend.token(backend.seededAccount()), AccountConfig.getAccountRandom(login));
		assertEquals("0", AccountConfig.getLeaveState(login));
	}

	@Test
	public void phoneAndPasswordAreCheckedBeforeTheRequest() {
		// Checks run in order: empty phone first, then malformed numbers, then an empty password.
		submit("", "x");
		assertEquals(login.getString(R.string.et_retrievepw_phone), toast());
		// Both 2380000000 (wrong first digit) and 1380000000 (ten digits) fail as wrong phone
		// numbers.
		submit("2380000000", "x");
		assertEquals(login.getString(R.string.et_retrievepw_truephone), toast());
		submit("1380000000", "x");
		assertEquals(login.getString(R.string.et_retrievepw_truephone), toast());
		submit(backend.seededAccount(), "");
		assertEquals(login.getString(R.string.et_login_pw), toast());
		// None of the refused submits starts an activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void backPressedTwiceLeavesTheApp() {
		// A null event is passed, so this only holds while the handler reads just the key code.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(login.getString(R.string.title_is_back), toast());
		// The first press only shows the prompt toast; the second finishes the activity and kills
		// the process, which ShadowProcess records.
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aWrongPasswordShowsTheServerMessage() {
		submit(backend.seededAccount(), "wrong1");
		// The refusal text comes from the server response, so the test waits for that exact toast
		// rather than a string resource.
		until("the refusal", () -> "账号或密码错误".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(AccountConfig.isLogin(login));
	}
}
