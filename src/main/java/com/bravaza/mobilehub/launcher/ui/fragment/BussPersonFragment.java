/*
 * Shows the logged-in business user's profile: name, identity name, avatar, an unread-notice
 * counter, and buttons that lead to other screens through TransferActivity or NavigationUtils.
 * onCreateView registers the fragment on EventBus, binds the views and fills them from the stored
 * BussLoginModel through showData. Each onResume then fires three RPCs through RPCHelper: one sets
 * the notice count, one reloads and saves the user model and refreshes the header, and one sets
 * flag. flag gates the create-group and add-group buttons, which open a prompt dialog instead
 * while it is false. EventBus events with two specific codes lower or reset the counter, or rerun
 * the count and flag requests.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.BcmessageClient;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TotalnumPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BussNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.BussWorkSpaceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyBussActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.IdentityPopupWindow;
import com.bravaza.mobilehub.launcher.ui.custom.NoticeView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BussPersonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Single cached instance returned by getInstance. It is created lazily and shared by all
     * callers.
     */
    private static BussPersonFragment instance;
    private NoticeView noticeView;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvEnterpriseName;
    private TextView tvCreate;
    private TextView tvHasGroup;
    private LinearLayout llComplete;
    /**
     * The ll_parent view, used as the anchor for the identity popup's drop-down.
     */
    private View parent;
    /**
     * Kept in a field so onResume can dismiss a popup that is still showing.
     */
    private IdentityPopupWindow popupWindow;

    private TextView tvGroup;
    private TextView tvApply;

    /**
     * Starts false and changes only when the check RPC returns a non-null data.flag. Until then
     * both group buttons show the prompt dialog.
     */
    Boolean flag=false;

    public static BussPersonFragment getInstance() {
        if (instance == null) {
            instance = new BussPersonFragment();
        }
        return instance;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so view updates here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.eventCode) {
                case 900008:
                    // For this code the payload must be a String. The value "all" zeroes the
                    // counter, and any other value is handed to countMinus.
                    String type = (String) eventMessage.rpcResponse;
                    if ("all".equals(type)) {
                        noticeView.setCount(0);
                    } else {
                        noticeView.countMinus(type);
                    }
                    break;
                // Re-runs the notice count and the flag check. getData is not called, so the
                // header is not reloaded here.
                case 900005:
                    getMsgTotal();
                    checkimproveinfo();
                    break;
            }
        }
    }

    /**
     * If no user is stored, a toast is shown and no request is sent, so flag keeps its old value.
     * Otherwise it sends the stored partyIdP plus base info and updates flag on success.
     */
    public void checkimproveinfo(){
        final BussLoginModel bussLoginModel=BussUserUtils.getInstance().getBussUser();
        if(bussLoginModel==null){
            Toast.makeText(getActivity(),"用户信息不存在",Toast.LENGTH_LONG).show();
            return;
        }
        RPCHelper rpcHel= RPCHelper.getInstance();
        rpcHelperList.add(rpcHel);
        // Unlike getMsgTotal, this request registers addDialogLoading(this). The params are built
        // inside getCommonResponse, so they are serialised only when the helper invokes it.
        rpcHel.addDialogLoading(this).initClientClass(CcopPartyClient.class).loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
            @Override
            public CommonResponse getCommonResponse(CcopPartyClient instance) {
                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                params.put("partyIdG", bussLoginModel.partyIdP);
                params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                CommonRequest _requestBody = new CommonRequest();
                _requestBody.params = params.toJSONString();
                CheckImproveInfoPostReq checkImproveInfoPostReq = new CheckImproveInfoPostReq();
                checkImproveInfoPostReq._requestBody = _requestBody;
                return instance.checkImproveInfoPost(checkImproveInfoPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // Each level is null-checked before flag is read. A reply without data or without
                // data.flag leaves flag unchanged instead of clearing it.
                if(result!=null&&result.getJSONObject("data")!=null&&result.getJSONObject("data").getBoolean("flag")!=null) {
                    flag=result.getJSONObject("data").getBoolean("flag");
                }
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException(){
            @Override
            public void callBack(String msg) {
                // Transport-level failures and server error replies both surface as a long toast,
                // the latter using the reply's msg field.
                Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                Toast.makeText(getActivity(),(String)error.get("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Returns at once without a business login. Otherwise it asks BusinessLoginClient for the
     * current identity and replaces the stored user with the reply.
     */
    public void getData() {
        if(!UserUtils.getInstance().isBusinessLogin()) return;
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BusinessLoginClient.class).addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient instance) {
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject loginParam = new JSONObject();
                        // The stored user is read when the request body is built, not when getData
                        // is called.
                        BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                        loginParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        loginParam.put("partyIdGNew", bussUser.partyIdG);
                        loginParam.put("partyIdP", bussUser.partyIdP);
                        loginParam.put("supplierIdNew", bussUser.supplierId);
                        // The identity stays unchanged ("0"), and the request carries the stored
                        // user's own partyIdG, partyIdP and supplierId.
                        loginParam.put("isChangeIdentity", "0");
                        loginParam.put("appEdition", "APP3.0");
                        commonRequest.params = loginParam.toString();
                        SelectbeforehomepagePostReq selectbeforehomepagePostReq = new SelectbeforehomepagePostReq();
                        selectbeforehomepagePostReq._requestBody = commonRequest;
                        return instance.selectbeforehomepagePost(selectbeforehomepagePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                BussLoginModel loginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                // The model is saved before the views update, so later reads from BussUserUtils
                // see the new data.
                BussUserUtils.getInstance().saveBussUser(loginModel);
                // Only name, identity name and avatar are refreshed here. tvHasGroup keeps
                // whatever showData last set.
                tvName.setText(loginModel.personInfo.firstName);
                tvEnterpriseName.setText(loginModel.currentIdentityName);
                Glide.with(getActivity()).load(loginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller).into(ivAvatar);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {

            }
        }).start();
    }

    /**
     * Skipped without a business login. No loading dialog is attached, so the count updates
     * quietly in the background.
     */
    public void getMsgTotal() {
        if(!UserUtils.getInstance().isBusinessLogin()) return;
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BcmessageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BcmessageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BcmessageClient instance) {
                        CommonRequest commonRequest = new CommonRequest();
                        BussLoginModel bussUser = BussUserUtils.getInstance().getBussUser();
                        JSONObject loginParam = new JSONObject();
                        loginParam.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        loginParam.put("partyId", bussUser.partyIdP);
                        commonRequest.params = loginParam.toJSONString();
                        TotalnumPostReq totalnumPostReq = new TotalnumPostReq();
                        totalnumPostReq._requestBody = commonRequest;
                        return instance.totalnumPost(totalnumPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                // totalNum is read as a String and passed to the String overload of setCount. The
                // int overload is used elsewhere with 0.
                String totalNum = data.getString("totalNum");
                noticeView.setCount(totalNum);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person:
                startActivity(new Intent(getContext(),MyBussActivity.class));
                break;
            case R.id.notice_seller:
                startActivity(new Intent(getContext(), BussNoticeActivity.class));
                break;
            case R.id.iv_workspace:
                startActivity(new Intent(getContext(),BussWorkSpaceActivity.class));
                break;
            case R.id.tv_create_group://创建供应链
                // While flag is false, a two-button dialog appears. Its second button opens
                // TransferActivity with the authentication RouterModel, and its first does
                // nothing. The return skips opening the create-group route.
                if(!flag){//未认证
                    CommonDialogFragment.build(getActivity()).setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onSecondClick(View view) {
                                    Intent intent = new Intent(getActivity(), TransferActivity.class);
                                    intent.putExtra("RouterModel", RouterUtils.getInstance().authenticationPublic());
                                    startActivity(intent);
                                }

                                @Override
                                public void onFirstClick(View view) {

                                }
                            });
                    return;
                }

                // Each route to TransferActivity is passed under the extra key "RouterModel".
                Intent intent = new Intent(getContext(), TransferActivity.class);
                intent.putExtra("RouterModel", RouterUtils.getInstance().getCreateGroup());
                startActivity(intent);
                break;
            case R.id.ll_complete1:
                // A new popup is made on each tap and dropped below parent. llComplete is hidden
                // while it shows and made visible again by the dismiss listener, including when
                // onResume dismisses it.
                popupWindow = new IdentityPopupWindow(getContext());
                popupWindow.showAsDropDown(parent);
                llComplete.setVisibility(View.INVISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llComplete.setVisibility(View.VISIBLE);
                    }
                });
                break;

            case R.id.iv_help:
                // The help page is opened as an h5 module. NavigationUtils receives a ModuleBean
                // carrying the action type, the relative URL "/helpList" and an id.
                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                moduleBean.actionType = "h5";
                moduleBean.onclickUrl = "/helpList";
                moduleBean.h5Id = "30000001";
                NavigationUtils.navigation(getActivity(), moduleBean);
                break;


            case R.id.tv_add_apply://添加申请
                Intent intent11 = new Intent(getContext(), TransferActivity.class);
                RouterModel routerModel1 = RouterUtils.getInstance().addApply();
                // Appends a query to the router string, so a router "/apply" would become
                // "/apply?relationshipType=7" before the model is passed on.
                routerModel1.router=routerModel1.router + "?relationshipType=7";
                intent11.putExtra("RouterModel", routerModel1);
                startActivity(intent11);
                break;


            case R.id.tv_add_group://添加供应链
                // The same gate as the create-group button: with flag false, the same dialog shows
                // and the add-group route is not opened.
                if(!flag){//未认证
                    CommonDialogFragment.build(getActivity()).setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onSecondClick(View view) {
                                    Intent intent = new Intent(getActivity(), TransferActivity.class);
                                    intent.putExtra("RouterModel", RouterUtils.getInstance().authenticationPublic());
                                    startActivity(intent);
                                }

                                @Override
                                public void onFirstClick(View view) {

                                }
                            });
                    return;
                }
                Intent intent1 = new Intent(getActivity(), TransferActivity.class);
                intent1.putExtra("RouterModel", RouterUtils.getInstance().getAddGroup());
                startActivity(intent1); break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. If this view is created twice without
        // onDestroy in between, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Views are looked up before showData runs, because showData writes into tvName,
        // tvEnterpriseName, ivAvatar and tvHasGroup.
        View parentView = inflater.inflate(R.layout.fragment_buss_perosn, container, false);
        parentView.findViewById(R.id.ll_person).setOnClickListener(this);
        parentView.findViewById(R.id.iv_workspace).setOnClickListener(this);
        parentView.findViewById(R.id.iv_help).setOnClickListener(this);
        tvHasGroup = parentView.findViewById(R.id.tv_has_group);
        llComplete = parentView.findViewById(R.id.ll_complete);
        parent = parentView.findViewById(R.id.ll_parent);
        ivAvatar = parentView.findViewById(R.id.iv_avatar);
        tvName = parentView.findViewById(R.id.tv_name);
        tvEnterpriseName = parentView.findViewById(R.id.tv_enterpriseName);
        noticeView = parentView.findViewById(R.id.notice_seller);
        noticeView.setOnClickListener(this);
        // The counter starts at 0, and getMsgTotal fills it in from onResume.
        noticeView.setCount(0);
        tvCreate = parentView.findViewById(R.id.tv_create_group);
        parentView.findViewById(R.id.ll_complete1).setOnClickListener(this);
        tvCreate = parentView.findViewById(R.id.tv_create_group);
        tvCreate.setOnClickListener(this);
        tvGroup = parentView.findViewById(R.id.tv_add_group);
        tvGroup.setOnClickListener(this);
        tvApply = parentView.findViewById(R.id.tv_add_apply);
        tvApply.setOnClickListener(this);
        // Each ThemeUtils call takes a light resource followed by a dark one for the same view.
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(parentView.findViewById(R.id.buss_top),R.drawable.bg_buss_seller,R.drawable.personal_top_black_bg);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(parentView.findViewById(R.id.tv_create_group),R.drawable.bg_group_buyer,R.drawable.bg_login_type_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(parentView.findViewById(R.id.tv_add_group),R.drawable.bg_group_buyer,R.drawable.bg_login_type_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(parentView.findViewById(R.id.tv_add_apply),R.drawable.bg_group_buyer,R.drawable.bg_login_type_black);
        ThemeUtils.getInstance().setBackgroundColors(parentView.findViewById(R.id.ll_parent),R.color.white_color_ffffff, R.color.black_color_181718);
        // Fills the header from the locally stored model straight away, before any of the RPCs
        // started in onResume reply.
        showData();
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgTotal();
        if (popupWindow != null)
            popupWindow.dismiss();
        getData();
        checkimproveinfo();
    }

    /**
     * Reads only local storage and makes no network call. hasGroups "0" shows tvHasGroup. Any
     * other value, including null, hides it with INVISIBLE, which keeps its layout space.
     */
    public void showData() {
        BussLoginModel loginModel = BussUserUtils.getInstance().getBussUser();
        tvName.setText(loginModel.personInfo.firstName);
        tvEnterpriseName.setText(loginModel.currentIdentityName);
        Glide.with(this).load(loginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller).into(ivAvatar);
        if ("0".equals(loginModel.hasGroups)) {
            tvHasGroup.setVisibility(View.VISIBLE);
        } else {
            tvHasGroup.setVisibility(View.INVISIBLE);
        }
    }

}
