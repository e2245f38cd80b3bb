/*
 * Builds a marketing-tools home screen from one merged request that returns both a list of tool
 * modules and an account balance, then appends a title, a grid and a divider for each module to a
 * vertical container. fetchDas runs on create and on reload; its callback parses the response off
 * the UI thread and then uses runInUIThread to add the cards, set the balance banner, check for a
 * popup and log exposure. Taps on grid items come back through ItemActionListener: each non-null
 * item records a visit, and items with a non-zero tool type first ask the server for their status,
 * which picks between a use link and a pay link. Bridge URLs are decoded and passed to
 * BridgePageHandler, while the help and recharge pages open through WDWebPageHelper. A private
 * grid layout manager sizes each card to show every row without scrolling.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.widget.Divider;
import com.fenvolin.jalbelor.account.api.IUnitAccountService;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDCommonPopupViewManager;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.hybrid.bridge.BridgePageHandler;
import com.fenvolin.jalbelor.hybrid.util.WDBridgeUtil;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.MTHomeHorizontalCardAdapter;
import com.fenvolin.jalbelor.marketing.tools.adapter.MTHomeVerticalCardAdapter;
import com.fenvolin.jalbelor.marketing.tools.adapter.ItemActionListener;
import com.fenvolin.jalbelor.marketing.tools.model.BalanceBean;
import com.fenvolin.jalbelor.marketing.tools.model.HomeIncorporationResult;
import com.fenvolin.jalbelor.marketing.tools.model.Module;
import com.fenvolin.jalbelor.marketing.tools.model.ModuleList;
import com.fenvolin.jalbelor.marketing.tools.model.ServiceItem;
import com.fenvolin.jalbelor.marketing.tools.model.SubResponse;
import com.fenvolin.jalbelor.marketing.tools.model.ToolState;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.MTCardTitle;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Both card adapters are built with this activity as their listener, so every item tap in any
 * module grid ends up in onItemClick.
 */
public class MTHomePageActivity extends BaseCompatActivity implements ItemActionListener {

    /**
     * Cards are only ever appended here, in module order; addModuleCards removes no earlier
     * children.
     */
    @BindView(R.id.ll_mt_home_container)
    LinearLayout mContainer;
    /**
     * Shown only when the balance sub-response gives non-empty text and the account is not a
     * sub-account.
     */
    @BindView(R.id.rl_mt_home_balance_banner)
    RelativeLayout mBalanceBanner;
    @BindView(R.id.tv_mt_home_balance)
    TextView mBalanceText;

