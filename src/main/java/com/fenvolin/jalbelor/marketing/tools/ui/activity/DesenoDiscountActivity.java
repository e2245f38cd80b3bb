/*
 * Lists the shop's active discounted items page by page from a remote endpoint and lets the user
 * add, preview, copy, share or delete each one. Loads go through loadData, which either restarts
 * at the first page or continues from pageNum. requestDiscounts then replaces or appends the
 * adapter's rows depending on whether pageNum is still 0, and advances pageNum only when a page
 * comes back non-empty. Copy and share taps store the row in selectedDiscount, which the copy
 * dialog's buttons and shareTo read later, so those dialogs act on whatever row was last tapped. A
 * delete calls the server and then rebuilds the adapter's list locally without the removed item
 * instead of reloading.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.DesenoDiscountAdapter;
import com.fenvolin.jalbelor.marketing.tools.model.DesenoDiscount;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.WDHttpUtils;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.parser.ResultValue;
import com.fenvolin.jalbelor.share.ShareInfo;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.ui.view.ShareDialog;
import com.fenvolin.jalbelor.share.ui.view.SharePanel;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.ui.widget.LoadHelper;
import com.qualator.framework.Framework;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to three sources: row actions from the adapter, the target picked in the share panel,
 * and the LoadHelper asking for more rows.
 */
public class DesenoDiscountActivity extends BaseActivity implements DesenoDiscountAdapter.OnItemActionListener, SharePanel.OnShareListener , LoadHelper.OnLoadListener {

