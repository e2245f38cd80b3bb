/*
 * Covers the forward-goods page, built directly. Its first visit shows a guide until the guide's
 * button is tapped; after that it lists goods in pages, shares a row through a dialog of channels,
 * and offers a brokerage tab holding a web page. open writes the first-enter flag before building
 * the activity, so that flag decides which screen appears. share taps a channel in a row's dialog
 * and sent unwraps the intent that channel started, so the two are called in pairs. rightBar
 * reaches into the title bar's right area, which holds either the help button or a loading
 * spinner.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.ForwardGoodsAdapter;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.webview.ui.fragment.BaseWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ForwardGoodsActivityTest extends Host {

    /**
     * The first seeded goods URL; every expected share text is built from it plus the channel's
     * own query suffix.
     */
    private static final String GOODS = "https://shop.example/item.html?itemID=3001";
    private ForwardGoodsActivity activity;

    /**
     * The preference stores the opposite of guideDone, so open(true) skips the guide. idle lets
     * the first answer arrive before the test reads the list.
     */
    private void open(boolean guideDone) {
        app.getSharedPreferences("wd_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_forwardgoods_first_enter", !guideDone).commit();
        activity = Robolectric.buildActivity(ForwardGoodsActivity.class).setup().get();
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private ForwardGoodsAdapter adapter() {
        ListView list = (ListView) view(R.id.forwardgoods_listview);
        return (ForwardGoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Goes from the tab bar's parent up two levels to the root, then takes the third child of the
     * root's first child. This depends on the title bar's nesting and breaks if that layout
     * changes.
     */
    private ViewGroup rightBar() {
        View page = (View) view(R.id.top_tabs).getParent();
        ViewGroup root = (ViewGroup) page.getParent().getParent();
        return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    /** Taps the forward button of the first row, then the target in the share dialog. */
    private Dialog share(ShareType type) {
        adapter().getView(0, null, (ListView) view(R.id.forwardgoods_listview)).findViewById(R.id.forward_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The channel is found by the label that ShareType carries, among the dialog's shown
        // views.
        find(dialog.getWindow().getDecorView(), type.label).performClick();
        return dialog;
    }

    /**
     * The share goes through a chooser started from the activity, so the real send intent is its
     * EXTRA_INTENT. Each call consumes one started activity.
     */
    private Intent sent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void guideStartLoadsGoodsForwardSharesAndHelpShows() {
        // Starting from the guide, its button both dismisses the guide and triggers the first load
        // of 20 goods.
        open(false);
        view(R.id.forwardgoods_tip_btn).performClick();
        idle();
        assertEquals(20, adapter().getCount());
        Dialog shareDialog = share(ShareType.TYPE_WX);
        assertFalse(shareDialog.isShowing());
        Intent send = sent();
        assertEquals("山野小铺", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The WeChat share uses the shop name as subject, and the text is shop name, goods title
        // and the link with wfr=wx, one per line.
        assertEquals("山野小铺\n供货·枸杞原浆\n" + GOODS + "&wfr=wx", send.getStringExtra(Intent.EXTRA_TEXT));

        // With no page loading, the right bar's first child is the help button.
        rightBar().getChildAt(0).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.mt_market_help_text),
                ((TextView) help.findViewById(R.id.help_text)).getText().toString());
        help.findViewById(R.id.ok_btn).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void guideShowsUntilItsButtonAndIsRememberedAfter() {
        open(false);
        assertEquals(View.VISIBLE, view(R.id.forwardgoods_tip_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.forwardgoods_dataview).getVisibility());
        assertEquals(0, adapter().getCount());
        view(R.id.forwardgoods_tip_btn).performClick();
        idle();
        assertEquals(View.GONE, view(R.id.forwardgoods_tip_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.forwardgoods_dataview).getVisibility());

        // A second activity, built without resetting the flag, skips the guide and loads at once,
        // which shows the choice was stored.
        activity = Robolectric.buildActivity(ForwardGoodsActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, view(R.id.forwardgoods_tip_layout).getVisibility());
        assertEquals(20, adapter().getCount());
    }

    @Test
    public void pagesLoadAtTheListEndUntilAnEmptyPage() {
        open(true);
        ListView list = (ListView) view(R.id.forwardgoods_listview);
        // Scrolling to the last goods row loads the next page (20 to 23). The second scroll gets
        // an empty page, so the count stays at 23.
        for (int expected : new int[] {23, 23}) {
            // the last goods row: the footer after it is not selectable
            list.setSelection(list.getCount() - 2);
            idle();
            assertEquals(expected, adapter().getCount());
        }
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        // An empty goods array is seeded before opening, so the first page comes back empty and
        // the no-data view shows.
        seed("forwardGoods", new JSONArray());
        open(true);
        assertEquals(0, adapter().getCount());
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.mt_market_no_data)));
    }

    @Test
    public void aFailedFirstPageShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
        // A null value removes the forwardGoods entry, which makes the first request fail. The
        // error view shows, and the test also checks that the latest dialog is no longer showing.
        seed("forwardGoods", null);
        open(true);
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "服务器错误"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reseeding with the shipped data before tapping retry makes the second request succeed
        // with 20 goods.
        seed();
        find(root, "重新加载").performClick();
        idle();
        assertEquals(20, adapter().getCount());
    }

    @Test
    public void eachChannelSharesItsFieldsAndWeChatItsOwnLinks() {
        open(true);
        String[][] expected = {
                {"TYPE_WXGROUP", "供货·枸杞原浆", "供货·枸杞原浆\n" + GOODS + "&wfr=wxfriends"},
                {"TYPE_QQ", "山野小铺", "山野小铺\n供货·枸杞原浆\n" + GOODS},
                {"TYPE_WEIBO", "供货·枸杞原浆", "供货·枸杞原浆\n" + GOODS},
        };
        for (String[] e : expected) {
            share(ShareType.valueOf(e[0]));
            Intent send = sent();
            // The channel name is passed as the assertion message, so a failure says which channel
            // broke.
            assertEquals(e[0], e[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(e[0], e[2], send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Copy puts the bare goods URL on the clipboard, and preview opens it with the 商品预览 title;
        // neither goes through a chooser.
        share(ShareType.TYPE_COPY);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GOODS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share(ShareType.TYPE_PREVIEW);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GOODS, preview.getDataString());
        assertEquals("商品预览", preview.getStringExtra("title"));
    }

    @Test
    public void brokerageTabHiddenUntilTheUrlComesThenShowsItsWebPageWithLoadingView() {
        // The tabs stay gone while the guide shows and appear once the load brings the brokerage
        // URL.
        open(false);
        assertEquals(View.GONE, view(R.id.top_tabs).getVisibility());
        view(R.id.forwardgoods_tip_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.top_tabs).getVisibility());

        view(R.id.total_brokerage).performClick();
        idle();
        // The brokerage tab puts a web fragment with that URL into the content container, and the
        // right bar shows a spinner until onLoadPageFinished empties it. Going back to the goods
        // tab reloads 20 goods and puts one button back.
        BaseWebViewFragment web = (BaseWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("https://h5.shop.example/forwarding/brokerage", web.getArguments().getString("url"));
        assertTrue(rightBar().getChildAt(0) instanceof ProgressBar);
        activity.onLoadPageFinished();
        assertEquals(0, rightBar().getChildCount());

        view(R.id.forward_goods).performClick();
        idle();
        assertEquals(20, adapter().getCount());
        assertEquals(1, rightBar().getChildCount());
    }
}
