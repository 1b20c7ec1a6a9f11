/*
 * Checks SecurityInfo's comma-joined record: a 17-digit stamp comes first, then Build.MODEL, the
 * key, two fixed SDK fields, and the last three arguments, with anything longer than twenty
 * characters cut to twenty.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.securityinfo.SecurityInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityInfoTest {

    @Test
    public void recordStampsAndCutsLongParts() {
        String twenty = "abcdefghijklmnopqrst";
        // The limit of -1 keeps the trailing empty field; a plain split would drop the final ""
        // and the arrays would differ in length.
        String[] fields = new SecurityInfo("mx", "KEY", "1", "t", twenty + "uvw", "short", "").toString().split(",", -1);
        assertTrue(fields[0].matches("\\d{17}"));
        assertArrayEquals(new String[] {Build.MODEL, "KEY", "APPSecuritySDK-ALIPAYSDK", "3.4.0.201910161639", twenty, "short", ""},
                Arrays.copyOfRange(fields, 1, fields.length));
    }
}
