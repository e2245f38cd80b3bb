// Stand-in for the host app's page bus ("boostbus_service"): a page name is the manifest's
// <meta-data android:name="boostbus_page"> of an activity; live pages are tracked through the
// application's activity lifecycle callbacks and get messages through their handleMessage(Intent).
package com.qualator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.boostbus.routecenter.IActivityMsgCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BoostbusStandIn implements IBoostbusService, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Boostbus";

    private final Context context;
    private final List<Activity> liveActivities = new ArrayList<>();
    private Map<String, String> pageByClass;

    BoostbusStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void openPage(Context context, String page) {
        openPage(context, page, null);
    }

    @Override
    public void openPage(Context context, String page, Bundle bundle) {
        for (Map.Entry<String, String> entry : pages().entrySet()) {
            if (entry.getValue().equals(page)) {
                Intent intent = new Intent().setClassName(context, entry.getKey());
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        }
        Log.w(TAG, "no activity registered for page " + page);
    }

    @Override
    public void sendMessageToPage(String[] pages, Intent intent) {
        sendMessageToPage(pages, intent, null);
    }

    @Override
    public void sendMessageToPage(String[] pages, Intent intent, IActivityMsgCallback callback) {
        List<String> names = Arrays.asList(pages);
        List<Activity> receivers = new ArrayList<>();
        for (Activity activity : new ArrayList<>(liveActivities)) {
            if (names.contains(pages().get(activity.getClass().getName()))) {
                receivers.add(activity);
                deliver(activity, intent);
            }
        }
        if (callback != null) {
            callback.onReceiveMessage(receivers, intent);
        }
    }

    private static void deliver(Activity activity, Intent intent) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("handleMessage", Intent.class);
                method.setAccessible(true);
                method.invoke(activity, intent);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
        Log.w(TAG, activity.getClass().getName() + " has no handleMessage(Intent)");
    }

    // Activity class name -> page name, from the manifest's boostbus_page meta-data.
    private Map<String, String> pages() {
        if (pageByClass == null) {
            pageByClass = new HashMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
                for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                    if (info.metaData != null && info.metaData.getString("boostbus_page") != null) {
                        pageByClass.put(info.name, info.metaData.getString("boostbus_page"));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "package not found", e);
            }
        }
        return pageByClass;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        liveActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        liveActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
