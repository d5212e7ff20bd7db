package com.galsavan.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
        endWaitingEnotaryThreads();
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
        com.galsavan.cloud.take.TakeManager.dao.setTakeCallback(null);
        com.galsavan.cloud.adp.ApplyFileSelectAdapter.isUseDefaultBitmap = false;
        com.galsavan.cloud.Manager.LocalImageLoaderManager.getInstance().setLocalImageList(null);
    }

    @After
    public void tearDownCloud() throws Exception {
        endWaitingEnotaryThreads();
        ShadowToast.reset();
    }

    /**
     * Enotary's polling threads wait for an evidence id (also those of other tests that entered
     * from the host): let any still waiting end now, into a no-op callback, so that none reports
     * into a later test.
     */
    private static void endWaitingEnotaryThreads() throws Exception {
        setStatic("com.galsavan.cloud.act.Enotary", "getNotaryEvid", (com.galsavan.cloud.act.IGetEvid) info -> { });
        SDKValue.notaryEvidId = "end";
        long end = System.currentTimeMillis() + 10000;
        while (enotaryThreadWaiting()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("an Enotary thread did not end");
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        SDKValue.notaryEvidId = "";
    }

    private static boolean enotaryThreadWaiting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.galsavan.cloud.act.Enotary$")) return true;
            }
        }
        return false;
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

    /** Fills SDKValue the way Enotary.SaveEvidance does from the host's info string. */
    protected static void hostInfo(String info) {
        SDKValue.clear();
        SDKValue.getSDKInfo(info);
    }

    /** The first view of the given class inside the view (depth first), or the view itself. */
    protected static <T extends View> T inner(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = inner(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the input box of a form control (ucDoubleText, ucImageText) or an EditText. */
    protected static void type(Activity a, int id, String text) {
        EditText edit = inner(a.findViewById(id), EditText.class);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Clicks the button inside a control (uc_bottom, ucSmallButton) or the view itself. */
    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        Button b = inner(v, Button.class);
        assertTrue("not clickable", (b != null ? b : v).isEnabled());
        if (b != null) b.performClick(); else v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the library's latest dialog (ActUtils' layouts), or null. */
    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        android.widget.TextView c = d.findViewById(R.id.content);
        return c == null ? null : c.getText().toString();
    }

    /** Starts the activity that the given activity started last (as the system would). */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in on LoginAct by phone and SMS code as a user does, returns the HomeSDK it opens. */
    protected static com.galsavan.cloud.act.HomeSDK loginToHome(String phone) throws Exception {
        com.galsavan.cloud.act.LoginAct login =
                org.robolectric.Robolectric.buildActivity(com.galsavan.cloud.act.LoginAct.class).setup().get();
        type(login, R.id.ucLoginName, phone);
        click(login, R.id.phoneCode);
        waitFor(() -> backend.lastSmsCode(phone) != null);
        type(login, R.id.ucLoginPassword, backend.lastSmsCode(phone));
        click(login, R.id.login);
        waitFor(login::isFinishing);
        ShadowToast.reset();
        return next(login, com.galsavan.cloud.act.HomeSDK.class);
    }

    /** Stores an image as the logged-in user's evidence, the way HomeSDK's upload does (addcop). */
    protected static String evidenceOnServer(String fileName, byte[] data) throws Exception {
        String url = TokenManager.dao.addToken(UrlConsist.dao.getFullUrl("/copevid/addcop.action")
                + "?userId=" + SDKValue.userId + "&orgId=" + SDKValue.orgId + "&appId=" + SDKValue.appId
                + "&evidId=" + SDKValue.sdkEvidId + "&filetype=11");
        return new JSONObject(com.galsavan.cloud.util.HttpUtils.uploadFile(fileName, data, url)).getString("evidId");
    }

    /** The text shown by a library control (uc_select value) or a TextView. */
    protected static String shown(Activity a, int id) {
        View v = a.findViewById(id);
        View text = v.findViewById(R.id.gzysdk_uc_select_text);
        return ((android.widget.TextView) (text != null ? text : v)).getText().toString();
    }

    /** The SMS code the stand-in last sent to this phone. */
    protected static String smsCode(String phone) {
        return backend.lastSmsCode(phone);
    }
}
