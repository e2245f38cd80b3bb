/*
 * Holds one tool tile: id, name, description, icon url, guide, tool type and two bridge texts.
 * Each has a plain getter and setter, and nothing is checked here.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * One tool on a home card. Tool type 0 opens bridgeUse directly; any other type asks the tool status first.
 */
public class ServiceItem {
    /**
     * An absent id reads as 0.
     */
    private int id;
    private String name;
    private String description;
    private String iconUrl;
    private String guide;
    /**
     * A primitive int, so a missing type reads as 0, and the tool then opens bridgeUse at once.
     */
    private int toolType;
    private String bridgeUse;
    private String bridgePay;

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

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public String getBridgeUse() {
        return bridgeUse;
    }

    public void setBridgeUse(String bridgeUse) {
        this.bridgeUse = bridgeUse;
    }

    public String getBridgePay() {
        return bridgePay;
    }

    public void setBridgePay(String bridgePay) {
        this.bridgePay = bridgePay;
    }
}
