/*
 * Walks the forgotten-password screen through each rejection before the reset: a malformed phone,
 * a wrong picture code and a short SMS code. A correct code then resets the password and closes
 * the screen. The test ends by checking that only the requesting account's password hash changed
 * and that the new password went out by SMS.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galsavan.cloud.act.ForgetPwAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/** L4: forgotten password (ForgetPwAct: picture captcha, SMS code, reset). */
public class ForgetPasswordTest extends CloudTestBase {

    @Test
    public void resetsPasswordBySmsCode() throws Exception {
        backend.addUser("13800000001", "alice01", "secret1");
        backend.addUser("13900000002", "bob0002", "secret2");
        String oldMd5 = backend.userByMobile("13900000002").passwordMd5();
        hostInfo("appId=A100&evidId=E7");
        ForgetPwAct act = Robolectric.buildActivity(ForgetPwAct.class).setup().get();

        // Ten digits starting with 2, which the mobile rule checked in RulesTest refuses.
        type(act, R.id.phone, "2390000000");
        click(act, R.id.getNumber);
        waitForToast("手机号不合法,请检查");

        type(act, R.id.phone, "13900000002");
        // After the field is cleared, the test waits for the server to hold a captcha for this
        // phone before using its text.
        type(act, R.id.imageCode, "");
        waitFor(() -> backend.captchaText("13900000002") != null);
        type(act, R.id.imageCode, "0000"); // a wrong picture code
        click(act, R.id.getNumber);
        waitForToast("图片验证码错误");
        waitFor(() -> backend.captchaText("13900000002") != null); // a new picture is shown
        // No SMS may go out while the picture code is wrong.
        assertTrue(backend.smsSent().isEmpty());
        type(act, R.id.imageCode, backend.captchaText("13900000002"));
        click(act, R.id.getNumber);
        waitForToast("请查收验证码！");
        String code = smsCode("13900000002");

        type(act, R.id.checkNumber, "12");
        click(act, R.id.forgetFinish);
        waitForToast("请检查验证码输入");

        type(act, R.id.checkNumber, code);
        click(act, R.id.forgetFinish);
        waitForToast("密码已重置，新密码已通过短信发送");
        assertTrue(act.isFinishing());
        assertNotEquals(oldMd5, backend.userByMobile("13900000002").passwordMd5());
        assertTrue(backend.lastSmsText("13900000002").startsWith("您的新密码是"));
        // The other account still has the MD5 of its original password.
        assertEquals(backend.userByMobile("13800000001").passwordMd5(),
                com.galsavan.cloud.util.DigestUtils.md5Hex("secret1".getBytes()));
    }
}
