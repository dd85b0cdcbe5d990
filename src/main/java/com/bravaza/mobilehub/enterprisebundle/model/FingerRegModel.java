/*
 * Holds four string fields: ai_token, token, device_id and auth_type, without behavior.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class FingerRegModel {

    public String ai_token;

    public String token;

    public String device_id;

    public String auth_type;
}
