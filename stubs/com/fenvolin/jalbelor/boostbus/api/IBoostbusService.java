// Stand-in for the host app's page bus: opens pages by name and sends messages to live pages.
package com.fenvolin.jalbelor.boostbus.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualator.boostbus.routecenter.IActivityMsgCallback;

public interface IBoostbusService {
    void openPage(Context context, String page);

    void openPage(Context context, String page, Bundle bundle);

    void sendMessageToPage(String[] pages, Intent intent);

    void sendMessageToPage(String[] pages, Intent intent, IActivityMsgCallback callback);
}
