// Stand-in for the host app's shared storage: one SharedPreferences file per module.
package com.fenvolin.jalbelor.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualator.framework.Framework;

public class SharedStorage {

    public enum ModuleName {
        ACCOUNT
    }

    private final SharedPreferences preferences;

    private SharedStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedStorage getSharedStorage(ModuleName module) {
        return new SharedStorage(Framework.appContext()
                .getSharedPreferences("shared_storage_" + module.name().toLowerCase(), Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
