package cn.zalreria.iprotect.service;

/**
 * Function: CKeyBoardFinishCallBack is an interface used to callback when user click finish button on the keyboard
 */
@Deprecated
public interface CKeyBoardFinishCallBack {
	/**
	 * Function: called when user click finish button on the keyboard
	 */
	boolean onFinish();
}
