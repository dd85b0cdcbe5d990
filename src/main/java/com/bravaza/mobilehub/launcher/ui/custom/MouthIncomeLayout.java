/*
 * Displays this month's expenditure and income with a read-only bar for the spending percentage,
 * behind an eye toggle that masks the amounts. init() binds the views, applies theme colors,
 * disables the bar so it only displays, and wires the detail link to the transaction detail screen
 * or the login screen depending on login state. Tapping the eye flips isEyeOpen, posts the new
 * state on EventBus and redraws from the figures cached in preferences. When the eye is opened, it
 * also fetches fresh figures, caches them and redraws. showMonthIncome turns a model and the eye
 * state into icon, text and bar, while setEyeOpen only stores the flag.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.EyeChangeBean;
import com.bravaza.mobilehub.launcher.model.MonthIncomeModel;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：首页显示本月收入和花费
 */

public class MouthIncomeLayout extends LinearLayout {
    private TextView mTvExpenditure,mTvIncome;
    private LinearLayout layMonth;
    private ImageView imageViewMonth;
    private TextView tvDetial;
    /**
     * Starts closed; changed by the eye tap, setEyeOpen and showMonthIncome.
     */
    private boolean isEyeOpen = false;
    private SeekBar mSeekBar;

    public MouthIncomeLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_mouth_income, this);
        init();
    }

    public void init() {
        layMonth =  findViewById(R.id.lay_month);
        TextView tv_title =  findViewById(R.id.tv_month_income);
        mTvExpenditure = findViewById(R.id.tv_left);
        mTvIncome = findViewById(R.id.tv_right);
        tvDetial = findViewById(R.id.tvAssetDetial);

        tvDetial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-on users get TransferActivity with a RouterModel extra for transaction
                // details; others are sent to MergeLoginActivity.
                if (UserUtils.getInstance().isLogon()) {
                    // 显示流水界面
                    Intent intent = new Intent(getContext(),TransferActivity.class);
                    intent.putExtra("RouterModel", RouterUtils.getInstance().getTransactionDetails(null));
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(),MergeLoginActivity.class);
                    getContext().startActivity(intent);
                }

            }
        });


        ThemeUtils.getInstance().setBackgroundColors(layMonth, R.color.white_color_ffffff, R.color.black_color_27262A);
        ThemeUtils.getInstance().setBackgroundColors(layMonth, R.color.white_color_ffffff, R.color.black_color_27262A);
        ThemeUtils.getInstance().setBackgroundColors(findViewById(R.id.tv_personnal_common_title),R.color.white_color_333333,R.color.white_color_ffffff);
        // setThemeTextColor takes the light color first and the black-theme color second.
        setThemeTextColor(tv_title,R.color.white_color_333333,R.color.white_color_ffffff);
        setThemeTextColor(tvDetial,R.color.white_color_333333,R.color.white_color_ffffff);


        imageViewMonth = (ImageView) findViewById(R.id.image_eye_month);
        imageViewMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the new state, and the state is posted on EventBus so other
                // listeners can stay in step; an opened eye queries this month's figures again.
                isEyeOpen = !isEyeOpen;
                if (isEyeOpen) {
                    imageViewMonth.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                }else {
                    imageViewMonth.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                }
                EyeChangeBean bean = new EyeChangeBean(isEyeOpen);
                EventBus.getDefault().post(bean);
                // The cached figures are drawn at once, before any fresh query completes; with the
                // eye closed this only masks the amounts.
                showMonthIncome(PreferencesService.getPersonalIncomeData(getContext()), isEyeOpen);
                if (isEyeOpen) {
                    // The callback reads isEyeOpen when it runs, so if the eye was closed again
                    // before the reply, the fresh figures are cached but shown masked.
                    BalanceLayout.queryTotal(new RPCHelper.ISyncSuccessData() {
                        @Override
                        public void callBack(String data) {
                            MonthIncomeModel model = JSON.parseObject(data, MonthIncomeModel.class);
                            PreferencesService.savePersonalIncomeData(getContext(), model);
                            showMonthIncome(model, isEyeOpen);
                        }
                    });
                }
            }
        });

        mSeekBar = findViewById(R.id.sb_change_alpha);
        // Max 100 lets exPer be used as the progress directly, e.g. "45" moves the thumb to 45 of
        // 100.
        mSeekBar.setMax(100);
        if (ThemeUtils.isBlack()) {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_black));
        } else {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_white));
        }

        // Click, enable and focus are all off so the user cannot drag the bar; only code sets its
        // progress.
        mSeekBar.setClickable(false);
        mSeekBar.setEnabled(false);
        mSeekBar.setFocusable(false);
    }

    private void setThemeTextColor(View view, int lightColor, int darkColor) {
        // Views that are not TextViews are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(ThemeUtils.isBlack() ? darkColor : lightColor));
        }
    }

    /**
     * 刷新眼睛标记
     */
    public void setEyeOpen(boolean isEyeOpen) {
        // Only the flag is stored; the icon and texts change at the next showMonthIncome call or
        // eye tap.
        this.isEyeOpen = isEyeOpen;
    }

    public MouthIncomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mouth_income, this);
        init();
    }

    public MouthIncomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_mouth_income, this);
        init();
    }

    public void showMonthIncome(MonthIncomeModel model,boolean isOpen) {
        // The passed state replaces the field, so callers decide whether the amounts are shown.
        isEyeOpen = isOpen;

        if (isEyeOpen) {
            imageViewMonth.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
        }else {
            imageViewMonth.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
        }

        if (isOpen) {
            // Amounts appear only when the user is logged on or fast query is set; otherwise the
            // texts are blanked and the bar is centered at 50.
            if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
                if (model != null) {
                    // The literal text "null" counts as missing, e.g. "1200.50" becomes "¥1200.50"
                    // and "null" becomes an empty text.
                    if (!("null").equals(model.expenditure) && model.expenditure != null) {
                        mTvExpenditure.setText("¥" + model.expenditure);
                    } else {
                        mTvExpenditure.setText("");
                    }

                    if (!("null").equals(model.income) && model.income != null) {
                        mTvIncome.setText("¥" + model.income);
                    } else {
                        mTvIncome.setText("");
                    }

                    String exPer = model.exPer;
                    // exPer must be whole-number text, since Integer.parseInt throws
                    // NumberFormatException on e.g. "45.5"; an empty exPer leaves the bar's thumb
                    // and progress as they were.
                    if (exPer != null && !TextUtils.isEmpty(exPer)) {
                        // At 100 or more the thumb switches to seek_bar, and a value such as 120
                        // is clamped by the SeekBar to its max of 100.
                        if (Integer.parseInt(exPer) >= 100) {
                            // These thumbs are loaded through the application context, unlike the
                            // other branches, which use the view's context.
                            mSeekBar.setThumb(LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.seek_bar));
                        } else {
                            if (ThemeUtils.isBlack()) {
                                mSeekBar.setThumb(LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_seek_black));
                            }else {
                                mSeekBar.setThumb(LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_seek_white));
                            }
                        }
                        mSeekBar.setProgress(Integer.parseInt(exPer));
                    }
                } else {
                    // With no model the texts are blanked and the bar is reset to the middle with
                    // the theme thumb.
                    mTvExpenditure.setText("");
                    mTvIncome.setText("");
                    mSeekBar.setProgress(50);
                    if (ThemeUtils.isBlack()) {
                        mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_black));
                    }else {
                        mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_white));
                    }
                }
            } else {
                mSeekBar.setProgress(50);
                mTvExpenditure.setText("");
                mTvIncome.setText("");
                if (ThemeUtils.isBlack()) {
                    mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_black));
                }else {
                    mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_white));
                }
            }
        } else {
            // A closed eye masks both amounts with "****" and centers the bar, whatever the model
            // holds.
            mTvExpenditure.setText("****");
            mTvIncome.setText("****");
            mSeekBar.setProgress(50);
            if (ThemeUtils.isBlack()) {
                mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_black));
            }else {
                mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.icon_seek_white));
            }
        }
    }
}
