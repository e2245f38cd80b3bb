/*
 * Screen for sending points as a red packet: the user enters a total amount, a recipient count and
 * an optional memo, and the send button is enabled only while both numbers parse and fall inside
 * their limits. onCreate restores the source and IM participant from the launching intent or saved
 * state, then fires three independent async requests for the balance, the count of point-priced
 * goods and the share config. The first two write shared fields that setColoredText combines once
 * both are known. Tapping send checks the limits again, then createRedPacket posts the packet and,
 * depending on the source, returns the link to the caller or opens a share sheet whose choice is
 * routed by shareTo.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.im.IMContact;
import com.fenvolin.lib.im.IMContactManager;
import com.fenvolin.lib.im.IMHelper;
import com.fenvolin.lib.im.IMMessage;
import com.fenvolin.lib.im.extension.common.CardMsgContent;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.PacketShareInfo;
import com.fenvolin.jalbelor.marketing.tools.model.RedPacketInfo;
import com.fenvolin.jalbelor.marketing.tools.model.ScoreBalanceBean;
import com.fenvolin.jalbelor.marketing.tools.model.ScoreGoodsInfo;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.exception.ShareTypeFactoryException;
import com.fenvolin.jalbelor.share.exception.ShareTypeNotSupportedException;
import com.fenvolin.jalbelor.share.model.BuildWrapper;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.share.widget.bottomsheet.BottomSheetShareDialog;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送积分
 */

public class ScoreSendActivity extends BaseCompatActivity {

    /**
     * Intent and saved-state key for the caller source; its value is compared with the three
     * EXTRA_SRC_* constants to pick the log label, whether the count field is shown, which share
     * targets are offered and how a created packet is delivered.
     */
    public static final String EXTRA_SRC = "extra_src";
    public static final String EXTRA_SRC_CRM = "extra_src_crm_detail";
    public static final String EXTRA_SRC_PROMOTION = "extra_src_promotion";
    public static final String EXTRA_SRC_IM = "extra_src_im_chat";
    /**
     * Key read first as a long and, if that gives -1, as a digit-only string, so callers may pass
     * the participant id in either form; onSaveInstanceState writes it back as a long.
     */
    public static final String IM_PARTICIPANT_ID = "im_participant_id";
    @BindView(R.id.amounts_input)
    EditText mAmountsInput;
    @BindView(R.id.number_input)
    EditText mNumberInput;
    @BindView(R.id.desc_input)
    EditText mDescInput;
    @BindView(R.id.amounts_score)
    TextView mAmountsScore;
    @BindView(R.id.send_btn)
    TextView mSendBtn;
    /**
     * Container of the count input; hidden for the IM and customer-detail sources, where the count
     * is fixed at 1.
     */
    @BindView(R.id.number_view)
    //被赠送的人数
            View mNumView;
    @BindView(R.id.tv_score_send_score_info)
    TextView mScoreInfoText;
    @BindView(R.id.mt_send_score_footer)
    TextView mFooterContainer;
    /**
     * Checked in the amount watcher, in the count watcher's cross-check and again in sendScore.
     */
    private static final int AMOUNTS_LIMIT = 10000;//最多总积分
    private BottomSheetShareDialog mShareDialog;
    /**
     * Stays -1 when neither the long nor the string form of the saved participant id yields a
     * value; read only by the customer-detail IM path in shareTo.
     */
    private long mIMParticipantID = -1;
    /**
     * Defaults are set in onCreate; fetchShareConfig overwrites all three on success, and
     * whichever values are current at share time are used.
     */
    private String mShareIcon, mShareTitle, mShareContent;
    /**
     * Set only by createRedPacket's success callback and used as the jump link on every delivery
     * and share path.
     */
    private String targetUrl;//创建积分红包成功h5链接
    /**
     * setColoredText draws the summary only when both values are non-negative, so either marker
     * keeps it hidden.
     */
    private int totalScore =  - 2, scoreGoodsCount =  - 2; //-1：积分查询失败 -2：未查询
    private String mSrc = null;
    /**
     * Label sent with every statistics log and as sourceFrom in the create request; derived from
     * mSrc in onCreate.
     */
    private String mLogSource = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the intent extras; a recreated activity reads its own saved bundle,
        // which holds the same two keys.
        if (null == savedInstanceState) {
            restoreInstanceState(getIntent().getExtras());
        } else {
            restoreInstanceState(savedInstanceState);
        }
        // Any source other than IM or customer detail, including the promotion default, logs under
        // the home title string.
        if (EXTRA_SRC_IM.equals(mSrc)) {
            mLogSource = "IM";
        } else if (EXTRA_SRC_CRM.equals(mSrc)) {
            mLogSource = "客户详情页";
        } else {
            mLogSource = getString(R.string.mt_home_title);
        }
        mShareIcon = "https://cdn.shop.example/hz_img_091d0000016097839b760a026860_140_140_unadjust.png";
        mShareTitle = getString(R.string.mt_score_send_share_title);
        mShareContent = getString(R.string.mt_score_send_share_content);

