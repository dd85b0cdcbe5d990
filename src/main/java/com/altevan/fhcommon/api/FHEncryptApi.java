/*
 * Contract returning SM2-named and SM4-named key strings for a video id.
 */
package com.altevan.fhcommon.api;

public interface FHEncryptApi {

    String getSm2Cipher(String videoId, String extKey);

    String getSm4VideoKey(String videoId, String videoSeal, String key, String key1);

}
