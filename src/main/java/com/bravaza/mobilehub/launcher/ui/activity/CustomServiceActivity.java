/*
 * Shows the user's dedicated customer manager. onCreate binds and themes the views, loads a head
 * photo from saved settings, then calls getCustomerMgrInfo. That RPC result fills
 * mCustomManagerInfo and switches between the info panel and the no-info panel. mCustomManagerInfo
 * is the state shared with later click handlers: the phone label dials the manager's number from
 * it, and havaMessage passes its MyMobile value to CustomerMessageActivity. callServiceTzb dials a
 * fixed service number and getFaceService starts a video call; neither depends on the loaded info,
 * while the handlers that read it allow for it still being null.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.CustomManagerInfo;
import com.bravaza.mobilehub.launcher.rpc.CenterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomermgrinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

public class CustomServiceActivity extends TzbBaseActivity {
    // 专属客户经理电话
    private TextView mTvCallPhone;
    // 客户经理姓名
    private TextView mTvManagerName;
    // 客户经理工号
    private TextView mTvManagerId;
    // 客户经理照片
    private CircleImageView mImgServicePhoto;
    private LinearLayout mLayoutService;
    private LinearLayout mLayoutVideo;
    private TextView mTvVedio;
    // 展示客户经理信息的布局
    private LinearLayout mLayoutServiceInfo;
    // 无法获取客户经理信息的布局
    private LinearLayout mLayoutNoInfo;

    private ImageView mImgNoInfo;

    /**
     * Loaded once in onCreate and read only for the head photo URL.
     */
    private SettingModel mSettingModel;

    /**
     * Filled only by a successful getCustomerMgrInfo response; it stays null until then, and also
     * when the response data parses to null.
     */
    private CustomManagerInfo mCustomManagerInfo;

    /**
     * The request is built inside getCommonResponse, and the success and error callbacks are
     * registered on one RPCHelper before start(). The helper shows a loading dialog and toasts
     * through this activity, and the instance is also kept in the inherited rpcHelperList.
     */
    private void getCustomerMgrInfo() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addToastInterface(this).
                initClientClass(CenterClient.class).addDialogLoading(this).
                loadRPC(new RPCHelper.ICommonResponse<CenterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CenterClient client) {

                        // The request body carries only the shared baseInfo block, serialized as a
                        // JSON string into CommonRequest.params.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        GetcustomermgrinfoPostReq getCustomerMgrPostReq = new GetcustomermgrinfoPostReq();
                        getCustomerMgrPostReq._requestBody = commonRequest;
                        return client.getcustomermgrinfoPost(getCustomerMgrPostReq);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                // The data string is parsed straight into CustomManagerInfo; if that yields null,
                // neither panel is touched.
                mCustomManagerInfo = JSON.parseObject(data, CustomManagerInfo.class);
                if (mCustomManagerInfo != null) {
                    // The info panel is shown when at least one of name, id or mobile is not equal
                    // to the empty string, and a null field also counts as not equal. For example,
                    // name "", id "" and mobile "" fall to the no-info panel, while name "", id ""
                    // and mobile "123" show the panel with a blank name and id.
                    if (!"".equals(mCustomManagerInfo.custManagerName) || !"".equals(mCustomManagerInfo.custManagerId) || !"".equals(mCustomManagerInfo.mobileNo)) {
                        mLayoutNoInfo.setVisibility(View.GONE);
                        mLayoutServiceInfo.setVisibility(View.VISIBLE);

                        mTvManagerName.setText(mCustomManagerInfo.custManagerName);
                        mTvManagerId.setText(mCustomManagerInfo.custManagerId);

                        // The phone row is hidden instead of left empty, so a manager without a
                        // number offers nothing to tap.
                        if (mCustomManagerInfo.mobileNo == null || "".equals(mCustomManagerInfo.mobileNo)) {
                            mTvCallPhone.setVisibility(View.GONE);
                        } else {
                            mTvCallPhone.setVisibility(View.VISIBLE);
                            mTvCallPhone.setText(mCustomManagerInfo.mobileNo);
                        }
                    } else {
                        mLayoutNoInfo.setVisibility(View.VISIBLE);
                        mLayoutServiceInfo.setVisibility(View.GONE);
                    }
                }

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // Any RPC failure shows the no-info panel in place of the manager details.
                mLayoutNoInfo.setVisibility(View.VISIBLE);
                mLayoutServiceInfo.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Plain launch with no extras; the screen loads all of its data itself in onCreate.
     */
    public static void startAct(Context context) {
        Intent intent = new Intent(context, CustomServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation in a two-button dialog before dialing the fixed number. onFirstClick
     * is empty, so cancelling starts nothing.
     */
    public void callServiceTzb(View view) {
        CommonDialogFragment.build(CustomServiceActivity.this).setType(2).setTitle("提示")
                .setConent("95371").setFirstBtnString("取消").setSecondBtnString("拨打")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {
                    }

                    @Override
                    public void onSecondClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "95371"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    /**
     * The loading dialog stays up from VideoUtils' preCall until its postCall.
     */
    public void getFaceService(View view) {
        new VideoUtils().call(CustomServiceActivity.this, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
            @Override
            public void preCall() {
                showDialogLoading();
            }

            @Override
            public void postCall() {
                hideDialogLoading();
            }

        });




    }

    /**
     * Passes the manager's MyMobile under the extra key MyMobile, or "" when the info has not
     * loaded or the field is null. CustomerMessageActivity uses this value only when the logged-in
     * user has no mobile of their own.
     */
    public void havaMessage(View view) {
        Intent accumulateLibraryIntent = new Intent(CustomServiceActivity.this, CustomerMessageActivity.class);
        accumulateLibraryIntent.putExtra("MyMobile",mCustomManagerInfo != null && mCustomManagerInfo.MyMobile!=null?mCustomManagerInfo.MyMobile:"");
        startActivity(accumulateLibraryIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);

        setTitleStyle("专属客户经理",true);

        mSettingModel= PreferencesService.getSetting(this);

        mTvCallPhone = findViewById(R.id.tv_call_phone);
        mTvManagerName = findViewById(R.id.tv_managerName);
        mTvManagerId = findViewById(R.id.tv_managerId);
        mImgServicePhoto = findViewById(R.id.img_servicePhoto);
        mLayoutService = findViewById(R.id.layout_service);
        mLayoutVideo = findViewById(R.id.layout_video);
        mTvVedio = findViewById(R.id.tv_vedio);
        mLayoutServiceInfo = findViewById(R.id.layout_serviceInfo);
        mLayoutNoInfo = findViewById(R.id.layout_noInfo);
        mImgNoInfo = findViewById(R.id.img_noInfo);

        // The no-info panel starts hidden, so it appears only once the response or an error
        // decides it.
        mLayoutNoInfo.setVisibility(View.GONE);

        mLayoutService.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        mLayoutVideo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        ThemeUtils.getInstance().setImageIcon(mImgNoInfo,R.drawable.zanwuxinxi,R.drawable.zanwuxinxi_2);
        // setCompoundDrawables draws a drawable at its bounds, so the bounds are first set to the
        // drawable's minimum size; without them the icon would not show.
        Drawable call = getResources().getDrawable(ThemeUtils.getInstance().getBgBluePhoneToBgYellowPhone());
        call.setBounds(0, 0, call.getMinimumWidth(), call.getMinimumHeight());
        mTvCallPhone.setCompoundDrawables(call,null,null,null);
        // The photo comes from saved settings, not from the RPC. A non-empty URL is downloaded
        // into the view, while null settings or a null or empty value use the default icon.
        if (mSettingModel!=null&&mSettingModel.getServiceHeadPhoto() != null && !mSettingModel.getServiceHeadPhoto().equals("")) {
            ImageDownUtils.downloadImage(CustomServiceActivity.this, mSettingModel.getServiceHeadPhoto(), mImgServicePhoto);
        } else {
            mImgServicePhoto.setImageResource(R.drawable.home_user);
        }

        // Started after every view is bound, since its callbacks write to those views.
        getCustomerMgrInfo();

        mTvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are ignored until the info has loaded with a non-null number. The dial
                // intent reads mCustomManagerInfo again at the moment the second button is
                // pressed.
                if (mCustomManagerInfo != null && mCustomManagerInfo.mobileNo != null) {
                    CommonDialogFragment.build(CustomServiceActivity.this).setType(2).setTitle("提示")
                            .setConent(mCustomManagerInfo.mobileNo).setFirstBtnString("取消").setSecondBtnString("拨打")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                }

                                @Override
                                public void onSecondClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomManagerInfo.mobileNo));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                }
            }
        });

    }
}
