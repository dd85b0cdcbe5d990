/*
 * Groups untyped user and bean objects with a list of Dict dictionaries.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class Dataset {

    public Object user;
    public Object bean;
    public List<Dict> dict;



}
