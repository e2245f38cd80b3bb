// Stand-in for the host design library's BannerView: a ViewPager of the adapter's views that turns
// to the next one every delay, reports taps and page changes, and drives a PagerIndicator.
package com.fenvolin.lib.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewPager {

    public abstract static class Adapter {
        private BannerView bannerView;

        public abstract int getCount();

        public abstract View getView(LayoutInflater inflater, ViewGroup parent, View convertView, int index);

        public void notifyDataSetChanged() {
            if (bannerView != null) {
                bannerView.pagerAdapter.notifyDataSetChanged();
                bannerView.refreshIndicator();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnItemChangeListener {
        void onItemScrollStateChanged(BannerView view, int state);

        void onItemSelected(BannerView view, int index);

        void onItemScrolled(BannerView view, int direction, float percent);
    }

    private final List<OnItemChangeListener> changeListeners = new ArrayList<>();
    private final List<View> recycled = new ArrayList<>();
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    private long delay = 3000;
    private boolean paging;
    PagerIndicator indicator;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View view = adapter.getView(LayoutInflater.from(getContext()), container, convertView, position);
            if (view == null) {
                view = new View(getContext());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycled.add((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pagerAdapter.getCount();
            if (paging && count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            if (paging) {
                postDelayed(this, delay);
            }
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (OnItemChangeListener listener : changeListeners) {
                    listener.onItemScrolled(BannerView.this, offset > 0 ? 1 : 0, offset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnItemChangeListener listener : changeListeners) {
                    listener.onItemSelected(BannerView.this, position);
                }
                refreshIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnItemChangeListener listener : changeListeners) {
                    listener.onItemScrollStateChanged(BannerView.this, state);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.bannerView = this;
        recycled.clear();
        setAdapter(pagerAdapter);
        refreshIndicator();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addOnItemChangeListener(OnItemChangeListener listener) {
        changeListeners.add(listener);
    }

    public void setPagerDelayTime(long delay) {
        this.delay = delay;
    }

    /** The settle speed is the ViewPager's own. */
    public void setMinSettleDuration(int duration) {
    }

    public void startPager() {
        removeCallbacks(turn);
        paging = true;
        postDelayed(turn, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        paging = false;
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    int itemCount() {
        return pagerAdapter.getCount();
    }

    private void refreshIndicator() {
        if (indicator != null) {
            indicator.invalidate();
        }
    }
}
