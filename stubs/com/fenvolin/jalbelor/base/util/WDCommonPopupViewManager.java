// Stand-in for the host app's common popup registry: popup view id -> page alias it shows on.
package com.fenvolin.jalbelor.base.util;

import java.util.HashMap;
import java.util.Map;

public final class WDCommonPopupViewManager {

    public static final Map<String, String> COMMON_POPUP_VIEW = new HashMap<>();

    private WDCommonPopupViewManager() {
    }
}
