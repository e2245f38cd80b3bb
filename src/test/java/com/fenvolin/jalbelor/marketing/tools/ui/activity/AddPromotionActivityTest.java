/*
 * Drives the add-promotion page under Robolectric. It covers default dates, discount filtering and
 * range checks, the start-before-end rule, the back prompt, and what a good submit hands to the
 * success page and the list page. submit fills a menu through the page's own onCreateOptionsMenu
 * and taps the next-step item. It returns the activity that tap started, or null when the page
 * refused. Dates are picked as 1 January of a year built from LATER, which is a year after today.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AddPromotionActivityTest extends Host {

    private AddPromotionActivity open() {
        return openPage("MTAddPromotionPage", null);
    }

    private static EditText discount(AddPromotionActivity page) {
        return page.findViewById(R.id.et_add_promotion_discount);
    }

    /** Taps "下一步"; answers the page the submit opened, or null. */
    private Intent submit(AddPromotionActivity page) {
        // The page fills a fresh Robolectric menu, so the item can be found by its title and
        // clicked directly.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("下一步").click();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void pick(AddPromotionActivity page, int id, int year) {
        // Robolectric's getCurrentFocus answers only what is set here: the discount field the layout focuses
        shadowOf(page).setCurrentFocus(discount(page));
        page.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January.
        find(dialog.getWindow().getDecorView(), DatePicker.class, null).updateDate(year, 0, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void submitOpensSuccessPageWithItsBundleTellsTheListAndFinishes() {
        PrivatePreferentialActivity list = openPage("MTPrivatePreferentialPage", null);
        AddPromotionActivity page = open();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // the page's own clock reading, so a minute turning meanwhile does not matter
        Calendar week = (Calendar) page.calendarStart.clone();
        assertTrue(Math.abs(week.getTimeInMillis() - System.currentTimeMillis()) < 60000);
        String start = format.format(week.getTime());
        // The default end is the start plus seven days, both shown as yyyy-MM-dd HH:mm.
        week.add(Calendar.DAY_OF_MONTH, 7);
        String end = format.format(week.getTime());
        assertEquals(start, ((TextView) page.findViewById(R.id.tv_promotion_start)).getText().toString());
        assertEquals(end, ((TextView) page.findViewById(R.id.tv_promotion_end)).getText().toString());
        discount(page).setText("6.5");

        Intent success = submit(page);
        assertEquals(AddPromotionSuccessActivity.class.getName(), success.getComponent().getClassName());
        Bundle bundle = success.getExtras();
        // The bundle carries id and url along with the discount and both times, exactly as the
        // page showed them.
        assertEquals("9001", bundle.getString("id"));
        assertEquals("https://shop.example/promotion.html?id=9001", bundle.getString("url"));
        assertEquals("6.5", bundle.getString("discount"));
        assertEquals(start, bundle.getString("start_time"));
        assertEquals(end, bundle.getString("end_time"));
        assertTrue(page.isFinishing());
        RecyclerView rows = list.findViewById(R.id.rv_promotion_list);
        assertEquals(20, rows.getAdapter().getItemCount());
        // A RecyclerView creates child rows only when laid out, so a size is forced before row 0
        // is read.
        rows.layout(0, 0, 480, 800);
        // The new promotion's row shows the discount followed by 折.
        assertEquals("6.5折", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_promotion_item_discount)).getText().toString());
    }

    @Test
    public void discountIsTrimmedAndOnlyAboveZeroBelowTenIsSent() {
        AddPromotionActivity page = open();
        discount(page).setText("85");
        // One whole digit is kept: 85 becomes 8.
        assertEquals("8", discount(page).getText().toString());
        discount(page).setText("8.55");
        // One decimal is kept: 8.55 becomes 8.5.
        assertEquals("8.5", discount(page).getText().toString());
        discount(page).setText(".5");
        // A leading dot keeps only the dot.
        assertEquals(".", discount(page).getText().toString());
        // Each of these inputs is refused with the same range toast and starts nothing.
        for (String wrong : new String[]{".", "12.5", "0", ""}) {
            discount(page).setText(wrong);
            assertNull(wrong, submit(page));
            assertEquals("请输入大于0且小于10的折扣", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void startAfterEndIsRefusedUntilTheEndIsLater() {
        AddPromotionActivity page = open();
        pick(page, R.id.tv_promotion_start, LATER);
        assertTrue(((TextView) page.findViewById(R.id.tv_promotion_start)).getText().toString().startsWith(LATER + "-01-01 "));
        // 1 January of LATER lies after the default end a week from now, so the submit is refused.
        assertNull(submit(page));
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        pick(page, R.id.tv_promotion_end, LATER + 1);
        Intent success = submit(page);
        // Once the end is a year after the start, the submit goes through.
        assertTrue(success.getStringExtra("end_time").startsWith(LATER + 1 + "-01-01 "));
    }

    @Test
    public void backLeavesAnUntouchedFormAndAsksFirstAfterAChange() {
        AddPromotionActivity page = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        discount(page).setText("7");
        // After one edit, back asks first, and the negative answer keeps the page open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("放弃本次编辑吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());

        AddPromotionActivity untouched = open();
        untouched.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Without edits, back closes the page at once with no dialog.
        assertTrue(untouched.isFinishing());
    }
}
