/*
 * Plain holder of a card's type, title and tool list, with getters and setters.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import java.util.List;

/**
 * A titled home card: type 0 is laid out in 4 columns, any other type in 2.
 */
public class Module {
    private int type;
    private String title;
    /**
     * This is null until set and is stored as given, so callers must check it before iterating.
     */
    private List<ServiceItem> services;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }
}
