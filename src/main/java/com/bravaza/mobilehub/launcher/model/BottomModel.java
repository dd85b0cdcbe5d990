/*
 * Holds a text value and a layout type; the one-argument constructor leaves the layout type at 0.
 */
package com.bravaza.mobilehub.launcher.model;

public class BottomModel {
    public int layoutType = 0;
    public String content;

    public BottomModel(String content) {
        this.content = content;
    }

    public BottomModel(int layoutType, String content) {
        this.layoutType = layoutType;
        this.content = content;
    }
}
