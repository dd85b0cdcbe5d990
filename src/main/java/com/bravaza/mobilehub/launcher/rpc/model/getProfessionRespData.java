/*
 * Payload whose only content is a list of profession strings, null until assigned.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class getProfessionRespData {
	public List<String> professionList;
}
