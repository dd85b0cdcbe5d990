/*
 * Engine proxy that prepares the web view kernel and then creates web views for H5 pages. setup
 * takes one of three paths. It finishes at once when firstInitAndroidWebview is set, runs UCSetup
 * asynchronously when the kernel needs initialising, and otherwise finishes at once; every path
 * counts down setupLatch. init waits on that latch on an executor thread, so the init callback
 * fires only after setup has finished or failed. create then builds an NXWebView from the stored
 * InitParams, while the worker proxy made in the constructor supplies the instance id and is
 * released on destroy.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.ServiceWorkerControllerProviderProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5WebViewChoose;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.worker.BaseWorkerProxy;
import com.alipay.mobile.nebulax.engine.webview.worker.impl.WebViewWorker;
import com.alipay.mobile.nebulax.engine.worker2.WorkerRequestInterceptor;
import com.alipay.mobile.nebulax.engine.webclient.NXWebView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.EngineBase;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.concurrent.CountDownLatch;

public class WebViewEngineProxy extends EngineBase {
    
    /**
     * A single count gates init on setup. Once it reaches zero it stays there, so a later setup
     * call on the same proxy does not make init wait again.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);
    
    /**
     * Held only while the asynchronous UC setup runs; it is cleared in the setup result callback
     * and in destroy.
     */
    private UCSetup ucSetup;
    
    private String appId;
    
    /**
     * Set by init and read by create and getStartParams, so those must run after init.
     */
    private InitParams initParams;
    
    private WorkerProxy workerProxy;
    
    public WebViewEngineProxy(Context context, Node parent, String appId) {
        super(context, parent);
        this.appId = appId;
        this.workerProxy = new WebViewWorker();
        // Binds the worker to this engine through a BaseWorkerProxy.
        workerProxy.init(new BaseWorkerProxy(this));//webworker
        
        // Registers the worker request interceptor with the service worker provider proxy on each
        // construction.
        ServiceWorkerControllerProviderProxy.getInstance().setNxProvider(WorkerRequestInterceptor.getInstance());
        
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "webview engineProxy constructed,appId=" + appId);
    }
    
    @Override
    public void setup(Bundle startParams, Bundle sceneParams, final EngineSetupCallback setupCallback) {
        // Releases the latch on both finish and fail before forwarding, so an init waiting on a
        // reported result is woken either way. A null setupCallback is tolerated.
        EngineSetupCallback callbackWrapper = new EngineSetupCallback() {//预加载回调
            @Override
            public final void showLoading() {
                if (setupCallback != null) {
                    setupCallback.showLoading(); //显示加载动画
                }
            }
            
            @Override
            public final void onSetupFinish() {
                setupLatch.countDown(); //数量减1
                if (setupCallback != null) {
                    setupCallback.onSetupFinish();
                }
            }
            
            @Override
            public final void onSetupFail(String reason) {
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFail(reason);
                }
            }
        };
        
        // Checked first, so this flag skips kernel setup even when UC would otherwise need
        // initialising.
        if (H5Utils.getBoolean(startParams, "firstInitAndroidWebview", false)) {//第一次初始化Webview，走系统webview
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "allow  first setup use system webview,callback");
            callbackWrapper.onSetupFinish();
        } else if (!H5WebViewChoose.notNeedInitUc(startParams)) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "async setup kernel ");
            callbackWrapper.showLoading(); //显示加载动画
            ucSetup = new UCSetup(this.context, startParams, new UCSetup.SetupCallback() { //异步初始化UC webview内核
                @Override
                public final void onSetupResult(boolean success) {
                    // The reference is dropped before the result is forwarded.
                    ucSetup = null;
                    if (success) {
                        callbackWrapper.onSetupFinish();
                    } else {
                        callbackWrapper.onSetupFail("uc setup fail");
                    }
                }
            });
            ucSetup.start(); //初始化UC内核
        } else {
            // 无需初始化内核
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "not need setup kernel,callback ");
            callbackWrapper.onSetupFinish();
        }
    }
    
    @Override
    public void init(InitParams initParams, final EngineInitCallback callback) {
        this.initParams = initParams;
        // If setup has already reported, the callback runs on the calling thread; otherwise it
        // runs on an URGENT_DISPLAY executor thread. Both branches report true, including after a
        // setup failure, which reaches callers only through the setup callback.
        if (setupLatch.getCount() == 0) {//闭栓次数为0，直接初始化webview
            callback.initResult(true);
        } else {
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public final void run() {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        // On interruption the stack trace is printed and the callback still
                        // reports true.
                        setupLatch.await(); //等待预加载初始化完成
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NXLogger.d("NebulaXEngine.WebViewEngineProxy", "await setupLock for " + (SystemClock.elapsedRealtime() - start));
                    callback.initResult(true); //初始化完成
                }
            });
        }
        
    }
    
    @Override
    public NXView create(Activity context, Node parent, CreateParams createParams) {
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "start create web nxView");
        // Both the parent and the new NXWebView must be non-null H5Page instances, or
        // IllegalArgumentException is thrown.
        checkNode(parent);
        
        NXWebView nxWebView = new NXWebView(this, context, parent, initParams, createParams); //通过WebViewEngineProxy引擎代理和父类Node创建Node，这里父类Node为H5Page
        checkNode(nxWebView);
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "finish create web nxView , webviewType=" + nxWebView.getWebView().getType());
        return nxWebView;
    }
    
    private static void checkNode(Node node) {
        if (node == null) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "node is null");
            throw new IllegalArgumentException("node is null");
        }
        if (!(node instanceof H5Page)) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "node is not instanceof H5Page");
            throw new IllegalArgumentException("node is not instanceof H5Page");
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "destory webview proxy ,appId=" + appId);
        // Releasing and nulling the worker makes getInstanceId return null afterwards.
        if (workerProxy != null) {
            workerProxy.release();
            workerProxy = null;
        }
        ucSetup = null;
        cleanUp();
    }
    
    
    @Override
    public String getInstanceId() {
        return workerProxy == null ? null : workerProxy.getWorkerId();
    }
    
    @Override
    public String getAppId() {
        return appId;
    }
    
    @Override
    public Bundle getStartParams() {
        return initParams.startParams;
    }


    @Override
    public WorkerProxy getWorkerProxy() {
        return workerProxy;
    }
    
    public final void setWorkerProxy(WorkerProxy workerProxy) {
        // Binds the new worker to this engine the same way the constructor does; a null argument
        // throws NullPointerException here.
        this.workerProxy = workerProxy;
        workerProxy.init(new BaseWorkerProxy(this));
    }
}
