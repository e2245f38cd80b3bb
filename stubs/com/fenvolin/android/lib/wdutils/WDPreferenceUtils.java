// Stand-in for the host app's preference helper: the SharedPreferences file "wd_preferences".
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.SharedPreferences;

public final class WDPreferenceUtils {

    private WDPreferenceUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("wd_preferences", Context.MODE_PRIVATE);
    }

    public static long loadLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
