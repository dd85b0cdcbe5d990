/*
 * Holds a non-character key's caption, its normal and highlighted image names and a switch target
 * number. updateImages fills default image names from the key's type and the keyboard type.
 * Callers may then overwrite those names through the setters, and KeyboardLayout reads the switch
 * target back when matching SWITCH keys.
 */
package com.lorvatix.mobile.sipkeyboard.model;

import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

public class ButtonKey extends Key {

    private String text;
    private String normalImage;
    private String highlightImage;
    private int switchTarget;


    public String getText() {
        return text;
    }

    public void setSwitchTarget(int switchTarget) {
        this.switchTarget = switchTarget;
    }

    /**
     * Reads the type set earlier, so it must run after setType. Every keyboard type other than
     * QWERT_KEYBOARD takes the default branch, which knows only DELETE and DONE. QWERT_KEYBOARD
     * also covers CAPSLOCK and SPACE, and SPACE uses one name for both states. A key of any other
     * type keeps its current images. A null keyboardType makes the switch throw
     * NullPointerException.
     */
    public void updateImages(SIPKeyboardType keyboardType) {
        KeyType type = getType();
        switch (keyboardType) {
            default:
                if (type == KeyType.DELETE) {
                    normalImage = "digit_delete_normal";
                    highlightImage = "digit_delete_highlight";
                } else if (type == KeyType.DONE) {
                    normalImage = "digit_done_normal";
                    highlightImage = "digit_done_highlight";
                }
                break;
            case QWERT_KEYBOARD:
                if (type == KeyType.DELETE) {
                    normalImage = "complete_delete_normal";
                    highlightImage = "complete_delete_highlight";
                } else if (type == KeyType.CAPSLOCK) {
                    normalImage = "complete_capslock_normal";
                    highlightImage = "complete_capslock_highlight";
                } else if (type == KeyType.DONE) {
                    normalImage = "complete_done_normal";
                    highlightImage = "complete_done_highlight";
                } else if (type == KeyType.SPACE) {
                    normalImage = "logo_image";
                    highlightImage = "logo_image";
                }
                break;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getHighlightImage() {
        return highlightImage;
    }

    public void setHighlightImage(String highlightImage) {
        this.highlightImage = highlightImage;
    }

    public int getSwitchTarget() {
        return switchTarget;
    }
}
