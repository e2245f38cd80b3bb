// Stand-in for the host app's shop service: the signed-in shop's info.
package com.fenvolin.jalbelor.shop.management.api;

import com.fenvolin.jalbelor.shop.management.model.ShopInfo;

public interface IShopManagerService {
    ShopInfo getShopInfo();
}
