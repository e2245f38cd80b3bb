/*
 * Shows the result after a promotion is created and lets the merchant share it or preview its
 * page. Intent extras supply the promotion link, the discount and the start and end times.
 * initView reads them into fields, passes the times through a parse-and-format step, and sets up
 * the share panel. The panel's click listener builds channel-specific share content from those
 * fields plus the current shop's name and logo. The preview button opens the link as a web page,
 * and a Done menu action closes the screen.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.OnClick;

import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.exception.ShareTypeFactoryException;
import com.fenvolin.jalbelor.share.exception.ShareTypeNotSupportedException;
import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.framework.Framework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddPromotionSuccessActivity extends BaseCompatActivity
{
  /**
   * Filled from the intent in initView and read later by the share listener and onPreview, so
   * initView has to run before any click is handled.
   */
  String promotion_url, discount, end_time, start_time;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView()
  {
    // The keys url, discount, start_time and end_time are the contract with the code that starts
    // this screen.
    Bundle b = getIntent().getExtras();
    promotion_url = b.getString("url");
    discount = b.getString("discount");
    end_time = b.getString("end_time");
    start_time = b.getString("start_time");
    // Both formats use the pattern yyyy-MM-dd HH:mm, so a value in that pattern comes out in the
    // same pattern. On a ParseException the handler is called, and any field not yet reassigned
    // keeps its raw intent string; if end_time fails, start_time is never touched.
    SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()); 
    try {
        Date dateEnd = sdfIn.parse(end_time);
        end_time = sdfOut.format(dateEnd);
        Date dateStart = sdfIn.parse(start_time);
        start_time = sdfOut.format(dateStart);
    } catch (ParseException e) {
        WDBusinessUtils.dealWithException(e);
    }


    ShareLayout shareLayout = findViewById(R.id.share_panel);
    // The same source string is passed to ShareInfo.newBuilder in the click listener below.
    shareLayout.setSource("coupon_promotion");
    shareLayout.setLayoutFormation(0);
    shareLayout.setShareItems(new ShareType[] {
        ShareType.MOMENT,
        ShareType.WECHAT,
        ShareType.QZONE,
        ShareType.QQ,
        ShareType.WEIBO,
        ShareType.SMS,
        ShareType.OTHER,
    });
    shareLayout.setOnShareItemClickListener(new ShareLayout.OnShareItemClickListener()
    {
      @Override
      public void onItemClick(ShareLayout parent, int position, ShareItem item, IShareService service)
      {
        // 创建分享参数
        ShareInfo.Builder shareInfoBuilder = ShareInfo.newBuilder("coupon_promotion");
        // Shop info is fetched at click time, not at setup. When the service returns null, the
        // name and logo fall back to empty strings instead of null.
        ShopInfo shopInfo = ((IShopManagerService) Framework.service("ShopManagerService")).getShopInfo();
        String shopLogo = "";
        String shopName = "";
        if (null != shopInfo) {
            shopName = shopInfo.getShopName();
            shopLogo = shopInfo.getLogo();
        }
        // This default title and description apply to every channel whose case below does not
        // override them.
        shareInfoBuilder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential, discount)); // 设置分享标题
        shareInfoBuilder.setDesc(getString(R.string.mt_promotion_time_limit, start_time, end_time));   // 设置分享描述
        shareInfoBuilder.setImage(shopLogo); // 设置分享图像
        shareInfoBuilder.setJumpUrl(promotion_url); // 设置分享链接
        shareInfoBuilder.setIfr("shopdetail");    // 设置分享来源区间

        // 根据分享渠道设置个性化分享内容
        ShareInfo shareData = null;
        // Every listed channel except OTHER logs its own statistics event. SMS, MOMENT and WEIBO
        // also fold the time range into the title and clear the description. OTHER has no case, so
        // it keeps the defaults and logs nothing.
        switch (item.getShareType())
        {
          case QZONE:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070406, null, null);
            break;
          case QQ:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070407, null, null);
            break;
          case SMS:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070404, null, null);
            shareInfoBuilder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, discount, start_time, end_time));
            shareInfoBuilder.setDesc("");
            break;
          case WECHAT:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070402, null, null);
            break;
          case MOMENT:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070403, null, null);
            shareInfoBuilder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, discount, start_time, end_time));
            shareInfoBuilder.setDesc("");
            break;
          case WEIBO:
            SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070408, null, null);
            shareInfoBuilder.setTitle(shopName + " " + getString(R.string.mt_promotion_discount_preferential_and_time, discount, start_time, end_time));
            shareInfoBuilder.setDesc("");
            break;
        }

        // 创建分享实例
        try
        {
          // build takes the share type, so the content is built for the specific channel after the
          // overrides above are applied.
          shareData = shareInfoBuilder.build(item.getShareType());
        }
        catch (ShareTypeNotSupportedException e)
        {
          e.printStackTrace();
        } catch (ShareTypeFactoryException e)
        {
          e.printStackTrace();
        }
        // 执行分享
        service.share(AddPromotionSuccessActivity.this, shareData);
      }
    });
  }

  /**
   * Adds a Done item that is always shown in the action bar; tapping it only finishes the activity
   * and consumes the click.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    MenuItem doneItem = menu.add(R.string.mt_com_done);
    doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    doneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      public boolean onMenuItemClick(MenuItem item)
      {
        finish();
        return true;
      }
    });

    return true;
  }

  /**
   * Logs a statistics event, then opens the promotion link as a web page titled with the preview
   * string, using the bundle keys url and title.
   */
  @OnClick(R.id.pro_preview) void onPreview()
  {
    SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, R.string.flurry_070405, null, null);

    Bundle b = new Bundle();
    b.putString("url", promotion_url);
    b.putString("title", getString(R.string.mt_promotion_preview));
    WDWebPageHelper.openWebPage(AddPromotionSuccessActivity.this,b);
  }
}
