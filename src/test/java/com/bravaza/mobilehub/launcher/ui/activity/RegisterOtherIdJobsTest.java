package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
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
 * 其他证件注册 from the home menu (the gateway's data names it): a client of the bank with no card
 * scans the ID card (its OCR engine is not here: the scan's answer is handed in), gives the
 * reserved mobile's SMS code, a profession and a login password, passes the face check, sets the
 * trade password and logs in with the mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOtherIdJobsTest {
    private Activity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void aClientRegistersWithTheIdCardAloneAndLogsIn() throws Exception {
        Screens.click(home.findViewById(R.id.ll_contair), "其他证件注册");
        Activity idCard = Screens.follow(5000);
        assertEquals(RegisterOtherIDCardInfoActivity.class, idCard.getClass());
        // the name misread by the scan: the bank holds no such client for the ID
        CardScanInfo.IdCard front = new CardScanInfo.IdCard();
        front.setFrontImage(LoginJobsTest.photo("front"));
        front.setName("吴久");
        front.setGender("男");
        front.setFolk("汉");
        front.setBirthday("1998年8月8日");
        front.setAddress("北京市东城区东华门街道1号");
        front.setNumber("110101199808081236");
        LoginJobsTest.scanned(idCard, idCard.findViewById(R.id.certification_front_iv), front);
        CardScanInfo.IdCard back = new CardScanInfo.IdCard();
        back.setRearImage(LoginJobsTest.photo("back"));
        back.setIssue_organization("北京市公安局东城分局");
        back.setIssue_date("2018.08.08-2038.08.08");
        LoginJobsTest.scanned(idCard, idCard.findViewById(R.id.certification_back_iv), back);
        Screens.click(idCard.getWindow().getDecorView(), "下一步");
        assertTrue(Screens.waitFor(() -> "未查询到您在本行的客户信息，请携带证件到本行网点办理".equals(ShadowToast.getTextOfLatestToast())));

        front.setName("吴九");
        LoginJobsTest.scanned(idCard, idCard.findViewById(R.id.certification_front_iv), front);
        Screens.later();
        Screens.click(idCard.getWindow().getDecorView(), "下一步");
        Activity register = Screens.follow(5000);
        assertEquals(RegisterOtherActivity.class, register.getClass());

        ((EditText) register.findViewById(R.id.et_phonenum)).setText("13800000008");
        Screens.click(register.getWindow().getDecorView(), "获取验证码");
        Screens.next(2000);
        ((EditText) register.findViewById(R.id.et_verificationCode)).setText(Screens.smsCode("13800000008"));
        Screens.click(register.getWindow().getDecorView(), "职业");
        Activity profession = Screens.follow(5000);
        assertTrue(Screens.waitFor(() -> Screens.find(profession.getWindow().getDecorView(), "专业技术人员") != null));
        Screens.click(profession.getWindow().getDecorView(), "专业技术人员");
        Screens.returnResult(profession, register);
        Screens.typeOnKeyboard(register.findViewById(R.id.et_loginPwd), "Wu20260808", true);
        Screens.typeOnKeyboard(register.findViewById(R.id.et_confirm_loginPwd), "Wu20260808", true);
        Screens.later();
        Screens.click(register.getWindow().getDecorView(), "下一步");
        // the face check (a new person's capture), then the trade password
        Activity trade = Screens.follow(10000);
        assertEquals(RegisterOtherPwdSetActivity.class, trade.getClass());

        Screens.typeOnKeyboard(trade.findViewById(R.id.et_transPwd), "135790", true);
        Screens.typeOnKeyboard(trade.findViewById(R.id.et_transPwd_confirm), "135790", true);
        Screens.later();
        Screens.click(trade.getWindow().getDecorView(), "注册");
        assertTrue(Screens.waitFor(() -> Screens.dialogTexts(trade).contains("注册成功，请使用手机号登录")));
        // the server opened no session: the user is not yet logged on
        assertFalse(UserUtils.getInstance().isLogon());
        Screens.click(Screens.dialogView(trade), "立即登录");
        Activity login = Screens.follow(5000);
        Screens.loginOn(login, "13800000008", "Wu20260808");
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }
}
