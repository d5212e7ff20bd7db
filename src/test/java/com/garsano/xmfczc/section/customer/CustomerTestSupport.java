package com.garsano.xmfczc.section.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/**
 * The customer tests' link to the stand-in agent backend: started once on 127.0.0.1:18080 (or a
 * free port, with ApiConfig pointed at it, when another test class already holds 18080), reset
 * before each test, and a login whose token the app stores the way LoginActivity does.
 */
final class CustomerTestSupport {
	private static AgentBackend backend;

	private CustomerTestSupport() {
	}

	static synchronized AgentBackend backend() {
		if (backend == null) {
			try {
				backend = AgentBackend.start(18080);
			} catch (UncheckedIOException portTaken) {
				backend = AgentBackend.start(0);
			}
		}
		return backend;
	}

	/** Resets the stand-in, points the app at it and logs the seeded broker in. */
	static AgentBackend resetAndLogin(Context context) throws Exception {
		AgentBackend b = backend();
		b.reset();
		ApiConfig.BASE_URL = b.baseUrl();
		ApiConfig.IMAGE_URL = b.baseUrl();
		String account = b.seededAccount();
		JsonObject reply = post(b.baseUrl() + "/jjr/view/account/login",
				"account=" + URLEncoder.encode(account, "UTF-8") + "&password="
						+ URLEncoder.encode(b.seededPassword(), "UTF-8"));
		JsonObject content = reply.getAsJsonObject("content");
		AccountConfig.saveLoginData(context, true, content.get("accountId").getAsLong(),
				content.get("account").getAsString(), content.get("random").getAsString(),
				content.get("leaveState").getAsString());
		ShadowToast.reset();
		return b;
	}

	/** The same, with the broker's leave state in the stand-in's seed set to leaveState ("0" = still employed). */
	static AgentBackend resetAndLogin(Context context, String leaveState) throws Exception {
		JsonObject seed;
		try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(AgentBackend.SEED_PATH), "UTF-8")) {
			seed = new Gson().fromJson(in, JsonObject.class);
		}
		seed.getAsJsonObject("account").addProperty("leaveState", leaveState);
		java.io.File file = java.io.File.createTempFile("customer-seed", ".json");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), new Gson().toJson(seed).getBytes(StandardCharsets.UTF_8));
		System.setProperty(AgentBackend.SEED_PROPERTY, file.getAbsolutePath());
		try {
			return resetAndLogin(context);
		} finally {
			System.clearProperty(AgentBackend.SEED_PROPERTY);
		}
	}

	private static JsonObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new Gson().fromJson(s.useDelimiter("\\A").next(), JsonObject.class);
		}
	}

	/** Runs the main looper (where loopj delivers replies) until the condition holds, 10 s at most. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets replies that are not awaited by a condition arrive (a short settle time). */
	static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list's own adapter, without an XListView's header and footer. */
	static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int dataRows(ListView list) {
		ListAdapter a = data(list);
		return a == null ? 0 : a.getCount();
	}

	/** Builds the row view of data row i, so its views can be read and clicked. */
	static View row(ListView list, int i) {
		View v = data(list).getView(i, null, list);
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}
}
