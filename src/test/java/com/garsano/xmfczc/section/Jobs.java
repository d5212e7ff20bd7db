package com.garsano.xmfczc.section;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.section.account.AccountApi;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.entity.AccountEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/** Test helpers of the agent app's jobs: the stand-in backend, waiting, logging in, views and list rows. */
public final class Jobs {

	private static AgentBackend backend;

	private Jobs() {
	}

	/**
	 * The agent backend on 127.0.0.1:18080 (where the app's base_url points), reset to its seed.
	 * When another run on this machine holds 18080 it takes a free port and the app follows it.
	 */
	public static AgentBackend backend() {
		return backend(null);
	}

	/** The same, reset to the seed in this file (null: the default seed). */
	public static synchronized AgentBackend backend(File seed) {
		if (backend == null) {
			try {
				backend = AgentBackend.start(18080);
			} catch (UncheckedIOException portTaken) {
				backend = AgentBackend.start(0);
			}
		}
		if (seed != null) {
			System.setProperty(AgentBackend.SEED_PROPERTY, seed.getAbsolutePath());
		}
		try {
			backend.reset();
		} finally {
			if (seed != null) {
				System.clearProperty(AgentBackend.SEED_PROPERTY);
			}
		}
		ApiConfig.BASE_URL = backend.baseUrl();
		ApiConfig.IMAGE_URL = backend.baseUrl();
		ShadowToast.reset();
		return backend;
	}

	/** The stand-in's default seed with the broker's leave state set ("0" = still employed), to change further. */
	public static JsonObject seed(String leaveState) {
		try (Reader in = new InputStreamReader(new FileInputStream(AgentBackend.SEED_PATH), "UTF-8")) {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			root.getAsJsonObject("account").addProperty("leaveState", leaveState);
			return root;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes a seed to a temporary file, for backend(File). */
	public static File seedFile(JsonObject seed) {
		try {
			File file = File.createTempFile("agent-seed", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), new Gson().toJson(seed).getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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

	/** Waits until a toast with this text has been shown. */
	public static void untilToast(final String text) {
		until("the toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Lets replies in flight arrive (for checks that something did not happen): runs the main looper for 0.5 s. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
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

	/** A string of the app's resources. */
	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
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

	/** Starts the activity a screen started, with that screen's intent. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent started) {
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(target(started)), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static int num(Object o) {
		return ((Number) o).intValue();
	}

	/** Writes a 40×30 JPEG picture of one colour to this file (a photo on the device) and returns the file. */
	public static File jpeg(File f, int color) throws IOException {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** The list's own adapter, without an XListView's header and footer. */
	public static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** How many data rows the list shows (0 while it has no adapter). */
	public static int dataRows(ListView list) {
		ListAdapter a = data(list);
		return a == null ? 0 : a.getCount();
	}

	/** Builds the row view of data row i, so its views can be read and clicked. */
	public static View row(ListView list, int i) {
		View v = data(list).getView(i, null, list);
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}
}
