package com.garsano.xmfczc.section.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.AgentBackend;

/** Shared steps of the house tests: the stand-in server, the login and waiting for replies. */
final class HouseTestSupport {
	static AgentBackend backend;

	private HouseTestSupport() {
	}

	/** Starts the stand-in once, resets its state and logs the seeded broker in through the app's login request. */
	static void startAndLogin() {
		if (backend == null) {
			try {
				backend = AgentBackend.start(18080);
			} catch (RuntimeException busy) {
				// Another test run holds the app's port: use a free one and point the app at it.
				backend = AgentBackend.start(0);
			}
		}
		backend.reset();
		ApiConfig.BASE_URL = backend.baseUrl();
		ApiConfig.IMAGE_URL = backend.baseUrl();
		final Context ctx = RuntimeEnvironment.getApplication();
		// The login request the login screen sends, through the app's HttpUtils.
		RequestParams params = new RequestParams();
		params.put("account", backend.seededAccount());
		params.put("password", backend.seededPassword());
		final JsonObject[] got = new JsonObject[1];
		HttpUtils.postNoRepeat(ctx, "/jjr/view/account/login", params, 0, false, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				got[0] = JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("content");
			}

			@Override
			public void onNetworkError() {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		AccountConfig.saveLoginData(ctx, true, got[0].get("accountId").getAsLong(), got[0].get("account").getAsString(),
				got[0].get("random").getAsString(), got[0].get("leaveState").getAsString());
	}

	/** Runs the main looper until the condition holds (loopj answers arrive there), at most 10 s. */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until a toast with this text has been shown. */
	static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not clickable", v.performClick());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the picker screen the caller started: waits for its list, clicks the row (view id
	 * rowId inside row number row) and hands the picker's result back to the caller.
	 */
	static Activity pick(Activity caller, Intent started, final int listId, int row, int rowId) {
		final Activity p = Robolectric.buildActivity(activityClass(started), started).setup().get();
		final int need = row;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter ad = ((ListView) p.findViewById(listId)).getAdapter();
				return ad != null && countRows(ad) > need;
			}
		});
		ListView lv = (ListView) p.findViewById(listId);
		ListAdapter ad = lv.getAdapter();
		int offset = ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getHeadersCount() : 0;
		View rowView = ad.getView(row + offset, null, lv);
		assertTrue("row not clickable", rowView.findViewById(rowId).performClick());
		shadowOf(caller).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	/** Rows of the data (an XListView adds its header and footer around them). */
	static int countRows(ListAdapter ad) {
		if (ad instanceof HeaderViewListAdapter) {
			ListAdapter inner = ((HeaderViewListAdapter) ad).getWrappedAdapter();
			return inner == null ? 0 : inner.getCount();
		}
		return ad.getCount();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static int num(Object o) {
		return ((Number) o).intValue();
	}

	/** Clicks the first view under root whose text is the given one (a sheet item, a dialog button). */
	static boolean clickText(View root, String text) {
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

	/** Starts the activity a screen started, with that screen's intent. */
	static Activity follow(Intent started) {
		return Robolectric.buildActivity(activityClass(started), started).setup().get();
	}

	/** The next activity the given one started, or null. */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
