/*
 * Binds a list of ServiceItem entries to horizontal cards in a RecyclerView, each showing the item
 * name, its description and an icon that ImageHunter loads over a placeholder. The list, the
 * listener and the source tag are fixed at construction, and a null list gives zero cards. A tap
 * first sends a user statistics log built from the source tag and the item name, then forwards to
 * ItemActionListener.onItemClick. A long press forwards to onItemLongPress and consumes the event.
 */
package com.fenvolin.jalbelor.marketing.tools.adapter;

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

public class MTHomeHorizontalCardAdapter extends RecyclerView.Adapter<MTHomeHorizontalCardAdapter.HorizontalCardViewHolder> {
    /**
     * Formatted into the click statistics string next to the item name, so logs from separate
     * adapter instances can be told apart.
     */
    private String sourceTag;
    /**
     * Kept as the caller's list reference; null means no cards.
     */
    private List<ServiceItem> items;
    private ItemActionListener listener;

    public MTHomeHorizontalCardAdapter(List<ServiceItem> items, ItemActionListener listener, String sourceTag) {
        this.items = items;
        this.listener = listener;
        this.sourceTag = sourceTag;
    }

    @NonNull
    @Override
    public HorizontalCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalCardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mt_home_card_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalCardViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // item is final so the anonymous listeners below capture the entry bound now; each rebind
        // of a recycled holder installs new listeners, so a reused view reports the item it
        // currently shows.
        final ServiceItem item = items.get(position);
        holder.hCardMainTitle.setText(item.getName());
        holder.hCardSubTitle.setText(item.getDescription());
        ImageHunter.with(holder.itemView.getContext()).
                placeholder(R.drawable.mt_tool_icon_placeholder).
                load(item.getIconUrl()).into(holder.hCardIcon);

        // The listener never changes after construction, so either every card gets both handlers
        // or none does.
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
                    // Returning true consumes the long press so it is not also delivered as a
                    // click.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached with a missing list.
        return items != null ? items.size() : 0;
    }

    /**
     * Finds the three card views once per inflated layout so that binding does not search the view
     * tree again.
     */
    class HorizontalCardViewHolder extends RecyclerView.ViewHolder {

        ImageView hCardIcon;
        TextView hCardMainTitle;
        TextView hCardSubTitle;

        public HorizontalCardViewHolder(View itemView) {
            super(itemView);
            hCardIcon = itemView.findViewById(R.id.iv_mt_home_hcard_icon);
            hCardMainTitle = itemView.findViewById(R.id.tv_mt_home_hcard_main_title);
            hCardSubTitle = itemView.findViewById(R.id.tv_mt_home_hcard_sub_title);
        }
    }
}
