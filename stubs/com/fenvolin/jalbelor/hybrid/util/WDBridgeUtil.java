// Stand-in for the host app's bridge links: any link with a scheme (http, https or an app scheme)
// is one, and its handler opens it.
package com.fenvolin.jalbelor.hybrid.util;

import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.jalbelor.hybrid.bridge.BridgePageHandler;

public final class WDBridgeUtil {

    private WDBridgeUtil() {
    }

    public static boolean isBridgeUrl(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    public static void handleBridgeUrl(String url, BridgePageHandler handler) {
        handler.openPage(url);
    }
}
