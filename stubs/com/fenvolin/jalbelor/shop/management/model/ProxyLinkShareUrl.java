// Stand-in for the host app's per-channel share links of an item (JSON keys weixin, weixinCircle).
package com.fenvolin.jalbelor.shop.management.model;

public class ProxyLinkShareUrl {

    private String weixin;
    private String weixinCircle;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinCircle() {
        return weixinCircle;
    }

    public void setWeixinCircle(String weixinCircle) {
        this.weixinCircle = weixinCircle;
    }
}
