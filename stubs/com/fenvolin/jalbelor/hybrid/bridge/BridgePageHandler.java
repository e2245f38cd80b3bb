// Stand-in for the host app's bridge handler: opens a bridge link from the given page as a web
// page (WDWebPageHelper).
package com.fenvolin.jalbelor.hybrid.bridge;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.jalbelor.base.util.WDWebPageHelper;

public class BridgePageHandler {

    private final Context context;

    public BridgePageHandler(Context context) {
        this.context = context;
    }

    public void openPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WDWebPageHelper.openWebPage(context, bundle);
    }
}
