/*
 * Holds two sub-responses of a combined reply, each mapped by fastjson from a JSON key named after
 * its sub-request path.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeIncorporationResult {
    /**
     * The key must match the reply exactly, or this field stays null.
     */
    @JSONField(name = "wdadplan/user.getBalance")
    private SubResponse getBalance;
    @JSONField(name = "pbserver/popularization.getConf")
    private SubResponse getSeoModules;

    public SubResponse getGetBalance() {
        return getBalance;
    }

    public void setGetBalance(SubResponse getBalance) {
        this.getBalance = getBalance;
    }

    public SubResponse getGetSeoModules() {
        return getSeoModules;
    }

    public void setGetSeoModules(SubResponse getSeoModules) {
        this.getSeoModules = getSeoModules;
    }
}
