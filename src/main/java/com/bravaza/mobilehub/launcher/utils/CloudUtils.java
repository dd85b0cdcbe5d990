/*
 * Wraps a cloud-certificate workflow for the launcher. Most operations ask HKEApi to generate an
 * SDK request string, send it with baseInfo through RPCHelper to a CloudCertificateClient
 * endpoint, then pass the returned sdkResInfo back to HKEApi.parseResponse. Results go to
 * whichever listener fields are set when the callback runs. Two calls chain on their own: a
 * successful certificate application starts the download, and a successful sign application starts
 * signComplete. The two cancel operations skip HKEApi and only forward the server reply.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorvatix.sdk.hke.HKEApi;
import cn.com.lorvatix.sdk.hke.HKEApiRequest;
import cn.com.lorvatix.sdk.hke.HKEApiResponse;
import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.Token;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.rpc.CloudCertificateClient;
import com.bravaza.mobilehub.launcher.rpc.model.CloudAuthenticate;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ApplycouldcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AuthcloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CancelcloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DownloadcouldcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinclearPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinmodifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PinsettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SignaturecloudcertificatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SignaturecompletePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;

/**
 * Every call on one instance shares the same listener fields. If two operations of the same kind
 * overlap, both report to the same listener, and nothing in the callback tells their results
 * apart.
 */
public class CloudUtils {

    /**
     * Builds each SDK request string before an RPC and parses each sdkResInfo reply afterwards;
     * its HKEException is what triggers every HKEError callback.
     */
    private HKEApi hkeApi;
    /**
     * Fetched once and set up again on every call through initClientClass, loadRPC, the callback
     * adders and start; requests are only sent when start is called.
     */
    private RPCHelper rpcHelper;
    /**
     * Receives results from signComplete and both applyForSign methods, and also from
     * authenticate, which reports here as well as to cloudAuthenticateInterface.
     */
    private CloudSignInterface cloudSignInterface;
    /**
     * Receives only authenticate results; fields are checked for null at callback time, so leaving
     * one unset silently drops that outcome.
     */
    private CloudAuthenticateInterface cloudAuthenticateInterface;
    /**
     * Receives results for both the apply and download stages, so a caller of applyForCertificate
     * learns of success only through downloadCertificateSuccess.
     */
    private CloudDownInterface cloudDownInterface;
    /**
     * Reported to by setPassword; success is signalled only after HKEApi has parsed the server's
     * sdkResInfo without error.
     */
    private CloudPinSettingInterface cloudPinSettingInterface;
    /**
     * Reported to by changePassword once the server reply has been parsed by HKEApi.
     */
    private CloudPinChangeInterface cloudPinChangeInterface;
    /**
     * Shared by cancelCloudCertificate and cancelPinCertificate, whose results arrive through the
     * same two methods.
     */
    private CloudCancelInterface cloudCancelInterface;

    /**
     * HKEApi.initialize runs on every construction and before getInstance, so the instance used
     * here is fetched only after the SDK has been given this context.
     */
    public CloudUtils(Context context) {
        HKEApi.initialize(context);
        hkeApi = HKEApi.getInstance();
        rpcHelper = RPCHelper.getInstance();
    }

    /**
     * Sent as the authType field of the sign application: 0 from applyForSignNoPassword, 1 from
     * applyForSignWithPassword.
     */
    public static final int SignNoPassword = 0;
    public static final int SignWithPassword = 1;

