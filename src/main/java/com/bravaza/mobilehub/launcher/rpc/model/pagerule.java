/*
 * Page rule record of six strings, including page id, rule ids and action.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class pagerule {
	public String action;
	public String actionContent;
	public String actionFlag;
	public String pageId;
	public String ruleIds;
	public String ruleLogic;
}
