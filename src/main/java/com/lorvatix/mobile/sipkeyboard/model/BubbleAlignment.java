/*
 * Maps a layout bubble position onto the model's three alignments: LEFT and RIGHT carry over,
 * while null and every other position become CENTER.
 */
package com.lorvatix.mobile.sipkeyboard.model;

import com.lorvatix.mobile.sipkeyboard.layout.BubblePosition;

public enum BubbleAlignment {
    LEFT,
    CENTER,
    RIGHT,
    ;

    public static BubbleAlignment fromLayoutBubblePosition(BubblePosition bubblePosition) {
        if (bubblePosition == null) {
            return CENTER;
        }
        switch (bubblePosition) {

            case LEFT:
                return LEFT;
            case RIGHT:
                return RIGHT;
            default:
                return CENTER;
        }
    }
}
