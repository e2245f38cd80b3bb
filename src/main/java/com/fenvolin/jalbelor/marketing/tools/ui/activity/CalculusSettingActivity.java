/*
 * Edits the points rule, an amount of money and a number of points, prefilled from the intent's
 * money and score extras. Both fields use the same watcher logic: strip leading zeros, and enable
 * the confirm button only when both fields are non-empty. Confirming parses both numbers. When
 * both are positive, it sends them to the points page and finishes; otherwise it shows a toast.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.qualator.framework.Framework;

public class CalculusSettingActivity extends BaseActivity implements View.OnClickListener{

    private EditText saleEdit;
    private EditText scoreEdit;
    private View settingBtn;

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.mt_caclulus_setting_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_calculus_setting);
        settingBtn = findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(this);
        saleEdit = findViewById(R.id.sale_edit);
        scoreEdit = findViewById(R.id.score_edit);

        // Deleting from the Editable runs afterTextChanged again, and the loop re-reads the text
        // after each delete. Input 007 becomes 7, while a lone 0 is kept.
        saleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                //去掉开头多余的0
                while (content.length() > 1 && "0".equals(content.substring(0, 1))) {
                    s.delete(0, 1);
                    content = s.toString();
                }
                //按钮可用性判断
                if (content.length() > 0 && scoreEdit.getText().length() > 0) {
                    settingBtn.setEnabled(true);
                } else {
                    settingBtn.setEnabled(false);
                }
            }
        });

        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                //去掉开头多余的0
                while (content.length() > 1 && "0".equals(content.substring(0, 1))) {
                    s.delete(0, 1);
                    content = s.toString();
                }
                //按钮可用性判断
                if (content.length() > 0 && saleEdit.getText().length() > 0) {
                    settingBtn.setEnabled(true);
                } else {
                    settingBtn.setEnabled(false);
                }
            }
        });

        // The prefill runs after the watchers are attached, so loaded values get the same zero
        // stripping and the button is enabled when both are present. A missing extra leaves its
        // field empty and the button disabled.
        String sale = getIntent().getStringExtra("money");
        saleEdit.setText(sale);
        String score = getIntent().getStringExtra("score");
        scoreEdit.setText(score);
    }

    /**
     * The Back key is routed to onBackClick and consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onBackClick(){
        super.onBackClick();
    }

    @Override
    public void onClick(View v) {
        String saleStr = saleEdit.getText().toString();
        String scoreStr = scoreEdit.getText().toString();

        // Both fields are non-empty whenever the button is enabled. After zero stripping the only
        // zero value left is 0, which fails the check below. For example, money 10 with score 0
        // shows the toast.
        Integer saleValue = Integer.valueOf(saleStr).intValue();
        Integer scoreValue = Integer.valueOf(scoreStr).intValue();

        if(saleValue > 0 && scoreValue > 0){
            // 设定完成以后通知积分页面
            String[] pages = new String[]{ "MTWDScoreMyPage"};
            // The setting action carries both values as strings under money and score, the same
            // keys this screen reads its prefill from.
            Intent intent = new Intent("setting");
            intent.putExtra("money", saleStr);
            intent.putExtra("score", scoreStr);
            IBoostbusService boostbusService = (IBoostbusService) Framework.service("boostbus_service");
            boostbusService.sendMessageToPage(pages, intent);
            finish();
        }else{
            WDToastUtils.show(CalculusSettingActivity.this, R.string.mt_caclulus_setting_toast);
        }
    }
}
