/*
 * Operations for managing watermark entries, setting a watermark path, and drawing watermarks onto
 * raw frame bytes of a given width and height.
 */
package com.altevan.teller;

import com.altevan.bean.FHWaterMarkInfo;

import java.util.List;

public interface WaterMarkHandler {
    void addWaterMark(FHWaterMarkInfo info);

    void addWaterMarkList(List<FHWaterMarkInfo> infos);

    byte[] drawWaterMark(byte[] frame, int width, int height, byte[] buffer);

    FHWaterMarkInfo getWaterMark();

    void setWaterMark(FHWaterMarkInfo info);

    void setWaterMarkList(List<FHWaterMarkInfo> infos);

    void setWaterMarkPath(String path);
}
