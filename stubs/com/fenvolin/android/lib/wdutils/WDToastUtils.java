// Stand-in for the host app's toast helper: Android's Toast.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.widget.Toast;

public final class WDToastUtils {

    private WDToastUtils() {
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
