package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;

/**
 * defaultFlag is 1 when the item is preselected and 0 otherwise.
 */
public class DictItem implements Serializable {

    public String dictValue; //字典值

    public String text;//字典显示名

    public int defaultFlag; //默认选中标识  0-未默认选中 1-默认选中
}
