/*
 * Callback pair that receives a string payload on success or an error text.
 */
package com.altevan.fhcommon;

public interface FHBusiCallBack {

    void onSuccess(String data);

    void onError(String error);

}
