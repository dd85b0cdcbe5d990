package cn.zalreria.iprotect.service;

/**
 * Function: CKeyBoardStateCallBack is an interface used to callback on the keyboard state
 */
@Deprecated
public interface CKeyBoardStateCallBack {
	/**
	 * The meaning of the state values is not set here.
	 */
	void onStateChanged(int state);
}
