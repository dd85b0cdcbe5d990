/*
 * Performs one translation request on a background thread. It records the start time on the owning
 * Translate, logs the inputs, and calls the native engine with the text's byte length and a
 * one-element error array. It then logs timing and the result, and finally hands the result and
 * error code to the listener.
 */
package com.iflytek.aipsdk.translate;

import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

class TranslateRunnable implements Runnable
{

    final String text;
    final String params;
    final ITranslateListener listener;
    final Translate translator;

    TranslateRunnable(Translate translator, String params, String text, ITranslateListener listener)
    {
        this.translator = translator;
        this.params = params;
        this.text = text;
        this.listener = listener;
    }


    @Override
    public void run()
    {
        // A one-element array lets the native call write an error code back alongside the returned
        // string.
        int[] error = new int[1];
        translator.translateTime = System.currentTimeMillis();
        Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                + "translate---begin:"
                + System.currentTimeMillis());
        if (params != null) {
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "getResult:params=" + params);
        }
        if (text != null) {
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "getResult:text=" + text);
        }

        // The length is in bytes of the default charset, not characters: under UTF-8 a
        // two-character Chinese string counts as 6. A null text throws here, even though the
        // logging above tolerates null.
        String result = translator.mtScylla.SCYMTTranslateEx(this.params, this.text, text.getBytes().length, error, null);

        Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                + "translate---complete:"
                + System.currentTimeMillis());
        Logs.perf(translator.translateTime, "[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                + "TRANSLATE_TIME");
        if (result != null) {
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "getResult:result=" + result);
        }
        // This is logged at error level on every request, whether or not it failed, and the result
        // may be null.
        Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][Translate][translate]" + " [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "result=" + result + "error:" + error[0]);
        // Runs on this worker thread; error[0] stays 0 unless the engine wrote a value into it.
        listener.onResult(result, error[0]);
    }

}
