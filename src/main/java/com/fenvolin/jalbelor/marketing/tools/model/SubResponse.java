/*
 * One sub-request's reply: a status plus a raw JSONObject result that callers convert on demand.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SubResponse {

    public SubReqStatus status;
    public JSONObject result;

    public SubReqStatus getStatus() {
        return status;
    }

    public void setStatus(SubReqStatus status) {
        this.status = status;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    /**
     * Usable only when a status is present, its code is 0 and a result exists.
     */
    public boolean isAvailable() {
        return status != null && status.getCode() == 0 && result != null;
    }

    /**
     * Re-serializes the result and parses it into clazz; returns null whenever isAvailable is
     * false.
     */
    public <T> T getBeanObject(Class<T> clazz) {
        if (!isAvailable()) {
            return null;
        }
        return JSON.parseObject(result.toJSONString(), clazz);
    }
}
