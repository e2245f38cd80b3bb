/*
 * Shows a paged list of promotions and lets the user share, preview or delete one, or open a page
 * to add one. PageLoader drives paging. Its onRefresh and onLoad callbacks reach fetchPromotions
 * and loadData, which request the page at mPageIndex and merge the result into the adapter. A row
 * tap stores the promotion in mCurrentPromotion and opens the share sheet, and shareTo later reads
 * that field. Delete asks for confirmation, then calls the server and removes the row locally
 * without refetching.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.Promotion;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.exception.ShareTypeFactoryException;
import com.fenvolin.jalbelor.share.exception.ShareTypeNotSupportedException;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.share.widget.bottomsheet.BottomSheetShareDialog;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivatePreferentialActivity extends BaseCompatActivity implements OnPageLoaderListener {

    /**
     * These flags only tell fetchPromotions whether to restart from page 0; both values then call
     * loadData.
     */
    private static final int FLAG_LOAD_REFRESH = 100;
    private static final int FLAG_LOAD_MORE = 101;
    @BindView(R.id.rv_promotion_list)
    RecyclerView mPromotionList;
    private AbsAdapter<Promotion> mAdapter;
    private BottomSheetShareDialog mShareDialog;
    private PageLoader mPageLoader;
    /**
     * Zero-based page number sent as pageNum. It advances only after a page that returned items,
     * and it is 0 both before the first load and after a refresh.
     */
    private int mPageIndex = 0;
    /**
     * Set on each row tap and read by shareTo, including for preview and delete. It keeps the last
     * tapped promotion after the sheet closes.
     */
    private Promotion mCurrentPromotion;
    /**
     * Kept so deletePromotion can skip opening a second confirmation while one is showing.
     */
    protected Dialog mDeleteConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView has to run first, because the builder takes mPromotionList and the load
        // callbacks use mAdapter.
        mPageLoader = PageLoader.newBuilder(mPromotionList).setOnPageLoaderListener(this).build();
        mPageLoader.doRefresh();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPromotionList.setLayoutManager(layoutManager);
        // Rows are created as PromotionHolder instances, so each row uses that holder's layout and
        // binding.
        mAdapter = new AbsAdapter(this, PromotionHolder.class);
        mAdapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<Promotion>() {
            @Override
            public boolean onItemClick(int position, Promotion data) {
                return handlePromotionClick(position, data);
            }

            public boolean handlePromotionClick(int position, Promotion data) {
                // Stored before the sheet opens because the sheet's item callback reaches shareTo,
                // which reads this field rather than the tapped row.
                mCurrentPromotion = data;
                showShareDlg(mCurrentPromotion);
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070414, null, null);
                return true;
            }
        });
        mPromotionList.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds a single action that always sits in the app bar. It opens the same add page as the
        // blank overlay's button.
        MenuItem item = menu.add(R.string.mt_com_add);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onAddPromotion();
                return true;
            }
        });
        return true;
    }

    @Override
    public PageOverlayLayout onCreatePageOverlay(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, View contentView) {
        // When the base class makes an overlay, its blank state is replaced with a layout whose
        // add button calls onAddPromotion. A null overlay is returned unchanged.
        final PageOverlayLayout pageOverlayLayout = super.onCreatePageOverlay(inflater, parent, savedInstanceState, contentView);
        if (pageOverlayLayout != null) {
            PageOverlayLayout.Overlay blank = new PageOverlayLayout.Overlay(this, R.layout.mt_blank_secret_discount) {
                @Override
                protected void onViewCreated(View view) {
                    super.onViewCreated(view);
                    view.findViewById(R.id.iv_private_discount_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddPromotion();
                        }
                    });
                }
            };
            pageOverlayLayout.setBlankOverlay(blank);
        }
        return pageOverlayLayout;
    }

    private void fetchPromotions(int flag) {
        // The full loading state appears only while the list has no rows. With rows shown, a
        // refresh or the next page loads without it.
        if (mAdapter == null || mAdapter.getDataCount() == 0) {
            showLoading();
        }
        if (flag == FLAG_LOAD_REFRESH) {
            // Resetting to 0 makes loadData ask for the first page and treat the reply as a
            // refresh that replaces the rows.
            mPageIndex = 0;
            loadData();
        } else {
            loadData();
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // Pages hold 20 items. For example, a refresh sends pageNum 0; if it returns 20 items,
        // mPageIndex becomes 1 and the next load sends pageNum 1.
        params.put("pageNum", Integer.toString(mPageIndex));
        params.put("pageSize", Integer.toString(20));
        // Captured before the request because mPageIndex can change before the callback runs. Any
        // request sent while mPageIndex is 0 counts as a refresh, including a load that follows a
        // first page that came back empty.
        final boolean isRefresh = mPageIndex == 0;
        ApiExecManager.getInstance().asyncThorRequest("promotionarena", "secret.getSecretPromotion", "1.0", params, new Callback.DefaultCommonCallback<List<Promotion>>() {
            @Override
            public void onSuccess(List<Promotion> data) {
                hideLoading();
                // A null response changes nothing in the list. It ends a refresh and reports 0 to
                // the loader, the same value as a page that added no items.
                if (data == null) {
                    if (mAdapter != null && mAdapter.getDataCount() <= 0) {
                        showBlank();
                    }
                    if (isRefresh) {
                        mPageLoader.setRefreshing(0);
                    }
                    mPageLoader.setLoading(0);
                    return;
                }
                boolean changed = false;
                // A refresh scrolls to the top and replaces all rows; otherwise the new page is
                // appended after the current rows.
                if (isRefresh) {
                    mPromotionList.scrollToPosition(0);
                    mAdapter.getDataSet().clear();
                    mAdapter.getDataSet().addAll(data);
                    mAdapter.notifyDataSetChanged();
                    mPageLoader.setRefreshing(0);
                } else {
                    mAdapter.getDataSet().addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                // An empty page leaves mPageIndex unchanged, so the next load asks for the same
                // page again.
                if (!data.isEmpty()) {
                    ++mPageIndex;
                    changed = true;
                }
                if (mAdapter != null && mAdapter.getDataCount() <= 0) {
                    showBlank();
                }
                // The loader gets 1 when this page added rows and 0 when it was empty. For a
                // refresh, setRefreshing(0) has already been called above.
                mPageLoader.setLoading(changed ? 1 : 0);
            }

            @Override
            public void onFail(IRequestError error) {
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_090700, null, null);
                hideLoading();
                // A toast is used only when an earlier page is already on screen; otherwise the
                // error replaces the page. For example, a refresh that fails while rows are still
                // shown has mPageIndex 0, so it shows the error state.
                boolean hasDataLoaded = mPageIndex != 0 && mAdapter.getDataCount() > 0;
                if (hasDataLoaded) {
                    showToast(error);
                } else {
                    showError(error);
                }

                // The failure is reported with -1 to whichever loader state this request started:
                // refreshing for a refresh, loading for a next page.
                if (isRefresh) {
                    mPageLoader.setRefreshing(-1);
                } else {
                    mPageLoader.setLoading(-1);
                }
            }
        });
    }

    private void deletePromotion(final Promotion promotion) {
        // Ignores the request while a confirmation from an earlier call is still showing.
        if (mDeleteConfirmDialog != null && mDeleteConfirmDialog.isShowing()) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(PrivatePreferentialActivity.this);
        builder.setMessage(getString(R.string.mt_warn_del));
        builder.setNegativeButton(getString(R.string.mt_com_cancel), listener);
        // Only the positive button sends the delete; the negative button just cancels the dialog.
        builder.setPositiveButton(getString(R.string.mt_com_del), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePromotionById(promotion.getId());
            }
        });
        mDeleteConfirmDialog = builder.create();
        mDeleteConfirmDialog.show();
    }

    /**
     * Deletes on the server by id, then removes the first local row with that id and shows the
     * blank state if no rows remain. The list is not reloaded, so mPageIndex stays as it was.
     */
    public void deletePromotionById(final String promotionID) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("discountID", promotionID);
        ApiExecManager.getInstance().asyncThorRequest("promotionarena", "secret.delSecretPromotion", "1.0", params, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                hideLoading();
                List<Promotion> promotionList = mAdapter.getDataSet();
                // Returns before notifying when there are no rows or the id is empty; hideLoading
                // has already run by this point.
                if (promotionList == null || promotionList.isEmpty() || TextUtils.isEmpty(promotionID)) {
                    return;
                }
                Promotion oldPromotion = null;
                for (int i = 0; i < promotionList.size(); i++) {
                    Promotion promotion = promotionList.get(i);
                    if (promotionID.equals(promotion.getId())) {
                        oldPromotion = promotion;
                        break;
                    }
                }
                if (oldPromotion != null) {
                    promotionList.remove(oldPromotion);
                }
                // Notifies the adapter even when no row matched the id.
                mAdapter.notifyDataSetChanged();
                if (promotionList.isEmpty()) {
                    showBlank();
                }
            }

            @Override
            public void onFail(IRequestError error) {
                super.onFail(error);
                hideLoading();
                showToast(error);
            }
        });
    }

    private void showShareDlg(Promotion promotion) {
        if (promotion == null) {
            return;
        }
        // A promotion counts as active only when getIs_expire() is 0. For any other value the
        // seven share targets are disabled, while preview and delete stay usable. The sheet lists
        // nine items in this order.
        boolean active = promotion.getIs_expire() == 0;
        List<ShareItem> list = new ArrayList<>();
        // 朋友圈
        ShareItem item = ShareItem.newInstance(ShareType.MOMENT);
        item.setDisable(!active);
        list.add(item);
        // 微信
        item = ShareItem.newInstance(ShareType.WECHAT);
        item.setDisable(!active);
        list.add(item);
        // qq空间
        item = ShareItem.newInstance(ShareType.QZONE);
        item.setDisable(!active);
        list.add(item);
        // qq
        item = ShareItem.newInstance(ShareType.QQ);
        item.setDisable(!active);
        list.add(item);
        // 微博
        item = ShareItem.newInstance(ShareType.WEIBO);
        item.setDisable(!active);
        list.add(item);
        // 短信
        item = ShareItem.newInstance(ShareType.SMS);
        item.setDisable(!active);
        list.add(item);
        // more
        item = ShareItem.newInstance(ShareType.OTHER);
        item.setDisable(!active);
        list.add(item);
        // 预览
        item = ShareItem.newInstance(ShareType.PREVIEW);
        list.add(item);
        // 删除
        item = ShareItem.newInstance(ShareType.DELETE);
        list.add(item);
        BottomSheetShareDialog.Builder builder = new BottomSheetShareDialog.Builder(this, "coupon_private");
        // The item view passes each tap to shareTo after the base handling, along with the share
        // logic the sheet supplies for that item.
        builder.addItemView(new BottomSheetShareDialog.ShareLayoutItemView("coupon_private", list) {
            @Override
            public void onItemClick(BottomSheetShareDialog dialog, ShareLayout layout, int position, ShareItem data, IShareService logic) {
                super.onItemClick(dialog, layout, position, data, logic);
                shareTo(data, logic);
            }
        });

        // Kept so shareTo can dismiss the sheet; shareTo does nothing while this is null.
        mShareDialog = (BottomSheetShareDialog) builder.show();
    }

    private void onAddPromotion() {
        // Logs the tap, then opens the add page through the boostbus service looked up from
        // Framework.
        SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070401, null, null);
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(this, "MTAddPromotionPage");
    }

    public void shareTo(ShareItem shareItem, IShareService logic) {
        if (mShareDialog == null || mCurrentPromotion == null) {
            return;
        }
        // Builds the default share content from the shop and the current promotion, and the switch
        // below changes it per target. With no shop info the name is empty, so the title starts
        // with a space.
        ShareInfo.Builder builder = ShareInfo.newBuilder("coupon_private");
        ShopInfo shopInfo = ((IShopManagerService) Framework.service("ShopManagerService")).getShopInfo();
        String shopName = "";
        String imageUrl = "";
        if (shopInfo != null) {
            shopName = shopInfo.getShopName();
            imageUrl = shopInfo.getLogo();
        }
        builder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential, mCurrentPromotion.getInfo()));
        builder.setDesc(getString(R.string.mt_promotion_time_limit, mCurrentPromotion.getBegin_time(), mCurrentPromotion.getEnd_time()));
        builder.setImage(imageUrl);
        builder.setJumpUrl(mCurrentPromotion.getUrl());
        builder.setIfr("shopdetail");
        ShareInfo info = null;
        // WeChat, QQ and QZone keep the default title and description. Moments, Weibo, SMS and
        // other apps put the times into the title and clear the description. Preview and delete do
        // not share at all.
        switch (shareItem.getShareType()) {
            case WECHAT:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070416, null, null);
                break;
            case MOMENT:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070417, null, null);
                builder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, mCurrentPromotion.getInfo(), mCurrentPromotion.getBegin_time(), mCurrentPromotion.getEnd_time()));
                builder.setDesc("");
                break;
            case QQ:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070421, null, null);
                break;
            case QZONE:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070420, null, null);
                break;
            case WEIBO:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070422, null, null);
                builder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, mCurrentPromotion.getInfo(), mCurrentPromotion.getBegin_time(), mCurrentPromotion.getEnd_time()));
                builder.setDesc("");
                break;
            case SMS:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070418, null, null);
                builder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, mCurrentPromotion.getInfo(), mCurrentPromotion.getBegin_time(), mCurrentPromotion.getEnd_time()));
                builder.setDesc("");
                break;
            case OTHER:
                builder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, mCurrentPromotion.getInfo(), mCurrentPromotion.getBegin_time(), mCurrentPromotion.getEnd_time()));
                builder.setDesc("");
                break;
            case PREVIEW:
                SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070415, null, null);
                // The preview URL gets ifr=shopdetail appended, the same value the share content
                // sets through setIfr.
                String url = WDHttpUtils.appendUrlParam(mCurrentPromotion.getUrl(), "ifr", "shopdetail");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", getString(R.string.mt_promotion_preview));
                WDWebPageHelper.openWebPage(this, bundle);
                break;
            case DELETE:
                // Only opens the confirmation dialog; the delete request is sent from its positive
                // button.
                deletePromotion(mCurrentPromotion);
                break;
        }
        // Share content is built only for sharing targets. If the builder rejects the type, the
        // stack trace is printed, info stays null and nothing is shared.
        if (shareItem.getShareType() != ShareType.PREVIEW && shareItem.getShareType() != ShareType.DELETE) {
            try {
                info = builder.build(shareItem.getShareType());
            } catch (ShareTypeNotSupportedException e) {
                e.printStackTrace();
            } catch (ShareTypeFactoryException e) {
                e.printStackTrace();
            }
            if (info != null) {
                logic.share(this, info);
            }
        }
        // The sheet is dismissed after every item, including preview and delete.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Refreshes from page 0 only when the intent action is addPromotionSuccess; other actions are
     * ignored.
     */
    public void handleMessage(Intent intent) {
        if ("addPromotionSuccess".equals(intent.getAction())) {
            mPageLoader.doRefresh();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        mPageLoader.doRefresh();
    }

    @Override
    public void onRefresh() {
        fetchPromotions(FLAG_LOAD_REFRESH);
    }

    /**
     * The page argument is not used; the request uses mPageIndex instead.
     */
    @Override
    public void onLoad(int page) {
        fetchPromotions(FLAG_LOAD_MORE);
    }

    /**
     * Row view for one promotion. ButterKnife fills its fields when the row view is created.
     */
    public static class PromotionHolder extends ItemViewHolder<Promotion> {

        @BindView(R.id.tv_promotion_item_discount)
        TextView textDiscounts;
        @BindView(R.id.tv_promotion_item_start)
        TextView textPromotionStart;
        @BindView(R.id.tv_promotion_item_end)
        TextView textPromotionEnd;
        @BindView(R.id.iv_promotion_item_invalid)
        View viewInvalid;

        public PromotionHolder(Context context, RecyclerView parent) {
            super(context, parent, R.layout.mt_item_promotion);
        }

        protected void onViewCreated(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onBindViewHolder(int position, Promotion data) {
            // The expired marker shows for any getIs_expire() value other than 0, the same rule
            // that disables sharing in showShareDlg.
            viewInvalid.setVisibility(data.getIs_expire() == 0 ? View.GONE : View.VISIBLE);
            // The discount text is getInfo() followed directly by the mt_promotion_discount_text
            // string, with no separator.
            textDiscounts.setText(String.format("%s%s", data.getInfo(), textDiscounts.getContext().getString(R.string.mt_promotion_discount_text)));
            textPromotionStart.setText(data.getBegin_time());
            textPromotionEnd.setText(data.getEnd_time());
        }
    }
}
