/*
 * Holds one URL in the field h5_url, with bean accessors named after it.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

public class RedPacketInfo {
    private String h5_url;

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
