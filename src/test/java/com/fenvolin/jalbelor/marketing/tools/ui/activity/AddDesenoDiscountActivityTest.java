/*
 * Drives the add-discount page under Robolectric with a goods JSON extra. It checks the input
 * filters, the submit checks, the back prompt and what a good submit tells the list page. Every
 * test starts from a fully set-up page. Taps are followed by idle, so posted work settles before
 * the latest toast or dialog is read. LATER is used as a year after today, so LATER, LATER + 1 and
 * LATER + 2 give ordered future dates.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.DesenoDiscountAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDesenoDiscountActivityTest extends Host {

    private AddDesenoDiscountActivity activity;
    private EditText price;
    private EditText limit;

    @Before
    public void openWithGoods() {
        account().commit();
        Intent intent = new Intent(app, AddDesenoDiscountActivity.class)
                .putExtra("goods", "{\"itemID\":\"2024\",\"itemName\":\"葡萄干\",\"price\":\"99.00\"}");
        activity = Robolectric.buildActivity(AddDesenoDiscountActivity.class, intent).setup().get();
        price = activity.findViewById(R.id.discount_edit);
        limit = activity.findViewById(R.id.can_buy_num_edit);
    }

    private static void retype(EditText edit, String text) {
        // Clears the field first, so the typed text replaces the old value instead of joining it.
        edit.getText().clear();
        type(edit, text);
    }

    private String submit() {
        // Finds the completion control by its text and taps it; the page's answer is the toast
        // read after idle.
        find(activity.getWindow().getDecorView(), TextView.class, "完成").performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void pick(int viewId, int year) {
        activity.findViewById(viewId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Month 0 is January, so this picks 1 January of the given year.
        find(picker.getWindow().getDecorView(), DatePicker.class, null).updateDate(year, 0, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void submitTellsTheListPageAndFinishes() {
        DesenoDiscountActivity list = openPage("MTDesenoDiscountPage", null);
        assertEquals("葡萄干", ((TextView) activity.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("99.00", ((TextView) activity.findViewById(R.id.goods_price)).getText().toString());
        type(price, "59.9");
        assertEquals("限时折扣设置成功", submit());
        assertTrue(activity.isFinishing());
        ListView listView = list.findViewById(R.id.list_view);
        // The list view wraps the adapter in a HeaderViewListAdapter, so the real adapter is
        // unwrapped first.
        DesenoDiscountAdapter adapter = (DesenoDiscountAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        assertEquals("2024", adapter.getData().get(0).getItemID());
        // The typed 59.9 comes back as 59.90, with two decimals.
        assertEquals("59.90", adapter.getData().get(0).getPriceKill());
    }

    @Test
    public void priceKeepsNineWholeDigitsAndTwoDecimalsLimitNineDigitsWithoutDot() {
        type(price, "1234567890");
        // A tenth whole digit is refused.
        assertEquals("123456789", price.getText().toString());
        type(price, ".129");
        // Typing .129 adds only .12, because a third decimal is dropped.
        assertEquals("123456789.12", price.getText().toString());
        price.setSelection(3);
        // With the cursor inside nine whole digits, an extra digit there is refused too.
        type(price, "0");
        assertEquals("123456789.12", price.getText().toString());
        ((CheckBox) activity.findViewById(R.id.setCanBuyNum)).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.can_buy_num_file).getVisibility());
        assertTrue(limit.isEnabled());
        type(limit, ".");
        // A dot is refused in the limit field, which holds 1.
        assertEquals("1", limit.getText().toString());
        type(limit, "234567890");
        // Nine digits at most: 1 plus 234567890 stops at 123456789.
        assertEquals("123456789", limit.getText().toString());
    }

    @Test
    public void submitChecksRunInOrderThenTheServerDecides() {
        // Each step fixes the last complaint, so the toasts show the order of the checks. That
        // order is: price given, limit given when enabled, price above 0, price readable, end not
        // past, start not after end, limit above 0.
        assertEquals("请输入折扣价", submit());
        type(price, "0");
        ((CheckBox) activity.findViewById(R.id.setCanBuyNum)).performClick();
        limit.getText().clear();
        assertEquals("请输入限购数量", submit());
        type(limit, "0");
        assertEquals("折扣价必须大于0", submit());
        retype(price, ".");
        assertEquals("折扣价格式不正确", submit());
        retype(price, "120");
        pick(R.id.discount_end, 2020);
        assertEquals("结束时间不能早于当前时间", submit());
        pick(R.id.discount_start, LATER + 1);
        pick(R.id.discount_end, LATER);
        assertEquals("开始时间不能晚于结束时间", submit());
        pick(R.id.discount_end, LATER + 2);
        assertEquals("限购数量必须大于0", submit());
        retype(limit, "2");
        // With every field filled in, 120 is still refused and the page stays open.
        assertEquals("折扣价不正确", submit());
        assertFalse(activity.isFinishing());
        // A refused submit keeps the picked start date, shown as year-01-01 followed by a time.
        assertTrue(((TextView) activity.findViewById(R.id.discount_start)).getText().toString().startsWith(LATER + 1 + "-01-01 "));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back asks first even though nothing was typed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("放弃本次编辑吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // The on-screen back text raises the same question, and its positive button closes the
        // page.
        find(activity.getWindow().getDecorView(), TextView.class, "返回").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
