// Stand-in for the host app's jump parser interface.
package com.fenvolin.jalbelor.base.jump;

import java.util.Map;

public interface IJumpParser {
    JumpInfo parseLinkerData(int jumpType, Map<String, String> headerParams) throws JumpParamsException;
}
