/*
 * Holds one flag that tells whether an agreement exists, with a bean getter and setter.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

public class VCDState {
    private boolean hasAgreement;

    public boolean isHasAgreement() {
        return hasAgreement;
    }

    public void setHasAgreement(boolean hasAgreement) {
        this.hasAgreement = hasAgreement;
    }
}
