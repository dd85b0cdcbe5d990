/* Stand-in for mPaaS's config (switch) service: config values by key. */
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class ConfigService extends ExternalService {
    /** The value of a config key, or null when none is set. */
    public abstract String getConfig(String key);

    public abstract void saveConfig(String key, String value);
}
