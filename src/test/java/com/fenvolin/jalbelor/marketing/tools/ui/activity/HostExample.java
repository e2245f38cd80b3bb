/*
 * Runs one page the way the host app would, for a quick look at it, and prints what the screen
 * shows. Signs in shop 10001, turns a jump number into a page and bundle through the application,
 * opens that page and prints its title and every shown non-empty text.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.jalbelor.base.jump.JumpInfo;
import com.fenvolin.jalbelor.marketing.tools.application.MarketingToolsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The start: does the host app's part under Robolectric. Signs in, resolves the jump type given as
 * -Djump=N through MarketingToolsApp, opens the page through the boostbus stand-in, lets the back
 * end's answers arrive and prints the screen's visible texts. Not part of the default test run:
 * mvn -B -q test -Dtest=HostExample -Djump=320
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample extends Host {

    @Test
    public void run() throws Exception {
        account().putString("sp_key_unit_account_shopId", "10001").commit();
        // Integer.getInteger falls back to 320 when the jump property is missing or not a number.
        int jump = Integer.getInteger("jump", 320);
        JumpInfo info = ((MarketingToolsApp) app).parseLinkerData(jump, new HashMap<String, String>());
        // A null result means the number maps to no page, so the run says so and ends without
        // failing.
        if (info == null) {
            System.out.println("Jump " + jump + " resolves to no page.");
            return;
        }
        Activity activity = openPage(info.page, info.bundle);
        System.out.println("Jump " + jump + " -> " + info.page + " (" + activity.getClass().getSimpleName() + "): "
                + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Returns at the first hidden view, skipping its whole subtree, and prints depth first, so the
     * output follows the view tree's order.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
