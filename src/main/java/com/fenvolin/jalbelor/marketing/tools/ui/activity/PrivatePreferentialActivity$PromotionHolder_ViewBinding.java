/*
 * Connects a PromotionHolder to the views of one list row and later disconnects it. The
 * constructor finds four ids under the row's root view and stores them in the holder's fields.
 * unbind nulls the same four fields and may run only once.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class PrivatePreferentialActivity$PromotionHolder_ViewBinding implements Unbinder {
    private PrivatePreferentialActivity.PromotionHolder target;

    public PrivatePreferentialActivity$PromotionHolder_ViewBinding(PrivatePreferentialActivity.PromotionHolder target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or, for the typed calls, the view has another
        // type. The quoted text names the field in that error.
        target.textDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_promotion_item_discount, "field 'textDiscounts'", TextView.class);
        target.textPromotionStart = Utils.findRequiredViewAsType(source, R.id.tv_promotion_item_start, "field 'textPromotionStart'", TextView.class);
        target.textPromotionEnd = Utils.findRequiredViewAsType(source, R.id.tv_promotion_item_end, "field 'textPromotionEnd'", TextView.class);
        target.viewInvalid = Utils.findRequiredView(source, R.id.iv_promotion_item_invalid, "field 'viewInvalid'");
    }

    @Override
    public void unbind() {
        PrivatePreferentialActivity.PromotionHolder target = this.target;
        // Clearing target first makes a second call throw here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textDiscounts = null;
        target.textPromotionStart = null;
        target.textPromotionEnd = null;
        target.viewInvalid = null;
    }
}
