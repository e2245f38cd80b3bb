// Stand-in for the host app's framework entry: the application context and the named services.
package com.qualator.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Framework {

    private static Context appContext;
    private static final Map<String, Object> SERVICES = new HashMap<>();

    private Framework() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return appContext;
    }

    public static Object service(String name) {
        return SERVICES.get(name);
    }
}
