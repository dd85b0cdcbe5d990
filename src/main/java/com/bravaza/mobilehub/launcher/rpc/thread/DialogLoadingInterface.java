package com.bravaza.mobilehub.launcher.rpc.thread;

/**
 * 处理窗口加载提示
 */
public interface DialogLoadingInterface {

    /**
     * 显示加载提示
     */
    void showDialogLoading();

    /**
     * 显示加载提示
     */
    void showDialogLoading(int messageId);

    /**
     * 显示加载提示
     */
    void showDialogLoading(String message);

    /**
     * 隐藏加载提示
     */
    void hideDialogLoading();
}
