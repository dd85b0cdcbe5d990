/*
 * Maps the bubble position names "left", "center" and "right" from a style's bubbleType setting
 * onto the three enum constants.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

public enum BubblePosition {
    LEFT, CENTER, RIGHT;

    /**
     * Any other name falls back to LEFT, and a null name throws NullPointerException from the
     * String switch.
     */
    public static BubblePosition fromName(String positionString) {
        switch (positionString) {
            case BUBBLE_POSITION_LEFT:
                return LEFT;
            case BUBLE_POSITION_CENTER:
                return CENTER;
            case BUBBLE_POSITION_RIGHT:
                return RIGHT;
            default:
                return LEFT;
        }
    }

    public final static String BUBBLE_POSITION_LEFT = "left";
    public final static String BUBBLE_POSITION_RIGHT = "right";
    public final static String BUBLE_POSITION_CENTER = "center";
}
