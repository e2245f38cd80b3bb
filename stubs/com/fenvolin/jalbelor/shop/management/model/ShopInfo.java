// Stand-in for the host app's shop info: name and logo.
package com.fenvolin.jalbelor.shop.management.model;

public class ShopInfo {

    private final String shopName;
    private final String logo;

    public ShopInfo(String shopName, String logo) {
        this.shopName = shopName;
        this.logo = logo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLogo() {
        return logo;
    }
}
