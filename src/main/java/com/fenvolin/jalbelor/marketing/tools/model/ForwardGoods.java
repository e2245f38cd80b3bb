/*
 * Read-only record of one item with its shop, image, page url and a nested share-link object. Only
 * getters exist, so outside code reads it but never writes it.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.fenvolin.jalbelor.shop.management.model.ProxyLinkShareUrl;

import java.io.Serializable;

/**
 * One forwarded goods item of the list; the parser fills the fields by their names.
 */
public class ForwardGoods implements Serializable {
    /**
     * Fixed serialization id; keep it while the class stays compatible, or copies serialized
     * earlier will not read back.
     */
    private static final long serialVersionUID = 3190418357715146520L;
    private String item_id;
    private String item_name;
    private String shop_name;
    private String img;
    private String url;
    /**
     * WeChat links of the goods, nested object.
     */
    private ProxyLinkShareUrl proxy_link_shareurl;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public ProxyLinkShareUrl getProxy_link_shareurl() {
        return proxy_link_shareurl;
    }
}
