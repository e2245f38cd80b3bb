// Stand-in for the host design library's TabSlidingLayout: a scrolling row of tabs made by the
// TabViewProvider for the TabAdapter's positions, with a coloured indicator under the selected tab;
// reports selection changes and taps.
package com.fenvolin.lib.design.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabSlidingLayout extends HorizontalScrollView {

    public abstract static class TabAdapter {
        private TabSlidingLayout layout;

        public abstract int getCount();

        public abstract CharSequence getPageTitle(int position);

        public void notifyDataSetChanged() {
            if (layout != null) {
                layout.populate();
            }
        }
    }

    public interface TabViewProvider {
        View createTabView(LayoutInflater inflater, ViewGroup parent, int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(View tab, int position);

        void onTabUnselected(View tab, int position);

        void onTabReselected(View tab, int position);
    }

    public interface OnTabClickedListener {
        void onTabClicked(View v, int position);
    }

    /** The line under the selected tab. */
    public class Indicator {
        private final Paint paint = new Paint();

        Indicator() {
            paint.setColor(Color.RED);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }
    }

    private final LinearLayout strip;
    private final Indicator indicator = new Indicator();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final List<OnTabClickedListener> clickedListeners = new ArrayList<>();
    private TabAdapter adapter;
    private TabViewProvider provider;
    private int selected = -1;

    public TabSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab != null) {
                    float height = 2 * getResources().getDisplayMetrics().density;
                    canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator.paint);
                }
            }
        };
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabViewProvider(TabViewProvider provider) {
        this.provider = provider;
    }

    /** The indicator jumps to the selected tab. */
    public void setIndicatorSlide(boolean slide) {
    }

    public Indicator indicator() {
        return indicator;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void addOnTabClickedListener(OnTabClickedListener listener) {
        clickedListeners.add(listener);
    }

    /** Tabs are as wide as their content: mode 0, the one the page asks for. */
    public void setTabMode(int mode) {
    }

    public void setTabAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        populate();
    }

    public void setSelected(int position) {
        View old = strip.getChildAt(selected);
        View tab = strip.getChildAt(position);
        if (tab == null || position == selected) {
            return;
        }
        int oldPosition = selected;
        selected = position;
        for (OnTabSelectedListener listener : selectedListeners) {
            if (old != null) {
                listener.onTabUnselected(old, oldPosition);
            }
            listener.onTabSelected(tab, position);
        }
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        strip.invalidate();
    }

    private void populate() {
        strip.removeAllViews();
        selected = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = provider.createTabView(inflater, strip, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        for (OnTabSelectedListener listener : selectedListeners) {
                            listener.onTabReselected(v, position);
                        }
                    }
                    setSelected(position);
                    for (OnTabClickedListener listener : clickedListeners) {
                        listener.onTabClicked(v, position);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setSelected(0);
    }
}
