package com.bravaza.mobilehub.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /**
     * Called before the scroll to the default page. It fires even when some pages failed.
     */
    void loadComplete(int nbPages);
}
