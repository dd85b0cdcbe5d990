package com.lorvatix.mobile.sipkeyboard;

/**
 * Contract for the operations a keyboard implementation provides; no implementation is shown here.
 */
public interface SipOperations {
    void initialize();
    void setInputText(String text);
    void resetInput();
    boolean addCharacter(String character);
    void getRandomGrid();
    void clearOutput();
    int[] getNodeIndexes();
    void commit();
}
