package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.network.backend.Backend;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PrivatePreferentialActivityTest {

    private static final String ADD = "{\"info\":\"6\",\"begin_time\":\"2026-12-01 00:00\",\"end_time\":\"2030-12-01 00:00\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        app.getSharedPreferences("shared_storage_account", 0).edit()
                .putBoolean("sp_key_unit_account_isLogin", true)
                .putString("sp_key_unit_account_shopName", "小店").commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PrivatePreferentialActivity open() {
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(app, "MTPrivatePreferentialPage");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PrivatePreferentialActivity page = Robolectric.buildActivity(PrivatePreferentialActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static String back(String call, String params) {
        return Backend.request("promotionarena/secret." + call, "1.0", params);
    }

    private static RecyclerView list(PrivatePreferentialActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_promotion_list);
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

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The button with this text in the view tree, or null. */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Button sheetTarget(String label) {
        return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    @Test
    public void listsSharesPreviewsAddsAndRefreshesOnMessage() {
        PrivatePreferentialActivity page = open();
        assertEquals(20, list(page).getAdapter().getItemCount());
        View first = row(page, 0);
        assertEquals("8.5折", text(first, R.id.tv_promotion_item_discount));
        assertEquals("2026-01-01 09:00", text(first, R.id.tv_promotion_item_start));
        assertEquals("2030-01-28 23:59", text(first, R.id.tv_promotion_item_end));
        assertEquals(View.GONE, first.findViewById(R.id.iv_promotion_item_invalid).getVisibility());
        assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.iv_promotion_item_invalid).getVisibility());

        first.performClick();
        sheetTarget("朋友圈").performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小店 全店8.5折私密优惠，活动时间：2026-01-01 09:00 至 2030-01-28 23:59",
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("promotion.html?id=1023&ifr=shopdetail"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(page, 0).performClick();
        sheetTarget("微信").performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小店 全店8.5折私密优惠", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("活动时间：2026-01-01 09:00 至 2030-01-28 23:59"));
        row(page, 0).performClick();
        sheetTarget("预览").performClick();
        assertEquals("https://shop.example/promotion.html?id=1023&ifr=shopdetail",
                shadowOf(app).getNextStartedActivity().getDataString());

        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("添加").click();
        assertEquals(AddPromotionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        back("addSecretPromotion", ADD);
        ((IBoostbusService) Framework.service("boostbus_service"))
                .sendMessageToPage(new String[]{"MTPrivatePreferentialPage"}, new Intent("addPromotionSuccess"));
        idle();
        assertEquals("6折", text(row(page, 0), R.id.tv_promotion_item_discount));
    }

    @Test
    public void nextPageOnlyAfterANonEmptyPageAndRefreshStartsAgain() {
        PrivatePreferentialActivity page = open();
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
        page.onRefresh();
        idle();
        assertEquals(20, count(page));
        assertEquals("6折", text(row(page, 0), R.id.tv_promotion_item_discount));
    }

    private static void deleteRow(PrivatePreferentialActivity page, int position, int button) {
        row(page, position).performClick();
        sheetTarget("删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenRemovesByIdAndShowsBlankWithAddWhenEmpty() {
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
        assertEquals("[]", back("getSecretPromotion", "{\"pageNum\":\"1\",\"pageSize\":\"1\"}")
                .replaceAll(".*\"result\":(\\[.*?\\]).*", "$1"));
        deleteRow(page, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(page));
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
        Field field = Backend.class.getDeclaredField("state");
        field.setAccessible(true);
        JSONObject state = (JSONObject) field.get(null);
        Object promotions = state.remove("promotions");
        shown.onLoad(1);
        idle();
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertEquals(20, count(shown));
        assertNull(button(shown.getWindow().getDecorView(), "重新加载"));

        PrivatePreferentialActivity empty = open();
        Button retry = button(empty.getWindow().getDecorView(), "重新加载");
        assertTrue(retry.isShown());
        state.put("promotions", promotions);
        retry.performClick();
        idle();
        assertEquals(20, count(empty));
        assertNull(button(empty.getWindow().getDecorView(), "重新加载"));
    }
}
