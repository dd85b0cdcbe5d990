/*
 * Response whose data maps each dictionary type name to its DictItem list, alongside a message and
 * a code, both kept as strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;
import java.util.Map;

public class DictResponse {
    /**
     * msg : ok
     * code : 200
     * data : {"FUND_COMPANY":[{"defaultFlag":0,"dictValue":"00","text":"测试"},{"defaultFlag":1,"dictValue":"01","text":"测试1"}],"FUND_COMPANY11":[{"defaultFlag":0,"dictValue":"00","text":"测试"},{"defaultFlag":1,"dictValue":"01","text":"测试1"}]}
     */

    public String msg;
    public String code;
    public Map<String, List<DictItem>> data;

}
