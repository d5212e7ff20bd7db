/*
 * Drives phone binding from login to a bound number. The recorder opens its bind dialog by itself
 * because no phone is bound yet. The bind screen must refuse a short number, a number another user
 * holds and a wrong SMS code before the right code binds the phone. Bindings are checked on the
 * backend after each step, so a refusal that wrote anything would fail the test.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galsavan.cloud.act.HomeSDK;
import com.galsavan.cloud.act.PhoneRecordAct;
import com.galsavan.cloud.act.RelatePhoneNumberAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** L8: bind my phone (PhoneRecordAct's bind dialog → RelatePhoneNumberAct: SMS code, o_binding). */
public class BindPhoneTest extends CloudTestBase {

    @Test
    public void bindsThisPhoneBySmsCode() throws Exception {
        String userId = backend.addUser("13900000002", "bob0002", "secret2");
        // A second user already owns 13600000006, so the "bound by another user" refusal below can
        // be reached.
        String other = backend.addUser("13800000001", "alice01", "secret1");
        backend.bindPhone("13600000006", other);
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        click(home, R.id.btnPhoneCall);
        PhoneRecordAct record = next(home, PhoneRecordAct.class);

        // no phone bound yet: the bind dialog opens by itself
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("【未绑定】", ((TextView) dialog.findViewById(R.id.text_view_phone)).getText().toString());
        dialog.findViewById(R.id.button_chanage_phone).performClick();
        RelatePhoneNumberAct bind = next(record, RelatePhoneNumberAct.class);

        // Seven digits are refused at once, before any SMS code is requested.
        type(bind, R.id.ucLocalPhone, "1360000");
        click(bind, R.id.ucBindCode);
        waitForToast("本机号码输入不正确，请检查!");
        type(bind, R.id.ucLocalPhone, "13600000006");
        click(bind, R.id.ucBindCode);
        waitForToast("手机号码已经被其他用户绑定，请核实您的电话号码或联系客服！");

        type(bind, R.id.ucLocalPhone, "13700000005");
        click(bind, R.id.ucBindCode);
        // A free number gets a code. smsCode reads it from the backend, so the test never guesses
        // it.
        waitForToast("该号码未被绑定，请输入验证码绑定！");
        String code = smsCode("13700000005");
        // This always picks a wrong code. If the real code is 000000 the test types 111111, and
        // for any other code it types 000000.
        type(bind, R.id.ucCodeInfo, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.ucBind);
        waitForToast("验证码错误,请重新输入!");
        assertNull(backend.boundUser("13700000005"));
        type(bind, R.id.ucCodeInfo, code);
        click(bind, R.id.ucBind);
        waitForToast("绑定成功！");
        assertTrue(bind.isFinishing());
        assertEquals(userId, backend.boundUser("13700000005"));
        assertEquals("13700000005", bind.getLocalPhone());
        // Binding one number must leave the other user's binding as it was.
        assertEquals(other, backend.boundUser("13600000006"));

        // back on the recorder, the dialog (绑定) now shows the bound phone
        click(record, R.id.gzysdk_uc_top_operate);
        assertEquals("【13700000005】", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.text_view_phone)).getText().toString());
    }
}
