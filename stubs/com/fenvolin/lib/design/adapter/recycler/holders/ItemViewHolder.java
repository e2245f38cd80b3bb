// Stand-in for the host design library's ItemViewHolder: a RecyclerView holder made from a layout;
// its views are bound with ButterKnife in onViewCreated (a holder that overrides it binds itself).
package com.fenvolin.lib.design.adapter.recycler.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context context;

    public ItemViewHolder(Context context, RecyclerView parent, int layoutId) {
        this(context, parent, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public ItemViewHolder(Context context, RecyclerView parent, View itemView) {
        super(itemView);
        this.context = context;
        onViewCreated(itemView);
    }

    protected void onViewCreated(View view) {
        ButterKnife.bind(this, view);
    }

    protected abstract void onBindViewHolder(int position, T data);

    public Context getContext() {
        return context;
    }

    /** Called by AbsAdapter to show an item. */
    public final void bind(int position, T data) {
        onBindViewHolder(position, data);
    }
}
