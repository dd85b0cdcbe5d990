/*
 * Describes one flow step: flow and page identifiers and names, page router, node, next-node
 * display style and pageComplete flag.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class Flow {
    public String flowId;
    public String pageRouter;
    public String flowNode;
    public String pageId;
    public String pageName;
    public String nextNodeShowstyle;
    public String pageComplete;
    public String flowName;
}
