package com.bravaza.mobilehub.pdfviewer.listener;

/**
 * One page could not be rendered.
 */
public interface OnPageErrorListener {
    /**
     * page is zero-based. That page stays blank, and the other pages still load.
     */
    void onPageError(int page, Throwable t);
}
