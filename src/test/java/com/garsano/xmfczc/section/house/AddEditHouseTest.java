/*
 * Covers the two-step listing flow under Robolectric. The first screen (AddHouseActivity or
 * EditHouseActivity) checks location, rooms, price and floors, then starts the second
 * (AddToHouseActivity or EditToHouseActivity), which takes title, description and photos and
 * saves. Tests pass started intents on with follow, return results with receiveResult, and check
 * what the backend recorded through houseTitled or backend.house. Photos come either from the
 * album, listed by MediaImages, or from camera shots written through the content Uri the screen
 * hands out; aspect() tells the uploads apart by shape so the cover flag can be checked. Work that
 * finishes off the main thread is awaited with until or untilToast.
 */
package com.garsano.xmfczc.section.house;

import static com.garsano.xmfczc.section.Jobs.backend;
import static com.garsano.xmfczc.section.Jobs.click;
import static com.garsano.xmfczc.section.Jobs.clickText;
import static com.garsano.xmfczc.section.Jobs.follow;
import static com.garsano.xmfczc.section.Jobs.jpeg;
import static com.garsano.xmfczc.section.Jobs.login;
import static com.garsano.xmfczc.section.Jobs.num;
import static com.garsano.xmfczc.section.Jobs.started;
import static com.garsano.xmfczc.section.Jobs.str;
import static com.garsano.xmfczc.section.Jobs.text;
import static com.garsano.xmfczc.section.Jobs.type;
import static com.garsano.xmfczc.section.Jobs.until;
import static com.garsano.xmfczc.section.Jobs.untilToast;
import static com.garsano.xmfczc.section.house.HouseTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.galsavan.cloud.MediaImages;
import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.customer.AddCustomerActivity;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.widget.album.GalleryActivity;
import com.garsano.xmfczc.general.widget.album.PhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.AgentBackend;

