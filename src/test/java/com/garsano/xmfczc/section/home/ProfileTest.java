/*
 * Tests the profile screen and the editors it opens, against the seeded backend that setUp logs
 * into before building InfoActivity from a plain Intent. Screens are chained by hand. A click
 * records an Intent on the opener's shadow, the test builds the target from it and works it, and
 * then returnResult hands the target's result back to the opener. Outcomes are read both on screen
 * and in the profile the backend stores, through profile() and image(). The static helpers find
 * and tick rows of the shared check-list layout, answer as the album screen would with a photo,
 * and build valid ID numbers.
 */
package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.widget.album.PhotoSelectorActivity;
import com.garsano.xmfczc.general.widget.wheelview.WheelView;
import com.garsano.xmfczc.section.account.entity.AccountEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.AgentBackend;

/** My profile (InfoActivity) and its editors, ID-card authentication, certificates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	AgentBackend backend;
	InfoActivity info;
	/**
	 * Built with no extras, so InfoActivity gets no caller position; the check at the end of the
	 * first test expects -1 because of this.
	 */
	Intent infoIntent;

	@Before
	public void setUp() {
		backend = backend();
		login();
		// as the home tab's header opens it
		infoIntent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
		info = Robolectric.buildActivity(InfoActivity.class, infoIntent).setup().get();
		// The seeded name on screen marks the profile load as answered.
		until("the profile", () -> "张三".equals(text(info, R.id.tv_info_name)));
	}

	Map<String, Object> profile() {
		// Reads the seeded account's profile as the backend holds it, so saves can be checked
		// without going through the app's screens.
		return backend.profile(backend.seededAccount());
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> image(String key) {
		// Image entries of the profile are nested maps; the tests read their state and imageUrl
		// keys.
		return (Map<String, Object>) profile().get(key);
	}

	@Test
	public void profileIsShownAndEditedWithThePickers() {
		assertEquals("13800000000", text(info, R.id.tv_info_phone));
		assertEquals("鹭岛地产", text(info, R.id.tv_info_company));
		assertEquals("阳光小区", text(info, R.id.tv_info_property));
		assertEquals("二手房买卖", text(info, R.id.tv_info_specialty));

		click(info, R.id.img_info_edit);
		Intent editIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(InfoChangeActivity.class.getName(), target(editIntent));
		// The editor gets the already loaded profile as a Serializable AccountEntity under
		// infoData.
		assertEquals("张三", ((AccountEntity) editIntent.getSerializableExtra("infoData")).name);
		InfoChangeActivity edit = Robolectric.buildActivity(InfoChangeActivity.class, editIntent).setup().get();
		assertEquals("阳光小区", text(edit, R.id.tv_info_change_property));
		type(edit, R.id.et_info_change_qq, "12345678");
		type(edit, R.id.et_info_change_detail, "从业十年，熟悉思明区");
		type(edit, R.id.et_info_change_number, "FJ2010001");

		// add a second estate in the property picker
		click(edit, R.id.ly_info_change_property);
		Intent pickIntent = shadowOf(edit).getNextStartedActivity();
		assertEquals(PropertyActivity.class.getName(), target(pickIntent));
		// The picker receives the current estates as a comma-joined string, and its result adds
		// the ticked estate in the same form.
		assertEquals("阳光小区", pickIntent.getStringExtra("housesList"));
		PropertyActivity pick = Robolectric.buildActivity(PropertyActivity.class, pickIntent).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.list_check);
		until("the estates", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		tick(list, "莲花五村");
		click(pick, R.id.tv_head_commit);
		assertEquals("阳光小区,莲花五村", shadowOf(pick).getResultIntent().getStringExtra("result"));
		// returnResult gives the editor the picker's recorded result for pickIntent, as though the
		// picker had finished.
		returnResult(edit, pickIntent, pick);
		assertEquals("阳光小区,莲花五村", text(edit, R.id.tv_info_change_property));
		// opened again, the picker starts from that choice
		click(edit, R.id.ly_info_change_property);
		// Opening the picker again shows that the editor kept the new choice and passes it back in
		// as housesList.
		assertEquals("阳光小区,莲花五村", shadowOf(edit).getNextStartedActivity().getStringExtra("housesList"));

		// add a specialty
		click(edit, R.id.ly_info_change_specialty);
		Intent skillIntent = shadowOf(edit).getNextStartedActivity();
		assertEquals(SpecialtyActivity.class.getName(), target(skillIntent));
		SpecialtyActivity skills = Robolectric.buildActivity(SpecialtyActivity.class, skillIntent).setup().get();
		ListView skillList = (ListView) skills.findViewById(R.id.list_specialty);
		until("the specialties", () -> skillList.getAdapter() != null && skillList.getAdapter().getCount() > 1);
		tick(skillList, "按揭代办");
		click(skills, R.id.tv_head_commit);
		returnResult(edit, skillIntent, skills);
		// The chosen specialty is added after the existing one, separated by a comma.
		assertEquals("二手房买卖,按揭代办", text(edit, R.id.tv_info_change_specialty));

		// the certificate's name
		click(edit, R.id.ly_info_change_name);
		Intent nameIntent = shadowOf(edit).getNextStartedActivity();
		assertEquals(CertificateNameActivity.class.getName(), target(nameIntent));
		CertificateNameActivity names = Robolectric.buildActivity(CertificateNameActivity.class, nameIntent).setup().get();
		ListView nameList = (ListView) names.findViewById(R.id.list_area);
		// Clicking the row's rl_check_all area selects that name; performClick returns true only
		// when the view has a click listener.
		assertTrue(row(nameList, names.getString(R.string.title_certificate_province)).findViewById(R.id.rl_check_all).performClick());
		returnResult(edit, nameIntent, names);
		assertEquals(edit.getString(R.string.title_certificate_province), text(edit, R.id.tv_info_change_name));

		// practising since five years ago
		click(edit, R.id.ly_info_change_time);
		Dialog time = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) time.findViewById(R.id.year);
		// Moving the year wheel back five items from its current one picks five years ago; the
		// check below reads only the year prefix, because month and day are whatever the wheel
		// held.
		year.setCurrentItem(year.getCurrentItem() - 5);
		time.findViewById(R.id.btConfirm).performClick();
		int since = Calendar.getInstance().get(Calendar.YEAR) - 5;
		assertTrue(text(edit, R.id.tv_info_change_time).startsWith(since + "-"));

		click(edit, R.id.tv_head_commit);
		// The editor finishes after the save, so its finishing marks the save as done.
		until("the save", () -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("12345678", profile().get("qqNumber"));
		assertEquals("从业十年，熟悉思明区", profile().get("resume"));
		// Two estates and two specialties were chosen above, so each list stored on the backend
		// has two entries.
		assertEquals(2, ((List<?>) profile().get("housesList")).size());
		assertEquals(2, ((List<?>) profile().get("speciaskillList")).size());
		assertEquals(edit.getString(R.string.title_certificate_province), profile().get("certificateName"));
		assertEquals("FJ2010001", profile().get("certificateNumber"));
		Calendar work = Calendar.getInstance();
		// workTime is stored as epoch milliseconds, and only its calendar year is compared, for
		// example 2019 when the current year is 2024.
		work.setTimeInMillis(((Number) profile().get("workTime")).longValue());
		assertEquals(since, work.get(Calendar.YEAR));

		// the profile reloads after the edit
		returnResult(info, editIntent, edit);
		until("the reload", () -> "阳光小区,莲花五村".equals(text(info, R.id.tv_info_property)));
		assertEquals("12345678", text(info, R.id.tv_info_qq));
		assertEquals("二手房买卖,按揭代办", text(info, R.id.tv_info_specialty));
		// The certificate line joins the certificate name and the number with a single space.
		assertEquals(edit.getString(R.string.title_certificate_province) + " FJ2010001", text(info, R.id.tv_info_chizheng));

		// leaving answers RESULT_OK with the position the caller gave (none: -1)
		click(info, R.id.btn_info_back);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// With no position given by the caller, the result carries -1; the default of 0 in
		// getIntExtra makes a missing extra fail.
		assertEquals(-1, shadowOf(info).getResultIntent().getIntExtra("position", 0));
	}

	@Test
	public void anEmptyPropertyIsRefused() {
		click(info, R.id.img_info_edit);
		InfoChangeActivity edit = Robolectric.buildActivity(InfoChangeActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.tv_info_change_property)).setText("");
		click(edit, R.id.tv_head_commit);
		// The save is refused with a toast, and the editor stays open.
		assertEquals(edit.getString(R.string.et_info_change_property), toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void idCardIsSubmittedWithItsPhoto() throws Exception {
		click(info, R.id.img_info_idcard);
		Intent idIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(IdCardActivity.class.getName(), target(idIntent));
		// State 4 with id_card 0 is what the profile passes before any ID card has been sent; the
		// screen shows it as tv_infostate_no.
		assertEquals(4, idIntent.getIntExtra("state", -1));
		assertEquals(0L, idIntent.getLongExtra("id_card", -1));
		IdCardActivity id = Robolectric.buildActivity(IdCardActivity.class, idIntent).setup().get();
		assertEquals("", text(id, R.id.et_idcard_card));
		assertEquals(id.getString(R.string.tv_infostate_no), text(id, R.id.tv_idCard_state));

		// The presses of submit below each hit one refusal, in this order: empty number, too
		// short, the CheckCardId checks, then no photo.
		click(id, R.id.but_idcard_sure);
		assertEquals(id.getString(R.string.et_idcard_toast), toast());
		type(id, R.id.et_idcard_card, "3502031980");
		click(id, R.id.but_idcard_sure);
		assertEquals(id.getString(R.string.et_idcard_txt), toast());
		// validId returns a number with a correct check digit, so in each case below only the part
		// broken on purpose fails.
		String number = validId("35020319800101123");
		// CheckCardId: check character, region, birth date
		char wrong = number.charAt(17) == '0' ? '1' : '0';
		type(id, R.id.et_idcard_card, number.substring(0, 17) + wrong);
		click(id, R.id.but_idcard_sure);
		assertEquals("身份证无效，不是合法的身份证号码", toast());
		// Region code 99 replaces only the first two digits and keeps the rest of the number.
		type(id, R.id.et_idcard_card, "99" + number.substring(2));
		click(id, R.id.but_idcard_sure);
		assertEquals("身份证地区编码错误", toast());
		// February 30 is not a valid birth date; the sequence and check digit are kept from the
		// valid number.
		type(id, R.id.et_idcard_card, "350203" + "19800230" + number.substring(14));
		click(id, R.id.but_idcard_sure);
		assertEquals("身份证生日无效", toast());
		type(id, R.id.et_idcard_card, number);
		click(id, R.id.but_idcard_sure);
		// A valid number without a photo is still refused, with a toast asking for the image.
		assertEquals(id.getString(R.string.tv_info_image), toast());

		// addPhoto clears the recorded toasts, so the toast checks that follow start fresh.
		addPhoto(id, "idcard.jpg");
		click(id, R.id.but_idcard_sure);
		until("the submission", () -> id.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
		Map<String, Object> card = image("idCardImgType");
		// After submission the ID card image is in state 0 with a non-empty address, and the
		// number is stored as a long.
		assertEquals(0, ((Number) card.get("state")).intValue());
		assertFalse(((String) card.get("imageUrl")).isEmpty());
		assertEquals(Long.parseLong(number), ((Number) profile().get("id_card_no")).longValue());

		returnResult(info, idIntent, id);
		until("the reload", () -> text(info, R.id.tv_info_number).equals(number));
		click(info, R.id.img_info_idcard);
		Intent again = shadowOf(info).getNextStartedActivity();
		// Opened again after the reload, the card arrives with state 0, which shows as
		// tv_infostate_ing and hides the submit button.
		assertEquals(0, again.getIntExtra("state", -1));
		IdCardActivity pending = Robolectric.buildActivity(IdCardActivity.class, again).setup().get();
		assertEquals(pending.getString(R.string.tv_infostate_ing), text(pending, R.id.tv_idCard_state));
		assertEquals(View.GONE, pending.findViewById(R.id.but_idcard_sure).getVisibility());
	}

	@Test
	public void provincialCertificateIsSubmitted() throws Exception {
		click(info, R.id.img_info_certificate_b);
		Intent certIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(CertificateActivity.class.getName(), target(certIntent));
		// types 1 selects the provincial certificate, the screen titled
		// title_certificate_province.
		assertEquals(1, certIntent.getIntExtra("types", -1));
		CertificateActivity cert = Robolectric.buildActivity(CertificateActivity.class, certIntent).setup().get();
		assertEquals(cert.getString(R.string.title_certificate_province), text(cert, R.id.tv_home_head));
		click(cert, R.id.but_certificate_sure);
		assertEquals(cert.getString(R.string.tv_info_image), toast());

		addPhoto(cert, "certificate.jpg");
		click(cert, R.id.but_certificate_sure);
		until("the submission", () -> cert.isFinishing());
		assertEquals(0, ((Number) image("certificateImg2Type").get("state")).intValue());
		// Only certificateImg2Type moves to 0; certificateImg1Type keeps state 4, so the
		// submission changes only the image for this type.
		assertEquals(4, ((Number) image("certificateImg1Type").get("state")).intValue());
	}

	@Test
	public void headImageIsChosenFromTheAlbumAndUploaded() throws Exception {
		// The seeded profile starts with an empty avatar address.
		assertEquals("", profile().get("avatarUrl"));
		click(info, R.id.img_circle_info);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		// The dialog's album button closes the dialog and starts the photo selector for a single
		// photo (allNum 1).
		assertTrue(choose.findViewById(R.id.info_photo_benjiphots).performClick());
		assertFalse(choose.isShowing());
		Intent album = started(info);
		assertEquals(PhotoSelectorActivity.class.getName(), target(album));
		assertEquals(1, album.getIntExtra("allNum", 0));

		albumAnswers(info, album, "head.jpg");

		until("the saved head", () -> "头像修改成功".equals(toast()));
		String address = (String) profile().get("avatarUrl");
		// The saved address must point under upload/head/, and the backend must hold a file at
		// that address.
		assertTrue(address, address.startsWith("upload/head/"));
		assertNotNull(backend.upload(address));
		// the reloaded profile shows the uploaded picture
		ImageView head = (ImageView) info.findViewById(R.id.img_circle_info);
		// Only a bitmap of exactly 40×30 satisfies the wait, so the view must show the reloaded
		// picture and not just any drawable.
		until("the head on screen", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 30);
	}

	@Test
	public void agentJoinsTheTalentPoolOnce() {
		// Before joining, the entry shows tv_info_join.
		assertEquals(info.getString(R.string.tv_info_join), text(info, R.id.ly_info_add));
		click(info, R.id.ly_info_add);
		until("the join", () -> info.getString(R.string.tv_info_joined).equals(text(info, R.id.ly_info_add)));
		// The backend stores the join as isTalent 1.
		assertEquals(1, ((Number) profile().get("isTalent")).intValue());

		// A second press only shows toast_info_joined, and the label stays as it was.
		click(info, R.id.ly_info_add);
		assertEquals(info.getString(R.string.toast_info_joined), toast());
		assertEquals(info.getString(R.string.tv_info_joined), text(info, R.id.ly_info_add));
	}

	/** The row of the list that shows this name. */
	static View row(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh view is built for each row until one whose tv_check_item shows the name is
			// found; otherwise the test fails.
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_check_item)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Ticks the row of the check list that shows this name. */
	static void tick(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_check_item)).getText().toString())) {
				// The assertion after the click confirms that the row's box ended up checked.
				row.findViewById(R.id.img_check_select).performClick();
				assertTrue(((CheckBox) row.findViewById(R.id.img_check_select)).isChecked());
				return;
			}
		}
		fail("no row " + name);
	}

	/** The grid's add cell → album sheet → the album answers with result code 2 and the photo. */
	static void addPhoto(Activity a, String name) throws Exception {
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// Position 0 of the photo grid is taken as the add cell.
		grid.performItemClick(null, 0, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(clickText(sheet.getWindow().getDecorView(), a.getString(R.string.choose_in_album)));
		Intent album = started(a);
		assertEquals(PhotoSelectorActivity.class.getName(), target(album));
		albumAnswers(a, album, name);
		// Clears toasts raised while the photo was added, so the caller's next toast() sees only
		// what comes after.
		ShadowToast.reset();
	}

	/** The album screen the activity started answers with result code 2 and one photo of this name. */
	static void albumAnswers(Activity a, Intent album, String name) throws Exception {
		// The photo is written into the activity's cache directory under the given name.
		File f = jpeg(new File(a.getCacheDir(), name), 0xff3366cc);
		ArrayList<String> photos = new ArrayList<String>();
		photos.add("sdcard://" + f.getAbsolutePath());
		// Delivers the result for the album Intent that the activity started, as though the album
		// screen had finished.
		shadowOf(a).receiveResult(album, 2, new Intent().putStringArrayListExtra("photos", photos));
	}

	/** An 18-digit ID number with a valid check digit that is a digit (the app carries it as a long). */
	static String validId(String body) {
		// This is the standard 18-digit check: the first 17 digits are weighted by w, and the sum
		// mod 11 indexes codes. For 35020319800101123 the weighted sum is 183, and 183 % 11 = 7,
		// so codes[7] gives '5' and the result is 350203198001011235.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String codes = "10X98765432";
		for (int n = 0; ; n++) {
			// When the check character would be X (sum % 11 == 2), the three-digit sequence part
			// is raised by n, wrapping at 1000, and tried again, so the result stays all digits
			// and fits a long.
			String b = body.substring(0, 14) + String.format("%03d", (Integer.parseInt(body.substring(14)) + n) % 1000);
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (b.charAt(i) - '0') * w[i];
			}
			char c = codes.charAt(sum % 11);
			if (c != 'X') {
				return b + c;
			}
		}
	}
}
