package com.bravaza.mobilehub.launcher.utils;

public class CommonUtils {

    /**
     * 释放所有页面：H5标题栏的关闭按钮通过它关闭承载页
     */
    public interface ReleaseAllPageInterface {
        /**
         * The implementer closes its own hosting page; the caller gets nothing back.
         */
        void releaseAllView();
    }
}
