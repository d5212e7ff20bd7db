/*
 * Covers both password paths that go through the SMS code the backend issues: the
 * forgotten-password screen reached from login, and the change screen reached from settings after
 * login(). The code is read back from the backend for the seeded phone, so the test needs no real
 * message. Local checks on phone, code and password raise toasts before any request, while a wrong
 * code is refused by the server with its own message.
 */
package com.garsano.xmfczc.section.account;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.home.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AgentBackend;

/** Reset a forgotten password by SMS code, change the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	AgentBackend backend;
	String phone;

	@Before
	public void setUp() {
		backend = backend();
		phone = backend.seededAccount();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_retrievepw);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RetrievePwActivity.class.getName(), target(next));
		RetrievePwActivity reset = Robolectric.buildActivity(RetrievePwActivity.class, next).setup().get();

		// Asking for a code with no phone entered is refused locally.
		click(reset, R.id.tv_retrievepw_code);
		assertEquals(reset.getString(R.string.et_retrievepw_phone), toast());
		type(reset, R.id.et_retrievepw_phone, phone);
		click(reset, R.id.tv_retrievepw_code);
		// The code is read only once the backend has issued it and the confirmation toast is
		// shown.
		until("the code", () -> backend.lastSmsCode(phone) != null && "验证码已发送".equals(toast()));
		String code = backend.lastSmsCode(phone);

		type(reset, R.id.et_retrievepw_code, code);
		// Two bad passwords hit two different local checks before the server is asked: three
		// characters, then seven characters containing a space.
		type(reset, R.id.et_retrievepw_pw, "abc");
		click(reset, R.id.but_retrievepw_sure);
		assertEquals(reset.getString(R.string.et_change_pwd), toast());
		type(reset, R.id.et_retrievepw_pw, "abc 123");
		click(reset, R.id.but_retrievepw_sure);
		assertEquals(reset.getString(R.string.et_login_truepw), toast());
		// Any six digits other than the issued code are wrong; choosing between two values keeps
		// this wrong even when the issued code is 000000.
		type(reset, R.id.et_retrievepw_code, "000000".equals(code) ? "111111" : "000000");
		type(reset, R.id.et_retrievepw_pw, "new123");
		click(reset, R.id.but_retrievepw_sure);
		until("the refusal", () -> "验证码错误".equals(toast()));
		assertFalse(reset.isFinishing());

		// Only the code changes now; the password field still holds new123, which the backend must
		// end up storing.
		type(reset, R.id.et_retrievepw_code, code);
		click(reset, R.id.but_retrievepw_sure);
		until("the reset", () -> reset.isFinishing());
		assertEquals("密码重置成功", toast());
		assertEquals("new123", backend.password(phone));
	}

	@Test
	public void passwordChangeNeedsTheCodeAndEndsAtTheLoginScreen() {
		// The change screen is reached through SettingActivity and needs a logged-in session.
		login();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.layout_setting_changepw);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChangePwActivity.class.getName(), target(next));
		ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class, next).setup().get();

		// Checks run in order, code first and then password, each with its own toast.
		click(change, R.id.but_changepw_sure);
		assertEquals(change.getString(R.string.et_retrievepw_code), toast());
		click(change, R.id.tv_changepw_code);
		until("the code", () -> backend.lastSmsCode(phone) != null);
		type(change, R.id.et_changepw_code, backend.lastSmsCode(phone));
		click(change, R.id.but_changepw_sure);
		assertEquals(change.getString(R.string.et_retrievepw_pw), toast());
		type(change, R.id.et_changepw_pw, "changed9");
		click(change, R.id.but_changepw_sure);

		next = started(change);
		assertEquals(LoginActivity.class.getName(), target(next));
		// Success clears the task and restarts at LoginActivity, and the stored session is dropped
		// so the user signs in again with the new password.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(change.isFinishing());
		assertEquals("changed9", backend.password(phone));
		assertFalse("the old session is gone", AccountConfig.isLogin(change));
	}
}
