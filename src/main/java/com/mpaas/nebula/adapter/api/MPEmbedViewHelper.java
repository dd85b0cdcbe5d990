package com.mpaas.nebula.adapter.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.config.H5EmbedViewConfig;
import com.alipay.mobile.nebula.view.MPEmbedViewUcConfig;
import com.alipay.mobile.nebulaconfig.util.H5EmbedViewConfigList;

/**
 * H5等原生组件注册帮助类，业务线可以使用此类快速注册新的原生组件
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public final class MPEmbedViewHelper {
    private MPEmbedViewHelper() {
    }

    /**
     * 注册新的原生组件到H5容器中
     * @deprecated 请使用 {@link #registerEmbedView(String classPath, String type)}
     * @param bundleName 包名，用于组件资源加载
     * @param classPath 类路径，用于动态生成原生组件实例
     * @param type 唯一type，h5根据type动态创建组件
     */
    @Deprecated
    public final static void registerEmbedView(String bundleName, String classPath, String type) {
        // Passes the bundle name through and turns on both hold mode and hybrid for the type.
        registerEmbedView(bundleName, classPath, type, true, true);
    }

    /**
     * 注册新的原生组件到H5容器中
     * @param classPath 类路径，用于动态生成原生组件实例
     * @param type 唯一type，h5根据type动态创建组件
     */
    public final static void registerEmbedView(String classPath, String type) {
        // Uses an empty bundle name. Like the deprecated overload, it always adds the type to both
        // the hold-mode and the hybrid lists.
        registerEmbedView("", classPath, type, true, true);
    }

    /**
     * 注册新的原生组件到H5容器中
     * @param bundleName 包名，用于组件资源加载
     * @param classPath 类路径，用于动态生成原生组件实例
     * @param type 唯一type，h5根据type动态创建组件
     * @param isHoldMode 是否加入整页hold模式列表
     * @param isHybrid 是否加入支持离线加速的组件列表
     */
    private final static void registerEmbedView(String bundleName, String classPath, String type,
                                                boolean isHoldMode, boolean isHybrid) {
        //加入到h5中
        H5EmbedViewConfigList.embedViewList.add(new H5EmbedViewConfig(bundleName, classPath, type));
        // Only the type string goes into these lists, not the full config.
        if (isHoldMode) {
            //加入到hold模式列表
            MPEmbedViewUcConfig.holdModeEmbedViewConfig.add(type);
        }
        if (isHybrid) {
            //加入到支持离线加速的组件
            MPEmbedViewUcConfig.hybridEmbedViewConfig.add(type);
        }
    }
}
