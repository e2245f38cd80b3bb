/*
 * Vertical card showing an optional title above a four-column, non-scrolling grid of HomeItem
 * cells. The constructor inflates mt_view_home_card, binds the fields with ButterKnife and
 * installs a GridLayoutManager that measures tall enough for all rows, so the grid can sit inside
 * an outer scrolling container. setItems replaces the adapter's data and hides the grid when it
 * ends up empty. The remaining setters toggle the title, top space and bottom divider.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.jalbelor.marketing.R;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.holder.HomeItemHolder;
import com.fenvolin.jalbelor.marketing.tools.ui.activity.model.HomeItem;

import java.util.List;

public class MTHomeCardView extends LinearLayout {

    private AbsAdapter<HomeItem> adapter;

    @BindView(R.id.space_top)
    Space spaceTop;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.recycler_grid)
    RecyclerView recycler_grid;
    @BindView(R.id.divider_bottom)
    View divider_bottom;

    public MTHomeCardView(Context context) {
        this(context, null);
    }

    public MTHomeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTHomeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.mt_view_home_card, this);
        ButterKnife.bind(this);
        // The 4 is the span count: cells fill rows of four columns.
        recycler_grid.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                // With no items the grid keeps the full width but collapses to zero height.
                if (getItemCount() == 0) {
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 0);
                } else {
                    View child = null;
                    // Any failure fetching position 0 is swallowed; child stays null and the size
                    // set by super.onMeasure is kept.
                    try {
                        child = recycler.getViewForPosition(0);
                    } catch (Throwable ignored) {
                    }
                    if (child != null) {
                        // Passing 0, 0 means MeasureSpec.UNSPECIFIED on both axes, so the first
                        // cell reports its natural height, and every row is assumed to be that
                        // tall.
                        child.measure(0, 0);
                        int w = View.MeasureSpec.getSize(widthSpec);
                        // Height is one cell's height times the row count, rounded up: 9 items
                        // over 4 spans gives ceil(2.25) = 3 rows, so a 100px cell yields 300px.
                        double h = child.getMeasuredHeight() * Math.ceil(((float) getItemCount()) / getSpanCount());
                        setMeasuredDimension(w, (int) h);
                    }
                }
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter builds a HomeItemHolder for each cell.
        adapter = new AbsAdapter<>(context, HomeItemHolder.class);
        recycler_grid.setAdapter(adapter);
        recycler_grid.setNestedScrollingEnabled(false);
    }

    public void setTitleVisible(boolean visible) {
        text_title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideSpaceTop() {
        spaceTop.setVisibility(GONE);
    }

    public void setTitle(CharSequence text) {
        text_title.setText(text);
        // An empty or null title hides the view, overriding an earlier setTitleVisible(true).
        text_title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setItems(List<HomeItem> items) {
        // Null or empty input leaves the data set empty, so the grid is hidden by the check below.
        adapter.getDataSet().clear();
        if (items != null) {
            adapter.getDataSet().addAll(items);
        }
        recycler_grid.setVisibility(adapter.getDataSet().isEmpty() ? GONE : VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AbsAdapter.OnItemClickListener<HomeItem> clickListener) {
        adapter.setOnItemClickListener(clickListener);
    }

    public void setDividerBottomVisible(boolean isVisible) {
        // INVISIBLE keeps the divider's space, so the card's height is the same whether or not it
        // shows.
        divider_bottom.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }
}
