/* Stand-in for the instant-run hotfix logger base. */
package com.alipay.instantrun.log;

public abstract class Logger {
    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);
}
