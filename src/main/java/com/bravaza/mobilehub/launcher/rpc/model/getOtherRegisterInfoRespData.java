/*
 * Declares no fields, so it carries no data of its own.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class getOtherRegisterInfoRespData {
}
