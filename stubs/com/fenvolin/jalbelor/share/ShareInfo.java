// Stand-in for the host app's share content (older share API): filled in field by field.
package com.fenvolin.jalbelor.share;

public class ShareInfo {
    public String title;
    public String desc;
    public String imageUrl;
    public String jumpUrl;
    public String ifr;
}
