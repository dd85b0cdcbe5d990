/*
 * Shows the user block: an avatar, a greeting with the masked first character of the user's name,
 * the last login time, a star rating with a score, or a login button when nobody is signed in.
 * Each constructor inflates the layout before init, which finds the child views and restores the
 * avatar cached in the SettingModel from PreferencesService. setData is the entry point: it shows
 * the cached score, then branches on login state and the social-circle setting. Only a normal
 * login starts the score and avatar RPCs, whose callbacks update the views and write the results
 * back to that cached SettingModel.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.CdPoint;
import com.bravaza.mobilehub.launcher.model.PersonalPicInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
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
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.Date;

public class LoginBlockLayout extends LinearLayout {

    private CircleImageView mPersonalPhoto;  // 个人头像
    private TextView mBtnLogin;  // 登录按钮
    /**
     * Container for the rating and score, hidden whenever no usable score is known.
     */
    private View mLayoutScore;
    private TextView mTvAcctName;
    private RatingBar mRatingLevel;
    private TextView mTvTotalScore;
    private TextView tvLastTime;

    public LoginBlockLayout(Context context) {
        super(context);
        // Inflating into this must precede init, because init finds every child view by id.
        LayoutInflater.from(context).inflate(R.layout.layout_login_block, this);
        init();
    }

    public LoginBlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_login_block, this);
        init();
    }

    public LoginBlockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_login_block, this);
        init();
    }

    /**
     * 根据当前时间获取问候语
     */
    private String getDateTime() {
        String dateCast = "";
        Date date = new Date();
        // Picks the greeting by local hour: before 11, 11–12, 13–17 and 18–23; at 12:30 getHours
        // is 12, giving the noon greeting. The trailing comma lets callers append the masked name
        // directly.
        if (date.getHours() < 11) {
            dateCast = "上午好,";
        } else if (date.getHours() < 13) {
            dateCast = "中午好,";
        } else if (date.getHours() < 18) {
            dateCast = "下午好,";
        } else if (date.getHours() < 24) {
            dateCast = "晚上好,";
        }


        return dateCast;
    }


    /**
     * 获取用户的头像接口
     */
    private void getPersonalPic() {

        // getCommonResponse builds the request, and the success callback receives the raw result
        // text; the body is a JSON object holding only the shared baseInfo, serialised into
        // CommonRequest.params.
        RPCHelper.getInstance().initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient sysClient) {
                JSONObject jsonObject = new JSONObject();
                JSONObject baseInfo = BaseInfoUtils.getBaseInfoJson();
                jsonObject.put("baseInfo", baseInfo);
                CommonRequest cmR = new CommonRequest();
                cmR.params = jsonObject.toJSONString();
                QuerypersonalpicPostReq pR = new QuerypersonalpicPostReq();
                pR._requestBody = cmR;
                return sysClient.querypersonalpicPost(pR);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {

            @Override
            public void callBack(String result) {
                PersonalPicInfo personalPicGson = JSON.parseObject(result, PersonalPicInfo.class);
                // A present image is decoded from base64, shown and cached as base64 text; a
                // missing or empty one clears the cache and shows the themed default icon, so
                // init, refreshAvatar and setData later show the same result.
                if (personalPicGson != null && !TextUtils.isEmpty(personalPicGson.imgData)) {

                    Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(personalPicGson.imgData);
                    mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
                    // The setting is read, changed and saved again within this callback rather
                    // than held between calls.
                    SettingModel settingModel = PreferencesService.getSetting(getContext());
                    settingModel.setmPersonalPic(personalPicGson.imgData);
                    PreferencesService.saveSetting(getContext(), settingModel);
                } else {

                    SettingModel settingModel = PreferencesService.getSetting(getContext());
                    settingModel.setmPersonalPic("");
                    PreferencesService.saveSetting(getContext(), settingModel);
                    ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                            , R.mipmap.icon_personal_head
                            , R.mipmap.icon_personal_head_2);

                }
            }
        }).start();
    }

    /**
     * 获取用户的积分接口
     */
    private void getTotalScore() {

        // The loading dialog uses the context cast to HomeActivity, so this path requires the
        // block to sit in that activity; any other context makes the cast throw
        // ClassCastException.
        RPCHelper.getInstance().initClientClass(CreditPointClient.class)
                .addDialogLoading((HomeActivity) getContext())
                .loadRPC(new RPCHelper.ICommonResponse<CreditPointClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CreditPointClient creditPointClient) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject baseInfo = BaseInfoUtils.getBaseInfoJson();
                        jsonObject.put("baseInfo", baseInfo);
                        CommonRequest cmR = new CommonRequest();
                        cmR.params = jsonObject.toJSONString();
                        GetcustomercreditpointPostReq pR = new GetcustomercreditpointPostReq();
                        pR._requestBody = cmR;
                        return creditPointClient.getcustomercreditpointPost(pR);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {

            @Override
            public void callBack(String result) {
                CdPoint pointGson = JSON.parseObject(result, CdPoint.class);
                // Only the first CdPoint entry is used.
                if (pointGson != null && pointGson.CdPoint != null && pointGson.CdPoint.size() > 0) {
                    String score_level = pointGson.CdPoint.get(0).score_level;
                    String now_total_score_after = pointGson.CdPoint.get(0).now_total_score_after;

                    // A total that is null, empty or "0" hides the score block and leaves the
                    // cached score unchanged; otherwise rating and total are shown and saved so
                    // setData can show them before the next call returns.
                    if (now_total_score_after != null && !now_total_score_after.equals("")
                            && !now_total_score_after.equals("0")) {
                        SettingModel settingModel = PreferencesService.getSetting(getContext());
                        mLayoutScore.setVisibility(VISIBLE);
                        if (score_level != null && !score_level.equals("")) {
                            // parseFloat needs the level as numeric text; "4.5" sets a rating of
                            // 4.5.
                            mRatingLevel.setRating(Float.parseFloat(score_level));
                            settingModel.setmScoreLevel(Float.parseFloat(score_level));
                        }
                        if (now_total_score_after != null && !now_total_score_after.equals("")) {
                            mTvTotalScore.setText("台行分: " + now_total_score_after);
                            settingModel.setmNowTotalScore(now_total_score_after);
                        }
                        PreferencesService.saveSetting(getContext(), settingModel);
                    } else {
                        mLayoutScore.setVisibility(GONE);
                    }
                } else {
                    mLayoutScore.setVisibility(GONE);
                }
            }
        }).start();
    }

    private void init() {

        // 控件的初始化和赋值
        mPersonalPhoto = (CircleImageView) findViewById(R.id.img_personal_photo);  // 个人头像
        mRatingLevel = (RatingBar) findViewById(R.id.rating_level); // 星级
        mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);  // 总分
        mBtnLogin = (TextView) findViewById(R.id.btn_login);  // 登录按钮
        // The login button and the avatar follow the same rule: a signed-in user opens
        // UserBaseInfoActivity, anyone else MergeLoginActivity.
        mBtnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已登录跳转到个人信息界面，否则跳转到登录界面
                if (UserUtils.getInstance().isLogon()) {
                    Intent meIntent = new Intent(getContext(), UserBaseInfoActivity.class);
                    getContext().startActivity(meIntent);
                } else {
                    Intent intent = new Intent(getContext(), MergeLoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
        mLayoutScore = findViewById(R.id.layout_score);

        mTvAcctName = (TextView) findViewById(R.id.tv_acctName);

        tvLastTime = (TextView) findViewById(R.id.tv_last_time);

        // 设置主题与夜间模式
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mBtnLogin, R.drawable.bg_personal_login, R.drawable.bg_personal_login_black);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(findViewById(R.id.layout_personal1), R.drawable.icon_user_blue, R.drawable.icon_user_black);

        // The cached base64 avatar is shown at once, so the photo does not wait for an RPC; with
        // no cache the themed default icon is used.
        String mPersonalPicUrl = PreferencesService.getSetting(getContext()).getmPersonalPic();
        if (mPersonalPicUrl != null && !TextUtils.isEmpty(mPersonalPicUrl)) {
            Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(mPersonalPicUrl);
            mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
        } else {
            ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                    , R.mipmap.icon_personal_head
                    , R.mipmap.icon_personal_head_2);
        }

        // 个人头像跳转到个人信息或登录界面
        mPersonalPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.getInstance().isLogon()) {
                    Intent meIntent = new Intent(getContext(), UserBaseInfoActivity.class);
                    getContext().startActivity(meIntent);
                } else {
                    Intent intent = new Intent(getContext(), MergeLoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private void showIsLoginData() {
        // Signed in: the name and time are shown and the login button hidden, then the
        // social-circle setting decides where the name comes from.
        if (UserUtils.getInstance().isLogon()) {
            // 为每个控件赋值
            mTvAcctName.setVisibility(VISIBLE);
            tvLastTime.setVisibility(VISIBLE);
            mBtnLogin.setVisibility(GONE);

            // 判断社交圈
            if (BaseInfoUtils.getSocialCircle().equals("1")) {
                // With the setting "1" and a social-circle login, the time stays hidden, the name
                // comes from the social-circle user and the default icon replaces any photo; this
                // branch makes no RPC.
                if (UserUtils.getInstance().isSocialCircleLogin()) {
                    tvLastTime.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(UserUtils.getInstance().getSocialCircleUser())) {
                        // Only the first character is kept and "***" appended, so the name "abc"
                        // at 09:00 shows as "上午好,a***".
                        String firstChar = UserUtils.getInstance().getSocialCircleUser().substring(0, 1);
                        mTvAcctName.setText(getDateTime() + firstChar + "***");
                    }
                    if(BaseInfoUtils.getSocialCircle().equals("1")){
                        ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                                , R.mipmap.icon_personal_head
                                , R.mipmap.icon_personal_head_2);
                    }
                }
            } else {
                // Normal login: the first character of clientName is shown, the stored last login
                // time is applied, and the score and avatar RPCs start; their callbacks update the
                // views later.
                if (UserUtils.getInstance().getUser().clientName != null) {
                    String firstChar = UserUtils.getInstance().getUser().clientName.substring(0, 1);
                    mTvAcctName.setText(getDateTime() + firstChar + "***");
                }
                // 获取上次登录时间、积分和头像
                updatelastTime();
                getTotalScore();
                getPersonalPic();
            }
        } else {
            // Reached from setData through the fast-query flag without a login: a social-circle
            // user still gets the masked greeting and default icon, and anyone else sees only the
            // login button.
            if (UserUtils.getInstance().isSocialCircleLogin() && BaseInfoUtils.getSocialCircle().equals("1")) {
                mTvAcctName.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(UserUtils.getInstance().getSocialCircleUser())) {
                    String firstChar = UserUtils.getInstance().getSocialCircleUser().substring(0, 1);
                    mTvAcctName.setText(getDateTime() + firstChar + "***");
                }
                tvLastTime.setVisibility(View.GONE);

                mBtnLogin.setVisibility(GONE);
                if (BaseInfoUtils.getSocialCircle().equals("1")) {
                    ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                            , R.mipmap.icon_personal_head
                            , R.mipmap.icon_personal_head_2);
                } else {
                    SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
                    if (settingModel == null || settingModel.getmPersonalPic() == null || settingModel.getmPersonalPic().equals("")) {
                        ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                                , R.mipmap.icon_personal_head
                                , R.mipmap.icon_personal_head_2);
                    } else {
                        String mPersonalPicUrl = settingModel.getmPersonalPic();
                        Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(mPersonalPicUrl);
                        mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
                    }
                }
            } else {
                mTvAcctName.setVisibility(GONE);
                tvLastTime.setVisibility(GONE);
                mBtnLogin.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示用户上次登录的时间
     */
    private void updatelastTime() {
        // The stored time text is shown unchanged after the label; a null or empty value hides the
        // line.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (userLoginModel != null && userLoginModel.getLastLogonTime() != null &&
                !TextUtils.isEmpty(userLoginModel.getLastLogonTime())) {
            tvLastTime.setVisibility(VISIBLE);
            tvLastTime.setText("上次登录 " + userLoginModel.getLastLogonTime());
        } else {
            tvLastTime.setVisibility(GONE);
        }
    }


    public void refreshAvatar(){
        // Re-applies the cached avatar; a null setting or an empty cache shows the default icon
        // instead.
        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (settingModel == null || settingModel.getmPersonalPic() == null || settingModel.getmPersonalPic().equals("")) {
            ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                    , R.mipmap.icon_personal_head
                    , R.mipmap.icon_personal_head_2);
        } else {
            String mPersonalPicUrl = settingModel.getmPersonalPic();
            Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(mPersonalPicUrl);
            mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
        }
    }

    public void setData() {
        // The score cached by the last successful score call is shown first, so the rating appears
        // even on paths that start no RPC.
        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (settingModel != null && settingModel.getmNowTotalScore() != null && !settingModel.getmNowTotalScore().equals("")) {
            mLayoutScore.setVisibility(VISIBLE);
            mRatingLevel.setRating(settingModel.getmScoreLevel());
            mTvTotalScore.setText("台行分" + settingModel.getmNowTotalScore());
        } else {
            mLayoutScore.setVisibility(GONE);
        }
        // 判断是否登录
        if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
            // The fast-query flag also leads into showIsLoginData, whose own else branch covers
            // the case without a login.
            showIsLoginData();
        } else {
            // 未登录 ,判断是否是社交圈
            if (UserUtils.getInstance().isSocialCircleLogin() && BaseInfoUtils.getSocialCircle().equals("1")) {
                // These branches repeat the logged-out display of showIsLoginData, but the plain
                // logged-out case here also restores any cached avatar, which that method's
                // logged-out branch leaves untouched.
                mTvAcctName.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(UserUtils.getInstance().getSocialCircleUser())) {
                    String firstChar = UserUtils.getInstance().getSocialCircleUser().substring(0, 1);
                    mTvAcctName.setText(getDateTime() + firstChar + "***");
                }
                tvLastTime.setVisibility(View.GONE);
                mBtnLogin.setVisibility(GONE);
                if (BaseInfoUtils.getSocialCircle().equals("1")) {
                    ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                            , R.mipmap.icon_personal_head
                            , R.mipmap.icon_personal_head_2);
                } else {
                    if (settingModel == null || settingModel.getmPersonalPic() == null || settingModel.getmPersonalPic().equals("")) {
                        ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                                , R.mipmap.icon_personal_head
                                , R.mipmap.icon_personal_head_2);
                    } else {
                        String mPersonalPicUrl = settingModel.getmPersonalPic();
                        Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(mPersonalPicUrl);
                        mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
                    }
                }
            } else {
                // 不显示用户的姓名
                mTvAcctName.setVisibility(GONE);
                tvLastTime.setVisibility(GONE);
                mBtnLogin.setVisibility(VISIBLE);

                if (settingModel == null || settingModel.getmPersonalPic() == null || settingModel.getmPersonalPic().equals("")) {
                    ThemeUtils.getInstance().setImageIcon(mPersonalPhoto
                            , R.mipmap.icon_personal_head
                            , R.mipmap.icon_personal_head_2);
                } else {
                    String mPersonalPicUrl = settingModel.getmPersonalPic();
                    if (mPersonalPicUrl != null && !TextUtils.isEmpty(mPersonalPicUrl)) {
                        Bitmap mPersonalPicBitmap = Utils.base64ToBitmap(settingModel.getmPersonalPic());
                        mPersonalPhoto.setImageBitmap(mPersonalPicBitmap);
                    }
                }
             }
        }
    }
}
