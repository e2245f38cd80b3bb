// Stand-in for the host app's error for a target that is not a share (preview, delete).
package com.fenvolin.jalbelor.share.exception;

public class ShareTypeNotSupportedException extends Exception {
    public ShareTypeNotSupportedException(String message) {
        super(message);
    }
}
