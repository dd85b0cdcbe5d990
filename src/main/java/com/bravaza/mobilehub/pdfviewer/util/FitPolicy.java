package com.bravaza.mobilehub.pdfviewer.util;

/**
 * How a page is scaled into the view: to its width, to its height, or to fit both.
 */
public enum FitPolicy {
    /**
     * BOTH takes the smaller of the width and height scales, so the whole page fits.
     */
    WIDTH, HEIGHT, BOTH
}
