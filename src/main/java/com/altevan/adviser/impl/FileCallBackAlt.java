/*
 * Behaves like FileCallBack: the file is deleted before any notification. A failure is reported
 * with a fixed network-abnormal message from FHContents instead of the exception, and success
 * forwards the response text. A null callback skips only the notification, not the deletion.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public final class FileCallBackAlt extends StringCallback {
    File file;
    final AdviserRequests requests;
    final FHBusiCallBack back;

    public FileCallBackAlt(AdviserRequests requests, File file, FHBusiCallBack back) {
        this.requests = requests;
        this.file = file;
        this.back = back;
    }

    @Override
    public final void onError(Call call, Exception e, int id) {
        file.delete();
        if (back == null) return;
        back.onError(FHContents.getFhLiveInternetAbnormal());
    }

    @Override
    public final void onResponse(String response, int id) {
        file.delete();
        if (back != null) {
            back.onSuccess(response);
        }
    }
}
