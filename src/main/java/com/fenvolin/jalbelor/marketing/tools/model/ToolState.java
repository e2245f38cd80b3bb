/*
 * Holds one int status; when never set it reads as 0, which is not the enabled value.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * Status 1 means the tool is enabled.
 */
public class ToolState {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
