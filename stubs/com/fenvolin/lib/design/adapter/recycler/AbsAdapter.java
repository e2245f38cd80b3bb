// Stand-in for the host design library's AbsAdapter: a RecyclerView adapter over a list that makes
// each holder from its class (constructor (Context, RecyclerView)) and reports item clicks.
package com.fenvolin.lib.design.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AbsAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> {

    public interface OnItemClickListener<T> {
        boolean onItemClick(int position, T data);
    }

    private final Context context;
    private final Class<? extends ItemViewHolder<T>> holderClass;
    private final List<T> dataSet = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public AbsAdapter(Context context, Class<? extends ItemViewHolder<T>> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public int getDataCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<? extends ItemViewHolder<T>> constructor = holderClass.getDeclaredConstructor(Context.class, RecyclerView.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, (RecyclerView) parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder<T> holder, int position) {
        holder.bind(position, dataSet.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos, dataSet.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
