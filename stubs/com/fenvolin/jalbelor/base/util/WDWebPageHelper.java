// Stand-in for the host app's web page helper: a web page opens as an ACTION_VIEW intent of the
// Bundle's "url" (the Bundle goes along as extras); no network.
package com.fenvolin.jalbelor.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public final class WDWebPageHelper {

    private WDWebPageHelper() {
    }

    public static void openWebPage(Context context, Bundle bundle) {
        String url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            Log.w("WDWebPageHelper", "no url to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Appends query parameters ("a=b&c=d") to a URL.
    public static String addH5Params(String url, String params) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
