// Stand-in for the host's URL helpers.
package com.fenvolin.jalbelor.network;

import android.net.Uri;

public final class WDHttpUtils {
    private WDHttpUtils() {
    }

    public static String urlDecode(String s) {
        return s == null ? null : Uri.decode(s);
    }

    public static String appendUrlParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + Uri.encode(key) + "=" + Uri.encode(value);
    }
}
