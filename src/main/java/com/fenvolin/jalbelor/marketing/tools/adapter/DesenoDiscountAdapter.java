/*
 * Binds a list of discounts to recycled ListView rows and turns taps into listener calls. Callers
 * fill the rows with setData or appendData. Each of these ends in notifyDataSetChanged, so the
 * ListView calls getCount and getView again. getView fills a row from the item at its position. It
 * also attaches one click handler to the row and its three action views, and that handler picks
 * the listener method by the tapped view's id. The listener may be set or changed at any time,
 * because it is read only when a tap happens.
 */
package com.fenvolin.jalbelor.marketing.tools.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.DesenoDiscount;
import com.qualator.lib.imagehunter.ImageHunter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of discount items: image, name, discount and original price, time window, and the
 * delete / copy / share actions. Every action reports the row's item and position to the listener.
 */
public class DesenoDiscountAdapter extends BaseAdapter {

    public interface OnItemActionListener {
        void onItemClick(DesenoDiscount discount, int pos);

        void onDeleteClick(DesenoDiscount discount, int pos);

        void onCopyClick(DesenoDiscount discount, int pos);

        void onShareClick(DesenoDiscount discount, int pos);
    }

    private final Context context;
    /**
     * The adapter's own list; getData hands out this same object, so edits made through it reach
     * the rows only after notifyDataSetChanged.
     */
    private final List<DesenoDiscount> data = new ArrayList<DesenoDiscount>();
    private OnItemActionListener listener;

    public DesenoDiscountAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setData(List<DesenoDiscount> list) {
        data.clear();
        // Clearing first and then appending gives one refresh for the whole replacement.
        appendData(list);
    }

    public void appendData(List<DesenoDiscount> list) {
        if (list != null) {
            data.addAll(list);
        }
        // This runs even for a null list, so setData(null) still redraws the emptied list.
        notifyDataSetChanged();
    }

    public List<DesenoDiscount> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DesenoDiscount getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mt_item_deseno_discount, parent, false);
        }
        final DesenoDiscount item = getItem(position);
        ImageHunter.with(context).placeholder(R.drawable.mt_default_img).load(item.getImg())
                .into((ImageView) convertView.findViewById(R.id.goods_img));
        ((TextView) convertView.findViewById(R.id.goods_title)).setText(item.getItemName());
        String symbol = context.getString(R.string.WDSTR_COM_CURRENCY_SYMBOL);
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(symbol + item.getPriceKill());
        TextView oldPrice = convertView.findViewById(R.id.discount_old_price);
        oldPrice.setText(symbol + item.getPriceOld());
        // setFlags replaces all paint flags rather than adding to them, so a recycled row does not
        // pile them up.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) convertView.findViewById(R.id.discount_time)).setText(item.getStartTime() + " ~ " + item.getEndTime());
        // A new handler is made on every bind and captures this row's item and position, so a
        // reused view reports its new item, not the old one.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Any id other than the three actions, such as the row itself, counts as a click
                // on the item.
                int id = v.getId();
                if (id == R.id.discount_delete) {
                    listener.onDeleteClick(item, position);
                } else if (id == R.id.discount_copy) {
                    listener.onCopyClick(item, position);
                } else if (id == R.id.discount_share) {
                    listener.onShareClick(item, position);
                } else {
                    listener.onItemClick(item, position);
                }
            }
        };
        convertView.setOnClickListener(click);
        convertView.findViewById(R.id.discount_delete).setOnClickListener(click);
        convertView.findViewById(R.id.discount_copy).setOnClickListener(click);
        convertView.findViewById(R.id.discount_share).setOnClickListener(click);
        return convertView;
    }
}
