/*
 * One named dictionary: dictType labels a list of DictItem entries, each mapping a stored
 * dictValue code to its display text.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class Dict {

    /**
     * dictType : LOAN_STATUS
     * list : [{"defaultFlag":0,"dictValue":"0","text":"申请"},{"defaultFlag":0,"dictValue":"1","text":"批准"},{"defaultFlag":0,"dictValue":"2","text":"签约"},{"defaultFlag":0,"dictValue":"3","text":"签发"},{"defaultFlag":0,"dictValue":"4","text":"分期执行"},{"defaultFlag":0,"dictValue":"5","text":"注销"}]
     */

    public String dictType;
    public List<DictItem> list;
}
