/*
 * Serializable dictionary entry pairing a dictValue code with its text and an integer defaultFlag.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class DictItem implements Serializable{
    /**
     * defaultFlag : 0
     * dictValue : 0
     * text : 申请
     */

    public int defaultFlag;
    public String dictValue;
    public String text;

}
