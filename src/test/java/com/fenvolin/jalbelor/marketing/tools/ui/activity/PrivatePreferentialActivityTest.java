/*
 * Drives PrivatePreferentialActivity, a paged list of private discount promotions where tapping a
 * row opens a sheet of share targets plus preview and delete. The tests add and delete promotions
 * with back, which makes the same backend calls the page uses, so the page sees the change on its
 * next load. list measures and lays out the RecyclerView at a fixed size so rows can be read
 * through their view holders. A boostbus message named addPromotionSuccess must make the page
 * reload its first page. The tests also check paging, the delete confirmation, disabled targets
 * for expired rows, and how a failed load is reported.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.network.backend.Backend;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivatePreferentialActivityTest extends Host {

    /**
     * A body for one promotion at discount 6. It is used both to add rows directly and to check
     * that a reload puts the newest row first.
     */
    private static final String ADD = "{\"info\":\"6\",\"begin_time\":\"2026-12-01 00:00\",\"end_time\":\"" + LATER + "-12-01 00:00\"}";
    /**
     * The first row's period as displayed, with start and end joined by 至.
     */
    private static final String FIRST = "2026-01-01 09:00 至 " + LATER + "-01-28 23:59";

    @Before
    public void signIn() throws Exception {
        // The shop name feeds the share subject, and seed resets the backend so each test starts
        // from the default promotions.
        account().putString("sp_key_unit_account_shopName", "小店").commit();
        seed();
    }

    private PrivatePreferentialActivity open() {
        return openPage("MTPrivatePreferentialPage", null);
    }

    private static String back(String call, String params) {
        return Backend.request("promotionarena/secret." + call, "1.0", params);
    }

    private static RecyclerView list(PrivatePreferentialActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_promotion_list);
        // The 480x8000 layout is tall enough that every row of a page gets a view holder; a
        // position without a holder would make row throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static int count(PrivatePreferentialActivity page) {
        return list(page).getAdapter().getItemCount();
    }

    private static View row(PrivatePreferentialActivity page, int position) {
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Button sheetTarget(String label) {
        // Finds a target by its label in the latest dialog, which is the sheet opened by the last
        // row click.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, label);
    }

    @Test
    public void listsSharesPreviewsAddsAndRefreshesOnMessage() {
        PrivatePreferentialActivity page = open();
        // A first page holds 20 promotions.
        assertEquals(20, list(page).getAdapter().getItemCount());
        View first = row(page, 0);
        assertEquals("8.5折", text(first, R.id.tv_promotion_item_discount));
        assertEquals(FIRST, text(first, R.id.tv_promotion_item_start) + " 至 " + text(first, R.id.tv_promotion_item_end));
        assertEquals(View.GONE, first.findViewById(R.id.iv_promotion_item_invalid).getVisibility());
        // Row 2 is expired and shows the invalid mark.
        assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.iv_promotion_item_invalid).getVisibility());

        first.performClick();
        sheetTarget("朋友圈").performClick();
        // Sharing starts a chooser on the application context, so the share intent is read from
        // its EXTRA_INTENT. Picking a target also closes the sheet.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小店 全店8.5折私密优惠，活动时间：" + FIRST,
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("promotion.html?id=1023&ifr=shopdetail"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(page, 0).performClick();
        sheetTarget("微信").performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For 微信 the period goes into the text rather than the subject.
        assertEquals("小店 全店8.5折私密优惠", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("活动时间：" + FIRST));
        row(page, 0).performClick();
        sheetTarget("预览").performClick();
        assertEquals("https://shop.example/promotion.html?id=1023&ifr=shopdetail",
                shadowOf(app).getNextStartedActivity().getDataString());

        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("添加").click();
        assertEquals(AddPromotionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // An add made only in the backend shows up after the message arrives: the page then
        // reloads, and the new 6折 promotion comes first.
        back("addSecretPromotion", ADD);
        ((IBoostbusService) Framework.service("boostbus_service"))
                .sendMessageToPage(new String[]{"MTPrivatePreferentialPage"}, new Intent("addPromotionSuccess"));
        idle();
        assertEquals("6折", text(row(page, 0), R.id.tv_promotion_item_discount));
    }

    @Test
    public void nextPageOnlyAfterANonEmptyPageAndRefreshStartsAgain() {
        PrivatePreferentialActivity page = open();
        // With 23 promotions at 20 per page, the next page adds the last 3 rows. Asking for page 2
        // then finds nothing beyond the 23, so the count is unchanged.
        page.onLoad(1);
        idle();
        assertEquals(23, count(page));
        page.onLoad(2);
        idle();
        assertEquals(23, count(page));
        // 18 more promotions push the last one onto page 2, which is asked for again
        for (int i = 0; i < 18; i++) {
            back("addSecretPromotion", ADD);
        }
        page.onLoad(2);
        idle();
        assertEquals(24, count(page));
        // Refresh drops the loaded pages and reloads only the first 20, now headed by the newest
        // promotion.
        page.onRefresh();
        idle();
        assertEquals(20, count(page));
        assertEquals("6折", text(row(page, 0), R.id.tv_promotion_item_discount));
    }

    private static void deleteRow(PrivatePreferentialActivity page, int position, int button) {
        // A delete goes row click, then 删除 in the sheet, then a confirm dialog. The button
        // argument picks cancel or confirm, and a cancel must leave the list untouched.
        row(page, position).performClick();
        sheetTarget("删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenRemovesByIdAndShowsBlankWithAddWhenEmpty() {
        // Deleting ids 1001 through 1021 in the backend leaves two promotions, so the page opens
        // with two rows.
        for (int id = 1001; id <= 1021; id++) {
            back("delSecretPromotion", "{\"discountID\":\"" + id + "\"}");
        }
        PrivatePreferentialActivity page = open();
        assertEquals(2, count(page));
        deleteRow(page, 1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, count(page));
        deleteRow(page, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, count(page));
        assertEquals("8.5折", text(row(page, 0), R.id.tv_promotion_item_discount));
        // With one promotion left, page 1 at size 1 comes back empty, which proves the delete
        // reached the backend and not only the adapter. The regex cuts out the result array.
        assertEquals("[]", back("getSecretPromotion", "{\"pageNum\":\"1\",\"pageSize\":\"1\"}")
                .replaceAll(".*\"result\":(\\[.*?\\]).*", "$1"));
        deleteRow(page, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(page));
        // Deleting the last row shows the blank state, whose add button opens AddPromotionActivity
        // just as the menu item does.
        View add = page.findViewById(R.id.iv_private_discount_add);
        assertTrue(add.isShown());
        add.performClick();
        assertEquals(AddPromotionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredPromotionDisablesEveryShareTargetButPreviewAndDelete() {
        PrivatePreferentialActivity page = open();
        row(page, 2).performClick();
        // An expired row disables every share target, while preview and delete stay enabled; a
        // valid row enables the targets again.
        for (String target : new String[]{"朋友圈", "微信", "QQ空间", "QQ", "微博", "短信", "更多"}) {
            assertFalse(target, sheetTarget(target).isEnabled());
        }
        assertTrue(sheetTarget("预览").isEnabled());
        assertTrue(sheetTarget("删除").isEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        row(page, 0).performClick();
        assertTrue(sheetTarget("朋友圈").isEnabled());
    }

    @Test
    public void failedPageToastsOverShownRowsAndFailedFirstLoadShowsErrorWithRetry() throws Exception {
        PrivatePreferentialActivity shown = open();
        // After the backend fails while rows are shown, a page load only toasts the server error:
        // the 20 rows stay and no retry view appears.
        seed("promotions", null);
        shown.onLoad(1);
        idle();
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertEquals(20, count(shown));
        assertNull(find(shown.getWindow().getDecorView(), "重新加载"));

        // The backend still fails, so a fresh page shows the retry view. Once seed restores the
        // data, retry loads the first page and the retry view goes away.
        PrivatePreferentialActivity empty = open();
        TextView retry = find(empty.getWindow().getDecorView(), "重新加载");
        seed();
        retry.performClick();
        idle();
        assertEquals(20, count(empty));
        assertNull(find(empty.getWindow().getDecorView(), "重新加载"));
    }
}
