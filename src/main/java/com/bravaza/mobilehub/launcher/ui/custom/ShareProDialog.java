/*
 * Shows a non-cancelable dialog for a shared product and guides the user from it to that product's
 * detail page. Builder.create fills the dialog and, when the status is "1", makes its button start
 * a chain of RPCHelper calls linked by success callbacks. The chain runs a business login if
 * needed, then checkIsUpParty, which either calls cutIdentity to switch to the sharer's supplier
 * identity and open TransferActivity, or hands off to queryIsCheckAgreeParty and
 * CheckAgreePartySuccess. The Builder's views are package-visible so helper callback classes can
 * restyle the open dialog, and create must run before any step touches them.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.CheckIsUpPartBean;
import com.bravaza.mobilehub.launcher.model.FindShareKeyInfo;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.OrganizationalClient;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckisuppartyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryischeckagreepartyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendaddpartyupordownmessagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BussLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Builder.create configures instances; the two constructors only pass the context and an optional
 * theme to Dialog.
 */
public class ShareProDialog extends Dialog {

    Context context;
    RelativeLayout positive;
    RelativeLayout negative;
    View view;

    public ShareProDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareProDialog(Context context) {
        super(context);
    }

    /**
     * Holds the context and the dialog views between asynchronous steps. One Builder should serve
     * one created dialog, because create overwrites productName_tv, action_btn and dis_img, and
     * later callbacks use whichever views are current.
     */
    public static class Builder {
        Context context;
        private String message;
        private View contentView;
        NegativeListener mNegativeListener;
        PositiveListener mPositiveListener;

        private SelectableRoundedImageView detail_img;
        /**
         * These views, together with action_btn and dis_img, are package-visible so that
         * AwaitSupplierResult and other callback classes in this package can change the open
         * dialog. All three stay null until create runs.
         */
        TextView productName_tv;
        Button action_btn;
        ImageView dis_img;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public void setNegativeListener(NegativeListener mNegativeListener) {
            this.mNegativeListener = mNegativeListener;
        }

        /**
         * Resolves the string resource id through the context at call time, so the context must
         * still be usable when this is called.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public void setPositiveListener(PositiveListener mPositiveListener) {
            this.mPositiveListener = mPositiveListener;
        }


        /**
         * Builds the dialog for one share record. mFindShareKeyInfo is captured by the listeners
         * and passed to every later step, so its status, product id and party ids are all read
         * from this one object.
         */
        public ShareProDialog create(FindShareKeyInfo mFindShareKeyInfo) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // setCancelable(false) blocks the back key and outside taps, so the dis_img close icon
            // and the button are the only ways out.
            final ShareProDialog dialog = new ShareProDialog(context, R.style.share_key_dialog);
            dialog.setCancelable(false);


