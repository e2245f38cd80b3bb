package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculusRechargeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = app.getSharedPreferences("wd_preferences", Context.MODE_PRIVATE);
    private CalculusRechargeActivity page;

    @Before
    public void open() {
        app.getSharedPreferences("shared_storage_account", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_unit_account_isLogin", true)
                .putString("sp_key_unit_account_shopId", "7001").commit();
        page = Robolectric.buildActivity(CalculusRechargeActivity.class).setup().get();
    }

    @Test
    public void rechargeAddsTheChosenPackageAndFinishes() throws Exception {
        page.findViewById(R.id.score500_layout).performClick();
        assertTrue(page.findViewById(R.id.score500_layout).isSelected());
        assertFalse(page.findViewById(R.id.score100_layout).isSelected());
        assertEquals(app.getColor(R.color.wd_color_201), ((TextView) page.findViewById(R.id.score500)).getCurrentTextColor());

        page.findViewById(R.id.recharge_btn).performClick();
        assertEquals(1500, stored.getLong("calculusTotal7001", 0));
        assertTrue(finishes());
    }

    /** Waits out the screen's one-second pretend recharge and lets its answer in. */
    private boolean finishes() throws InterruptedException {
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        return page.isFinishing();
    }

    @Test
    public void theFirstPackageIsChosenAtStartAndAddsToTheStoredTotal() throws Exception {
        stored.edit().putLong("calculusTotal7001", 2000).commit();
        page.findViewById(R.id.recharge_btn).performClick();
        assertEquals(2100, stored.getLong("calculusTotal7001", 0));
        assertTrue(finishes());
    }
}
