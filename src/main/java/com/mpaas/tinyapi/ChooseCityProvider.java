package com.mpaas.tinyapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 基础小程序：城市选择服务
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
public interface ChooseCityProvider {
    /**
     * 获取默认城市数据
     *
     * @return 默认城市数据json串
     */
    String getDefaultCityJson();

    /**
     * 是否需要定位
     *
     * @return 需要定位时为true
     */
    boolean isNeedCustomLocation();

    /**
     * 开始定位
     *
     * @param callback 定位结果回调
     */
    void fetchCurrentLocation(FetchCurrentLocationCallback callback);
}
