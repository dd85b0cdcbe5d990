package com.mpaas.tinyapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 基础小程序：定位结果回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
public interface FetchCurrentLocationCallback {
    /**
     * 定位成功回调
     *
     * @param province     省
     * @param city         市
     * @param district     区
     * @param longitude    经度
     * @param latitude     纬度
     */
    void onLocationChanged(String province, String city, String district, Double longitude, Double latitude);

    /**
     * 定位失败回调
     *
     * @param errorCode    错误码
     * @param errorMessage 失败描述信息
     */
    void onLocationError(String errorCode, String errorMessage);

}
