/*
 * Turns jump links for this plugin into JumpInfo page targets, and does so only for a logged-in
 * account. The login flag is read from the ACCOUNT shared storage under
 * sp_key_unit_account_isLogin and defaults to false. Jump type 320 opens MTPrivatePreferentialPage
 * and 366 opens MTWDScoreMyPage, each with an empty Bundle. Any other type, a logged-out user or
 * null header params yields null.
 */
package com.fenvolin.jalbelor.marketing.tools.application;

import android.os.Bundle;

import com.fenvolin.jalbelor.base.application.PluginApplication;
import com.fenvolin.jalbelor.base.jump.IJumpParser;
import com.fenvolin.jalbelor.base.jump.JumpInfo;
import com.fenvolin.jalbelor.base.jump.JumpParamsException;
import com.fenvolin.jalbelor.framework.SharedStorage;

import java.util.Map;

public class MarketingToolsApp extends PluginApplication implements IJumpParser {

    @Override
    public JumpInfo parseLinkerData(int jumpType, Map<String, String> headerParams) throws JumpParamsException {
        SharedStorage sharedStorage = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT);
        boolean isLoggedIn = sharedStorage.getBoolean("sp_key_unit_account_isLogin", false);
        if (!isLoggedIn) {
            return null;
        }
        // Only whether headerParams is null matters; none of its entries go into the Bundle.
        if (headerParams != null) {
            if (jumpType == 320) {
                Bundle bundle = new Bundle();
                return new JumpInfo("MTPrivatePreferentialPage", bundle);
            } else if (jumpType == 366) {
                Bundle bundle = new Bundle();
                return new JumpInfo("MTWDScoreMyPage", bundle);
            }
        }
        return null;
    }
}
