/*
 * Enters the library as a host app does, through Enotary.SaveEvidance with appId A100, and checks
 * that the partner check refuses it. A failure toast comes first, then one naming A100. No
 * activity is started from the host. SDKValue still holds the parsed appId and evidence id, with
 * AppRegister false. The callback is empty because no evidence id should be delivered.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galsavan.cloud.act.Enotary;
import com.galsavan.cloud.act.IGetEvid;
import com.galsavan.cloud.constant.SDKValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** L1: the host hands its request to Enotary; the partner (licence) check refuses and nothing opens. */
public class EnotaryPartnerCheckTest extends CloudTestBase {

    @Test
    public void partnerCheckIsRefusedAndNothingOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Enotary(host).SaveEvidance("appId=A100&evidId=E7", new IGetEvid() {
            @Override
            public void GetEvidInfo(String evidId) {
            }
        });
        waitForToast("第三方SDK校验失败!");
        // The second toast can come after the first, so the test waits until the latest toast
        // holds the refusal text.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("未获授权"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("A100"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("A100", SDKValue.appId);
        assertEquals("E7", SDKValue.sdkEvidId);
        assertTrue(!SDKValue.AppRegister);
    }
}
