package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;

import com.bravaza.mobilehub.launcher.model.BussLoginModel;

/**
 * Holder of the business-circle (merchant) user, kept in PreferencesService. getInstance returns
 * null until init has run.
 */
public class BussUserUtils {
    /**
     * Replaced by every init call; all reads and writes go through this context to
     * PreferencesService.
     */
    private Context context;
    private static BussUserUtils instance;

    private BussUserUtils() {
    }

    /**
     * Keeps an existing instance; only the context is replaced.
     */
    public static synchronized void init(Context context_) {
        if (instance == null) {
            instance = new BussUserUtils();
        }
        instance.context = context_;
    }

    /**
     * Null before the first init, so callers that may run earlier must check for it.
     */
    public static BussUserUtils getInstance() {
        return instance;
    }

    //获取商户用户信息，未登录时为空对象
    public BussLoginModel getBussUser() {
        return PreferencesService.getBussLoginModel(context);
    }

    public void saveBussUser(BussLoginModel bussLoginModel) {
        PreferencesService.saveBussLoginModel(context, bussLoginModel);
    }
}
