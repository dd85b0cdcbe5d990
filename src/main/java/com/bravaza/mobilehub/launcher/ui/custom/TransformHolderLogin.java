/*
 * Renders the home list's account header: avatar, greeting with the client name, a login button,
 * and a score row with a rating bar. The constructor binds the views, applies theme-dependent
 * spacing and routes avatar taps. setData then runs initView, which first fills the score row and
 * avatar from the cached SettingModel. For a logged-on or fast-query user it then starts the
 * avatar and score RPCs. Both RPC success callbacks update the views and write their results back
 * into that SettingModel through PreferencesService, so later binds show the last successful
 * response.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.CdPoint;
import com.bravaza.mobilehub.launcher.model.PersonalPicInfo;
import com.bravaza.mobilehub.launcher.rpc.CreditPointClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomercreditpointPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerypersonalpicPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.UserBaseInfoActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickListener;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.Date;
import java.util.List;

public class TransformHolderLogin extends RecyclerView.ViewHolder {

    private Context context;
    private LinearLayout mLayoutScore;
    private Button mBtnLogin;
    private CircleImageView mPersonalPhoto;
    private RatingBar mRatingLevel;
    private TextView mTvTotalScore;
    private TextView mTvAcctName;
    public TransformHolderLogin(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mPersonalPhoto = (CircleImageView) itemView.findViewById(R.id.img_personal_photo);
        // Shows the themed default avatar until initView or the picture RPC supplies a cached or
        // fetched image.
        ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        mBtnLogin = (Button) itemView.findViewById(R.id.btn_login);
        mLayoutScore = (LinearLayout) itemView.findViewById(R.id.layout_score);
        mRatingLevel = (RatingBar) itemView.findViewById(R.id.rating_level);
        mTvTotalScore = (TextView) itemView.findViewById(R.id.tv_total_score);
        mTvAcctName = (TextView) itemView.findViewById(R.id.tv_acctName);
        LinearLayout layoutPersonal = (LinearLayout) itemView.findViewById(R.id.layout_personal1);
        // Login state is checked at click time, not bind time, so a user who logs on later reaches
        // the profile screen instead of the login screen.
        mPersonalPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.getInstance().isLogon()) {
                    Intent intent = new Intent(context, UserBaseInfoActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MergeLoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        // setMargins takes pixels. The dark theme uses a top margin of dip2px(10) and a raw 8 px
        // bottom; the light theme uses no top margin and a 5 px bottom. The new params are built
        // from the current ones, so width and height are kept.
        if (ThemeUtils.isBlack()) {
            int margin = (int) Utils.dip2px(10f);
            int padding = (int) Utils.dip2px(6f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutPersonal.getLayoutParams());
            layoutParams.setMargins(0, margin, 0, 8);
            layoutPersonal.setLayoutParams(layoutParams);
            layoutPersonal.setBackgroundResource(R.drawable.bg_radius_black);
        } else {
            int margin = (int) Utils.dip2px(5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutPersonal.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 5);
            layoutPersonal.setLayoutParams(layoutParams);
            layoutPersonal.setBackgroundResource(R.drawable.bg_shadow);
        }

    }

    /**
     * Attached to the login button in initView; only the btn_login id starts the login screen, and
     * any other view id does nothing.
     */
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    Intent intent = new Intent(context, MergeLoginActivity.class);
                    context.startActivity(intent);
            }
        }
    };

    //判断时间
    private String getDateTime() {
        Date date = new Date();
        // Picks the greeting prefix by the device's local hour: before 11, 11–12, 13–17 and 18–23
        // each give a different prefix, so 12:30 falls in the second range. Each prefix ends with
        // a comma so the client name can follow directly.
        if (date.getHours() < 11) {
            return "上午好,";
        } else if (date.getHours() < 13) {
            return "中午好,";
        } else if (date.getHours() < 18) {
            return "下午好,";
        } else if (date.getHours() < 24) {
            return "晚上好,";
        } else {
            return "";
        }
    }

    /**
     * 查询个人图片
     */
    private void getPersonalPic() {
        // The request body is a CommonRequest whose params string is a JSON object carrying only
        // the baseInfo JSON; no loading dialog is attached, unlike getTotalScore.
        RPCHelper.getInstance().initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient sysClient) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = object.toJSONString();

                        QuerypersonalpicPostReq req = new QuerypersonalpicPostReq();
                        req._requestBody = request;
                        return sysClient.querypersonalpicPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String rpcResult) {
                        PersonalPicInfo info = JSON.parseObject(rpcResult, PersonalPicInfo.class);
                        // A non-empty imgData is decoded as base64, shown and cached, so a later
                        // logged-out bind can show it from initView.
                        if (info != null && info.imgData != null && !info.imgData.equals("")) {
                            Bitmap bitmap = Utils.base64ToBitmap(info.imgData);
                            mPersonalPhoto.setImageBitmap(bitmap);
                            SettingModel model = PreferencesService.getSetting(context);
                            model.setmPersonalPic(info.imgData);
                            PreferencesService.saveSetting(context, model);
                        } else {
                            // A missing or empty picture clears the cached entry and restores the
                            // default icon, so initView does not show the previously cached image
                            // again.
                            SettingModel model = PreferencesService.getSetting(context);
                            model.setmPersonalPic("");
                            PreferencesService.saveSetting(context, model);
                            ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
                        }
                    }
                }).start();
    }

    /**
     * 获取用户总积分
     */
    private void getTotalScore() {
        // The cast requires this holder to be created under a HomeActivity context; otherwise a
        // logged-on bind throws ClassCastException here.
        RPCHelper.getInstance().initClientClass(CreditPointClient.class)
                .addDialogLoading(((HomeActivity) context))
                .loadRPC(new RPCHelper.ICommonResponse<CreditPointClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CreditPointClient creditPointClient) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = object.toJSONString();

                        GetcustomercreditpointPostReq req = new GetcustomercreditpointPostReq();
                        req._requestBody = request;
                        return creditPointClient.getcustomercreditpointPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String rpcResult) {
                        CdPoint cdPoint = JSON.parseObject(rpcResult, CdPoint.class);
                        if (cdPoint != null) {
                            List<CdPoint.CdPointInfo> list = cdPoint.CdPoint;
                            if (list != null && list.size() > 0) {
                                // Only the first entry of the list is used.
                                String score_level = cdPoint.CdPoint.get(0).score_level;
                                String now_total_score_after = cdPoint.CdPoint.get(0).now_total_score_after;
                                // A total of null, empty or "0" hides the row without touching the
                                // cache. For example, a total of "120" with a level of "3.5" shows
                                // the row, sets the rating to 3.5, puts 120 after the label and
                                // caches both.
                                if (now_total_score_after == null || now_total_score_after.equals("") || now_total_score_after.equals("0")) {
                                    mLayoutScore.setVisibility(View.GONE);
                                } else {
                                    SettingModel model = PreferencesService.getSetting(context);
                                    mLayoutScore.setVisibility(View.VISIBLE);
                                    if (score_level != null && !score_level.equals("")) {
                                        // score_level must be a numeric string for
                                        // Float.parseFloat.
                                        mRatingLevel.setRating(Float.parseFloat(score_level));
                                        model.setmScoreLevel(Float.parseFloat(score_level));
                                    }
                                    if (now_total_score_after != null && !now_total_score_after.equals("")) {
                                        mTvTotalScore.setText("海行分: " + now_total_score_after);
                                        model.setmNowTotalScore(now_total_score_after);
                                    }
                                    // One save after both fields are set stores the level and the
                                    // total together.
                                    PreferencesService.saveSetting(context, model);
                                }

                            } else {
                                mLayoutScore.setVisibility(View.GONE);
                            }
                        } else {
                            mLayoutScore.setVisibility(View.GONE);
                        }
                    }
                }).start();

    }

    /**
     * Cached state is bound first and the network path is chosen afterwards; the click listener is
     * attached on every bind rather than in the constructor.
     */
    private void initView() {
        mBtnLogin.setOnClickListener(mNoDoubleClick);
        SettingModel model = PreferencesService.getSetting(context);
        // The row shows from the cache only when an earlier getTotalScore response saved a
        // non-empty total; the rating uses the cached level.
        if (model == null || model.getmNowTotalScore() == null || model.getmNowTotalScore().equals("")) {
            mLayoutScore.setVisibility(View.GONE);
        } else {
            mLayoutScore.setVisibility(View.VISIBLE);
            mRatingLevel.setRating(model.getmScoreLevel());
            mTvTotalScore.setText("海行分" + model.getmNowTotalScore());
        }
        if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
            showIsLoginData();
        } else {
            mTvAcctName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            // Logged-out users see the last cached picture if one exists, otherwise the default
            // icon; no RPC runs on this path.
            if (model != null && model.getmPersonalPic() != null && !model.getmPersonalPic().equals("")) {
                Bitmap bitmap = Utils.base64ToBitmap(model.getmPersonalPic());
                mPersonalPhoto.setImageBitmap(bitmap);
            } else {
                ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
            }
        }
    }

    /**
     * The picture RPC runs for logged-on and fast-query users alike. The score RPC and the
     * greeting run only when logged on, and fast-query users keep the login button.
     */
    private void showIsLoginData() {
        getPersonalPic();
        if (UserUtils.getInstance().isLogon()) {
            mTvAcctName.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            getTotalScore();
            // getUser is dereferenced without a null check, so a logged-on state must come with a
            // user object; a null clientName leaves the name text unchanged.
            if (UserUtils.getInstance().getUser().clientName != null) {
                mTvAcctName.setText(getDateTime() + UserUtils.getInstance().getUser().clientName);
            }
        } else {
            mTvAcctName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Takes no arguments because everything displayed comes from SettingModel, UserUtils and the
     * RPCs.
     */
    public void setData() {
        initView();
    }
}
