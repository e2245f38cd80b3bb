/*
 * Builds a marketing tools home screen from two remote calls: a balance lookup, skipped for
 * sub-accounts, and a configuration request. The configuration response fills the banner, the
 * floating pop view, the recently used row, the rotating tips, a looping recommendation pager, an
 * official card and one card per category. onCreate wires views and listeners once, while onResume
 * and onReload call request(), which re-runs both calls and rebuilds the category cards.
 * showLoading and hideLoading share a counter so overlapping requests show a single loading state.
 * Tab positions and category card positions are kept index-aligned, so tab clicks and scrolling
 * stay in step.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.utils.DensityUtils;
import com.fenvolin.lib.design.widget.BannerView;
import com.fenvolin.lib.design.widget.NestedSmoothOverLayout;
import com.fenvolin.lib.design.widget.PagerIndicator;
import com.fenvolin.lib.design.widget.tab.TabSlidingLayout;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.jalbelor.account.api.IUnitAccountService;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDCommonPopupViewManager;
import com.fenvolin.jalbelor.hybrid.bridge.BridgePageHandler;
import com.fenvolin.jalbelor.hybrid.util.WDBridgeUtil;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.holder.HomeItemHolder;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.Banner;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.HomeItem;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.PopularizationGetConfResponse;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.Sphere;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.MTHomeCardView;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.TextSwitchView;
import com.fenvolin.jalbelor.marketing.tools.ui.view.RoundFrameLayout;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.impl.DrawableTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen that holds the bound views, the per-response state and the two nested adapters. Every
 * item tap, from any section, ends in onItemClick.
 */
public class MTHomeAdvancePageActivity extends BaseCompatActivity {
    @BindView(R.id.text_balance_tips)
    TextView text_balance_tips;

    @BindView(R.id.layout_balance)
    View layout_balance;

    @BindView(R.id.text_balance)
    TextView text_balance;

    @BindView(R.id.layout_broadcast_tips)
    View layout_broadcast_tips;

    @BindView(R.id.tsv_message)
    TextSwitchView tsv_message;

    @BindView(R.id.banner)
    BannerView banner;

    @BindView(R.id.banner_container)
    RoundFrameLayout bannerContainer;

    @BindView(R.id.indicator)
    PagerIndicator indicator;

    @BindView(R.id.layout_lastuse)
    View layout_lastuse;

    @BindView(R.id.recycler_last_use)
    RecyclerView recycler_last_use;

    /**
     * Looping pager adapter for the recommendation cards; requestData gives it its card list
     * directly.
     */
    RecommendPagerAdapter mPagerAdapter = new RecommendPagerAdapter();

    @BindView(R.id.pager_recommend)
    ViewPager pager_recommend;

    @BindView(R.id.tablayout)
    TabSlidingLayout tablayout;

    @BindView(R.id.nested_smooth)
    NestedSmoothOverLayout nested_smooth;

    @BindView(R.id.scroll_nested)
    NestedScrollView scroll_nested;

    @BindView(R.id.topPanel)
    View topPanel;

    @BindView(R.id.layout_card_gftj)
    MTHomeCardView layout_card_gftj;

    @BindView(R.id.container_tab_content)
    ViewGroup container_tab_content;

    @BindView(R.id.space_add)
    Space space_add;

    @BindView(R.id.layout_end)
    View layout_end;

    @BindView(R.id.pop_view)
    RelativeLayout popView;

    @BindView(R.id.pop_view_close)
    ImageView popViewClose;

    @BindView(R.id.pop_view_img)
    ImageView popViewImg;

