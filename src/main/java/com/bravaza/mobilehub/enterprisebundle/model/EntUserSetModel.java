/*
 * Holds one user setting, faceLogin, as an unparsed string value.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class EntUserSetModel {
    public String faceLogin;
}
