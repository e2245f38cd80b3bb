/*
 * Lets the merchant pick one of five point packages and adds its amount to a per-shop points total
 * kept in preferences. onCreate reads the shop id, sets the layout, looks up the package views and
 * marks the 100 package as selected. onClick keeps exactly one package selected and highlighted.
 * The recharge button saves the new total at once, then waits one second on a background thread.
 * After that, on the UI thread, it closes the loading dialog, tells the points page to refresh and
 * finishes.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.marketing.R;
import com.qualator.framework.Framework;

public class CalculusRechargeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shop id from account storage, empty when none is stored. It is appended to the preference
     * key so that each shop keeps its own total.
     */
    private String shopId;
    /**
     * The selection is held in each layout's selected state, and the recharge handler reads these
     * flags rather than a separate field.
     */
    private View score100Layout;
    private View score200Layout;
    private View score300Layout;
    private View score500Layout;
    private View score1000Layout;

    /**
     * Amount and sale labels for each package. They switch to the highlight colour when their
     * package is selected and back to black shades otherwise.
     */
    private TextView score100View;
    private TextView score200View;
    private TextView score300View;
    private TextView score500View;
    private TextView score1000View;

    private TextView score100SaleView;
    private TextView score200SaleView;
    private TextView score300SaleView;
    private TextView score500SaleView;
    private TextView score1000SaleView;

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedLoadStatusView() {
        return true;
    }

    protected String getCustomerTitle() {
        return getString(R.string.mt_calculus_recharge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_shopId", "");
        setContentView(R.layout.mt_activity_recharge);
        // The listener is set before the package views are looked up. This works because it reads
        // them only when clicked, after onCreate has assigned them.
        findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDecorViewDelegate().showLoadingDialog();
                //累加积分的操作
                long total = WDPreferenceUtils.loadLong(Framework.appContext(), "calculusTotal" + shopId, 1000);
                // The if-chain takes the first selected layout. If none were selected, add stays 0
                // and the total is saved again unchanged.
                long add = 0;
                if(score100Layout.isSelected()){
                    add = 100;
                }else if(score200Layout.isSelected()){
                    add = 200;
                }else if(score300Layout.isSelected()){
                    add = 300;
                }else if(score500Layout.isSelected()){
                    add = 500;
                }else if(score1000Layout.isSelected()){
                    add = 1000;
                }
                // The total is saved before the delay, so it is already stored while the loading
                // dialog is shown.
                WDPreferenceUtils.saveLong(Framework.appContext(), "calculusTotal" + shopId, total + add);

                //模拟充值耗时
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sleeps off the main thread so the UI stays responsive. The follow-up
                            // work is posted back with runInUIThread because it touches views and
                            // finishes the activity.
                            Thread.sleep(1000);
                            WDSystemUtils.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    getDecorViewDelegate().dismissLoadingDialog();
                                    // 充值成功后通知积分页面刷新
                                    String[] pages = new String[]{ "MTWDScoreMyPage"};
                                    // The BuyScore action tells the points page to refresh, so it
                                    // can pick up the total saved above.
                                    Intent intent = new Intent("BuyScore");
                                    IBoostbusService boostbusService = (IBoostbusService) Framework.service("boostbus_service");
                                    boostbusService.sendMessageToPage(pages, intent);
                                    finish();
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        score100Layout = findViewById(R.id.score100_layout);
        score200Layout = findViewById(R.id.score200_layout);
        score300Layout = findViewById(R.id.score300_layout);
        score500Layout = findViewById(R.id.score500_layout);
        score1000Layout = findViewById(R.id.score1000_layout);

        score100View = findViewById(R.id.score100);
        score100SaleView = findViewById(R.id.score100_sale);

        score200View = findViewById(R.id.score200);
        score200SaleView = findViewById(R.id.score200_sale);

        score300View = findViewById(R.id.score300);
        score300SaleView = findViewById(R.id.score300_sale);

        score500View = findViewById(R.id.score500);
        score500SaleView = findViewById(R.id.score500_sale);

        score1000View = findViewById(R.id.score1000);
        score1000SaleView = findViewById(R.id.score1000_sale);

        score100Layout.setOnClickListener(this);
        score200Layout.setOnClickListener(this);
        score300Layout.setOnClickListener(this);
        score500Layout.setOnClickListener(this);
        score1000Layout.setOnClickListener(this);

        //初始化的时候设定第一个是默认选中项
        score100Layout.setSelected(true);
        score100View.setTextColor(getResources().getColor(R.color.wd_color_201));
        score100SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
    }

    /**
     * Resets all five packages to unselected with their default colours, then selects and
     * highlights only the tapped one, so exactly one is selected at a time. An id that matches no
     * package leaves none selected.
     */
    @Override
    public void onClick(View v) {
        //先全部重置为未选中状态
        score100Layout.setSelected(false);
        score100View.setTextColor(getResources().getColor(R.color.wd_font_color_black222222));
        score100SaleView.setTextColor(getResources().getColor(R.color.wd_font_color_black54));

        score200Layout.setSelected(false);
        score200View.setTextColor(getResources().getColor(R.color.wd_font_color_black222222));
        score200SaleView.setTextColor(getResources().getColor(R.color.wd_font_color_black54));

        score300Layout.setSelected(false);
        score300View.setTextColor(getResources().getColor(R.color.wd_font_color_black222222));
        score300SaleView.setTextColor(getResources().getColor(R.color.wd_font_color_black54));

        score500Layout.setSelected(false);
        score500View.setTextColor(getResources().getColor(R.color.wd_font_color_black222222));
        score500SaleView.setTextColor(getResources().getColor(R.color.wd_font_color_black54));

        score1000Layout.setSelected(false);
        score1000View.setTextColor(getResources().getColor(R.color.wd_font_color_black222222));
        score1000SaleView.setTextColor(getResources().getColor(R.color.wd_font_color_black54));

        switch (v.getId()) {
            case R.id.score100_layout:
                score100Layout.setSelected(true);
                score100View.setTextColor(getResources().getColor(R.color.wd_color_201));
                score100SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
                break;
            case R.id.score200_layout:
                score200Layout.setSelected(true);
                score200View.setTextColor(getResources().getColor(R.color.wd_color_201));
                score200SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
                break;
            case R.id.score300_layout:
                score300Layout.setSelected(true);
                score300View.setTextColor(getResources().getColor(R.color.wd_color_201));
                score300SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
                break;
            case R.id.score500_layout:
                score500Layout.setSelected(true);
                score500View.setTextColor(getResources().getColor(R.color.wd_color_201));
                score500SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
                break;
            case R.id.score1000_layout:
                score1000Layout.setSelected(true);
                score1000View.setTextColor(getResources().getColor(R.color.wd_color_201));
                score1000SaleView.setTextColor(getResources().getColor(R.color.wd_color_201));
                break;
            default:
                break;
        }
    }
}
