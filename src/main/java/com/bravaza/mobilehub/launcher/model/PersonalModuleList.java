/*
 * Holds two separate lists of PersonalModuleInfo entries; nothing here initialises them, so either
 * may be null.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class PersonalModuleList implements Serializable {
    public List<PersonalModuleInfo> mymodule_01;
    public List<PersonalModuleInfo> mymodule_02;
}
