/*
 * Adds to Key a mutable label index and the index it was built with, so a shuffle can be undone.
 * It also adds a selected flag, which the layout sets for position-fixed keys to keep them out of
 * shuffling.
 */
package com.lorvatix.mobile.sipkeyboard.model;

//  normal letter/digit/symbol
public class IndexedKey extends Key {
    private int index;
    private int originalIndex;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public boolean isSelected() {
        return selected;
    }
}
