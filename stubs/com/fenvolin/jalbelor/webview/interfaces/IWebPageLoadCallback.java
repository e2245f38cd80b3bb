// Stand-in for the host app's web page load callback, implemented by the activity that holds a
// BaseWebViewFragment.
package com.fenvolin.jalbelor.webview.interfaces;

public interface IWebPageLoadCallback {
    void onLoadPageStart();

    void onLoadPageFinished();
}
