/*
 * Item view that inflates mt_view_home_card_item into itself and binds its icon and title with
 * ButterKnife. setValue shows an item's name, and a null item clears both the icon and the title.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.HomeItem;

public class MTHomeItemView extends LinearLayout {
    @BindView(R.id.image_icon)
    ImageView image_icon;

    @BindView(R.id.text_title)
    TextView text_title;


    /**
     * There is no one-argument constructor, so creating this view from code means passing an
     * AttributeSet, which may be null.
     */
    public MTHomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mt_view_home_card_item, this);
        ButterKnife.bind(this);
    }

    public void setValue(HomeItem item) {
        if (item == null) {
            image_icon.setImageDrawable(null);
            text_title.setText(null);
            return;
        }
        // Only the title is set for a non-null item; the icon keeps whatever drawable it already
        // had.
        text_title.setText(item.getName());
    }
}
