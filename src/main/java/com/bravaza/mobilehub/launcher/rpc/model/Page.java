package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Page definition identified by pageId.
 */
public class Page {
    /**
     * orderId :
     * pageId :
     * pageDesc : 类目列表页
     * pageName : StorageReceiverListPage
     */

    public String orderId;
    public String pageId;    //页面标识
    public String pageDesc;//页面描述
    public String pageName;//页面名称
}
