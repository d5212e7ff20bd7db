package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galsavan.cloud.act.LoginAct;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.DigestUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.TextChecker;
import com.galsavan.cloud.util.TokenManager;
import com.galsavan.cloud.util.ValidateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** The rules and error paths the library's jobs rest on. */
public class RulesTest extends CloudTestBase {

    @Test
    public void mobileNumberRule() {
        assertTrue(ValidateUtils.validateMobile("13812345678"));
        assertTrue(ValidateUtils.validateMobile("18800000000"));
        assertFalse(ValidateUtils.validateMobile("12812345678"));
        assertFalse(ValidateUtils.validateMobile("19812345678"));
        assertFalse(ValidateUtils.validateMobile("1381234567"));
        assertFalse(ValidateUtils.validateMobile("138 1234 5678"));
        assertFalse(ValidateUtils.validateMobile(null));
    }

    @Test
    public void textCheckerRules() throws Exception {
        assertTrue(TextChecker.isEmpty(null));
        assertTrue(TextChecker.isEmpty(""));
        assertFalse(TextChecker.isEmpty(" "));
        assertEquals("a+b%26c%3D%E5%A4%87", TextChecker.encode("a b&c=备"));
        assertEquals("", TextChecker.encode(null));
        assertEquals("a_b_.jpg", TextChecker.checkFileName("/sdcard/DCIM/a:b?.jpg"));
        assertEquals("合同.jpg", TextChecker.checkFileName("C:\\docs\\合同.jpg"));
        assertEquals("file", TextChecker.checkFileName("/sdcard/DCIM/"));
        assertEquals("file", TextChecker.checkFileName(null));
    }

    @Test
    public void md5HexAsTheServerChecksIt() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5Hex("abc".getBytes()));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtils.md5Hex(new byte[0]));
        assertEquals(32, DigestUtils.md5Hex(JpegCamera.jpeg(1)).length());
    }

    @Test
    public void tokenFromLoginIsAddedToRequests() throws Exception {
        TokenManager.dao.resolveToke(new JSONObject("{\"returnCode\":0,\"token\":\"T1\"}"));
        assertEquals("http://h/evid/detail.action?evidId=2&token=T1", TokenManager.dao.addToken("http://h/evid/detail.action?evidId=2"));
        assertEquals("http://h/evid/letter.action?token=T1", TokenManager.dao.addToken("http://h/evid/letter.action"));
        TokenManager.dao.resolveToke(new JSONObject("{\"returnCode\":1,\"message\":\"x\"}")); // no token: kept
        assertEquals("http://h/x?token=T1", TokenManager.dao.addToken("http://h/x"));
        assertNull(TokenManager.dao.addToken(null));
    }

    @Test
    public void queryParametersAreEncodedAndNullSafe() throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("userId", "101");
        p.put("evidId", null);
        p.put("takePhotoTime", "2024-05-01_10:00:00");
        assertEquals("userId=101&evidId=&takePhotoTime=2024-05-01_10%3A00%3A00", HttpUtils.transURLParams("u", p));
        assertNull(HttpUtils.transURLParams("u", null));
    }

    @Test
    public void hostInfoStringRule() {
        SDKValue.getSDKInfo("appId=A1&evidId=E9&bad&x=1=2");
        assertEquals("A1", SDKValue.appId);
        assertEquals("E9", SDKValue.sdkEvidId);
        SDKValue.clear();
        SDKValue.getSDKInfo("appId=&evidId=E3");
        assertEquals("", SDKValue.appId);
        assertEquals("E3", SDKValue.sdkEvidId);
    }

    /** A server refusal reaches onFailed with the server's body; an unreachable server with a JSON error, never null. */
    @Test
    public void netHubSplitsOnReturnCode() throws Exception {
        LoginAct screen = Robolectric.buildActivity(LoginAct.class).setup().get();
        String[] got = new String[2];
        IGetNetResult result = new IGetNetResult() {
            @Override
            public void onSuccess(String body) {
                got[0] = "ok:" + body;
            }

            @Override
            public void onFailed(String body) {
                got[0] = "failed:" + body;
            }
        };
        backend.addUser("13900000002", "bob0002", "secret2");
        new BaseActivityNetTaskHub(screen, "http://127.0.0.1:" + backend.port()
                + "/api/sendMobileCodeNotImg.action?mobile=13900000002", result);
        waitFor(() -> got[0] != null);
        assertTrue(got[0], got[0].startsWith("ok:") && got[0].contains("\"returnCode\":0"));
        got[0] = null;
        new BaseActivityNetTaskHub(screen, "http://127.0.0.1:" + backend.port()
                + "/api/sendMobileCodeNotImg.action?mobile=13600000000", result);
        waitFor(() -> got[0] != null);
        assertEquals("failed:", got[0].substring(0, 7));
        assertEquals("该手机号尚未注册", new JSONObject(got[0].substring(7)).getString("message"));
        got[0] = null;
        new BaseActivityNetTaskHub(screen, "http://127.0.0.1:1/api/sendMobileCodeNotImg.action", result);
        waitFor(() -> got[0] != null);
        assertEquals(-1, new JSONObject(got[0].substring(7)).getInt("returnCode"));
    }
}
