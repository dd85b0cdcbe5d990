/*
 * Forwards log calls to MPLogger, using a tag made of "Android" followed by the caller's system
 * string. printing maps a level name to the matching level method, and any other name goes to
 * MPLogger.print.
 */
package com.bravaza.mobilehub.launcher.utils;

import com.mpaas.mas.adapter.api.MPLogger;

public class APLogUtil {
    /**
     * Prefix for every tag, e.g. system "Net" gives the tag "AndroidNet".
     */
    private static String mSystem = "Android";
    public static final String VERBOSE = "verbose";
    public static final String DEBUG = "debug";
    public static final String INFO = "info";
    public static final String WARN = "warn";
    public static final String ERROR = "error";
    public static void printing(String level, String system, String content){
        // Stays -1 for a level string that matches none of the five constants, which selects the
        // default branch below.
        int index = -1;
        switch (level){
            case VERBOSE:
                index = 0;
                break;
            case DEBUG:
                index = 1;
                break;
            case INFO:
                index = 2;
                break;
            case WARN:
                index = 3;
                break;
            case ERROR:
                index = 4;
                break;
        }
        // Matching is case sensitive, so a level of "INFO" matches no constant and is logged
        // through print.
        switch (index){
            case 0:
                APLogUtil.v(system,content);
                break;
            case 1:
                APLogUtil.d(system,content);
                break;
            case 2:
                APLogUtil.i(system,content);
                break;
            case 3:
                APLogUtil.w(system,content);
                break;
            case 4:
                APLogUtil.e(system,content);
                break;
            default:
                MPLogger.print(mSystem + system, content);
                break;
        }
    }

    public static void d(String system, String content){
        MPLogger.debug(mSystem + system, content);
    }


    public static void e(String system, String content){
        MPLogger.error(mSystem + system, content);
    }

    /**
     * The Throwable overloads pass it to MPLogger either with the text or in place of it.
     */
    public static void e(String system, String content,Throwable throwable){
        MPLogger.error(mSystem + system, content, throwable);
    }

    public static void e(String system, Throwable throwable){
        MPLogger.error(mSystem + system, throwable);
    }

    public static void i(String system, String content){
        MPLogger.info(mSystem + system, content);
    }

    public static void v(String system, String content){
        MPLogger.verbose(mSystem + system, content);
    }

    public static void w(String system, String content){
        MPLogger.warn(mSystem + system, content);

    }

    public static void w(String system, Throwable throwable){
        MPLogger.warn(mSystem + system, throwable);
    }



}
