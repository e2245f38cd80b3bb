// Stand-in for the host app's business helpers: a caught exception is logged.
package com.fenvolin.jalbelor.base.util;

import android.util.Log;

public final class WDBusinessUtils {

    private WDBusinessUtils() {
    }

    public static void dealWithException(Throwable e) {
        Log.e("WDBusinessUtils", "caught", e);
    }
}
