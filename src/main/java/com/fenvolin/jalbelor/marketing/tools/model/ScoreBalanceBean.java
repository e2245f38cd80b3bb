/*
 * Holds an integer point balance, which is zero until it is set.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

public class ScoreBalanceBean {
    private int pointBalance;

    public int getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(int pointBalance) {
        this.pointBalance = pointBalance;
    }
}
