/*
 * Connects PrivatePreferentialActivity's list field to its RecyclerView and clears it again. The
 * one-argument constructor searches the window's whole decor view, and the two-argument form
 * searches the given root. unbind nulls the field and may run once.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class PrivatePreferentialActivity_ViewBinding implements Unbinder {
    private PrivatePreferentialActivity target;

    public PrivatePreferentialActivity_ViewBinding(PrivatePreferentialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivatePreferentialActivity_ViewBinding(PrivatePreferentialActivity target, View source) {
        this.target = target;

        // Fails if rv_promotion_list is absent or is not a RecyclerView; the quoted text names the
        // field in that error.
        target.mPromotionList = Utils.findRequiredViewAsType(source, R.id.rv_promotion_list, "field 'mPromotionList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrivatePreferentialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPromotionList = null;
    }
}
