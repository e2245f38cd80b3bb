// Stand-in for the host app's share sheet entry: a target, maybe disabled.
package com.fenvolin.jalbelor.share.model;

public class ShareItem {

    private final ShareType shareType;
    private boolean disable;

    private ShareItem(ShareType shareType) {
        this.shareType = shareType;
    }

    public static ShareItem newInstance(ShareType shareType) {
        return new ShareItem(shareType);
    }

    public ShareType getShareType() {
        return shareType;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
