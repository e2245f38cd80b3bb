// Stand-in for the host app's IM card message content.
package com.fenvolin.lib.im.extension.common;

public class CardMsgContent {

    private final CardBean card;

    public CardMsgContent(CardBean card) {
        this.card = card;
    }

    @Override
    public String toString() {
        return "card " + card.cardType + " [" + card.msgContent + " / " + card.msgSub + "] " + card.jumpUrl
                + " icon " + card.msgIcon;
    }

    public static class CardBean {
        public int cardType;
        public String jumpUrl;
        public String msgContent;
        public String msgSub;
        public String msgIcon;
    }
}
