package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * Order definition; path is the sub-package path.
 */
public class Order {
    /**
     * orderId :
     * orderName :
     * orderDesc :
     * path :
     */

    public String orderId;
    public String orderName;
    public String orderDesc;
    public String path;  //分包路径
}
