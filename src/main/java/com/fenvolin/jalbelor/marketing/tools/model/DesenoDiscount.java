/*
 * Holds one discounted item as the server returns it: display text, prices, stock, timing and a
 * nested share-link object. Gson can fill every field, and the class is serializable. Identity
 * rests on itemID alone, so collections treat two entries with the same itemID as the same item.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.google.gson.annotations.Expose;
import com.fenvolin.jalbelor.shop.management.model.ProxyLinkShareUrl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Every scalar field is a String, so numeric values such as price, stock or sold arrive and stay
 * as text, and callers must parse them before doing arithmetic.
 */
public class DesenoDiscount implements Serializable{
    /**
     * Kept fixed so Java serialization stays compatible; changing it makes earlier serialized
     * forms fail to load.
     */
    private static final long serialVersionUID = -8741339406693736533L;
    @Expose
    private String img;
    @Expose
    private String price;
    @Expose
    private String itemName;
    @Expose
    private String itemID;
    @Expose
    private String h5url;
    @Expose
    private String stock;
    @Expose
    private String isTop;
    @Expose
    private String sold;
    @Expose
    private String edittime;
    @Expose
    private String hasPrice;
    @Expose
    private String src_img;
    @Expose
    private String priceKill;
    @Expose
    private String priceOld;
    @Expose
    private String discount;
    @Expose
    private String startTime;
    @Expose
    private String endTime;
    @Expose
    private ProxyLinkShareUrl proxy_link_shareurl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public String getHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(String hasPrice) {
        this.hasPrice = hasPrice;
    }

    public String getSrc_img() {
        return src_img;
    }

    public void setSrc_img(String src_img) {
        this.src_img = src_img;
    }

    public String getPriceKill() {
        return priceKill;
    }

    public void setPriceKill(String priceKill) {
        this.priceKill = priceKill;
    }

    public String getPriceOld() {
        return priceOld;
    }

    public void setPriceOld(String priceOld) {
        this.priceOld = priceOld;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ProxyLinkShareUrl getProxy_link_shareurl() {
        return proxy_link_shareurl;
    }

    public void setProxy_link_shareurl(ProxyLinkShareUrl proxy_link_shareurl) {
        this.proxy_link_shareurl = proxy_link_shareurl;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and any other type fail instanceof and are unequal; price, time and all other
        // fields play no part in equality.
        if(!(obj instanceof DesenoDiscount))return false;
        DesenoDiscount info = (DesenoDiscount)obj;
        // Objects.equals makes two entries with a null itemID equal, while a null ID against a set
        // ID is unequal.
        return Objects.equals(info.getItemID(), itemID);
    }

    @Override
    public int hashCode() {
        // Hashes only itemID so it stays consistent with equals; a null itemID hashes to 0, so
        // every entry without an ID shares one bucket.
        return Objects.hashCode(itemID);
    }
}
