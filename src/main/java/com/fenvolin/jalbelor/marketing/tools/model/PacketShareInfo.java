/*
 * Three text fields with plain getters and setters. None of them is checked or given a default, so
 * any of them may be null until set.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * The share icon, title and text of a points red packet.
 */
public class PacketShareInfo {
    private String icon;
    private String title;
    private String content;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
