// Stand-in for the host app's exception for bad jump parameters.
package com.fenvolin.jalbelor.base.jump;

public class JumpParamsException extends Exception {
}
