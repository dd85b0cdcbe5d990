/*
 * Runs one RPC call on a background thread and routes its result to listeners chosen by the
 * caller. A caller builds a helper through the chained add and init methods, sets the request with
 * loadRPC, then calls start, which shows an optional loading dialog and launches a WorkerThread.
 * The thread gets an RpcService, passes a proxy for the client class to the request, and wraps the
 * reply in a JSON object. It calls the async listeners on its own thread and posts the sync
 * listeners, the toast and the finally listener to the main looper. The helper's fields are the
 * state shared between the caller and that thread.
 */
package com.bravaza.mobilehub.launcher.rpc.thread;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;

import java.lang.ref.WeakReference;

public final class RPCHelper {
    private final String TAG = "RPCHelper";
    private static RPCHelper instance;
    private IAsynError iAsynError;
    private IAsyn iAsyn;
    private IAsynSuccess iAsynSuccess;
    private ISyncError iSyncError;
    private ISyncSuccess iSyncSuccess;
    private ISyncSuccessData iSyncSuccessData;
    private ISyncFinally iSyncFinally;
    /**
     * Set by loadRPC; both start and getRpcService dereference it, so loadRPC must come first.
     */
    private WorkerThread mThread;
    private Class clientClazz;
    private ISyncRpcException iSyncRpcException;
    private WeakReference<ToastInterface> toastInterfaceWeakReference;
    private WeakReference<DialogLoadingInterface> dialogLoadingInterfaceWeakReference;
    private String dialogLoadingMsg = null;
    private int dialogLoadingMsgId = -1;

    private RPCHelper() {
    }

    /**
     * Each call builds a new helper, so listeners set for one request are not carried into
     * another.
     */
    public static RPCHelper getInstance() {
        return new RPCHelper();
    }

    /**
     * 异步回调 返回全部数据  pageEnd
     *
     * @param iAsyn
     * @return
     */
    public RPCHelper addIAsynListener(RPCHelper.IAsyn iAsyn) {
        this.iAsyn = iAsyn;
        return this;
    }

    /**
     * 异步回调返回标签为200的数据
     *
     * @param iAsynSuccess
     * @return
     */
    public RPCHelper addIAsynSuccess(RPCHelper.IAsynSuccess iAsynSuccess) {
        this.iAsynSuccess = iAsynSuccess;
        return this;
    }

    /**
     * 异步回调返回标签不为200的数据
     *
     * @param iAsynError
     * @return
     */
    public RPCHelper addIAsynError(RPCHelper.IAsynError iAsynError) {
        this.iAsynError = iAsynError;
        return this;
    }

    /**
     * 同步回调 返回全部数据  pageEnd
     *
     * @param iSyncSuccess
     * @return
     */
    public RPCHelper addISyncSuccess(RPCHelper.ISyncSuccess iSyncSuccess) {
        this.iSyncSuccess = iSyncSuccess;
        return this;
    }

    // 返回Data数据
    public RPCHelper addISyncSuccessData(ISyncSuccessData iSyncSuccessData) {
        this.iSyncSuccessData = iSyncSuccessData;
        return this;
    }

    // toast 弹窗提示
    public RPCHelper addISyncSuccessData(ToastInterface toastInterface, ISyncSuccessData iSyncSuccessData) {
        this.toastInterfaceWeakReference = new WeakReference<>(toastInterface);
        this.iSyncSuccessData = iSyncSuccessData;
        return this;
    }

    public RPCHelper addToastInterface(ToastInterface toastInterface) {
        this.toastInterfaceWeakReference = new WeakReference<>(toastInterface);
        return this;
    }

    public RPCHelper addDialogLoadingMsg(String msg) {
        this.dialogLoadingMsg = msg;
        return this;
    }

    /**
     * Used by start only when the text message is null or empty and this id is above zero.
     */
    public RPCHelper addDialogLoadingMsg(int msgId) {
        this.dialogLoadingMsgId = msgId;
        return this;
    }

    /**
     * Held by a weak reference so the helper does not keep the dialog owner alive; if it has been
     * collected, showing and hiding are both skipped.
     */
    public RPCHelper addDialogLoading(DialogLoadingInterface dialogLoadingInterface) {
        this.dialogLoadingInterfaceWeakReference = new WeakReference<>(dialogLoadingInterface);
        return this;
    }

    /**
     * 同步回调返回标签不为200的数据
     *
     * @param iSyncError
     * @return
     */
    public RPCHelper addISyncError(ISyncError iSyncError) {
        this.iSyncError = iSyncError;
        return this;
    }

    /**
     * 异常回调
     *
     * @param iSyncRpcException
     * @return
     */
    public RPCHelper addISyncRpcException(ISyncRpcException iSyncRpcException) {
        this.iSyncRpcException = iSyncRpcException;
        return this;
    }

