/*
 * Holds one tool's id, name, description, icon url, guide text and url, each with a plain getter
 * and setter and no checks.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.model;

/**
 * One tool of the advanced home page; url is opened through the router.
 */
public class HomeItem {
    /**
     * A primitive int, so an absent id cannot be told apart from 0.
     */
    private int id;
    private String name;
    private String description;
    private String iconUrl;
    private String guide;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
