/*
 * Holds one entry's result text with three flags for its checked and focus states.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class ProvinceBean implements Serializable{
    private String result;
    /**
     * Each flag starts false and changes only through its setter; the getters use the get prefix
     * rather than is.
     */
    private boolean chack;
    private boolean facus;

    private boolean otherFocus;

    public boolean getChack() {
        return chack;
    }

    public void setChack(boolean chack) {
        this.chack = chack;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getFacus() {
        return facus;
    }

    public void setFacus(boolean facus) {
        this.facus = facus;
    }

    public boolean getOtherFocus() {
        return otherFocus;
    }

    public void setOtherFocus(boolean otherFocus) {
        this.otherFocus = otherFocus;
    }
}
