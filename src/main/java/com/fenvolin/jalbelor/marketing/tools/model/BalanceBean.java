/*
 * Holds a single text value with its getter and setter; nothing here parses it into a number.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * The ad account balance, kept as the server's text.
 */
public class BalanceBean {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
