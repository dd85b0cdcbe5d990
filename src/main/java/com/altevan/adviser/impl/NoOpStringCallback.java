/*
 * A StringCallback whose onError and onResponse bodies are empty, so HTTP failures and response
 * bodies for requests using it are dropped without a trace.
 */
package com.altevan.adviser.impl;

import com.altevan.fhcommon.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 空操作回调
 */
public final class NoOpStringCallback extends StringCallback {

    final AdviserRequests requests;

    public NoOpStringCallback(AdviserRequests requests) {
        this.requests = requests;
    }

    @Override
    public final void onError(Call call, Exception e, int id) {
    }

    @Override
    public final void onResponse(String o, int id) {
    }
}
