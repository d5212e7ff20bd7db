/*
 * Drives the evidence detail screen end to end. It logs a user in and puts two items on the
 * server, then opens the detail for row 0 through the real list screen. It checks the shown
 * fields, the downloaded letter image, and where tapping the letter and the bottom button lead.
 * openDetail needs a logged-in HomeSDK and builds the detail activity from the intent the list
 * screen started.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.galsavan.cloud.act.EvidenceDetailAct;
import com.galsavan.cloud.act.FileListAct;
import com.galsavan.cloud.act.HomeSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** L10: evidence detail and its letter image (EvidenceDetailAct, opened from the list). */
public class EvidenceDetailTest extends CloudTestBase {

    @Test
    public void showsDetailAndLetter() throws Exception {
        // Marked mounted first, because the test later reads the letter file back from the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        evidenceOnServer("receipt.png", JpegCamera.jpeg(2));
        // Uploaded last, so it is expected at row 0: the list shows the newest item first, and the
        // name check below relies on that.
        String id = evidenceOnServer("site-photo.jpg", JpegCamera.jpeg(3));
        EvidenceDetailAct detail = openDetail(home, 0);

        // The fields fill in asynchronously, so the test waits on the name before reading the
        // others.
        waitFor(() -> "site-photo.jpg".equals(shown(detail, R.id.ucselectName)));
        assertEquals("图片保全", shown(detail, R.id.ucselectType));
        assertEquals("示例市 第一公证处", shown(detail, R.id.ucselectNotary));
        assertEquals(backend.evidence(id).createTime, shown(detail, R.id.ucselectTime));
        assertTrue(shown(detail, R.id.ucselectSize).length() > 0);

        ImageView letter = detail.findViewById(R.id.letter);
        waitFor(() -> letter.getDrawable() instanceof BitmapDrawable);
        assertEquals(600, ((BitmapDrawable) letter.getDrawable()).getBitmap().getWidth());
        File saved = new File(Environment.getExternalStorageDirectory(), "GZYInfoFile/download/evids/evidLetterInfo.jpg");
        assertTrue(saved.length() > 0);
        // Tapping the letter must start an ACTION_VIEW whose data path is the absolute path of the
        // file just checked.
        letter.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved.getAbsolutePath(), view.getData().getPath());

        // 立即出证 needs the full app, which is not installed
        click(detail, R.id.ucbottom1);
        assertEquals("请下载“公证云”APP，进行更多操作！", dialogText());
    }

    /** Opens the evidence list from HomeSDK and taps a row, as the user does. */
    static EvidenceDetailAct openDetail(HomeSDK home, int row) throws Exception {
        click(home, R.id.btnFileList);
        FileListAct list = next(home, FileListAct.class);
        android.widget.ListView rows = list.findViewById(R.id.listview_file_list);
        waitFor(() -> rows.getChildCount() > row);
        // Drains intents left over from earlier taps, so the one read after the row click is the
        // row's own.
        while (shadowOf(list).getNextStartedActivityForResult() != null) { }
        rows.getChildAt(row).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertNotNull(intent);
        // Robolectric records started activities but does not launch them, so the detail screen is
        // built by hand from the captured intent.
        return Robolectric.buildActivity(EvidenceDetailAct.class, intent).setup().get();
    }
}
