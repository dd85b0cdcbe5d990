/*
 * Listener contract for keyboard state; CKeyBoard's receiver calls receive with each broadcast's
 * info string.
 */
package cn.zalreria.iprotect.plugin;

/**
 * 该类用于监听键盘的状态
 */
@Deprecated
public interface CKeyBoardStateInterface {

	String STATE_UPDATE = "UpdateInfo";
	String STATE_CLOSE = "CloseInfo";
	String STATE_OPEN = "OpenInfo";

	void receive(String state, String name, String cl, int len);
}
