/*
 * Runs one RPC call on a background thread and sends its result to optional listeners. Each helper
 * is configured by chained add and init calls. loadRPC then builds the worker thread, and start
 * shows the loading dialog and runs it. The worker packs code, msg and data into a JSONObject.
 * Async listeners are called directly on the worker thread, while Sync listeners and the toast are
 * posted to the main looper. All fields belong to one helper, and getInstance returns a new one
 * each time, so listeners never carry over between calls.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.thread;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;

/**
 * RPC请求工具类
 */
public class RPCHelper {

    private final String TAG = "RPCHelper";

    private static RPCHelper instance = null;
    private Class clientClazz;
    private IAsyn iAsyn;
    private IAsynSuccess iAsynSuccess;
    private IAsynError iAsynError;
    private ISyncSuccess iSyncSuccess;
    private ISyncSuccessData iSyncSuccessData;
    private ISyncError iSyncError;
    private ISyncFinally iSyncFinally;

    private RpcService rpcService;
    private Thread mThread;

    private RPCHelper() {
    }

    /**
     * Returns a fresh helper on every call, so each request gets its own listener set and thread.
     */
    public static RPCHelper getInstance() {
        return new RPCHelper();
    }

    /**
     * Kept private, so callers implement the public subinterfaces instead.
     */
    private interface IBase {
        void callBack(JSONObject result);
    }

    public interface IAsyn extends IBase {
    }

    public RPCHelper addIAsynListener(IAsyn iAsyn) {
        this.iAsyn = iAsyn;
        return this;
    }

    /**
     * Stored in its own field apart from iAsyn, so it fires only on code "200", while iAsyn fires
     * on every response.
     */
    public interface IAsynSuccess extends IAsyn {
    }

    public RPCHelper addIAsynSuccess(IAsynSuccess iAsynSuccess) {
        this.iAsynSuccess = iAsynSuccess;
        return this;
    }

    public interface IAsynError extends IAsyn {
    }

    public RPCHelper addIAsynError(IAsynError iAsynError) {
        this.iAsynError = iAsynError;
        return this;
    }

    public interface ISync extends IBase {
    }

    public interface ISyncSuccess extends ISync {
    }

    public RPCHelper addISyncSuccess(ISyncSuccess iSyncSuccess) {
        this.iSyncSuccess = iSyncSuccess;
        return this;
    }

    /**
     * Receives the raw response.data string instead of the wrapped JSONObject; it is used only
     * when no ISyncSuccess is set.
     */
    public interface ISyncSuccessData {
        void callBack(String data);
    }

    public RPCHelper addISyncSuccessData(ISyncSuccessData iSyncSuccessData) {
        this.iSyncSuccessData = iSyncSuccessData;
        return this;
    }

    /**
     * Sets both the data listener and the toast shown on failure in one call.
     */
    public RPCHelper addISyncSuccessData(ToastInterface toastInterface, ISyncSuccessData iSyncSuccessData) {
        this.iSyncSuccessData = iSyncSuccessData;
        this.toastInterface = toastInterface;
        return this;
    }

    public interface ISyncError extends ISync {
    }

    public RPCHelper addISyncError(ISyncError iSyncError) {
        this.iSyncError = iSyncError;
        return this;
    }

    private ToastInterface toastInterface = null;

    public RPCHelper addToastInterface(ToastInterface toastInterface) {
        this.toastInterface = toastInterface;
        return this;
    }

    private DialogLoadingInterface dialogLoadingInterface = null;

    public RPCHelper addDialogLoading(DialogLoadingInterface dialogLoadingInterface) {
        this.dialogLoadingInterface = dialogLoadingInterface;
        return this;
    }

    public interface ISyncFinally {
        void callBack();
    }

    public RPCHelper addISyncFinally(ISyncFinally iSyncFinally) {
        this.iSyncFinally = iSyncFinally;
        return this;
    }

    /**
     * Null until the worker thread has looked up the service.
     */
    public RpcService getRpcService() {
        return this.rpcService;
    }

    /**
     * Must be set before start: the worker builds its proxy from this class and logs its simple
     * name.
     */
    public RPCHelper initClientClass(Class clientClazz) {
        this.clientClazz = clientClazz;
        return this;
    }

    /**
     * The caller makes the actual request on the proxy, e.g. client -> client.someRpcPost(req),
     * and returns its CommonResponse.
     */
    public interface ICommonResponse<Client> {
        CommonResponse getCommonResponse(Client client);
    }

