/*
 * Runs a four-page onboarding pager whose last page, when tapped and with a network available,
 * sends base info through UserClient.changedeviceidfornewappPost. A success reply opens
 * PrivacyPolicyActivity, finishes this screen and records in saved settings that the welcome was
 * seen. An error reply shows the server's "msg" as a toast. RPCHelper drives the call and uses
 * this activity, through DialogLoadingInterface, to show and hide the loading dialog.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.network.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.ChangedeviceidfornewappPostReq;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.ImageFm;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

public class WelcomeGuideActivity extends AppCompatActivity implements DialogLoadingInterface {
    private DialogLoading mDialogLoading;
    /**
     * One row per page; each row's four drawable ids are passed whole to ImageFm.get, so the
     * number of rows (4) sets the page count.
     */
    private int[][] images = {new int[]{R.drawable.bg_welcome_1, R.drawable.img_welcome_1, R.drawable.word_welcome_1, R.drawable.point_welcome_1}, new int[]{R.drawable.bg_welcome_2, R.drawable.img_welcome_2, R.drawable.word_welcome_2, R.drawable.point_welcome_2}, new int[]{R.drawable.bg_welcome_3, R.drawable.img_welcome_3, R.drawable.word_welcome_3, R.drawable.point_welcome_3}, new int[]{R.drawable.bg_welcome_4, R.drawable.img_welcome_4, R.drawable.word_welcome_4, R.drawable.point_welcome_4}};
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        initViews();
    }

    private void initViews() {
        this.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return WelcomeGuideActivity.this.images.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Only the last page (position 3 with four rows) gets a click listener; every
                // other page gets null.
                if (position == WelcomeGuideActivity.this.images.length - 1) {
                    return ImageFm.get(WelcomeGuideActivity.this.images[position], new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a network, the call is not made and a fixed toast is shown
                            // instead.
                            if (NetworkUtils.isNetworkAvailable(WelcomeGuideActivity.this)) {
                                WelcomeGuideActivity.this.getChangeDeviceIdForNewapp();
                            } else {
                                Toast.makeText(WelcomeGuideActivity.this, "当前网络不可用", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                return ImageFm.get(WelcomeGuideActivity.this.images[position], null);
            }
        });
        this.viewPager.setCurrentItem(0);
    }

    /**
     * Read-modify-write of the stored SettingModel that sets only the first-welcome flag here.
     */
    private void saveWelcomeFirstOpen() {
        SettingModel setting = PreferencesService.getSetting(MockLauncherApplicationAgent.getContext());
        setting.setFirstWelcomeOpenApp(true);
        PreferencesService.saveSetting(MockLauncherApplicationAgent.getContext(), setting);
    }

    private void enterMainActivity() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
        finish();
    }

    private void getChangeDeviceIdForNewapp() {
        // addDialogLoading(this) lets RPCHelper call the show and hide methods below. The request
        // body is built inside getCommonResponse using the UserClient instance that RPCHelper
        // supplies.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(UserClient.class).loadRPC(new RPCHelper.ICommonResponse<UserClient>() {
            @Override
            public CommonResponse getCommonResponse(UserClient userClient) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                // params carries the JSON text of an object whose single key "baseInfo" holds
                // BaseInfoUtils' base info.
                commonRequest.params = jsonObject.toJSONString();
                ChangedeviceidfornewappPostReq changedeviceidfornewappPostReq = new ChangedeviceidfornewappPostReq();
                changedeviceidfornewappPostReq._requestBody = commonRequest;
                return userClient.changedeviceidfornewappPost(changedeviceidfornewappPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        LoggerFactory.getTraceLogger().error("InApp WelcomeGuideActivity", "ISyncSuccess msg：" + jsonObject.toJSONString());
                    }
                    // Navigation happens before the flag is saved, so if enterMainActivity throws,
                    // the catch only logs and the flag stays unsaved.
                    WelcomeGuideActivity.this.enterMainActivity();
                    WelcomeGuideActivity.this.saveWelcomeFirstOpen();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("InApp WelcomeGuideActivity", "ISyncSuccess exception：" + e.getLocalizedMessage());
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        LoggerFactory.getTraceLogger().error("InApp WelcomeGuideActivity", "addISyncError msg：" + jsonObject.toJSONString());
                    }
                    // The cast needs "msg" to be a String; any other type throws
                    // ClassCastException, which the catch logs. No toast is shown when "msg" is
                    // missing or empty.
                    if (jsonObject == null || TextUtils.isEmpty((String) jsonObject.get("msg"))) {
                        return;
                    }
                    Toast.makeText(WelcomeGuideActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("InApp WelcomeGuideActivity", "addISyncError exception：" + e.getLocalizedMessage());
                }
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String msg) {
                // Transport-level failures are only logged, and the user sees no message.
                LoggerFactory.getTraceLogger().error("InApp WelcomeGuideActivity", "addISyncRpcException exception：" + msg);
            }
        }).start();
    }

    @Override
    public void showDialogLoading(String message) {
        // isFinishing is checked before building the dialog and again just before show, so no
        // dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (this.mDialogLoading == null) {
            this.mDialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(message)) {
            this.mDialogLoading.setMessageText(message);
        } else {
            // A null or empty message falls back to the default loading text resource.
            this.mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (isFinishing()) {
            return;
        }
        this.mDialogLoading.show();
    }

    @Override
    public void showDialogLoading(int resId) {
        showDialogLoading(getString(resId));
    }

    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    @Override
    public void hideDialogLoading() {
        // Dismissing also drops the reference, so the next showDialogLoading builds a fresh
        // dialog; any exception from dismiss is swallowed.
        try {
            DialogLoading dialogLoading = this.mDialogLoading;
            if (dialogLoading != null && dialogLoading.isShowing()) {
                this.mDialogLoading.dismiss();
                this.mDialogLoading = null;
            }
        } catch (Exception e) {
        }
    }
}
