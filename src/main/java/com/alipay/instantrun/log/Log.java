/*
 * Routes every log call to an optionally installed Logger and falls back to a built-in logger that
 * reaches android.util.Log through reflection. Each level method (v, d, i, w, e) and footprint
 * first tries the installed logger; if none is set, or it returns -1, the same call goes to the
 * fallback. setLogger and setLogLevel keep the fallback's level in step with the installed logger,
 * so both filter messages alike. The fallback is created once, through getInstance, when Log is
 * initialized.
 */
package com.alipay.instantrun.log;

import com.alipay.instantrun.utils.EnhancedInstantRunUtils;

/**
 * a simple static Log util
 */

public final class Log {
    public static final String TAG = "IR.Log";

    /**
     * Set only through setLogger and stays null until a non-null logger is passed; while it is
     * null, every call goes straight to the fallback.
     */
    private static Logger sTargetLogger;
    /**
     * Fallback created eagerly at class initialization; it receives each call the target is absent
     * for or answers with -1.
     */
    private static AndroidLogger sAndroidLogger = AndroidLogger.getInstance();

    private Log() {
    }

    /**
     * A null argument is ignored, so an earlier logger stays installed; otherwise the fallback
     * copies the new logger's LOG_LEVEL so both filter at the same level.
     */
    public static void setLogger(Logger logger) {
        if (logger == null) {
            return;
        }
        sTargetLogger = logger;
        sAndroidLogger.setLogLevel(sTargetLogger.LOG_LEVEL);
    }

    /**
     * Before any setLogger call, only the fallback's level changes; afterwards both loggers get
     * the same value.
     */
    public static void setLogLevel(int logLevel) {
        if (sTargetLogger != null) {
            sTargetLogger.setLogLevel(logLevel);
        }
        sAndroidLogger.setLogLevel(logLevel);
    }

    public static void v(String tag, String msg) {
        // The || short-circuits: with no target the fallback logs at once, and with a target only
        // a -1 result also sends the message to the fallback, while any other return value ends
        // the call; every level method below follows this rule.
        if (sTargetLogger == null || -1 == sTargetLogger.v(tag, msg)) {
            sAndroidLogger.v(tag, msg);
        }
    }

    public static void v(String tag, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.v(tag, throwable)) {
            sAndroidLogger.v(tag, throwable);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.v(tag, msg, throwable)) {
            sAndroidLogger.v(tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (sTargetLogger == null || -1 == sTargetLogger.d(tag, msg)) {
            sAndroidLogger.d(tag, msg);
        }
    }

    public static void d(String tag, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.d(tag, throwable)) {
            sAndroidLogger.d(tag, throwable);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.d(tag, msg, throwable)) {
            sAndroidLogger.d(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (sTargetLogger == null || -1 == sTargetLogger.i(tag, msg)) {
            sAndroidLogger.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.i(tag, throwable)) {
            sAndroidLogger.i(tag, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.i(tag, msg, throwable)) {
            sAndroidLogger.i(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (sTargetLogger == null || -1 == sTargetLogger.w(tag, msg)) {
            sAndroidLogger.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.w(tag, throwable)) {
            sAndroidLogger.w(tag, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.w(tag, msg, throwable)) {
            sAndroidLogger.w(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (sTargetLogger == null || -1 == sTargetLogger.e(tag, msg)) {
            sAndroidLogger.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.e(tag, throwable)) {
            sAndroidLogger.e(tag, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (sTargetLogger == null || -1 == sTargetLogger.e(tag, msg, throwable)) {
            sAndroidLogger.e(tag, msg, throwable);
        }
    }

    /**
     * Same fallback rule as the level methods, for a message that has no tag.
     */
    public static void footprint(String msg) {
        if (sTargetLogger == null || -1 == sTargetLogger.footprint(msg)) {
            sAndroidLogger.footprint(msg);
        }
    }


    /**
     * Fallback that calls the static methods of android.util.Log by reflection, so Log can be
     * loaded where that class is absent; the class is looked up once, in the constructor.
     */
    static class AndroidLogger extends Logger {
        /**
         * Null when the lookup failed; each override below then returns -1 instead of logging.
         */
        Class androidLoggerClass;

        private static AndroidLogger instance;

        private AndroidLogger() {
            try {
                // Class.forName throws where android.util.Log is not on the class path; the
                // throwable is printed and swallowed so construction still succeeds with a null
                // class.
                androidLoggerClass = Class.forName("android.util.Log");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Creates the single instance lazily; the check inside the class lock stops two threads
         * from both constructing it, and the outer check skips locking once it exists.
         */
        public static AndroidLogger getInstance() {
            if (instance == null) {
                synchronized (AndroidLogger.class) {
                    if (instance == null) {
                        instance = new AndroidLogger();
                    }
                }
            }
            return instance;
        }

        @Override
        public int verbose(String tag, String msg) {
            // Returns 0 whenever the reflective call is made and -1 only when the class is
            // missing, so the result does not depend on what invokeReflectStaticMethod does; the
            // other overrides use the same pattern.
            int result = 0;
            if (androidLoggerClass == null) {
                result = -1;
            } else {
                EnhancedInstantRunUtils.invokeReflectStaticMethod(
                    "v", androidLoggerClass, new Object[] { tag, msg },
                    new Class[] { String.class, String.class });
            }
            return result;
        }

        @Override
        public int debug(String tag, String msg) {
            int result = 0;
            if (androidLoggerClass == null) {
                result = -1;
            } else {
                EnhancedInstantRunUtils.invokeReflectStaticMethod(
                    "i", androidLoggerClass, new Object[] { tag, msg },
                    new Class[] { String.class, String.class });
            }
            return result;
        }

        @Override
        public int info(String tag, String msg) {
            int result = 0;
            if (androidLoggerClass == null) {
                result = -1;
            } else {
                EnhancedInstantRunUtils.invokeReflectStaticMethod(
                    "i", androidLoggerClass, new Object[] { tag, msg },
                    new Class[] { String.class, String.class });
            }
            return result;
        }

        @Override
        public int warn(String tag, String msg) {
            int result = 0;
            if (androidLoggerClass == null) {
                result = -1;
            } else {
                EnhancedInstantRunUtils.invokeReflectStaticMethod(
                    "w", androidLoggerClass, new Object[] { tag, msg },
                    new Class[] { String.class, String.class });
            }
            return result;
        }

        @Override
        public int error(String tag, String msg) {
            int result = 0;
            if (androidLoggerClass == null) {
                result = -1;
            } else {
                EnhancedInstantRunUtils.invokeReflectStaticMethod(
                    "e", androidLoggerClass, new Object[] { tag, msg },
                    new Class[] { String.class, String.class });
            }
            return result;
        }
    }
}
