package com.garsano.xmfczc.section;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.section.account.AccountApi;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.entity.AccountEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/** Test helpers of the start/account/home jobs: the stand-in backend, waiting, logging in. */
public final class Jobs {

	private static AgentBackend backend;

	private Jobs() {
	}

	/**
	 * The agent backend on 127.0.0.1:18080 (where the app's base_url points), reset to its seed.
	 * When another run on this machine holds 18080 it takes a free port and the app follows it.
	 */
	public static synchronized AgentBackend backend() {
		if (backend == null) {
			try {
				backend = AgentBackend.start(18080);
			} catch (UncheckedIOException portTaken) {
				backend = AgentBackend.start(0);
			}
		}
		backend.reset();
		ApiConfig.BASE_URL = backend.baseUrl();
		ApiConfig.IMAGE_URL = backend.baseUrl();
		ShadowToast.reset();
		return backend;
	}

	/** Runs the main looper (where loopj delivers answers) until the condition holds. */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets delayed main-thread work (splash timers) run. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Logs the seeded agent in through the app's own login request and stores the login as LoginActivity does. */
	public static AccountEntity login() {
		final AccountEntity[] got = new AccountEntity[1];
		final String[] failed = new String[1];
		AccountApi.getInstance().login(RuntimeEnvironment.getApplication(), backend.seededAccount(),
				backend.seededPassword(), 0, false, false, new AccountApi.LoginCallback() {
					@Override
					public void onSuccess(int code, AccountEntity info) {
						got[0] = info;
					}

					@Override
					public void onNetworkError() {
						failed[0] = "network";
					}

					@Override
					public void onFailure(int code, String msg) {
						failed[0] = msg;
					}
				});
		until("login", () -> got[0] != null || failed[0] != null);
		assertNotNull("login failed: " + failed[0], got[0]);
		AccountEntity info = got[0];
		AccountConfig.saveLoginData(RuntimeEnvironment.getApplication(), true, info.accountId, info.account,
				info.random, info.leaveState);
		return info;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("view not clickable", v.performClick());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent started(final Activity a) {
		until("an activity started by " + a.getClass().getSimpleName(),
				() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the view under root that shows exactly this text (a dialog or sheet item). */
	public static boolean clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Hands the result that the finished activity set back to the activity that started it. */
	public static void returnResult(Activity caller, Intent started, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
