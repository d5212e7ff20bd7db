/*
 * Drives the evidence upload from start to finish in Robolectric. Before each test, three JPEGs
 * are written to external storage and registered with a media content provider. HomeSDK then opens
 * the ApplyFileSelect picker, where the chosen image is either confirmed in ImagePreviewAct or
 * shot through the camera intent and confirmed in PhotographPreview. The choice travels back as
 * activity results to HomeSDK, after which the backend holds the upload. The helpers do by hand
 * what the system would do: they build the next activity from the recorded intent and hand each
 * finished screen's result code and intent back to its caller.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.galsavan.cloud.Manager.LocalImageLoaderManager;
import com.galsavan.cloud.act.ApplyFileSelect;
import com.galsavan.cloud.act.HomeSDK;
import com.galsavan.cloud.act.ImagePreviewAct;
import com.galsavan.cloud.act.PhotographPreview;
import com.galsavan.cloud.constant.SDKValue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import standin.CloudBackend;

/** L6: upload an image file as evidence (ApplyFileSelect, ImagePreviewAct, PhotographPreview → addcop). */
public class UploadImageEvidenceTest extends CloudTestBase {

    /**
     * Folder the fixture photos live in; the failure test deletes one of them from here.
     */
    private File dir;

    @Before
    public void pictures() throws Exception {
        // Static lists outlive a single test in the same JVM, so the media list, the provider
        // roots and the loader singleton's image list are emptied before new photos are added.
        MediaImages.images.clear();
        MediaImages.freshFileProviderRoots();
        LocalImageLoaderManager.getInstance().setLocalImageList(null);
        Robolectric.setupContentProvider(MediaImages.class, "media");
        // Storage must read as mounted before the DCIM folder below is taken from Environment and
        // created.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "photo" + i + ".jpg");
            Files.write(f.toPath(), JpegCamera.jpeg(i));
            f.setLastModified(1700000000000L + i * 60000L); // photo3 newest: first in the grid
            // Each file is also entered in MediaImages with its MIME type and folder, so the
            // picker's media query returns it.
            MediaImages.add(f, "image/jpeg", "DCIM");
        }
    }

    /**
     * Two uploads in one session: the first checks file name, evidType, bytes and the id list, and
     * the second checks that the id list grows to both ids in upload order.
     */
    @Test
    public void uploadsAPickedImageAndACameraShot() throws Exception {
        // addUser returns the id that evidenceOf looks up later.
        String userId = backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");

        // 1: pick photo2 in the grid through the preview
        ApplyFileSelect select = openPicker(home);
        // operate returns the title bar's action button; in the picker that is the upload button,
        // whose enabled state and text colour (gray, then white) follow whether an image is
        // chosen.
        Button upload = operate(select);
        assertFalse(upload.isEnabled()); // nothing chosen yet: greyed
        assertEquals(select.getResources().getColor(R.color.gray), upload.getCurrentTextColor());
        // Position 0 is the camera cell and images follow newest first, so position 1 is photo3
        // and position 2 is photo2.
        cell(select, 2).findViewById(R.id.image_view).performClick(); // 2nd image = photo2
        // Robolectric records the start instead of launching it, so the preview is built by hand
        // from the recorded intent.
        ShadowActivity.IntentForResult toPreview = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(ImagePreviewAct.class.getName(), toPreview.intent.getComponent().getClassName());
        ImagePreviewAct preview = Robolectric.buildActivity(ImagePreviewAct.class, toPreview.intent).setup().get();
        // Confirming finishes the preview with a result; nothing delivers it automatically, hence
        // the receiveResult call below.
        operate(preview).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(select).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(upload.isEnabled());
        assertEquals(select.getResources().getColor(R.color.white), upload.getCurrentTextColor());
        // Clicking upload finishes the picker, and returnTo then hands its result to HomeSDK,
        // after which the upload reaches the backend.
        upload.performClick();
        assertTrue(select.isFinishing());
        returnTo(home, select);
        // The upload arrives asynchronously, so the backend is polled.
        waitFor(() -> backend.evidenceOf(userId).size() == 1);
        CloudBackend.Evidence first = backend.evidenceOf(userId).get(0);
        assertEquals("photo2.jpg", first.fileName);
        assertEquals(11, first.evidType);
        assertArrayEquals(JpegCamera.jpeg(2), first.bytes());
        // notaryEvidId gathers each uploaded id followed by a comma; after one upload it is the
        // first id and one comma.
        waitFor(() -> (first.evidId + ",").equals(SDKValue.notaryEvidId));

        // 2: a new shot from the camera cell, checked in PhotographPreview
        select = openPicker(home);
        // Drains starts recorded in the first round so the next one read is the camera request.
        while (shadowOf(select).getNextStartedActivityForResult() != null) { } // earlier starts
        cell(select, 0).findViewById(R.id.image_view).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(toCamera.intent.toString(), MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        // The camera request carries a content Uri as its output; the bytes written through the
        // resolver are what the picker later reads back.
        Uri to = (Uri) toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", to.getScheme());
        try (OutputStream out = select.getContentResolver().openOutputStream(to)) {
            out.write(JpegCamera.jpeg(9)); // what the camera app writes, through the address it was handed
        }
        // RESULT_OK with a null data intent, so the picker can only use the Uri it handed out.
        shadowOf(select).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toCheck = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(PhotographPreview.class.getName(), toCheck.intent.getComponent().getClassName());
        PhotographPreview check = Robolectric.buildActivity(PhotographPreview.class, toCheck.intent).setup().get();
        operate(check).performClick();
        // Confirming in PhotographPreview and returning that result makes the picker finish at
        // once, with no separate upload click.
        shadowOf(select).receiveResult(toCheck.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertTrue(select.isFinishing());
        returnTo(home, select);
        waitFor(() -> backend.evidenceOf(userId).size() == 2);
        List<CloudBackend.Evidence> all = backend.evidenceOf(userId);
        // A camera shot is stored under the last path segment of its output Uri.
        assertEquals(to.getLastPathSegment(), all.get(1).fileName);
        assertArrayEquals(JpegCamera.jpeg(9), all.get(1).bytes());
        waitFor(() -> (first.evidId + "," + all.get(1).evidId + ",").equals(SDKValue.notaryEvidId));
    }

    /**
     * A photo that vanishes between selection and upload must give the failure toast, no stored
     * evidence and an empty notaryEvidId.
     */
    @Test
    public void aFailedUploadIsShown() throws Exception {
        String userId = backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        ApplyFileSelect select = openPicker(home);
        // Ticking the check box selects without opening the preview; position 1 is photo3.
        cell(select, 1).findViewById(R.id.layout_check).performClick(); // tick the newest image
        operate(select).performClick();
        // Deleted after the picker has finished but before HomeSDK receives its result.
        new File(dir, "photo3.jpg").delete(); // gone before the upload starts
        returnTo(home, select);
        waitForToast("上传失败");
        assertTrue(backend.evidenceOf(userId).isEmpty());
        assertEquals("", SDKValue.notaryEvidId);
    }

    /**
     * Opens the picker through HomeSDK's upload-image button and returns it once the grid shows at
     * least four cells: the camera cell and the three photos.
     */
    private static ApplyFileSelect openPicker(HomeSDK home) throws Exception {
        while (shadowOf(home).getNextStartedActivityForResult() != null) { } // earlier starts
        click(home, R.id.btnUpImage);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // 1000 is the request code that returnTo answers.
        assertEquals(1000, started.requestCode);
        // startActivityForResult is also recorded in the shadow's plain list of starts; this
        // removes it there too.
        shadowOf(home).getNextStartedActivity();
        ApplyFileSelect select = Robolectric.buildActivity(ApplyFileSelect.class, started.intent).setup().get();
        waitFor(() -> ((GridView) select.findViewById(R.id.grid_view_file)).getChildCount() >= 4);
        return select;
    }

    /** The grid's cell at an adapter position (0 = the camera cell). */
    private static View cell(ApplyFileSelect select, int position) {
        GridView grid = select.findViewById(R.id.grid_view_file);
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static Button operate(Activity a) {
        View top = a.findViewById(R.id.uctop1);
        // Screens name their top bar with one of two ids; whichever is present is searched for the
        // operate button.
        if (top == null) top = a.findViewById(R.id.ucTop);
        return top.findViewById(R.id.gzysdk_uc_top_operate);
    }

    /** Hands the finished picker's result back to HomeSDK (request 1000), as the system does. */
    private static void returnTo(HomeSDK home, Activity finished) {
        // receiveResult finds the pending request by its intent, so a new intent naming
        // ApplyFileSelect matches the request 1000 that openPicker started.
        Intent request = new Intent(home, ApplyFileSelect.class);
        shadowOf(home).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
