// Stand-in for the host app's remote config: read from local settings, the SharedPreferences file
// "app_config" with the keys joined by "/" (e.g. "system/fahongbaoSwitch"); empty when unset.
package com.fenvolin.lib.appconfig;

import android.content.Context;
import android.text.TextUtils;

public final class AppConfigAgent {

    private AppConfigAgent() {
    }

    public static String getConfigParams(Context context, String... keys) {
        return getConfigParamsByDefault(context, "", keys);
    }

    public static String getConfigParamsByDefault(Context context, String defaultValue, String... keys) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getString(TextUtils.join("/", keys), defaultValue);
    }
}
