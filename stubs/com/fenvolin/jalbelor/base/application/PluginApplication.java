// Stand-in for the host app's plug-in application base: an Android Application that sets up Framework.
package com.fenvolin.jalbelor.base.application;

import android.app.Application;

import com.qualator.framework.Framework;

public class PluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Framework.init(this);
    }
}
