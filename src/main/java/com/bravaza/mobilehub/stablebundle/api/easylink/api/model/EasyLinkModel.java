/*
 * Mutable holder pairing an ssid string with a pwd string, both initially null.
 */
package com.bravaza.mobilehub.stablebundle.api.easylink.api.model;

public class EasyLinkModel {

    public String ssid;
    public String pwd;

}
