/*
 * Drives MTHomeAdvancePageActivity under Robolectric and checks what it builds from backend data:
 * the balance row, the tips switcher and its pop view, the banner, the endless recommend pager,
 * the tool sections with their tab strip, the last-used row, the counted loading dialog and the
 * rules menu item. Each test goes through open, which writes the sub-account flag before the
 * activity is set up, because the page reads the flag while it is created. Tests that change
 * backend data call seed before open for the same reason. Links are read back through opened,
 * which drains queued work before it takes the next started intent, so it must follow the click
 * that starts that intent.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.TextSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MTHomeAdvancePageActivityTest extends Host {

    /**
     * Kept so a test can drive lifecycle steps after setup, such as the pause and resume that
     * refresh the last-used row.
     */
    private ActivityController<MTHomeAdvancePageActivity> controller;

    /**
     * setup runs create, start and resume in one go, so the flag has to be committed first; idle
     * then lets queued loads finish, so the views are filled when the page is returned.
     */
    private MTHomeAdvancePageActivity open(boolean sub) {
        account().putBoolean("sp_key_unit_account_isSubAccount", sub).commit();
        controller = Robolectric.buildActivity(MTHomeAdvancePageActivity.class).setup();
        idle();
        return controller.get();
    }

    /** The link the page opened last. */
    private static String opened(MTHomeAdvancePageActivity page) {
        // Queued tasks run first so that a start posted by the click has happened.
        // getNextStartedActivity also removes the intent it returns, so each call sees the next
        // link. When nothing was started it returns null, and this helper then throws.
        idle();
        return shadowOf(page).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsBalanceTipsBannersAndSectionsAndOpensTools() {
        // A main account, so the balance is requested and shown with its prefix.
        MTHomeAdvancePageActivity page = open(false);
        assertEquals("账户余额 ¥128.50", page.text_balance.getText().toString());
        assertEquals("双十二营销工具限时免费", ((TextView) page.tsv_message.getCurrentView()).getText().toString());
        assertEquals(View.VISIBLE, page.bannerContainer.getVisibility());
        assertEquals(View.VISIBLE, page.indicator.getVisibility());
        // The default conf yields three sections, and the last-used row stays hidden until a tool
        // has been opened.
        assertEquals(3, page.container_tab_content.getChildCount());
        assertEquals(View.GONE, page.layout_lastuse.getVisibility());
        // Tapping the tips opens the notice link, and the pop view stays visible until its own
        // close button is tapped.
        page.layout_broadcast_tips.performClick();
        assertEquals("https://h5.marketing.example/notice/1", opened(page));
        assertEquals(View.VISIBLE, page.popView.getVisibility());
        page.popViewClose.performClick();
        assertEquals(View.GONE, page.popView.getVisibility());

        // The grid is read from its laid-out children, so this relies on setup having laid out at
        // least the first tool.
        RecyclerView grid = page.container_tab_content.getChildAt(0).findViewById(R.id.recycler_grid);
        assertEquals("优惠券", text(grid.getChildAt(0), R.id.text_title));
        grid.getChildAt(0).performClick();
        assertEquals("https://h5.marketing.example/tools/7", opened(page));
        controller.pause().resume(); // back on the page: the visit shows in the last-used row
        idle();
        // The pause and resume reload the last-used list; exactly one entry means the visit was
        // recorded once.
        assertEquals(View.VISIBLE, page.layout_lastuse.getVisibility());
        assertEquals(1, page.recycler_last_use.getAdapter().getItemCount());
    }

    @Test
    public void subAccountsHaveNoBalanceRow() {
        // With the sub-account flag set, the page hides the balance row instead of filling it.
        MTHomeAdvancePageActivity page = open(true);
        assertEquals(View.GONE, page.layout_balance.getVisibility());
        assertEquals("", page.text_balance.getText().toString()); // never asked
    }

    @Test
    public void anEmptyBalanceHidesTheBalanceRow() throws Exception {
        // An empty balance string counts as no balance, so the row is hidden rather than showing
        // the prefix alone.
        seed("adBalance", "");
        assertEquals(View.GONE, open(false).layout_balance.getVisibility());
    }

    @Test
    public void aConfWithNoSectionsAndACardWithNoToolsStillShows() throws Exception {
        // A conf with one recommend card and no section list: the page must neither fail nor add
        // any section.
        seed("conf", JSON.parseObject("{\"recommendCardList\": [{\"title\": \"拉新组合\"}]}"));
        MTHomeAdvancePageActivity page = open(false);
        assertEquals(0, page.container_tab_content.getChildCount());
        // instantiateItem builds the card directly, so the test does not depend on which page the
        // pager laid out. A card with no tools keeps its first slot INVISIBLE, so the slot still
        // takes its space.
        View card = (View) page.mPagerAdapter.instantiateItem(page.pager_recommend, 0);
        assertEquals("拉新组合", text(card, R.id.text_title));
        assertEquals(View.INVISIBLE, ((ViewGroup) card.findViewById(R.id.layout_content)).getChildAt(0).getVisibility());
    }

    @Test
    public void aTipsSwitcherMadeInCodeShowsItsTexts() {
        MTHomeAdvancePageActivity page = open(false);
        // Built in code instead of inflated, the switcher must still create its own text views.
        // Adding it to the tips layout gives it a parent like the inflated one has.
        TextSwitchView tips = new TextSwitchView(page);
        ((ViewGroup) page.layout_broadcast_tips).addView(tips);
        tips.setResources(new String[] {"积分红包上线新玩法"});
        idle();
        assertEquals("积分红包上线新玩法", ((TextView) tips.getCurrentView()).getText().toString());
    }

    @Test
    public void loadingStaysUntilEveryRequestHasEnded() {
        MTHomeAdvancePageActivity page = open(false);
        // Once setup has finished loading, no loading text is left in the content view.
        assertEquals(null, find(page.findViewById(android.R.id.content), "加载中..."));
        // Two shows need two hides: the dialog is still showing after the first hide, so the page
        // counts open requests rather than toggling.
        page.showLoading();
        page.showLoading();
        page.hideLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void recommendPagesShowThreeSlotsOfTheirCard() {
        // The fixed qualifiers give stable sizes for checking that the first card's go button lies
        // wholly on screen.
        MTHomeAdvancePageActivity page = open(false);
        assertTrue(whole(page.pager_recommend.getChildAt(0).findViewById(R.id.text_go)));
        // position 3 of the endless pager is card 3 % 2 = 1: 促单组合 with tools 2 and 5
        View card = (View) page.mPagerAdapter.instantiateItem(page.pager_recommend, 3);
        assertEquals("促单组合", text(card, R.id.text_title));
        ViewGroup slots = card.findViewById(R.id.layout_content);
        // Each card always has three slots. With two tools the third is INVISIBLE, and slot 1's go
        // button opens tool 5, the card's second tool.
        assertEquals(3, slots.getChildCount());
        assertEquals("限时折扣", text(slots.getChildAt(0), R.id.text_title));
        assertEquals(View.INVISIBLE, slots.getChildAt(2).getVisibility());
        slots.getChildAt(1).findViewById(R.id.text_go).performClick();
        assertEquals("https://h5.marketing.example/tools/5", opened(page));
    }

    @Test
    public void tappingATabScrollsToItsSectionAndSelectsIt() {
        MTHomeAdvancePageActivity page = open(false);
        // The strip's first child holds one tab view per section, in section order.
        ViewGroup tabs = (ViewGroup) page.tablayout.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("促进转化", ((TextView) tabs.getChildAt(1)).getText().toString());
        // A selected tab's text is 18dp in pixels, for example 36 px at a density of 2.
        float selected = 18 * page.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            idle();
            // After each tap the inner scroll view must sit at the section's top, and the outer
            // one must be scrolled by exactly the top panel's height, which pins the tabs. Only
            // tab i may have the selected size.
            assertEquals(page.container_tab_content.getChildAt(i).getTop(), page.scroll_nested.getScrollY());
            assertEquals(page.topPanel.getMeasuredHeight(), page.nested_smooth.getScrollY());
            for (int j = 0; j < 3; j++) {
                assertEquals(i + " " + j, j == i, ((TextView) tabs.getChildAt(j)).getTextSize() == selected);
            }
        }
    }

    @Test
    public void officialCardAndTheRulesMenuOpenTheirLinks() {
        // The rules link is read from app_config while the page is created, so it is written
        // before open.
        app.getSharedPreferences("app_config", 0).edit().putString("h5/url/djgz", "https://h5.shop.example/rules").commit();
        MTHomeAdvancePageActivity page = open(false);
        assertEquals("官方流量", text(page.layout_card_gftj, R.id.text_title));
        RecyclerView grid = page.layout_card_gftj.findViewById(R.id.recycler_grid);
        // The second tool in the official card's grid opens tool 4.
        grid.getChildAt(1).performClick();
        assertEquals("https://h5.marketing.example/tools/4", opened(page));
        // RoboMenu lets the test fill the menu without an action bar and click the rules item by
        // its title.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("叠加规则").click();
        assertEquals("https://h5.shop.example/rules", opened(page));
    }
}
