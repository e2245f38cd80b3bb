/*
 * One int code per sub-response; an absent code reads as 0 and so counts as success.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * Status of one sub-response of a merged request; code 0 is success.
 */
public class SubReqStatus {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
