/*
 * Shows a paged list of goods fetched from the server, with a first-use tip overlay and a share
 * dialog for forwarding an item. setupViews builds the share dialog, the LoadHelper and the
 * adapter. On first entry it shows the overlay until its button is pressed; otherwise it loads
 * straight away. loadPage either refreshes from page 0 or loads the next page, and requestList's
 * callback replaces or appends adapter rows, advances pageIndex and updates the LoadHelper.
 * Tapping forward on a row stores that item and opens the ShareDialog, and shareTo builds a
 * ShareInfo for the chosen channel and passes it to the share service, except for preview, which
 * opens a web page.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.jalbelor.base.ui.fragment.BaseFragment;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.adapter.ForwardGoodsAdapter;
import com.fenvolin.jalbelor.marketing.tools.model.ForwardGoods;
import com.fenvolin.jalbelor.marketing.tools.model.ForwardGoodsListInfo;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.ForwardGoodsActivity;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.ApiUrl;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.share.ShareInfo;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.ui.view.ShareDialog;
import com.fenvolin.jalbelor.share.ui.view.SharePanel;
import com.fenvolin.jalbelor.ui.widget.LoadHelper;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own share listener for the dialog and its own load listener for the LoadHelper, so
 * both callbacks land in this class.
 */
public class ForwardGoodsFragment extends BaseFragment implements SharePanel.OnShareListener, LoadHelper.OnLoadListener {

    private View tipLayout;
    private View dataView;
    private ListView listView;
    private ForwardGoodsAdapter adapter;
    private LoadHelper loadHelper;
    private TextView tipButton;
    /**
     * Zero-based page number sent as pageNum; refresh resets it to 0 and onSuccess advances it
     * only after a non-empty page, and its value 0 is what makes onSuccess replace rather than
     * append.
     */
    private int pageIndex;

    private ShareDialog shareDialog;
    /**
     * Item whose forward button was last tapped, read later by shareTo; it stays null until the
     * first tap, so shareTo does nothing before then.
     */
    private ForwardGoods forwardGoods;

    /**
     * Taps are ignored while the dialog is already open, so the stored item cannot change under an
     * open dialog; this relies on setupViews having created shareDialog before any row is clicked.
     */
    private ForwardGoodsClickListener listener = new ForwardGoodsClickListener() {
        @Override
        public void onForwardClick(ForwardGoods forwardGoods, int position) {
            if (!shareDialog.isShowing()) {
                // 分享点击统计
                SendStatisticsLog.sendUserLog(R.string.flurry_130101, null, null, new String[0]);
                ForwardGoodsFragment.this.forwardGoods = forwardGoods;
                shareDialog.show();
            }
        }
    };

    @Override
    protected int getCustomLayout() {
        return R.layout.mt_tab_forwardgoods;
    }

