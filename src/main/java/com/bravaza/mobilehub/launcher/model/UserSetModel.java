/*
 * Holds three setting values as strings, each null until set.
 */
package com.bravaza.mobilehub.launcher.model;

public class UserSetModel {
    public String faceLogin;
    public String facePayment;
    public String fingerprint;
}
