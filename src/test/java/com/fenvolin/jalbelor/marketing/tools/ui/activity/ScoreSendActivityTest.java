/*
 * Drives ScoreSendActivity, the form for a point red packet, opened by page name with an extra_src
 * that selects its mode. The promotion source shows the count field and a share sheet with six
 * targets. The crm source offers four targets and sends an IM card. The IM chat source fixes the
 * count at 1 and returns the packet link as its result. send types the total and the count and
 * taps send, and targets reads the latest sheet's buttons by walking its view tree. The tests also
 * cover input limits, the checks made before sending, the memo hint dialog, and the summary built
 * from the goods count and the balance.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.share.widget.bottomsheet.BottomSheetShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreSendActivityTest extends Host {

    private ScoreSendActivity open(String src) {
        Bundle extras = new Bundle();
        extras.putString("extra_src", src);
        extras.putString("im_participant_id", "123");
        return openPage("MTWDScoreSendPage", extras);
    }

    private void send(ScoreSendActivity page, String amount, String count) {
        type(page.mAmountsInput, amount);
        type(page.mNumberInput, count);
        page.mSendBtn.performClick();
        idle();
    }

    /** The labels of the latest share sheet's targets; their buttons go into buttons. */
    private static List<String> targets(List<View> buttons) {
        // The grid is reached by a fixed child path under the content view, so a change to the
        // sheet's layout breaks this helper. buttons and the returned labels follow the same
        // order.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            buttons.add(grid.getChildAt(i));
            labels.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void showsTheSummaryAndRecordsThenSendsAPromotionPacketAndSharesIt() {
        ScoreSendActivity page = open("extra_src_promotion");
        // The summary combines the goods count with the available balance of 500.
        assertEquals("你有6个积分商品，当前可用积分为500分", page.mScoreInfoText.getText().toString());
        assertEquals(View.VISIBLE, page.mNumView.getVisibility());
        MenuBuilder menu = new MenuBuilder(page);
        page.onCreateOptionsMenu(menu);
        ((MenuItemImpl) menu.getItem(0)).invoke();
        assertEquals("https://i.shop.example/red-packet/user-redpackets.php?type=send",
                shadowOf(page).getNextStartedActivity().getDataString());
        // A valid send from the promotion source opens the share sheet instead of finishing.
        send(page, "100", "4");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetShareDialog);
        List<View> buttons = new ArrayList<>();
        assertEquals("[朋友圈, 微信, QQ空间, QQ, 微博, 联系人]", targets(buttons).toString());

        // Index 1 is 微信. The page finishes only after the chooser has started and queued work has
        // run.
        buttons.get(1).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("送你一个积分红包", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://i.shop.example/red-packet/detail.php?id="));
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void amountAndCountLimitsAndTheButtonState() {
        ScoreSendActivity page = open("extra_src_promotion");
        // Typing 100005 is cut back to the 10000 cap with a toast, and the mirrored score shows
        // 10000. The button stays off because there is no count yet.
        type(page.mAmountsInput, "100005");
        assertEquals("10000", page.mAmountsInput.getText().toString());
        assertEquals("积分总数最多10000分", ShadowToast.getTextOfLatestToast());
        assertEquals("10000", page.mAmountsScore.getText().toString());
        assertFalse(page.mSendBtn.isEnabled());
        // An over-long count is trimmed with a toast, and with both fields valid the button turns
        // on.
        type(page.mNumberInput, "10001");
        assertEquals("1000", page.mNumberInput.getText().toString());
        assertEquals("红包个数最多10000个", ShadowToast.getTextOfLatestToast());
        assertTrue(page.mSendBtn.isEnabled());
        page.mNumberInput.setText("0");
        // The button needs both values positive, so a count of 0, or a total of 0 with a count of
        // 2, keeps it off.
        assertFalse(page.mSendBtn.isEnabled());
        page.mNumberInput.setText("");
        page.mAmountsInput.setText("0");
        type(page.mNumberInput, "2");
        assertFalse(page.mSendBtn.isEnabled());
        page.mAmountsInput.setText("99999999999"); // pasted, too long for an int
        // A value that does not fit an int keeps the button off instead of throwing, and this
        // holds for either field.
        assertFalse(page.mSendBtn.isEnabled());
        page.mAmountsInput.setText("100");
        assertTrue(page.mSendBtn.isEnabled());
        page.mNumberInput.setText("99999999999");
        assertFalse(page.mSendBtn.isEnabled());
    }

    @Test
    public void theWelcomeTextStopsAtFortyCharacters() {
        ScoreSendActivity page = open("extra_src_promotion");
        // Typing past 40 characters keeps only the first 40, and a toast is shown.
        type(page.mDescInput, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(40, page.mDescInput.getText().length());
        assertTrue(page.mDescInput.getText().toString().endsWith("九十"));
        assertEquals("欢迎语最长40字 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendChecksThenTheMemoHintAndIKnowResettingTheForm() {
        ScoreSendActivity page = open("extra_src_promotion");
        // 3 points for 5 packets fails the number limit check with a toast, and no dialog opens.
        send(page, "3", "5");
        assertEquals(app.getString(R.string.mt_score_tips_number_limit), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        page.mAmountsInput.setText("");
        page.mNumberInput.setText("");
        send(page, "600", "5");
        // 600 is more than the 500 available: the toast names both numbers and nothing is sent.
        assertEquals("红包总积分600超过可用积分500", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        page.mAmountsInput.setText("");
        page.mNumberInput.setText("");
        // A memo of spaces counts as blank. The 50-point send succeeds, and dismissing the dialog
        // it opened brings up an AlertDialog. Its positive button clears the total, zeroes the
        // mirrored score, disables send and shows the balance cut to 450.
        page.mDescInput.setText("   ");
        send(page, "50", "5");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", page.mAmountsInput.getText().toString());
        assertEquals("0", page.mAmountsScore.getText().toString());
        assertFalse(page.mSendBtn.isEnabled());
        assertEquals("你有6个积分商品，当前可用积分为450分", page.mScoreInfoText.getText().toString());
    }

    @Test
    public void theImSourceSendsToOnePersonAndReturnsTheLinkToItsCaller() {
        ScoreSendActivity page = open("extra_src_im_chat");
        // The IM chat source hides the count row and presets it to 1, so sending works with an
        // empty count.
        assertEquals(View.GONE, page.mNumView.getVisibility());
        assertEquals("1", page.mNumberInput.getText().toString());
        send(page, "20", "");
        assertTrue(page.isFinishing());
        // Instead of a share sheet, the page finishes at once with RESULT_OK and hands its caller
        // the link, the title and the image.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getStringExtra("h5_url").startsWith("https://i.shop.example/red-packet/detail.php?id="));
        assertEquals("积分红包", result.getStringExtra("title"));
        assertEquals("https://cdn.shop.example/point/red-packet.png", result.getStringExtra("image"));
    }

    @Test
    public void theCustomerSourceSharesToFewerTargetsAndSendsAnImCard() {
        ScoreSendActivity page = open("extra_src_crm_detail");
        send(page, "20", "");
        List<View> buttons = new ArrayList<>();
        assertEquals("[微信, QQ, 微博, 联系人]", targets(buttons).toString());
        // Index 3 is 联系人: sending the IM card toasts success and finishes the page.
        buttons.get(3).performClick();
        assertEquals(app.getString(R.string.mt_score_send_share_success_im), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePromotionSourceSendsTheImShareToTheChatList() {
        ScoreSendActivity page = open("extra_src_promotion");
        send(page, "20", "2");
        List<View> buttons = new ArrayList<>();
        targets(buttons);
        // Index 5 is 联系人, which starts a chooser titled for messages. Its text begins with the
        // packet title and a claim line.
        buttons.get(5).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals("分享到消息", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("积分红包\n领取红包\n"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSummaryStaysHiddenWhenTheGoodsCountFails() throws Exception {
        seed("goods", null);
        // When the goods count fails, the summary is hidden entirely rather than shown with only
        // some of its numbers.
        assertEquals(View.GONE, open("extra_src_promotion").mScoreInfoText.getVisibility());
    }
}
