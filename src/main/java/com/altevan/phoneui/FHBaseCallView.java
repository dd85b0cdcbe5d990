/*
 * Lets a host get a View and pass it call events, errors, warnings and a release signal.
 */
package com.altevan.phoneui;

import android.view.View;

public interface FHBaseCallView {
    View getView();

    void onCallEvent(String id, String content);

    void onError(String errorInfo);

    void warn(String id);

    void release();
}
