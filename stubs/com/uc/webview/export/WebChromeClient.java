/* Stand-in for the UC web engine (native, not shipped): its chrome client types. */
package com.uc.webview.export;

import android.content.Intent;

public class WebChromeClient {

    public abstract static class FileChooserParams {

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract String getFilenameHint();

        public abstract Intent createIntent();
    }
}
