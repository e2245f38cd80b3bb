/*
 * Shows the user's point balance, fetched from a remote query, and opens web pages for details,
 * check-in and rules, plus an optional send page. onCreate builds the views and then starts the
 * query. A successful reply writes the balance both into the text view and into totalScore, which
 * is the value handed to the send page. The same query runs again from onReload and when a message
 * with action "sendScoreSuccess" arrives, so the shown balance refreshes after points are sent.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.ScoreBalanceBean;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;

import java.util.HashMap;

public class MyCalculusActivity extends BaseActivity {

    private TextView calculusValueView;
    /**
     * Stays 0 until a query succeeds with a non-null result, so tapping send before loading
     * finishes, or after a failure, passes 0 to the send page.
     */
    private int totalScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_calculus);
        initView();
        // Must follow initView, since the success callback writes to calculusValueView, which
        // initView assigns.
        checkCalculus();
    }


    private void initView(){
        getDecorViewDelegate().addRightTextView(R.string.mt_my_calculus_right_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_170001, null, null);
                // Each web button reads its page address from app config under an h5/url key and
                // passes it to the web page helper in a bundle under "url".
                String url = AppConfigAgent.getConfigParams(Framework.appContext(), "h5", "url", "red_bag_detail");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                WDWebPageHelper.openWebPage(MyCalculusActivity.this, bundle);
            }
        });
        calculusValueView = findViewById(R.id.calculus_total_value);
        View sendRedBagBtn = findViewById(R.id.send_money_btn);

        // The default "0" applies when no config value is found, so the send button stays hidden
        // unless the value is exactly "1".
        String enableStr = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "0", "system", "fahongbaoSwitch");
        if( enableStr.equals("1") ) {
            sendRedBagBtn.setVisibility(View.VISIBLE);
            sendRedBagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_170002, null, null);
                    //goto MTWDScoreSendPage
                    Bundle bundle = new Bundle();
                    // Reads totalScore at tap time, not at setup time, so the page gets the latest
                    // loaded balance.
                    bundle.putInt("myCalculus", totalScore);
                    bundle.putString("extra_src", "extra_src_promotion");
                    // The service is looked up by name and cast, and the target page is then
                    // chosen by the string "MTWDScoreSendPage".
                    IBoostbusService boostbusService = (IBoostbusService) Framework.service("boostbus_service");
                    boostbusService.openPage(MyCalculusActivity.this, "MTWDScoreSendPage", bundle);
                }
            });
        }
        else {
            sendRedBagBtn.setVisibility(View.GONE);
        }

        View checkInBtn = findViewById(R.id.sign_up_layout);
        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_170003, null, null);
                String url = AppConfigAgent.getConfigParams(Framework.appContext(), "h5", "url", "weijifen_sign");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                WDWebPageHelper.openWebPage(MyCalculusActivity.this, bundle);
            }
        });

        View calculusRuleBtn = findViewById(R.id.calculus_rule);
        calculusRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_170004, null, null);
                String url = AppConfigAgent.getConfigParams(Framework.appContext(), "h5", "url", "weijifen_rule");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                WDWebPageHelper.openWebPage(MyCalculusActivity.this, bundle);
            }
        });
    }

    private void checkCalculus(){
        // Both callbacks dismiss this dialog, so every finished request closes it.
        getDecorViewDelegate().showLoadingDialog(true, true);

        // The map is empty: the request is identified only by its service name, method and version
        // "1.0".
        HashMap<String, String> map = new HashMap<>();
        ApiExecManager.getInstance().asyncThorRequest("wdpoint", "rp.queryPointBalance", "1.0", map, new Callback.DefaultCommonCallback<ScoreBalanceBean>(){
            @Override
            public void onSuccess(ScoreBalanceBean scoreBalanceBean) {
                super.onSuccess(scoreBalanceBean);
                getDecorViewDelegate().dismissLoadingDialog();

                // With a null result, the dialog still closes, but the text view and totalScore
                // keep their previous values.
                if(scoreBalanceBean != null){
                    int pointBalance = scoreBalanceBean.getPointBalance();
                    totalScore = pointBalance;
                    calculusValueView.setVisibility(View.VISIBLE);
                    calculusValueView.setText(String.valueOf(pointBalance));
                }
            }

            @Override
            public void onFail(IRequestError error) {
                getDecorViewDelegate().dismissLoadingDialog();
                String errStr =error.getErrorMsg();
                // Uses a generic network message when the error carries no text, so the error view
                // always has something to show.
                if(TextUtils.isEmpty(errStr)){
                    errStr = getString(R.string.mt_net_error);
                }
                getDecorViewDelegate().showError(true, false, errStr);
            }
        });
    }

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    @Override
    public void onReload() {
        // Repeats the full balance query, including the loading dialog, rather than only
        // refreshing the view.
        checkCalculus();
    }

    @Override
    public void handleMessage(Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant keeps a null action from throwing; any other action is
        // ignored.
        if ("sendScoreSuccess".equals(action)) {
            checkCalculus();
        }
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.mt_calculus_title);
    }
}
