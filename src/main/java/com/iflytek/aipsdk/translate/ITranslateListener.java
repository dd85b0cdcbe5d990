/*
 * Callback that receives a translation's result text and its integer error code.
 */
package com.iflytek.aipsdk.translate;

/**
 * 翻译结果回调接口，在翻译请求结束后回调
 */
public interface ITranslateListener
{
    void onResult(String results, int error);
}
