/*
 * Calls HttpUtils.postNoRepeat against the local backend and checks, through a collecting
 * callback, the rules each request follows. The stored session is sent, and a code 4 answer clears
 * the login and opens LoginActivity once. An identical request still in flight is dropped unless
 * repeats are allowed. A loading dialog appears only for an activity context. Transport failures
 * reach onNetworkError, with a toast only when asked.
 */
package com.garsano.xmfczc.general;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AgentBackend;

/** The rules every server call rests on: session, code 4, the no-repeat flag, loading dialog, transport errors. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	/**
	 * Path of a request that needs a valid session.
	 */
	static final String PROFILE = "/jjr/after/person/personCen";

	AgentBackend backend;
	Application app;

	/** Collects what postNoRepeat delivers. */
	static class Answers implements HttpCallback {
		final List<String> bodies = new ArrayList<String>();
		int networkErrors;

		@Override
		public void onSuccess(String content) {
			bodies.add(content);
		}

		@Override
		public void onNetworkError() {
			networkErrors++;
		}

		int count() {
			return bodies.size() + networkErrors;
		}
	}

	@Before
	public void setUp() {
		// Each test gets a freshly reset backend and BASE_URL, which also undoes the unreachable
		// address set by the transport test.
		backend = backend();
		app = RuntimeEnvironment.getApplication();
	}

	static int code(String body) throws Exception {
		return new JSONObject(body).getInt("code");
	}

	@Test
	public void theStoredSessionIsSentAndAnExpiredOneLogsOutAndOpensLoginOnce() throws Exception {
		login();
		Answers a = new Answers();
		// After the path: no params, 0 for no loading dialog, false for no error toast and true to
		// allow repeats.
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, true, a);
		until("the profile", () -> a.count() == 1);
		assertEquals(1, code(a.bodies.get(0)));
		assertNull(shadowOf(app).getNextStartedActivity());

		backend.reset(); // the server forgets every token: the stored session has expired
		Answers b = new Answers();
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, true, b);
		// Two different requests (one with x=1) both get code 4, yet LoginActivity must be started
		// only once.
		HttpUtils.postNoRepeat(app, PROFILE, new RequestParams("x", "1"), 0, false, true, b);
		until("both answers", () -> b.count() == 2);
		assertEquals(4, code(b.bodies.get(0)));
		assertEquals(4, code(b.bodies.get(1)));
		assertFalse(AccountConfig.isLogin(app));
		// The stored token is cleared to an empty string along with the login flag.
		assertEquals("", AccountConfig.getAccountRandom(app));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull("login opened twice", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aRequestAlreadyInFlightIsDroppedUnlessRepeatIsAllowed() throws Exception {
		login();
		Answers once = new Answers();
		// With repeats off, the second identical call is dropped while the first is pending; the
		// call with different params is not a duplicate and is sent.
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, false, once);
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, false, once);
		Answers other = new Answers();
		HttpUtils.postNoRepeat(app, PROFILE, new RequestParams("x", "1"), 0, false, false, other);
		until("the first and the other request", () -> once.count() == 1 && other.count() == 1);
		// Advances the main looper 200 ms more, so a late answer to the dropped call would be
		// counted.
		idleFor(200);
		assertEquals(1, once.count());

		Answers twice = new Answers();
		// With repeats on, both identical calls are sent and answered.
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, true, twice);
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, true, twice);
		until("both repeated requests", () -> twice.count() == 2);

		// once answered, the same request may be sent again
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, false, once);
		until("the second round", () -> once.count() == 2);
	}

	@Test
	public void theLoadingDialogShowsOnAnActivityOnlyAndClosesWithTheAnswer() throws Exception {
		login();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answers a = new Answers();
		// A loading value of 1 with an Activity context shows a dialog at once, before the answer
		// arrives.
		HttpUtils.postNoRepeat(activity, PROFILE, null, 1, false, true, a);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		assertTrue(loading.isShowing());
		until("the answer", () -> a.count() == 1);
		assertFalse(loading.isShowing());

		// Reset so that a null latest dialog below proves none was shown for the application
		// context.
		ShadowDialog.reset();
		Answers b = new Answers();
		HttpUtils.postNoRepeat(app, PROFILE, null, 1, false, true, b);
		assertNull(ShadowDialog.getLatestDialog());
		until("the answer", () -> b.count() == 1);
	}

	@Test
	public void aTransportFailureReachesTheCallerAndToastsOnlyWhenAsked() {
		// Nothing is expected to listen on port 1 of the local host, so the request fails at
		// transport level.
		ApiConfig.BASE_URL = "http://127.0.0.1:1";
		Answers quiet = new Answers();
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, false, true, quiet);
		until("the failure", () -> quiet.networkErrors == 1);
		// The toast argument is false, so a failure shows no toast.
		assertNull(toast());

		Answers loud = new Answers();
		// The toast argument is true, so the failure shows the net_error text.
		HttpUtils.postNoRepeat(app, PROFILE, null, 0, true, true, loud);
		until("the failure", () -> loud.networkErrors == 1);
		assertEquals(app.getString(R.string.net_error), toast());
		assertTrue(quiet.bodies.isEmpty() && loud.bodies.isEmpty());
	}
}
