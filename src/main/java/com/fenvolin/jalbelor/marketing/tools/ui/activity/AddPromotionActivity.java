/*
 * Screen for creating a promotion: the user enters a discount and picks start and end times, then
 * the Next menu item validates the input and submits it with an async request. Start defaults to
 * now and end to seven days later, and these values plus the initial discount text are recorded so
 * that Back can ask before dropping edits. On success it opens MTAddPromotionSuccessPage with the
 * new promotion's URL, id, discount and times, sends an addPromotionSuccess intent to
 * MTPrivatePreferentialPage, and finishes. The calendars decide validation and edit detection,
 * while the formatted label text is what gets sent.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.design.widget.picker.DateTimePickerDialog;
import com.fenvolin.lib.design.widget.picker.view.TimePickerView;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.AddPromotionBean;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddPromotionActivity extends BaseCompatActivity {
    @BindView(R.id.et_add_promotion_discount)
    EditText editDiscount;
    @BindView(R.id.tv_promotion_end)
    TextView textPromotionEnd;
    @BindView(R.id.tv_promotion_start)
    TextView textPromotionStart;
    /**
     * Edited in place by the pickers; each dialog opens at these values, and onBack compares their
     * millisecond times with the recorded originals.
     */
    public Calendar calendarStart;
    public Calendar calendarEnd;
    /**
     * Selectors passed to updateDateDisplay to choose which label to refresh.
     */
    public static final int START = 1;
    public static final int END = 2;
    /**
     * Filled from the labels just before the request, so they carry the displayed yyyy-MM-dd HH:mm
     * text rather than the calendars' full precision.
     */
    String end_time;
    String start_time;
    /**
     * The trimmed discount saved during validation and passed on to the success page.
     */
    String mCurrentDiscount;
    /**
     * Shared format for both labels and for the times sent in the request; minutes are the finest
     * unit it keeps.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    //保存数据初始值
    private long originStartTime;
    /**
     * Recorded at the end of initView, after the defaults are shown, so onBack sees no edit until
     * a picker or the field changes a value.
     */
    private long originEndTime;
    private String originDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        // Locale.CHINA affects calendar rules such as the first day of the week, not the time
        // zone, which stays the device default.
        calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarEnd = Calendar.getInstance(Locale.CHINA);
        //默认结束日期为一周后
        calendarEnd.add(Calendar.DAY_OF_MONTH, 7);
        textPromotionStart.setText(sdf.format(calendarStart.getTime()));
        textPromotionEnd.setText(sdf.format(calendarEnd.getTime()));
        // Puts the cursor after the first character, which assumes the layout gives the field at
        // least one character of initial text.
        editDiscount.setSelection(1);
        editDiscount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onAfterDiscountChange(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Read after the watcher is attached and the defaults are displayed, so the comparison
        // starts from exactly what the user first sees.
        originStartTime = calendarStart.getTimeInMillis();
        originEndTime = calendarEnd.getTimeInMillis();
        originDiscount = editDiscount.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(R.string.mt_com_next);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onAddPromotionClick();
                return true;
            }
        });
        return true;
    }

    /**
     * Without a point, or with the point first, it keeps only the first character, so 85 becomes 8
     * and .5 becomes a lone point. With a point after the first character it keeps at most one
     * digit after the point, so 8.55 becomes 8.5 and 98.55 becomes 98.5. Each delete fires
     * afterTextChanged again, so a pasted 8.555 is trimmed in two passes until no rule applies.
     */
    private void onAfterDiscountChange(Editable s) {
        String discountString = s.toString();
        int length = discountString.length();
        int indexOfPointMark = discountString.indexOf('.');
        if (indexOfPointMark > 0) {
          if (length - indexOfPointMark - 1 > 1) {
              s.delete(indexOfPointMark + 2, indexOfPointMark + 3);
          }
        } else {
            if (length > 1) {
                s.delete(1, 2);
            }
        }
    }

    private void onAddPromotionClick() {
        try{
            mCurrentDiscount = editDiscount.getText().toString().trim();
            float fDiscount = 0;
            // Short-circuit order matters: empty text is rejected before any parsing, and
            // fDiscount is assigned inside the condition so the range test sees the parsed value.
            // Only values strictly between 0 and 10 pass, so 9.5 is accepted while 0 and 10 are
            // refused.
            if (TextUtils.isEmpty(mCurrentDiscount) ||(fDiscount = Float.parseFloat(mCurrentDiscount)) >= 10 || fDiscount <= 0) {
                WDToastUtils.show(Framework.appContext(), R.string.mt_warn_discount_error);
                return;
            }
        }catch (Exception e) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_warn_discount_error);
            WDBusinessUtils.dealWithException(e);
            return;
        }
        //开始时间与结束时间比较
        if (calendarStart.after(calendarEnd)) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_warn_time_info_error);
            return;
        }
        // The labels are read here, so the request and the success page both get the
        // minute-precision strings the user saw.
        end_time = textPromotionEnd.getText().toString().trim(); //选择有效截止期
        start_time = textPromotionStart.getText().toString().trim();  //选择有效开始期
        queryAddPromotion();
    }

    /**
     * Rewrites only the label that which selects; any value other than START or END changes
     * nothing.
     */
    public void updateDateDisplay(int which) {
        if (which == START) {
            textPromotionStart.setText(sdf.format(calendarStart.getTime()));
        }

        if (which == END) {
            textPromotionEnd.setText(sdf.format(calendarEnd.getTime()));
        }
    }

    /**
     * Logs the submission, shows loading, then posts the form to secret.addSecretPromotion version
     * 1.0 on promotionarena. The discount goes as info, read from the field again, with an empty
     * title and type 1.
     */
    private void queryAddPromotion() {
        SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070428, null, null);
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("begin_time", start_time);
        params.put("end_time", end_time);
        params.put("info", editDiscount.getText().toString().trim());
        params.put("title", "");
        params.put("type", "1");
        ApiExecManager.getInstance().asyncThorRequest("promotionarena", "secret.addSecretPromotion", "1.0", params, new Callback.DefaultCommonCallback<AddPromotionBean>() {
            @Override
            public void onSuccess(AddPromotionBean addPromotionBean) {
                super.onSuccess(addPromotionBean);
                // A null bean is treated as a network error, and the form stays open for another
                // try.
                if (addPromotionBean == null) {
                    hideLoading();
                    showToast(R.string.mt_net_error);
                } else {
                    try {
                        // Loading is hidden before the page opens, so the spinner is cleared even
                        // if a later step throws into the catch.
                        hideLoading();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", addPromotionBean.getUrl());
                        bundle.putString("id", String.valueOf(addPromotionBean.getId()));
                        bundle.putString("discount", mCurrentDiscount);
                        bundle.putString("start_time", start_time);
                        bundle.putString("end_time", end_time);
                        ((IBoostbusService) Framework.service("boostbus_service")).openPage(AddPromotionActivity.this, "MTAddPromotionSuccessPage", bundle);
                        //发送消息，更新添加的活动列表
                        String[] pageName = new String[]{"MTPrivatePreferentialPage"};
                        // The receiving page is chosen by name and the event is carried by the
                        // intent action.
                        Intent intent = new Intent("addPromotionSuccess");
                        ((IBoostbusService) Framework.service("boostbus_service")).sendMessageToPage(pageName, intent);
                        finish();
                    } catch (Exception e) {
                        WDBusinessUtils.dealWithException(e);
                    }
                }
            }

            @Override
            public void onFail(IRequestError iRequestError) {
                super.onFail(iRequestError);
                // The form stays open and the request error is shown so the user can resubmit.
                hideLoading();
                showToast(iRequestError);
            }
        });
    }

    /**
     * The Back key is consumed here so that onBack can confirm unsaved edits instead of letting
     * the screen close at once.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回时若有未保存的修改则弹窗确认
     */
    private void onBack() {
        try {
            // Unchanged means the discount text is identical and both calendars still hold their
            // recorded millisecond times.
            if (originDiscount.equals(editDiscount.getText().toString()) && originStartTime == calendarStart.getTimeInMillis() && originEndTime == calendarEnd.getTimeInMillis()) {
                finish();
            } else {
                TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
                builder.setMessage(getString(R.string.mt_warn_cancel_edit));
                builder.setNegativeButton(getString(R.string.mt_com_cancel), null);
                builder.setPositiveButton(getString(R.string.mt_com_quit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPromotionActivity.this.finish();
                    }
                });
                // Avoids showing a dialog over an activity that is already going away.
                if (!isFinishing()) {
                    builder.show();
                }
            }
        } catch (Exception e) {
            // Any failure while checking or building the dialog falls back to closing the screen.
            WDBusinessUtils.dealWithException(e);
            finish();
        }

    }

    /**
     * Hides the keyboard, then opens a picker set to calendarStart; a chosen date overwrites
     * calendarStart and refreshes only the start label. Nothing is checked against the end time
     * here; that check waits for submission.
     */
    @OnClick(R.id.tv_promotion_start)
    void showStartPickerAlertTime() {
        this.closeInputKeyBoard();
        new DateTimePickerDialog.Builder(AddPromotionActivity.this)
                .setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(View v, Date date) {
                        calendarStart.setTime(date);
                        updateDateDisplay(START);
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCyclic(true)
                .setDate(calendarStart)
                .show();
    }

    /**
     * Same as the start picker, but for calendarEnd and the end label.
     */
    @OnClick(R.id.tv_promotion_end)
    void showEndPickerAlertTime() {
        this.closeInputKeyBoard();
        new DateTimePickerDialog.Builder(AddPromotionActivity.this)
                .setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(View v, Date date) {
                        calendarEnd.setTime(date);
                        updateDateDisplay(END);
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCyclic(true)
                .setDate(calendarEnd)
                .show();
    }

    /**
     * 关闭软键盘
     */
    private void closeInputKeyBoard() {
        // The window token comes from getCurrentFocus, so this expects some view in the window to
        // hold focus.
        InputMethodManager imm = (InputMethodManager) AddPromotionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AddPromotionActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
