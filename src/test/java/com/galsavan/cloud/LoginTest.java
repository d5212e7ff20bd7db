/*
 * Covers phone login by SMS code and how failed code requests are reported. The first test rejects
 * a short phone, requests a code and fails once with a code that cannot match. It then logs in and
 * checks the global session values and the token helper. The second test checks the server's
 * refusal text, then points the domain at a port with nothing listening and checks the
 * network-error toast.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.act.HomeSDK;
import com.galsavan.cloud.act.LoginAct;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.util.TokenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** L2: log in by phone and SMS code (LoginAct → HomeSDK). */
public class LoginTest extends CloudTestBase {

    @Test
    public void logsInByPhoneAndSmsCode() throws Exception {
        backend.addUser("13800000001", "alice01", "secret1");
        String bobId = backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();

        type(login, R.id.ucLoginName, "1390000");
        click(login, R.id.phoneCode);
        // Read right after the click without waiting, because the short number is refused on the
        // spot.
        assertEquals("请正确输入手机号!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ucLoginName, "13900000002");
        click(login, R.id.phoneCode);
        waitForToast("请查收短信验证码!");
        String code = smsCode("13900000002");

        // Picks whichever of two fixed codes differs from the real one, so this attempt always
        // fails.
        type(login, R.id.ucLoginPassword, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login);
        waitForToast("短信验证码错误或已过期");
        assertFalse(login.isFinishing());

        type(login, R.id.ucLoginPassword, code);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeSDK.class.getName(), next.getComponent().getClassName());
        assertEquals(bobId, SDKValue.userId);
        assertEquals("1", SDKValue.orgId);
        assertEquals("A100", SDKValue.appId);
        assertEquals(bobId, BaseActivity.userInfo.getUserId());
        // The token helper is expected to append a 32-character lower-case hex token as a query
        // parameter.
        assertTrue(TokenManager.dao.addToken("http://h/x").matches("http://h/x\\?token=[0-9a-f]{32}"));
    }

    /** A code request the server refuses shows the server's reason; an unreachable server is said so. */
    @Test
    public void refusedOrUnansweredCodeRequestIsShown() throws Exception {
        hostInfo("appId=A100&evidId=E7");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.ucLoginName, "13600000009"); // no account has this phone
        click(login, R.id.phoneCode);
        waitForToast("该手机号尚未注册");
        assertTrue(backend.smsSent().isEmpty());

        // Port 1 on localhost has no listener, so the request cannot connect; a fresh LoginAct is
        // built after the change.
        com.galsavan.cloud.constant.UrlConsist.dao.setDomainName("http://127.0.0.1:1");
        login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.ucLoginName, "13900000002");
        click(login, R.id.phoneCode);
        waitForToast("网络异常，请稍后重试");
    }
}
