/*
 * Groups dictionaries with untyped user and bean payloads of any shape.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.List;

public class Dataset {

    public List<Dict> dict;

    public Object user;

    public Object bean;
}
