package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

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

import standin.AgentBackend;

/** Jobs 4–7 from the settings screen: log out, check for an update, push switch, introduction. */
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
		dialog.dialog_remind_cancel.performClick();
		assertTrue(AccountConfig.isLogin(settings));
		assertNull(shadowOf(settings).getNextStartedActivity());

		click(settings, R.id.but_setting_exit);
		((RemindDialog) ShadowDialog.getLatestDialog()).dialog_remind_sure.performClick();
		assertFalse(AccountConfig.isLogin(settings));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), target(next));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateCheckOffersTheNewerVersionForDownload() {
		click(settings, R.id.layout_setting_update);
		until("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof RemindDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		((RemindDialog) ShadowDialog.getLatestDialog()).dialog_remind_sure.performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof DownloadingSoftwareDialog);
		assertTrue(download.isShowing());
	}

	@Test
	public void pushSwitchFlipsItsIcon() {
		ImageView icon = (ImageView) settings.findViewById(R.id.img_setting_remind);
		click(settings, R.id.layout_setting_remind);
		int first = shadowOf(icon.getDrawable()).getCreatedFromResId();
		click(settings, R.id.layout_setting_remind);
		int second = shadowOf(icon.getDrawable()).getCreatedFromResId();
		assertNotEquals(first, second);
		assertTrue(first == R.mipmap.setting_remind_norml || second == R.mipmap.setting_remind_norml);
	}

	@Test
	public void introductionOpensFromSettings() {
		click(settings, R.id.layout_setting_introduce);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(IntroduceActivity.class.getName(), target(next));
		IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		assertEquals(intro.getString(R.string.tv_setting_introduce), text(intro, R.id.tv_home_head));
	}
}
