/*
 * Wraps a native translation engine object and runs each translate request on a fresh thread. The
 * worker runnable reads the engine and the translateTime field from this object, then reports back
 * through the listener.
 */
package com.iflytek.aipsdk.translate;

import com.iflytek.mt_scylla.mt_scylla;

///========================
///翻译插件类，对翻译so进行封装，对外提供翻译接口
///========================
public class Translate
{
    private static final String TAG = "Translate";

    mt_scylla mtScylla = null;

    long translateTime = 0;

    public Translate()
    {
        mtScylla = new mt_scylla();
        init();
    }

    /**
     * 翻译接口，在新线程中执行翻译
     * @param params 翻译参数
     * @param text 待翻译的源文本
     * @param listener 翻译结果回调接口
     */
    public void translate(String params, String text, ITranslateListener listener)
    {
        // Returns at once; the listener is invoked later on the new worker thread, not the
        // caller's thread.
        new Thread(new TranslateRunnable(this,params, text, listener)).start();
    }

    private int init()
    {
        return 0;
    }

}
