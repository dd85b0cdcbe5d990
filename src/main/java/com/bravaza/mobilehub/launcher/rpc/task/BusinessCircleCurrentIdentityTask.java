/*
 * Checks the user's current business-circle identity against a requested identity code and, when
 * they differ, offers to switch. execute(code) shows a loading dialog in onPreExecute, then
 * doInBackground hands a query to RPCHelper. The query's success listener caches the returned
 * EHRData in preferences and either reports a match through BusinessCircleCurrentIdentityCallBack
 * or builds a confirm dialog whose switch button calls changeBusinessCircleIdentity. That method
 * sends the change request, caches EHRData again and notifies both callbacks. The Activity is held
 * only weakly, and each dialog or toast step first checks that it is still alive.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.BusinessCircleCurrentIdentityModel;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ChangebusinesscircleidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetbusinesscirclecurrentidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import java.lang.ref.WeakReference;

/**
 * 功能：
 * 查询当前商圈身份，并客户跳转商圈切换界面切换身份
 */
public class BusinessCircleCurrentIdentityTask extends AsyncTask<String, Void, Void> {
    private final String TAG = "BusinessCircleCurrentIdentityTask";
    /**
     * Created lazily by showDialogLoading and set back to null after a dismiss, so a show that
     * follows a hide builds a fresh dialog.
     */
    private DialogLoading mDialogLoading;
    /**
     * Weak so a pending request does not keep the Activity alive; get() is called again at each
     * use because the referent can be cleared between calls.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Read only when an RPC listener fires, so it must be set through its setter before the
     * response arrives or that notification is missed.
     */
    private BusinessCircleCurrentIdentityCallBack businessCircleCurrentIdentityCallBack;
    /**
     * Receives the outcome of a switch: success, error, or the user pressing cancel in the confirm
     * dialog.
     */
    private ChangeBusinessCircleIdentityCallBack changeBusinessCircleIdentityCallBack;

    public BusinessCircleCurrentIdentityTask(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Runs on the UI thread before doInBackground, so the loading dialog is already up while the
     * query is built and sent.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialogLoading();
    }

