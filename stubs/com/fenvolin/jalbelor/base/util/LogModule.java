// Stand-in for the host app's statistics log modules.
package com.fenvolin.jalbelor.base.util;

public enum LogModule {
    MARKETING_TOOLS
}
