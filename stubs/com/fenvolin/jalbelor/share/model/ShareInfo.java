// Stand-in for the host app's built share: made by a Builder for one source and one target.
package com.fenvolin.jalbelor.share.model;

import android.text.TextUtils;

import com.fenvolin.jalbelor.share.exception.ShareTypeFactoryException;
import com.fenvolin.jalbelor.share.exception.ShareTypeNotSupportedException;

public class ShareInfo {

    public final String source;
    public final ShareType shareType;
    public final String title;
    public final String subTitle;
    public final String desc;
    public final String jumpUrl;
    public final String ifr;
    public final int cardType;

    ShareInfo(Builder b, ShareType shareType, String subTitle, int cardType) {
        this.source = b.source;
        this.shareType = shareType;
        this.title = b.title;
        this.subTitle = subTitle;
        this.desc = b.desc;
        this.jumpUrl = b.jumpUrl;
        this.ifr = b.ifr;
        this.cardType = cardType;
    }

    public static Builder newBuilder(String source) {
        return new Builder(source);
    }

    public static class Builder {
        final String source;
        String title;
        String desc;
        String jumpUrl;
        String ifr;

        Builder(String source) {
            this.source = source;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /** A text share (title, text, link) carries no image. */
        public Builder setImage(String image) {
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
            return this;
        }

        public Builder setIfr(String ifr) {
            this.ifr = ifr;
            return this;
        }

        public BuildWrapper expand() {
            return new BuildWrapper(this);
        }

        public ShareInfo build(ShareType shareType) throws ShareTypeNotSupportedException, ShareTypeFactoryException {
            if (shareType == ShareType.PREVIEW || shareType == ShareType.DELETE) {
                throw new ShareTypeNotSupportedException(shareType + " is not a share target");
            }
            if (TextUtils.isEmpty(source)) {
                throw new ShareTypeFactoryException("no share source");
            }
            return new ShareInfo(this, shareType, null, 0);
        }
    }
}
