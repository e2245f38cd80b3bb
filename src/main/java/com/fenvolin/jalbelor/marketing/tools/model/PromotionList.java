/*
 * Wraps a public list of Promotion entries under the field name result.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import java.util.ArrayList;

public class PromotionList {
    public ArrayList<Promotion> result;
}
