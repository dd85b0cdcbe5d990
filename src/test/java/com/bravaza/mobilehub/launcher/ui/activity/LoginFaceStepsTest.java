package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.h5.CommonPluginBridgeTest;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The face steps of the login screen's jobs, from the program's start, the camera allowed: a
 * forgotten password is reset after the SMS code and the face check (zhangsan's face on file) and
 * the new one logs in; a card holder who has not yet agreed to biometrics agrees on the signing
 * page, passes the face check and is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFaceStepsTest {
    private Activity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheFaceCheck() {
        Activity forget = LoginJobsTest.forgottenPasswordScreen(home);
        ((EditText) forget.findViewById(R.id.forget_verify_et)).setText(Screens.smsCode("13800000001"));
        Screens.later();
        Screens.click(forget.getWindow().getDecorView(), "下一步");
        Activity reset = Screens.follow(10000);
        assertTrue(reset instanceof PasswordResetForceActivity);

        Screens.typeOnKeyboard(reset.findViewById(R.id.force_new_psw_et), "Zhang2026", true);
        Screens.typeOnKeyboard(reset.findViewById(R.id.force_verify_psw_et), "Zhang2026", true);
        Screens.later();
        Screens.click(reset.getWindow().getDecorView(), "提交");
        assertTrue(Screens.waitFor(reset::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // the login screen that the reset opens
        Activity login = Screens.follow(5000);
        Screens.loginOn(login, "zhangsan", "Zhang2026");
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }

    @Test
    public void aCardHolderAgreesToBiometricsPassesTheFaceCheckAndIsRegistered() {
        Activity register = LoginJobsTest.cardHolderRegistration(home);
        Screens.click(Screens.dialogView(register), "同意");
        // the signing page of the biometric authorisation, in the H5 container: the user signs
        Activity sign = Screens.follow(5000);
        assertTrue(sign instanceof TransferActivity);
        H5Page page = H5ServiceImpl.getInstance().getTopH5Page();
        JSONObject signed = new JSONObject();
        signed.put("status", "1");
        page.getBridge().sendToNative(new H5Event.Builder().action("bioAuth").param(signed).target(page).type("call").build(),
                new CommonPluginBridgeTest.Answers());

        assertTrue(Screens.waitFor(() -> Screens.dialogTexts(register).contains("注册成功，请使用手机号登录")));
        // the server opened no session: the user is not yet logged on
        assertFalse(UserUtils.getInstance().isLogon());
        Screens.click(Screens.dialogView(register), "立即登录");
        Activity login = Screens.follow(5000);
        Screens.loginOn(login, "13800000004", "Wang2026");
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }
}
