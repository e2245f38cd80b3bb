// Stand-in for the host app's extended share builder: a share to the IM chat list with a subtitle
// and a card type.
package com.fenvolin.jalbelor.share.model;

public class BuildWrapper {

    private final ShareInfo.Builder builder;
    private ShareType shareType;
    private String subTitle;
    private int cardType;

    BuildWrapper(ShareInfo.Builder builder) {
        this.builder = builder;
    }

    public BuildWrapper imChatList() {
        shareType = ShareType.IM_CHAT_LIST;
        return this;
    }

    public BuildWrapper setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public BuildWrapper setShareType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public ShareInfo build() {
        return new ShareInfo(builder, shareType, subTitle, cardType);
    }
}
