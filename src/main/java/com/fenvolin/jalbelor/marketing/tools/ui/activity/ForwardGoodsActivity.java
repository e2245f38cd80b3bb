/*
 * Switches one content container between a goods-list fragment and a web fragment, recoloring the
 * two tab labels and adjusting the title bar's right slot to match. Each tab click builds a fresh
 * fragment and replaces whatever the container holds, so neither tab keeps its state across
 * switches. The web fragment is added under a tag that onActivityResult uses to forward results to
 * it. Its page-load callbacks put a loading view in the title bar's right slot, the same slot the
 * help icon uses on the list tab.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.fragment.ForwardGoodsFragment;
import com.fenvolin.jalbelor.webview.interfaces.IWebPageLoadCallback;
import com.fenvolin.jalbelor.webview.ui.fragment.BaseWebViewFragment;

/**
 * Hosts two tabs sharing one content area: the goods list and a web page of total brokerage. The
 * tab bar stays hidden until setBrokerageUrl supplies the brokerage URL.
 */
public class ForwardGoodsActivity extends BaseActivity implements IWebPageLoadCallback {
    private TextView forwardTab;
    private TextView brokerageTab;
    private RelativeLayout tabContainer;
    /**
     * Created on the first help tap and reused after that; onDestroy dismisses it if it is still
     * showing.
     */
    private Dialog helpDialog;

    private String brokerageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendStatisticsLog.sendUserLog(R.string.flurry_130100, null, null, new String[0]);
        setContentView(R.layout.mt_activity_forwardgoods);
        tabContainer = findViewById(R.id.top_tabs);
        // Hidden here; only setBrokerageUrl reveals the bar.
        tabContainer.setVisibility(View.GONE);

        forwardTab = findViewById(R.id.forward_goods);
        forwardTab.setText(getString(R.string.mt_market_goods_list_title));
        forwardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsList();
            }
        });

        brokerageTab = findViewById(R.id.total_brokerage);
        brokerageTab.setText(getString(R.string.mt_market_total_brokerage));
        brokerageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrokerageWeb();
            }
        });
        setupHelpIcon();
        showGoodsList();
    }

    @Override
    protected String getCustomerTitle() {
        return getString(R.string.mt_market_forward);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return true;
    }

    /**
     * Showing the tabs is the only way the brokerage tab becomes reachable. Until brokerageUrl is
     * non-empty, showBrokerageWeb does nothing.
     */
    public void setBrokerageUrl(String brokerageUrl) {
        // Only stores the URL and reveals the bar without switching tabs, so it can be called
        // while either tab is showing.
        this.brokerageUrl = brokerageUrl;
        tabContainer.setVisibility(View.VISIBLE);
    }

    private void showGoodsList() {
        // A new list fragment replaces the container each time. commitAllowingStateLoss lets the
        // switch proceed even after the activity's state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ForwardGoodsFragment fragment = new ForwardGoodsFragment();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The active tab uses wd_color_201 and the inactive one wd_color_203; showBrokerageWeb
        // swaps them.
        forwardTab.setTextColor(getResources().getColor(R.color.wd_color_201));
        brokerageTab.setTextColor(getResources().getColor(R.color.wd_color_203));
        // The help icon is added back here because showBrokerageWeb removes the right view.
        setupHelpIcon();
    }

    private void showBrokerageWeb() {
        // With a null or empty URL the tap does nothing, and the tab colors and content stay as
        // they are.
        if (!TextUtils.isEmpty(brokerageUrl)) {
            Fragment fragment = new BaseWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", brokerageUrl);
            bundle.putBoolean("taobao_move", false);
            bundle.putBoolean("safe_url", true);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // onActivityResult looks this tag up to forward results to the web fragment.
            fragmentTransaction.replace(R.id.content, fragment, "webview_flag");
            fragmentTransaction.commitAllowingStateLoss();

            forwardTab.setTextColor(getResources().getColor(R.color.wd_color_203));
            brokerageTab.setTextColor(getResources().getColor(R.color.wd_color_201));
            // Removes the help icon, leaving the right slot for the page-load indicator.
            getDecorViewDelegate().removeRightView();
        }
    }

    @Override
    public void onLoadPageStart() {
        // Inflates against a throwaway parent without attaching, so the XML layout params apply
        // before the view goes into the title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.mt_item_loading, new RelativeLayout(this), false);
        getDecorViewDelegate().addRightView(view);
    }

    @Override
    public void onLoadPageFinished() {
        // Clears whatever right view is present, which on this tab is the loading indicator.
        getDecorViewDelegate().removeRightView();
    }

    private void setupHelpIcon() {
        getDecorViewDelegate().addRightImageView(R.drawable.mt_ic_kdwd_icon_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == helpDialog) {
                    helpDialog = new Dialog(ForwardGoodsActivity.this, com.fenvolin.jalbelor.R.style.myDialogTheme1);
                    View view = LayoutInflater.from(ForwardGoodsActivity.this).inflate(R.layout.mt_desc_dialog,
                            null);
                    TextView descView = view.findViewById(R.id.help_text);
                    TextView okBtn = view.findViewById(R.id.ok_btn);
                    descView.setText(getString(R.string.mt_market_help_text));
                    okBtn.setText(getString(R.string.mt_com_confirm));
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != helpDialog && helpDialog.isShowing()) {
                                helpDialog.dismiss();
                            }
                        }
                    });
                    helpDialog.setContentView(view);
                }
                helpDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing when the activity is destroyed avoids leaking
        // its window.
        if (null != helpDialog && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results go to the web fragment first, when it is present, and then to the base
            // class. Errors as well as exceptions are caught and reported.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_flag");
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
        } catch (Error e) {
            e.printStackTrace();
            WDBusinessUtils.dealWithException(e);
        }
    }
}
