/*
 * Exercises the limited-time discount list page, opened by name after the back end is seeded:
 * listing, paging, the empty view, delete, and the copy and share actions on a row. Every test
 * calls start first. It signs in with a shop name, opens the page and caches the activity, the
 * list view and the page's adapter taken from behind the list's header wrapper. Rows are rendered
 * straight from that adapter by tapRow, not taken from the list's on-screen children.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.DesenoDiscountAdapter;
import com.fenvolin.jalbelor.marketing.tools.model.DesenoDiscount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DesenoDiscountActivityTest extends Host {

    /**
     * These three are set by start and stay null until it runs.
     */
    private DesenoDiscountActivity activity;
    private ListView list;
    private DesenoDiscountAdapter adapter;

    /** Opens the page for a signed-in shop, the back end started from the seed with these entries. */
    private void start(Object... seed) throws Exception {
        account().putString("sp_key_unit_account_shopName", "小王的店").commit();
        seed(seed);
        activity = openPage("MTDesenoDiscountPage", null);
        list = activity.findViewById(R.id.list_view);
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the page's own adapter is reached through getWrappedAdapter. The cast fails if the
        // list has no such wrapper.
        adapter = (DesenoDiscountAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh row view for the position and clicks the row itself when viewId is 0, or else
     * the child with that id. The view is never attached to the window, so only its click
     * listeners run.
     */
    private void tapRow(int pos, int viewId) {
        ViewGroup row = (ViewGroup) adapter.getView(pos, null, list);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void listsActiveDiscountsLatestFirstAndPreviewsARow() throws Exception {
        start();
        // The seeded first page holds 20 entries, and the ordering check is that item 2022 comes
        // first.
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
        start("discounts", new JSONArray());
        assertEquals(0, adapter.getCount());
        // The tap listener sits on the parent of the message text, so the click goes to that
        // parent.
        View empty = find(activity.getWindow().getDecorView(), "还没有限时折扣商品，点击添加");
        ((View) empty.getParent()).performClick();
        // The request to open the goods picker is seen only as the first log line under the
        // Boostbus tag, which ends with the page name.
        assertTrue(ShadowLog.getLogsForTag("Boostbus").get(0).msg.endsWith("MTGoodsSelectListPage"));
    }

    @Test
    public void pagesUntilAnEmptyPage() throws Exception {
        start();
        // The second page adds 2 entries (20 to 22). A third load gets an empty page, so the count
        // stays at 22. The addDiscountSuccess message then reloads from the first page, back to
        // 20.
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
    public void deleteConfirmsThenRemovesByItemIdOnlyAfterTheServer() throws Exception {
        start();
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
        // Deleting the same id again gets an error toast and changes nothing. A reload then
        // refills the first page to 20 without that id, which shows the deletion held on the
        // server.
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
    public void copyModesPutNameLinkOrBothOnTheClipboard() throws Exception {
        start();
        DesenoDiscount d = adapter.getData().get(0);
        // Copied links add wfr=copy and ifr=itemdetail to the row's H5 URL. The three modes give
        // name and link joined by two spaces, the link alone, or the name alone.
        String link = d.getH5url() + "&wfr=copy&ifr=itemdetail";
        int[] modes = {R.id.copy_desc_and_link, R.id.copy_link, R.id.copy_desc};
        String[] texts = {d.getItemName() + "  " + link, link, d.getItemName()};
        String[] toasts = {"商品描述和链接已复制", "商品链接已复制", "商品描述已复制"};
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each round reopens the copy dialog from the row and expects it to close after one
        // choice.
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
    public void eachChannelSharesItsTitleTextAndLink() throws Exception {
        start();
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
        // Each round opens a new share dialog and taps the i-th child of the first layout in its
        // content, so the expected rows must follow the dialog's item order. Subject and text are
        // read from the intent inside the chooser.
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

    @Test
    public void entriesForTheSameItemAreOneEntryInASet() throws Exception {
        start();
        // Equality is expected to go by item id alone. A new object carrying only the first
        // entry's id adds nothing, so the 20 distinct ids stay 20.
        Set<DesenoDiscount> set = new HashSet<>(adapter.getData());
        DesenoDiscount again = new DesenoDiscount(); // the first item as a later answer gives it
        again.setItemID(adapter.getData().get(0).getItemID());
        set.add(again);
        assertEquals(20, set.size());
    }
}
