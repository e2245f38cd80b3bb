// Stand-in for the host's ButterFork: finds a page's <Class>_Secretary by name (walking up the
// superclasses) and delivers ButterFork.post messages to the secretary's handleMessage on the main thread.
package com.fenvolin.lib.butterfork;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.WeakHashMap;

public final class ButterFork {

    private static final Map<Object, BaseSecretary<Object>> SECRETARIES = new WeakHashMap<>();

    private ButterFork() {
    }

    /** Finds and keeps the target's secretary; null when no class up the hierarchy has one. */
    @SuppressWarnings("unchecked")
    public static BaseSecretary<Object> bind(Object target) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                Class<?> secretaryClass = Class.forName(cls.getName() + "_Secretary", true, cls.getClassLoader());
                BaseSecretary<Object> secretary = (BaseSecretary<Object>) secretaryClass.getDeclaredConstructor().newInstance();
                SECRETARIES.put(target, secretary);
                return secretary;
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create secretary for " + cls.getName(), e);
            }
        }
        return null;
    }

    public static void post(final Object target, int what) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseSecretary<Object> secretary = SECRETARIES.get(target);
                if (secretary != null) {
                    secretary.handleMessage(target, msg);
                }
            }
        }.sendEmptyMessage(what);
    }
}
