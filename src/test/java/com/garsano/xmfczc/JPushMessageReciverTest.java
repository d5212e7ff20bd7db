/*
 * Sends JPush-shaped broadcasts to the application and checks what the receiver does with them.
 * For an opened notification, it starts one screen with FLAG_ACTIVITY_NEW_TASK, chosen by msgType
 * in the JSON extra, or LoginActivity when no login is stored. For a received notification, it
 * only sets reload counters in shared preferences. The main looper is idled after every broadcast
 * because the receiver runs there.
 */
package com.garsano.xmfczc;

import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;
import com.garsano.xmfczc.section.news.GeneralWebActivity;
import com.garsano.xmfczc.section.news.MessageDetailActivity;
import com.garsano.xmfczc.section.news.NewsDetailActivity;
import com.garsano.xmfczc.section.news.NewsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** JPush broadcasts delivered to the receiver the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageReciverTest {
	private Application app;

	@Before
	public void setUp() {
		// Each test starts from a logged-in app; the logged-out test overwrites that login
		// afterwards.
		NewsTestSupport.startAndLogin();
		app = RuntimeEnvironment.getApplication();
	}

	/** A JPush broadcast as the SDK sends it: action, the app's category and the notification extras. */
	private Intent push(String action, String msgType, String targetId, String title, String notificationTitle) {
		// Both the category and the explicit package are the app's own package name, so only this
		// app's receivers can get the broadcast.
		Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, notificationTitle);
		// The three values are pasted into the JSON text by concatenation, so test values must not
		// contain quotes or backslashes.
		intent.putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"msgType\":\"" + msgType + "\",\"targetId\":\"" + targetId + "\",\"title\":\"" + title + "\"}");
		return intent;
	}

	private Intent open(String msgType, String targetId, String title, String notificationTitle) {
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, msgType, targetId, title, notificationTitle));
		// Broadcasts are delivered on the main looper; idling runs the receiver before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so every opened
		// notification is checked for it.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return started;
	}

	@Test
	public void invitationNotificationOpensTheInvitation() {
		// msgType 6 with targetId 2 opens the news detail with id 2 taken from targetId and flag
		// 1.
		Intent started = open("6", "2", "安家房产邀请您加入", "同业邀约");
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("id", 0));
		assertEquals(1, started.getIntExtra("flag", 0));
		final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
		// until idles the main looper every 20 ms for up to 15 s, because the detail's name text
		// arrives asynchronously.
		until("the news detail", new Callable<Boolean>() {
			public Boolean call() {
				return "安家房产".equals(text(detail, R.id.tv_name_new_detail));
			}
		});
	}

	@Test
	public void notificationsOfEachKindOpenTheirScreens() {
		// msgType 2 opens MessageDetailActivity with targetId as id and the notification title as
		// name.
		Intent message = open("2", "1", "", "访客小林");
		assertEquals(MessageDetailActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(1, message.getIntExtra("id", 0));
		assertEquals("访客小林", message.getStringExtra("name"));

		// msgType 0 opens the same detail screen as type 6 but with flag 0.
		Intent resign = open("0", "3", "经纪人王五离职通知", "离职通知");
		assertEquals(NewsDetailActivity.class.getName(), resign.getComponent().getClassName());
		assertEquals(0, resign.getIntExtra("flag", -1));

		// for record messages the title carries the demand id; type 11 asks for the same records as the list
		Intent record = open("11", "5", "501", "跟进提醒");
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		// The title 501 is parsed into reqId, and targetId 5 fills both intentionType and
		// advicesId.
		assertEquals(501, record.getIntExtra("reqId", 0));
		assertEquals(5, record.getIntExtra("intentionType", 0));
		assertEquals(5, record.getIntExtra("advicesId", 0));

		// For msgType 13 the title is the page address; advicesId from targetId and flag=android
		// are appended with a "&".
		Intent web = open("13", "5", "h5/notice?id=1", "推荐商圈");
		assertEquals(GeneralWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("h5/notice?id=1&advicesId=5&flag=android", web.getStringExtra("url"));

		// An empty msgType falls back to HomeActivity.
		Intent other = open("", "0", "", "");
		assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
	}

	@Test
	public void loggedOutUserIsSentToLogin() {
		// A stored login with the flag false, id 0 and no tokens makes the same invitation open
		// LoginActivity instead.
		AccountConfig.saveLoginData(app, false, 0, null, null, null);
		Intent started = open("6", "2", "安家房产邀请您加入", "同业邀约");
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void receivedNotificationFlagsTheListsForReloadAndStartsNothing() {
		// A received message of type 2 raises only message_onfresh; a received type 6 then raises
		// new_onfresh.
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "2", "1", "", "访客小林"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SharePreferencesUtil.getInteger(app, "message_onfresh"));
		assertEquals(0, SharePreferencesUtil.getInteger(app, "new_onfresh"));
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "6", "2", "安家房产邀请您加入", "同业邀约"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SharePreferencesUtil.getInteger(app, "new_onfresh"));
		// No received notification starts an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
