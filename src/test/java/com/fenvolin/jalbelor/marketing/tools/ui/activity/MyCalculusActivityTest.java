/*
 * Drives MyCalculusActivity, opened by its page name, which shows the point balance, starts
 * ScoreSendActivity to send a red packet and opens the rule link. open writes the send switch and
 * the rule link to app_config before the page is built, because both are read when the page is
 * created. The tests also check that a packet sent from the started send page refreshes this
 * page's balance, and that a bad balance response shows the error view with a working retry.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCalculusActivityTest extends Host {

    private MyCalculusActivity open(String sendSwitch) {
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("system/fahongbaoSwitch", sendSwitch)
                .putString("h5/url/weijifen_rule", "https://h5.shop.example/point-rule").commit();
        // No extras, because the page needs no arguments.
        return openPage("MTWDScoreMyPage", null);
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
        // The balance is passed on as an int extra so the send page can check amounts against it;
        // -2 is only the fallback for a missing extra.
        assertEquals(500, send.getIntExtra("myCalculus", -2));
        assertEquals("extra_src_promotion", send.getStringExtra("extra_src"));

        page.findViewById(R.id.calculus_rule).performClick();
        assertEquals("https://h5.shop.example/point-rule", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendButtonOnlyWhenTheSwitchIsOne() {
        // A switch value of "0" hides the send button.
        assertEquals(View.GONE, open("0").findViewById(R.id.send_money_btn).getVisibility());
    }

    @Test
    public void aSentRedPacketRefreshesTheBalance() {
        MyCalculusActivity page = open("1");
        page.findViewById(R.id.send_money_btn).performClick();
        // The send page is built from the intent this page started, so it gets the same extras.
        // Sending 120 of the 500 points must bring this still-open page down to 380.
        ScoreSendActivity send = Robolectric.buildActivity(ScoreSendActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        type(send.mAmountsInput, "120");
        type(send.mNumberInput, "3");
        send.mSendBtn.performClick();
        idle();
        assertEquals("380", ((TextView) page.findViewById(R.id.calculus_total_value)).getText().toString());
    }

    @Test
    public void aFailedBalanceShowsTheServersErrorAndRetryLoadsAgain() throws Exception {
        // A non-numeric balance counts as a failure: the value becomes INVISIBLE and the server
        // error text shows. After seed restores the data, retry loads 500 and shows the value
        // again.
        seed("pointBalance", "many");
        MyCalculusActivity page = open("1");
        TextView value = page.findViewById(R.id.calculus_total_value);
        assertEquals(View.INVISIBLE, value.getVisibility());
        assertNotNull(find(page.getWindow().getDecorView(), "服务器错误"));
        seed();
        find(page.getWindow().getDecorView(), "重新加载").performClick();
        idle();
        assertEquals("500", value.getText().toString());
        assertEquals(View.VISIBLE, value.getVisibility());
    }
}