    /**
     * 同步回调 结束回调
     *
     * @param iSyncFinally
     * @return
     */
    public RPCHelper addISyncFinally(ISyncFinally iSyncFinally) {
        this.iSyncFinally = iSyncFinally;
        return this;
    }

    /**
     * 初始化rpc客户端
     *
     * @param clientClazz
     * @return
     */
    public RPCHelper initClientClass(Class clientClazz) {
        // Must be set before start: the worker passes it to getRpcProxy and reads its simple name
        // for the timing log.
        this.clientClazz = clientClazz;
        return this;
    }

    /**
     * rpc请求
     *
     * @return
     */
    public RPCHelper loadRPC(ICommonResponse iCommonResponse) {
        // Only builds the thread; nothing runs until start. A second call replaces the thread
        // built by the first.
        mThread = new WorkerThread(iCommonResponse, this);
        return this;
    }

    /**
     * 开启线程
     */
    public void start() {
        // Dialog text is chosen in order: a non-empty string, then an id above zero, then the
        // default; for example, msg "" with id 5 calls showDialogLoading(5).
        if (dialogLoadingInterfaceWeakReference != null) {
            DialogLoadingInterface dialogLoadingInterface = dialogLoadingInterfaceWeakReference.get();
            if (dialogLoadingInterface != null) {
                if (dialogLoadingMsg != null && !"".equals(dialogLoadingMsg)) {
                    dialogLoadingInterface.showDialogLoading(dialogLoadingMsg);
                } else if (dialogLoadingMsgId > 0) {
                    dialogLoadingInterface.showDialogLoading(dialogLoadingMsgId);
                } else {
                    dialogLoadingInterface.showDialogLoading();
                }
            }
        }
        // The dialog is shown on the calling thread before the worker starts, so the hide in the
        // worker's finally block comes after it.
        mThread.start();
    }

    /**
     * 清除无用对象
     */
    public void cleanup() {
        // Callbacks the worker has already posted still run after this, because each was copied
        // into a final local before posting. Any exception here is swallowed.
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "--------cleanup--------");
            this.iAsyn = null;
            this.iAsynSuccess = null;
            this.iAsynError = null;

