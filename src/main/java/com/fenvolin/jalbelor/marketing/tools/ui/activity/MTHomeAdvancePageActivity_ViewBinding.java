/*
 * Connects MTHomeAdvancePageActivity to the views of its inflated layout. The constructor looks
 * each view up by id under a source view and writes it into the matching activity field. It also
 * attaches debounced click listeners to two views, which forward to onClickBroadcast and
 * onClickBalance. unbind reverses this by nulling every field and detaching both listeners. Build
 * the binding once after the layout exists and unbind it once; a second unbind throws.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.lib.design.widget.BannerView;
import com.fenvolin.lib.design.widget.NestedSmoothOverLayout;
import com.fenvolin.lib.design.widget.PagerIndicator;
import com.fenvolin.lib.design.widget.tab.TabSlidingLayout;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.MTHomeCardView;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.widget.TextSwitchView;
import com.fenvolin.jalbelor.marketing.tools.ui.view.RoundFrameLayout;

public class MTHomeAdvancePageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MTHomeAdvancePageActivity target;

  /**
   * Kept here only so unbind can detach the click listener set on it.
   */
  private View layoutBroadcastTipsView;

  /**
   * The activity has no field for this view, so this is the only reference used to detach its
   * listener.
   */
  private View textBalanceGoView;

  public MTHomeAdvancePageActivity_ViewBinding(MTHomeAdvancePageActivity target) {
    // The window's decor view is used as the search root, so the content layout must already be
    // set on the activity before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MTHomeAdvancePageActivity_ViewBinding(final MTHomeAdvancePageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted description
    // names the field in that error, so layout and activity fields must stay in sync.
    target.nested_smooth = Utils.findRequiredViewAsType(source, R.id.nested_smooth, "field 'nested_smooth'", NestedSmoothOverLayout.class);
    target.topPanel = Utils.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
    target.layout_lastuse = Utils.findRequiredView(source, R.id.layout_lastuse, "field 'layout_lastuse'");
    target.recycler_last_use = Utils.findRequiredViewAsType(source, R.id.recycler_last_use, "field 'recycler_last_use'", RecyclerView.class);
    // One lookup serves both the activity field and the listener binding, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.layout_broadcast_tips, "field 'layout_broadcast_tips' and method 'onClickBroadcast'");
    target.layout_broadcast_tips = view;
    layoutBroadcastTipsView = view;
    // The debouncing listener suppresses clicks that arrive in rapid succession, so
    // onClickBroadcast is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcast();
      }
    });
    target.tsv_message = Utils.findRequiredViewAsType(source, R.id.tsv_message, "field 'tsv_message'", TextSwitchView.class);
    target.pager_recommend = Utils.findRequiredViewAsType(source, R.id.pager_recommend, "field 'pager_recommend'", ViewPager.class);
    target.layout_card_gftj = Utils.findRequiredViewAsType(source, R.id.layout_card_gftj, "field 'layout_card_gftj'", MTHomeCardView.class);
    target.layout_balance = Utils.findRequiredView(source, R.id.layout_balance, "field 'layout_balance'");
    target.text_balance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'text_balance'", TextView.class);
    target.text_balance_tips = Utils.findRequiredViewAsType(source, R.id.text_balance_tips, "field 'text_balance_tips'", TextView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabSlidingLayout.class);
    target.scroll_nested = Utils.findRequiredViewAsType(source, R.id.scroll_nested, "field 'scroll_nested'", NestedScrollView.class);
    target.container_tab_content = Utils.findRequiredViewAsType(source, R.id.container_tab_content, "field 'container_tab_content'", ViewGroup.class);
    target.layout_end = Utils.findRequiredView(source, R.id.layout_end, "field 'layout_end'");
    target.space_add = Utils.findRequiredViewAsType(source, R.id.space_add, "field 'space_add'", Space.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", RoundFrameLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerIndicator.class);
    target.popView = Utils.findRequiredViewAsType(source, R.id.pop_view, "field 'popView'", RelativeLayout.class);
    target.popViewImg = Utils.findRequiredViewAsType(source, R.id.pop_view_img, "field 'popViewImg'", ImageView.class);
    target.popViewClose = Utils.findRequiredViewAsType(source, R.id.pop_view_close, "field 'popViewClose'", ImageView.class);
    // This view is bound only for its click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.text_balance_go, "method 'onClickBalance'");
    textBalanceGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBalance();
      }
    });
  }

  @Override
  public void unbind() {
    MTHomeAdvancePageActivity target = this.target;
    // Fails fast on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call sees the bindings as already released.
    this.target = null;

    target.nested_smooth = null;
    target.topPanel = null;
    target.layout_lastuse = null;
    target.recycler_last_use = null;
    target.layout_broadcast_tips = null;
    target.tsv_message = null;
    target.pager_recommend = null;
    target.layout_card_gftj = null;
    target.layout_balance = null;
    target.text_balance = null;
    target.text_balance_tips = null;
    target.tablayout = null;
    target.scroll_nested = null;
    target.container_tab_content = null;
    target.layout_end = null;
    target.space_add = null;
    target.bannerContainer = null;
    target.banner = null;
    target.indicator = null;
    target.popView = null;
    target.popViewImg = null;
    target.popViewClose = null;

    // Removing the anonymous listeners drops their captured reference to the activity, so the
    // views no longer keep it reachable.
    layoutBroadcastTipsView.setOnClickListener(null);
    layoutBroadcastTipsView = null;
    textBalanceGoView.setOnClickListener(null);
    textBalanceGoView = null;
  }
}
