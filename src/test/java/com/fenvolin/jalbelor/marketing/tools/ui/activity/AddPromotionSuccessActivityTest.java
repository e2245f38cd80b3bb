/*
 * Drives the promotion-success page, opened by name with a URL, discount and time range, and
 * checks three things: the share intents each channel builds, the preview launch, and the finish
 * from the options menu. Each share and the preview consume the next started activity from the
 * application's queue, so the steps must run in this order within one test. The helper share taps
 * a labelled button in the share panel and unwraps the intent inside the chooser.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AddPromotionSuccessActivityTest extends Host {

    /**
     * Clicks the shown button whose text equals the label under the panel, then returns the intent
     * carried as EXTRA_INTENT by the chooser that was started. find returns null when no such
     * button is shown, so a wrong label fails with a NullPointerException.
     */
    private Intent share(View panel, String label) {
        find(panel, Button.class, label).performClick();
        return shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesPerChannelPreviewsAndFinishesOnDone() {
        account().putString("sp_key_unit_account_shopName", "小店").commit();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://shop.example/promotion.html?id=9001");
        bundle.putString("discount", "8.5");
        bundle.putString("start_time", "2026-12-15 10:00");
        bundle.putString("end_time", "2026-12-22 10:00");
        AddPromotionSuccessActivity page = openPage("MTAddPromotionSuccessPage", bundle);
        View panel = page.findViewById(R.id.share_panel);

        Intent sms = share(panel, "短信");
        assertEquals("小店 全店8.5折私密优惠，活动时间：2026-12-15 10:00 至 2026-12-22 10:00",
                sms.getStringExtra(Intent.EXTRA_SUBJECT));
        // The SMS text is the whole subject, a newline, then the URL with ifr=shopdetail added
        // after its existing query. The expectation is built from the subject so the two can't
        // drift apart.
        assertEquals(sms.getStringExtra(Intent.EXTRA_SUBJECT) + "\nhttps://shop.example/promotion.html?id=9001&ifr=shopdetail",
                sms.getStringExtra(Intent.EXTRA_TEXT));
        // For QQ the subject keeps only the shop name and discount, and the time range moves into
        // the body between two newlines.
        Intent qq = share(panel, "QQ");
        assertEquals("小店 全店8.5折私密优惠", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).contains("\n活动时间：2026-12-15 10:00 至 2026-12-22 10:00\n"));

        page.findViewById(R.id.pro_preview).performClick();
        // lets ButterKnife's click guard open again for the tests after this one
        idle();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("https://shop.example/promotion.html?id=9001", preview.getDataString());
        assertEquals("预览", preview.getStringExtra("title"));

        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("完成").click();
        assertTrue(page.isFinishing());
    }
}
