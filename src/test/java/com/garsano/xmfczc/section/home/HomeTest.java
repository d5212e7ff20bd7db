/*
 * Drives the home dashboard through Robolectric against the agent backend that setUp seeds and
 * logs into. Each test starts from a built HomeActivity on which the seeded agent's name has
 * appeared. It then clicks tiles and reads the Intent recorded on the activity's shadow, building
 * the target screen from that Intent when its content matters. The leave-state test changes the
 * account on the backend and builds a fresh HomeActivity, because the one from setUp has already
 * loaded the old state. Dialog and toast checks read Robolectric's latest-dialog and toast
 * records.
 */
package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.home.tool.ToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AgentBackend;

/** The dashboard of the home tab, its advert and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Kept so a test can change the seeded account before it builds its own dashboard.
	 */
	AgentBackend backend;
	HomeActivity home;

	@Before
	public void setUp() {
		backend = backend();
		login();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The seeded agent's name on screen marks the dashboard's data as loaded before any test
		// clicks.
		until("the dashboard", () -> "张三".equals(text(home, R.id.tv_home_account)));
	}

	@Test
	public void dashboardShowsTheAgentAndOpensTheAdvert() {
		assertEquals(home.getString(R.string.tv_home_level), text(home, R.id.tv_home_name));
		assertEquals("120", text(home, R.id.tv_home_jifen));
		// The integral shown on screen is also stored in shared preferences under info_integral,
		// so both must read 120.
		assertEquals("120", SharePreferencesUtil.getValue(home, "info_integral"));

		click(home, R.id.layout_home_advert);
		// getNextStartedActivity pops the recorded start, so each click is checked against its own
		// Intent.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AdvertDetailActivity.class.getName(), target(next));
		assertEquals("seed/ad/big.png", next.getStringExtra("adUrl"));
		AdvertDetailActivity advert = Robolectric.buildActivity(AdvertDetailActivity.class, next).setup().get();
		assertEquals(advert.getString(R.string.title_advert_detail), text(advert, R.id.tv_home_head));
		// the big advert picture (640×960 on the stand-in) is shown
		ImageView picture = (ImageView) advert.findViewById(R.id.img_advert_detail);
		// Only a bitmap taller than it is wide passes, which matches the portrait picture served
		// for seed/ad/big.png.
		until("the advert picture", () -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight()
						> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anAgentWhoHasLeftGetsTheLeaveNoticeInsteadOfTheGatedEntries() {
		// Leave state 1 is written on the backend before a new dashboard is built, because the
		// dashboard from setUp read the old state.
		backend.setLeaveState(backend.seededAccount(), "1");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The wait is on the leave state stored through AccountConfig, which the dashboard's load
		// writes, rather than on any text on screen.
		until("the dashboard", () -> "1".equals(AccountConfig.getLeaveState(home)));
		// entries and titles are parallel arrays: entry i must open a notice titled titles[i].
		int[] entries = {R.id.tv_home_robbed, R.id.tv_home_report, R.id.tv_home_report_sell,
				R.id.tv_home_report_rental, R.id.layout_home_my_district, R.id.layout_home_a_linkage};
		int[] titles = {R.string.home_robbed_customer, R.string.home_report_customer, R.string.home_report_sell,
				R.string.home_report_rental, R.string.home_my_district, R.string.home_a_linkage};
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(LeaveStateActivity.class.getName(), target(next));
			// The notice receives its entry's 1-based position, so the robbed entry gets 1 and the
			// linkage entry gets 6. The default of 0 makes a missing extra fail.
			assertEquals(i + 1, next.getIntExtra("leavestate", 0));
			LeaveStateActivity notice = Robolectric.buildActivity(LeaveStateActivity.class, next).setup().get();
			assertEquals(home.getString(titles[i]), text(notice, R.id.tv_home_head));
		}
		// tools stay open
		click(home, R.id.layout_home_calculator);
		assertEquals(ToolActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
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
		// The update check starts with the dashboard, so no click is needed; the test only waits
		// for a RemindDialog to become the latest dialog.
		until("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof RemindDialog);
		RemindDialog prompt = (RemindDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Cancel dismisses the prompt.
		prompt.dialog_remind_cancel.performClick();
		assertFalse(prompt.isShowing());
	}

	@Test
	public void backMustBePressedTwiceToLeave() {
		// A null KeyEvent is passed; only the key code is given to the handler here.
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(home.getString(R.string.title_is_back), toast());
		assertFalse(home.isFinishing());
		// Only the second press finishes the activity; the first one only shows the title_is_back
		// toast.
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}
}
