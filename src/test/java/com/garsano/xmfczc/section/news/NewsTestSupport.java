package com.garsano.xmfczc.section.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/**
 * Shared steps of the news tests: the stand-in server (seeded with the default seed plus a few
 * more advices and messages), the login and waiting for replies.
 */
public final class NewsTestSupport {
	public static AgentBackend backend;
	private static final java.util.Map<String, File> seeds = new java.util.HashMap<String, File>();

	private NewsTestSupport() {
	}

	/** Starts the stand-in once, resets it to the news seed and logs the seeded broker in. */
	public static void startAndLogin() {
		startAndLogin("0");
	}

	/** The same, with the broker's leave state on the server set to leaveState ("0" = still employed). */
	public static void startAndLogin(String leaveState) {
		if (backend == null) {
			try {
				backend = AgentBackend.start(18080);
			} catch (UncheckedIOException busy) {
				// 18080 is taken (another test run on this machine): use a free port instead
				backend = AgentBackend.start(0);
			}
		}
		// the app's server settings name 18080; follow the port the stand-in really has
		ApiConfig.BASE_URL = backend.baseUrl();
		ApiConfig.IMAGE_URL = backend.baseUrl();
		System.setProperty(AgentBackend.SEED_PROPERTY, newsSeed(leaveState).getAbsolutePath());
		try {
			backend.reset();
		} finally {
			System.clearProperty(AgentBackend.SEED_PROPERTY);
		}
		final Context ctx = RuntimeEnvironment.getApplication();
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

	/** The default seed (leave state set) with a resignation, a type-2 advice and a second visitor. */
	private static File newsSeed(String leaveState) {
		if (seeds.containsKey(leaveState)) {
			return seeds.get(leaveState);
		}
		try {
			JsonObject root;
			try (Reader in = new InputStreamReader(new FileInputStream(AgentBackend.SEED_PATH), "UTF-8")) {
				root = JsonParser.parseReader(in).getAsJsonObject();
			}
			root.getAsJsonObject("account").addProperty("leaveState", leaveState);
			JsonArray advices = root.getAsJsonArray("advices");
			advices.add(JsonParser.parseString("{\"advicesId\":3,\"msgType\":\"0\",\"title\":\"经纪人王五离职通知\","
					+ "\"time\":1500000750000,\"isRead\":0,\"info\":{\"logoImage\":\"seed/logo/company.png\",\"realName\":\"王五\","
					+ "\"tel\":\"13900000003\",\"address\":\"思明区湖滨南路2号\",\"companyProfile\":\"\",\"askMessage\":\"\","
					+ "\"inviteInfo\":\"王五因个人原因离职。\",\"userId\":202,\"leaveMessageId\":702,\"msgId\":\"702\",\"joinStatus\":0}}"));
			advices.add(JsonParser.parseString("{\"advicesId\":4,\"msgType\":\"2\",\"title\":\"访客小陈给您留言\","
					+ "\"time\":1500000850000,\"isRead\":1,\"msgId\":2}"));
			root.getAsJsonArray("messages").add(JsonParser.parseString("{\"messageId\":2,\"publicUserId\":9002,"
					+ "\"nickName\":\"访客小陈\",\"avatarUrl\":\"seed/head/visitor.png\",\"messageedTitle\":\"咨询学区房\","
					+ "\"conversation\":[{\"messageType\":0,\"messageContent\":\"有没有学区房？\",\"messageTime\":1500001200000},"
					+ "{\"messageType\":0,\"messageContent\":\"预算三百万。\",\"messageTime\":1500001300000}]}"));
			File seed = File.createTempFile("news-seed", ".json");
			seeds.put(leaveState, seed);
			seed.deleteOnExit();
			Gson gson = new GsonBuilder().create();
			try (Writer out = new OutputStreamWriter(new FileOutputStream(seed), "UTF-8")) {
				gson.toJson(root, out);
			}
			return seed;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (loopj answers arrive there), at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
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

	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Lets any reply in flight arrive (for checks that something did not happen). */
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

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not clickable", v.performClick());
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static int num(Object o) {
		return ((Number) o).intValue();
	}
}
