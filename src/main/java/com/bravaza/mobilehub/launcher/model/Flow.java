package com.bravaza.mobilehub.launcher.model;

/**
 * One step of a page flow. Flags are the strings "1" or "0", so compare them with equals.
 */
public class Flow {
    /**
     * flowId : 2823
     * pageComplete : 0
     * pageId : page_00075
     */

    public String flowId;//流程处理编号
    public String pageComplete;//页面流程是否结束：1:结束、0:未结束
    public String pageId;//页面编号

    /**
     * Returns true only when pageComplete is exactly "1". pageComplete must not be null, or this
     * call throws NullPointerException.
     */
    public boolean canBack() {
        return pageComplete.equals("1");
    }

    public String flowNode; //是否为BO定义流程的节点，1:是，0：否。（如果是则走  BO流程处理，不是走历史路由方式）
    public String isDynamicsNode; //是否为动态节点，1:是；0:否。
    public String isLastDynamicsNode; //是否为最后一个动态节点，1:是；0:否。
    public String showStyle; //显示类型：1：浮层，2：全屏
    public String pageRouter; //flutter页面路由
    public String flowName;
    public String pageName;
}
