package com.garsano.xmfczc.section.home;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AgentBackend;

/** Jobs 10–12: my profile (InfoActivity) and its editors, ID-card authentication, certificates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	AgentBackend backend;
	InfoActivity info;
	Intent infoIntent;

	@Before
	public void setUp() {
		backend = backend();
		login();
		// as the home tab's header opens it
		infoIntent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
		info = Robolectric.buildActivity(InfoActivity.class, infoIntent).setup().get();
		until("the profile", () -> "张三".equals(text(info, R.id.tv_info_name)));
	}

	Map<String, Object> profile() {
		return backend.profile(backend.seededAccount());
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> image(String key) {
		return (Map<String, Object>) profile().get(key);
	}

	@Test
	public void profileIsShownAndEditedWithThePickers() {
		assertEquals("13800000000", text(info, R.id.tv_info_phone));
		assertEquals("鹭岛地产", text(info, R.id.tv_info_company));
		assertEquals("阳光小区", text(info, R.id.tv_info_property));

		click(info, R.id.img_info_edit);
		Intent editIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(InfoChangeActivity.class.getName(), target(editIntent));
		AccountEntity data = (AccountEntity) editIntent.getSerializableExtra("infoData");
		assertEquals("张三", data.name);
		InfoChangeActivity edit = Robolectric.buildActivity(InfoChangeActivity.class, editIntent).setup().get();
		assertEquals("阳光小区", text(edit, R.id.tv_info_change_property));
		type(edit, R.id.et_info_change_qq, "12345678");
		type(edit, R.id.et_info_change_detail, "从业十年，熟悉思明区");

		// add a second estate in the property picker
		click(edit, R.id.ly_info_change_property);
		Intent pickIntent = shadowOf(edit).getNextStartedActivity();
		assertEquals(PropertyActivity.class.getName(), target(pickIntent));
		assertEquals("阳光小区", pickIntent.getStringExtra("housesList"));
		PropertyActivity pick = Robolectric.buildActivity(PropertyActivity.class, pickIntent).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.list_check);
		until("the estates", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		tick(list, "莲花五村");
		click(pick, R.id.tv_head_commit);
		assertTrue(pick.isFinishing());
		assertEquals("阳光小区,莲花五村", shadowOf(pick).getResultIntent().getStringExtra("result"));
		returnResult(edit, pickIntent, pick);
		assertEquals("阳光小区,莲花五村", text(edit, R.id.tv_info_change_property));

		click(edit, R.id.tv_head_commit);
		until("the save", () -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("12345678", profile().get("qqNumber"));
		assertEquals("从业十年，熟悉思明区", profile().get("resume"));
		assertEquals(2, ((List<?>) profile().get("housesList")).size());

		// the profile reloads after the edit
		returnResult(info, editIntent, edit);
		until("the reload", () -> "阳光小区,莲花五村".equals(text(info, R.id.tv_info_property)));
		assertEquals("12345678", text(info, R.id.tv_info_qq));

		// leaving answers RESULT_OK with the position the caller gave (none: -1)
		click(info, R.id.btn_info_back);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals(-1, shadowOf(info).getResultIntent().getIntExtra("position", 0));
	}

	@Test
	public void anEmptyPropertyIsRefused() {
		click(info, R.id.img_info_edit);
		InfoChangeActivity edit = Robolectric.buildActivity(InfoChangeActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.tv_info_change_property)).setText("");
		click(edit, R.id.tv_head_commit);
		assertEquals(edit.getString(R.string.et_info_change_property), toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void idCardIsSubmittedWithItsPhoto() throws Exception {
		click(info, R.id.img_info_idcard);
		Intent idIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(IdCardActivity.class.getName(), target(idIntent));
		assertEquals(4, idIntent.getIntExtra("state", -1));
		assertEquals(0L, idIntent.getLongExtra("id_card", -1));
		IdCardActivity id = Robolectric.buildActivity(IdCardActivity.class, idIntent).setup().get();
		assertEquals("", text(id, R.id.et_idcard_card));
		assertEquals(id.getString(R.string.tv_infostate_no), text(id, R.id.tv_idCard_state));

		click(id, R.id.but_idcard_sure);
		assertEquals(id.getString(R.string.et_idcard_toast), toast());
		type(id, R.id.et_idcard_card, "3502031980");
		click(id, R.id.but_idcard_sure);
		assertEquals(id.getString(R.string.et_idcard_txt), toast());
		String number = validId("35020319800101123");
		type(id, R.id.et_idcard_card, number);
		click(id, R.id.but_idcard_sure);
		assertEquals(id.getString(R.string.tv_info_image), toast());

		addPhoto(id, "idcard.jpg");
		click(id, R.id.but_idcard_sure);
		until("the submission", () -> id.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
		Map<String, Object> card = image("idCardImgType");
		assertEquals(0, ((Number) card.get("state")).intValue());
		assertFalse(((String) card.get("imageUrl")).isEmpty());
		assertEquals(Long.parseLong(number), ((Number) profile().get("id_card_no")).longValue());

		returnResult(info, idIntent, id);
		until("the reload", () -> text(info, R.id.tv_info_number).equals(number));
		click(info, R.id.img_info_idcard);
		Intent again = shadowOf(info).getNextStartedActivity();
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
		assertEquals(1, certIntent.getIntExtra("types", -1));
		CertificateActivity cert = Robolectric.buildActivity(CertificateActivity.class, certIntent).setup().get();
		assertEquals(cert.getString(R.string.title_certificate_province), text(cert, R.id.tv_home_head));
		click(cert, R.id.but_certificate_sure);
		assertEquals(cert.getString(R.string.tv_info_image), toast());

		addPhoto(cert, "certificate.jpg");
		click(cert, R.id.but_certificate_sure);
		until("the submission", () -> cert.isFinishing());
		assertEquals(0, ((Number) image("certificateImg2Type").get("state")).intValue());
		assertEquals(4, ((Number) image("certificateImg1Type").get("state")).intValue());
	}

	@Test
	public void headImageIsChosenFromTheAlbumAndUploaded() throws Exception {
		assertEquals("", profile().get("avatarUrl"));
		click(info, R.id.img_circle_info);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		assertTrue(choose.findViewById(R.id.info_photo_benjiphots).performClick());
		assertFalse(choose.isShowing());
		Intent album = started(info);
		assertEquals(PhotoSelectorActivity.class.getName(), target(album));
		assertEquals(1, album.getIntExtra("allNum", 0));

		File f = new File(info.getCacheDir(), "head.jpg");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add("sdcard://" + f.getAbsolutePath());
		shadowOf(info).receiveResult(album, 2, new Intent().putStringArrayListExtra("photos", photos));

		until("the saved head", () -> "头像修改成功".equals(toast()));
		String address = (String) profile().get("avatarUrl");
		assertTrue(address, address.startsWith("upload/head/"));
		assertNotNull(backend.upload(address));
		// the reloaded profile shows the uploaded picture
		ImageView head = (ImageView) info.findViewById(R.id.img_circle_info);
		until("the head on screen", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 30);
	}

	@Test
	public void agentJoinsTheTalentPoolOnce() {
		assertEquals(info.getString(R.string.tv_info_join), text(info, R.id.ly_info_add));
		click(info, R.id.ly_info_add);
		until("the join", () -> info.getString(R.string.tv_info_joined).equals(text(info, R.id.ly_info_add)));
		assertEquals(1, ((Number) profile().get("isTalent")).intValue());

		click(info, R.id.ly_info_add);
		assertEquals(info.getString(R.string.toast_info_joined), toast());
		assertEquals(info.getString(R.string.tv_info_joined), text(info, R.id.ly_info_add));
	}

	/** Ticks the row of the check list that shows this name. */
	static void tick(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_check_item)).getText().toString())) {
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
		grid.performItemClick(null, 0, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(clickText(sheet.getWindow().getDecorView(), a.getString(R.string.choose_in_album)));
		Intent album = started(a);
		assertEquals(PhotoSelectorActivity.class.getName(), target(album));
		File f = new File(a.getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add("sdcard://" + f.getAbsolutePath());
		shadowOf(a).receiveResult(album, 2, new Intent().putStringArrayListExtra("photos", photos));
		ShadowToast.reset();
	}

	/** An 18-digit ID number with a valid check digit that is a digit (the app carries it as a long). */
	static String validId(String body) {
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String codes = "10X98765432";
		for (int n = 0; ; n++) {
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
