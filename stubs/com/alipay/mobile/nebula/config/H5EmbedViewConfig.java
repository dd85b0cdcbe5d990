/* Stand-in for mPaaS H5 container (Nebula): a native view type pages may embed, by class name. */
package com.alipay.mobile.nebula.config;

public class H5EmbedViewConfig {

    public String bundleName;
    public String className;
    public String type;

    public H5EmbedViewConfig(String bundleName, String className, String type) {
        this.bundleName = bundleName;
        this.className = className;
        this.type = type;
    }
}
