// Stand-in for the host app's page-bus callback: gets the live pages a message was handed to.
package com.qualator.boostbus.routecenter;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface IActivityMsgCallback {
    void onReceiveMessage(List<Activity> activities, Intent intent);
}
