/*
 * Serializable wrapper carrying one piece of JSON text in jsonString.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class BeanJson implements Serializable {
    public String jsonString;
}
