// Stand-in for the host app's IM contact: its id.
package com.fenvolin.lib.im;

public class IMContact {

    public final long id;

    IMContact(long id) {
        this.id = id;
    }
}
