package cn.zalreria.iprotect.service;

/**
 * Function: CKeyBoardUpdateCallBack is an interface used to callback on keyboard input updates
 */
@Deprecated
public interface CKeyBoardUpdateCallBack {

    /**
     * @param editTextName: name of CEditTextView
     * @param size:         current input length
     * @param keyCode:      key code
     */
    void onUpdate(String editTextName, int size, char keyCode);
}
