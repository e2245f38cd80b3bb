// Stand-in for the host app's web fragment: a support Fragment holding a WebView that loads the
// "url" argument (no network here); the activity hears of the load through IWebPageLoadCallback.
package com.fenvolin.jalbelor.webview.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.jalbelor.webview.interfaces.IWebPageLoadCallback;

public class BaseWebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() instanceof IWebPageLoadCallback) {
                    ((IWebPageLoadCallback) getActivity()).onLoadPageFinished();
                }
            }
        });
        if (getActivity() instanceof IWebPageLoadCallback) {
            ((IWebPageLoadCallback) getActivity()).onLoadPageStart();
        }
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
