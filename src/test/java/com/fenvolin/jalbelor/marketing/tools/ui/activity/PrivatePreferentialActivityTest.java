package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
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

        back("addSecretPromotion", "{\"info\":\"6\",\"begin_time\":\"2026-12-01 00:00\",\"end_time\":\"2030-12-01 00:00\"}");
        ((IBoostbusService) Framework.service("boostbus_service"))
                .sendMessageToPage(new String[]{"MTPrivatePreferentialPage"}, new Intent("addPromotionSuccess"));
        idle();
        assertEquals("6折", text(row(page, 0), R.id.tv_promotion_item_discount));
    }
}
