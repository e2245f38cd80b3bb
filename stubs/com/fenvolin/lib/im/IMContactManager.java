// Stand-in for the host app's IM contact lookup.
package com.fenvolin.lib.im;

public final class IMContactManager {

    private IMContactManager() {
    }

    public static IMContact getContact(long id, int type) {
        return new IMContact(id);
    }
}
