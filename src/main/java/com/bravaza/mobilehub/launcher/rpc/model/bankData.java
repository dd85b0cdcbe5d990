/*
 * Wraps the bank list that bankResp carries as its data.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class bankData {

    public List<bank>banklist;
}
