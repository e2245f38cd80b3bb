// Stand-in for the host design library's page loader listener: refresh, and load the next page.
package com.fenvolin.lib.design.utils.loader.page;

public interface OnPageLoaderListener {
    void onRefresh();

    /** page: how many pages were loaded after the last refresh. */
    void onLoad(int page);
}
