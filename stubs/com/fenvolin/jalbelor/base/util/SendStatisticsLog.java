// Stand-in for the host app's statistics log: each event becomes a log line (tag "StatisticsLog").
package com.fenvolin.jalbelor.base.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.qualator.framework.Framework;

public final class SendStatisticsLog {

    private SendStatisticsLog() {
    }

    public static void sendUserLog(LogModule module, int eventRes, String arg1, String arg2) {
        log("user", module, event(eventRes), arg1, arg2);
    }

    public static void sendUserLog(LogModule module, String event, String arg1, String arg2) {
        log("user", module, event, arg1, arg2);
    }

    public static void sendUserLog(int eventRes, String arg1, String arg2, String... args) {
        log("user", null, event(eventRes), arg1, arg2, args);
    }

    public static void sendClickLog(LogModule module, int eventRes, String arg1, String arg2, String... args) {
        log("click", module, event(eventRes), arg1, arg2, args);
    }

    public static void sendExposureLog(LogModule module, int eventRes, String arg1, String arg2) {
        log("exposure", module, event(eventRes), arg1, arg2);
    }

    public static void sendExposureLog(LogModule module, String event, String arg1, String arg2) {
        log("exposure", module, event, arg1, arg2);
    }

    private static String event(int res) {
        try {
            return Framework.appContext().getString(res);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(res);
        }
    }

    private static void log(String kind, LogModule module, String event, String arg1, String arg2, String... args) {
        Log.i("StatisticsLog", kind + " " + module + " " + event + " " + arg1 + " " + arg2
                + (args.length == 0 ? "" : " " + TextUtils.join(",", args)));
    }
}
