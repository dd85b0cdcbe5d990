/* Stand-in for mPaaS's MicroApplicationContext: keeps services by interface name, tracks the top activity, starts apps. */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services are kept under their interface's class name. A name registered with a class name
 * (registerServiceClass), or named by an application meta-data entry whose key is the interface
 * name and whose value is the implementation class, is instantiated on its first look-up; any
 * other name is tried once by the convention "package.impl.SimpleNameImpl" (as the first
 * commit's own service implementations are named). Micro applications are registered by app id with registerApp.
 */
public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";

    private final Application mApplication;
    private final Map<String, Object> mServices = new ConcurrentHashMap<>();
    private final Map<String, String> mServiceClasses = new ConcurrentHashMap<>();
    private final Map<String, String> mAppClasses = new ConcurrentHashMap<>();
    private final Map<String, MicroApplication> mRunningApps = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final java.util.List<WeakReference<Activity>> mActivities = new java.util.ArrayList<>();
    private volatile WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private MicroApplication mTopApp;
    private ProgressDialog mProgressDialog;

    public MicroApplicationContext(Application application) {
        mApplication = application;
        registerFrameworkServices();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mTopActivity = new WeakReference<>(activity);
                synchronized (mActivities) {
                    mActivities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (mActivities) {
                    for (java.util.Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
                        Activity a = it.next().get();
                        if (a == null || a == activity) {
                            it.remove();
                        }
                    }
                }
                if (mTopActivity.get() == activity) {
                    mTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The framework's own services, registered at start. */
    private void registerFrameworkServices() {
        registerService(com.alipay.mobile.framework.service.common.RpcService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.RpcServiceImpl());
        registerService(com.alipay.mobile.framework.service.common.TaskScheduleService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.TaskScheduleServiceImpl());
        registerService(com.alipay.mobile.framework.service.common.DiskCacheService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl());
        registerService(com.alipay.mobile.framework.service.common.GenericMemCacheService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.GenericMemCacheServiceImpl());
        registerService(com.alipay.mobile.framework.service.common.DownloadService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.DownloadServiceImpl());
        registerService(com.alipay.mobile.framework.service.common.ImageLoaderService.class.getName(),
                new com.alipay.mobile.framework.service.common.impl.ImageLoaderServiceImpl());
        com.alipay.mobile.base.config.impl.ConfigServiceImpl configService =
                new com.alipay.mobile.base.config.impl.ConfigServiceImpl();
        registerService(com.alipay.mobile.base.config.ConfigService.class.getName(), configService);
        configService.create(null);
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    public void registerService(String name, Object service) {
        if (service instanceof ExternalService) {
            ((ExternalService) service).attachContext(this);
        }
        mServices.put(name, service);
    }

    public void registerServiceClass(String name, String className) {
        mServiceClasses.put(name, className);
    }

    public void unregisterService(String name) {
        mServices.remove(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String name) {
        if (name == null) {
            return null;
        }
        Object service = mServices.get(name);
        if (service == null) {
            service = createService(name);
        }
        return (T) service;
    }

    public <T> T getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    private synchronized Object createService(String name) {
        Object service = mServices.get(name);
        if (service != null) {
            return service;
        }
        String className = mServiceClasses.get(name);
        if (className == null) {
            className = metaData(name);
        }
        if (className == null) {
            int dot = name.lastIndexOf('.');
            className = name.substring(0, dot + 1) + "impl." + name.substring(dot + 1) + "Impl";
        }
        try {
            Class<?> clazz = Class.forName(className);
            service = clazz.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no service for " + name);
            return null;
        } catch (Throwable e) {
            Log.e(TAG, "cannot create service " + className, e);
            return null;
        }
        registerService(name, service);
        if (service instanceof ExternalService) {
            ((ExternalService) service).create(null);
        }
        return service;
    }

    /** The application's manifest meta-data value for the key, or null. */
    private String metaData(String key) {
        try {
            android.content.pm.ApplicationInfo info = mApplication.getPackageManager().getApplicationInfo(
                    mApplication.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public WeakReference<Activity> getTopActivity() {
        return mTopActivity;
    }

    public void registerApp(String appId, String className) {
        mAppClasses.put(appId, className);
    }

    public synchronized MicroApplication findTopRunningApp() {
        return mTopApp;
    }

    public synchronized MicroApplication findAppById(String appId) {
        return mRunningApps.get(appId);
    }

    public void startApp(String sourceAppId, String targetAppId, Bundle params) throws AppLoadException {
        MicroApplication app;
        synchronized (this) {
            app = mRunningApps.get(targetAppId);
        }
        if (app != null) {
            synchronized (this) {
                mTopApp = app;
            }
            app.restart(params);
            return;
        }
        String className = mAppClasses.get(targetAppId);
        if (className == null) {
            throw new AppLoadException("no app registered for " + targetAppId);
        }
        try {
            app = (MicroApplication) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            throw new AppLoadException("cannot create app " + targetAppId, e);
        }
        app.attachContext(this);
        app.setAppId(targetAppId);
        app.setSourceId(sourceAppId);
        synchronized (this) {
            mRunningApps.put(targetAppId, app);
            mTopApp = app;
        }
        app.create(params);
        app.start();
    }

    public void finishApp(String sourceAppId, String targetAppId, Bundle params) {
        MicroApplication app;
        synchronized (this) {
            app = mRunningApps.remove(targetAppId);
            if (app != null && app == mTopApp) {
                mTopApp = null;
            }
        }
        if (app != null) {
            app.stop();
            app.destroy(params);
        }
    }

    public void startActivity(MicroApplication app, Intent intent) {
        Activity top = mTopActivity.get();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }

    public void startActivity(MicroApplication app, String className) {
        Intent intent = new Intent();
        intent.setClassName(mApplication, className);
        startActivity(app, intent);
    }

    public void startExtActivity(MicroApplication app, Intent intent) {
        startActivity(app, intent);
    }

    public void startActivityForResult(MicroApplication app, Intent intent, int requestCode) {
        Activity top = mTopActivity.get();
        if (top != null) {
            top.startActivityForResult(intent, requestCode);
        } else {
            startActivity(app, intent);
        }
    }

    public void startActivityForResult(MicroApplication app, String className, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(mApplication, className);
        startActivityForResult(app, intent, requestCode);
    }

    /** Finishes every open activity of the app. */
    public void exit() {
        java.util.List<WeakReference<Activity>> activities;
        synchronized (mActivities) {
            activities = new java.util.ArrayList<>(mActivities);
        }
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void Toast(final String msg, final int period) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(mApplication, msg, period == 0 ? android.widget.Toast.LENGTH_SHORT
                        : android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showProgressDialog(final String msg) {
        showProgressDialog(msg, true, null);
    }

    public void showProgressDialog(final String msg, final boolean cancelable,
                                   final android.content.DialogInterface.OnCancelListener cancelListener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity top = mTopActivity.get();
                if (top == null || top.isFinishing()) {
                    return;
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new ProgressDialog(top);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(cancelListener);
                mProgressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    mProgressDialog = null;
                }
            }
        });
    }
}
