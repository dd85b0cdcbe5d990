/*
 * Speech synthesis facade over a SynthesizerEngine, extending ParameterHolder so that parameters
 * collected there are pushed into the engine each time speaking starts. The constructor creates
 * the engine and posts message 0 to a handler bound to the main looper. Pause, resume and stop are
 * forwarded only while the engine reports it is speaking. Destroy releases the engine and clears
 * the held instance only when the engine reports success.
 */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.ParameterHolder;

/**
 * 语音合成类，对语音合成API的封装，实现TTS的启动，停止，暂停和恢复等功能
 */
public class SpeechSynthesizer extends ParameterHolder
{
    // 日志标签
    private static final String TAG = "SpeechSynthesizer";

    // 内部引用
    private SpeechSynthesizer mInstance = null;
    // 语音合成引擎
    private SynthesizerEngine mSynthesizer = null;

    // 初始化监听
    InitListener mInitListener = null;

    /**
     * 上层定义的控制消息
     */
    private Handler mUiHandler = new UiHandler
            (this, Looper.getMainLooper());


    /**
     * 构造方法
     *
     * @param context  上下文
     * @param listener 初始化监听器，
     */
    public SpeechSynthesizer(Context context,
                             InitListener listener)
    {
        mInitListener = listener;

        // 创建对象
        mSynthesizer = new SynthesizerEngine(context);
        // The message is queued on the main looper, so it is handled on the UI thread after the
        // constructor has returned.
        Message.obtain(mUiHandler, 0, 0, 0, null).sendToTarget();
    }

    /**
     * 创建语音合成
     *
     * @param context  上下文
     * @param listener 初始化监听器
     * @return 语音合成对象
     */
    public SpeechSynthesizer createSynthesizer(Context context, InitListener listener)
    {
        // mInstance is an instance field, not static, so each object keeps its own cached
        // instance; repeated calls on the same object return that same instance.
        if (null == mInstance)
        {
            mInstance = new SpeechSynthesizer(context, listener);
        }

        return mInstance;
    }

    /**
     * 销毁合成对象，释放资源。
     *
     * @return 是否销毁成功
     */
    public boolean destroy()
    {
        boolean bRet = true;
        if (null != mSynthesizer)
        {
            bRet = mSynthesizer.destroy();
        }
        // With no engine, bRet stays true and mInstance is still cleared.
        if (bRet)
        {
            mInstance = null;
        }

        return bRet;
    }

    @Override
    public String getParameter(String strKey)
    {
        if ("tts_play_state".equals(strKey) && null != mSynthesizer)
        {
            // The play state is read live from the engine and turned into a string by
            // concatenation; any other key falls through to the stored parameters.
            return "" + mSynthesizer.getPlayState();
        }

        return super.getParameter(strKey);
    }

    public String getSessionID()
    {
        return mSynthesizer.getSessionID();
    }

    public SpeechSynthesizer getSynthesizer()
    {
        return mInstance;
    }

    public boolean isSpeaking()
    {
        if (null != mSynthesizer && mSynthesizer.isSpeaking())
        {
            return true;
        }

        return false;
    }

    /**
     * 暂停合成播放，如果需要重新播放调用resumeSpeaking()
     */
    public void pauseSpeaking()
    {
        if (null != mSynthesizer && mSynthesizer.isSpeaking())
        {
            mSynthesizer.pauseSpeaking();
        }
    }

    /**
     * 恢复从pauseSpeaking()暂停的地方开始合成播放
     *
     * @see #pauseSpeaking()
     */
    public void resumeSpeaking()
    {
        // This uses the same isSpeaking guard as pause, so resume is forwarded only while the
        // engine still reports speaking.
        if (null != mSynthesizer && mSynthesizer.isSpeaking())
        {
            mSynthesizer.resumeSpeaking();
        }
    }

    @Override
    public void setNewParams(String vParams)
    {
        super.setNewParams(vParams);
        if (null != mSynthesizer)
        {
            mSynthesizer.setNewParams(vParams);
        }

    }

    public void setParamEx(String params)
    {
        // Null and empty strings are both ignored, since TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(params))
        {
            return;
        }

        if (null != mSynthesizer)
        {
            mSynthesizer.setParamEx(params);
        }
    }

    @Override
    public boolean setParameter(String key, String value)
    {
        return super.setParameter(key, value);
    }

    public int startSpeaking(String text, SynthesizerListener listener)
    {
        if (null == mSynthesizer)
        {
            // 合成引擎未创建
            return 21001;
        }

        // Copies the accumulated session parameters into the engine before every start.
        mSynthesizer.setParameter(mSessionParams);
        // 删除next_text参数，下次需重新设置
        mSessionParams.removeParam("next_text");

        // The text is trimmed, so a null text throws here and surrounding whitespace never reaches
        // the engine.
        return mSynthesizer.startSpeaking(text.trim(), listener);
    }

    /**
     * 停止合成播放
     */
    public void stopSpeaking()
    {
        if (null != mSynthesizer && mSynthesizer.isSpeaking())
        {
            mSynthesizer.stopSpeaking(false);
        }
    }

}
