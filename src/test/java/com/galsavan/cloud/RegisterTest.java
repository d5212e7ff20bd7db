/*
 * Follows registration from the login screen. A phone that already has an account is refused with
 * a dialog, and a wrong picture code is refused before a new captcha is expected. A correct SMS
 * code then moves to the second step, where the suggested user name, the user-name rule and the
 * password rule are checked. A valid registration returns to login, and the stored account is
 * checked for its name, password MD5 and host app id.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galsavan.cloud.act.LoginAct;
import com.galsavan.cloud.act.Regest1InputIDAndPwAct;
import com.galsavan.cloud.act.Regest2CheckCodeAct;
import com.galsavan.cloud.util.DigestUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.CloudBackend;

/** L3: register (Regest1InputIDAndPwAct with picture captcha and SMS code → Regest2CheckCodeAct). */
public class RegisterTest extends CloudTestBase {

    @Test
    public void registersWithCaptchaAndSmsCode() throws Exception {
        backend.addUser("13800000001", "alice01", "secret1");
        hostInfo("appId=A100&evidId=E7");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        click(login, R.id.relativeLayoutLink);
        Regest1InputIDAndPwAct step1 = next(login, Regest1InputIDAndPwAct.class);

        // a phone that already has an account
        type(step1, R.id.phone, "13800000001");
        // After the field is cleared, the test waits for the server to hold a captcha for this
        // phone, then types its text.
        type(step1, R.id.imageCode, "");
        waitFor(() -> backend.captchaText("13800000001") != null);
        type(step1, R.id.imageCode, backend.captchaText("13800000001"));
        click(step1, R.id.getNumber);
        waitFor(() -> "该手机已经注册，请核实您输入的手机号码!".equals(dialogText()));
        // Closes the refusal dialog so the next step starts with none showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // a new phone, first with a wrong picture code
        type(step1, R.id.phone, "13700000003");
        type(step1, R.id.imageCode, "");
        waitFor(() -> backend.captchaText("13700000003") != null);
        type(step1, R.id.imageCode, "0000");
        click(step1, R.id.getNumber);
        waitForToast("图片验证码错误");
        // After the wrong code, a captcha must exist for the phone again before its text is typed.
        waitFor(() -> backend.captchaText("13700000003") != null);
        type(step1, R.id.imageCode, backend.captchaText("13700000003"));
        click(step1, R.id.getNumber);
        waitForToast("验证码已发送，请查收短信");
        String code = smsCode("13700000003");
        type(step1, R.id.checkNumber, code);
        click(step1, R.id.phoneFinish);
        waitFor(step1::isFinishing);
        Regest2CheckCodeAct step2 = next(step1, Regest2CheckCodeAct.class);

        // The name field is a container, and inner finds the EditText inside it; the suggested
        // name is "u" followed by the phone.
        assertEquals("u13700000003", inner(step2.findViewById(R.id.personName), android.widget.EditText.class)
                .getText().toString());
        // Chinese characters break the letters, digits and underscore rule, so this is refused
        // even though the password is valid.
        type(step2, R.id.personName, "张三abc");
        type(step2, R.id.personPassword, "abc123");
        click(step2, R.id.finishRegister);
        assertEquals("用户名只能是字母、数字或下划线组合，不能全数字", dialogText());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        type(step2, R.id.personName, "u13700000003");
        // All digits: the name now passes, but the password rule refuses this.
        type(step2, R.id.personPassword, "123456");
        click(step2, R.id.finishRegister);
        assertEquals("密码不能纯数字、纯小写字母或纯大写字母", dialogText());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // abc123 mixes lower-case letters and digits, so it passes the password rule.
        type(step2, R.id.personPassword, "abc123");
        click(step2, R.id.finishRegister);
        waitForToast("完成注册，请登录");
        next(step2, LoginAct.class);

        CloudBackend.User user = backend.userByMobile("13700000003");
        assertNotNull(user);
        assertEquals("u13700000003", user.userName);
        assertEquals(DigestUtils.md5Hex("abc123".getBytes()), user.passwordMd5());
        assertEquals("A100", user.appId);
        // A phone that never registered has no account.
        assertNull(backend.userByMobile("13600000009"));
    }
}