    /**
     * Supplies the tab titles. Its categories list is rebuilt in step with the children of
     * container_tab_content, so tab i always corresponds to card view i.
     */
    CategoryTabAdapter mTabAdapter = new CategoryTabAdapter();
    /**
     * Balance string from the last successful balance call. It is empty or null until that call
     * succeeds, and showLoading reads it to decide its last flag.
     */
    private String mBalance;
    /**
     * Banner list from the latest config response. The banner adapter reads this field on every
     * call rather than a copy.
     */
    private List<Banner> bannerList;
    /**
     * Stays null until the first response with a non-empty banner list; after that it is only
     * refreshed, never rebuilt.
     */
    private BannerView.Adapter mBannerAdapter;
    /**
     * Last config response. It is read by showLoading and by the broadcast click to map the
     * current tip back to its URL.
     */
    private PopularizationGetConfResponse mResult;
    AbsAdapter<HomeItem> mLastUseAdapter;
    /**
     * Nesting depth of pending loads. showLoading increments it and hideLoading decrements it.
     */
    private int showCount;
    /**
     * Floating pop view data from the latest response. The pop view click reads it at tap time.
     */
    private Sphere sphere;
    /**
     * Animated drawables started by the pop view image load, kept so onPause can stop them.
     */
    private ArrayList<Animatable> mGifList = new ArrayList();

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and forgets any running pop view animations while the screen is not in the
        // foreground.
        stopAdsGif();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @BindView fields are used immediately below, so they must already be bound once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Registers this page's alias in the shared popup map under a fixed popup id key. The
        // success callbacks later call checkShowCommonPopupView with the same alias.
        WDCommonPopupViewManager.COMMON_POPUP_VIEW.put("WD_POPUP_VIEWID_10014", getCurPageAlias());

        // The tips label text comes from app config and is hidden when the config gives no title.
        String title = AppConfigAgent.getConfigParams(this, "promotion_recharge", "title");
        if(!TextUtils.isEmpty(title)) {
            text_balance_tips.setVisibility(View.VISIBLE);
            text_balance_tips.setText(title);
        } else {
            text_balance_tips.setVisibility(View.GONE);
        }