            this.iSyncSuccess = null;
            this.iSyncSuccessData = null;
            this.iSyncFinally = null;
            this.iSyncError = null;
            if (dialogLoadingInterfaceWeakReference != null) {
                dialogLoadingInterfaceWeakReference.clear();
            }
            if (toastInterfaceWeakReference != null) {
                toastInterfaceWeakReference.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * rpcService is assigned only inside run, so this returns null until the worker has looked the
     * service up.
     */
    public RpcService getRpcService() {
        return mThread.rpcService;
    }

    public static final class WorkerThread extends Thread {
        private final String TAG = "RPCHelperWorkerThread";
        private ICommonResponse iCommonResponse;
        /** The helper whose request the thread runs, held until the run ends (its caller may keep none). */
        private final RPCHelper rpcHelper;
        public RpcService rpcService;

        public WorkerThread(ICommonResponse iCommonResponse, RPCHelper rpcHelper) {
            this.iCommonResponse = iCommonResponse;
            this.rpcHelper = rpcHelper;
        }

        @Override
        public void run() {
            super.run();
            long start = System.currentTimeMillis();
            try {
                // The service is looked up by interface name through the launcher's micro
                // application context on every run.
                rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(RpcService.class.getName());
                // The caller's request receives the proxy for clientClazz and returns the reply
                // that drives every branch below.
                final CommonResponse response = this.iCommonResponse.getCommonResponse(rpcService.getRpcProxy(rpcHelper.clientClazz));
                final JSONObject jsonObject = new JSONObject();
                LoggerFactory.getTraceLogger().info(TAG, "response.data=>" + response.data);
                jsonObject.put("code", response.code);
                jsonObject.put("msg", response.msg);
                jsonObject.put("PageEnd", response.PageEnd);
                // Data is wrapped three ways: text starting with "[" is kept as a raw string, data
                // with code "-1" is kept raw, and anything else is parsed into a JSON object. For
                // example, "{"a":1}" with code "200" becomes a nested object, while "[1,2]" stays
                // a string; a parse failure falls into the catch block.
                if (response.data != null) {
                    if (response.data.startsWith("[")) {
                        jsonObject.put("data", response.data);
                    } else if (response.code.equals("-1")) {
                        jsonObject.put("data", response.data);
                    } else {
                        jsonObject.put("data", JSONObject.parseObject(response.data));
                    }
                }
                // iAsyn gets every reply, success or not, and runs on this worker thread rather
                // than the main thread.
                if (rpcHelper.iAsyn != null) {
                    rpcHelper.iAsyn.callBack(jsonObject);
                }
                // Only the exact string "200" counts as success; any other code goes to the error
                // branch.
                if ("200".equals(response.code)) {
                    if (rpcHelper.iAsynSuccess != null) {
                        rpcHelper.iAsynSuccess.callBack(jsonObject);
                    }

                    // iSyncSuccess takes precedence: iSyncSuccessData is posted only when no
                    // iSyncSuccess is set, and it receives the raw data string rather than the
                    // JSON wrapper.
                    if (rpcHelper.iSyncSuccess != null) {
                        final ISyncSuccess iSyncSuccess = rpcHelper.iSyncSuccess;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iSyncSuccess.callBack(jsonObject);
                            }
                        });
                    } else if (rpcHelper.iSyncSuccessData != null) {
                        final ISyncSuccessData iSyncSuccessData = rpcHelper.iSyncSuccessData;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iSyncSuccessData.callBack(response.data);
                            }
                        });
                    }
                } else {
                    // Non-200 replies are logged with the full wrapper before the error listeners
                    // run.
                    LoggerFactory.getTraceLogger().error(TAG, jsonObject.toJSONString());
                    if (rpcHelper.iAsynError != null) {
                        if (rpcHelper.iAsynError != null) {
                            rpcHelper.iAsynError.callBack(jsonObject);
                        }
                    }
                    // iSyncError takes precedence over the toast; the toast shows response.msg
                    // only while its target is still alive and the code is neither null nor
                    // "10023".
                    if (rpcHelper.iSyncError != null) {
                        final ISyncError iSyncError = rpcHelper.iSyncError;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iSyncError.callBack(jsonObject);
                            }
                        });
                    } else if (rpcHelper.toastInterfaceWeakReference != null) {
                        final ToastInterface toastInterface = rpcHelper.toastInterfaceWeakReference.get();
                        if (toastInterface != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.code != null && !response.code.equals("10023")) {
                                        toastInterface.showToast(response.msg);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (final Exception e) {
                // Only exceptions that RPCErrorCode classes as RPC exceptions reach a listener, as
                // a message it derives; others are just logged. An exception here means no success
                // or error listener after the failing step is called.
                LoggerFactory.getTraceLogger().error(TAG, "-----------RPCHelper-----------\n" + e.toString());
                if (rpcHelper.iSyncRpcException != null) {
                    if (RPCErrorCode.getInstance().isRpcException(e)) {
                        final ISyncRpcException iSyncRpcException = rpcHelper.iSyncRpcException;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iSyncRpcException.callBack(RPCErrorCode.getInstance().getErrorMsg((RpcException) e));
                            }
                        });
                    }

                }
            } finally {
                // Runs on success, error and exception alike; hideDialogLoading is called directly
                // on this worker thread, not posted to the main looper.
                if (rpcHelper.dialogLoadingInterfaceWeakReference != null) {
                    DialogLoadingInterface dialogLoadingInterface = rpcHelper.dialogLoadingInterfaceWeakReference.get();
                    if (dialogLoadingInterface != null) {
                        dialogLoadingInterface.hideDialogLoading();
                    }
                }
                // Posted after any success or error callback above, so on the main looper it runs
                // after them.
                if (rpcHelper.iSyncFinally != null) {
                    final ISyncFinally iSyncFinally = rpcHelper.iSyncFinally;
                    if (iSyncFinally != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iSyncFinally.callBack();
                            }
                        });
                    }
                }
            }
            // The elapsed time covers the service lookup, the request and the dispatch, but not
            // the posted callbacks, which run later on the main thread.
            long end = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info("RPCHelper", rpcHelper.clientClazz.getSimpleName() +
                    "请求返回时间:" + (end - start));
        }
    }

    // 通用数据响应
    public interface ICommonResponse<Client> {
        /**
         * Wraps the actual call: given the proxy built for clientClazz, it returns the reply the
         * worker dispatches.
         */
        CommonResponse getCommonResponse(Client rpcClient);
    }


    /**
     * 定义一些回调接口
     **/

    private interface IBase {
        /**
         * The JSON object passed here holds code, msg, PageEnd and, when present, data.
         */
        void callBack(JSONObject data);
    }

    /**
     * IAsyn and its subtypes are called on the worker thread, while the ISync family is posted to
     * the main looper.
     */
    public interface IAsyn extends IBase {

    }

    public interface IAsynError extends IAsyn {

    }

    public interface IAsynSuccess extends IAsyn {

    }

    public interface ISync extends IBase {

    }

    public interface ISyncError extends ISync {

    }

    public interface ISyncSuccess extends ISync {

    }

    /**
     * Receives response.data as the raw string, and only for code "200".
     */
    public interface ISyncSuccessData {
        void callBack(String data);
    }

    /**
     * Posted to the main looper once per run, whatever the outcome.
     */
    public interface ISyncFinally {
        void callBack();
    }

    /**
     * Receives the message RPCErrorCode derives from a caught RpcException, on the main thread.
     */
    public interface ISyncRpcException {
        void callBack(String msg);
    }

}
