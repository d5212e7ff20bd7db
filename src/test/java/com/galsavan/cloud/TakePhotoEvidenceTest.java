/*
 * Covers photo evidence from the host's entry point to the server. The main test starts the SDK
 * through Enotary with a host callback, shoots, cancels once, shoots again and saves. It checks
 * the stored bytes, ids and type, and that each new evidence id reaches the host and is appended
 * with a trailing comma to SDKValue.notaryEvidId. Other tests feed the take callback failing and
 * succeeding replies directly, or make the server refuse the upload. JpegCamera is installed as
 * the camera shadow so each shot has real bytes.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galsavan.cloud.act.Enotary;
import com.galsavan.cloud.act.HomeSDK;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.take.ITakePhoto;
import com.galsavan.cloud.take.ShowPhotoActivity;
import com.galsavan.cloud.take.TakeManager;
import com.galsavan.cloud.take.TakePictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.CloudBackend;

/** L5: take photo evidence (TakePictureActivity → ShowPhotoActivity → uploadphotomsg + uploadPhoto → host's IGetEvid). */
@Config(shadows = JpegCamera.class)
public class TakePhotoEvidenceTest extends CloudTestBase {

    @Test
    public void photoBecomesEvidenceAndItsIdReachesTheHost() throws Exception {
        String userId = backend.addUser("13900000002", "bob0002", "secret2");
        backend.addUser("13800000001", "alice01", "secret1");
        final List<String> delivered = new ArrayList<String>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Enotary(host).SaveEvidance("appId=A100&evidId=E7", delivered::add);
        // The host info is passed before anyone has logged in, and the check-failed toast is
        // expected.
        waitForToast("第三方SDK校验失败!");
        HomeSDK home = loginToHome("13900000002");

        // first shot: the user cancels on the preview and shoots again
        TakePictureActivity camera = shoot(home);
        ShowPhotoActivity preview = next(camera, ShowPhotoActivity.class);
        click(preview, R.id.btn_cancel);
        assertTrue(preview.isFinishing());
        // Lets the camera screen settle for a second after the preview closes, before the shutter
        // is pressed again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        camera.findViewById(0x980).performClick();
        preview = next(camera, ShowPhotoActivity.class);
        click(preview, R.id.btn_save_upload);
        waitFor(preview::isFinishing);
        // Saving closes both the preview and the camera screen.
        assertTrue(camera.isFinishing());
        waitFor(() -> delivered.size() > 0);
        List<CloudBackend.Evidence> saved = backend.evidenceOf(userId);
        assertEquals(1, saved.size());
        // The host receives the new id followed by a comma.
        assertEquals(saved.get(0).evidId + ",", delivered.get(0));
        // The second shot is the one kept. shots now holds its number, so jpeg(shots) rebuilds
        // exactly the uploaded bytes.
        assertArrayEquals(JpegCamera.jpeg(JpegCamera.shots), saved.get(0).bytes());
        assertEquals("E7", saved.get(0).thirdEvidId);
        assertEquals("A100", saved.get(0).appId);
        assertEquals(5, saved.get(0).evidType);

        // a second photo in the same session
        camera = shoot(home);
        preview = next(camera, ShowPhotoActivity.class);
        click(preview, R.id.btn_save_upload);
        waitFor(preview::isFinishing);
        assertEquals(2, backend.evidenceOf(userId).size());
        String second = backend.evidenceOf(userId).get(1).evidId;
        // Ids accumulate in upload order, each followed by a comma.
        assertEquals(saved.get(0).evidId + "," + second + ",", SDKValue.notaryEvidId);
    }

    @Test
    public void failedUploadReportsNothingToTheHost() throws Exception {
        backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        click(home, R.id.btnTakePhoto);
        ITakePhoto callback = TakeManager.dao.getTakeCallback();
        // A null reply and a returnCode of 3 must both leave notaryEvidId empty. Only the last
        // call, made with 1233 and returnCode 0, appends "10009,".
        callback.callback(1235, null);
        callback.callback(1235, "{\"returnCode\":3,\"message\":\"文件校验失败\"}");
        assertEquals("", SDKValue.notaryEvidId);
        callback.callback(1233, "{\"returnCode\":0,\"evidId\":\"10009\"}");
        assertEquals("10009,", SDKValue.notaryEvidId);
    }

    @Test
    public void aRefusedPhotoShowsWhyAndEndsTheWaiting() throws Exception {
        backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        // Resetting the server after login means the upload comes from a user the server no longer
        // knows.
        backend.reset(); // the server no longer knows this user
        TakePictureActivity camera = shoot(home);
        ShowPhotoActivity preview = next(camera, ShowPhotoActivity.class);
        click(preview, R.id.btn_save_upload);
        waitFor(() -> "网络参数异常，请重试".equals(dialogText()));
        // No dialog that holds tv_show_loading may still be showing once the error is up.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue("loading dialog still up", d.findViewById(R.id.tv_show_loading) == null || !d.isShowing());
        }
        assertEquals("", SDKValue.notaryEvidId);
    }

    /** Taps 拍照 on HomeSDK, lets the camera surface come up and presses the shutter. */
    private static TakePictureActivity shoot(HomeSDK home) throws Exception {
        click(home, R.id.btnTakePhoto);
        TakePictureActivity camera = next(home, TakePictureActivity.class);
        SurfaceView surface = inner((ViewGroup) camera.findViewById(android.R.id.content), SurfaceView.class);
        // Robolectric does not create the surface, so the test calls surfaceCreated on each
        // registered callback itself. It iterates over a copy of the callback list.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        // The view clicked here is the shutter; the shadowed camera then delivers a shot numbered
        // by JpegCamera.shots.
        camera.findViewById(0x980).performClick();
        return camera;
    }
}
