/*
 * Drives MTHomePageActivity, which builds mContainer from the module list: each module that has
 * tools adds a title view, a grid and a divider, with four columns for type 0 and two for the
 * other types. Modules without tools add nothing, so the default data always gives six children.
 * The tests also cover the balance banner, how a tool's use or pay link is chosen, the error view
 * with its retry, and the promotion tag and help item that appear only when configured. open sets
 * the sub-account flag before setup, and tap binds a holder itself, so any grid position can be
 * clicked without layout.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.ServiceItem;
import com.fenvolin.jalbelor.network.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MTHomePageActivityTest extends Host {

    private MTHomePageActivity open(boolean sub) {
        account().putBoolean("sp_key_unit_account_isSubAccount", sub).commit();
        // setupActivity runs create through resume; idle then lets the module and balance loads
        // complete.
        MTHomePageActivity page = Robolectric.setupActivity(MTHomePageActivity.class);
        idle();
        return page;
    }

    /** Taps the tool at the position of the card's grid and returns the link that opened. */
    private String tap(MTHomePageActivity page, RecyclerView grid, int position) {
        // createViewHolder and bindViewHolder give a bound item view without layout, so the click
        // reaches the adapter's listener just as a tap on screen would. It returns null when
        // nothing was started, as happens for a link the page refuses.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        idle();
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsModuleCardsAndBalanceAndOpensATool() {
        MTHomePageActivity page = open(false);
        // 常用工具 (type 0): title, 4-column grid, divider; 进阶玩法 (type 1): title, 2-column grid, divider
        assertEquals(6, page.mContainer.getChildCount());
        // Child 1 is the type-0 grid, which holds five tools.
        RecyclerView grid = (RecyclerView) page.mContainer.getChildAt(1);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.mBalanceBanner.getVisibility());
        // This banner shows the bare amount, without a prefix.
        assertEquals("128.50", page.mBalanceText.getText().toString());
        // Type 0 tools open their use link directly, without asking for the tool status.
        assertEquals("https://h5.marketing.example/tools/1?act=use", tap(page, grid, 0));
        // Reading the conf back shows that the tap also recorded tool 1 as the latest used.
        JSONObject conf = JSON.parseObject(Backend.request("pbserver/popularization.getConf", "2.0", "{}"));
        assertEquals(1, conf.getJSONObject("result").getJSONArray("latestUsedList").getJSONObject(0).getIntValue("id"));
        // At the fixed 360x640dp size the charge button must lie wholly on screen before it is
        // clicked.
        assertTrue(whole(page.findViewById(R.id.btn_mt_home_charge)));
        page.findViewById(R.id.btn_mt_home_charge).performClick();
        idle();
        assertEquals("https://h5.marketing.example/m/new-marketing/index.html#/?wfr=yxtg_recharge",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void typeZeroModulesGetFourColumnsOthersTwoAndEmptyModulesAreSkipped() {
        MTHomePageActivity page = open(false);
        ViewGroup c = page.mContainer;
        assertEquals("常用工具", ((TextView) c.getChildAt(0).findViewById(R.id.tv_mt_card_title)).getText().toString());
        // The span count tells the module type: 4 for type 0 and 2 for the others.
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) c.getChildAt(1)).getLayoutManager()).getSpanCount());
        assertEquals("进阶玩法", ((TextView) c.getChildAt(3).findViewById(R.id.tv_mt_card_title)).getText().toString());
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) c.getChildAt(4)).getLayoutManager()).getSpanCount());
        assertEquals(6, c.getChildCount()); // 即将上线 has no tools
    }

    @Test
    public void balanceBannerIsHiddenForSubAccounts() {
        MTHomePageActivity sub = open(true);
        assertEquals(View.GONE, sub.mBalanceBanner.getVisibility());
        // A sub account loses only the banner; the module cards are built exactly as before.
        assertEquals(6, sub.mContainer.getChildCount());
    }

    @Test
    public void balanceBannerIsHiddenForAnEmptyBalance() throws Exception {
        seed("adBalance", "");
        // An empty balance string hides the banner just as a sub account does.
        assertEquals(View.GONE, open(false).mBalanceBanner.getVisibility());
    }

    @Test
    public void otherTypesAskTheToolStatusForTheUseOrPayLink() throws Exception {
        MTHomePageActivity page = open(false);
        RecyclerView grid = (RecyclerView) page.mContainer.getChildAt(4); // tools 5 (type 1), 6 (type 2)
        // Tools of other types ask for the tool status first: status 0 gives the pay link and
        // status 1 the use link. The same tile therefore changes its link once the tool is bought.
        assertEquals("https://h5.marketing.example/tools/5?act=pay", tap(page, grid, 0)); // unpaid: status 0
        Backend.markBought(1); // this test's own purchase of type 1
        assertEquals("https://h5.marketing.example/tools/5?act=use", tap(page, grid, 0)); // status 1
        assertEquals("https://h5.marketing.example/tools/6?act=pay", tap(page, grid, 1)); // status 0
    }

    @Test
    public void aLinkThatIsNoBridgeLinkOpensNothingAndToasts() {
        MTHomePageActivity page = open(false);
        ServiceItem item = new ServiceItem();
        item.setId(1);
        // A bridge link without scheme and host is refused: nothing starts, and the network error
        // toast is shown.
        item.setBridgeUse("tools/1");
        page.onItemClick(null, item);
        idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.mt_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
        // Seeding null makes the module request fail, so no cards are added and the error view
        // shows. Calling seed with no arguments restores the default data before the retry, so the
        // reload builds all six children.
        seed("modules", null);
        MTHomePageActivity page = open(false);
        assertEquals(0, page.mContainer.getChildCount());
        View root = page.findViewById(android.R.id.content);
        assertNotNull(find(root, page.getString(R.string.mt_net_error)));
        seed();
        find(root, "重新加载").performClick();
        idle();
        assertEquals(6, page.mContainer.getChildCount());
    }

    @Test
    public void promotionTagAndHelpItemOnlyWhenConfigured() {
        MTHomePageActivity plain = open(false);
        // Without the promotion keys the tag stays GONE, and without the help link the menu is
        // left empty.
        assertEquals(View.GONE, plain.tvTag.getVisibility());
        RoboMenu menu = new RoboMenu(plain);
        plain.onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());

        // The tag link is stored URL-encoded and is decoded before it is opened. A new page is
        // opened because the config is read during creation.
        app.getSharedPreferences("app_config", 0).edit().putString("promotion_recharge/title", "充值送好礼")
                .putString("promotion_recharge/url", "https%3A%2F%2Fh5.shop.example%2Fgift")
                .putString("h5/url/tuiguang_help", "https://h5.shop.example/help").commit();
        MTHomePageActivity page = open(false);
        assertEquals("充值送好礼", page.tvTag.getText().toString());
        page.tvTag.performClick();
        assertEquals("https://h5.shop.example/gift", shadowOf(page).getNextStartedActivity().getDataString());
        menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        menu.findMenuItem("帮助").click();
        assertEquals("https://h5.shop.example/help", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
