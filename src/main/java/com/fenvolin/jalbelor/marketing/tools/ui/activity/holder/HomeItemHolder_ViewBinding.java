/*
 * Butter Knife binding for HomeItemHolder. The constructor finds the icon, title and tips views in
 * the given row and stores them in the holder's fields, and unbind clears them again.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class HomeItemHolder_ViewBinding implements Unbinder {
    private HomeItemHolder target;

    public HomeItemHolder_ViewBinding(HomeItemHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error.
        target.image_icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'image_icon'", ImageView.class);
        target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
        target.text_pop_tips = Utils.findRequiredViewAsType(source, R.id.text_pop_tips, "field 'text_pop_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeItemHolder target = this.target;
        // Clearing target makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so this binding no longer keeps the
        // holder alive.
        this.target = null;

        target.image_icon = null;
        target.text_title = null;
        target.text_pop_tips = null;
    }
}
