/*
 * Response with a display type and typed content; DISPLAY_THEME holds the theme type value to
 * compare against.
 */
package com.bravaza.mobilehub.launcher.model;

public class ChatResponseData {
    public static final String DISPLAY_THEME = "theme";
    public String displayType;
    public ChatDisplayContent displayContent;
}
