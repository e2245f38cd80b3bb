/*
 * Binds ServiceItem entries to vertical cards in a RecyclerView, each showing the item name, an
 * icon that ImageHunter loads over a placeholder, and an optional guide badge. The list, the
 * listener and the source tag are fixed at construction, and a null list yields zero cards. A tap
 * sends a user statistics log built from the source tag and the item name before calling
 * ItemActionListener.onItemClick. A long press calls onItemLongPress and consumes the event.
 */
package com.fenvolin.jalbelor.marketing.tools.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.model.ServiceItem;
import com.qualator.lib.imagehunter.ImageHunter;

import java.util.List;

public class MTHomeVerticalCardAdapter extends RecyclerView.Adapter<MTHomeVerticalCardAdapter.VerticalCardViewHolder> {

    private List<ServiceItem> items;
    private ItemActionListener listener;
    /**
     * Formatted into the click statistics string together with the item name.
     */
    private String sourceTag;

    public MTHomeVerticalCardAdapter(List<ServiceItem> items, ItemActionListener listener, String sourceTag) {
        this.items = items;
        this.listener = listener;
        this.sourceTag = sourceTag;
    }

    @NonNull
    @Override
    public VerticalCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VerticalCardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mt_home_card_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalCardViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // Captured as final by the listeners; each bind installs new listeners, so a recycled card
        // reports the item that is bound to it now.
        final ServiceItem item = items.get(position);
        holder.vCardTitle.setText(item.getName());
        ImageHunter.with(holder.itemView.getContext()).
                placeholder(R.drawable.mt_tool_icon_placeholder).
                load(item.getIconUrl()).into(holder.vCardIcon);
        // Both branches set visibility because holders are recycled: without the GONE branch, a
        // card whose item has an empty or null guide could keep the badge from an item bound to it
        // earlier.
        if (!TextUtils.isEmpty(item.getGuide())) {
            holder.tvPop.setVisibility(View.VISIBLE);
            holder.tvPop.setText(item.getGuide());
        } else {
            holder.tvPop.setVisibility(View.GONE);
        }

        // Handlers go on every card or on none, since the listener is fixed at construction.
        if (listener != null && items != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendStatisticsLog.sendUserLog(LogModule.MARKETING_TOOLS, v.getContext().getString(R.string.flurry_070431, sourceTag, item.getName()), null,
                            null);
                    listener.onItemClick(v, item);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongPress(v, item);
                    // true consumes the long press so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Holds the icon, title and guide badge views, found once when the card layout is inflated.
     */
    class VerticalCardViewHolder extends RecyclerView.ViewHolder {

        ImageView vCardIcon;
        TextView vCardTitle;
        TextView tvPop;

        public VerticalCardViewHolder(View itemView) {
            super(itemView);

            vCardIcon = itemView.findViewById(R.id.iv_mt_home_vcard_icon);
            vCardTitle = itemView.findViewById(R.id.tv_mt_home_vcard_title);
            tvPop = itemView.findViewById(R.id.tv_pop);
        }
    }
}
