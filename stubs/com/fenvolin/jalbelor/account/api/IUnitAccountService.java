// Stand-in for the host app's account service: the signed-in account's kind.
package com.fenvolin.jalbelor.account.api;

public interface IUnitAccountService {
    boolean isSubAccount();
}
