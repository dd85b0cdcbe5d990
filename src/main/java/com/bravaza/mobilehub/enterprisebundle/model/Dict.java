/*
 * Pairs a dictionary type with its list of selectable items.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.util.List;

public class Dict {

    public String dictType; //字典业务类型

    public List<DictItem> list; //字典项列表

}
