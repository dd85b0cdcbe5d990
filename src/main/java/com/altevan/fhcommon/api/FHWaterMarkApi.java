/*
 * Contract that returns frame bytes of the given width and height with a watermark added, whose
 * text is set by setAddress.
 */
package com.altevan.fhcommon.api;

public interface FHWaterMarkApi {

    /**
     * 设置水印地址
     */
    void setAddress(String address);

    /**
     * 添加水印
     */
    byte[] addWater(byte[] data, int width, int height);

    void release();

}
