package com.altevan.adviser.impl;

/**
 * 坐席助手的监听
 */

public abstract class AdviserListener {

    /**
     * 开始启动管理大厅
     * @param json
     */
    public abstract void onStart(String json);

    /**
     * 失败
     * @param error
     */
    public abstract void onFailure(String error);

    /**
     * 坐席下线
     */
    public abstract void onStop();
}
