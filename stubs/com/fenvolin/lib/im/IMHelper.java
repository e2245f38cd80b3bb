// Stand-in for the host app's IM client: sending a message logs it.
package com.fenvolin.lib.im;

import android.util.Log;

public final class IMHelper {

    private static final IMHelper INSTANCE = new IMHelper();

    private IMHelper() {
    }

    public static IMHelper getInstance() {
        return INSTANCE;
    }

    public void sendMessage(IMMessage msg) {
        Log.i("IMHelper", "send message type " + msg.mMsgType + ", chat type " + msg.mChatType + " to "
                + (msg.mToContact == null ? null : msg.mToContact.id) + ": " + msg.mMsgContent);
    }
}
