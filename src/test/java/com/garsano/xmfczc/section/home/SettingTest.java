/*
 * Tests settings actions against the seeded backend and Robolectric's shadows: logout behind a
 * confirm dialog, the update check with its download and install, the push switch, and the
 * introduction page. Results are read from recorded Intents, the latest dialog, JPush's stopped
 * state, a package-installer session callback, and the log lines the app writes under the
 * SetAliasActivity tag. settle() is called before each alias check so the log is read only after
 * pending work has run.
 */
package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;
import com.garsano.xmfczc.section.dialog.DownloadingSoftwareDialog;
import com.garsano.xmfczc.section.dialog.RemindDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import standin.AgentBackend;

/** From the settings screen: log out, check for an update, push switch, introduction. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	AgentBackend backend;
	SettingActivity settings;

	@Before
	public void setUp() {
		backend = backend();
		login();
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void logoutAsksFirstThenClearsTheLoginAndTheTask() {
		click(settings, R.id.but_setting_exit);
		RemindDialog dialog = (RemindDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirm dialog must keep the login and start no screen.
		dialog.dialog_remind_cancel.performClick();
		assertTrue(AccountConfig.isLogin(settings));
		assertNull(shadowOf(settings).getNextStartedActivity());
		settle();
		// With no success line logged after settling, cancelling has not changed the push alias.
		assertFalse(aliasCleared()); // still logged in: pushes still reach this account

		click(settings, R.id.but_setting_exit);
		((RemindDialog) ShadowDialog.getLatestDialog()).dialog_remind_sure.performClick();
		assertFalse(AccountConfig.isLogin(settings));
		// Confirming starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the
		// logged-in task stays behind, and it finishes the settings screen.
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), target(next));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(settings.isFinishing());
		settle();
		// The alias reset can be seen only through its log line, which is why the check comes
		// after settling.
		assertTrue(aliasCleared());
	}

	/** Whether the push alias was set to "", as the app logs it once JPush answers. */
	private static boolean aliasCleared() {
		// Looks for the exact success message; any other message under the tag counts as not
		// cleared.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SetAliasActivity")) {
			if (item.msg.equals("Set tag and alias success")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
		final boolean[] installed = new boolean[1];
		// The callback records whether the installer session succeeded; its Handler on the main
		// looper makes it run on the looper that the test drives.
		settings.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
			@Override
			public void onCreated(int sessionId) {
			}

			@Override
			public void onBadgingChanged(int sessionId) {
			}

			@Override
			public void onActiveChanged(int sessionId, boolean active) {
			}

			@Override
			public void onProgressChanged(int sessionId, float progress) {
			}

			@Override
			public void onFinished(int sessionId, boolean success) {
				installed[0] = success;
			}
		}, new Handler(Looper.getMainLooper()));

		click(settings, R.id.layout_setting_update);
		// The prompt is waited for because the version check answers asynchronously.
		until("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof RemindDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		((RemindDialog) ShadowDialog.getLatestDialog()).dialog_remind_sure.performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof DownloadingSoftwareDialog);
		assertTrue(download.isShowing());
		// Only a session that finished with success ends the wait, and by then the download dialog
		// must have closed.
		until("the installer's session", () -> installed[0]);
		assertFalse(download.isShowing());
		File apk = new File(settings.getExternalFilesDir(null), "xmfczc_update.apk");
		// The file downloaded into the external files directory must be byte-identical to
		// apk/xmfczc.apk on the backend.
		assertArrayEquals(backend.upload("apk/xmfczc.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void theCurrentVersionIsReportedAsNewest() {
		// The installed versionCode is raised to 2 so the check finds no newer version and shows
		// the notice instead of the update prompt.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		click(settings, R.id.layout_setting_update);
		// Waiting until a dialog contains dwp_txt_content tells the notice apart from the other
		// dialogs.
		until("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dwp_txt_content) != null);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.version_newest),
				((TextView) notice.findViewById(R.id.dwp_txt_content)).getText().toString());
		notice.findViewById(R.id.dwp_btn_queren).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void pushSwitchStopsAndResumesPushAndIsShownWhenSettingsReopen() {
		click(settings, R.id.layout_setting_remind);
		// One click stops push.
		assertTrue(JPushInterface.isPushStopped(settings));
		// A new SettingActivity reads the stopped state when it is built and shows the
		// setting_remind_norml icon.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ImageView icon = (ImageView) again.findViewById(R.id.img_setting_remind);
		assertEquals(R.mipmap.setting_remind_norml, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(again, R.id.layout_setting_remind);
		assertFalse(JPushInterface.isPushStopped(again));
		// icon belongs to again, so its drawable changes in place to setting_remind_selected.
		assertEquals(R.mipmap.setting_remind_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void introductionOpensFromSettings() {
		click(settings, R.id.layout_setting_introduce);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(IntroduceActivity.class.getName(), target(next));
		IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		assertEquals(intro.getString(R.string.tv_setting_introduce), text(intro, R.id.tv_home_head));
		int[] pictures = {R.id.img_introduce_one, R.id.img_introduce_two, R.id.img_introduce_three,
				R.id.img_introduce_four, R.id.img_introduce_five, R.id.img_introduce_six};
		// Each of the six introduction pictures must have a drawable set.
		for (int id : pictures) {
			assertNotNull(((ImageView) intro.findViewById(id)).getDrawable());
		}
	}
}
