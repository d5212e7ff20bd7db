/*
 * Checks the evidence list for one user. Another account's item stays out, rows come newest first,
 * and a pause and resume reloads the list without repeating rows. The apply button is refused with
 * a prompt, and both a row tap and a row's detail button open the detail screen for the right
 * item. The list activity is kept in a controller so the test can drive its lifecycle.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.galsavan.cloud.act.EvidenceDetailAct;
import com.galsavan.cloud.act.FileListAct;
import com.galsavan.cloud.act.HomeSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** L9: evidence list (FileListAct, rows by EvidenceMgrAdapter; a row opens the detail). */
public class EvidenceListTest extends CloudTestBase {

    @Test
    public void listsMyEvidenceNewestFirst() throws Exception {
        backend.addUser("13800000001", "alice01", "secret1");
        hostInfo("appId=A100&evidId=E7");
        loginToHome("13800000001");
        // Stored while the first account is logged in, so it must not show up among the second
        // account's three rows below.
        evidenceOnServer("alice.jpg", JpegCamera.jpeg(7)); // another user's evidence
        hostInfo("appId=A100&evidId=E7");
        String bobId = backend.addUser("13900000002", "bob0002", "secret2");
        HomeSDK home = loginToHome("13900000002");
        String first = evidenceOnServer("合同.jpg", JpegCamera.jpeg(1));
        String second = evidenceOnServer("receipt.png", JpegCamera.jpeg(2));
        String third = evidenceOnServer("site-photo.jpg", JpegCamera.jpeg(3));

        click(home, R.id.btnFileList);
        org.robolectric.android.controller.ActivityController<FileListAct> screen =
                Robolectric.buildActivity(FileListAct.class, shadowOf(home).getNextStartedActivity()).setup();
        FileListAct list = screen.get();
        ListView rows = list.findViewById(R.id.listview_file_list);
        // Three, not four, because the other account's item is absent; the order is the reverse of
        // upload order.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("site-photo.jpg", name(rows, 0));
        assertEquals("receipt.png", name(rows, 1));
        assertEquals("合同.jpg", name(rows, 2));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.text_view_time)).getText().length() > 0);

        // back on the list (it reloads on resume): a new item is added, none repeated
        screen.pause();
        evidenceOnServer("note.jpg", JpegCamera.jpeg(4));
        screen.resume();
        waitFor(() -> rows.getAdapter().getCount() == 4);
        java.util.Set<String> names = new java.util.HashSet<String>();
        // Goes through the adapter because only three rows exist as child views; getView with a
        // null convert view builds every row fresh.
        for (int i = 0; i < 4; i++) { // the rows as the list draws them (the screen shows three at a time)
            names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.text_view_file_name)).getText().toString());
        }
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(
                "site-photo.jpg", "receipt.png", "合同.jpg", "note.jpg")), names);

        // 出证 needs the full app, which is not installed: the user is told to get it
        rows.getChildAt(0).findViewById(R.id.image_view_apply).performClick();
        assertEquals("请下载“公证云”APP，进行更多操作！", dialogText());
        // Closes the prompt before the row taps that follow.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();

        // Empties the queue of started activities so the next read returns the intent from this
        // row tap.
        while (shadowOf(list).getNextStartedActivityForResult() != null) { }
        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EvidenceDetailAct.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(10000, detail.requestCode);
        // Row 1 is receipt.png, the second upload, so its detail URL must end with that item's id.
        assertTrue(detail.intent.getStringExtra("detailUrl").endsWith("evidId=" + second));
        // The detail button on row 2, the first upload, opens the same detail screen with that
        // item's id.
        rows.getChildAt(2).findViewById(R.id.image_view_detail).performClick();
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("detailUrl")
                .endsWith("evidId=" + first));
        assertEquals(4, backend.evidenceOf(bobId).size());
        // The backend keeps the user's items in upload order (first, second, third, note.jpg), so
        // index 2 is the third upload; this is the reverse of the list's order.
        assertEquals(third, backend.evidenceOf(bobId).get(2).evidId);
    }

    private static String name(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.text_view_file_name)).getText().toString();
    }
}
