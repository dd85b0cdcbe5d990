/*
 * When run, registers the info plugin with the H5 container for its single getMpaasInfo action,
 * passing the page argument, so web pages can call that bridge API.
 */
package com.mpaas.nebula.pipeline;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.plugin.MPMPaaSInfoPlugin;

/**
 * Nebula管道流程
 *
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public class NebulaAdapterPipeline implements Runnable {
    @Override
    public void run() {
        //注册MPaaSInfo 插件
        MPNebula.registerH5Plugin(MPMPaaSInfoPlugin.class.getName(),
                "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page", new String[]{MPMPaaSInfoPlugin.API});

    }
}
