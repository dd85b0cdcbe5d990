/*
 * Payload type with no fields for the profession-update response.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class updateProfessionRespData {
}
