/*
 * Opens the points-setting page with money and score extras and checks its form rules. The button
 * needs both fields filled, and leading zeros are stripped as the text changes. A zero value is
 * refused with a toast while the page stays open, and two values above zero finish the page.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculusSettingActivityTest extends Host {

    /**
     * Passes both values as string extras, null included, and returns the activity once setup has
     * taken it to resumed.
     */
    private CalculusSettingActivity open(String money, String score) {
        Intent intent = new Intent(app, CalculusSettingActivity.class).putExtra("money", money).putExtra("score", score);
        return Robolectric.buildActivity(CalculusSettingActivity.class, intent).setup().get();
    }

    @Test
    public void bothAboveZeroTellsMyPointsAndFinishes() {
        CalculusSettingActivity page = open("10", "5");
        View button = page.findViewById(R.id.setting_btn);
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leadingZerosAreDroppedAndTheButtonNeedsBothFieldsAndZeroIsRefused() {
        CalculusSettingActivity page = open(null, null);
        EditText sale = page.findViewById(R.id.sale_edit);
        EditText score = page.findViewById(R.id.score_edit);
        View button = page.findViewById(R.id.setting_btn);
        assertFalse(button.isEnabled());

        // 0075 already reads 75 right after setText, so the stripping runs on text change, not on
        // submit. One filled field alone still leaves the button disabled.
        sale.setText("0075");
        assertEquals("75", sale.getText().toString());
        assertFalse(button.isEnabled());
        // 000 collapses to a single 0, not to empty, so the field counts as filled and enables the
        // button even though the value is zero.
        score.setText("000");
        assertEquals("0", score.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        assertEquals(app.getString(R.string.mt_caclulus_setting_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Clearing either field disables the button again.
        sale.setText("");
        assertFalse(button.isEnabled());
    }
}
