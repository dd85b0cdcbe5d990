/*
 * Serializable holder for a total count kept as a string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.io.Serializable;

public class BuyerqueryaftersaleBean implements Serializable {
    String total;


    /**
     * Returns "" instead of null, so callers never receive null.
     */
    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
