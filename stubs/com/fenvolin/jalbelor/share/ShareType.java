// Stand-in for the host app's share targets (older share API), with the label a dialog shows.
package com.fenvolin.jalbelor.share;

public enum ShareType {
    TYPE_WXGROUP("朋友圈"),
    TYPE_WX("微信好友"),
    TYPE_QZONE("QQ空间"),
    TYPE_QQ("QQ好友"),
    TYPE_WEIBO("微博"),
    TYPE_OTHERS("更多"),
    TYPE_COPY("复制链接"),
    TYPE_PREVIEW("预览");

    public final String label;

    ShareType(String label) {
        this.label = label;
    }
}
