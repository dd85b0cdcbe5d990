package com.altevan.phoneui.busi;

/**
 * UI actions the live video screen asks its host to perform. Errors can either end the page or
 * only show a hint, depending on isExit.
 */
public interface FHLiveListener {

    /***
     * 退出应用
     */
    void quit();

    /**
     * 关闭视频
     *
     * @param isMinBtn  是否是最小化窗口的按钮
     */
    void close(boolean isMinBtn);

    /***
     * 显示自定义弹窗
     *
     * @param desc     内容
     * @param listener 监听
     */
    void showCustomDialog(String desc, final FHDialogListener listener);

    /**
     * 长toast 显示居中
     *
     * @param isCenter 是否居中显示长toast
     * @param desc     内容
     */
    void showLongToast(boolean isCenter, String desc);

    /**
     * 在视频界面上添加弹幕
     *
     * @param content 弹幕内容
     */
    void addFlot(String content);

    /**
     * @param desc 提示内容
     */
    void showHint(String desc);
    /**
     * @param desc 提示内容
     */
    void showLive(String desc);

    /**
     * @param desc   错误内容
     * @param isExit 是否退出，true:页面退出，false：不退出只提示
     */
    void showError(String desc, boolean isExit);

}
