/*
 * Read-only holder of the picked goods' id, name, price text and image. With no setters, outside
 * code can read these fields but never change them.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * One goods item as the host's goods picker hands it over in the "goods" JSON extra.
 */
public class DisCountGoods {
    private String itemID;
    private String itemName;
    private String price;
    private String img;

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
