/*
 * Shows one of three account balances, chosen by three title tabs, with an eye icon that masks or
 * reveals the amount. changeView records the selected tab in mType and then redraws through
 * showAssetsAndDebt. showAssetsAndDebt stores the assets and the eye flag as this view's state, so
 * later tab switches and eye toggles redraw from that cached state without a new query. Opening
 * the eye posts the new state on EventBus, redraws at once, then fetches fresh figures through
 * queryTotal, saves them to preferences and redraws again. The detail link opens TransferActivity
 * when the user is logged on, and otherwise opens the login screen.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.EyeChangeBean;
import com.bravaza.mobilehub.launcher.model.PersonalAssets;
import com.bravaza.mobilehub.launcher.rpc.AssetsAndLiabilitiesClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GettotalPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickListener;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 资产与负债
 */

public class BalanceLayout extends LinearLayout {

    private ImageView imageView;
    private TextView tvTitle1, tvTitle2, tvTitle3;
    private TextView tvMessage, tvAmt, tvDate, tvDetial;
    /**
     * Underlines for the three tabs; only the one under the selected tab is VISIBLE, and INVISIBLE
     * keeps the space of the others in the layout.
     */
    private LinePrimaryView lineView1, lineView2, lineView3;
    /**
     * Selected tab: 0, 1 or 2. showAssetsAndDebt reads it to pick which balance field to print.
     */
    private int mType = 0;

    /**
     * Last assets passed to showAssetsAndDebt. It is null until the first call, so early draws
     * leave the amount and date blank or masked.
     */
    private PersonalAssets personalAssets;