    /**
     * @param userIdentity   用户Id
     * @param subscriberName 客户姓名
     * @param globalType     证件类型
     * @param identifcation  证件号码
     * @param phone          手机号
     * @Description 用户授权接口-授权结果通过回调返回AuthenticateInfo
     */
    public void authenticate(final String userIdentity, final String subscriberName, final String globalType, final String identifcation, final String phone) {
        try {
            // The SDK request is built before the RPC starts. If it throws HKEException, no
            // request is sent and both listeners receive HKEError.
            final String sdkReqInfo = hkeApi.generateRequest(HKEApiRequest.newAuthenticateRequest(userIdentity));

            // The RPC body is built inside getCommonResponse, so the payload is put together only
            // when RPCHelper runs the request after start.
            rpcHelper.initClientClass(CloudCertificateClient.class).
                    loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CloudCertificateClient client) {
                            // The server payload carries the customer's identity details in clear
                            // fields next to the opaque sdkReqInfo produced by HKEApi.
                            JSONObject jsonObject = new JSONObject();
                            CommonRequest commonRequest = new CommonRequest();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("subscriberName", subscriberName);
                            jsonObject.put("identificationType", globalType);
                            jsonObject.put("identificationNumber", identifcation);
                            // A phone equal to the literal text "null" is sent as an empty string.
                            // For example "null" becomes "", while "13800000000" passes through
                            // unchanged.
                            jsonObject.put("subscriberPhoneNo", "null".equals(phone) ? "" : phone);
                            jsonObject.put("sdkReqInfo", sdkReqInfo);

                            // The whole payload travels as a single JSON string in
                            // CommonRequest.params, not as separate request fields.
                            commonRequest.params = jsonObject.toJSONString();
                            AuthcloudcertificatePostReq req = new AuthcloudcertificatePostReq();
                            req._requestBody = commonRequest;
                            return client.authcloudcertificatePost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    // The success reply is expected to hold a data object; it is re-serialised and
                    // bound to CloudAuthenticate to read sdkResInfo.
                    String dataJson = object.getJSONObject("data").toJSONString();
                    CloudAuthenticate cloudAuthenticate = JSON.parseObject(dataJson, CloudAuthenticate.class);
                    try {
                        // The response is built with a null token, because authentication happens
                        // before any token exists; only the user identity ties it to the request.
                        HKEApiResponse hDApiResponse = HKEApiResponse.newResponse(userIdentity, null, cloudAuthenticate.sdkResInfo);
                        AuthenticateInfo authenticateInfo = hkeApi.parseResponse(hDApiResponse).getAuthenticateInfo();

                        // Both listeners get the same AuthenticateInfo, authentication listener
                        // first, so a screen that only set the sign listener still learns the
                        // outcome.
                        if (cloudAuthenticateInterface != null) {
                            cloudAuthenticateInterface.authenticateSuccess(authenticateInfo);
                        }
                        if (cloudSignInterface != null) {
                            cloudSignInterface.authenticateSuccess(authenticateInfo);
                        }
                    } catch (HKEException e) {
                        // A parse failure of the server's sdkResInfo reaches both listeners as
                        // HKEError, not as authenticateFial, which is kept for RPC-level errors.
                        if (cloudAuthenticateInterface != null) {
                            cloudAuthenticateInterface.HKEError(e);
                        }
                        if (cloudSignInterface != null) {
                            cloudSignInterface.HKEError(e);
                        }
                    }
                }
            }).
                    addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject object) {
                            // An RPC error passes the raw error JSON to both listeners unchanged.
                            if (cloudAuthenticateInterface != null) {
                                cloudAuthenticateInterface.authenticateFial(object);
                            }
                            if (cloudSignInterface != null) {
                                cloudSignInterface.authenticateFial(object);
                            }
                        }
                    }).
                    start();
        } catch (HKEException e) {
            // This path runs when generateRequest throws, before any RPC is set up, so no network
            // call is made for this attempt.
            e.printStackTrace();
            APLogUtil.d("cloudUtils", "生成请求参数" + e.toString());
            if (cloudAuthenticateInterface != null) {
                cloudAuthenticateInterface.HKEError(e);
            }
            if (cloudSignInterface != null) {
                cloudSignInterface.HKEError(e);
            }
        }

    }




    /**
     * @param userIdentity 用户Id
     * @param token        login接口返回的token
     * @Description 用户申请证书接口-申请成功后自动下载证书
     */
    public void applyForCertificate(final String userIdentity, final Token token) {
        // The token comes from the login step; the same token is reused for the download that
        // follows a successful application.
        try {
            final String sdkReqInfo = hkeApi.generateRequest(HKEApiRequest.newApplyForCertificateRequest(token));

            rpcHelper.initClientClass(CloudCertificateClient.class).
                    loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CloudCertificateClient client) {
                            JSONObject jsonObject = new JSONObject();
                            CommonRequest commonRequest = new CommonRequest();

                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("sdkReqInfo", sdkReqInfo);

                            commonRequest.params = jsonObject.toJSONString();
                            ApplycouldcertificatePostReq req = new ApplycouldcertificatePostReq();
                            req._requestBody = commonRequest;
                            return client.applycouldcertificatePost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    try {
                        // Reads sdkResInfo straight from the data object rather than binding it to
                        // CloudAuthenticate as authenticate does.
                        JSONObject data = object.getJSONObject("data");
                        String sdkResInfo = data.getString("sdkResInfo");

                        HKEApiResponse response = HKEApiResponse.newResponse(userIdentity, token, sdkResInfo);
                        // The parsed result is not used here; the call must succeed before the
                        // download starts, and a failure jumps to HKEError instead.
                        hkeApi.parseResponse(response);
                        // Starts a second, independent RPC from inside this success callback. Its
                        // outcome reaches cloudDownInterface, so the apply stage itself never
                        // reports success.
                        downloadCertificateAfterApply(userIdentity, token);

                    } catch (HKEException e) {
                            // Parse errors of the apply reply go to the download listener, because
                            // this class has no separate listener for applying.
                            if (cloudDownInterface != null) {
                                cloudDownInterface.HKEError(e);
                            }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject object) {
                            // An RPC failure while applying is reported as
                            // downloadCertificateFial, the same method used for a failed download.
                            if (cloudDownInterface != null) {
                                cloudDownInterface.downloadCertificateFial(object);
                            }
                        }
                    }).

                    start();
        } catch (HKEException e) {
            // Here the listener is notified first and the message is logged afterwards.
            if (cloudDownInterface != null) {
                cloudDownInterface.HKEError(e);

            }

            APLogUtil.d("cloudUtils", "生成证书请" + "求" + e.toString());
        }
    }

    /**
     * @param userIdentity 用户Id
     * @param token        login接口返回的token
     * @Description 用户下载证书接口-申请完证书后下载证书
     */
    public void downloadCertificateAfterApply(final String userIdentity, final Token token) {
        try {
            // If building the download request fails, the error is logged and cloudDownInterface
            // receives HKEError. applyForCertificate's own catch does not reach this, because the
            // download is called from inside its success callback.
            final String sdkReqInfo = hkeApi.generateRequest(HKEApiRequest.newDownloadCertificateRequest(token));

            // Same request shape as applyForCertificate, only baseInfo plus sdkReqInfo, sent to
            // the download endpoint.
            rpcHelper.initClientClass(CloudCertificateClient.class).
                    loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CloudCertificateClient client) {
                            JSONObject jsonObject = new JSONObject();
                            CommonRequest commonRequest = new CommonRequest();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("sdkReqInfo", sdkReqInfo);
                            commonRequest.params = jsonObject.toJSONString();
                            DownloadcouldcertificatePostReq req = new DownloadcouldcertificatePostReq();
                            req._requestBody = commonRequest;
                            return client.downloadcouldcertificatePost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    try {
                        JSONObject data = object.getJSONObject("data");
                        String sdkResInfo = data.getString("sdkResInfo");

                        HKEApiResponse response = HKEApiResponse.newResponse(userIdentity, token, sdkResInfo);
                        // HKEApi must accept the server reply before success is reported; this is
                        // the step that completes the certificate download on the SDK side.
                        hkeApi.parseResponse(response);
                        if (cloudDownInterface != null) {
                            // The listener receives the whole RPC response object, not only its
                            // data part.
                            cloudDownInterface.downloadCertificateSuccess(object);
                        }
                    } catch (HKEException e) {
                        e.printStackTrace();
                        if (cloudDownInterface != null) {
                            cloudDownInterface.HKEError(e);
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject object) {
                            if (cloudDownInterface != null) {
                                cloudDownInterface.downloadCertificateFial(object);
                            }
                        }
                    }).

                    start();
        } catch (HKEException e) {
            e.printStackTrace();
            APLogUtil.d("cloudUtils", "下载" + e.toString());
            if (cloudDownInterface != null) {
                cloudDownInterface.HKEError(e);
            }
        }

    }

    /**
     * @param userIdentity 用户Id
     * @param token        login接口返回的token
     * @param oldPin       原密码
     * @param newPin       新密码
     * @param newPinAgain  确认新密码
     * @param unSign       透传给修改密码请求的第五个参数
     * @Description 用户修改密码接口
     */
    public void changePassword(final String userIdentity, final Token token, final String oldPin
            , final String newPin, final String newPinAgain, String unSign) {
        try {
            // The request is built from the login token, the old and new PIN values and unSign, in
            // the argument order shown; the server only sees the resulting sdkReqInfo.
            final String sdkReqInfo = hkeApi.generateRequest(HKEApiRequest.newChangePasswordRequest
                    (token, oldPin, newPinAgain, newPin, unSign));
            rpcHelper.initClientClass(CloudCertificateClient.class).
                    loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CloudCertificateClient client) {
                            JSONObject jsonObject = new JSONObject();
                            CommonRequest commonRequest = new CommonRequest();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("sdkReqInfo", sdkReqInfo);
                            commonRequest.params = jsonObject.toJSONString();
                            PinmodifyPostReq req = new PinmodifyPostReq();
                            req._requestBody = commonRequest;
                            return client.pinmodifyPost(req);
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudPinSettingInterface != null) {
                        cloudPinSettingInterface.pinSettingFail(object);
                    }
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    // The reply's data object is bound to CloudAuthenticate only to read
                    // sdkResInfo, as in authenticate.
                    String dataJson = object.getJSONObject("data").toJSONString();
                    CloudAuthenticate cloudAuthenticate = JSON.parseObject(dataJson,
                            CloudAuthenticate.class);
                    try {
                        // The token passed in is not used when parsing the reply; the response is
                        // keyed by user identity with a null token.
                        HKEApiResponse hkeApiResponse = HKEApiResponse.newResponse(userIdentity, null, cloudAuthenticate.sdkResInfo);
                        hkeApi.parseResponse(hkeApiResponse);
                        // Success is reported only after HKEApi accepts the reply, and the
                        // listener gets the full response JSON.
                        if (cloudPinChangeInterface != null) {
                            cloudPinChangeInterface.pinChangeSuccess(object);
                        }
                    } catch (HKEException e) {
                        if (cloudPinChangeInterface != null) {
                            cloudPinChangeInterface.HKEError(e);
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudPinChangeInterface != null) {
                        cloudPinChangeInterface.pinChangeFail(object);
                    }
                }
            }).start();
        } catch (HKEException e) {
            // Request generation failed, so no RPC was sent; the exception goes to the pin-change
            // listener.
            e.printStackTrace();
            if (cloudPinChangeInterface != null) {
                cloudPinChangeInterface.HKEError(e);
            }
        }
    }

    /**
     * @param userIdentity 用户Id
     * @param token        login接口返回的token
     * @param newPin       密码
     * @param newPinAgain  密码确认
     * @Description 用户设置签名密码接口
     */
    public void setPassword(final String userIdentity, final Token token, final String newPin, final String newPinAgain) {

        try {
            // newPin and newPinAgain are handed to the SDK together; any check that they match
            // happens inside HKEApi, which throws HKEException when it rejects the request.
            final String sdkReqInfo = hkeApi.generateRequest(HKEApiRequest.newSetPasswordRequest(token, newPin, newPinAgain));

            rpcHelper.initClientClass(CloudCertificateClient.class).
                    loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CloudCertificateClient client) {
                            JSONObject jsonObject = new JSONObject();
                            CommonRequest commonRequest = new CommonRequest();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            jsonObject.put("sdkReqInfo", sdkReqInfo);
                            commonRequest.params = jsonObject.toJSONString();
                            PinsettingPostReq req = new PinsettingPostReq();
                            req._requestBody = commonRequest;
                            return client.pinsettingPost(req);
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudPinSettingInterface != null) {
                        cloudPinSettingInterface.pinSettingFail(object);
                    }
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    // Same reply handling as changePassword: sdkResInfo is read through
                    // CloudAuthenticate and parsed with a null token.
                    String dataJson = object.getJSONObject("data").toJSONString();
                    CloudAuthenticate cloudAuthenticate = JSON.parseObject(dataJson,
                            CloudAuthenticate.class);
                    try {
                        HKEApiResponse hkeApiResponse = HKEApiResponse.newResponse(userIdentity, null, cloudAuthenticate.sdkResInfo);
                        hkeApi.parseResponse(hkeApiResponse);
                        // The listener receives the full RPC response only after the SDK has
                        // parsed the reply without error.
                        if (cloudPinSettingInterface != null) {
                            cloudPinSettingInterface.pinSettingSuccess(object);
                        }
                    } catch (HKEException e) {
                        if (cloudPinSettingInterface != null) {
                            cloudPinSettingInterface.HKEError(e);
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudPinSettingInterface != null) {
                        cloudPinSettingInterface.pinSettingFail(object);
                    }
                }
            }).start();
        } catch (HKEException e) {
            e.printStackTrace();
            if (cloudPinSettingInterface != null) {
                cloudPinSettingInterface.HKEError(e);
            }
        }
    }

    /**
     * @param userIdentity 用户Id
     * @param token        login接口返回的token
     * @Description 用户签名接口-完成基于云证书的签名
     */

    public void signComplete(final String userIdentity, final Token token) {
        try {
            // Usually reached from the applyForSign methods after their reply has been parsed, but
            // it is public and builds its own request from the token alone.
            final String sdkRequest = hkeApi.generateRequest(HKEApiRequest.newSignRequest(token));

            // Here loadRPC is chained before initClientClass; the payload is still built only when
            // start runs the request.
            rpcHelper.loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                @Override
                public CommonResponse getCommonResponse(CloudCertificateClient client) {
                    JSONObject jsonObject = new JSONObject();
                    CommonRequest commonRequest = new CommonRequest();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("sdkReqInfo", sdkRequest);
                    // Reads the stored themesData preference as JSON when the request is built, so
                    // the values sent are whatever is stored at that moment, not when signComplete
                    // was called.
                    JSONObject jSONObject = JSON.parseObject(SharedPreUtils.getStringData(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), "themesData"));
                    // If the stored text does not yield an object, the three theme fields are left
                    // out and the preference is not touched.
                    if (jSONObject != null) {
                        // Each field falls back to an empty string when missing or empty. For
                        // example, stored {"themeId":"T1"} sends themeId "T1", flowNode "" and
                        // transactionSerialNo "".
                        jsonObject.put("themeId", TextUtils.isEmpty(jSONObject.getString("themeId")) ? "" : jSONObject.getString("themeId"));
                        jsonObject.put("flowNode", TextUtils.isEmpty(jSONObject.getString("flowNode")) ? "" : jSONObject.getString("flowNode"));
                        jsonObject.put("transactionSerialNo", TextUtils.isEmpty(jSONObject.getString("transactionSerialNo")) ? "" : jSONObject.getString("transactionSerialNo"));
                        // Clears the stored themesData after copying it, so a later signComplete
                        // does not send the same theme fields again.
                        SharedPreUtils.putData(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), "themesData", "");
                    }
                    commonRequest.params = jsonObject.toJSONString();
                    SignaturecompletePostReq req = new SignaturecompletePostReq();
                    req._requestBody = commonRequest;
                    return client.signaturecompletePost(req);
                }
            })
                    .initClientClass(CloudCertificateClient.class).
                    addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject object) {
                            // sdkResInfo is read from the data object; unlike the PIN methods, the
                            // real token is used to build the response.
                            String sdkResInfo = object.getJSONObject("data").getString("sdkResInfo");
                            try {
                                HKEApiResponse response = HKEApiResponse.newResponse(userIdentity, token, sdkResInfo);
                                hkeApi.parseResponse(response);
                                // This is the only place that reports signSuccess, so the
                                // applyForSign methods report success through it.
                                if (cloudSignInterface != null) {
                                    cloudSignInterface.signSuccess(object);
                                }
                            } catch (HKEException e) {
                                e.printStackTrace();
                                if (cloudSignInterface != null) {
                                    cloudSignInterface.HKEError(e);
                                }
                            }
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudSignInterface != null) {
                        // An RPC failure in this completion step reaches the same signFail used
                        // when the application step fails.
                        cloudSignInterface.signFail(object);
                    }
                }
            }).start();
        } catch (HKEException e) {
            e.printStackTrace();
            if (cloudSignInterface != null) {
                cloudSignInterface.HKEError(e);
            }
        }
    }

    /**
     * @param userIdentity    用户Id
     * @param token           login接口返回的token
     * @param signature_style 业务原文
     * @Description 申请签名接口（免密）-成功后自动完成签名
     */

    public void applyForSignNoPassword(final String userIdentity, final Token token, final String signature_style) {
        try {
            // Both PIN arguments are null for the no-password flow; signature_style is the
            // business text, which is also sent to the server in plain form.
            final String sdkRequest = hkeApi.generateRequest(HKEApiRequest.newApplyForSignRequest(token, null, null,
                    signature_style));

            rpcHelper.loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                @Override
                public CommonResponse getCommonResponse(CloudCertificateClient client) {
                    JSONObject jsonObject = new JSONObject();
                    CommonRequest commonRequest = new CommonRequest();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("sdkReqInfo", sdkRequest);
                    jsonObject.put("businessText", signature_style);
                    // authType tells the server which flow is used; it is 0 here and 1 in
                    // applyForSignWithPassword.
                    jsonObject.put("authType", SignNoPassword);
                    commonRequest.params = jsonObject.toJSONString();

                    SignaturecloudcertificatePostReq req = new SignaturecloudcertificatePostReq();
                    req._requestBody = commonRequest;
                    return client.signaturecloudcertificatePost(req);
                }
            })
                    .initClientClass(CloudCertificateClient.class)
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject object) {
                            // The application reply must be parsed by HKEApi before the completion
                            // request is sent.
                            String sdkResInfo = object.getJSONObject("data").getString("sdkResInfo");
                            try {
                                HKEApiResponse response = HKEApiResponse.newResponse(userIdentity, token, sdkResInfo);
                                hkeApi.parseResponse(response);
                                // Starts signComplete with the same identity and token, so a full
                                // sign runs two RPCs one after the other, and signSuccess comes
                                // from the second.
                                signComplete(userIdentity, token);
                            } catch (HKEException e) {
                                e.printStackTrace();
                                if (cloudSignInterface != null) {
                                    cloudSignInterface.HKEError(e);
                                }
                            }
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    // signFail may come from this step or from signComplete; the listener cannot
                    // tell which step failed.
                    if (cloudSignInterface != null) {
                        cloudSignInterface.signFail(object);
                    }
                }
            }).addISyncFinally(new RPCHelper.ISyncFinally() {
                // An empty finally callback is registered; nothing runs after success or error
                // here.
                @Override
                public void callBack() {

                }
            }).start();
        } catch (HKEException e) {
            if (cloudSignInterface != null) {
                cloudSignInterface.HKEError(e);
            }
        }
    }

    /**
     * @param userIdentity    用户Id
     * @param token           login接口返回的token
     * @param signature_style 业务原文
     * @param sign_pin        首次密码
     * @param sign_pin_again  二次密码
     * @Description 申请签名接口（带密码）-成功后自动完成签名
     */
    public void applyForSignWithPassword(final String userIdentity, final Token token, final String signature_style,
                                      final String sign_pin, final String sign_pin_again) {
        try {
            // Same as the no-password flow, except both PIN entries go into the SDK request; they
            // are never put into the server payload directly.
            final String sdkRequest = hkeApi.generateRequest(HKEApiRequest.newApplyForSignRequest(token, sign_pin,
                    sign_pin_again, signature_style));

            rpcHelper.loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                @Override
                public CommonResponse getCommonResponse(CloudCertificateClient client) {
                    JSONObject jsonObject = new JSONObject();
                    CommonRequest commonRequest = new CommonRequest();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("sdkReqInfo", sdkRequest);
                    jsonObject.put("businessText", signature_style);
                    // Marks the password flow with authType 1; the other fields match the
                    // no-password payload.
                    jsonObject.put("authType", SignWithPassword);
                    commonRequest.params = jsonObject.toJSONString();

                    SignaturecloudcertificatePostReq req = new SignaturecloudcertificatePostReq();
                    req._requestBody = commonRequest;
                    return client.signaturecloudcertificatePost(req);
                }
            })
                    .initClientClass(CloudCertificateClient.class)
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject object) {
                            String sdkResInfo = object.getJSONObject("data").getString("sdkResInfo");
                            try {
                                HKEApiResponse response = HKEApiResponse.newResponse(userIdentity, token, sdkResInfo);
                                hkeApi.parseResponse(response);
                                // On success this flow continues exactly as the no-password one,
                                // through signComplete.
                                signComplete(userIdentity, token);
                            } catch (HKEException e) {
                                e.printStackTrace();
                                if (cloudSignInterface != null) {
                                    cloudSignInterface.HKEError(e);
                                }
                            }
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject object) {
                    if (cloudSignInterface != null) {
                        cloudSignInterface.signFail(object);
                    }
                }
            }).addISyncFinally(new RPCHelper.ISyncFinally() {
                @Override
                public void callBack() {

                }
            }).start();
        } catch (HKEException e) {
            if (cloudSignInterface != null) {
                cloudSignInterface.HKEError(e);
            }
        }
    }

    /**
     * @param subscriberName       客户姓名
     * @param globalType           证件类型
     * @param identificationNumber 证件号码
     * @param subscriberPhoneNo    手机号
     * @Description 注销云证书
     */
    public void cancelCloudCertificate(final String subscriberName, final String globalType, final String identificationNumber, final String subscriberPhoneNo) {

        // Needs no HKEApi request: the server is identified by customer name, ID type, ID number
        // and phone only, so no HKEError can be raised here.
        rpcHelper.initClientClass(CloudCertificateClient.class).
                loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CloudCertificateClient client) {
                        JSONObject jsonObject = new JSONObject();
                        CommonRequest commonRequest = new CommonRequest();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("subscriberName", subscriberName);
                        jsonObject.put("identificationType", globalType);
                        jsonObject.put("identificationNumber", identificationNumber);
                        // The phone gets the same "null"-text-to-empty mapping as in authenticate.
                        jsonObject.put("subscriberPhoneNo", "null".equals(subscriberPhoneNo) ? "" : subscriberPhoneNo);
                        commonRequest.params = jsonObject.toJSONString();

                        CancelcloudcertificatePostReq req = new CancelcloudcertificatePostReq();
                        req._requestBody = commonRequest;
                        return client.cancelcloudcertificatePost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                // The raw RPC response is forwarded without any SDK parsing.
                if (cloudCancelInterface != null) {
                    cloudCancelInterface.cancelSuccess(object);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                if (cloudCancelInterface != null) {
                    cloudCancelInterface.cancelFail(object);
                }
            }
        }).start();
    }

    /**
     * @param subscriberName       客户姓名
     * @param globalType           证件类型
     * @param identificationNumber 证件号码
     * @param subscriberPhoneNo    手机号
     * @param isRevoke
     * @Description 清除客户密码
     */
    public void cancelPinCertificate(final String subscriberName, final String globalType, final String identificationNumber,
                                        final String subscriberPhoneNo,final String isRevoke) {

        // Same customer fields as cancelCloudCertificate plus isRevoke, sent to the PIN-clear
        // endpoint.
        rpcHelper.initClientClass(CloudCertificateClient.class).
                loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CloudCertificateClient client) {

                        JSONObject jsonObject = new JSONObject();
                        CommonRequest commonRequest = new CommonRequest();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("subscriberName", subscriberName);
                        jsonObject.put("identificationType", globalType);
                        jsonObject.put("identificationNumber", identificationNumber);
                        jsonObject.put("subscriberPhoneNo", "null".equals(subscriberPhoneNo) ? "" : subscriberPhoneNo);
                        // isRevoke is sent as given; it may be null, and this code gives it no
                        // meaning of its own.
                        jsonObject.put("isRevoke", isRevoke);

                        commonRequest.params = jsonObject.toJSONString();
                        PinclearPostReq req = new PinclearPostReq();
                        req._requestBody = commonRequest;
                        return client.pinclearPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                // Reports through the same cancelSuccess and cancelFail as certificate
                // cancellation, so a listener shared by both calls cannot tell them apart.
                if (cloudCancelInterface != null) {
                    cloudCancelInterface.cancelSuccess(object);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                if (cloudCancelInterface != null) {
                    cloudCancelInterface.cancelFail(object);
                }
            }
        }).start();
    }

    /**
     * Each setter replaces the single listener of its kind; passing null turns off that kind of
     * callback, because every call site checks for null.
     */
    public void setSignInterface(CloudSignInterface signInterface) {
        this.cloudSignInterface = signInterface;
    }

    /**
     * The listener is read when a callback fires, so setting it after starting a call but before
     * the reply still delivers the result.
     */
    public void setCloudAuthenticateInterface(CloudAuthenticateInterface cloudAuthenticateInterface) {
        this.cloudAuthenticateInterface = cloudAuthenticateInterface;
    }

    /**
     * Serves both the apply and download steps of the certificate chain.
     */
    public void setCloudDownInterface(CloudDownInterface cloudDownInterface) {
        this.cloudDownInterface = cloudDownInterface;
    }

    /**
     * setPassword reports through this listener.
     */
    public void setCloudPinSettingInterface(CloudPinSettingInterface cloudPinSettingInterface) {
        this.cloudPinSettingInterface = cloudPinSettingInterface;
    }

    /**
     * changePassword reports its success, parse errors and failures through this listener.
     */
    public void setCloudPinChangeInterface(CloudPinChangeInterface cloudPinChangeInterface) {
        this.cloudPinChangeInterface = cloudPinChangeInterface;
    }

    /**
     * One listener covers both cancel operations.
     */
    public void setCloudCancelInterface(CloudCancelInterface cloudCancelInterface) {
        this.cloudCancelInterface = cloudCancelInterface;
    }


    /**
     * HKEError covers both request generation and reply parsing failures; authenticateFial gets
     * the raw RPC error JSON.
     */
    public interface CloudAuthenticateInterface {
        void HKEError(HKEException e);

        void authenticateSuccess(AuthenticateInfo authenticateInfo);

        void authenticateFial(JSONObject object);
    }

    /**
     * downloadCertificateSuccess gets the whole RPC response of the download step; the apply step
     * has no success callback of its own.
     */
    public interface CloudDownInterface {
        void HKEError(HKEException e);

        void downloadCertificateFial(JSONObject object);

        void downloadCertificateSuccess(JSONObject object);
    }

    /**
     * 设置密码的回调
     */
    public interface CloudPinSettingInterface {
        /**
         * HKEError here comes from setPassword's request generation or from parsing its reply.
         */
        void HKEError(HKEException e);

        void pinSettingFail(JSONObject object);

        void pinSettingSuccess(JSONObject object);

    }

    /**
     * 修改密码的回调
     */
    public interface CloudPinChangeInterface {
        /**
         * pinChangeSuccess and pinChangeFail receive raw RPC response or error JSON; HKEError
         * comes from SDK request or reply handling.
         */
        void HKEError(HKEException e);

        void pinChangeSuccess(JSONObject object);

        void pinChangeFail(JSONObject object);

    }

    /**
     * Has no HKEError method because neither cancel operation calls HKEApi.
     */
    public interface CloudCancelInterface {
        void cancelSuccess(JSONObject object);

        void cancelFail(JSONObject object);
    }


    /**
     * 签名的回调
     */
    public interface CloudSignInterface {

        /**
         * HKEError can come from authenticate, either applyForSign method, or signComplete, at
         * request generation or reply parsing.
         */
        void HKEError(HKEException e);

        void signSuccess(JSONObject object);

        void signFail(JSONObject object);

        /**
         * The authentication callbacks sit in this interface because authenticate reports to the
         * sign listener as well, letting a sign screen drive authentication itself.
         */
        void authenticateSuccess(AuthenticateInfo authenticateInfo);

        void authenticateFial(JSONObject object);
    }
}
