/*
 * Receives callbacks from the push SDK that this service extends, keeps the tokens it reports, and
 * turns each pushed JSON message into a stored record and a notification or screen. handleActionId
 * and handleActionThirdId save the SDK token and the third-party token and channel in static
 * fields. handleActionReceived passes the payload to ReciveMessage, which parses it, builds a
 * UserMarketingMsgModel, stores it depending on its code, and then acts on action "0": it logs
 * out, downloads ads, or calls sendNotification. sendNotification picks the target activity
 * through getModuleBean and reads the static platform value set earlier by handleActionThirdId.
 */
package com.bravaza.mobilehub.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.push.PushAppInfo;
import com.altevan.bean.UiEvent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.ReceiveMsgInfo;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.activity.AdImageActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussNoticeDetialActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussResvMsgIntentActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MessageDialogActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewMsgInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ResvMsgIntentActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecvMsgIntentService extends AliPushRcvService {
    /**
     * Log tag passed to APLogUtil.
     */
    public static String TAG = RecvMsgIntentService.class.getSimpleName();
    /**
     * Empty until handleActionId runs; it then holds the latest SDK device token, which is also
     * handed to EnterpriseService.
     */
    public static String adToken = "";

    /**
     * Empty until handleActionThirdId stores the third-party device token.
     */
    public static String thirdToken = "";
    /**
     * Channel number from handleActionThirdId, 0 until then; sendNotification opens screens
     * directly only when this is 0, 4, 5, 7 or 8.
     */
    public static int platform = 0;

    /**
     * Count of stored messages for the current client, refreshed by every ReciveMessage call; it
     * seeds the record pk and the notification ids.
     */
    public static int mAllMsgMum = 0;

    /**
     * 接收用户信息
     *
     * @param key
     * @param data
     * @param isForeground
     */
    private void ReciveMessage(String key, String data, boolean isForeground) {
        //发送intent，显示接收到消息
        Intent intent = new Intent("tt-action");
        // The local "tt-action" broadcast is sent before the empty check, so even empty payloads
        // are reported; receivers must read the extra under the exact key "intent :" including the
        // space and colon.
        String sendMsg = "key:=" + key + "data:=" + data;
        intent.putExtra("intent :", sendMsg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.e("push-test", "handleActionReceived : " + sendMsg);
        // A null or empty payload ends here, so nothing is stored, counted or shown.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // fastjson maps the payload onto ReceiveMsgInfo; the nested params object supplies the
        // code, action type, URLs and ids used below.
        ReceiveMsgInfo receiveMsgInfo = JSON.parseObject(data, ReceiveMsgInfo.class);
        ReceiveMsgInfo.MsgParamsInfo msgParamsInfo = receiveMsgInfo.getParams();
        final UserMarketingMsgDao userMarketingMsgDao = new UserMarketingMsgDao(RecvMsgIntentService.this);

        // Messages for a guest are filed under this fixed client number.
        String clientNo = "clientNo_Tourist";

        // The logged-in user's clientNo replaces the guest value only when the logon flag, the
        // user and the clientNo are all present.
        if (UserUtils.getInstance().isLogon() && UserUtils.getInstance().getUser() != null
                && UserUtils.getInstance().getUser().clientNo != null) {
            clientNo = UserUtils.getInstance().getUser().clientNo;
        }

        // If the count query throws, the error is logged and mAllMsgMum keeps its value from the
        // previous message.
        try {
            mAllMsgMum = userMarketingMsgDao.queryAll(clientNo, clientNo).size();
        } catch (Exception e1) {
            APLogUtil.e(TAG, e1.toString());
        }
        UserMarketingMsgModel userMarketingMsgModel = new UserMarketingMsgModel();


        // If either the top-level title or content is empty, both are taken from the
        // businessParams JSON instead, but only when both are non-empty there; otherwise the
        // model's title and content stay unset.
        if (TextUtils.isEmpty(receiveMsgInfo.getTitle()) || TextUtils.isEmpty(receiveMsgInfo.getContent())) {
            String businessParams = receiveMsgInfo.getParams().getBusinessParams();
            if (businessParams != null && !businessParams.equals("")) {
                JSONObject object = JSON.parseObject(businessParams);
                if (object != null && !object.equals("")) {
                    String title = object.getString("title");
                    String content = object.getString("content");
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        userMarketingMsgModel.title = object.getString("title");
                        userMarketingMsgModel.infoContent = object.getString("content");
                    }
                }
            }
        } else {

            userMarketingMsgModel.title = receiveMsgInfo.getTitle();
            userMarketingMsgModel.infoContent = receiveMsgInfo.getContent();
        }

        // Builds the key from the count plus one, wrapped in "0." and "1"; for example, with 4
        // stored messages the key is "0." + "5" + "1" = "0.51", and with 12 it is "0.131".
        userMarketingMsgModel.pk = "0." + String.valueOf(mAllMsgMum + 1) + "1";
        // Every pushed message is stored with type "99".
        userMarketingMsgModel.msgType = "99";
        userMarketingMsgModel.clientNo = clientNo;
        userMarketingMsgModel.actionType = msgParamsInfo.getActionType();
        userMarketingMsgModel.onclickUrl = msgParamsInfo.getOnclickUrl();
        // The event message id and client identity are packed into a JSON string, which
        // getModuleBean later parses back into TranExtendInfoModel.
        JSONObject object = new JSONObject();
        object.put("eventMessageId", msgParamsInfo.getEventMessageId());
        object.put("clientIdentity", msgParamsInfo.getClientIdentity());
        userMarketingMsgModel.tranExtendInfo = object.toJSONString();
        userMarketingMsgModel.loginPermission = msgParamsInfo.getLoginPermission();


        // For identity "C" with a company client number set, the record's clientNo becomes that
        // company number, while the DAO calls below still pass the local clientNo.
        if (!TextUtils.isEmpty(msgParamsInfo.getClientIdentity()) && "C".equals(msgParamsInfo.getClientIdentity()) && !TextUtils.isEmpty(BaseInfoUtils.getCompanyClientNo())) {
            userMarketingMsgModel.clientNo = BaseInfoUtils.getCompanyClientNo();
        }

        if (!TextUtils.isEmpty(msgParamsInfo.getH5Id())) {
            // Appends the h5Id after a marker that getModuleBean splits on; for example, "page"
            // with h5Id "abc" becomes "pageβh5Idβabc".
            userMarketingMsgModel.onclickUrl += "β" + "h5Id" + "β" + msgParamsInfo.getH5Id();
        }

        List<UserMarketingMsgModel> userMarktingMsgList = new ArrayList<>();
        userMarktingMsgList.add(userMarketingMsgModel);

        // Storage rules: codes 7 and 8 are stored only when messageDisplay is "1", codes 6 and 9
        // are never stored, and any other code, including null, is stored. Errors are logged
        // without rethrowing, so the switch below still runs.
        try {
            if (msgParamsInfo.getCode() != null && ("7".equals(msgParamsInfo.getCode()) || "8".equals(msgParamsInfo.getCode()))) {
                if (msgParamsInfo.getMessageDisplay() != null && "1".equals(msgParamsInfo.getMessageDisplay())) {
                    userMarketingMsgDao.addUserMarketingMsgBatch(userMarktingMsgList, clientNo);

                }
            } else {
                // && binds tighter than ||, so this reads as code 6 or code 9.
                if (msgParamsInfo.getCode() != null && "6".equals(msgParamsInfo.getCode()) || (msgParamsInfo.getCode() != null && "9".equals(msgParamsInfo.getCode()))) {
                    // code为6、9的消息不入库
                } else {
                    userMarketingMsgDao.addUserMarketingMsgBatch(userMarktingMsgList, clientNo);
                }
            }
        } catch (Exception e1) {
            APLogUtil.e(TAG, e1.toString());
        }


        // Only action "0" is handled; messages with other actions may be stored above, but they
        // raise no notification or screen.
        switch (receiveMsgInfo.getAction()) {
            case "0":
                // The params code selects what happens: "1" forces a logout, "2" does nothing,
                // "98" downloads ads, and any other value, including null, raises a notification.
                String status = msgParamsInfo.getCode();
                if (status != null && status.equals("1")) {
                    //手动退出登录
                    UserUtils.getInstance().logonout();
                    // Subscribers receive eventCode 1 with a response code of "200", followed by a
                    // UiEvent asking for "videoclose"; both are posted after the local logout.
                    JSONObject resObj = new JSONObject();
                    resObj.put("code", "200");
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 1;
                    eventMessage.rpcResponse = resObj;
                    EventBus.getDefault().post(eventMessage);
                    EventBus.getDefault().post(new UiEvent("", true, "videoclose"));

                    sendNotification(receiveMsgInfo, userMarketingMsgModel, isForeground);

                    // The dialog shows the raw top-level content, not the businessParams fallback.
                    Intent dialogIntent = new Intent(this, MessageDialogActivity.class);
                    dialogIntent.putExtra("Content", receiveMsgInfo.getContent());
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必备的标识，否则启动intend会直接报错
                    startActivity(dialogIntent);
                } else if (status != null && status.equals("2")) {
                    // code为2时不做处理
                } else if (status != null && status.equals("98")) {
                    //广告初始化
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AdModelUtils.downloadAd();
                        }
                    }).start();

                } else {

                    // Status "3" gets the same notification as any other unlisted status; its
                    // extra branch adds nothing.
                    sendNotification(receiveMsgInfo, userMarketingMsgModel, isForeground);

                    if (status != null && status.equals("3")) {
                    }
                }
                break;
        }
    }

    /**
     * 解析跳转参数
     *
     * @param model
     * @return
     */
    public HomeModel.ModuleBean getModuleBean(UserMarketingMsgModel model) {
        // Fields are filled only when both actionType and onclickUrl are non-empty; otherwise an
        // empty bean is returned, and sendNotification treats that as having no jump target.
        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
        String actionType = model.actionType;
        if (actionType != null && !actionType.equals("")) {
            if (!TextUtils.isEmpty(model.onclickUrl)) {
                // Splits on the marker added in ReciveMessage; for example, "pageβh5Idβabc" gives
                // onclickUrl "page" and h5Id "abc". Without the marker, the whole string is the
                // URL and the fixed h5Id below is used.
                if (model.onclickUrl.contains("β" + "h5Id" + "β")) {
                    String[] split = model.onclickUrl.split("β" + "h5Id" + "β");
                    moduleBean.onclickUrl = split[0];                       //跳转网址
                    moduleBean.h5Id = split[1];                             //h5Id
                } else {
                    moduleBean.onclickUrl = model.onclickUrl;                //跳转网址
                    moduleBean.h5Id = "20181024";                             //h5Id
                }

                moduleBean.actionType = model.actionType;                 //跳转参数


                // If the stored JSON cannot be parsed, the stack trace is printed and
                // tranExtendInfo stays null.
                if (!TextUtils.isEmpty(model.tranExtendInfo)) {
                    try {
                        moduleBean.tranExtendInfo = JSON.parseObject(model.tranExtendInfo, TranExtendInfoModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                moduleBean.loginPermission = model.loginPermission;
                // loginJump is set only for a non-empty value other than "0"; for example, "1"
                // sets it, while "0" or null leaves it false.
                if (!TextUtils.isEmpty(moduleBean.loginPermission) && !"0".equals(model.loginPermission)) {
                    moduleBean.loginJump = true;
                }
            }
        }
        return moduleBean;
    }

    /**
     * 获取id
     *  注册设备的ID
     * @param deviceId
     */
    @Override
    protected void handleActionId(String deviceId) {
        // The new device id is stored as the app token in PushAppInfo before it is broadcast and
        // saved.
        PushAppInfo pushAppInfo = new PushAppInfo(getApplicationContext());
        pushAppInfo.setAppToken(deviceId);
        Log.e("push-test", "registrationId = " + deviceId);
        //发送intent，显示接收到消息
        Intent intent = new Intent("tt-action");
        String sendMsg = "adToken:=" + deviceId;
        intent.putExtra("intent :", sendMsg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The static token is updated first, so it holds the id even when no EnterpriseService is
        // registered to receive it.
        adToken = deviceId;
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                EnterpriseService.class.getName());
        if (service != null) {
            service.setPushDeviceId(adToken);
        }
    }

    /**
     * 消息接收
     * @param msgKey
     * @param msgContent
     * @param isForeground
     */
    @Override
    protected void handleActionReceived(String msgKey, String msgContent, boolean isForeground) {
        // All parsing, storing and notifying happens in ReciveMessage.
        ReciveMessage(msgKey, msgContent, isForeground);
    }

    /**
     * 保存第三方推送的设备ID和通道
     * @param deviceId
     * @param channel
     */
    @Override
    protected void handleActionThirdId(String deviceId, int channel) {
        Intent intent = new Intent("tt-action");
        String sendMsg = "third token:=" + deviceId + "channel" + channel;
        intent.putExtra("intent :", sendMsg);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.e("push-test", "onHandleIntent sendLocalBroadcast : " + intent.toString());
        // sendNotification reads platform at display time, so messages that arrive before this
        // callback are handled as channel 0.
        thirdToken = deviceId;
        platform = channel;
    }

    /**
     * 本地发送一个消息服务
     *
     * @param receiveMsgInfo
     */
    public void sendNotification(ReceiveMsgInfo receiveMsgInfo, UserMarketingMsgModel userMarketingMsgModel, boolean isForeground) {
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, the "channel_001" channel is created on every call; recreating
        // an existing channel with the same values has no effect.
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_001",
                    "Service", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("channel_001");
        }
        // The app's own icon serves as the small icon.
        int icon = getApplicationInfo().icon;
        builder.setSmallIcon(icon);
        // Top-level title and content are preferred, with the values ReciveMessage took from
        // businessParams as the fallback.
        builder.setContentTitle(TextUtils.isEmpty(receiveMsgInfo.getTitle()) ? userMarketingMsgModel.title : receiveMsgInfo.getTitle());
        builder.setContentText(TextUtils.isEmpty(receiveMsgInfo.getContent()) ? userMarketingMsgModel.infoContent : receiveMsgInfo.getContent());
        builder.setAutoCancel(true);
        Intent intent = new Intent();
        HomeModel.ModuleBean moduleBean = getModuleBean(userMarketingMsgModel);
        //打开所有对应的消息界面
        intent = null;
        String code = receiveMsgInfo.getParams().getCode();
        if (!TextUtils.isEmpty(receiveMsgInfo.getParams().getIsTwo())) {
            intent = new Intent(this, AdImageActivity.class);
            // The onclick URL is passed as the image to show; the click area is added only when
            // isTwo is exactly "1".
            intent.putExtra("imageUrl", receiveMsgInfo.getParams().getOnclickUrl());
            if (receiveMsgInfo.getParams().getIsTwo().equals("1")) {
                intent.putExtra("clickArea", receiveMsgInfo.getParams().getClickArea());
            }
        }
        else if (code != null && ("5".equals(code) || "7".equals(code) || "8".equals(code))) {
            // Without a jump target, the notice screen opens. Otherwise ResvMsgIntentActivity
            // receives a freshly parsed bean, and isEvent is true only for code 8.
            if (TextUtils.isEmpty(moduleBean.actionType) || TextUtils.isEmpty(moduleBean.onclickUrl)) {
                intent = new Intent(this, NewNoticeActivity.class);
            } else {
                intent = new Intent(this, ResvMsgIntentActivity.class);
                intent.putExtra("ModuleBean", getModuleBean(userMarketingMsgModel));
                intent.putExtra("isEvent", "8".equals(code));
                intent.putExtra("messageId", receiveMsgInfo.getParams().getMessageId());
            }
        } else if (receiveMsgInfo.getParams().getCode() != null && "6".equals(receiveMsgInfo.getParams().getCode())) {
            intent = new Intent(this, NewMsgInfoActivity.class);
            String businessParams = receiveMsgInfo.getParams().getBusinessParams();
            String pk = "";
            if (businessParams != null && !businessParams.equals("")) {
                JSONObject object = JSON.parseObject(businessParams);
                // The detail screen's key comes from leaveMessageId in businessParams and stays
                // empty when there are no businessParams.
                pk = object.getString("leaveMessageId");

            }
            intent.putExtra("pk", pk);
        } else if (receiveMsgInfo.getParams().getCode() != null && "9".equals(receiveMsgInfo.getParams().getCode())) {

            EventMessage eventMessage = new EventMessage();
            // The event is posted as soon as the notification is built, before any tap, and before
            // the screen is chosen.
            eventMessage.eventCode = 900005;
            EventBus.getDefault().post(eventMessage);
            // Same choice as for codes 5/7/8, using the business screens; the detail screen also
            // gets the model and the creation date.
            if (TextUtils.isEmpty(moduleBean.actionType) || TextUtils.isEmpty(moduleBean.onclickUrl)) {
                intent = new Intent(this, BussNoticeDetialActivity.class);
                intent.putExtra("MsgModel", userMarketingMsgModel);
                intent.putExtra("time", receiveMsgInfo.getCreateDate());
            } else {
                intent = new Intent(this, BussResvMsgIntentActivity.class);
                intent.putExtra("ModuleBean", getModuleBean(userMarketingMsgModel));
                intent.putExtra("isEvent", "9".equals(code));
                intent.putExtra("messageId", receiveMsgInfo.getParams().getMessageId());
            }
        } else {
            // Any other code, or a null one, opens the general message screen with the stored
            // model.
            intent = new Intent(this, MyNewsInfoActivity.class);
            intent.putExtra("MsgModel", userMarketingMsgModel);
        }
        // A foreground message starts this screen from the service below, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code and idNum each add their own random 0 to 99 to mAllMsgMum, so with 4
        // stored messages each falls between 4 and 103. FLAG_CANCEL_CURRENT replaces an earlier
        // PendingIntent that matches.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, mAllMsgMum + (int) (Math.random() * (100)), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        // idNum serves as both the tag string and the id, so notify and cancel address the same
        // notification.
        final int idNum = mAllMsgMum + (int) (Math.random() * (100));
        // The anonymous callback below can read only final locals, hence this copy of the intent.
        final Intent finalIntent = intent;
        // With an image URL, the notification is posted from the OkHttp callback thread once the
        // download finishes; onFailure only prints the stack trace.
        if (!TextUtils.isEmpty(receiveMsgInfo.getParams().getMsgImageUrl())) {
            String msgImageUrl = receiveMsgInfo.getParams().getMsgImageUrl();
            Request request = new Request.Builder().url(msgImageUrl).get().build();
            new OkHttpClient.Builder().build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream inputStream = response.body().byteStream();
                    try {
                        // If decoding throws, the error is logged and the finally block below
                        // still posts the notification.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        builder.setLargeIcon(bitmap);
                        notificationManager.notify("" + idNum, idNum, builder.build());

                    } catch (Exception e) {
                        APLogUtil.e(TAG, e.toString());
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }

                            // Runs whether or not decoding worked. On channels 4, 5, 7 and 8, and
                            // on 0, a foreground message opens the screen at once and removes the
                            // notification; on other channels, or in the background, the
                            // notification stays.
                            notificationManager.notify("" + idNum, idNum, builder.build());
                            if (platform == 5 || platform == 4 || platform == 7 || platform == 8) {
                                if (isForeground) {
                                    startActivity(finalIntent);
                                    notificationManager.cancel("" + idNum, idNum);
                                }
                            } else if (platform == 0) {
                                if (isForeground) {
                                    startActivity(finalIntent);
                                    notificationManager.cancel("" + idNum, idNum);
                                } else {
                                    notificationManager.notify("" + idNum, idNum, builder.build());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            APLogUtil.e(TAG, e.toString());
                        }
                    }
                }
            });
        } else {
            // Without an image, the same channel and foreground rules apply synchronously on the
            // calling thread.
            notificationManager.notify("" + idNum, idNum, builder.build());
            if (platform == 5 || platform == 4 || platform == 7 || platform == 8) {
                if (isForeground) {
                    startActivity(finalIntent);
                    notificationManager.cancel("" + idNum, idNum);
                } else {
                    notificationManager.notify("" + idNum, idNum, builder.build());
                }
            } else if (platform == 0) {
                if (isForeground) {
                    startActivity(finalIntent);
                    notificationManager.cancel("" + idNum, idNum);
                } else {
                    notificationManager.notify("" + idNum, idNum, builder.build());
                }
            }
        }
    }

    /**
     * Returns false whatever the two arguments are.
     */
    @Override
    protected boolean useDefaultNotification(String s, String s1) {
        return false;
    }
}
