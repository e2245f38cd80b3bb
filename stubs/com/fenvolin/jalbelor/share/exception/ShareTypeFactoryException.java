// Stand-in for the host app's error for a share built without a source.
package com.fenvolin.jalbelor.share.exception;

public class ShareTypeFactoryException extends Exception {
    public ShareTypeFactoryException(String message) {
        super(message);
    }
}
