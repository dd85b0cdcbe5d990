/*
 * Shows the login header: avatar, a time-of-day greeting with the user's name, a login button, and
 * a score row with a star rating. Each constructor inflates the layout and calls init, which finds
 * the views, wires the avatar click and applies theme drawables. Nothing is fetched until the host
 * calls setData. setData runs initView, which first paints cached values from PreferencesService
 * and then, for a logged-in or fast-query user, calls showIsLoginData to start the picture and
 * score requests. Both request callbacks write what they receive back into the same SettingModel
 * cache, so the next initView can show it before the network answers.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

/**
 * 登录自定义控件
 */
public class LoginLayout extends LinearLayout {
    /**
     * All three constructors inflate the same layout before init, because init's findViewById
     * lookups only find ids from that layout.
     */
    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_login, this);
        init();
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_login, this);
        init();
    }

    public LoginLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_login, this);
        init();
    }

    private Button mBtnLogin;
    private CircleImageView mPersonalPhoto;
    private RatingBar mRatingLevel;

    /**
     * mTvAcctName holds the greeting plus the client name; mTvTotalScore and mRatingLevel sit
     * inside mLayoutScore, which is hidden whenever no usable score is known.
     */
    private TextView mTvTotalScore, mTvAcctName;
    private LinearLayout mLayoutScore;
    /**
     * Attached to the login button only in initView; it branches on view id, and only
     * R.id.btn_login does anything, opening MergeLoginActivity.
     */
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    Intent intent = new Intent(LoginLayout.this.getContext(), MergeLoginActivity.class);
                    LoginLayout.this.getContext().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Picks a greeting by the current hour (0–23): below 11, below 13, below 18, otherwise. At
     * 12:40, for example, getHours() is 12, which fails the first test and passes the second,
     * giving the noon greeting. The empty initial value is only returned if no band matches, which
     * no hour from 0 to 23 allows.
     */
    private String getDateTime() {
        String dateTime = "";
        Date date = new Date();
        if (date.getHours() < 11) {
            dateTime = "上午好,";
        } else if (date.getHours() < 13) {
            dateTime = "中午好,";
        } else if (date.getHours() < 18) {
            dateTime = "下午好,";
        }
        else if (date.getHours() < 24) {
            dateTime = "晚上好,";
        }
        return dateTime;
    }

    /**
     * Starts an asynchronous request through SysClient whose CommonRequest params string is JSON
     * holding only baseInfo. The callback parses the success data as PersonalPicInfo, then updates
     * both the avatar and the cached copy.
     */
    private void getPersonalPic() {
        RPCHelper.getInstance().initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient sysClient) {
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                QuerypersonalpicPostReq req = new QuerypersonalpicPostReq();
                commonRequest.params = params.toJSONString();
                req._requestBody = commonRequest;
                return sysClient.querypersonalpicPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                PersonalPicInfo personalPicInfo = JSON.parseObject(data, PersonalPicInfo.class);
                // Empty imgData is treated the same as no result. A null imgData field falls
                // through to the else branch as well.
                if (personalPicInfo != null && personalPicInfo.imgData != null && !personalPicInfo.imgData.equals("")) {
                    // The picture arrives as base64 text, and that string rather than the bitmap
                    // is cached, so initView can decode it again on a later show.
                    Bitmap bt = Utils.base64ToBitmap(personalPicInfo.imgData);
                    mPersonalPhoto.setImageBitmap(bt);
                    //向缓存里面缓存一份
                    SettingModel settingModel = PreferencesService.getSetting(LoginLayout.this.getContext());
                    settingModel.setmPersonalPic(personalPicInfo.imgData);
                    PreferencesService.saveSetting(LoginLayout.this.getContext(), settingModel);
                } else {
                    SettingModel settingModel = PreferencesService.getSetting(LoginLayout.this.getContext());
                    settingModel.setmPersonalPic("");
                    PreferencesService.saveSetting(LoginLayout.this.getContext(), settingModel);
                    ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
                }
            }
        }).start();
    }

    /**
     * The hosting context must be a HomeActivity, because it is cast for the loading dialog; any
     * other host throws ClassCastException here. Only the first CdPoint entry is read.
     */
    private void getTotalScore() {
        RPCHelper.getInstance().initClientClass(CreditPointClient.class).addDialogLoading((HomeActivity)getContext())
                .loadRPC(new RPCHelper.ICommonResponse<CreditPointClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CreditPointClient creditPointClient) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        GetcustomercreditpointPostReq req = new GetcustomercreditpointPostReq();
                        req._requestBody = commonRequest;
                        return creditPointClient.getcustomercreditpointPost(req);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                CdPoint cdPointInfo = JSON.parseObject(data, CdPoint.class);
                if (cdPointInfo != null) {
                    List<CdPoint.CdPointInfo> list = cdPointInfo.CdPoint;
                    if (list != null && list.size() > 0) {
                        String score_level = cdPointInfo.CdPoint.get(0).score_level;
                        String now_total_score_after = cdPointInfo.CdPoint.get(0).now_total_score_after;
                        // A total that is null, empty or the literal "0" hides the row and caches
                        // nothing. For example, now_total_score_after "0" takes the GONE branch
                        // even when score_level is set.
                        if (now_total_score_after != null && !now_total_score_after.equals("") && !now_total_score_after.equals("0")) {
                            SettingModel settingModel = PreferencesService.getSetting(LoginLayout.this.getContext());
                            mLayoutScore.setVisibility(View.VISIBLE);
                            // score_level must parse as a float; "3.5", for example, gives three
                            // and a half stars. An empty level leaves the rating and its cached
                            // value unchanged while the total still updates.
                            if (score_level != null && !score_level.equals("")) {
                                mRatingLevel.setRating(Float.parseFloat(score_level));
                                settingModel.setmScoreLevel(Float.parseFloat(score_level));
                            }
                            if (now_total_score_after != null && !now_total_score_after.equals("")) {
                                mTvTotalScore.setText("银座分: " + now_total_score_after);
                                settingModel.setmNowTotalScore(now_total_score_after);
                            }
                            PreferencesService.saveSetting(LoginLayout.this.getContext(), settingModel);
                        } else {
                            mLayoutScore.setVisibility(View.GONE);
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
     * Looks up the views and sends avatar taps to the user info screen when logged in, or to login
     * otherwise. It also applies the light/dark drawable pairs through ThemeUtils. The login
     * button's listener is set in initView, not here.
     */
    private void init() {
        mPersonalPhoto = (CircleImageView) findViewById(R.id.img_personal_photo);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_personal1);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mLayoutScore = (LinearLayout) findViewById(R.id.layout_score);
        mRatingLevel = (RatingBar) findViewById(R.id.rating_level);
        mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        mTvAcctName = (TextView) findViewById(R.id.tv_acctName);
        mPersonalPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.getInstance().isLogon()) {
                    // 展示个人信息
                    LoginLayout.this.getContext().startActivity(new Intent(LoginLayout.this.getContext(), UserBaseInfoActivity.class));
                } else {
                    Intent intent = new Intent(LoginLayout.this.getContext(), MergeLoginActivity.class);
                    LoginLayout.this.getContext().startActivity(intent);
                }
            }
        });

        ThemeUtils.getInstance().setLayoutBackgroundDrawable(layout, R.drawable.personal_top_white_bg, R.drawable.personal_top_black_bg);
        ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mBtnLogin, R.drawable.bg_personal_login, R.drawable.bg_personal_login_black);
    }

    /**
     * Paints from the cache first, so the header is filled before any request returns; the score
     * row appears only if a non-empty total was saved. It then either starts the live requests or,
     * for a logged-out user, shows the login button with the cached picture or the default icon.
     */
    private void initView() {
        mBtnLogin.setOnClickListener(mNoDoubleClick);
        SettingModel settingModel = PreferencesService.getSetting(getContext());
        if (settingModel != null && settingModel.getmNowTotalScore() != null && !settingModel.getmNowTotalScore().equals("")) {
            mLayoutScore.setVisibility(View.VISIBLE);
            mRatingLevel.setRating(settingModel.getmScoreLevel());
            mTvTotalScore.setText("银座分" + settingModel.getmNowTotalScore());
        } else {
            mLayoutScore.setVisibility(View.GONE);
        }
        // Fast-query mode also goes through showIsLoginData, which fetches the picture but keeps
        // the login button visible because isLogon is false.
        if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
            showIsLoginData();
        } else {
            //缓存个人图片
            mTvAcctName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            if (settingModel != null && settingModel.getmPersonalPic() != null && !settingModel.getmPersonalPic().equals("")) {
                Bitmap bt = Utils.base64ToBitmap(settingModel.getmPersonalPic());
                mPersonalPhoto.setImageBitmap(bt);
            } else {
                ThemeUtils.getInstance().setImageIcon(mPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
            }
        }
    }

    /**
     * The picture request runs for both logged-in and fast-query users, while the score request
     * and the greeting run only for logged-in ones. A null clientName leaves whatever text
     * mTvAcctName already had.
     */
    private void showIsLoginData() {
        getPersonalPic();
        if (UserUtils.getInstance().isLogon()) {
            mTvAcctName.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            getTotalScore();
            if (UserUtils.getInstance().getUser().clientName != null) {
                mTvAcctName.setText(getDateTime() + UserUtils.getInstance().getUser().clientName);
            }
        } else {
            mTvAcctName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host must call this to load content; until it runs, the login button has no click
     * listener and no cached or remote data is shown. Each call re-reads the cache and starts new
     * requests.
     */
    public void setData() {
        initView();
    }
}
