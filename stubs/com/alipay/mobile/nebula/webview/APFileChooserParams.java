/* Stand-in for mPaaS H5 container (Nebula): what a page's file input asks for. */
package com.alipay.mobile.nebula.webview;

import android.content.Intent;

public interface APFileChooserParams {

    int getMode();

    String[] getAcceptTypes();

    boolean isCaptureEnabled();

    CharSequence getTitle();

    String getFilenameHint();

    Intent createIntent();
}
