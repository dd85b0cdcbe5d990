/*
 * Declares one update callback taking a callback name, keyboard name and length.
 */
package cn.zalreria.iprotect.plugin;

/**
 * 該類用於接收鍵盤的更新，{@link #update}更新鍵盤
 */
@Deprecated
public interface CKeyBoardUpdateInterface {

	void update(String callback, String name, int Len);

}
