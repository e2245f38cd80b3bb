/*
 * Two text fields with plain getters and setters, both null until set or parsed.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.model;

/**
 * The server's answer to adding a secret promotion: the new promotion's id and its page url.
 */
public class AddPromotionBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
