/*
 * Binds the home page activity's views by id onto its fields and routes taps on the charge button
 * to reChargeCheck, then reverses all of it on unbind. The constructor fills the target's fields
 * from a source view tree, and unbind clears them and detaches the listener; unbind may run only
 * once per binding.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class MTHomePageActivity_ViewBinding implements Unbinder {
    private MTHomePageActivity target;

    private View chargeButton;

    public MTHomePageActivity_ViewBinding(MTHomePageActivity target) {
        // Uses the window's decor view as the lookup root, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public MTHomePageActivity_ViewBinding(final MTHomePageActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has a different type, so a
        // mismatched layout fails here rather than later.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_mt_home_container, "field 'mContainer'", LinearLayout.class);
        target.mBalanceBanner = Utils.findRequiredViewAsType(source, R.id.rl_mt_home_balance_banner, "field 'mBalanceBanner'", RelativeLayout.class);
        target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.tv_mt_home_balance, "field 'mBalanceText'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_mt_home_tag, "field 'tvTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_mt_home_charge, "method 'reChargeCheck'");
        // Kept in a field because unbind needs it to remove the click listener.
        chargeButton = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so reChargeCheck is not run twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reChargeCheck();
            }
        });
    }

    @Override
    public void unbind() {
        MTHomePageActivity target = this.target;
        // Because target is cleared below, a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mBalanceBanner = null;
        target.mBalanceText = null;
        target.tvTag = null;

        chargeButton.setOnClickListener(null);
        chargeButton = null;
    }
}