        recycler_last_use.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // AbsAdapter is given the holder class rather than an instance. The recently used row
        // scrolls horizontally and does not take part in the outer nested scrolling.
        recycler_last_use.setAdapter(mLastUseAdapter = new AbsAdapter(this, LastUseItemHolder.class));
        recycler_last_use.setNestedScrollingEnabled(false);
        mLastUseAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<HomeItem>() {
            @Override
            public boolean onItemClick(int position, HomeItem homeItem) {
                // Each entry point logs the same click event with its own section label plus the
                // item name before sharing onItemClick.
                SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100563, null, null, "最近使用",homeItem.getName());
                MTHomeAdvancePageActivity.this.onItemClick(homeItem);
                return true;
            }
        });
        pager_recommend.setAdapter(mPagerAdapter);
        // Sets how long each tip stays on screen before the switcher moves to the next one.
        tsv_message.setTextStillTime(3000);
        tablayout.setTabViewProvider(new TabSlidingLayout.TabViewProvider() {
            @Override
            public View createTabView(LayoutInflater inflater, ViewGroup parent, int position) {
                // Each tab is a TextView inflated here. The selection listener below casts tabs
                // back to TextView and relies on this.
                TextView tabView = (TextView) inflater.inflate(R.layout.mt_view_tab_item, parent, false);
                tabView.setText(mTabAdapter.getPageTitle(position));
                return tabView;
            }
        });
        tablayout.setIndicatorSlide(false);
        tablayout.indicator().setColor(Color.parseColor("#FF423C"));
        tablayout.addOnTabSelectedListener(new TabSlidingLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(View tab, int position) {
                TextView textView = (TextView) tab;
                // Selected tabs become bold at 18dp and unselected tabs go back to normal weight
                // at 16dp, so only one tab looks emphasised at a time.
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

            @Override
            public void onTabUnselected(View tab, int position) {
                TextView textView = (TextView) tab;
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabReselected(View tab, int position) {

            }
        });
        tablayout.setTabMode(0);
        // The adapter's count and titles come from mTabAdapter.categories, which stays empty until
        // the first config response fills it.
        tablayout.setTabAdapter(mTabAdapter);

        tablayout.addOnTabClickedListener(new TabSlidingLayout.OnTabClickedListener() {
            @Override
            public void onTabClicked(View v, int position) {
                Rect hitRect = new Rect();
                // The tab position is used directly as a child index of container_tab_content,
                // which holds because requestData adds one card per category in tab order.
                container_tab_content.getChildAt(position).getHitRect(hitRect);

                // The child's top within the container becomes the inner scroll offset, bringing
                // that section to the top.
                scroll_nested.scrollTo(0, hitRect.top);

                // The outer layout's own scroll offset is read after the inner scroll, to decide
                // whether the top panel still takes up space.
                int scrolledY = nested_smooth.getScrollY();

                int topPanelHeight = topPanel.getMeasuredHeight();

                // Collapse the top panel so the selected section sits right under the tabs
                if (scrolledY < topPanelHeight) {
                    nested_smooth.scrollTo(0, topPanelHeight);
                }
            }
        });
        // One Rect is reused across all scroll events. The hit rect taken here is only a starting
        // value, because getLocalVisibleRect overwrites it on each call.
        final Rect visibleRect = new Rect();
        scroll_nested.getHitRect(visibleRect);
        scroll_nested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Walks the cards top to bottom and selects the tab of the first card with any
                // visible part. That first card is the topmost one on screen.
                for (int i = 0; i < container_tab_content.getChildCount(); i++) {
                    View child = container_tab_content.getChildAt(i);

                    if (child != null && child.getLocalVisibleRect(visibleRect)) {
                        tablayout.setSelected(i);
                        break;
                    }
                }
            }
        });

        // Pads the bottom so the last section can still be scrolled up to the top
        scroll_nested.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Worked example: with a scroll height of 1000, layout_end at 100 and margins of
                // 20 and 20, free is 860. A last card of 300 then needs 560 of padding, while a
                // last card of 900 or more needs none.
                int h = 0;
                if (container_tab_content.getChildCount() > 0) {
                    View lastChild = container_tab_content.getChildAt(container_tab_content.getChildCount() - 1);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_end.getLayoutParams();
                    int free = scroll_nested.getMeasuredHeight() - (layout_end.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                    int childHeight = lastChild.getMeasuredHeight();
                    if(free > childHeight) {
                        h = free - childHeight;
                    }
                }
                // Changes the height and requests layout only when the value differs. Otherwise
                // every global layout pass would request another one and never settle.
                if (space_add.getLayoutParams().height != h) {
                    space_add.getLayoutParams().height = h;
                    space_add.requestLayout();
                }
            }
        });

        layout_card_gftj.setOnItemClickListener(new AbsAdapter.OnItemClickListener<HomeItem>() {
            @Override
            public boolean onItemClick(int position, HomeItem item) {
                SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100563, null, null, "官方流量",item.getName());
                MTHomeAdvancePageActivity.this.onItemClick(item);
                return true;
            }
        });
    }

    private void onItemClick(HomeItem item) {
        // Records the visit for the item's id before routing to its URL. The record call's result
        // is not awaited.
        requestRecord(item.getId());
        KDRouter.uri(item.getUrl()).action(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one action item with a fixed label that is always shown. An exposure event is
        // logged each time the menu is built.
        super.onCreateOptionsMenu(menu);
        MenuItem recordItem = menu.add("叠加规则");
        recordItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_101236, null, null);
        recordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100556, null, null);
                // The target URL comes from app config under the given key. When it is empty, the
                // tap is consumed and nothing opens.
                String url = AppConfigAgent.getConfigParams(MTHomeAdvancePageActivity.this,"h5","url","djgz");
                if(!TextUtils.isEmpty(url)) {
                    KDRouter.uri(url).action(MTHomeAdvancePageActivity.this);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both exposure events are sent on every resume. After that, the full data refresh runs
        // again.
        SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_100555, null, null);
        SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_100561, null, null);
        request();
    }

    @Override
    public void onReload() {
        super.onReload();
        request();
    }

    void request() {
        // Sub-accounts never see the balance section and never start the balance request. Only
        // main accounts make two concurrent loads.
        if(!isSubAccount()) {
            layout_balance.setVisibility(View.VISIBLE);
            requestDas();
        } else {
            layout_balance.setVisibility(View.GONE);
        }
        // Logs the balance exposure only when the section ended up visible.
        balanceExposure(layout_balance.getVisibility());
        requestData();
    }

    @Override
    public void showLoading() {
        // Only the transition from 0 to 1 shows the loading UI. The last flag is true only when
        // nothing has loaded yet, that is when mResult is null or mBalance is empty. On a main
        // account, request() calls this twice: the count goes 0 to 1 and shows, then 1 to 2 and
        // does nothing.
        if( showCount++ == 0) {
            showLoading(null, false, mResult == null || TextUtils.isEmpty(mBalance));
        }
    }

    @Override
    public void hideLoading() {
        // Hides only once every pending load has called in, for example when the count goes from 2
        // to 1 and then from 1 to 0. The check is at most zero, not exactly zero, so extra calls
        // still hide the UI.
        if(--showCount <= 0) {
            super.hideLoading();
        }
    }

    private void requestDas() {
        showLoading();
        ApiExecManager.getInstance().asyncThorRequest("mclaren", "user.getBalance", "1.0", null, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The balance may come back empty, in which case the section is hidden again even
                // though request() showed it.
                mBalance = response.getString("balance");
                layout_balance.setVisibility(TextUtils.isEmpty(mBalance) ? View.GONE : View.VISIBLE);
                balanceExposure(layout_balance.getVisibility());
                // Displays the balance behind a fixed label with a currency sign.
                text_balance.setText("账户余额 ¥" + mBalance);
                // Re-checks the shared popup for this page alias once the balance has loaded.
                getMulDialogManager().checkShowCommonPopupView(getCurPageAlias());
            }

            @Override
            public void onFail(IRequestError error) {
                showError(error);
            }

            @Override
            public void onFinished() {
                // Runs for the balance call's completion, so each showLoading in requestDas is
                // paired with one hideLoading whether the call succeeded or failed.
                hideLoading();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Receives a View visibility constant and logs the balance exposure only for VISIBLE; GONE and
     * INVISIBLE send nothing.
     */
    private void balanceExposure(int visibility) {
        if(visibility == View.VISIBLE) {
            SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_100561, null, null);
        }
    }

    void requestData() {
        // Adds one level to the loading counter for the config call.
        showLoading();
        ApiExecManager.getInstance().asyncThorRequest("pbserver", "popularization.getConf", "2.0", null,
                new Callback.DefaultCommonCallback<PopularizationGetConfResponse>() {
                    @Override
                    public void onSuccess(PopularizationGetConfResponse result) {
                        super.onSuccess(result);
                        getMulDialogManager().checkShowCommonPopupView(getCurPageAlias());
                        // Stored before the sections are filled, so later clicks and showLoading
                        // see the newest response.
                        mResult = result;

                        bannerList = result.getBanners();
                        // The adapter is created only on the first non-empty banner list. Later
                        // responses just refresh it; it reads bannerList, so it sees the new list,
                        // and hide the container (with its indicator) when that list is empty.
                        if (mBannerAdapter != null) {
                            mBannerAdapter.notifyDataSetChanged();
                            bannerContainer.setVisibility(bannerList != null && bannerList.size() > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            if (bannerList != null && bannerList.size() > 0) {
                                setBannerData();
                                bannerContainer.setVisibility(View.VISIBLE);
                                if (indicator != null) {
                                    // On first setup, the indicator is shown only for two or more
                                    // banners. A single banner leaves it INVISIBLE, keeping its
                                    // space in the layout.
                                    if (bannerList.size() > 1) {
                                        indicator.setVisibility(View.VISIBLE);
                                    } else {
                                        indicator.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // The banner exposure event is sent only on the response that
                                // first creates the adapter.
                                SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_101242, null, null);
                            } else {
                                bannerContainer.setVisibility(View.GONE);
                                indicator.setVisibility(View.GONE);
                            }
                        }

                        sphere = result.getSphere();
                        // The pop view is shown only when the sphere has both an image and a URL.
                        if (sphere == null || TextUtils.isEmpty(sphere.getImg()) || TextUtils.isEmpty(sphere.getUrl())) {
                            popView.setVisibility(View.GONE);
                        } else {
                            popView.setVisibility(View.VISIBLE);
                            showPopView();
                        }


                        List<HomeItem> lastUse = result.getLatestUsedList();
                        // The old items are cleared on every response. When the new list is empty,
                        // the whole row is hidden instead of notifying the adapter.
                        mLastUseAdapter.getDataSet().clear();
                        if (lastUse != null && !lastUse.isEmpty()) {
                            layout_lastuse.setVisibility(View.VISIBLE);
                            mLastUseAdapter.getDataSet().addAll(lastUse);
                            mLastUseAdapter.notifyDataSetChanged();
                        } else {
                            layout_lastuse.setVisibility(View.GONE);
                        }

                        List<PopularizationGetConfResponse.Tips> tips = result.getTips();
                        if (tips == null || tips.isEmpty()) {
                            layout_broadcast_tips.setVisibility(View.GONE);
                        } else {
                            layout_broadcast_tips.setVisibility(View.VISIBLE);
                            // Titles are copied in the same order as the tips. This lets the
                            // switcher's current index look the tip up again in onClickBroadcast.
                            String[] titles = new String[tips.size()];
                            for (int i = 0; i < tips.size(); i++) {
                                titles[i] = tips.get(i).getTitle();
                            }
                            tsv_message.setResources(titles);
                            SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_101240, null, null);
                        }

                        // The card list is assigned before the notify call, so the endless count
                        // reflects the new data. An empty list drops the count to 0 and hides the
                        // pager.
                        mPagerAdapter.recommendCards = result.getRecommendCardList();
                        if (mPagerAdapter.recommendCards == null || mPagerAdapter.recommendCards.isEmpty()) {
                            pager_recommend.setVisibility(View.GONE);
                        } else {
                            pager_recommend.setVisibility(View.VISIBLE);
                        }
                        mPagerAdapter.notifyDataSetChanged();

                        PopularizationGetConfResponse.CategoryList recommendCategory = result.getRecommendCategory();
                        // The official card is hidden when the recommended category is missing or
                        // has no items.
                        if (recommendCategory == null || recommendCategory.getPopularizationList() == null || recommendCategory.getPopularizationList().size() == 0) {
                            layout_card_gftj.setVisibility(View.GONE);
                        } else {
                            layout_card_gftj.setVisibility(View.VISIBLE);
                            layout_card_gftj.setTitle(recommendCategory.getTitle());
                            layout_card_gftj.setItems(recommendCategory.getPopularizationList());
                        }

                        List<PopularizationGetConfResponse.CategoryList> categoryList = result.getCategoryList();
                        // The tab data is cleared and refilled from the response. A null category
                        // list leaves zero tabs and, below, zero cards.
                        mTabAdapter.categories.clear();
                        if (categoryList != null) {
                            mTabAdapter.categories.addAll(categoryList);
                        }

                        // Rebuilds every category card from scratch. Card i always matches tab i,
                        // which the tab click and scroll listeners depend on.
                        container_tab_content.removeAllViews();
                        for (int i = 0; i < mTabAdapter.categories.size(); i++) {
                            MTHomeCardView cardView = new MTHomeCardView(MTHomeAdvancePageActivity.this);
                            // Example with three categories: card 0 hides its top space and its
                            // title, since the tab strip already names it. Cards 0 and 1 get
                            // bottom dividers and card 2 does not.
                            if(i == 0) {
                                cardView.hideSpaceTop();
                            }
                            container_tab_content.addView(cardView, new ViewGroup.LayoutParams(ViewGroup
                                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            PopularizationGetConfResponse.CategoryList category = mTabAdapter.categories.get(i);
                            cardView.setItems(category.getPopularizationList());
                            cardView.setTitle(category.getTitle());
                            cardView.setTitleVisible(i != 0);
                            cardView.setOnItemClickListener(new AbsAdapter.OnItemClickListener<HomeItem>() {
                                @Override
                                public boolean onItemClick(int position, HomeItem item) {
                                    SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100563, null, null, "工具仓库",item.getName());
                                    MTHomeAdvancePageActivity.this.onItemClick(item);
                                    return true;
                                }
                            });
                            cardView.setDividerBottomVisible(i < mTabAdapter.categories.size() - 1);
                        }
                        mTabAdapter.notifyDataSetChanged();

                        // Passes this activity and the value 2000 to ButterFork.post once the
                        // whole screen has been filled.
                        ButterFork.post(MTHomeAdvancePageActivity.this, 2000);
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        super.onFail(error);
                        showError(error);
                        // On failure, one level of the loading counter is dropped here after the
                        // error is shown.
                        hideLoading();
                    }
                });
    }

    /**
     * Ignores the message and forwards to the counted hideLoading(), so it drops one level of
     * showCount like any other caller.
     */
    public void hideLoading(Message msg) {
        hideLoading();
    }

    @OnClick(R.id.layout_broadcast_tips)
    public void onClickBroadcast() {
        SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100558, null, null);
        // Nothing routes before the first config response arrives.
        if (mResult != null) {
            int currentIndex = tsv_message.getCurrentIndex();
            // A missing tips list, an index out of range or a failed route is caught and printed,
            // so the tap simply does nothing.
            try {
                PopularizationGetConfResponse.Tips tips = mResult.getTips().get(currentIndex);
                KDRouter.uri(tips.getUrl()).action(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.layout_balance)
    public void onClickBalance() {
        SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100562, null, null);
        SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_101239, null, null);
        // Opens the recharge URL from app config, or the built-in default address when the config
        // has none.
        String url = AppConfigAgent.getConfigParams(this, "h5", "url", "recharge_url");
        KDRouter.uri(TextUtils.isEmpty(url) ? "https://h5.marketing.example/m/new-marketing/index.html#/?wfr=yxtg_recharge" : url).action(this);
    }

    private void requestRecord(int id) {
        // Sends only the item id. The default callback ignores the outcome, so a failed record
        // never blocks navigation.
        Map map = new HashMap();
        map.put("id", id);
        ApiExecManager.getInstance().asyncThorRequest("pbserver", "popularization.recordVisit", "1.0", map,
                new Callback.DefaultCommonCallback());
    }

    private boolean isSubAccount() {
        // Looks up the account service by name and casts it to IUnitAccountService on each call.
        return ((IUnitAccountService) Framework.service("unitAccount_service")).isSubAccount();
    }

    /**
     * Five background colours for the recommendation card titles, cycled by card index; for
     * example, card index 7 uses 7 % 5 = 2, the third colour.
     */
    public static final int[] sRecommendColors = {
            Color.parseColor("#E4ECDA"),
            Color.parseColor("#FCE9DE"),
            Color.parseColor("#D7EBFD"),
            Color.parseColor("#F6EED8"),
            Color.parseColor("#F6EAF3")
    };

    class CategoryTabAdapter extends TabSlidingLayout.TabAdapter {

        final List<PopularizationGetConfResponse.CategoryList> categories = new ArrayList<>();

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show each category's tab text, while the card views below use getTitle.
            return categories.get(position).getTab();
        }
    }

    class RecommendPagerAdapter extends PagerAdapter {

        List<PopularizationGetConfResponse.RecommendCardList> recommendCards;

        // Reports an effectively endless count so the cards can be paged around in a loop
        @Override
        public int getCount() {
            // The count is 0 when there are no cards, so instantiateItem is never asked to take a
            // position modulo zero.
            int count = cardCount();
            if (count > 0) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        int cardCount() {
            return recommendCards == null ? 0 : recommendCards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = cardCount();
            // Maps the endless position back to a real card. For example, with three cards,
            // position 10 becomes index 1.
            int index = position % count;

            final PopularizationGetConfResponse.RecommendCardList recommendCard = recommendCards.get(index);

            // Inflated with the pager as parent only for layout params. The view is then added to
            // the container that ViewPager passes in.
            View v = LayoutInflater.from(MTHomeAdvancePageActivity.this).inflate(R.layout.mt_view_home_recommend_item, pager_recommend, false);
            container.addView(v);

            TextView text_title = v.findViewById(R.id.text_title);
            float radius = DensityUtils.dip2px(MTHomeAdvancePageActivity.this, 8f);
            // The radii list covers the top-left and top-right corners only, so the title strip is
            // rounded at 8dp on top and square underneath.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius,
                    radius, 0f, 0f, 0f, 0f}, null, null));
            shapeDrawable.getPaint().setColor(sRecommendColors[index % sRecommendColors.length]);
            text_title.setBackground(shapeDrawable);
            text_title.setText(recommendCard.getTitle());
            text_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100559, null, null);
                    if (!TextUtils.isEmpty(recommendCard.getJumpUrl())) {
                        KDRouter.uri(recommendCard.getJumpUrl())
                                .action(MTHomeAdvancePageActivity.this);
                    }
                }
            });

            ViewGroup layout_content = v.findViewById(R.id.layout_content);
            layout_content.removeAllViews();

            List<HomeItem> popularizationList = recommendCard.getPopularizationList();
            // Always fills exactly three slots. For example, a list of two items leaves slot 2 as
            // an invisible placeholder, so every card keeps the same layout.
            for (int j = 0; j < 3; j++) {
                addRecommendItem(layout_content, popularizationList != null && popularizationList.size() > j ? popularizationList.get(j) : null, j);
            }

            // The view itself is the page key, which is what isViewFromObject compares and
            // destroyItem removes.
            return v;
        }

        void addRecommendItem(ViewGroup parent, final HomeItem item, int index) {
            View v = LayoutInflater.from(MTHomeAdvancePageActivity.this).inflate(R.layout.mt_view_home_recommend_item_item, parent, false);
            parent.addView(v);
            // A null item keeps its inflated row but makes it INVISIBLE, so it still takes up
            // space.
            if (item != null) {
                v.setVisibility(View.VISIBLE);
                ImageView image_icon = v.findViewById(R.id.image_icon);
                TextView text_title = v.findViewById(R.id.text_title);

                TextView text_summary = v.findViewById(R.id.text_summary);

                TextView text_go = v.findViewById(R.id.text_go);

                text_title.setText(item.getName());
                ((IImageService) Framework.service("image_service"))
                        .with((FragmentActivity) MTHomeAdvancePageActivity.this)
                        .load(item.getIconUrl())
                        .into(image_icon);
                text_summary.setText(item.getDescription());

                // Only the go button is wired to open the item; tapping elsewhere on the row does
                // nothing.
                text_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_100563, null, null, "组合卡片",item.getName());
                        onItemClick(item);
                    }
                });


            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }
    }

    private void setBannerData() {
        // Binds the indicator to the banner before the adapter is set.
        indicator.setBannerView(banner);
        mBannerAdapter = new BannerView.Adapter() {
            @Override
            public int getCount() {
                // Reads the bannerList field on every call, so replacing the list in requestData
                // followed by notifyDataSetChanged shows the new banners.
                if (bannerList == null) {
                    return 0;
                }
                return bannerList.size();
            }

            @Override
            public View getView(LayoutInflater layoutInflater, ViewGroup parent, View convertView, int index) {
                ImageView imageView = null;
                if (null != bannerList && null != bannerList.get(index)) {
                    // Reuses the recycled view only when it is an ImageView, and otherwise
                    // inflates a new item. A null list entry makes this return null.
                    if (null == convertView || !(convertView instanceof ImageView)) {
                        imageView = (ImageView) layoutInflater.inflate(R.layout.item_banner, parent, false);
                    } else {
                        imageView = (ImageView) convertView;
                    }
                    ((IImageService) Framework.service("image_service"))
                            .with((FragmentActivity) MTHomeAdvancePageActivity.this)
                            .placeholder(R.drawable.bg_banner_placeholder)
                            .centerCrop()
                            .load(bannerList.get(index).getImg())
                            .into(imageView);
                }
                return imageView;
            }
        };
        banner.setAdapter(mBannerAdapter);
        banner.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_101243, null, null);
                if (bannerList != null) {
                    Banner clickedBanner = bannerList.get(index);
                    if (clickedBanner != null && !TextUtils.isEmpty(clickedBanner.getUrl())) {
                        // Only URLs recognised as bridge URLs are acted on; any other banner URL
                        // is ignored.
                        if (WDBridgeUtil.isBridgeUrl(clickedBanner.getUrl())) {
                            WDBridgeUtil.handleBridgeUrl(clickedBanner.getUrl(), new BridgePageHandler(MTHomeAdvancePageActivity.this));
                        }
                    }
                }
            }
        });
        banner.addOnItemChangeListener(new BannerView.OnItemChangeListener() {
            @Override
            public void onItemScrollStateChanged(BannerView view, int state) {
            }

            @Override
            public void onItemSelected(BannerView view, int index) {
                if (bannerList != null && index < bannerList.size()) {
                    Banner banner = bannerList.get(index);
                }
            }

            @Override
            public void onItemScrolled(BannerView view, int direction, float percent) {
            }
        });
        // Sets the auto-advance delay and the minimum settle duration, then starts automatic
        // paging.
        banner.setPagerDelayTime(3000);
        banner.setMinSettleDuration(600);
        banner.startPager();
    }

    public void showPopView() {
        SendStatisticsLog.sendExposureLog(LogModule.MARKETING_TOOLS, R.string.flurry_101244, null, null);
        // Listeners are set again each time a response shows the pop view. The close button only
        // hides the view and does not clear sphere.
        popViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.setVisibility(View.GONE);
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendStatisticsLog.sendClickLog(LogModule.MARKETING_TOOLS, R.string.flurry_101245, null, null);
                // Reads the sphere field at tap time, so the tap uses the newest response's URL.
                // As with banners, only bridge URLs are handled.
                if (!TextUtils.isEmpty(sphere.getUrl())) {
                    if (WDBridgeUtil.isBridgeUrl(sphere.getUrl())) {
                        WDBridgeUtil.handleBridgeUrl(sphere.getUrl(), new BridgePageHandler(MTHomeAdvancePageActivity.this));
                    }
                }
            }
        });
        ((IImageService) Framework.service("image_service"))
                .with((FragmentActivity) this)
                .load(sphere.getImg())
                .into(new DrawableTarget(popViewImg) {
                    @Override
                    public void onLoadCompleted(Object target, Drawable resource) {
                        popViewImg.setImageDrawable(resource);
                        // An animated drawable is started and tracked, so onPause can stop it
                        // later; static images are only displayed.
                        if ( resource instanceof Animatable) {
                            mGifList.add((Animatable)resource);
                            ((Animatable)resource).start();
                        }
                    }
                });

    }

    private void stopGif() {
        // Returns early when nothing is tracked.
        if (mGifList.size() == 0) {
            return;
        }
        Iterator<Animatable> iterator = mGifList.iterator();
        while (iterator.hasNext()) {
            Animatable curGif = iterator.next();
            curGif.stop();
        }
        // Clearing after stopping keeps the list from growing across responses and avoids stopping
        // the same drawable twice.
        mGifList.clear();
    }

    private void stopAdsGif() {
        // Delegates to stopGif.
        stopGif();
    }

    /**
     * A public static nested class, because AbsAdapter receives it as a class in onCreate rather
     * than as an instance.
     */
    public static class LastUseItemHolder extends HomeItemHolder {

        public LastUseItemHolder(Context context, RecyclerView parent) {
            // Reuses HomeItemHolder with the smaller card item layout used by the recently used
            // row.
            super(context, parent, R.layout.mt_view_home_card_item_small);
        }
    }
}
