/*
 * Lets the user set a time-limited discount price on one item passed in as JSON, with an optional
 * purchase quantity, then posts it to the discount endpoint. onCreate binds the views, initData
 * decodes the item and attaches input filters, and initView fills the item header and default
 * times, in that order because each step uses what the previous one set. The done button runs
 * checkAndSubmit, which calls submitDiscount only when every check passes. Both time pickers write
 * into the shared start and end calendars, which validation and the request both read, and back
 * presses ask for confirmation.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.design.widget.picker.TimePickerView;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.DisCountGoods;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.boostbus.routecenter.IActivityMsgCallback;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddDesenoDiscountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Start defaults to the moment the activity is created; the end calendar starts equal to it
     * and initData moves it three days ahead.
     */
    public Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
    public Calendar endCalendar = Calendar.getInstance(Locale.CHINA);
    public DisCountGoods goods;
    private EditText discountEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private CheckBox canBuyNumCheck;
    private TextView canBuyNumLabel;
    private EditText canBuyNumEdit;
    /**
     * Set from the input in checkAndSubmit before the time checks, then read by submitDiscount.
     */
    private String price;
    /**
     * Minute precision: the same pattern renders the labels and the startTime/endTime request
     * params, so changing it changes what the server receives.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String canBuyNum;
    private View canBuyNumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_add_deseno_discount);
        discountEdit = findViewById(R.id.discount_edit);
        startTimeView = findViewById(R.id.discount_start);
        endTimeView = findViewById(R.id.discount_end);
        canBuyNumCheck = findViewById(R.id.setCanBuyNum);
        canBuyNumLabel = findViewById(R.id.can_buy_num_str);
        canBuyNumEdit = findViewById(R.id.can_buy_num_edit);
        initData();
    }

    public void initData() {
        // The item arrives as a JSON string extra; if it is missing or empty, goods stays null and
        // the item header is left unfilled.
        String goodsStr = getIntent().getStringExtra("goods");
        if (!TextUtils.isEmpty(goodsStr)){
            goods = new Gson().fromJson(goodsStr, new TypeToken<DisCountGoods>(){}.getType());
        }
        // For example, opened at 10:00 on a Monday, the default end is 10:00 on Thursday.
        endCalendar.add(Calendar.DATE, 3);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting a character inside the filter fires this watcher again, so each trimmed
                // result is checked once more.
                limitPriceInput(s);
            }
        });
        canBuyNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                limitNumInput(s);
            }
        });
        initView();

    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.mt_promotion_deseno_discount);
    }

    @Override
    protected void onBackClick() {
        // The title-bar back button goes through the same confirmation as the hardware back key.
        showCancelDialog();
    }

    private void checkAndSubmit() {
        // The usage log is sent on every press, before any check, so rejected attempts are counted
        // too.
        SendStatisticsLog.sendUserLog(R.string.flurry_070302, null, null);
        WDSystemUtils.hideInputMethod(this, getCurrentFocus());
        // Checks run in a fixed order and stop at the first failure with a toast: empty price,
        // empty quantity when the box is checked, a price that does not parse or is not above
        // zero, an end before now, a start after the end, then a quantity that does not parse or
        // is not above zero.
        if (TextUtils.isEmpty(discountEdit.getText().toString())) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_discount_deseno_discount_tip);
            return;
        }
        if (canBuyNumCheck.isChecked() && TextUtils.isEmpty(canBuyNumEdit.getText().toString())) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_discount_deseno_discount_num_tip);
            return;
        }
        // Kept in the field because submitDiscount sends this exact text, not the parsed double.
        price = discountEdit.getText().toString();
        try {
            // Text such as a lone '.' throws here and shows the format tip; 0 or 0.00 parses to
            // zero and is rejected.
            double priceValue = Double.parseDouble(price);
            if (priceValue <= 0) {
                WDToastUtils.show(Framework.appContext(), R.string.mt_discount_deseno_discount_price_tip2);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
            WDToastUtils.show(Framework.appContext(), R.string.mt_discount_price_tip);
            return;
        }
        // Only the end is compared with now, so a start already in the past is accepted as long as
        // the end is still ahead.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTime(new Date());
        if (endCalendar.before(now)) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_warn_time_info_error2);
            return;
        }
        // Equal start and end pass, because after is strict.
        if (startCalendar.after(endCalendar)) {
            WDToastUtils.show(Framework.appContext(), R.string.mt_warn_time_info_error);
            return;
        }
        if (canBuyNumCheck.isChecked()) {
            canBuyNum = canBuyNumEdit.getText().toString();
            int num;
            try {
                // limitNumInput keeps at most nine digits, and 999999999 fits in an int; when the
                // box is unchecked this whole block is skipped.
                num = Integer.parseInt(canBuyNum);
            } catch (Exception e) {
                e.printStackTrace();
                WDBusinessUtils.dealWithException(e);
                WDToastUtils.show(Framework.appContext(), R.string.mt_discount_can_buy_tip);
                return;
            }
            if (num <= 0) {
                WDToastUtils.show(Framework.appContext(), R.string.mt_discount_can_buy_tip);
                return;
            }
        }
        submitDiscount();
    }

    /**
     * Caps the price at nine digits before the point and two after it by deleting the character
     * before the cursor, then moves the cursor to the end. If '1234567890.5' has the cursor in the
     * integer part, the digit just typed is cut. '12.345' has 6-2-1=3 decimals, so a keystroke
     * after the point is removed, giving '12.34'. Without a point, a tenth digit is removed.
     */
    private void limitPriceInput(Editable s) {
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Read before any deletion, because the cut position is relative to where the user just
        // typed.
        int cursorPos = discountEdit.getSelectionStart();
        if (str.contains(".")) {
            int index = str.indexOf('.');
            if (cursorPos <= index && index > 9) {
                s.delete(cursorPos - 1, cursorPos);
                discountEdit.setSelection(discountEdit.getText().length());
            }
            int decimalDigits = s.length() - index - 1;
            if (cursorPos > index && decimalDigits > 2) {
                s.delete(cursorPos - 1, cursorPos);
                discountEdit.setSelection(discountEdit.getText().length());
            }
        } else {
            if (s.length() > 9) {
                s.delete(cursorPos - 1, cursorPos);
                discountEdit.setSelection(discountEdit.getText().length());
            }
        }
    }

    /**
     * Keeps the quantity whole and at most nine digits. The first '.' is removed, so '12.5'
     * becomes '125', and a tenth character is trimmed from the end wherever the cursor is.
     */
    private void limitNumInput(Editable s) {
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.contains(".")) {
            s.delete(str.indexOf('.'), str.indexOf('.') + 1);
        } else {
            if (s.length() > 9) {
                s.delete(s.length() - 1, s.length());
            }
        }
    }

    public void initView() {
        // The title-bar done text is the only caller of checkAndSubmit.
        getDecorViewDelegate().addRightTextView(R.string.mt_com_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
        ImageView goodsImg = findViewById(R.id.goods_img);
        TextView goodsTitle = findViewById(R.id.goods_title);
        TextView goodsPrice = findViewById(R.id.goods_price);
        if (goods != null) {
            // Only a null URL shows the default drawable directly; an empty string still goes to
            // the loader.
            if (goods.getImg() == null) {
                goodsImg.setImageResource(R.drawable.mt_default_img);
            } else {
                IImageService imageService = (IImageService) Framework.service("image_service");
                // Shows the default drawable as a placeholder and decodes in RGB_565, which uses
                // two bytes per pixel instead of four for ARGB_8888.
                imageService.with(this)
                        .placeholder(R.drawable.mt_default_img)
                        .decodeFormat(Format.RGB_565)
                        .load(goods.getImg())
                        .into(goodsImg);
            }
            goodsTitle.setText(goods.getItemName());
            goodsPrice.setText(goods.getPrice());
        }
        canBuyNumCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the quantity row, restores the active colors and puts the cursor
                // after any existing text. Unchecking hides the row, greys it and drops focus, and
                // checkAndSubmit then ignores the field.
                if (isChecked) {
                    canBuyNumLayout.setVisibility(View.VISIBLE);
                    canBuyNumLabel.setTextColor(getResources().getColor(R.color.wd_color_202));
                    canBuyNumEdit.setTextColor(getResources().getColor(R.color.wd_color_203));
                    canBuyNumEdit.setEnabled(true);
                    canBuyNumEdit.requestFocus();
                    canBuyNumEdit.setSelection(canBuyNumEdit.getText().toString().length());
                } else {
                    canBuyNumLayout.setVisibility(View.GONE);
                    canBuyNumLabel.setTextColor(getResources().getColor(R.color.wd_color_204));
                    canBuyNumEdit.setTextColor(getResources().getColor(R.color.wd_color_204));
                    canBuyNumEdit.setEnabled(false);
                    canBuyNumEdit.clearFocus();
                }
            }
        });
        canBuyNumLayout = findViewById(R.id.can_buy_num_file);
        // The default quantity is 1; setting it runs limitNumInput, which leaves it unchanged.
        canBuyNumEdit.setText("1");
        startTimeView.setText(dateFormat.format(startCalendar.getTime()));
        endTimeView.setText(dateFormat.format(endCalendar.getTime()));
    }


    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    private void submitDiscount() {
        // The loading dialog is dismissed in both onSuccess and onFail, and showCancelDialog also
        // dismisses it.
        getDecorViewDelegate().showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("itemID", goods.getItemID());
        params.put("price", price);
        // When the box is unchecked, a fixed quantity string is sent instead of canBuyNum, which
        // is not assigned in that case.
        params.put("quantity", canBuyNumCheck.isChecked() ? canBuyNum : "999999");
        // Times use the same yyyy-MM-dd HH:mm text shown on screen, so the calendars' seconds and
        // milliseconds are dropped.
        params.put("startTime", dateFormat.format(startCalendar.getTime()));
        params.put("endTime", dateFormat.format(endCalendar.getTime()));
        String url = ApiUrl.createUrl("wd/market/discount/setSeckillItem4Wd");
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getDecorViewDelegate().dismissLoadingDialog();
                WDToastUtils.show(Framework.appContext(), R.string.mt_discount_add_deseno_discount_success);
                //选择商品页finish
                Intent intent = new Intent();
                // The item-selection pages receive an empty intent, and the callback finishes
                // every activity returned for them, so they close along with this one.
                String[] addresses = new String[]{"MTGoodsSelectListPage", "MTGoodsSelectSearchPage"};
                IBoostbusService boostbusService = (IBoostbusService) Framework.service("boostbus_service");
                boostbusService.sendMessageToPage(addresses, intent, new IActivityMsgCallback() {
                    @Override
                    public void onReceiveMessage(List<Activity> list, Intent intent) {
                        for (Activity activity : list) {
                            activity.finish();
                        }
                    }
                });
                //通知刷新列表
                String[] refreshPages = new String[]{"MTDesenoDiscountPage"};
                // The list page gets an intent whose action is addDiscountSuccess; any receiver
                // matching on that action must use the same text.
                Intent refreshIntent = new Intent("addDiscountSuccess");
                ((IBoostbusService) Framework.service("boostbus_service")).sendMessageToPage(refreshPages, refreshIntent);
                finish();
            }

            @Override
            public void onFail(IRequestError error) {
                // On failure the server's message is toasted and the form stays open, so the user
                // can submit again.
                getDecorViewDelegate().dismissLoadingDialog();
                getDecorViewDelegate().showErrorByToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two time labels register this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.discount_start:
                showStartTimePicker();
                break;
            case R.id.discount_end:
                showEndTimePicker();
                break;
            default:
                break;
        }
    }

    private void showStartTimePicker() {
        // The chosen date overwrites startCalendar in place, so later validation and the request
        // read the new value; the picker opens at the current start.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Date date) {//选中事件回调
                startCalendar.setTime(date);
                refreshTimeText(1);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCyclic(true)
                .setDate(startCalendar)
                .build();
        pvTime.show();
    }

    private void showEndTimePicker() {
        // Works like the start picker but for endCalendar; neither picker limits its range, so
        // ordering is enforced only at submit.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Date date) {//选中事件回调
                endCalendar.setTime(date);
                refreshTimeText(2);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCyclic(true)
                .setDate(endCalendar)
                .build();
        pvTime.show();
    }

    /**
     * 1 refreshes the start label and 2 the end label; any other value changes nothing.
     */
    public void refreshTimeText(int type) {
        if (type == 1) {//开始时间
            startTimeView.setText(dateFormat.format(startCalendar.getTime()));
        }
        if (type == 2){//结束时间
            endTimeView.setText(dateFormat.format(endCalendar.getTime()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the activity closes through the dialog's quit button or the
        // exception path below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showCancelDialog() {
        try {
            getDecorViewDelegate().dismissLoadingDialog();
            TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.mt_warn_cancel_edit));
            // Passes no listener, so choosing cancel runs no code here and the form stays as it
            // is.
            builder.setNegativeButton(getString(R.string.mt_com_cancel), null);
            builder.setPositiveButton(getString(R.string.mt_com_quit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Does not show a dialog on an activity that is already finishing.
            if (!isFinishing()) {
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
            finish();
        }

    }
}
