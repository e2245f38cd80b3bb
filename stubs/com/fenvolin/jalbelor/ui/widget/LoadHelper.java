// Stand-in for the host's LoadHelper: a load-more footer for a ListView that asks its listener for
// more when the list is scrolled to its end, and offers a retry after a failed page.
package com.fenvolin.jalbelor.ui.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class LoadHelper {

    public interface OnLoadListener {
        void onLoad();
    }

    private final TextView footer;
    private OnLoadListener onLoadListener;
    // waiting for the page asked by the list's owner (the first one) or by this helper
    private boolean loading = true;
    private boolean hasMore;
    private boolean failed;

    public LoadHelper(ListView listView) {
        footer = new TextView(listView.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setPadding(0, 30, 0, 30);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    failed = false;
                    load();
                }
            }
        });
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the footer is the last item: it is on screen when the list is at its end
                if (!loading && hasMore && !failed && totalItemCount > 1
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** A page ended: 1 more may follow, 0 no more, -1 failed (tap the footer to retry). */
    public void setLoading(int result) {
        loading = false;
        hasMore = result != 0;
        failed = result < 0;
        footer.setText(failed ? "加载失败，点击重试" : hasMore ? "上拉加载更多" : "没有更多了");
    }

    private void load() {
        loading = true;
        footer.setText("加载中...");
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }
}
