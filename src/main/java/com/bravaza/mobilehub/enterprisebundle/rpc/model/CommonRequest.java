/*
 * Holds a request's parameters as one string in the public field params.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.model;

public class CommonRequest {
    /**
     * 请求参数
     */
    public String params;
}
