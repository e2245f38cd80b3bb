package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.ServiceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MTHomePageActivityTest {

    /** Signs in a main or sub account. */
    static void signIn(boolean sub) {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_storage_account", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_unit_account_isLogin", true)
                .putBoolean("sp_key_unit_account_isSubAccount", sub).commit();
    }

    /** Starts the back end from the shipped seed with one top-level entry replaced (null: removed). */
    static void seedWith(String key, Object value) throws Exception {
        InputStream in = MTHomePageActivityTest.class.getClassLoader()
                .getResourceAsStream("com/fenvolin/jalbelor/network/backend/seed.json");
        JSONObject seed = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        seed.put(key, value);
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toJSONString().getBytes("UTF-8"));
        System.setProperty("marketing.backend.seed", file.getPath());
    }

    @After
    public void defaultSeed() {
        System.clearProperty("marketing.backend.seed");
    }

    private MTHomePageActivity open(boolean sub) {
        signIn(sub);
        MTHomePageActivity page = Robolectric.setupActivity(MTHomePageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the tool at the position of the card's grid and returns the link that opened. */
    private String tap(MTHomePageActivity page, RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void showsModuleCardsAndBalanceAndOpensATool() {
        MTHomePageActivity page = open(false);
        // 常用工具 (type 0): title, 4-column grid, divider; 进阶玩法 (type 1): title, 2-column grid, divider
        assertEquals(6, page.mContainer.getChildCount());
        RecyclerView grid = (RecyclerView) page.mContainer.getChildAt(1);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.mBalanceBanner.getVisibility());
        assertEquals("128.50", page.mBalanceText.getText().toString());
        assertEquals("https://h5.marketing.example/tools/1?act=use", tap(page, grid, 0));
        page.findViewById(R.id.btn_mt_home_charge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.marketing.example/m/new-marketing/index.html#/?wfr=yxtg_recharge",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void typeZeroModulesGetFourColumnsOthersTwoAndEmptyModulesAreSkipped() {
        MTHomePageActivity page = open(false);
        ViewGroup c = page.mContainer;
        assertEquals("常用工具", ((TextView) c.getChildAt(0).findViewById(R.id.tv_mt_card_title)).getText().toString());
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) c.getChildAt(1)).getLayoutManager()).getSpanCount());
        assertEquals("进阶玩法", ((TextView) c.getChildAt(3).findViewById(R.id.tv_mt_card_title)).getText().toString());
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) c.getChildAt(4)).getLayoutManager()).getSpanCount());
        assertEquals(6, c.getChildCount()); // 即将上线 has no tools
    }

    @Test
    public void balanceBannerIsHiddenForSubAccounts() {
        MTHomePageActivity sub = open(true);
        assertEquals(View.GONE, sub.mBalanceBanner.getVisibility());
        assertEquals(6, sub.mContainer.getChildCount());
    }

    @Test
    public void balanceBannerIsHiddenForAnEmptyBalance() throws Exception {
        seedWith("adBalance", "");
        assertEquals(View.GONE, open(false).mBalanceBanner.getVisibility());
    }

    @Test
    public void typeZeroOpensTheUseLinkOthersAskTheToolStatus() {
        MTHomePageActivity page = open(false);
        RecyclerView grid = (RecyclerView) page.mContainer.getChildAt(4); // tools 5 (type 1), 6 (type 2), 8 (type 0)
        assertEquals("https://h5.marketing.example/tools/5?act=use", tap(page, grid, 0)); // status 1
        assertEquals("https://h5.marketing.example/tools/6?act=pay", tap(page, grid, 1)); // status 0
        assertEquals("https://h5.marketing.example/tools/8?act=use", tap(page, grid, 2));
    }

    @Test
    public void aLinkThatIsNoBridgeLinkOpensNothingAndToasts() {
        MTHomePageActivity page = open(false);
        ServiceItem item = new ServiceItem();
        item.setId(1);
        item.setBridgeUse("tools/1");
        page.onItemClick(null, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.mt_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
        seedWith("modules", null);
        MTHomePageActivity page = open(false);
        assertEquals(0, page.mContainer.getChildCount());
        View root = page.findViewById(android.R.id.content);
        assertNotNull(find(root, page.getString(R.string.mt_net_error)));
        find(root, "重新加载").performClick();
        assertNotNull(find(root, "加载中...")); // the merged request is sent again
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(root, page.getString(R.string.mt_net_error)));
    }

    /** The shown view with that text. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
