// Stand-in for the host app's IM message: type, chat type, receiver and content.
package com.fenvolin.lib.im;

public class IMMessage {

    public final int mMsgType;
    public int mChatType;
    public IMContact mToContact;
    public Object mMsgContent;

    private IMMessage(int msgType) {
        mMsgType = msgType;
    }

    public static IMMessage createSendMessage(int msgType) {
        return new IMMessage(msgType);
    }
}
