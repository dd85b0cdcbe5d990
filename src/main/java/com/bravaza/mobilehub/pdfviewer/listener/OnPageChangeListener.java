package com.bravaza.mobilehub.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * page is zero-based. pageCount is the document's number of pages.
     */
    void onPageChanged(int page, int pageCount);
}