    /**
     * Each constructor inflates and then calls init. init can attach mNoDoubleClick although that
     * field is declared further down, because Java runs field initializers before the constructor
     * body.
     */
    public BalanceLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_balance, this);
        init();
    }

    public BalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_balance, this);
        init();

    }

    public BalanceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_balance, this);
        init();
    }

    /**
     * mType must be set before the redraw, because showAssetsAndDebt chooses the balance field
     * from it. A value outside 0–2 has no case: the tab styles stay as they were, and with the eye
     * open and data present the amount text is left unchanged.
     */
    private void changeView(int type) {
        mType = type;
        showAssetsAndDebt(personalAssets, isEyeOpen);
        switch (type) {
            case 0:
                tvMessage.setText("您的活期余额");
                tvTitle1.setTextColor(ThemeUtils.getInstance().getColorPrimaryToaa60());
                tvTitle2.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                tvTitle3.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                lineView1.setVisibility(VISIBLE);
                lineView2.setVisibility(INVISIBLE);
                lineView3.setVisibility(INVISIBLE);
                tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                tvMessage.setText("您的贷款余额");
                tvTitle1.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                tvTitle2.setTextColor(ThemeUtils.getInstance().getColorPrimaryToaa60());
                tvTitle3.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                lineView1.setVisibility(INVISIBLE);
                lineView2.setVisibility(VISIBLE);
                lineView3.setVisibility(INVISIBLE);
                tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                tvMessage.setText("您的信用卡余额");
                tvTitle1.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                tvTitle2.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
                tvTitle3.setTextColor(ThemeUtils.getInstance().getColorPrimaryToaa60());
                lineView1.setVisibility(INVISIBLE);
                lineView2.setVisibility(INVISIBLE);
                lineView3.setVisibility(VISIBLE);
                tvTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Every clickable view here shares the one listener. Text colours are chosen from
     * ThemeUtils.isBlack only at this point. The closing changeView(0) draws with null assets and
     * a closed eye, which gives "****" and an empty date.
     */
    public void init() {
        ThemeUtils.getInstance().setBackgroundColors(findViewById(R.id.layout_personal3), R.color.white_color_ffffff, R.color.black_color_27262A);
        ThemeUtils.getInstance().setLayoutBackgroundColor(findViewById(R.id.video_line), R.color.text_color_ffeeeeee, R.color.text_color_ff27262c);
        tvDetial = (TextView) findViewById(R.id.tvAssetDetial);
        tvDetial.setOnClickListener(mNoDoubleClick);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        imageView = (ImageView) findViewById(R.id.image_eye);
        imageView.setOnClickListener(mNoDoubleClick);
        tvAmt = (TextView) findViewById(R.id.tvAmt);
        tvDate = (TextView) findViewById(R.id.tvDate);
        lineView1 = (LinePrimaryView) findViewById(R.id.line);
        lineView2 = (LinePrimaryView) findViewById(R.id.line2);
        lineView3 = (LinePrimaryView) findViewById(R.id.line3);
        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
        tvTitle1.setOnClickListener(mNoDoubleClick);
        tvTitle2.setOnClickListener(mNoDoubleClick);
        tvTitle3.setOnClickListener(mNoDoubleClick);
        tvMessage.setTextColor(getResources().getColor(ThemeUtils.isBlack() ? R.color.black_color_dddddd : R.color.white_color_333333));
        tvAmt.setTextColor(getResources().getColor(ThemeUtils.isBlack() ? R.color.white_color_ffffff : R.color.white_color_333333));
        tvDetial.setTextColor(getResources().getColor(ThemeUtils.isBlack() ? R.color.white_color_ffffff : R.color.white_color_333333));
        changeView(0);
    }

    /**
     * Only stores the flag. Nothing is redrawn until showAssetsAndDebt or changeView runs.
     */
    public void setEyeOpen(boolean eyeOpen) {
        isEyeOpen = eyeOpen;
    }

    /**
     * 是否显示余额
     */
    private boolean isEyeOpen = false;

    /**
     * The amount appears only when the eye is open, the user is logged on or in fast query, assets
     * is non-null, and the field chosen by mType is non-null. A closed eye always shows "****";
     * every other case shows an empty amount. The date line is filled whenever assets has a
     * non-empty curDate. For example, with the eye open, mType 1, the user logged on and
     * dkTotalBalan null, the amount is blank but the date still shows.
     */
    public void showAssetsAndDebt(PersonalAssets assets, boolean isEyeOpen) {
        this.isEyeOpen = isEyeOpen;
        this.personalAssets = assets;

        // 显示隐藏按钮
        if (isEyeOpen) {
            imageView.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
        } else {
            imageView.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
        }

        // 账户信息
        if (isEyeOpen) {
            // Amounts are prefixed with "¥" and formatted by Utils.getBalanceComma.
            if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
                if (assets != null) {
                    if (mType == 0) {
                        if ((assets != null) && (assets.hqTotalBalan != null)) {
                            tvAmt.setText("¥" + Utils.getBalanceComma(assets.hqTotalBalan));
                        } else {
                            tvAmt.setText("");
                        }
                    } else if (mType == 1) {
                        if ((assets != null) && (assets.dkTotalBalan != null)) {
                            tvAmt.setText("¥" + Utils.getBalanceComma(assets.dkTotalBalan));
                        } else {
                            tvAmt.setText("");
                        }
                    } else if (mType == 2) {
                        if ((assets != null) && (assets.xykTotalBalan != null)) {
                            tvAmt.setText("¥" + Utils.getBalanceComma(assets.xykTotalBalan));
                        } else {
                            tvAmt.setText("");
                        }
                    }
                    if (assets != null) {
                        if (assets.curDate != null && !"".equals(assets.curDate)) {
                            tvDate.setText("数据截止到" + assets.curDate);
                        } else {
                            tvDate.setText("");
                        }
                    } else {
                        tvDate.setText("");
                    }
                } else {
                    tvAmt.setText("");
                    tvDate.setText("");
                }
            } else {
                // Not logged on and not in fast query: the amount stays blank even when assets are
                // cached, but the date is still shown.
                tvAmt.setText("");
                if (assets != null) {
                    if (assets.curDate != null && !"".equals(assets.curDate)) {
                        tvDate.setText("数据截止到" + assets.curDate);
                    } else {
                        tvDate.setText("");
                    }
                } else {
                    tvDate.setText("");
                }
            }
        } else {
            // Masking happens whatever the login state.
            tvAmt.setText("****");
            if (assets != null) {
                if (assets.curDate != null && !"".equals(assets.curDate)) {
                    tvDate.setText("数据截止到" + assets.curDate);
                } else {
                    tvDate.setText("");
                }
            } else {
                tvDate.setText("");
            }
        }
    }

    /**
     * Queries getTotal as TransformHolderZiChan does; its data carries the figures of the balance
     * and the income blocks.
     */
    static void queryTotal(RPCHelper.ISyncSuccessData success) {
        // The request body is a JSON object with a single "baseInfo" key from BaseInfoUtils. It is
        // serialized into CommonRequest.params, which is set as GettotalPostReq._requestBody. The
        // success callback receives the response data as a string. Being static, the method needs
        // no view instance.
        RPCHelper.getInstance().initClientClass(AssetsAndLiabilitiesClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AssetsAndLiabilitiesClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AssetsAndLiabilitiesClient client) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = object.toJSONString();
                        GettotalPostReq req = new GettotalPostReq();
                        req._requestBody = request;
                        return client.gettotalPost(req);
                    }
                }).addISyncSuccessData(success).start();
    }

    /**
     * 防重复点击的点击监听
     */
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches on the clicked view's id for the eye icon, the detail link and the three
            // tabs.
            switch (v.getId()) {
                case R.id.image_eye:
                    // Flips the flag, posts the new state and redraws; an opened eye queries the
                    // balances again.
                    isEyeOpen = !isEyeOpen;
                    EyeChangeBean bean = new EyeChangeBean(isEyeOpen);
                    EventBus.getDefault().post(bean);
                    // Redraws straight away from the cached assets, so the mask changes before any
                    // network reply arrives.
                    showAssetsAndDebt(personalAssets, isEyeOpen);
                    if (isEyeOpen) {
                        queryTotal(new RPCHelper.ISyncSuccessData() {
                            @Override
                            public void callBack(String data) {
                                // The reply is parsed into PersonalAssets, saved to preferences,
                                // then drawn. isEyeOpen is read when the reply arrives, so if the
                                // eye was closed meanwhile the new data is saved but shown masked.
                                PersonalAssets assets = JSON.parseObject(data, PersonalAssets.class);
                                PreferencesService.savePersonalAssetsData(getContext(), assets);
                                showAssetsAndDebt(assets, isEyeOpen);
                            }
                        });
                    }
                    break;
                case R.id.tvAssetDetial:
                    // Details need a logged-on user. Otherwise the login screen is started for
                    // result with request code 1000, which requires this view's context to be an
                    // Activity.
                    if (UserUtils.getInstance().isLogon()) {
                        Intent intent = new Intent(getContext(), TransferActivity.class);
                        intent.putExtra("RouterModel", RouterUtils.getInstance().getBalance());
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), MergeLoginActivity.class);
                        ((Activity) getContext()).startActivityForResult(intent, 1000);
                    }
                    break;
                // The three tabs map to types 0, 1 and 2 in order.
                case R.id.tvTitle1:
                    changeView(0);
                    break;
                case R.id.tvTitle2:
                    changeView(1);
                    break;
                case R.id.tvTitle3:
                    changeView(2);
                    break;
            }
        }
    };

}