    /**
     * Promotion label whose text and link both come from the "promotion_recharge" config group.
     */
    @BindView(R.id.tv_mt_home_tag)
    TextView tvTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps the popup view id to this page's alias in the shared static map; the same alias is
        // later passed to checkShowCommonPopupView once the cards have loaded.
        WDCommonPopupViewManager.COMMON_POPUP_VIEW.put("WD_POPUP_VIEWID_10014", getCurPageAlias());
        // The fetch is asynchronous, so setPromotionInfo runs before any response arrives.
        fetchDas();
        setPromotionInfo();
    }

    private void setPromotionInfo() {
        // Title and url are read once here; a later change in config is not seen until the
        // activity is created again.
        final String title = AppConfigAgent.getConfigParams(this, "promotion_recharge", "title");
        final String url = AppConfigAgent.getConfigParams(this, "promotion_recharge", "url");
        // An empty or missing title hides the label completely, but the click listener below is
        // still attached.
        if (!TextUtils.isEmpty(title)) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(title);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decoding happens on each tap. Only bridge URLs are acted on; any other non-empty
                // URL is silently ignored.
                String webUri = WDHttpUtils.urlDecode(url);
                if (!TextUtils.isEmpty(webUri)) {
                    if (WDBridgeUtil.isBridgeUrl(webUri)) {
                        BridgePageHandler handler = new BridgePageHandler(MTHomePageActivity.this);
                        WDBridgeUtil.handleBridgeUrl(webUri, handler);
                    }
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        // Only the network content is refetched; the promotion label keeps its state from
        // creation.
        fetchDas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reads the help page URL from the "h5" config group using the application context.
        final String helpUrl = AppConfigAgent.getConfigParams(Framework.appContext(), "h5", "url", "tuiguang_help");
        // The help item is added only when a URL is configured; returning true shows the menu,
        // otherwise the decision is left to the superclass.
        if (!TextUtils.isEmpty(helpUrl)) {
            MenuItem item = menu.add(R.string.mt_help);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The click is logged before the web page opens.
                    SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, getString(R.string.flurry_070432), null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", helpUrl);
                    WDWebPageHelper.openWebPage(MTHomePageActivity.this, bundle);
                    return true;
                }
            });
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.btn_mt_home_charge)
    public void reChargeCheck() {
        // Logs the charge tap, then opens the configured recharge page.
        SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, getString(R.string.flurry_070430), null, null);
        jump2RechargePage();
    }

    private void fetchDas() {
        showLoading();
        // One merged request carries both sub-APIs from getHomeParams. The response is parsed on the
        // callback thread, and views are only touched inside runInUIThread.
        ApiExecManager.getInstance().asyncThorRequest("wdmerge", "popularization.home", "1.0", getHomeParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                // An empty body only hides the loading view: no error is shown and no cards are
                // added.
                if (TextUtils.isEmpty(response)) {
                    WDSystemUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    return;
                }
                HomeIncorporationResult homeIncorporationResult = JSON.parseObject(response, HomeIncorporationResult.class);
                // Either value is null when its sub-response or bean is missing.
                final ArrayList<Module> modules = parseSeoResponse(homeIncorporationResult.getGetSeoModules());
                final String balance = parseBalanceResponse(homeIncorporationResult.getGetBalance());
                WDSystemUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null module list counts as a failure even when a balance arrived; the
                        // balance is only looked at after the modules are accepted.
                        if (modules != null) {
                            addModuleCards(modules);
                            if (!TextUtils.isEmpty(balance)) {
                                // Sub-accounts never see the balance, even when one is returned.
                                if (isSubAccount()) {
                                    mBalanceBanner.setVisibility(View.GONE);
                                } else {
                                    mBalanceBanner.setVisibility(View.VISIBLE);
                                    mBalanceText.setText(balance);
                                }
                            } else {
                                mBalanceBanner.setVisibility(View.GONE);
                            }
                            //检测营销工具的浮层并展现
                            getMulDialogManager().checkShowCommonPopupView(getCurPageAlias());
                            //营销工具首页曝光埋点
                            SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, getString(R.string.flurry_100654), null, null);
                        } else {
                            // Shown when the module list could not be parsed out of a non-empty
                            // response.
                            showError(getString(R.string.mt_net_error));
                        }
                    }
                });
            }

            @Override
            public void onFail(IRequestError error) {
                // Failure always clears the loading view and shows the shared network error text.
                WDSystemUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showError(getString(R.string.mt_net_error));
                    }
                });
            }

            // Cancel and finish do nothing; onSuccess and onFail each hide the loading view
            // themselves.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinished() {
            }
        }, false);
    }

    /**
     * Builds a body shaped as {"sourceApis": [{apiName, param}, {apiName, param}]}, one entry for
     * the modules config and one for the balance.
     */
    private Map<String, Object> getHomeParams() {
        Map<String, Object> param = new HashMap<>();
        ArrayList<Map<String, Object>> apis = new ArrayList<>();

        Map<String, Object> getSeoModules = new HashMap<>();
        getSeoModules.put("apiName", "pbserver/popularization.getConf");
        getSeoModules.put("param", new Object());

        Map<String, Object> getBalance = new HashMap<>();
        getBalance.put("apiName", "wdadplan/user.getBalance");
        getBalance.put("param", new Object());

        // Each entry names one sub-API, and getHomeParams sends an empty param object for each.
        apis.add(getSeoModules);
        apis.add(getBalance);

        param.put("sourceApis", apis);

        return param;
    }

    /**
     * Returns null when the sub-response or its ModuleList bean is absent, which fetchDas turns
     * into the error view.
     */
    @Nullable
    private ArrayList<Module> parseSeoResponse(SubResponse response) {
        if (response != null) {
            ModuleList list = response.getBeanObject(ModuleList.class);
            if (list != null) {
                return list.getModules();
            }
        }
        return null;
    }

    /**
     * Returns null when either layer is missing, which fetchDas treats as "hide the banner".
     */
    @Nullable
    private String parseBalanceResponse(SubResponse response) {
        if (response != null) {
            BalanceBean balanceBean = response.getBeanObject(BalanceBean.class);
            if (balanceBean != null) {
                return balanceBean.getBalance();
            }
        }
        return null;
    }

    private void addModuleCards(final ArrayList<Module> modules) {
        if (modules != null) {
            for (Module module : modules) {
                // Modules that are null or have no services add nothing, not even a title, so an
                // empty module leaves no gap.
                if (module != null && module.getServices() != null && module.getServices().size() > 0) {
                    // Type 0 gives a four-column vertical card; any other value, such as 1 or 2,
                    // gives a two-column horizontal card.
                    if (module.getType() == 0) {
                        //竖着排列
                        addVerticalCard(module);
                    } else {
                        //横着展示
                        addHorizontalCard(module);
                    }
                }
            }
        }
    }

    private void addHorizontalCard(Module module) {
        // Views are stacked in order: title, grid, then a plain Divider.
        addCardTitle(module.getTitle());
        RecyclerView horizontalView = new RecyclerView(this);
        horizontalView.setBackgroundColor(Color.WHITE);
        // Padding here is given in raw pixels, unlike the dp-based padding of the vertical card.
        horizontalView.setPadding(20, 0, 20, 20);
        mContainer.addView(horizontalView);
        mContainer.addView(new Divider(this));
        MTHomeHorizontalCardAdapter horizontalCardAdapter = new MTHomeHorizontalCardAdapter(module.getServices(), this, module.getTitle());
        horizontalView.setAdapter(horizontalCardAdapter);
        GridLayoutManager horizontalLayoutManager = new FitContentGridLayoutManager(this, 2);
        // With auto-measure off, RecyclerView hands measuring to the layout manager's own
        // onMeasure, which is how the fit-to-content height takes effect.
        horizontalLayoutManager.setAutoMeasureEnabled(false);
        horizontalView.setLayoutManager(horizontalLayoutManager);
    }

    private void addVerticalCard(Module module) {
        // 标题和moduile距离24，module之间divier15
        addCardTitle(module.getTitle());
        RecyclerView verticalView = new RecyclerView(this);
        verticalView.setBackgroundColor(Color.WHITE);
        // Bottom padding is 24dp converted plus 16 raw pixels; at density 2 that gives 48 + 16 =
        // 64 px.
        verticalView.setPadding(dip2px(20), 0, dip2px(20), dip2px(24) + 16);
        mContainer.addView(verticalView);
        ImageView divider = new ImageView(this);
        // The separator image is 15dp high and full width, and FIT_XY stretches the drawable to
        // fill it.
        LinearLayout.LayoutParams dividerLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(15));
        divider.setImageResource(R.drawable.mt_ic_divider);
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        mContainer.addView(divider, dividerLayoutParam);
        MTHomeVerticalCardAdapter verticalCardAdapter = new MTHomeVerticalCardAdapter(module.getServices(), this, module.getTitle());
        verticalView.setAdapter(verticalCardAdapter);
        GridLayoutManager verticalLayoutManager = new FitContentGridLayoutManager(this, 4);
        verticalLayoutManager.setAutoMeasureEnabled(false);
        verticalView.setLayoutManager(verticalLayoutManager);
        // Stops this grid from taking part in nested scrolling with a scrolling parent.
        verticalView.setNestedScrollingEnabled(false);
    }

    private void addCardTitle(String title) {
        MTCardTitle cardTitle = new MTCardTitle(this);
        // The title view is added even when the title is empty; it just gets no text.
        if (!TextUtils.isEmpty(title)) {
            cardTitle.setTitleText(title);
        }
        mContainer.addView(cardTitle);
    }

    private void jump2RechargePage() {
        String url = AppConfigAgent.getConfigParams(this, "h5", "url", "recharge_url");
        // A fixed default page is used when no recharge URL is configured.
        if (TextUtils.isEmpty(url)) {
            url = "https://h5.marketing.example/m/new-marketing/index.html#/?wfr=yxtg_recharge";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WDWebPageHelper.openWebPage(this, bundle);
    }

    @Override
    public void onItemClick(View view, final ServiceItem serviceItem) {
        // A null item is ignored before anything is recorded.
        if (serviceItem == null) {
            return;
        }
        // The visit is recorded before navigation, whether or not the tool page can then be
        // opened.
        recordVisit(serviceItem.getId());
        // Tool type 0 opens the use link directly; any other type needs a status lookup first.
        if (serviceItem.getToolType() != 0) {
            fetchToolState(serviceItem);
        } else {
            jump2ToolPage(serviceItem.getBridgeUse());
        }
    }

    private void jump2ToolPage(String bridgeUri) {
        String webUri = WDHttpUtils.urlDecode(bridgeUri);
        // An empty or non-bridge URL shows the network error toast instead of navigating.
        if (!TextUtils.isEmpty(webUri) && WDBridgeUtil.isBridgeUrl(webUri)) {
            BridgePageHandler handler = new BridgePageHandler(MTHomePageActivity.this);
            WDBridgeUtil.handleBridgeUrl(webUri, handler);
        } else {
            showToast(getString(R.string.mt_net_error));
        }
    }

    @Override
    public void onItemLongPress(View view, ServiceItem serviceItem) {
    }

    private void recordVisit(int id) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        // Fire-and-forget: the default callback is given, so the result of the visit record is not
        // checked.
        ApiExecManager.getInstance().asyncThorRequest("pbserver", "popularization.recordVisit", "1.0", param,
                new Callback.DefaultCommonCallback());
    }

    private void fetchToolState(final ServiceItem serviceItem) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // The tool type is sent as a string, so type 3 goes out as "3".
        param.put("type", String.valueOf(serviceItem.getToolType()));
        ApiExecManager.getInstance().asyncThorRequest("market", "getToolStatus", "1.0", param, new Callback.DefaultCommonCallback<ToolState>() {
            @Override
            public void onSuccess(ToolState toolState) {
                // The loading view is hidden before branching, so every path below leaves it
                // cleared.
                hideLoading();
                if (toolState == null) {
                    showToast(getString(R.string.mt_net_error));
                    return;
                }
                // Status 1 opens the use link; any other status, such as 0 or 2, opens the pay
                // link.
                if (toolState.getStatus() == 1) {
                    //启用状态-直接跳入工具
                    jump2ToolPage(serviceItem.getBridgeUse());
                } else {
                    //未启用状态-直接跳入开通流程
                    jump2ToolPage(serviceItem.getBridgePay());
                }
            }

            @Override
            public void onFail(IRequestError iRequestError) {
                hideLoading();
                showToast(getString(R.string.mt_net_error));
            }
        });
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 2.75 is 41.25 +
     * 0.5 = 41.75, which becomes 41.
     */
    public int dip2px(float dpValue) { //Dp转Px的方法
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private boolean isSubAccount() {
        // The account service is looked up by name on every call and cast to IUnitAccountService.
        IUnitAccountService accountService = (IUnitAccountService)Framework.service("unitAccount_service");
        return accountService.isSubAccount();
    }

    // Grid that sizes itself to fit all rows, based on the height of the first item, and never scrolls.
    private static class FitContentGridLayoutManager extends GridLayoutManager {

        FitContentGridLayoutManager(Context context, int spanCount) {
            // The two-argument constructor keeps GridLayoutManager's default vertical orientation.
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // The default measurement runs first, so it stands if the first child cannot be
            // obtained.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            if (getItemCount() == 0) {
                // An empty adapter collapses the grid to zero height while keeping the full width.
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 0);
                return;
            }
            View firstChild = null;
            try {
                // A failure to create the first view is swallowed, leaving the superclass
                // measurement in place.
                firstChild = recycler.getViewForPosition(0);
            } catch (Throwable e) {
                // keep the default measurement
            }
            if (firstChild != null) {
                // Measuring with (0, 0) means UNSPECIFIED in both directions, so the first item
                // reports its natural height, and every row is taken to be that tall.
                firstChild.measure(0, 0);
                int width = View.MeasureSpec.getSize(widthSpec);
                // The float cast keeps the division from truncating: 7 items over 4 spans is 1.75,
                // which ceil makes 2 rows, whereas integer division would give 1.
                double rows = Math.ceil((float) getItemCount() / getSpanCount());
                // With a first item 120 px tall, 2 rows, and padding of 0 on top and 64 on the
                // bottom, the measured height is 240 + 0 + 64 = 304.
                setMeasuredDimension(width, (int) (firstChild.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom()));
            }
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling is disabled, so the grid never scrolls itself and all rows are
            // laid out at the measured height.
            return false;
        }
    }
}
