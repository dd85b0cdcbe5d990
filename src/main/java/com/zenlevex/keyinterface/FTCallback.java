/*
 * Carries the outcome of an asynchronous key operation back to the caller. onResult reports the
 * final error code, together with an optional result of type ResultInfo and extra data of type
 * ExtraInfo. onShowUI reports prompts or progress as a UICallbackType and a message.
 * UICallbackType gives each constant an explicit integer code, and its valueOf(int) turns a code
 * back into a constant.
 */
package com.zenlevex.keyinterface;

/**
 * 回调函数类
 * @param <ResultInfo> 返回参数类型
 * @param <ExtraInfo> 额外补充参数类型
 */
public interface FTCallback<ResultInfo, ExtraInfo> {
    /**
     * UI提示回调类型
     */
    public enum UICallbackType
    {
        /**
         * 关闭窗口
         */
        FTF_CLOSE_WINDOW(0),
        /**
         * 验证PIN码，如果不需要PIN码，请在收到回调后直接忽略
         */
        FTF_USER_VERIFY_PIN(1),
        /**
         *设置PIN码，如果不需要PIN码，请在收到回调后直接忽略
         */
        FTF_USER_CHANGE_PIN(2),

        /**
         * 用户进行验签操作
         */
        FTF_CHECK_SIGN(5),
        /**
         * 用户进行签名操作
         */
        FTF_DO_SIGN(6),
        /**
         * 关闭等待对话框
         */
        FT_CLOSE_LOADING(100),
        /**
         * 正在获取SN号
         */
        FT_GET_SN(101),
        /**
         * 正在枚举证书
         */
        FT_ENUM_CERT(102),
        /**
         * 正在读取证书
         */
        FT_READ_CERT(103),
        /**
         * 正用KEY进行签名操作
         */
        FT_SIGNNING(104),
        /**
         * 正在进行屏幕反转控制
         */
        FT_REVERSE(105),
        /**
         * 正在修改PIN
         */
        FT_MODIFYING_PWD(106),
        /**
         * 连接蓝牙KEY中
         */
        FT_CONNECTING_BTKEY(107);

        /**
         * Each constant passes its code here; the codes skip 3 and 4 and jump from 6 to 100.
         */
        UICallbackType(int iVal) { value = iVal; }
        /**
         * Looks up the constant with an explicit switch rather than by ordinal, because the codes
         * are not consecutive; for example, valueOf(5) returns FTF_CHECK_SIGN. This int overload
         * sits alongside the enum's built-in valueOf(String).
         */
        public static UICallbackType valueOf(int iVal) {
            switch (iVal) {
                case 0:
                    return FTF_CLOSE_WINDOW;
                case 1:
                    return FTF_USER_VERIFY_PIN;
                case 2:
                    return FTF_USER_CHANGE_PIN;
                case 5:
                    return FTF_CHECK_SIGN;
                case 6:
                    return FTF_DO_SIGN;
                // Codes 100 to 107, the loading and progress types, fall through to null along
                // with any unknown value, so a caller must check for null before using the result.
                default:
                    return null;
            }
        }

        private int value = 0;
    }

    /**
     * 出错结果回调
     * @param errcode 出错类型，0为正确，大于0则代表出错，具体参考FTUserErrCode里的描述
     * @param result 如果有结果返回，则通过这个参数返回。
     * @param extraInfo 在操作过程中的补充参数
     */
    public void onResult(FTUserErrCode errcode, ResultInfo result, ExtraInfo extraInfo);
    /**
     * UI提示回调
     * @param type 提示类型
     * @param msg 提示信息
     */
    public void onShowUI(FTCallback.UICallbackType type, String msg);
}
