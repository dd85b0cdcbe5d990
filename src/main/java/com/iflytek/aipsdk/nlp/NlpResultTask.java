/*
 * Performs one NLP request off the caller's thread. It re-encodes the text, logs the inputs, calls
 * SCYMTNLPEx on the helper's mt_scylla with the text's byte length, hands the result and error
 * code to the listener, then logs the time elapsed since helper.nlpTime.
 */
package com.iflytek.aipsdk.nlp;

import com.iflytek.aipsdk.common.ParamUtil;
import com.iflytek.util.Logs;

class NlpResultTask implements Runnable {

    final NlpHelper helper;
    final String text;
    final String params;
    final INlpListener listener;
    NlpResultTask(NlpHelper helper, String text, String params, INlpListener listener){
        this.helper = helper;
        this.text = text;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {

        // One-element array passed to SCYMTNLPEx and read back afterwards as the error code given
        // to the listener.
        int[] error = new int[1];

        // A null text throws inside the try and is caught, so str stays empty and the request goes
        // out with length 0.
        String str = "";

        try {
            str = new String(text.getBytes("utf-8"), "utf-8");
        } catch (Exception e) {
            Logs.e( "AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " e=" + e);
        }

        helper.nlpTime = System.currentTimeMillis();
        Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " NlpHelper---begin:" + System.currentTimeMillis());
        // The length counts bytes in the platform default charset, e.g. two Chinese characters
        // give 6 bytes under UTF-8.
        int length = str.getBytes().length;

        if (null != params) {
            Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " getResult:params=" + params);
        } else {
            Logs.e( "AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " params is null");
        }

        if (null != text) {
            Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " getResult:text=" + text);
        }

        // ex_params is only built and logged, while the native call below receives the raw params.
        String ex_params = ParamUtil.buildBoundParams(params);
        Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " getResult:ex_params=" + ex_params);
        String result = helper.mtScylla.SCYMTNLPEx(params, str, length,
                error, null);

        if (null != result) {
            Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " getResult:result=" + result);
        }
        Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " onResult--result:" + result + "error:" + error[0]);
        // Called on this worker thread, including when result is null.
        listener.onResult(result, error[0]);
        Logs.v("AIPSDK","["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " NlpHelper---end:" + System.currentTimeMillis());

        // Reports the time elapsed since nlpTime, which was set before the native call.
        Logs.perf(helper.nlpTime,"["+Thread.currentThread().getName()+"]"+"["+helper.TAG+"]"+"[getResult] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]"+ " NLP_TIME");
    }
}
