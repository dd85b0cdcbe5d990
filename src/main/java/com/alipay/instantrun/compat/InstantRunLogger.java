/*
 * Adapts the IR Logger to the LoggerFactory trace logger: each level method forwards tag and
 * content to the trace logger call of the same name. AInstantRunManager installs it through
 * Log.setLogger.
 */
package com.alipay.instantrun.compat;

import com.alipay.instantrun.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * routes IR logging to the trace logger of LoggerFactory
 *
 */
public class InstantRunLogger extends Logger {

    @Override
    public int verbose(String tag, String content) {
        LoggerFactory.getTraceLogger().verbose(tag, content);
        // Every method returns 0 whatever the trace logger did.
        return 0;
    }

    @Override
    public int debug(String tag, String content) {
        LoggerFactory.getTraceLogger().debug(tag, content);
        return 0;
    }

    @Override
    public int info(String tag, String content) {
        LoggerFactory.getTraceLogger().info(tag, content);
        return 0;
    }

    @Override
    public int warn(String tag, String content) {
        LoggerFactory.getTraceLogger().warn(tag, content);
        return 0;
    }

    @Override
    public int error(String tag, String content) {
        LoggerFactory.getTraceLogger().error(tag, content);
        return 0;
    }

}
