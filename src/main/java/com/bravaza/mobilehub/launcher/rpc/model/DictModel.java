package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Dictionary entry with display text, stored value and a default flag.
 */
public class DictModel {
    public String text;
    public String defaultFlag;
    public String dictValue;
}
