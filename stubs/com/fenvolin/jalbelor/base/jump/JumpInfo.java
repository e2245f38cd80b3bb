// Stand-in for the host app's jump target: a page name and its Bundle.
package com.fenvolin.jalbelor.base.jump;

import android.os.Bundle;

public class JumpInfo {
    public final String page;
    public final Bundle bundle;

    public JumpInfo(String page, Bundle bundle) {
        this.page = page;
        this.bundle = bundle;
    }
}