        // Takes a preset balance from the intent, defaulting to -2; fetchScore later replaces it
        // with the server value or -1.
        totalScore = getIntent().getIntExtra("myCalculus", -2);
        // initView must run after restoreInstanceState because it branches on mSrc.
        initView();
        // One loading indicator covers the balance and goods requests; whichever callback returns
        // first hides it.
        showLoading();
        fetchScore();
        fetchGoodsCount();
        fetchShareConfig();
        // Caps the memo at 40 characters by removing the character just before the cursor whenever
        // the text grows past that length.
        mDescInput.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart = mDescInput.getSelectionStart();
                editEnd = mDescInput.getSelectionEnd();
                // Example: with a 40-character memo and the cursor at 40, typing one character
                // puts the cursor at 41, so delete(40, 41) removes it and the memo is back to 40
                // characters.
                if (currentText.length() > 40) {
                    if (editStart >= 1 && editEnd >= editStart) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        // Setting the text fires this watcher again, but the shortened text is
                        // within the limit, so no further deletion happens.
                        mDescInput.setText(s);
                        mDescInput.setSelection(tempSelection);
                        WDToastUtils.show(ScoreSendActivity.this, "欢迎语最长40字 ", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Success stores the balance and tries to render the summary; failure stores -1 so the summary
     * stays hidden.
     */
    private void fetchScore() {
        ApiExecManager.getInstance().asyncThorRequest("wdpoint", "rp.queryPointBalance", "1.0", new Callback.DefaultCommonCallback<ScoreBalanceBean>() {
            @Override
            public void onSuccess(ScoreBalanceBean bean) {
                super.onSuccess(bean);
                hideLoading();
                totalScore = bean.getPointBalance();
                mScoreInfoText.setVisibility(View.GONE);
                // Renders only if fetchGoodsCount has already succeeded; otherwise it hides the
                // line and the later goods callback draws it.
                setColoredText();
            }

            @Override
            public void onFail(IRequestError error) {
                super.onFail(error);
                hideLoading();
                totalScore =  - 1;
                mScoreInfoText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors fetchScore for the number of goods priced in points; the two callbacks may complete
     * in either order.
     */
    private void fetchGoodsCount() {
        ApiExecManager.getInstance().asyncThorRequest("wditem", "itemSearch.getPointPriceItemCount", "1.0", new Callback.DefaultCommonCallback<ScoreGoodsInfo>() {
            @Override
            public void onSuccess(ScoreGoodsInfo bean) {
                super.onSuccess(bean);
                hideLoading();
                scoreGoodsCount = bean.getCount();
                mScoreInfoText.setVisibility(View.GONE);
                setColoredText();
            }

            @Override
            public void onFail(IRequestError error) {
                super.onFail(error);
                hideLoading();
                scoreGoodsCount =  - 1;
                mScoreInfoText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only onSuccess is overridden, so after a failure the defaults set in onCreate stay in use
     * for sharing.
     */
    private void fetchShareConfig() {
        ApiExecManager.getInstance().asyncThorRequest("wdappser", "jf.getShareConfig", "1.0", new Callback.DefaultCommonCallback<PacketShareInfo>() {
            @Override
            public void onSuccess(PacketShareInfo bean) {
                super.onSuccess(bean);
                mShareIcon = bean.getIcon();
                mShareTitle = bean.getTitle();
                mShareContent = bean.getContent();
            }
        });
    }

    /**
     * Builds a line reading roughly "you have N point goods, currently available points M", with
     * grey labels and orange numbers. Example: count 3 and balance 500 give five concatenated
     * segments with 3 and 500 in orange. Each segment gets its own span object because one span
     * instance can hold only one range inside the combined builder.
     */
    private void setColoredText() {
        if (totalScore >= 0 && scoreGoodsCount >= 0) {
            ForegroundColorSpan tip1ColorSpan = new ForegroundColorSpan(Color.parseColor("#9A9A9A"));
            ForegroundColorSpan countsColorSpan = new ForegroundColorSpan(Color.parseColor("#F69D00"));
            ForegroundColorSpan counts2ColorSpan = new ForegroundColorSpan(Color.parseColor("#F69D00"));
            SpannableString tip1Text = new SpannableString("你有");
            tip1Text.setSpan(tip1ColorSpan, 0, tip1Text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableString goodsCountText = new SpannableString(Integer.toString(scoreGoodsCount));//个数
            goodsCountText.setSpan(countsColorSpan, 0, goodsCountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan tip2ColorSpan = new ForegroundColorSpan(Color.parseColor("#9A9A9A"));
            SpannableString tip2Text = new SpannableString("个积分商品，当前可用积分为");
            tip2Text.setSpan(tip2ColorSpan, 0, tip2Text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableString scoreText = new SpannableString(Integer.toString(totalScore));//分数
            scoreText.setSpan(counts2ColorSpan, 0, scoreText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan tip3ColorSpan = new ForegroundColorSpan(Color.parseColor("#9A9A9A"));
            SpannableString tip3Text = new SpannableString("分");
            tip3Text.setSpan(tip3ColorSpan, 0, tip3Text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(tip1Text).append(goodsCountText).append(tip2Text).append(scoreText).append(tip3Text);
            mScoreInfoText.setText(builder);
            mScoreInfoText.setVisibility(View.VISIBLE);
        } else {
            mScoreInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds an always-visible action that logs the click and opens the send-records web page.
        MenuItem menuItem = menu.add(R.string.mt_score_send_records);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, getString(R.string.flurry_170007), null, mLogSource);
                Bundle bundle = new Bundle();
                // The records address comes from remote app config; an empty value falls back to
                // the built-in default.
                String url = AppConfigAgent.getConfigParams(Framework.appContext(), "h5", "url", "red_packet_record");
                url = TextUtils.isEmpty(url) ? "https://i.shop.example/red-packet/user-redpackets.php?type=send" : url;
                bundle.putString("url", url);
                WDWebPageHelper.openWebPage(ScoreSendActivity.this, bundle);
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only source and participant are saved; the balance, goods count and share config are
        // requested again in onCreate.
        outState.putString(EXTRA_SRC, mSrc);
        outState.putLong(IM_PARTICIPANT_ID, mIMParticipantID);
    }

    /**
     * 恢复页面信息
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        // Without a bundle nothing is read and every field keeps its initial value.
        if (null == savedInstanceState) {
            return;
        }
        mSrc = savedInstanceState.getString(EXTRA_SRC, null);
        mIMParticipantID = savedInstanceState.getLong(IM_PARTICIPANT_ID, - 1L);
        // Example: the string "12345" becomes 12345, while "-5" or "abc" fail isDigitsOnly and
        // leave -1.
        if (mIMParticipantID ==  - 1) {
            String imParticipantStr = savedInstanceState.getString(IM_PARTICIPANT_ID);
            if (! TextUtils.isEmpty(imParticipantStr) && TextUtils.isDigitsOnly(imParticipantStr)) {
                mIMParticipantID = Long.parseLong(imParticipantStr);
            }
        }
        // A missing or empty source is treated as promotion.
        if (TextUtils.isEmpty(mSrc)) {
            mSrc = EXTRA_SRC_PROMOTION;
        }
    }

    private void initView() {
        if (EXTRA_SRC_IM.equals(mSrc) || EXTRA_SRC_CRM.equals(mSrc)) {
            //IM、客户详情只给1人发送积分
            mNumberInput.setText("1");
            mNumView.setVisibility(View.GONE);
        } else if (EXTRA_SRC_PROMOTION.equals(mSrc)) {
            mNumView.setVisibility(View.VISIBLE);
        }
        // Recomputes the amount preview and the send-button state on every edit of the amount.
        mAmountsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String score = "0";
                boolean isOk = true;
                int testNum = 0;
                if (s.length() > 0) {
                    score = s.toString();
                    try {
                        testNum = Integer.parseInt(score);
                    } catch (NumberFormatException e) {
                        // An amount too long for an int stays 0, which keeps the button disabled.
                    }
                    // Over the limit, the character before the cursor is removed; example: typing
                    // 1 after 1000 gives 10001, which is trimmed back to 1000 with a toast. The
                    // deletion re-enters this watcher with the shorter text.
                    if (testNum > AMOUNTS_LIMIT) {
                        int cursor = Selection.getSelectionEnd(s);
                        s.delete(cursor - 1, cursor);
                        score = s.toString();
                        WDToastUtils.show(Framework.appContext(), getString(R.string.mt_score_tips_amounts_limit, String.valueOf(AMOUNTS_LIMIT)));
                    }
                    if (testNum == 0) {
                        isOk = false;
                    }
                } else {
                    isOk = false;
                }
                // Parses the possibly trimmed text again for the preview, so a failed parse shows
                // 0.
                int scoreNum = 0;
                try {
                    scoreNum = Integer.parseInt(score);
                } catch (Throwable e) {
                }
                mAmountsScore.setText(String.valueOf(scoreNum));
                if (isOk) {
                    //判断数量是否为空
                    String count = mNumberInput.getText().toString();
                    // For the single-recipient sources a cleared count is refilled with 1, which
                    // also fires the count watcher.
                    if (TextUtils.isEmpty(count) && (EXTRA_SRC_IM.equals(mSrc) || EXTRA_SRC_CRM.equals(mSrc))) {
                        mNumberInput.setText("1");
                        count = mNumberInput.getText().toString();
                    }
                    if (count.length() > 0) {
                        int countInt = 0;
                        try {
                            countInt = Integer.parseInt(count);
                        } catch (Throwable e) {
                            isOk = false;
                        }
                        // Together with the zero check this requires a count from 1 to 10000
                        // before the button is enabled.
                        if (countInt > 10000) {
                            isOk = false;
                        }
                        if (countInt == 0) {
                            isOk = false;
                        }
                    } else {
                        isOk = false;
                    }
                }
                mSendBtn.setEnabled(isOk);
            }
        });
        mNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This mirrors the amount watcher from the count side, so either field can be edited
            // last and the button state stays consistent. If parsing throws, the catch disables the
            // button.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    boolean isOk = true;
                    int testNum = 0;

                    if (s.length() > 0) {
                        String count = s.toString();
                        testNum = Integer.parseInt(count);
                        // Removes the character before the cursor when the count passes 10000 and
                        // shows a toast; the deletion fires this watcher again with the shorter
                        // text.
                        if (testNum > 10000) {
                            int cursor = Selection.getSelectionEnd(s);
                            s.delete(cursor - 1, cursor);
                            WDToastUtils.show(Framework.appContext(), getString(R.string.mt_score_tips_number1000_limit, String.valueOf(10000)));
                        }

                        if (testNum == 0) {
                            isOk = false;
                        }
                    } else {
                        isOk = false;
                    }

                    int amountNum = 0;

                    // Cross-checks the amount against the same 1 to AMOUNTS_LIMIT range used by
                    // the amount watcher, so both fields must be valid for the button to enable.
                    if (isOk) {
                        String score = mAmountsInput.getText().toString();
                        if (score.length() > 0) {
                            try {
                                amountNum = Integer.parseInt(score);
                            } catch (Throwable e) {
                                isOk = false;
                            }
                            if (amountNum > AMOUNTS_LIMIT) {
                                isOk = false;
                            }
                            if (amountNum == 0) {
                                isOk = false;
                            }
                        } else {
                            isOk = false;
                        }
                    }
                    mSendBtn.setEnabled(isOk);
                } catch (Exception e) {
                    mSendBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Bound by ButterKnife to the send button. Repeats both upper limits and then requires the
     * count not to exceed the amount; example: 5 points for 6 people is refused with a toast and
     * no request is made.
     */
    @OnClick(R.id.send_btn)
    public void sendScore() {
        SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_170005, null, mLogSource);
        int amount = Integer.parseInt(mAmountsInput.getText().toString());
        int count = Integer.parseInt(mNumberInput.getText().toString());

        if (amount > AMOUNTS_LIMIT) {
            WDToastUtils.show(Framework.appContext(), getString(R.string.mt_score_tips_amounts_limit, String.valueOf(AMOUNTS_LIMIT)));
            return;
        }
        if (count > 10000) {
            WDToastUtils.show(Framework.appContext(), getString(R.string.mt_score_tips_number1000_limit, String.valueOf(10000)));
            return;
        }
        if (count > amount) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_score_tips_number_limit);
            return;
        }
        createRedPacket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the packet with the amount and count as the raw field texts; an empty memo after
     * trimming is replaced by the hint text, so the request always carries a memo.
     */
    private void createRedPacket() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("totalPoint", mAmountsInput.getText().toString());
        params.put("count", mNumberInput.getText().toString());
        params.put("distributeType", "");
        String memoStr = mDescInput.getText().toString().trim();
        if (TextUtils.isEmpty(memoStr)) {
            memoStr = getResources().getString(R.string.mt_score_desc_hint);
        }
        params.put("memo", memoStr);
        // Reuses the log label chosen in onCreate.
        params.put("sourceFrom", mLogSource);

        ApiExecManager.getInstance().asyncThorRequest("wdpoint", "rp.createRp", "1.0", params, new Callback.DefaultCommonCallback<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo bean) {
                super.onSuccess(bean);
                hideLoading();
                targetUrl = bean.getH5_url();
                // From IM chat, the link, fixed card texts and the current icon are handed back to
                // the calling activity through setResult, and the screen closes without showing a
                // share sheet.
                if (EXTRA_SRC_IM.equals(mSrc)) {
                    Intent intent = new Intent();
                    intent.putExtra("h5_url", targetUrl);
                    intent.putExtra("title", "积分红包");
                    intent.putExtra("content", "领取红包");
                    intent.putExtra("image", mShareIcon);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Every other source opens the share sheet, then posts a sendScoreSuccess
                    // intent to the points page through the boostbus service.
                    showShareDialog();
                    //通知积分模块，有新的邀礼发送成功
                    String[] targetPages = new String[]{"MTWDScoreMyPage"};
                    Intent intent = new Intent("sendScoreSuccess");
                    IBoostbusService service = (IBoostbusService) Framework.service("boostbus_service");
                    service.sendMessageToPage(targetPages, intent);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                super.onFail(error);
                hideLoading();
                // Falls back to a generic network-error text when the server gives no description.
                String message = error.getDescription();
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.mt_net_error);
                }
                WDToastUtils.show(ScoreSendActivity.this, message);
            }
        });
    }

    /**
     * Share targets depend on the source: promotion gets six targets, customer detail gets four,
     * and both include IM contacts; any other source passes null to the item view.
     */
    private void showShareDialog() {
        BottomSheetShareDialog.Builder builder = new BottomSheetShareDialog.Builder(this, "coupon_score_red");
        ShareType[] shareTypes = null;
        if (EXTRA_SRC_PROMOTION.equals(mSrc)) {
            shareTypes = new ShareType[]{ShareType.MOMENT, ShareType.WECHAT, ShareType.QZONE, ShareType.QQ, ShareType.WEIBO, ShareType.IM_CONTACTS};
        } else if (EXTRA_SRC_CRM.equals(mSrc)) {
            shareTypes = new ShareType[]{ShareType.WECHAT, ShareType.QQ, ShareType.WEIBO, ShareType.IM_CONTACTS};
        }
        builder.addItemView(new BottomSheetShareDialog.ShareLayoutItemView("coupon_score_red", shareTypes) {
            @Override
            public void onShareLayoutCreated(ShareLayout shareLayout, int position) {
                super.onShareLayoutCreated(shareLayout, position);
                // Clears the subtitle shown on the share layout.
                shareLayout.setSubTitle("");
            }

            @Override
            public void onItemClick(BottomSheetShareDialog dialog, ShareLayout shareLayout, int position, ShareItem clickedShareItem, IShareService shareService) {
                super.onItemClick(dialog, shareLayout, position, clickedShareItem, shareService);
                shareTo(clickedShareItem, shareService);
            }
        });
        //监听取消关闭事件
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal of the sheet shows a reminder; confirming it resets the form and
                // reloads the balance and goods count so the summary reflects the points just
                // spent.
                new AlertDialog.Builder(ScoreSendActivity.this).setPositiveButton(R.string.mt_iknow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        mScoreInfoText.setVisibility(View.GONE);
                        // Resetting both to -2 keeps the summary hidden until both fresh results
                        // have arrived.
                        totalScore =  - 2;
                        scoreGoodsCount =  - 2;
                        fetchScore();//刷新
                        fetchGoodsCount();
                        mAmountsInput.setText("");
                        mNumberInput.setText("");
                        mDescInput.setText("");
                        mAmountsScore.setText("0");
                        // Disables the button directly, since the cleared fields leave both
                        // watchers rejecting the input anyway.
                        mSendBtn.setEnabled(false);
                    }
                }).setMessage(R.string.mt_score_send_share_remind).show();
            }
        });
        builder.setNegativeButton("取消", null);
        // Keeps the shown dialog in mShareDialog.
        mShareDialog = (BottomSheetShareDialog) builder.show();
    }

    /**
     * 分享功能
     *
     * @param clickedShareItem
     * @param shareService
     */
    public void shareTo(ShareItem clickedShareItem, IShareService shareService) {
        //统计日志
        String shareType = "";
        // Maps the chosen target to a log label; targets not listed log an empty label.
        switch (clickedShareItem.getShareType()) {
            case WECHAT:
                shareType = "微信";
                break;
            case MOMENT:
                shareType = "微信朋友圈";
                break;
            case WEIBO:
                shareType = "微博";
                break;
            case QQ:
                shareType = "qq好友";
                break;
            case QZONE:
                shareType = "qq空间";
                break;
            case IM_CHAT_LIST:
                shareType = "消息";
                break;
            default:
                shareType = "";
                break;
        }
        SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, getString(R.string.flurry_170006, shareType), null, mLogSource);
        // Customer detail plus IM contacts builds a card from targetUrl and the share icon, sends
        // it straight to the stored participant through the IM helper, shows a toast and closes
        // the screen.
        if (EXTRA_SRC_CRM.equals(mSrc) && clickedShareItem.getShareType() == ShareType.IM_CONTACTS) {
            IMMessage msg = IMMessage.createSendMessage(8);
            IMContact sendTo = IMContactManager.getContact(mIMParticipantID, 0);
            msg.mChatType = 0;
            msg.mToContact = sendTo;
            //消息类型为100，需要解析
            CardMsgContent.CardBean cardBean = new CardMsgContent.CardBean();
            cardBean.cardType = 100;
            cardBean.jumpUrl = targetUrl;
            cardBean.msgContent = "积分红包";
            cardBean.msgSub = "领取红包";
            cardBean.msgIcon = mShareIcon;

            msg.mMsgContent = new CardMsgContent(cardBean);
            IMHelper.getInstance().sendMessage(msg);
            WDToastUtils.show(ScoreSendActivity.this, getString(R.string.mt_score_send_share_success_im));
            finish();
            return;
        } else if (EXTRA_SRC_PROMOTION.equals(mSrc) && clickedShareItem.getShareType() == ShareType.IM_CONTACTS) {
            //推广页面的分享到IM
            ShareInfo.Builder shareBuilder = ShareInfo.newBuilder("coupon_score_red");
            shareBuilder.setDesc("领取红包");
            shareBuilder.setJumpUrl(targetUrl);
            shareBuilder.setImage(mShareIcon);
            ShareInfo info = ((BuildWrapper) shareBuilder.expand().imChatList().setSubTitle("积分红包").setShareType(100)).build();
            shareService.share(this, info);
            finish();
            return;
        }
        //非IM分享时，调用分享接口成功后，关闭界面
        //构建分享对象
        ShareInfo shareInfo = null;
        // For the remaining targets the builder is typed by the clicked share type; an unsupported
        // type or a factory error is only printed, leaving shareInfo null so no share starts.
        try {
            //使用指定类型分享对象的构建器
            shareInfo = ShareInfo.newBuilder("coupon_score_red")
                    .setTitle(mShareTitle)
                    .setImage(mShareIcon)
                    .setDesc("")
                    .setJumpUrl(targetUrl)
                    .build(clickedShareItem.getShareType());
        } catch (ShareTypeNotSupportedException e) {
            e.printStackTrace();
        } catch (ShareTypeFactoryException e) {
            e.printStackTrace();
        }
        if (null != shareInfo) {
            //由调用者实现分享
            shareService.share(ScoreSendActivity.this, shareInfo);
        }
        // The screen closes after this path whether or not shareInfo was built, with finish posted
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
