package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.qualator.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyCalculusActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MyCalculusActivity open(String sendSwitch) {
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("system/fahongbaoSwitch", sendSwitch)
                .putString("h5/url/weijifen_rule", "https://h5.shop.example/point-rule").commit();
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(app, "MTWDScoreMyPage");
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyCalculusActivity page = Robolectric.buildActivity(MyCalculusActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void type(EditText edit, String text) {
        edit.getText().insert(edit.getSelectionEnd(), text);
    }

    @Test
    public void showsTheBalanceAndOpensTheSendPageAndTheRule() {
        MyCalculusActivity page = open("1");
        TextView value = page.findViewById(R.id.calculus_total_value);
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("500", value.getText().toString());

        page.findViewById(R.id.send_money_btn).performClick();
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals(ScoreSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(500, send.getIntExtra("myCalculus", -2));
        assertEquals("extra_src_promotion", send.getStringExtra("extra_src"));

        page.findViewById(R.id.calculus_rule).performClick();
        assertEquals("https://h5.shop.example/point-rule", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendButtonOnlyWhenTheSwitchIsOne() {
        assertEquals(View.GONE, open("0").findViewById(R.id.send_money_btn).getVisibility());
        assertEquals(View.GONE, open("true").findViewById(R.id.send_money_btn).getVisibility());
    }

    @Test
    public void aSentRedPacketRefreshesTheBalance() {
        MyCalculusActivity page = open("1");
        page.findViewById(R.id.send_money_btn).performClick();
        ScoreSendActivity send = Robolectric.buildActivity(ScoreSendActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(send.mAmountsInput, "120");
        type(send.mNumberInput, "3");
        send.mSendBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("380", ((TextView) page.findViewById(R.id.calculus_total_value)).getText().toString());
    }

    @Test
    public void aFailedBalanceShowsTheServersErrorAndRetryAsksAgain() throws Exception {
        File seed = File.createTempFile("points-seed", ".json");
        Files.write(seed.toPath(), "{\"pointBalance\":\"many\"}".getBytes());
        System.setProperty("marketing.backend.seed", seed.getPath());
        try {
            MyCalculusActivity page = open("1");
            assertEquals(View.INVISIBLE, page.findViewById(R.id.calculus_total_value).getVisibility());
            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, "服务器错误", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            page.getWindow().getDecorView().findViewsWithText(found, "重新加载", View.FIND_VIEWS_WITH_TEXT);
            found.get(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            found.clear();
            page.getWindow().getDecorView().findViewsWithText(found, "服务器错误", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        } finally {
            System.clearProperty("marketing.backend.seed");
        }
    }
}
