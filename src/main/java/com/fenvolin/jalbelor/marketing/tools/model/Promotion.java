/*
 * Holder of one promotion row: id, description, begin and end time text, page url and the expiry
 * flag, all with getters and setters.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * One secret promotion as the server lists it. is_expire is 0 while the promotion is active.
 */
public class Promotion {
    private String id;
    private String info;
    /**
     * Both times stay as the server's text; nothing here parses or compares them.
     */
    private String begin_time;
    private String end_time;
    private String url;
    /**
     * This is an int, so a missing value reads as 0, which counts as active under the rule above.
     */
    private int is_expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }
}
