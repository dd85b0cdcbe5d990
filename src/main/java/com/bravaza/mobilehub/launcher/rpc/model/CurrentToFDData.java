/*
 * Response data holding a single FDlist account under aclist.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class CurrentToFDData {
    public FDlist aclist;
}
