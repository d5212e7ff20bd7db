/*
 * Checks the notary office picker. The list and the three common-office chips load from the
 * backend, and the search box filters the list. Picking a list row or a chip from the located city
 * finishes the screen with the chosen office. The result is tagged SELECT_NOTARY_CHANGE or
 * SELECT_NOTARY_SAME depending on how the office was picked. A location fix set on LocationClient
 * before start drives the located city.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galsavan.cloud.act.SortNotaryPlaceAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** L12: choose a notary office (SortNotaryPlaceAct on SortActivity: list from listOrg, search, located city). */
public class ChooseNotaryOfficeTest extends CloudTestBase {

    @After
    public void noFix() {
        // The fix is static, so it is cleared here or later tests would start with a location.
        LocationClient.setLocation(null);
    }

    @Test
    public void choosesFromTheListAndFromTheLocatedCity() throws Exception {
        hostInfo("appId=A100&evidId=E7");
        LocationClient.setLocation(new BDLocation("194"));
        SortNotaryPlaceAct act = start();
        ListView list = act.findViewById(R.id.gzysdk_sort_list);
        // listOrg yields five offices.
        waitFor(() -> list.getAdapter().getCount() == 5);
        LinearLayout common = act.findViewById(R.id.gzysdk_sort_common_list);
        waitFor(() -> common.getChildCount() == 3);
        // The location callback keeps firing while five seconds of looper time pass. The chip
        // count must stay at 3, so repeated fixes add no duplicates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the location repeats
        assertEquals(3, common.getChildCount());
        assertTrue(names(common).contains("厦门 鹭江公证处"));

        // a search that finds nothing, then the right one
        EditText search = act.findViewById(R.id.gzysdk_sort_search);
        // Filtering is synchronous: no match leaves 0 rows and "样例" leaves 1, with no waiting.
        search.setText("无此公证处");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("样例");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        assertTrue(act.isFinishing());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("样例县 公证处", result.getStringExtra("name"));
        assertEquals("42", result.getStringExtra("orgId"));
        // A list pick returns its office under the extras "name" and "orgId".
        assertEquals(SortNotaryPlaceAct.SELECT_NOTARY_CHANGE, result.getIntExtra(SortNotaryPlaceAct.SELECT_NOTARY_KEY, 0));

        // again, an office of the located city
        act = start();
        LinearLayout common2 = act.findViewById(R.id.gzysdk_sort_common_list);
        waitFor(() -> common2.getChildCount() == 3);
        for (int i = 0; i < common2.getChildCount(); i++) {
            // The chip is found by its text, so this does not depend on the order of the chips.
            if (((TextView) common2.getChildAt(i)).getText().toString().equals("示例市 示例机构")) {
                common2.getChildAt(i).performClick();
            }
        }
        result = shadowOf(act).getResultIntent();
        assertEquals("40", result.getStringExtra("orgId"));
        // A chip pick uses the key "orgName" rather than "name".
        assertEquals("示例市 示例机构", result.getStringExtra("orgName"));
        assertEquals(SortNotaryPlaceAct.SELECT_NOTARY_SAME, result.getIntExtra(SortNotaryPlaceAct.SELECT_NOTARY_KEY, 0));
    }

    private static SortNotaryPlaceAct start() {
        return Robolectric.buildActivity(SortNotaryPlaceAct.class).setup().get();
    }

    private static List<String> names(LinearLayout chips) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < chips.getChildCount(); i++) names.add(((TextView) chips.getChildAt(i)).getText().toString());
        return names;
    }
}
