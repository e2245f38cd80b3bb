/*
 * Shows one HomeItem as a grid cell: a title, an icon loaded through the framework's image
 * service, and an optional guide tip. The constructors pass a layout to ItemViewHolder, with
 * mt_view_home_card_item as the default. The @BindView fields must be filled from that layout
 * before onBindViewHolder runs, which then resets every view from the model on each bind.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.HomeItem;
import com.qualator.framework.Framework;

public class HomeItemHolder extends ItemViewHolder<HomeItem> {

    @BindView(R.id.image_icon)
    ImageView image_icon;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.text_pop_tips)
    TextView text_pop_tips;

    public HomeItemHolder(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.mt_view_home_card_item);
    }

    public HomeItemHolder(Context context, RecyclerView recyclerView, int layoutId) {
        super(context, recyclerView, layoutId);
    }

    public HomeItemHolder(Context context, RecyclerView recyclerView, View itemView) {
        super(context, recyclerView, itemView);
    }

    @Override
    protected void onBindViewHolder(int position, HomeItem model) {
        text_title.setText(model.getName());
        // The service is looked up by name on every bind, and the cast requires that whatever is
        // registered under "image_service" implements IImageService.
        IImageService service = (IImageService) Framework.service("image_service");
        service.with(getContext()).load(model.getIconUrl()).into(image_icon);
        // INVISIBLE rather than GONE keeps the tip's space, so cells with and without a guide keep
        // the same arrangement.
        text_pop_tips.setVisibility(TextUtils.isEmpty(model.getGuide()) ? View.INVISIBLE : View.VISIBLE);
        text_pop_tips.setText(model.getGuide());
    }
}
