package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static com.fenvolin.jalbelor.marketing.tools.ui.activity.MTHomePageActivityTest.find;
import static com.fenvolin.jalbelor.marketing.tools.ui.activity.MTHomePageActivityTest.seedWith;
import static com.fenvolin.jalbelor.marketing.tools.ui.activity.MTHomePageActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.marketing.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MTHomeAdvancePageActivityTest {

    private ActivityController<MTHomeAdvancePageActivity> controller;

    @After
    public void defaultSeed() {
        System.clearProperty("marketing.backend.seed");
    }

    private MTHomeAdvancePageActivity open(boolean sub) {
        signIn(sub);
        controller = Robolectric.buildActivity(MTHomeAdvancePageActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link the page opened last. */
    private static String opened(MTHomeAdvancePageActivity page) {
        idle();
        return shadowOf(page).getNextStartedActivity().getDataString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceTipsBannersAndSectionsAndOpensTools() {
        MTHomeAdvancePageActivity page = open(false);
        assertEquals("账户余额 ¥128.50", page.text_balance.getText().toString());
        assertEquals("双十二营销工具限时免费", ((TextView) page.tsv_message.getCurrentView()).getText().toString());
        assertEquals(View.VISIBLE, page.bannerContainer.getVisibility());
        assertEquals(View.VISIBLE, page.indicator.getVisibility());
        assertEquals(3, page.container_tab_content.getChildCount());
        assertEquals(View.GONE, page.layout_lastuse.getVisibility());
        page.layout_broadcast_tips.performClick();
        assertEquals("https://h5.marketing.example/notice/1", opened(page));
        page.popViewClose.performClick();
        assertEquals(View.GONE, page.popView.getVisibility());

        RecyclerView grid = page.container_tab_content.getChildAt(0).findViewById(R.id.recycler_grid);
        assertEquals("优惠券", text(grid.getChildAt(0), R.id.text_title));
        grid.getChildAt(0).performClick();
        assertEquals("https://h5.marketing.example/tools/7", opened(page));
        controller.pause().resume(); // back on the page: the visit shows in the last-used row
        idle();
        assertEquals(View.VISIBLE, page.layout_lastuse.getVisibility());
        assertEquals(1, page.recycler_last_use.getAdapter().getItemCount());
    }
}
