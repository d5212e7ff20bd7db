/*
 * Tests the call-recording screen: keying a number on its keypad, the tone for each key, and the
 * call that follows. The first test binds a phone on the server and in SharedPreferences and keys
 * digits through view ids computed from KEY_0. It checks that each key plays only its own tone,
 * then expects one server request and one ACTION_CALL intent per call. The second test leaves the
 * stored phone unbound on the server. Calling then shows a bind prompt, and its OK clears the
 * local phone and opens the bind screen without sending a request.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.galsavan.cloud.act.HomeSDK;
import com.galsavan.cloud.act.PhoneRecordAct;
import com.galsavan.cloud.act.RelatePhoneNumberAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.CloudBackend;

/** L7: record a phone call (PhoneRecordAct T9 keypad → o_addcalledphone → dial the recording service). */
public class PhoneRecordTest extends CloudTestBase {

    /**
     * View ids of the keypad keys as keys() uses them: digits 1 to 9 are KEY_0 + digit, while 0, *
     * and # have their own ids.
     */
    private static final int KEY_0 = 1235, KEY_STAR = 1245, KEY_HASH = 1246;

    @Test
    public void dialsTheRecordingServiceForTheKeyedNumber() throws Exception {
        String userId = backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        backend.bindPhone("13700000005", userId); // bound earlier on RelatePhoneNumberAct (L8)
        // Stores locally the same phone the server has bound.
        home.getSharedPreferences("GZYSDKLocalPhoneValue", 0).edit()
                .putString("GZYSDKLocalPhoneValue", "13700000005").commit();
        click(home, R.id.btnPhoneCall);
        PhoneRecordAct record = next(home, PhoneRecordAct.class);
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown or the latest one lacks the bind dialog's phone field.
        assertTrue("bound: no bind dialog", last == null || last.findViewById(R.id.text_view_phone) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the keypad is laid out
        // The private map is expected to hold twelve loaded tones, one for each key: ten digits, *
        // and #.
        waitFor(() -> field(record, "map", SparseIntArray.class).size() == 12); // tones loaded
        SoundPool pool = field(record, "spool", SoundPool.class);
        EditText number = record.findViewById(R.id.phone);

        // a wrong digit, removed with the delete key
        keys(record, "1389");
        // Removes the trailing 9, so 138 followed by 12345678 gives 13812345678.
        record.findViewById(R.id.delete).performClick();
        keys(record, "12345678");
        assertEquals("13812345678", number.getText().toString());
        // each key sounds its own tone
        String[] keysAndTones = {"0", "for_t9_dtmf0", "1", "for_t9_dtmf1", "5", "for_t9_dtmf5",
                "9", "for_t9_dtmf9", "*", "for_t9_dtmf11", "#", "for_t9_dtmf12"};
        // For each key, the loop clears the pool's record, presses the key and checks that only
        // its paired tone among the six was played. The delete after each press puts the number
        // back, as the check after the loop confirms.
        for (int k = 0; k < keysAndTones.length; k += 2) {
            shadowOf(pool).clearPlayed();
            keys(record, keysAndTones[k]);
            for (int t = 1; t < keysAndTones.length; t += 2) {
                int tone = R.raw.class.getField(keysAndTones[t]).getInt(null);
                // t == k + 1 holds only for the tone paired with key k; for key "*" at k = 8 that
                // is for_t9_dtmf11 at t = 9.
                assertEquals(keysAndTones[k] + " → " + keysAndTones[t], t == k + 1, shadowOf(pool).wasResourcePlayed(tone));
            }
            record.findViewById(R.id.delete).performClick();
        }
        assertEquals("13812345678", number.getText().toString());

        click(record, R.id.btn_call);
        waitFor(() -> backend.callRequests().size() == 1);
        Intent dial = nextDial(record);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dialled URI ends with the keyed number after a fixed prefix, and the second call
        // shows the same prefix.
        assertEquals("tel:4000000000,,,,1,13812345678", dial.getData().toString());

        // a second number
        record.findViewById(R.id.delete).performLongClick();
        keys(record, "05922345678");
        click(record, R.id.btn_call);
        waitFor(() -> backend.callRequests().size() == 2);
        assertEquals("tel:4000000000,,,,1,05922345678", nextDial(record).getData().toString());
        // Requests keep their order: calledPhone is the keyed number, and phone is the locally
        // stored bound number.
        List<CloudBackend.CallRequest> calls = backend.callRequests();
        assertEquals("13812345678", calls.get(0).calledPhone);
        assertEquals("05922345678", calls.get(1).calledPhone);
        assertEquals("13700000005", calls.get(1).phone);
        assertEquals(userId, calls.get(1).userId);
    }

    @Test
    public void aPhoneNoLongerBoundOffersToBindAgain() throws Exception {
        backend.addUser("13900000002", "bob0002", "secret2");
        hostInfo("appId=A100&evidId=E7");
        HomeSDK home = loginToHome("13900000002");
        home.getSharedPreferences("GZYSDKLocalPhoneValue", 0).edit()
                .putString("GZYSDKLocalPhoneValue", "13700000005").commit();
        click(home, R.id.btnPhoneCall);
        PhoneRecordAct record = next(home, PhoneRecordAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        keys(record, "13812345678");
        click(record, R.id.btn_call);
        waitFor(() -> "要使用电话录音功能您需要绑定当前手机号码，以便您查看及使用录音文件。".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Confirming the prompt empties the local phone before the bind screen opens.
        assertEquals("", record.getLocalPhone());
        assertEquals(RelatePhoneNumberAct.class.getName(),
                shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.callRequests().isEmpty());
    }

    private static void keys(PhoneRecordAct record, String digits) {
        for (char c : digits.toCharArray()) {
            // '0' maps to KEY_0 and '1' to '9' map to KEY_0 + digit, so '5' gives 1235 + 5 = 1240.
            int id = c == '*' ? KEY_STAR : c == '#' ? KEY_HASH : c == '0' ? KEY_0 : KEY_0 + (c - '0');
            record.findViewById(id).performClick();
        }
    }

    /** Waits for the dial intent the screen starts once the server accepted the call. */
    private static Intent nextDial(PhoneRecordAct record) throws Exception {
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] dial = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains every started activity and keeps the last ACTION_CALL, skipping any other
            // start.
            while ((i = shadowOf(record).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CALL.equals(i.getAction())) dial[0] = i;
            }
            return dial[0] != null;
        });
        return dial[0];
    }

    private static <T> T field(Object o, String name, Class<T> type) throws Exception {
        // getDeclaredField searches only the object's own class, so an inherited field would not
        // be found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(o));
    }
}
