// Stand-in for the host app's IM contact: an id and a contact type.
package com.fenvolin.lib.im;

public class IMContact {

    public final long id;
    public final int type;

    IMContact(long id, int type) {
        this.id = id;
        this.type = type;
    }
}
