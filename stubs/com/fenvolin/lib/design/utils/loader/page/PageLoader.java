// Stand-in for the host design library's PageLoader: drives refresh and load-more of a RecyclerView
// through OnPageLoaderListener; asks for the next page when the list is scrolled to its end.
package com.fenvolin.lib.design.utils.loader.page;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageLoader {

    public static class Builder {
        private final RecyclerView recyclerView;
        private OnPageLoaderListener listener;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setOnPageLoaderListener(OnPageLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public PageLoader build() {
            return new PageLoader(recyclerView, listener);
        }
    }

    private final RecyclerView recyclerView;
    private final OnPageLoaderListener listener;
    private boolean busy;
    private boolean hasMore;
    private boolean failed;
    private int pages;

    private PageLoader(RecyclerView recyclerView, OnPageLoaderListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    // a new scroll by the user retries a failed page
                    failed = false;
                }
                checkLoadMore();
            }
        });
    }

    public static Builder newBuilder(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public void doRefresh() {
        busy = true;
        failed = false;
        pages = 0;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** The refresh ended: 0 done, -1 failed. */
    public void setRefreshing(int result) {
        busy = false;
        failed = result < 0;
    }

    /** A page ended: 1 more pages may follow, 0 no more, -1 failed. */
    public void setLoading(int result) {
        busy = false;
        hasMore = result != 0;
        failed = result < 0;
        if (result > 0) {
            pages++;
        }
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (busy || !hasMore || failed || listener == null || adapter == null || adapter.getItemCount() == 0
                || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            busy = true;
            listener.onLoad(pages);
        }
    }
}