    /**
     * Only strings[0] is read, as the target identity code; the task result is always null, and
     * all outcomes reach the caller through the callbacks.
     */
    @Override
    protected Void doInBackground(String... strings) {
        // A missing or empty code sends nothing and only logs; the loading dialog opened in
        // onPreExecute is not hidden on this path.
        if (strings.length > 0 && !TextUtils.isEmpty(strings[0])) {
            // The query is not sent here directly: RPCHelper is given a request builder plus
            // success, error and finally listeners, and start() launches it.
            final String targetIdentityCode = strings[0];
            //查询商圈当前身份
            RPCHelper.getInstance().initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                        @Override
                        public CommonResponse getCommonResponse(UserClient rpcProxy) {
                            // The body carries baseInfo and dataSyncFlag "1", serialized into
                            // CommonRequest.params and attached as the request's _requestBody.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("dataSyncFlag", "1");
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = jsonObject.toJSONString();
                            GetbusinesscirclecurrentidentityPostReq req = new GetbusinesscirclecurrentidentityPostReq();
                            req._requestBody = commonRequest;
                            return rpcProxy.getbusinesscirclecurrentidentityPost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject data) {
                            // Hidden first because the mismatch branch may open the confirm
                            // dialog, which should not appear behind the loading dialog.
                            hideDialogLoading();
                            //判断返回的身份和切换的身份是否一致
                            BusinessCircleCurrentIdentityModel businessCircleCurrentIdentityModel = JSON.parseObject(data.getJSONObject("data").toJSONString(), BusinessCircleCurrentIdentityModel.class);
                            // EHRData is cached before the identities are compared, so it is saved
                            // on both the match and mismatch paths; the chained getJSONObject
                            // calls expect data.data.EHRData.data to be present.
                            BeanJson beanJson = new BeanJson();
                            beanJson.jsonString = data.getJSONObject("data").getJSONObject("EHRData").getString("data");
                            PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "EHRData");
                            // The target code is on the left, so a null identityCode in the
                            // response counts as a mismatch and leads to the switch dialog.
                            if (targetIdentityCode.equals(businessCircleCurrentIdentityModel.identityCode)) {
                                //不需要切换，一致
                                if (businessCircleCurrentIdentityCallBack != null) {
                                    businessCircleCurrentIdentityCallBack.onIdentityCallBackSuccess(data);
                                }
                            } else {
                                //如果不一致，切换，提示用户
                                if (activityWeakReference == null) {
                                    // These three checks stop the mismatch branch silently, with
                                    // only a log line, when the Activity is gone or closing,
                                    // because a dialog cannot be attached to it then.
                                    APLogUtil.e(TAG, "activityWeakReference is null");
                                    return;
                                }

                                Activity activity = activityWeakReference.get();

                                if (activity == null) {
                                    APLogUtil.e(TAG, "activity is null");
                                    return;
                                }

                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    APLogUtil.e(TAG, "activity is finishing or destroyed!!!");
                                    return;
                                }

                                // Only the exact code "P" is shown as 个人; any other code,
                                // including a lowercase "p", is shown as 企业.
                                String identityName = "P".equals(targetIdentityCode) ? "个人" : "企业";
                                // Type 2 gives a two-button dialog: the first button cancels and
                                // the second confirms the switch.
                                CommonDialogFragment.build(activityWeakReference.get()).setTitle("提示")
                                        .setConent("是否切换" + identityName + "身份")
                                        .setType(2).
                                        setFirstBtnString("取消")
                                        .setSecondBtnString("切换")
                                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                            @Override
                                            public void onFirstClick(View view) {
                                                // Cancel reports through the change callback only;
                                                // businessCircleCurrentIdentityCallBack gets no call
                                                // on this path.
                                                if (changeBusinessCircleIdentityCallBack != null) {
                                                    changeBusinessCircleIdentityCallBack.onChangeBusinessCircleIdentityCancel();
                                                }
                                            }

                                            // Confirm starts the switch with the same target code;
                                            // changeBusinessCircleIdentity opens its own loading
                                            // dialog because the first one was already hidden.
                                            @Override
                                            public void onSecondClick(View view) {
                                                //执行切换
                                                changeBusinessCircleIdentity(targetIdentityCode);
                                            }
                                        });
                            }
                        }
                    })
                    .addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject error) {
                            // On a query error the server's "msg" field is shown as a toast, but
                            // only if the Activity passes the same liveness checks as the success
                            // branch.
                            hideDialogLoading();
                            if (activityWeakReference == null) {
                                APLogUtil.e(TAG, "activityWeakReference is null");
                                return;
                            }

                            Activity activity = activityWeakReference.get();

                            if (activity == null) {
                                APLogUtil.e(TAG, "activity is null");
                                return;
                            }

                            if (activity.isFinishing() || activity.isDestroyed()) {
                                APLogUtil.e(TAG, "activity is finishing or destroyed!!!");
                                return;
                            }

                            Toast.makeText(activity, error.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addISyncFinally(new RPCHelper.ISyncFinally() {
                        @Override
                        public void callBack() {
                            // Also hides on the finally path; hideDialogLoading is harmless when
                            // the dialog is already gone, because it checks isShowing and the null
                            // field first.
                            hideDialogLoading();
                        }
                    }).start();
        } else {
            // Empty or missing code: nothing is sent and neither callback is called.
            APLogUtil.e(TAG, "identityCode 为空");
        }
        return null;
    }

    /**
     * Returns this so both setters can be chained on the constructor call before execute.
     */
    public BusinessCircleCurrentIdentityTask setBusinessCircleCurrentIdentityCallBack(BusinessCircleCurrentIdentityCallBack businessCircleCurrentIdentityCallBack) {
        this.businessCircleCurrentIdentityCallBack = businessCircleCurrentIdentityCallBack;
        return this;
    }

    public BusinessCircleCurrentIdentityTask setChangeBusinessCircleIdentityCallBack(ChangeBusinessCircleIdentityCallBack changeBusinessCircleIdentityCallBack) {
        this.changeBusinessCircleIdentityCallBack = changeBusinessCircleIdentityCallBack;
        return this;
    }

    /**
     * 切换商圈身份
     */
    public void changeBusinessCircleIdentity(final String targetIdentityCode) {
        // Called from the dialog's confirm button, or directly by a caller with a target code; it
        // does not check whether the identity already matches.
        showDialogLoading();
        RPCHelper.getInstance().initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(UserClient rpcProxy) {
                        // Same body as the query plus "identity", set to the target code.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("identity", targetIdentityCode);
                        jsonObject.put("dataSyncFlag", "1");
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        ChangebusinesscircleidentityPostReq req = new ChangebusinesscircleidentityPostReq();
                        req._requestBody = commonRequest;
                        return rpcProxy.changebusinesscircleidentityPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // Caches EHRData, then notifies the change callback and then the identity
                        // callback, so a listener on both gets two calls, in that order, for one
                        // switch.
                        BeanJson beanJson = new BeanJson();
                        beanJson.jsonString = data.getJSONObject("data").getJSONObject("EHRData").getString("data");
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), beanJson, "EHRData");
                        if (changeBusinessCircleIdentityCallBack != null) {
                            changeBusinessCircleIdentityCallBack.onChangeBusinessCircleIdentitySuccess(data);
                        }
                        if (businessCircleCurrentIdentityCallBack != null) {
                            businessCircleCurrentIdentityCallBack.onIdentityCallBackSuccess(data);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        // Errors reach only the change callback; unlike the query path, no toast
                        // is shown here.
                        if (changeBusinessCircleIdentityCallBack != null) {
                            changeBusinessCircleIdentityCallBack.onChangeBusinessCircleIdentityError(error);
                        }
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        // Qualified with the outer class because this runs inside the anonymous
                        // ISyncFinally.
                        BusinessCircleCurrentIdentityTask.this.hideDialogLoading();
                    }
                }).start();
    }

    /**
     * An empty message makes showDialogLoading fall back to the default loading text.
     */
    private void showDialogLoading() {
        showDialogLoading("");
    }

    /**
     * Returns without effect when the Activity is gone or closing; otherwise it reuses or creates
     * the dialog and sets its text before showing it.
     */
    public void showDialogLoading(String message) {

        if (activityWeakReference == null) {
            return;
        }

        Activity activity = activityWeakReference.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(activity);
        }

        // Null and "" both select R.string.loading_default_message.
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(activity.getString(R.string.loading_default_message));
        }
        mDialogLoading.show();
    }

    /**
     * Does nothing when the Activity is gone or closing, so in that case the dialog reference is
     * kept rather than cleared.
     */
    public void hideDialogLoading() {
        if (activityWeakReference == null) {
            return;
        }

        Activity activity = activityWeakReference.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Dismisses only a showing dialog; clearing the field makes the next showDialogLoading
        // build a new DialogLoading bound to the current Activity.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * Gives the three outcomes of a switch: the change request succeeded, it failed, or the user
     * cancelled the confirm dialog.
     */
    public interface ChangeBusinessCircleIdentityCallBack {

        void onChangeBusinessCircleIdentitySuccess(JSONObject data);

        void onChangeBusinessCircleIdentityError(JSONObject data);

        void onChangeBusinessCircleIdentityCancel();
    }

    /**
     * data is the whole response JSON of whichever request finished, the query on a match or the
     * change after a switch.
     */
    public interface BusinessCircleCurrentIdentityCallBack {
        /**
         * 切换成功或者身份一致
         */
        void onIdentityCallBackSuccess(JSONObject data);
    }
}
