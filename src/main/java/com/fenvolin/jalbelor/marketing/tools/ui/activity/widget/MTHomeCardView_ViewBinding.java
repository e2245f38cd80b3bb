/*
 * Assigns MTHomeCardView's four @BindView fields from views found under a source view and nulls
 * them again on unbind. The one-argument constructor uses the card itself as the source, so
 * lookups stay within the card's own inflated layout.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class MTHomeCardView_ViewBinding implements Unbinder {
    private MTHomeCardView target;

    public MTHomeCardView_ViewBinding(MTHomeCardView target) {
        this(target, target);
    }

    public MTHomeCardView_ViewBinding(MTHomeCardView target, View source) {
        this.target = target;

        target.spaceTop = Utils.findRequiredViewAsType(source, R.id.space_top, "field 'spaceTop'", Space.class);
        target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
        target.recycler_grid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recycler_grid'", RecyclerView.class);
        // divider_bottom is taken as a plain View, so any view type under that id is accepted.
        target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    }

    @Override
    public void unbind() {
        MTHomeCardView target = this.target;
        // A second unbind throws, because the first has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spaceTop = null;
        target.text_title = null;
        target.recycler_grid = null;
        target.divider_bottom = null;
    }
}
