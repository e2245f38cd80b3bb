/*
 * Checks how the application turns a jump number into a page. With the sign-in flag set, 320 and
 * 366 yield their page names with an empty bundle. An unknown number, null headers or a signed-out
 * account all yield null.
 */
package com.fenvolin.jalbelor.marketing.tools.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvolin.jalbelor.base.jump.JumpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketingToolsAppTest {

    private final MarketingToolsApp app = (MarketingToolsApp) RuntimeEnvironment.getApplication();
    /**
     * An empty map is enough: the jumps need non-null headers, not any entry in them.
     */
    private final Map<String, String> headers = new HashMap<>();

    /**
     * Writes the sign-in flag that the results depend on; commit is synchronous, so the flag is
     * stored before the next call.
     */
    private void signIn(boolean loggedIn) {
        app.getSharedPreferences("shared_storage_account", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_unit_account_isLogin", loggedIn).commit();
    }

    @Test
    public void signedInJumpsOpenTheirPagesWithAnEmptyBundle() throws Exception {
        signIn(true);
        JumpInfo promotions = app.parseLinkerData(320, headers);
        assertEquals("MTPrivatePreferentialPage", promotions.page);
        assertTrue(promotions.bundle.isEmpty());
        JumpInfo points = app.parseLinkerData(366, headers);
        assertEquals("MTWDScoreMyPage", points.page);
        assertTrue(points.bundle.isEmpty());
    }

    @Test
    public void unknownJumpNullHeadersOrSignedOutGiveNull() throws Exception {
        signIn(true);
        assertNull(app.parseLinkerData(321, headers));
        assertNull(app.parseLinkerData(320, null));
        signIn(false);
        assertNull(app.parseLinkerData(320, headers));
        assertNull(app.parseLinkerData(366, headers));
    }
}
