/*
 * Renames one of two uploaded evidence items and then sets its remark, going from
 * EvidenceDetailAct to ChangeInfoAct. An unchanged name and an over-long name are both refused,
 * and the server name stays the same. Each accepted change must show on the detail screen and on
 * the backend, while the other item keeps its name. ChangeInfoAct is started for a result, and
 * returnResult passes that result back the way the system would.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.galsavan.cloud.act.ChangeInfoAct;
import com.galsavan.cloud.act.EvidenceDetailAct;
import com.galsavan.cloud.act.HomeSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** L11: rename and remark an evidence item (EvidenceDetailAct → ChangeInfoAct → /evid/update). */
public class ChangeEvidenceInfoTest extends CloudTestBase {

    @Test
    public void renamesAndRemarksEvidence() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        String other = evidenceOnServer("receipt.png", JpegCamera.jpeg(2));
        String id = evidenceOnServer("工地 照片.jpg", JpegCamera.jpeg(3));
        // Row 0 is expected to be the later upload, and the wait below checks that name.
        EvidenceDetailAct detail = EvidenceDetailTest.openDetail(home, 0);
        waitFor(() -> "工地 照片.jpg".equals(shown(detail, R.id.ucselectName)));

        // rename: the name is edited without its extension
        ChangeInfoAct change = openChange(detail, R.id.ucselectName);
        EditText name = change.findViewById(R.id.etChangeToInput);
        // The box holds the name without ".jpg". The extension is added back on save, so "现场照片" is
        // stored as "现场照片.jpg".
        assertEquals("工地 照片", name.getText().toString());
        change.findViewById(R.id.btnChange).performClick();
        // The unchanged name is refused at once with a toast, before any dialog or request, so no
        // waitFor is needed.
        assertEquals("未修改文件名", ShadowToast.getTextOfLatestToast());
        name.setText("一个很长很长的名字一个很长很长的名字一个很长很长的名字一个很长很长的名字一个很长很长的名字一个很长很长的名字");
        change.findViewById(R.id.btnChange).performClick();
        // The long name passes the dialog and is refused by the server. The next assert proves
        // that nothing was stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitForToast("请检查输入内容是否过长！");
        assertEquals("工地 照片.jpg", backend.evidence(id).evidName());
        name.setText("现场照片");
        change.findViewById(R.id.btnChange).performClick();
        // The confirm dialog ends with the new name, without its extension.
        assertTrue(dialogText().endsWith("修改为:现场照片"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitForToast("修改成功!");
        assertTrue(change.isFinishing());
        returnResult(detail, change);
        assertEquals("现场照片.jpg", shown(detail, R.id.ucselectName));
        assertEquals("现场照片.jpg", backend.evidence(id).evidName());
        assertEquals("receipt.png", backend.evidence(other).evidName());

        // remark
        ShadowToast.reset();
        change = openChange(detail, R.id.ucselectNote);
        assertEquals(View.VISIBLE, change.findViewById(R.id.layout_change_file_remark).getVisibility());
        ((EditText) change.findViewById(R.id.et_edit_remark)).setText("2024年5月 工地现场 & 门牌");
        change.findViewById(R.id.btnChange).performClick();
        waitForToast("修改成功!");
        returnResult(detail, change);
        assertEquals("2024年5月 工地现场 & 门牌", shown(detail, R.id.ucselectNote));
        assertEquals("2024年5月 工地现场 & 门牌", backend.evidence(id).comments());
        // Saving a remark must not touch the new name.
        assertEquals("现场照片.jpg", backend.evidence(id).evidName());
    }

    private static ChangeInfoAct openChange(EvidenceDetailAct detail, int row) {
        // Drains earlier started-for-result intents, so the one read after the click belongs to
        // this row.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) { }
        detail.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Both rows use request code 10000.
        assertEquals(10000, started.requestCode);
        return Robolectric.buildActivity(ChangeInfoAct.class, started.intent).setup().get();
    }

    /** Delivers ChangeInfoAct's result to the detail screen, as the system does. */
    private static void returnResult(EvidenceDetailAct detail, ChangeInfoAct change) {
        // The request intent names ChangeInfoAct, and the shadow matches it to the request made in
        // openChange. The result code and data that ChangeInfoAct set are then handed to the
        // detail screen.
        shadowOf(detail).receiveResult(new android.content.Intent(detail, ChangeInfoAct.class),
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }
}