    @Override
    protected boolean isNeedLoadStatusView() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four views found here are used by setupViews and the request callbacks, so each id
        // must exist in this layout.
        View rootView = inflater.inflate(R.layout.mt_tab_forwardgoods, container, false);
        tipLayout = rootView.findViewById(R.id.forwardgoods_tip_layout);
        dataView = rootView.findViewById(R.id.forwardgoods_dataview);
        listView = rootView.findViewById(R.id.forwardgoods_listview);
        tipButton = rootView.findViewById(R.id.forwardgoods_tip_btn);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews uses the views found in onCreateView, so it has to run after them.
        setupViews();
    }

    public void setupViews() {
        shareDialog = new ShareDialog(getActivity());
        shareDialog.addShareTypes(new ShareType[] { ShareType.TYPE_WXGROUP, ShareType.TYPE_WX, ShareType.TYPE_QZONE, ShareType.TYPE_QQ, ShareType.TYPE_WEIBO, ShareType.TYPE_OTHERS, ShareType.TYPE_COPY, ShareType.TYPE_PREVIEW });
        shareDialog.setOnShareListener(this);

        // 第一次使用 显示蒙层引导页
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_forwardgoods_first_enter", false);
                tipLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                loadPage(100);
            }
        });

        // The LoadHelper watches the list and calls onLoad when more rows are wanted; setLoading
        // later tells it whether more pages exist.
        loadHelper = new LoadHelper(listView);
        loadHelper.setOnLoadListener(this);

        adapter = new ForwardGoodsAdapter(getActivity());
        adapter.setForwardClickListener(listener);
        listView.setAdapter(adapter);

        // 蒙层文案
        ((TextView) tipLayout.findViewById(R.id.forwardgoods_tip_text)).setText(getString(R.string.mt_market_first_tip));
        ((TextView) tipLayout.findViewById(R.id.forwardgoods_tip_btn)).setText(getString(R.string.mt_market_first_start));

        // Defaults to true, so the overlay shows whenever the key has never been saved.
        boolean isFirstEnter = WDPreferenceUtils.loadBoolean(Framework.appContext(), "sp_key_forwardgoods_first_enter", true);
        if (isFirstEnter) {
            tipLayout.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
        } else {
            loadPage(100);
        }
    }

    //重新加载
    @Override
    public void onReload() {
        SendStatisticsLog.sendUserLog(R.string.flurry_090700, null, null, new String[0]);
        loadPage(100);
    }

    /**
     * 显示空视图
     */
    private void showEmptyView(){
        // The empty view's click handler retries from the first page.
        getDecorViewDelegate().showNoData(
                getString(R.string.mt_market_no_data),
                R.drawable.mt_goods_null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(100);
            }

        });
    }

    //加载更多
    @Override
    public void onLoad() {
        // Any type other than 100 means load more; 101 is just one such value.
        loadPage(101);
    }

    // type: 100 重新加载，其他值 加载更多
    private void loadPage(int type) {
        if (adapter == null || adapter.getCount() == 0) {
            getDecorViewDelegate().showLoadingDialog();
        }

        if (type == 100) {
            refresh();
        } else {
            loadMore();
        }
    }

    /**
     * Resetting pageIndex to 0 makes onSuccess scroll to the top and replace the adapter data.
     */
    public void refresh() {
        pageIndex = 0;
        requestList();
    }

    /**
     * Uses pageIndex as onSuccess left it, which already points at the next page.
     */
    public void loadMore() {
        requestList();
    }

    /**
     * Requests 20 items per page; for example, after two non-empty pages pageIndex is 2 and
     * pageNum is sent as "2".
     */
    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", Integer.toString(pageIndex));
        params.put("pageSize", Integer.toString(20));
        String url = ApiUrl.createUrl("wd/seller/forwardingInto/getList");
        ApiExecManager.getInstance().asyncEncryptRequest(url,
                params, new Callback.DefaultCommonCallback<ForwardGoodsListInfo>() {
            @Override
            public void onSuccess(ForwardGoodsListInfo forwardGoodsList) {
                // The dialog is dismissed in both callbacks, whichever way the request ends.
                getDecorViewDelegate().dismissLoadingDialog();
                if (forwardGoodsList != null) {
                    // Assumes the host is a ForwardGoodsActivity and passes it the URL from the
                    // response; the activity is null once the fragment is detached.
                    ForwardGoodsActivity activity = (ForwardGoodsActivity) getActivity();
                    if (activity != null) {
                        activity.setBrokerageUrl(forwardGoodsList.forwardingInfoUrl);
                    }

                    if (pageIndex == 0) {
                        listView.setSelection(0);
                        adapter.setData(forwardGoodsList.data);
                    } else {
                        adapter.appendData(forwardGoodsList.data);
                    }

                    // More pages are assumed whenever the returned page has any items, so a short
                    // last page still advances pageIndex, and the next request, which comes back
                    // empty, stops further loading.
                    boolean hasMore = forwardGoodsList != null && forwardGoodsList.data != null && !forwardGoodsList.data
                            .isEmpty();
                    if (hasMore) {
                        pageIndex++;
                    }

                    //显示空白页
                    if (adapter!=null&&adapter.getCount()==0){
                        showEmptyView();
                    }

                    // 1 keeps load-more active and 0 ends it.
                    loadHelper.setLoading(hasMore ? 1 : 0);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                getDecorViewDelegate().dismissLoadingDialog();
                // A failure while loading more, with rows already shown, sets the LoadHelper to -1
                // and shows the error as a toast; a first-page failure shows the error view
                // instead. pageIndex is unchanged, so a retry asks for the same page.
                boolean showToast = pageIndex != 0 && adapter.getCount() > 0;
                if (showToast) {
                    loadHelper.setLoading(-1);
                }
                getDecorViewDelegate().showError(true, showToast, error.getErrorMsg());
            }
        });
    }

    @Override
    public void shareTo(ShareType shareType) {
        // Does nothing unless a row's forward button has been tapped first.
        if (forwardGoods != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = forwardGoods.getShop_name();
            shareInfo.desc = forwardGoods.getItem_name();
            shareInfo.imageUrl = forwardGoods.getImg();
            // The item URL is the default jump URL; the two WeChat cases replace it with their
            // proxy link when that link is non-empty.
            shareInfo.jumpUrl = forwardGoods.getUrl();
            String weixinLink = forwardGoods.getProxy_link_shareurl().getWeixin();
            String weixinCircle = forwardGoods.getProxy_link_shareurl().getWeixinCircle();

            switch (shareType) {
                case TYPE_WXGROUP:
                    // 朋友圈分享统计
                    SendStatisticsLog.sendUserLog(R.string.flurry_130104, forwardGoods.getItem_id(), null, new String[0]);
                    if (!TextUtils.isEmpty(weixinCircle)) {
                        shareInfo.jumpUrl = weixinCircle;
                    }
                    // Channels that clear desc use the item name as the title instead of the shop
                    // name.
                    shareInfo.title = forwardGoods.getItem_name();
                    shareInfo.desc = "";
                    break;
                case TYPE_WX:
                    // 好友分享统计
                    SendStatisticsLog.sendUserLog(R.string.flurry_130103, forwardGoods.getItem_id(), null, new String[0]);
                    if (!TextUtils.isEmpty(weixinLink)) {
                        shareInfo.jumpUrl = weixinLink;
                    }
                    break;
                case TYPE_QZONE:
                    // qq空间分享
                    SendStatisticsLog.sendUserLog(R.string.flurry_130105, forwardGoods.getItem_id(), null, new String[0]);
                    break;
                case TYPE_QQ:
                    // qq分享
                    SendStatisticsLog.sendUserLog(R.string.flurry_130108, forwardGoods.getItem_id(), null, new String[0]);
                    break;
                case TYPE_WEIBO:
                    // 微博分享统计
                    SendStatisticsLog.sendUserLog(R.string.flurry_130106, forwardGoods.getItem_id(), null, new String[0]);
                    shareInfo.title = forwardGoods.getItem_name();
                    shareInfo.desc = "";
                    break;
                case TYPE_OTHERS:
                    shareInfo.title = forwardGoods.getItem_name();
                    shareInfo.desc = "";
                    break;
                case TYPE_COPY:
                    // 拷贝统计
                    SendStatisticsLog.sendUserLog(R.string.flurry_130102, forwardGoods.getItem_id(), null, new String[0]);
                    // Copy blanks both title and desc, leaving only the image and jump URL in the
                    // ShareInfo.
                    shareInfo.title = "";
                    shareInfo.desc = "";
                    break;
                case TYPE_PREVIEW:
                    // 预览商品点击统计
                    try {
                        SendStatisticsLog.sendUserLog(R.string.flurry_130107, forwardGoods.getItem_id(), null, new String[0]);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", forwardGoods.getUrl());
                        bundle.putString("title", getString(R.string.mt_myshop_goods_preview));
                        WDWebPageHelper.openWebPage(getActivity(), bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.e(e);
                    }
                    break;
            }
            // Preview has already been handled above, so only the other channels go through the
            // share service.
            if (shareType != ShareType.TYPE_PREVIEW) {
                IShareService sharePortal = (IShareService) Framework.service("share_service");
                sharePortal.share(getActivity(), shareType, shareInfo);
            }

            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }

    /**
     * Implemented by the listener field and set on the adapter; this fragment's handler ignores
     * the position argument.
     */
    public interface ForwardGoodsClickListener {
        void onForwardClick(ForwardGoods goods, int position);
    }
}
