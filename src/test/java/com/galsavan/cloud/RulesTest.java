/*
 * Unit checks of the mobile-number rule and of how SDKValue parses the host's key=value string.
 */
package com.galsavan.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.util.ValidateUtils;

import org.junit.Test;

/** The rules and error paths the library's jobs rest on. */
public class RulesTest extends CloudTestBase {

    @Test
    public void mobileNumberRule() {
        assertTrue(ValidateUtils.validateMobile("13812345678"));
        assertTrue(ValidateUtils.validateMobile("18800000000"));
        // Numbers starting 12 or 19 are refused while 13 and 18 pass; ten digits, embedded spaces
        // and null are also refused.
        assertFalse(ValidateUtils.validateMobile("12812345678"));
        assertFalse(ValidateUtils.validateMobile("19812345678"));
        assertFalse(ValidateUtils.validateMobile("1381234567"));
        assertFalse(ValidateUtils.validateMobile("138 1234 5678"));
        assertFalse(ValidateUtils.validateMobile(null));
    }

    @Test
    public void hostInfoStringRule() {
        // Malformed pairs such as "bad" and "x=1=2" do not stop the known keys from being read.
        SDKValue.getSDKInfo("appId=A1&evidId=E9&bad&x=1=2");
        assertEquals("A1", SDKValue.appId);
        assertEquals("E9", SDKValue.sdkEvidId);
        // Cleared first, so the empty appId asserted below comes from this parse and not from the
        // previous one.
        SDKValue.clear();
        SDKValue.getSDKInfo("appId=&evidId=E3");
        assertEquals("", SDKValue.appId);
        assertEquals("E3", SDKValue.sdkEvidId);
    }
}
