package cn.zalreria.iprotect.service;

/**
 * Function: CFocusLoseCallBack is an interface used to callback in case of the focus lost
 */
@Deprecated
public interface CFocusLoseCallBack {
	/**
	 * Function: called when focus lost
	 */
	boolean onFocusLost();
}
