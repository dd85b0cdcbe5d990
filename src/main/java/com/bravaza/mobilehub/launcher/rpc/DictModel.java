/*
 * One dictionary entry: its value, its display text and its default flag.
 */
package com.bravaza.mobilehub.launcher.rpc;

public class DictModel {
    public String defaultFlag;
    public String dictValue;
    public String text;
}
