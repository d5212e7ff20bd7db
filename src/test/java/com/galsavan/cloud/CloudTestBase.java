package com.galsavan.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.entity.NotaryPlace;
import com.galsavan.cloud.util.TokenManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.CloudBackend;

/** Starts the notary stand-in once, points the library at it and resets the library's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {

    protected static CloudBackend backend;

    @Before
    public void setUpCloud() throws Exception {
        synchronized (CloudTestBase.class) {
            if (backend == null) backend = CloudBackend.start(0);
        }
        backend.reset();
        UrlConsist.dao.setDomainName("http://127.0.0.1:" + backend.port());
        SDKValue.clear();
        SDKValue.orgId = "1";
        BaseActivity.userInfo = null;
        BaseActivity.notaryPlace = NotaryPlace.DEFAULT_NOTARY_PLACE;
        TokenManager.dao.resolveToke(new JSONObject("{\"token\":\"\"}"));
        setStatic("com.galsavan.cloud.util.NetworkUtils", "conMgr", null);
        setStatic("com.galsavan.cloud.util.NetworkUtils", "networkInfo", null);
        setStatic("com.galsavan.cloud.util.ActUtils", "intent", null);
        setStatic("com.galsavan.cloud.act.Enotary", "getNotaryEvid", null);
    }

    @After
    public void tearDownCloud() {
        ShadowToast.reset();
    }

    protected static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (network replies arrive there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Logs a user in the way the host's login does and returns the login user id. */
    protected String registeredUser(String phone, String name) {
        return backend.addUser(phone, name, "secret1");
    }
}
