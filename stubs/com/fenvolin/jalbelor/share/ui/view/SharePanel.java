// Stand-in for the host app's share panel (older share API): its listener gets the chosen target.
package com.fenvolin.jalbelor.share.ui.view;

import com.fenvolin.jalbelor.share.ShareType;

public final class SharePanel {

    private SharePanel() {
    }

    public interface OnShareListener {
        void shareTo(ShareType type);
    }
}
