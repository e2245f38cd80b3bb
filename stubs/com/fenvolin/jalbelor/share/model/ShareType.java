// Stand-in for the host app's share targets, with the label a share sheet shows.
package com.fenvolin.jalbelor.share.model;

public enum ShareType {
    MOMENT("朋友圈"),
    WECHAT("微信"),
    QZONE("QQ空间"),
    QQ("QQ"),
    WEIBO("微博"),
    SMS("短信"),
    OTHER("更多"),
    PREVIEW("预览"),
    DELETE("删除"),
    IM_CONTACTS("联系人"),
    IM_CHAT_LIST("消息");

    public final String label;

    ShareType(String label) {
        this.label = label;
    }
}
