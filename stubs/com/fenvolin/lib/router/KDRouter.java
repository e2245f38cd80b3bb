// Stand-in for the host app's router: a link opens as a web page (WDWebPageHelper); no network.
package com.fenvolin.lib.router;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.jalbelor.base.util.WDWebPageHelper;

public final class KDRouter {

    private final String uri;

    private KDRouter(String uri) {
        this.uri = uri;
    }

    public static KDRouter uri(String uri) {
        return new KDRouter(uri);
    }

    public void action(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        WDWebPageHelper.openWebPage(context, bundle);
    }
}
