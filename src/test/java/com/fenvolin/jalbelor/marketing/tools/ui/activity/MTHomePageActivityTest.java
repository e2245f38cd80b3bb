package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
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
    }
}
