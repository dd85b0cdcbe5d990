/*
 * Carries one JSON payload as a string, null until assigned.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

public class BeanJson implements Serializable {
    public String jsonString = null;
}