    private ListView listView;
    private LoadHelper loadHelper;
    private DesenoDiscountAdapter adapter;
    /**
     * Zero-based index of the next page to request. loadFirstPage resets it to 0, and only a
     * non-empty successful page increments it, so an empty or failed response leaves it pointing
     * at the same page.
     */
    private int pageNum;
    /**
     * Row chosen by the last copy or share tap. It stays set after the dialogs close and is only
     * replaced by the next such tap.
     */
    private DesenoDiscount selectedDiscount;
    private Dialog copyDialog;
    /**
     * Built anew on each delete confirmation. onShareClick checks it so a share dialog is not
     * opened over a showing delete prompt.
     */
    protected Dialog deleteDialog;
    protected ShareDialog shareDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_deseno_discount);
        // Must be found before initView, because the adapter and LoadHelper both attach to this
        // list.
        listView = findViewById(R.id.list_view);
        initView();
    }

    public void initView() {

        // Created once and reused for every share; each of the six targets added here has a branch
        // in shareTo.
        shareDialog = new ShareDialog(this);
        shareDialog.addShareTypes(new ShareType[] { ShareType.TYPE_WXGROUP, ShareType.TYPE_WX, ShareType.TYPE_QZONE,
                ShareType.TYPE_QQ, ShareType.TYPE_WEIBO, ShareType.TYPE_OTHERS });
        shareDialog.setOnShareListener(this);

        // 添加标记商品
        getDecorViewDelegate().addRightTextView(R.string.mt_com_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsSelect();
            }
        });

        adapter = new DesenoDiscountAdapter(this);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);

        // LoadHelper wraps the list; its onLoad callback into this activity requests the next
        // page.
        loadHelper = new LoadHelper(listView);
        loadHelper.setOnLoadListener(this);


        // Built once and only shown from onCopyClick. Its copy buttons read selectedDiscount at
        // click time, not when the dialog is built.
        copyDialog = new Dialog(this, com.fenvolin.jalbelor.R.style.myDialogTheme);
        copyDialog.setContentView(R.layout.mt_select_copy_style);
        ((TextView) copyDialog.findViewById(R.id.copy_desc_and_link)).setText(getString(R.string.mt_myshop_copy_goods_desc_link));
        ((TextView) copyDialog.findViewById(R.id.copy_link)).setText(getString(R.string.mt_myshop_copy_goods_link));
        ((TextView) copyDialog.findViewById(R.id.copy_desc)).setText(getString(R.string.mt_myshop_copy_goods_desc));
        ((TextView) copyDialog.findViewById(R.id.cancel)).setText(getString(R.string.mt_com_cancel));
        copyDialog.getWindow().setWindowAnimations(com.fenvolin.jalbelor.R.style.menuAnimation);
        copyDialog.getWindow().setGravity(Gravity.BOTTOM);
        copyDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        copyDialog.findViewById(R.id.copy_desc_and_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a URL suffix from app config under the share/url_suffix/copy keys, falling
                // back to "wfr=copy". The suffix and ifr=itemdetail are added to the item's H5 URL
                // before copying.
                String wfr = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy",
                        new String[]{"share", "url_suffix", "copy"});
                String proxyUrl = WDWebPageHelper.addH5Params(selectedDiscount.getH5url(),
                        wfr);
                proxyUrl = WDHttpUtils.appendUrlParam(proxyUrl, "ifr", "itemdetail");
                // The copied text is the item name, two spaces, then the tagged URL.
                copyToClipboard(selectedDiscount.getItemName() + "  " + proxyUrl,
                        R.string.mt_myshop_copy_goods_desc_link_success);
                copyDialog.dismiss();
            }
        });
        copyDialog.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wfr = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), "wfr=copy",
                        new String[]{"share", "url_suffix", "copy"});
                String proxyUrl = WDWebPageHelper.addH5Params(selectedDiscount.getH5url(),
                        wfr);
                proxyUrl = WDHttpUtils.appendUrlParam(proxyUrl, "ifr", "itemdetail");
                copyToClipboard(proxyUrl, R.string.mt_myshop_copy_goods_link_success);
                copyDialog.dismiss();
            }
        });
        copyDialog.findViewById(R.id.copy_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the item name, so no config lookup or URL building is needed here.
                copyToClipboard(selectedDiscount.getItemName(), R.string.mt_myshop_copy_goods_desc_success);
                copyDialog.dismiss();
            }
        });
        copyDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDialog.dismiss();
            }
        });

        // The first load on screen creation uses the first-page path.
        loadData(100);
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
    protected String getCustomerTitle() {
        return getString(R.string.mt_promotion_deseno_discount);
    }

    @Override
    public void onReload() {
        // A reload always restarts at page 0 and replaces the current rows.
        loadData(100);
    }

    /**
     * A type of 100 restarts at the first page; any other value continues from pageNum. The
     * blocking loading dialog appears only while the list is empty, so paging further down does
     * not cover rows already shown.
     */
    private void loadData(int type) {
        if (adapter == null || adapter.getCount() == 0) {
            getDecorViewDelegate().showLoadingDialog();
        }
        if (type == 100) {
            loadFirstPage();
        } else {
            loadNextPage();
        }
    }


    public void loadFirstPage() {
        // Resetting pageNum before the request makes onSuccess replace the rows and scroll to the
        // top instead of appending.
        pageNum = 0;
        requestDiscounts();
    }

    public void loadNextPage() {
        // Relies on the previous success having advanced pageNum; after an empty or failed page
        // the same index is requested again.
        requestDiscounts();
    }

    private void requestDiscounts() {
        // Page size is fixed at 20, newest by time. For example, after two non-empty pages pageNum
        // is 2, so the request sends pageNum=2.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", Integer.toString(pageNum));
        params.put("pageSize", Integer.toString(20));
        params.put("orderby", "time");
        String url = ApiUrl.createUrl("wd/market/discount/getActiveSeckillItem4Wd");
        ApiExecManager.getInstance().asyncEncryptRequest(url, params, new Callback.DefaultCommonCallback<ResultValue>() {
            @Override
            public void onSuccess(ResultValue resultValue) {
                getDecorViewDelegate().dismissLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<List<DesenoDiscount>>() {
                }.getType();
                // The result's string value is parsed as a JSON array of items; the null check
                // below covers a response that yields no list.
                List<DesenoDiscount> discounts = gson.fromJson(resultValue.getStringValue(), type);
                // pageNum still 0 means this answered a first-page request, so the rows are
                // replaced; otherwise they are appended.
                if (pageNum == 0) {
                    listView.setSelection(0);
                    adapter.setData(discounts);
                } else {
                    adapter.appendData(discounts);
                }
                // Any non-empty page counts as having more. A page of 20 followed by a page of 3
                // both keep loading enabled, and only an empty page stops it.
                boolean hasMore = false;
                if (discounts != null && !discounts.isEmpty()) {
                    hasMore = true;
                    pageNum++;
                }
                // After an empty first page the adapter has no rows, so the no-data view with its
                // add button is shown.
                if (adapter != null && adapter.getCount() <= 0) {
                    showEmptyView();
                }
                loadHelper.setLoading(hasMore ? 1 : 0);
            }

            @Override
            public void onFail(IRequestError error) {
                getDecorViewDelegate().dismissLoadingDialog();
                // A first-page failure is treated as having no data even if older rows are on
                // screen. A later-page failure depends on the adapter's row count and also puts
                // the LoadHelper into state -1.
                boolean hasData = pageNum == 0 ? false : adapter.getCount() > 0;
                if (hasData) {
                    loadHelper.setLoading(-1);
                }
                getDecorViewDelegate().showError(true, hasData, error.getErrorMsg());
            }
        });
    }

    /**
     * Opens the goods-selection page through the boostbus service, by page name and with fixed
     * bundle values. Both the title-bar add button and the empty view lead here, and handleMessage
     * reloads the list when addDiscountSuccess arrives.
     */
    private void openGoodsSelect() {
        SendStatisticsLog.sendUserLog(R.string.flurry_070301, null, null, new String[0]);
        Bundle bundle = new Bundle();
        bundle.putString("source", "4");
        bundle.putString("support_fx", "0");
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(
                 DesenoDiscountActivity.this, "MTGoodsSelectListPage", bundle);
    }

    private void showEmptyView() {
        // The empty view's button leads into the same add flow as the title bar.
        getDecorViewDelegate().showNoData(getString(R.string.mt_warn_no_discount), R.drawable.mt_ic_kdwd_no_discount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsSelect();
            }
        });
    }


    /**
     * 拷贝到粘贴板
     */
    private void copyToClipboard(String text, int successResId) {
        // The success toast uses the caller's resource only when the clipboard write reports
        // success; otherwise a shared failure message is shown.
        if (WDSystemUtils.setClipBoardText(Framework.appContext(), text)) {
            WDToastUtils.show(Framework.appContext(), successResId);
        } else {
            WDToastUtils.show(Framework.appContext(), R.string.mt_warn_clipboard_fail);
        }
    }

    @Override
    public void onItemClick(DesenoDiscount discount, int pos) {
        // Logs the item ID, then opens the item's H5 URL in a web page titled as a goods preview.
        SendStatisticsLog.sendUserLog(R.string.flurry_020306, discount.getItemID(), null, new String[0]);
        Bundle bundle = new Bundle();
        bundle.putString("url", discount.getH5url());
        bundle.putString("title", getString(R.string.mt_myshop_goods_preview));
        WDWebPageHelper.openWebPage(this, bundle);
    }

    @Override
    public void onDeleteClick(DesenoDiscount discount, int pos) {
        SendStatisticsLog.sendUserLog(R.string.flurry_070303, null, null, new String[0]);
        // Logging happens on the tap itself; the item is deleted only if the user confirms.
        showDeleteConfirm(discount, pos);
    }

    @Override
    public void onCopyClick(DesenoDiscount discount, int pos) {
        SendStatisticsLog.sendUserLog(R.string.flurry_070304, null, null, new String[0]);
        // The selection is stored before the dialog is shown so its buttons act on this row.
        this.selectedDiscount = discount;
        copyDialog.show();
    }

    @Override
    public void onShareClick(DesenoDiscount discount, int pos) {
        // Taps are ignored while a delete prompt or the share dialog is already showing.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        if (shareDialog.isShowing()) {
            return;
        }
        SendStatisticsLog.sendUserLog(R.string.flurry_070305, null, null, new String[0]);
        this.selectedDiscount = discount;
        shareDialog.show();
    }
    /**
     * A new dialog is built on each call and captures this row's discount. The share dialog is
     * dismissed first so the two never show together, and any exception while building or showing
     * goes to dealWithException.
     */
    private void showDeleteConfirm(final DesenoDiscount discount, final int pos) {
        try {
            TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.mt_warn_del_goods));
            builder.setNegativeButton(getString(R.string.mt_com_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setPositiveButton(getString(R.string.mt_com_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the item ID is passed on; the result of the deletion arrives
                    // asynchronously in deleteDiscount's callback.
                    deleteDiscount(discount.getItemID());
                }
            });
            this.deleteDialog = builder.create();
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        } catch (Exception e) {
            WDBusinessUtils.dealWithException(e);
        }
    }

    public void deleteDiscount(final String id) {
        // The loading dialog stays up until either callback dismisses it.
        getDecorViewDelegate().showLoadingDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("itemID", id);

        String url = ApiUrl.createUrl("wd/market/discount/deleteSeckillItem4Wd");
        ApiExecManager.getInstance().asyncEncryptRequest(url, params,
                new Callback.DefaultCommonCallback<String>() {
                    @Override
                    public void onSuccess(String resultValue) {
                        getDecorViewDelegate().dismissLoadingDialog();
                        // Works on a copy of the adapter's rows, then hands the edited copy back
                        // through setData.
                        List<DesenoDiscount> discountList = new ArrayList<DesenoDiscount>();
                        discountList.addAll(adapter.getData());

                        // When there are no rows or the id is empty, the adapter is left as is and
                        // no toast appears.
                        if (discountList != null && !discountList.isEmpty() && !TextUtils.isEmpty(id)) {
                            DesenoDiscount discount = null;
                            // A linear search finds the first row with a matching ID. For example,
                            // rows a, b, c with b deleted become a, c. When nothing matches, the
                            // same rows are set again and the toast still shows.
                            for (int i = 0; i < discountList.size(); i++) {
                                DesenoDiscount item = discountList.get(i);
                                if (id.equals(item.getItemID())) {
                                    discount = item;
                                    break;
                                }
                            }
                           if (discount != null) {
                               discountList.remove(discount);
                           }
                            adapter.setData(discountList);
                            WDToastUtils.show(Framework.appContext(),
                                    R.string.mt_discount_deseno_discount_delete_sussess);
                        }
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        getDecorViewDelegate().dismissLoadingDialog();
                        // Unlike a list-load failure, this depends only on whether rows are shown,
                        // regardless of pageNum.
                        boolean hasData = adapter.getCount() > 0;
                        if (hasData) {
                            loadHelper.setLoading(-1);
                        }
                        getDecorViewDelegate().showError(true, hasData, error.getErrorMsg());
                    }
                });
    }

    @Override
    public void onLoad() {
        // The LoadHelper asks for more rows; any value other than 100 takes the next-page path.
        loadData(101);
    }

    @Override
    public void shareTo(ShareType type) {
       // With no row selected nothing is shared. By default the title is the shop name when shop
       // info is available, otherwise the item name; the description is the item name and the link
       // is the H5 URL.
       if (selectedDiscount != null) {

           ShareInfo shareInfo = new ShareInfo();
           IShopManagerService service = (IShopManagerService) Framework.service("ShopManagerService");
           ShopInfo shopInfo = service.getShopInfo();
           if (shopInfo != null) {
               shareInfo.title = shopInfo.getShopName();
           } else {
               shareInfo.title = selectedDiscount.getItemName();
           }
           shareInfo.desc = selectedDiscount.getItemName();
           shareInfo.imageUrl = selectedDiscount.getSrc_img();
           shareInfo.jumpUrl = selectedDiscount.getH5url();
           shareInfo.ifr = "itemdetail";
           String wx_circle_proxyurl = null;
           // The proxy-link object may be absent, so each proxy URL lookup is guarded and the H5
           // URL is kept when a proxy URL is empty.
           if (selectedDiscount.getProxy_link_shareurl() != null) {
               wx_circle_proxyurl = selectedDiscount.getProxy_link_shareurl().getWeixinCircle();
           }
           // TYPE_WXGROUP and TYPE_WX swap in their own proxy URL when one exists. TYPE_WXGROUP,
           // TYPE_WEIBO and TYPE_OTHERS use the item name as title with an empty description.
           // TYPE_QZONE and TYPE_QQ keep the defaults and only log.
           switch (type) {
               case TYPE_WXGROUP:
                   SendStatisticsLog.sendUserLog(R.string.flurry_070307, null, null, new String[0]);
                   if (!TextUtils.isEmpty(wx_circle_proxyurl)) {
                       shareInfo.jumpUrl = wx_circle_proxyurl;
                   }
                   shareInfo.title = selectedDiscount.getItemName();
                   shareInfo.desc = "";
                   break;
               case TYPE_WX:
                   String wx_proxyurl = null;
                   if (selectedDiscount.getProxy_link_shareurl() != null) {
                       wx_proxyurl = selectedDiscount.getProxy_link_shareurl().getWeixin();
                   }
                   SendStatisticsLog.sendUserLog(R.string.flurry_070306, null, null, new String[0]);
                   if (!TextUtils.isEmpty(wx_proxyurl)) {
                       shareInfo.jumpUrl = wx_proxyurl;
                   }
                   break;
               case TYPE_QZONE:
                   SendStatisticsLog.sendUserLog(R.string.flurry_070309, null, null, new String[0]);
                   break;
               case TYPE_QQ:
                   SendStatisticsLog.sendUserLog(R.string.flurry_070308, null, null, new String[0]);
                   break;
               case TYPE_WEIBO:
                   SendStatisticsLog.sendUserLog(R.string.flurry_070310, null, null, new String[0]);
                   shareInfo.title = selectedDiscount.getItemName();
                   shareInfo.desc = "";
                   break;
               case TYPE_OTHERS:
                   shareInfo.title = selectedDiscount.getItemName();
                   shareInfo.desc = "";
                   break;
           }
           IShareService shareService = (IShareService) Framework.service("share_service");
           // The share dialog closes only after the share service has been handed the request.
           shareService.share(this, type, shareInfo);
           if (shareDialog != null) {
               shareDialog.dismiss();
           }
       }
    }

    @Override
    public void handleMessage(Intent intent) {
        // Any other action is ignored; this one reloads from the first page so newly added goods
        // appear.
        if ("addDiscountSuccess".equals(intent.getAction())) {
            loadData(100);
        }
    }
}
