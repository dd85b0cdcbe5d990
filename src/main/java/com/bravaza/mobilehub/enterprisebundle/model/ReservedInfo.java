/*
 * Serializable wrapper around a single reservedMessage string field.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

public class ReservedInfo implements Serializable {
    public String reservedMessage;
}
