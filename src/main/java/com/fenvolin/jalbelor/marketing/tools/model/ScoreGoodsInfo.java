/*
 * One int count with its getter and setter; a count that is never set reads as 0.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

/**
 * The number of goods that carry a points price.
 */
public class ScoreGoodsInfo {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