/** Add a listing, attach photos, edit a listing and complete the listing of a customer. */
@RunWith(RobolectricTestRunner.class)
public class AddEditHouseTest {
	/**
	 * Reassigned by each setUp, so houseTitled and aspect read the current test's backend.
	 */
	private static AgentBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		login();
		MediaImages.freshFileProviderRoots();
	}

	/**
	 * Linear search over backend.houses(). Returns the first listing whose title equals the
	 * argument, or null if none does, so the titles used in these tests must be distinct.
	 */
	private static Map<String, Object> houseTitled(String title) {
		for (Map<String, Object> h : backend.houses()) {
			if (title.equals(h.get("title"))) {
				return h;
			}
		}
		return null;
	}

	/** A photo in the device's camera folder, listed in its picture store; returns its path. */
	private static String photo(String name, int color) throws Exception {
		// The JPEG is written into the app's cache directory, then registered with MediaImages as
		// image/jpeg in the Camera folder, which is what the album screen lists.
		File f = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), color);
		MediaImages.add(f, "image/jpeg", "Camera");
		return f.getAbsolutePath();
	}

	@Test
	public void addResidentialRentalWithPhotos() throws Exception {
		// The extras types 1 and classify 0 are checked at the end as the saved listing's type and
		// classify.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddHouseActivity.class)
				.putExtra("types", 1).putExtra("classify", 0);
		Activity a = Robolectric.buildActivity(AddHouseActivity.class, i).setup().get();
		// Next with nothing filled in is refused first for the missing village.
		click(a, R.id.but_addhouse_next);
		assertEquals(str(R.string.et_house_add_village), ShadowToast.getTextOfLatestToast());
		// District before area is refused: area, district and village must be chosen in that
		// order.
		click(a, R.id.ly_addhouse_district);
		assertEquals(str(R.string.et_house_add_area), ShadowToast.getTextOfLatestToast());

		click(a, R.id.ly_addhouse_area);
		// pick chooses row 0 on the chooser screen the click started and confirms with
		// rl_check_all. For the village list, row 0 is the name asserted below.
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_addhouse_district);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_addhouse_village);
		pick(a, started(a), R.id.xlist_village, 0, R.id.rl_check_all);
		assertEquals("莲花五村", text(a, R.id.tv_house_add_village));

		type(a, R.id.house_add_room, "3");
		type(a, R.id.house_add_hall, "2");
		type(a, R.id.house_add_wc, "1");
		// Room, hall and wc are filled but balcony is still empty, so the step is refused with
		// toast_addhouse_room.
		click(a, R.id.but_addhouse_next);
		assertEquals(str(R.string.toast_addhouse_room), ShadowToast.getTextOfLatestToast());
		type(a, R.id.house_add_balcony, "1");
		type(a, R.id.et_house_add_area, "98.5");
		type(a, R.id.et_house_add_rent, "4200");
		click(a, R.id.ly_addhouse_paytype);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_addhouse_orientation);
		pick(a, started(a), R.id.list_area, 1, R.id.rl_check_all);
		type(a, R.id.et_house_add_froolnum, "12");
		type(a, R.id.et_house_add_froolsum, "8");
		// Floor 12 of 8 in total is refused with tv_frool_over; floor 12 of 18 then passes.
		click(a, R.id.but_addhouse_next);
		assertEquals(str(R.string.tv_frool_over), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_house_add_froolsum, "18");
		click(a, R.id.ly_addhouse_renovation);
		pick(a, started(a), R.id.list_area, 2, R.id.rl_check_all);
		click(a, R.id.tv_addhouse_rents);
		click(a, R.id.layout_add_house_gone);
		type(a, R.id.et_house_add_landlord, "孙先生");
		type(a, R.id.et_house_add_phone, "13900000009");
		click(a, R.id.but_addhouse_next);

		// A valid first step starts AddToHouseActivity instead of saving. a stays open to receive
		// its result.
		Intent next = started(a);
		assertEquals(AddToHouseActivity.class.getName(), next.getComponent().getClassName());
		Activity b = follow(next);
		// Saving without a title is refused with et_house_add_title.
		click(b, R.id.btn_addhouse_two_save);
		assertEquals(str(R.string.et_house_add_title), ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_addtohouse_title, "阳光小区精装三房");
		type(b, R.id.et_house_two_description, "家电齐全，拎包入住");

		// The grid's add cell opens the camera/album sheet; the album answers with code 2.
		GridView grid = (GridView) b.findViewById(R.id.noScrollgridview);
		// While no photos are picked, position 0 is the add cell.
		grid.performItemClick(null, 0, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// clickText reports whether it found the text, so the assertion fails if the sheet has no
		// album entry.
		assertTrue(clickText(sheet.getWindow().getDecorView(), str(R.string.choose_in_album)));
		Intent album = started(b);
		assertEquals(PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
		// The album screen lists the device's pictures; two are ticked and handed back.
		MediaImages.images.clear();
		// The media provider and permission are set before the album screen is created, so its
		// first query sees the photos added next.
		Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		String pa = photo("a.jpg", 0xff3366cc);
		String pb = photo("b.jpg", 0xffcc6633);
		// A third photo that stays unticked, so the count of 3 and the 2/9 counter show the
		// selection is not simply everything.
		photo("c.jpg", 0xff33cc66);
		Activity sel = follow(album);
		GridView pics = (GridView) sel.findViewById(R.id.gv_photos_ar);
		assertEquals(3, pics.getAdapter().getCount());
		pics.performItemClick(null, 0, 0);
		pics.performItemClick(null, 1, 1);
		// The finish button counts ticked photos against a maximum of 9.
		assertEquals(str(R.string.finish) + "(2/9)", text(sel, R.id.btn_right_lh));
		click(sel, R.id.btn_right_lh);
		ArrayList<String> photos = shadowOf(sel).getResultIntent().getStringArrayListExtra("photos");
		assertEquals(java.util.Arrays.asList("sdcard://" + pa, "sdcard://" + pb), photos);
		// Delivers the album's result to the second screen under the intent that started the
		// album.
		shadowOf(b).receiveResult(album, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		// Tapping a thumbnail previews the selection from that photo (the grid refreshes from a thread).
		final GridView shown = grid;
		// More than 2 cells means both picked photos plus the add cell are shown.
		until("the picked photos in the grid", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { return shown.getAdapter().getCount() > 2; }
		});
		grid.performItemClick(null, 1, 1);
		Intent preview = started(b);
		assertEquals(GalleryActivity.class.getName(), preview.getComponent().getClassName());
		// The preview starts at the tapped position and receives the whole picked list, not just
		// one photo.
		assertEquals(1, preview.getIntExtra("position", -1));
		assertEquals(photos, preview.getStringArrayListExtra("path"));

		click(b, R.id.btn_addhouse_two_save);
		// The save completes in the background, so the screen's state is only checked after this
		// toast appears.
		untilToast("房源发布成功");
		assertTrue(b.isFinishing());
		// Passing b's result to a makes the first screen finish with RESULT_OK as well.
		shadowOf(a).receiveResult(next, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		Map<String, Object> h = houseTitled("阳光小区精装三房");
		assertNotNull(h);
		assertEquals(0, num(h.get("classify")));
		assertEquals(1, num(h.get("type")));
		assertEquals(3, num(h.get("roomNum")));
		// Rent and room count come from the first screen and the title from the second, so the
		// saved record combines both steps.
		assertEquals(4200, num(h.get("rental")));
		assertEquals(1, num(h.get("rentType")));
		assertEquals("莲花五村", h.get("areaListName"));
		assertEquals("13900000009", h.get("landlordPhone"));
		// Exactly the two ticked photos were uploaded.
		assertEquals(2, ((List<?>) h.get("images")).size());
	}

	/** Width / height of an uploaded picture, read from the bytes the stand-in stored. */
	private static double aspect(String address) throws Exception {
		// backend.upload returns the stored bytes for the address, and ImageIO decodes them so the
		// shot's shape can be measured. For example, 600 × 1800 gives 0.33 and 60 × 20 gives 3.0.
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(backend.upload(address)));
		return (double) img.getWidth() / img.getHeight();
	}

	@Test
	public void cameraShotsWithCoverAndDelete() throws Exception {
		// Photos through the camera: the second step of adding a listing, as AddHouseActivity opens it.
		AddHouseDetail first = new AddHouseDetail();
		// Sets the fields AddHouseActivity would have collected, so the test starts directly at
		// the photo step.
		first.areaListId = 101;
		first.roomNum = 2;
		first.hallNum = first.toiletNum = first.balconyNum = 1;
		first.rental = 3000;
		first.berryGG = 70.3;
		// the rest that the edit screen asks for (the edit below)
		first.payTypeId = 2;
		first.orientationId = 5;
		first.decorateDegreeId = 3;
		first.floorNum = 5;
		first.floorSum = 11;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddToHouseActivity.class).putExtra("types", 1)
				.putExtra("classify", 0).putExtra("AddHouse", first);
		Activity b = Robolectric.buildActivity(AddToHouseActivity.class, i).setup().get();
		type(b, R.id.et_addtohouse_title, "海景一房");
		type(b, R.id.et_house_two_description, "实拍");
		final GridView grid = (GridView) b.findViewById(R.id.noScrollgridview);
		// The cover (the tall shot) is much the larger upload, so it is rarely the first one back.
		shoot(b, grid, 60, 20);
		shoot(b, grid, 40, 40);
		shoot(b, grid, 600, 1800);
		shoot(b, grid, 40, 40);
		// Long press: the third shot becomes the cover, then the shot after it and the one before
		// it are deleted.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		// Clicking tv_photo_settop in the long-press sheet makes the pressed shot the cover.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.tv_photo_settop)));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.tv_photo_delete)));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.tv_photo_delete)));
		// Two shots remain, plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		click(b, R.id.btn_addhouse_two_save);
		untilToast("房源发布成功");
		// images holds one entry per uploaded photo, each with a url and an isFirst flag.
		List<?> images = (List<?>) houseTitled("海景一房").get("images");
		assertEquals(2, images.size());
		for (Object o : images) {
			Map<?, ?> img = (Map<?, ?>) o;
			// The cover is the tall shot, whichever upload came back first.
			assertEquals(num(img.get("isFirst")) == 1, aspect((String) img.get("url")) < 1);
		}

		// The edit: two more shots on the edit screen, the second of them (the larger upload) the cover.
		Intent e = new Intent(b, EditHouseActivity.class).putExtra("types", 1).putExtra("classify", 0)
				.putExtra("houseResourceId", (long) num(houseTitled("海景一房").get("houseResourceId")));
		// EditHouseActivity loads the saved listing by houseResourceId. The values set on first
		// are what its own checks require before Next passes.
		final Activity a = Robolectric.buildActivity(EditHouseActivity.class, e).setup().get();
		// The 3000 rent set on first appearing shows that the load has finished.
		until("the house loaded", () -> "3000".equals(text(a, R.id.et_house_edit_rent)));
		// berryGG 70.3 is shown as the area.
		assertEquals("70.3", text(a, R.id.et_house_edit_area));
		click(a, R.id.but_edithouse_next);
		Activity c = follow(started(a));
		GridView g = (GridView) c.findViewById(R.id.noScrollgridview);
		shoot(c, g, 40, 40);
		// The long press at position 3 below targets this 1800 × 600 shot.
		shoot(c, g, 1800, 600);
		g.getOnItemLongClickListener().onItemLongClick(g, null, 3, 3);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.tv_photo_settop)));
		click(c, R.id.btn_edithouse_two_save);
		untilToast("房源修改成功");
		List<?> edited = (List<?>) houseTitled("海景一房").get("images");
		// Four images: the two kept from the first save plus the two new shots.
		assertEquals(4, edited.size());
		for (Object o : edited) {
			Map<?, ?> img = (Map<?, ?>) o;
			// Only the new wide shot may carry isFirst. The new 40 × 40 shot has an aspect of
			// exactly 1, and the old images are excluded through contains, so the earlier cover
			// must have lost its flag.
			assertEquals(num(img.get("isFirst")) == 1, !images.contains(o) && aspect((String) img.get("url")) > 1);
		}
	}

	/** Takes a photo of this size with the camera from the grid's add cell, as the photo sheet offers it. */
	private static void shoot(Activity b, final GridView grid, int width, int height) throws Exception {
		// cells is the count expected after this shot. For example, an empty grid holds only the
		// add cell (count 1), so cells is 2, the click goes to position 0, and the wait ends at
		// count 2.
		final int cells = grid.getAdapter().getCount() + 1;
		grid.performItemClick(null, cells - 2, cells - 2); // the add cell follows the photos taken so far
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.take_a_picture)));
		Intent cam = started(b);
		// The sheet entry must start the camera capture action, not the album.
		assertEquals("android.media.action.IMAGE_CAPTURE", cam.getAction());
		// The camera app writes its shot through the content address it was handed.
		Uri out = (Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is handed a content Uri rather than a file path, so the shot is written
		// through the ContentResolver.
		assertEquals("content", out.getScheme());
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		OutputStream fo = b.getContentResolver().openOutputStream(out);
		shot.compress(Bitmap.CompressFormat.JPEG, 90, fo);
		fo.close();
		// The result carries no data, so the screen has to read the shot from the Uri it handed
		// out.
		shadowOf(b).receiveResult(cam, Activity.RESULT_OK, null);
		until("the camera shot in the grid", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == cells;
			}
		});
		Thread.sleep(2); // each shot gets its own file name (a millisecond time stamp)
	}

	@Test
	public void editListing() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditHouseActivity.class)
				.putExtra("types", 1).putExtra("classify", 0).putExtra("houseResourceId", 1L);
		final Activity a = Robolectric.buildActivity(EditHouseActivity.class, i).setup().get();
		until("the house loaded", new Callable<Boolean>() {
			public Boolean call() {
				// The village text appears once listing 1 has been loaded into the form.
				return "阳光小区".equals(text(a, R.id.tv_house_edit_village));
			}
		});
		// Listing 1 starts with a rent of 3500.
		assertEquals("3500", text(a, R.id.et_house_edit_rent));
		// With the rent cleared, Next is refused with et_house_add_rent.
		type(a, R.id.et_house_edit_rent, "");
		click(a, R.id.but_edithouse_next);
		assertEquals(str(R.string.et_house_add_rent), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_house_edit_rent, "3300");
		click(a, R.id.but_edithouse_next);

		Intent next = started(a);
		assertEquals(EditToHouseActivity.class.getName(), next.getComponent().getClassName());
		Activity b = follow(next);
		// The second screen is prefilled with the saved title.
		assertEquals("阳光小区南北通透两房", text(b, R.id.et_edittohouse_title));
		type(b, R.id.et_edittohouse_title, "阳光小区南北通透两房（降价）");
		click(b, R.id.btn_edithouse_two_save);
		untilToast("房源修改成功");
		assertTrue(b.isFinishing());
		Map<String, Object> h = backend.house(1);
		assertEquals(3300, num(h.get("rental")));
		assertEquals("阳光小区南北通透两房（降价）", h.get("title"));
		// Still two listings: the edit updated listing 1 in place and added none.
		assertEquals(2, backend.houses().size());
	}

	/** A seller customer (intention 1, residential) saved through the request the customer form sends. */
	private static JsonObject addSeller() {
		// intentionType 1 and fwtyId 1 are the same values editCustomer passes later as
		// intenttion_type and type.
		RequestParams p = new RequestParams();
		p.put("intentionType", 1);
		p.put("name", "王五");
		p.put("mobilePhone", "13700000055");
		p.put("fwtyId", 1);
		// A one-element array lets the anonymous callback store the reply while got stays
		// effectively final.
		final JsonObject[] got = new JsonObject[1];
		HttpUtils.postNoRepeat(RuntimeEnvironment.getApplication(), "/jjr/after/client/save-custoinfo", p, 0, false, true,
				new HttpCallback() {
					public void onSuccess(String content) {
						// Keeps only the content object of the reply, which holds the clientId and
						// demandNumber the test uses.
						got[0] = JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("content");
					}

					// A network error stores nothing, leaving got[0] null, so the condition below
					// does not become true.
					public void onNetworkError() {
					}
				});
		until("the seller added", new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}

	/** The customer's edit form, opened as the customer list opens it. */
	private static Activity editCustomer(int clientId) {
		// id is the clientId returned by addSeller.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class).putExtra("id", clientId)
				.putExtra("intenttion_type", 1).putExtra("intenttion_name", "二手房出售").putExtra("type", 1);
		final Activity c = Robolectric.buildActivity(AddCustomerActivity.class, i).setup().get();
		until("the customer loaded", new Callable<Boolean>() {
			public Boolean call() {
				// btn_house_detail becoming visible is taken as the sign that the customer has
				// loaded.
				return c.findViewById(R.id.btn_house_detail).getVisibility() == View.VISIBLE;
			}
		});
		return c;
	}

	@Test
	public void completeListingOfCustomer() {
		JsonObject seller = addSeller();
		String demand = seller.get("demandNumber").getAsString();
		Activity c = editCustomer(seller.get("clientId").getAsInt());
		click(c, R.id.btn_house_detail);
		Intent edit = started(c);
		assertEquals(EditHouseActivity.class.getName(), edit.getComponent().getClassName());
		// A seller customer opens the listing form with classify 1, whose fields include the sell
		// price.
		assertEquals(1, edit.getIntExtra("classify", -1));
		// No listing yet: the form starts empty, as a new listing under the requirement number.
		final Activity a = follow(edit);
		// The et_house_add_number hint on the number field shows the form started empty rather
		// than loaded.
		until("the house number hint", new Callable<Boolean>() {
			public Boolean call() {
				CharSequence hint = ((android.widget.TextView) a.findViewById(R.id.tv_house_edit_number)).getHint();
				return hint != null && str(R.string.et_house_add_number).equals(hint.toString());
			}
		});
		click(a, R.id.ly_edithouse_area);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_edithouse_district);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_edithouse_village);
		pick(a, started(a), R.id.xlist_village, 0, R.id.rl_check_all);
		type(a, R.id.house_edit_d_room, "3");
		type(a, R.id.house_edit_d_hall, "2");
		type(a, R.id.house_edit_d_wc, "2");
		type(a, R.id.house_edit_d_balcony, "1");
		type(a, R.id.et_house_edit_d_area, "120");
		click(a, R.id.ly_edithouse_d_orientation);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		type(a, R.id.et_house_edit_d_froolnum, "6");
		type(a, R.id.et_house_edit_d_froolsum, "18");
		click(a, R.id.ly_edithouse_d_renovation);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_edithouse_d_nature);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.ly_edithouse_d_structure);
		pick(a, started(a), R.id.list_area, 0, R.id.rl_check_all);
		click(a, R.id.but_edithouse_next);
		// Every other field is filled, so the missing sell price is what gets refused.
		assertEquals(str(R.string.et_house_add_sell), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_house_edit_d_sell, "360");
		click(a, R.id.but_edithouse_next);

		Intent next = started(a);
		// perfect 1 puts the second screen into completing mode, shown by its title_house_perfect
		// header.
		assertEquals(1, next.getIntExtra("perfect", 0));
		Activity b = follow(next);
		assertEquals(str(R.string.title_house_perfect), text(b, R.id.tv_home_head));
		type(b, R.id.et_edittohouse_title, "王五委托三房");
		type(b, R.id.et_house_edit_description, "客户委托出售");
		click(b, R.id.btn_edithouse_two_save);
		untilToast("房源发布成功");
		Map<String, Object> h = houseTitled("王五委托三房");
		assertNotNull(h);
		// The saved listing's uniqueNo is the customer's demandNumber, which ties the listing to
		// the customer.
		assertEquals(demand, h.get("uniqueNo"));
		assertEquals(360, num(h.get("salePrice")));

		// Opened again from the customer, the form holds the completed listing.
		Activity again = editCustomer(seller.get("clientId").getAsInt());
		// A fresh customer screen, so this time the form loads the saved listing instead of
		// starting empty.
		click(again, R.id.btn_house_detail);
		final Activity e = follow(started(again));
		until("the house loaded", new Callable<Boolean>() {
			public Boolean call() {
				return "莲花五村".equals(text(e, R.id.tv_house_edit_village));
			}
		});
		assertEquals("360", text(e, R.id.et_house_edit_d_sell));
	}
}