            // Inflated without a parent; the WRAP_CONTENT params passed to addContentView give the
            // root its size.
            View layout = inflater.inflate(R.layout.dialog_share_pro, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            detail_img = layout.findViewById(R.id.detail_img);
            productName_tv = layout.findViewById(R.id.productName_tv);
            action_btn = layout.findViewById(R.id.action_btn);
            dis_img = layout.findViewById(R.id.dis_img);

            // Glide loads the image asynchronously, so the name and button below are set before
            // the picture appears.
            Glide.with(context).load(mFindShareKeyInfo.getDetailImageUrl()).into(detail_img);
            productName_tv.setText(mFindShareKeyInfo.getProductName());

            // Only the exact status "1" makes the product openable. Any other value, for example
            // "0", shows the off-shelf text and a close-only button, and hides the close icon.
            if (mFindShareKeyInfo.getStatusId().equals("1")) {
                action_btn.setBackground(context.getResources().getDrawable(R.drawable.bg_share_pro));
                action_btn.setText("查看生意圈商品详情");
                action_btn.setTextColor(Color.parseColor("#4CCFE9"));
                dis_img.setVisibility(View.VISIBLE);
                action_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap leads to one of three cases. If a business login already exists,
                        // the flow goes straight to checkIsUpParty. If only the app logon exists,
                        // it first logs into the business side by RPC. If neither exists, it opens
                        // BussLoginActivity.
                        if (!UserUtils.getInstance().isBusinessLogin()) {
                            if (UserUtils.getInstance().isLogon()) {
                                // 进行业务登录
                                final String[] mobile = {""};
                                RPCHelper.getInstance().initClientClass(SocialCirclesRegisterClient.class).loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
                                    @Override
                                    public CommonResponse getCommonResponse(SocialCirclesRegisterClient client) {
                                        String logonId = "";
                                        String globalId = "";
                                        // Ids come from the logged-on user; the social-circle
                                        // branch reads the stored profile instead and leaves
                                        // logonId empty.
                                        if (UserUtils.getInstance().isLogon()) {
                                            LogonData logonData = UserUtils.getInstance().getUser();
                                            logonId = logonData.logonId;
                                            globalId = logonData.globalId;
                                            mobile[0] = logonData.mobile;
                                        } else if (UserUtils.getInstance().isSocialCircleLogin()) {
                                            SocialCircleLoginModel model = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
                                            if (model != null) {
                                                globalId = model.globalId;
                                                mobile[0] = model.mobile;
                                            }
                                        }
                                        // loginType "1", the login source and the app edition are
                                        // fixed values; phone carries the number captured in
                                        // mobile[0].
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("loginType", "1");
                                        jsonObject.put("deviceId", DeviceUtils.get().getDeviceId());
                                        jsonObject.put("logonId", logonId);
                                        jsonObject.put("bankSystemType", AppConstants.BANK_NO);
                                        jsonObject.put("loginSource", "SYQ_APP");
                                        jsonObject.put("globalId", globalId); // 用户globalId
                                        jsonObject.put("phone", mobile[0]); // 手机号
                                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                        jsonObject.put("appEdition", "APP3.0");  // APP版本号
                                        CommonRequest commonRequest = new CommonRequest();
                                        commonRequest.params = jsonObject.toJSONString();
                                        SocialcirclesuserloginPostReq socialcirclesuserloginPostReq = new SocialcirclesuserloginPostReq();
                                        socialcirclesuserloginPostReq._requestBody = commonRequest;
                                        return client.queryUserInfoPost(socialcirclesuserloginPostReq);
                                    }
                                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                    @Override
                                    public void callBack(JSONObject data) {
                                        // Records a password-type login under the number just
                                        // used, then stores the returned business user parsed from
                                        // the "data" string.
                                        PreferencesService.saveBussSetting(context, "loginType", "pwd");
                                        PreferencesService.saveBussSetting(context, "bussUserName", mobile[0]);
                                        BussLoginModel bussLoginModel = JSON.parseObject(data.getString("data"), BussLoginModel.class);
                                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                                        // Clears the logged-out flag and posts event code 900001
                                        // before the relation check continues.
                                        AppConstants.isBusinessLogout = false;
                                        EventMessage eventMessage = new EventMessage();
                                        eventMessage.eventCode = 900001;
                                        EventBus.getDefault().post(eventMessage);
                                        // This call must follow saveBussUser, because
                                        // checkIsUpParty reads getBussUser().partyIdG; calling it
                                        // earlier would use the old or missing user.
                                        checkIsUpParty(mFindShareKeyInfo, dialog);
                                    }
                                }).addISyncError(new RPCHelper.ISyncError() {
                                    @Override
                                    public void callBack(JSONObject error) {
                                    }
                                }).start();
                            } else {
                                // With no logon of any kind, the login screen opens while this
                                // dialog stays open, so a later tap on the button starts the check
                                // again.
                                Intent intent = new Intent(context, BussLoginActivity.class);
                                context.startActivity(intent);
                            }
                        } else {
                            // 判断是否上下级关系
                            checkIsUpParty(mFindShareKeyInfo, dialog);
                        }
                    }
                });
            } else {
                productName_tv.setText("该生意圈商品已下架");
                action_btn.setBackground(context.getResources().getDrawable(R.drawable.bg_share_pro));
                action_btn.setText("关闭");
                action_btn.setTextColor(Color.parseColor("#4CCFE9"));
                dis_img.setVisibility(View.GONE);
                action_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The close icon's listener always dismisses the dialog. The icon is hidden in the
            // off-shelf case, and the later waiting and success states make it visible again.
            dis_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Decides whether the user can go straight to the product. If the sharer's party is the
         * user's own partyIdG, or the server reports them related, it switches identity and opens
         * the detail; otherwise it passes to queryIsCheckAgreeParty.
         */
        private void checkIsUpParty(final FindShareKeyInfo mFindShareKeyInfo, final ShareProDialog dialog) {
            // Example: partyIdFrom "P1" and the user's partyIdG "P1" match, so no RPC is sent and
            // cutIdentity runs at once. The return below keeps the relation RPC from also running.
            if (mFindShareKeyInfo.getPartyIdFrom().equals(BussUserUtils.getInstance().getBussUser().partyIdG)) {
                cutIdentity(mFindShareKeyInfo, dialog, new CallBackResult() {
                    @Override
                    public void doresult() {
                        Intent intent = new Intent(context, TransferActivity.class);
                        intent.putExtra("RouterModel", RouterUtils.getInstance().getHgoodDetail("productId=" + mFindShareKeyInfo.getProductId() + "&isSaler-false"));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                return;
            }

            // partyIdTo is the sharer's party and partyIdG the current business user; the server
            // checks the relation between this pair.
            RPCHelper.getInstance().initClientClass(CcopPartyClient.class).loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                @Override
                public CommonResponse getCommonResponse(CcopPartyClient client) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("partyIdTo", mFindShareKeyInfo.getPartyIdFrom());
                    jsonObject.put("partyIdG", BussUserUtils.getInstance().getBussUser().partyIdG);

                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();

                    CheckisuppartyPostReq checkisuppartyPostReq = new CheckisuppartyPostReq();
                    checkisuppartyPostReq._requestBody = commonRequest;

                    return client.checkisuppartyPost(checkisuppartyPostReq);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject data) {

                    // The result sits as a JSON string under "data". A null parse ends the flow
                    // silently and leaves the dialog unchanged.
                    CheckIsUpPartBean mCheckIsUpPartBean = JSON.parseObject(data.getString("data"), CheckIsUpPartBean.class);
                    if (mCheckIsUpPartBean != null) {
                        String flag = mCheckIsUpPartBean.getFlag();
                        // Only the string "false" means there is no relation yet. Any other flag,
                        // such as "true", is treated as related, and the product opens after the
                        // identity switch.
                        if (flag.equals("false")) {
                            queryIsCheckAgreeParty(mFindShareKeyInfo, dialog);
                        } else {
                            cutIdentity(mFindShareKeyInfo, dialog, new CallBackResult() {
                                @Override
                                public void doresult() {
                                    Intent intent = new Intent(context, TransferActivity.class);
                                    intent.putExtra("RouterModel", RouterUtils.getInstance().getHgoodDetail("productId=" + mFindShareKeyInfo.getProductId() + "&isSaler-false"));
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    // On failure the server's msg is shown and the dialog stays open for another
                    // tap.
                    Toast.makeText(context, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            }).start();
        }

        /**
         * Re-runs the same relation check from the waiting state and is called by
         * AwaitSupplierResult's refresh button. Unlike checkIsUpParty, it neither short-circuits
         * on equal parties nor moves on to queryIsCheckAgreeParty.
         */
        final void checkIsUpParty_Wait(final FindShareKeyInfo mFindShareKeyInfo, final ShareProDialog dialog) {
            RPCHelper.getInstance().initClientClass(CcopPartyClient.class).loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                @Override
                public CommonResponse getCommonResponse(CcopPartyClient client) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("partyIdTo", mFindShareKeyInfo.getPartyIdFrom());
                    jsonObject.put("partyIdG", BussUserUtils.getInstance().getBussUser().partyIdG);

                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();

                    CheckisuppartyPostReq checkisuppartyPostReq = new CheckisuppartyPostReq();
                    checkisuppartyPostReq._requestBody = commonRequest;

                    return client.checkisuppartyPost(checkisuppartyPostReq);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject data) {

                    CheckIsUpPartBean mCheckIsUpPartBean = JSON.parseObject(data.getString("data"), CheckIsUpPartBean.class);
                    if (mCheckIsUpPartBean != null) {
                        String flag = mCheckIsUpPartBean.getFlag();
                        // A "false" flag means the request is still pending, so only a toast
                        // repeats the waiting message and the views keep their refresh state.
                        if (flag.equals("false")) {
                            Toast.makeText(context, "提交成功！请耐心等待供应商通过", Toast.LENGTH_LONG).show();
                        } else {
                            // Turns the open dialog into a success state in place, reusing the
                            // views from create; the product opens only when the rebound button is
                            // tapped.
                            productName_tv.setText("添加成功！");
                            action_btn.setBackground(context.getResources().getDrawable(R.drawable.bg_share_pro));
                            action_btn.setText("查看商品详情");
                            action_btn.setTextColor(Color.parseColor("#4CCFE9"));
                            dis_img.setVisibility(View.VISIBLE);
                            action_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The identity is switched on each tap, so a tap after a
                                    // failed switch tries again while the dialog remains open.
                                    cutIdentity(mFindShareKeyInfo, dialog, new CallBackResult() {
                                        @Override
                                        public void doresult() {
                                            Intent intent = new Intent(context, TransferActivity.class);
                                            intent.putExtra("RouterModel", RouterUtils.getInstance().getHgoodDetail("productId=" + mFindShareKeyInfo.getProductId() + "&isSaler-false"));
                                            context.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    Toast.makeText(context, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            }).start();
        }

        /**
         * Asks about the sharer's party only. The success handling is in
         * CheckAgreePartySuccess, which receives this builder so it can reach the views and
         * the later steps.
         */
        private void queryIsCheckAgreeParty(final FindShareKeyInfo mFindShareKeyInfo, final ShareProDialog dialog) {
            RPCHelper.getInstance().initClientClass(CcopPartyClient.class).loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                @Override
                public CommonResponse getCommonResponse(CcopPartyClient client) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("partyIdFrom", mFindShareKeyInfo.getPartyIdFrom());
                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();

                    QueryischeckagreepartyPostReq queryischeckagreepartyPostReq = new QueryischeckagreepartyPostReq();
                    queryischeckagreepartyPostReq._requestBody = commonRequest;

                    return client.queryischeckagreepartyPost(queryischeckagreepartyPostReq);
                }
            }).addISyncSuccess(new CheckAgreePartySuccess(this, mFindShareKeyInfo, dialog))
                    .addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    Toast.makeText(context, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            }).start();
        }


        /**
         * Sends one relation request from the current business user to the sharer's party and runs
         * listener only after the server accepts it. On failure a toast shows the msg and listener
         * is not called.
         */
        final void sendAddPartyUpOrDownMessage(final FindShareKeyInfo mFindShareKeyInfo, final CallBackResult listener) {
            RPCHelper.getInstance().initClientClass(OrganizationalClient.class).loadRPC(new RPCHelper.ICommonResponse<OrganizationalClient>() {
                @Override
                public CommonResponse getCommonResponse(OrganizationalClient client) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    jsonObject.put("applyPartyIdG", BussUserUtils.getInstance().getBussUser().partyIdG);
                    jsonObject.put("roleTypeIdFrom", "1");
                    jsonObject.put("relationshipType", "7");
                    // The list always holds exactly one entry. Example body: applyPartyIdG of the
                    // user, roleTypeIdFrom "1", relationshipType "7", and toPartyIdGListList
                    // [{partyId: sharer's party, roleTypeIdTo: "0"}].
                    List<HashMap<String, String>> toPartyIdGListList = new ArrayList<>();
                    HashMap<String, String> mid = new HashMap<>();
                    mid.put("partyId", mFindShareKeyInfo.getPartyIdFrom());
                    mid.put("roleTypeIdTo", "0");
                    toPartyIdGListList.add(mid);

                    jsonObject.put("toPartyIdGListList", toPartyIdGListList);
                    CommonRequest request = new CommonRequest();
                    request.params = jsonObject.toJSONString();
                    SendaddpartyupordownmessagePostReq sendaddpartyupordownmessagePostReq = new SendaddpartyupordownmessagePostReq();
                    sendaddpartyupordownmessagePostReq._requestBody = request;
                    return client.sendaddpartyupordownmessagePost(sendaddpartyupordownmessagePostReq);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject data) {
                    listener.doresult();
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    Toast.makeText(context, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            }).start();
        }


        /**
         * Switches the business identity to the sharer's supplier, then runs backResult. The
         * product-detail openings in this builder and in OpenProductResult all go through it.
         */
        public void cutIdentity(final FindShareKeyInfo mFindShareKeyInfo, final ShareProDialog dialog, final CallBackResult backResult) {
            RPCHelper.getInstance().initClientClass(BusinessLoginClient.class).loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                @Override
                public CommonResponse getCommonResponse(BusinessLoginClient client) {
                    CommonRequest mRequest = new CommonRequest();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    // partyIdGNew keeps the current user's party and supplierIdNew takes the
                    // sharer's party, with isChangeIdentity fixed at "1".
                    jsonObject.put("partyIdGNew", BussUserUtils.getInstance().getBussUser().partyIdG);
                    jsonObject.put("supplierIdNew", mFindShareKeyInfo.getPartyIdFrom());
                    jsonObject.put("isChangeIdentity", "1");
                    jsonObject.put("appEdition", "APP3.0"); // APP版本号
                    mRequest.params = jsonObject.toString();

                    SelectbeforehomepagePostReq selectbeforehomepagePostReq = new SelectbeforehomepagePostReq();
                    selectbeforehomepagePostReq._requestBody = mRequest;
                    return client.selectbeforehomepagePost(selectbeforehomepagePostReq);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject data) {

                    // The returned user replaces the stored business user before event 900003 is
                    // posted and before backResult runs, so both happen with the new identity
                    // already saved.
                    BussLoginModel bussLoginModel = JSON.parseObject(data.getString("data"), BussLoginModel.class);
                    BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 900003;
                    EventBus.getDefault().post(eventMessage);
                    backResult.doresult();
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    // On failure backResult is skipped, so no activity starts and the dialog stays
                    // open.
                    Toast.makeText(context, error.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }).start();
        }

    }

    /**
     * A continuation run after an asynchronous step succeeds; callers put the next step, such as
     * opening the product detail, in doresult.
     */
    public interface CallBackResult {
        void doresult();
    }

    public interface NegativeListener {
        void ok();
    }

    public interface PositiveListener {
        void cancel(String report);
    }
}
