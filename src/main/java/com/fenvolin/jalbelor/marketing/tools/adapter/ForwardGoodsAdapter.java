/*
 * Holds forwarded goods for a ListView and binds each recycled row to the goods at its position.
 * setData clears the list and refills it through appendData, which always ends with
 * notifyDataSetChanged so the view rebuilds its rows. Only the forward button gets a click
 * handler, so a tap on the rest of the row reaches no code here.
 */
package com.fenvolin.jalbelor.marketing.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.ForwardGoods;
import com.fenvolin.jalbelor.marketing.tools.ui.fragment.ForwardGoodsFragment;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of forwarded goods: image, name and shop, with a forward button that reports its row. A null
 * list adds nothing.
 */
public class ForwardGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<ForwardGoods> data = new ArrayList<>();
    private ForwardGoodsFragment.ForwardGoodsClickListener listener;

    public ForwardGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setForwardClickListener(ForwardGoodsFragment.ForwardGoodsClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ForwardGoods> list) {
        data.clear();
        appendData(list);
    }

    public void appendData(List<ForwardGoods> list) {
        if (list != null) {
            data.addAll(list);
        }
        // This is called even when the list is null, so setData(null) still shows the emptied
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ForwardGoods getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mt_item_forwardgoods, parent, false);
        }
        final ForwardGoods goods = getItem(position);
        // The image service is looked up by its registered name on every bind and cast to
        // IImageService.
        ImageView img = convertView.findViewById(R.id.goods_img);
        ((IImageService) Framework.service("image_service")).with(context).load(goods.getImg()).into(img);
        ((TextView) convertView.findViewById(R.id.goods_title)).setText(goods.getItem_name());
        ((TextView) convertView.findViewById(R.id.goods_shop)).setText(goods.getShop_name());
        // A new handler on every bind captures this row's goods and position, so a reused view
        // reports what it now shows.
        convertView.findViewById(R.id.forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before a listener is set is dropped.
                if (listener != null) {
                    listener.onForwardClick(goods, position);
                }
            }
        });
        return convertView;
    }
}
