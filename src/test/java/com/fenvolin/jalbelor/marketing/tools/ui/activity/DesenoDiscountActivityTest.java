package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.DesenoDiscountAdapter;
import com.fenvolin.jalbelor.marketing.tools.model.DesenoDiscount;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DesenoDiscountActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DesenoDiscountActivity activity;
    private ListView list;
    private DesenoDiscountAdapter adapter;

    @Before
    public void signIn() {
        app.getSharedPreferences("shared_storage_account", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_unit_account_isLogin", true)
                .putString("sp_key_unit_account_shopName", "小王的店").commit();
    }

    private void open() {
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(app, "MTDesenoDiscountPage");
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(DesenoDiscountActivity.class, intent).setup().get();
        idle();
        list = activity.findViewById(R.id.list_view);
        adapter = (DesenoDiscountAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapRow(int pos, int viewId) {
        ViewGroup row = (ViewGroup) adapter.getView(pos, null, list);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void listsActiveDiscountsLatestFirstAndPreviewsARow() {
        open();
        assertEquals(20, adapter.getCount());
        DesenoDiscount first = adapter.getData().get(0);
        assertEquals("2022", first.getItemID());
        tapRow(0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(first.getH5url(), preview.getDataString());
        assertEquals("商品预览", preview.getStringExtra("title"));
    }

    @Test
    public void noDiscountsShowsTheEmptyViewWhoseTapAsksForTheGoodsPicker() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), "{\"goods\":[],\"discounts\":[]}".getBytes("UTF-8"));
        System.setProperty("marketing.backend.seed", seed.getPath());
        try {
            open();
        } finally {
            System.clearProperty("marketing.backend.seed");
        }
        assertEquals(0, adapter.getCount());
        View empty = find(activity.getWindow().getDecorView(), "还没有限时折扣商品，点击添加");
        ((View) empty.getParent()).performClick();
        assertTrue(ShadowLog.getLogsForTag("Boostbus").get(0).msg.endsWith("MTGoodsSelectListPage"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pagesUntilAnEmptyPage() {
        open();
        activity.onLoad();
        idle();
        assertEquals(22, adapter.getCount());
        activity.onLoad();
        idle();
        assertEquals(22, adapter.getCount());
        activity.handleMessage(new Intent("addDiscountSuccess"));
        idle();
        assertEquals(20, adapter.getCount());
    }

    @Test
    public void deleteConfirmsThenRemovesByItemIdOnlyAfterTheServer() {
        open();
        String id = adapter.getData().get(1).getItemID();
        tapRow(1, R.id.discount_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(20, adapter.getCount());
        idle();
        assertEquals(19, adapter.getCount());
        for (DesenoDiscount d : adapter.getData()) {
            assertFalse(id.equals(d.getItemID()));
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        activity.deleteDiscount(id);
        idle();
        assertEquals(19, adapter.getCount());
        assertEquals("限时折扣不存在", ShadowToast.getTextOfLatestToast());
        activity.onReload();
        idle();
        assertEquals(20, adapter.getCount());
        for (DesenoDiscount d : adapter.getData()) {
            assertFalse(id.equals(d.getItemID()));
        }
    }

    @Test
    public void copyModesPutNameLinkOrBothOnTheClipboard() {
        open();
        DesenoDiscount d = adapter.getData().get(0);
        String link = d.getH5url() + "&wfr=copy&ifr=itemdetail";
        int[] modes = {R.id.copy_desc_and_link, R.id.copy_link, R.id.copy_desc};
        String[] texts = {d.getItemName() + "  " + link, link, d.getItemName()};
        String[] toasts = {"商品描述和链接已复制", "商品链接已复制", "商品描述已复制"};
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < modes.length; i++) {
            tapRow(0, R.id.discount_copy);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(modes[i]).performClick();
            assertEquals(texts[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void eachChannelSharesItsTitleTextAndLink() {
        open();
        DesenoDiscount d = adapter.getData().get(0);
        String name = d.getItemName();
        String h5 = d.getH5url();
        // dialog order: 朋友圈, 微信好友, QQ空间, QQ好友, 微博, 更多
        String[][] expected = {
                {name, name + "\n" + h5 + "&wfr=wxfriends&ifr=itemdetail"},
                {"小王的店", "小王的店\n" + name + "\n" + h5 + "&wfr=wx&ifr=itemdetail"},
                {"小王的店", "小王的店\n" + name + "\n" + h5 + "&ifr=itemdetail"},
                {"小王的店", "小王的店\n" + name + "\n" + h5 + "&ifr=itemdetail"},
                {name, name + "\n" + h5 + "&ifr=itemdetail"},
                {name, name + "\n" + h5 + "&ifr=itemdetail"}};
        for (int i = 0; i < expected.length; i++) {
            tapRow(0, R.id.discount_share);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
            Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(expected[i][0], send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(expected[i][1], send.getStringExtra(Intent.EXTRA_TEXT));
            assertFalse(dialog.isShowing());
        }
    }
}
