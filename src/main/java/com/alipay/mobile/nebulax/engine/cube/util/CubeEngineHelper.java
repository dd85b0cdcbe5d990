/*
 * Static helpers for the cube engine. findNode resolves the Node a call belongs to from app and
 * page instance ids, and toEngineErrorType maps CKException codes onto engine error types.
 * normalizePath collapses . and .. segments using a regex compiled on first use and kept in a
 * static field.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: Engine Helper class
 */

public final class CubeEngineHelper {

    /**
     * Falls back step by step: the page view's node when the app's proxy and view exist, else that
     * proxy's node; with no proxy for the app id, the top cube engine proxy's node, or null when
     * there is none.
     */
    public static Node findNode(String appInstanceId, String pageInstanceId) {
        EngineProxy engineProxy;
        Node parentNode;
        engineProxy = EngineManager.getInstance().findEngineProxy(CubeEngine.class, appInstanceId);
        if (engineProxy == null) {
            engineProxy = EngineManager.getInstance().getTopEngineProxy(CubeEngine.class);
            parentNode = engineProxy != null ? engineProxy.getNode() : null;
        } else {
            NXView nxView = engineProxy.getByViewId(pageInstanceId);
            parentNode = nxView != null && nxView.getNode() != null ? nxView.getNode() : engineProxy.getNode();
        }
        return parentNode;

    }

    /**
     * Null and any code other than ASSERT_EXCEPTION or JS_EXCEPTION map to COMMON_EXCEPTION.
     */
    public static EngineErrorType toEngineErrorType(CKException exception) {
        if (exception == null) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        if (exception.getErrCode() == CKErrorType.ASSERT_EXCEPTION) {
            return EngineErrorType.ASSERT_EXCEPTION;
        } else if (exception.getErrCode() == CKErrorType.JS_EXCEPTION) {
            return EngineErrorType.JS_EXCEPTION;
        } else if (exception.getErrCode() == CKErrorType.COMMON_EXCEPTION) {
            return EngineErrorType.COMMON_EXCEPTION;
        } else {
            return EngineErrorType.COMMON_EXCEPTION;
        }
    }

    private static Pattern pathPattern;


    /**
     * Each match is one segment with its leading slash. A . segment is dropped and a .. segment
     * pops the last kept one, or does nothing when none is kept; others are kept, then joined, and
     * one leading slash is stripped. Example: /a/./b/../c keeps /a, /b, pops /b, keeps /c and
     * returns a/c. A lone / stays / because stripping needs length above 1; null or empty input is
     * returned unchanged.
     */
    public static String normalizePath(String path) {
        String resPath = path;
        if (!TextUtils.isEmpty(path)) {
            Deque<String> list = new ArrayDeque<>();

            Matcher matcher = getPathPattern().matcher(path);
            while (matcher.find()) {
                String p = matcher.group();
                String segment = matcher.group(1);

                switch (segment) {
                    case ".":
                        continue;
                    case "..":
                        if (!list.isEmpty()) {
                            list.removeLast();
                        }
                        continue;
                    default:
                        list.add(p);
                }
            }
            StringBuilder tempSb = new StringBuilder();
            for (String str : list) {
                tempSb.append(str);
            }
            resPath = tempSb.toString();
            if (resPath.length() > 1 && resPath.startsWith("/")) {
                resPath = resPath.substring(1);
            }
        }
        return resPath;
    }

    private static Pattern getPathPattern() {
        if (pathPattern == null) {
            pathPattern = Pattern.compile("/?([^/]*)");
        }
        return pathPattern;
    }
}
