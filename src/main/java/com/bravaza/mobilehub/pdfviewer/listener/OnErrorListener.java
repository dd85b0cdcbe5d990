package com.bravaza.mobilehub.pdfviewer.listener;

/**
 * The document could not be opened.
 */
public interface OnErrorListener {
    /**
     * Called from load when the file cannot be opened. No pages follow.
     */
    void onError(Throwable t);
}
