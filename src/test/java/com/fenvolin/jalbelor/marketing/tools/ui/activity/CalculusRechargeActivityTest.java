/*
 * Opens the points-recharge page for a signed-in shop and walks one recharge. The 100 package
 * starts selected, and tapping 500 moves both the selection and the highlight colour to it. The
 * recharge button then adds the package to a per-shop total in wd_preferences, and the page
 * finishes after a delay.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculusRechargeActivityTest extends Host {

    @Test
    public void theChosenPackageIsAddedToTheStoredTotalThenThePageFinishes() throws Exception {
        account().putString("sp_key_unit_account_shopId", "7001").commit();
        CalculusRechargeActivity page = Robolectric.buildActivity(CalculusRechargeActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.score100_layout).isSelected());
        page.findViewById(R.id.score500_layout).performClick();
        assertTrue(page.findViewById(R.id.score500_layout).isSelected());
        assertFalse(page.findViewById(R.id.score100_layout).isSelected());
        assertEquals(app.getColor(R.color.wd_color_201), ((TextView) page.findViewById(R.id.score500)).getCurrentTextColor());

        page.findViewById(R.id.recharge_btn).performClick();
        // a total never stored counts as 1000
        assertEquals(1500, app.getSharedPreferences("wd_preferences", Context.MODE_PRIVATE).getLong("calculusTotal7001", 0));
        Thread.sleep(1500); // the screen's one-second pretend recharge
        // After the wait, idle runs whatever the main looper has queued by then, and that is where
        // the page is expected to finish.
        idle();
        assertTrue(page.isFinishing());
    }
}