    /**
     * Only builds the thread; nothing runs until start, so loadRPC must be called first or start
     * has no thread to run.
     */
    public RPCHelper loadRPC(final ICommonResponse iCommonResponse) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
                    // Uses the foreground getRpcProxy, unlike the background proxy in the task
                    // classes.
                    final CommonResponse response = iCommonResponse.getCommonResponse(rpcService.getRpcProxy(clientClazz));
                    final JSONObject jsonObject = new JSONObject();
                    LoggerFactory.getTraceLogger().info(TAG, "response.data=>" + response.data);
                    jsonObject.put("code", response.code);
                    jsonObject.put("msg", response.msg);
                    // A null data leaves out the "data" key. Data starting with "[" is stored as
                    // the raw string, and any other data is parsed into a nested JSONObject.
                    if (response.data != null) {
                        if (response.data.startsWith("[")) {
                            jsonObject.put("data", response.data);
                        } else {
                            jsonObject.put("data", JSONObject.parseObject(response.data));
                        }
                    }
                    if (RPCHelper.this.iAsyn != null) {
                        RPCHelper.this.iAsyn.callBack(jsonObject);
                    }
                    // The check runs as "200".equals, so a null code takes the error branch
                    // instead of throwing.
                    if ("200".equals(response.code)) {
                        if (RPCHelper.this.iAsynSuccess != null) {
                            RPCHelper.this.iAsynSuccess.callBack(jsonObject);
                        }

                        // ISyncSuccess takes priority; ISyncSuccessData runs only when
                        // ISyncSuccess is unset, so the two never both fire.
                        if (RPCHelper.this.iSyncSuccess != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() { // 开启主线程
                                public void run() {
                                    RPCHelper.this.iSyncSuccess.callBack(jsonObject);
                                }
                            });
                        } else if (RPCHelper.this.iSyncSuccessData != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() { // 开启主线程
                                public void run() {
                                    RPCHelper.this.iSyncSuccessData.callBack(response.data);
                                }
                            });
                        }
                    } else {
                        LoggerFactory.getTraceLogger().error(TAG, jsonObject.toJSONString());
                        if (RPCHelper.this.iAsynError != null) {
                            RPCHelper.this.iAsynError.callBack(jsonObject);
                        }

                        // ISyncError takes priority over the toast, so a caller with its own error
                        // handler gets no automatic toast.
                        if (RPCHelper.this.iSyncError != null) {
                            /*开启主线程*/
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    RPCHelper.this.iSyncError.callBack(jsonObject);
                                }
                            });
                        } else if (RPCHelper.this.toastInterface != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    String codes = response.code;
                                    // Code "10023" and a null code produce no toast; any other
                                    // failure shows the server's msg.
                                    if (codes != null && !codes.equals("10023")) {
                                        RPCHelper.this.toastInterface.showToast(response.msg);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    APLogUtil.e(TAG, "-----------RPCHelper-----------\n" + e.toString());
                } finally {
                    // Done in finally so the dialog is hidden whether the call succeeds, fails or
                    // throws.
                    if (dialogLoadingInterface != null) {
                        dialogLoadingInterface.hideDialogLoading();
                    }
                    // ISyncFinally is posted after any success or error callback posted above, so
                    // on the main looper it runs after them.
                    if (RPCHelper.this.iSyncFinally != null) {
                        /*开启主线程*/
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                RPCHelper.this.iSyncFinally.callBack();
                            }
                        });
                    }
                }
                // The logged time in milliseconds covers the call and the async listeners, but not
                // the callbacks posted to the main thread.
                long endTime = System.currentTimeMillis();
                APLogUtil.i(TAG, clientClazz.getSimpleName() + "请求返回时间:" + (endTime - startTime));
            }
        });
        return this;
    }

    private String dialogLoadingMsg = null;
    private int dialogLoadingMsgId = -1;

    public RPCHelper addDialogLoadingMsg(String dialogLoadingMsg) {
        return this;
    }

    public RPCHelper addDialogLoadingMsg(int dialogLoadingMsgId) {
        return this;
    }

    public void start() {
        if (dialogLoadingInterface != null) {
            // A non-empty text message wins over a resource id, and an id is used only when
            // positive; otherwise the default dialog is shown.
            if (dialogLoadingMsg != null && !"".equals(dialogLoadingMsg)) {
                dialogLoadingInterface.showDialogLoading(this.dialogLoadingMsg);
            } else if (dialogLoadingMsgId > 0) {
                dialogLoadingInterface.showDialogLoading(this.dialogLoadingMsgId);
            } else {
                dialogLoadingInterface.showDialogLoading();
            }
        }
        // Throws if loadRPC was not called first, since mThread would be null.
        mThread.start();
    }

}
