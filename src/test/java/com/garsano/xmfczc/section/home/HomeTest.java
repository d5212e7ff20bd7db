package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.home.tool.ToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AgentBackend;

/** Jobs 8 and 9: the dashboard of the home tab, its advert and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	AgentBackend backend;
	HomeActivity home;

	@Before
	public void setUp() {
		backend = backend();
		login();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		until("the dashboard", () -> "张三".equals(text(home, R.id.tv_home_account)));
	}

	@Test
	public void dashboardShowsTheAgentAndOpensTheAdvert() {
		assertEquals(home.getString(R.string.tv_home_level), text(home, R.id.tv_home_name));
		assertEquals("120", text(home, R.id.tv_home_jifen));
		assertEquals("120", SharePreferencesUtil.getValue(home, "info_integral"));

		click(home, R.id.layout_home_advert);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AdvertDetailActivity.class.getName(), target(next));
		assertEquals("seed/ad/big.png", next.getStringExtra("adUrl"));
		AdvertDetailActivity advert = Robolectric.buildActivity(AdvertDetailActivity.class, next).setup().get();
		assertEquals(advert.getString(R.string.title_advert_detail), text(advert, R.id.tv_home_head));
	}

	@Test
	public void tilesOpenTheirScreens() {
		click(home, R.id.layout_home_my_district);
		assertEquals(MyDistrictActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
		click(home, R.id.layout_home_calculator);
		assertEquals(ToolActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
		click(home, R.id.layout_home_get_evidence);
		assertEquals(EvidenceActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
		click(home, R.id.img_head_set);
		assertEquals(SettingActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
		click(home, R.id.rl_home_info);
		assertEquals(InfoActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
	}

	@Test
	public void startingHomeChecksForAnUpdate() {
		until("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof RemindDialog);
		RemindDialog prompt = (RemindDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.dialog_remind_cancel.performClick();
		assertFalse(prompt.isShowing());
	}

	@Test
	public void backMustBePressedTwiceToLeave() {
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(home.getString(R.string.title_is_back), toast());
		assertFalse(home.isFinishing());
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}
}
