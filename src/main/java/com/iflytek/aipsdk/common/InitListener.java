package com.iflytek.aipsdk.common;

/**
 * 初始化监听器
 */
public interface InitListener {
	/**
	 * @param state 状态
     */
	public void onInit(int state);
}
