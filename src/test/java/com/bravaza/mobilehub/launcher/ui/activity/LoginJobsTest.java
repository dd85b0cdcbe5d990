package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.fragment.RegisitOtherFragment;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.ISharedPreferences;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Logging in from the home screen that the start reaches: 我的账户 opens the login screen, the
 * password is tapped on the secure keyboard; the gateway's answers decide (a wrong password, a
 * new device's SMS code, a first login's new password).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Activity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void passwordTappedOnTheKeyboardLogsInAndTheCardBagShowsTheCards() {
        Activity login = Screens.login(home, "zhangsan", "Test1234");

        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
        Screens.later();
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        Activity cards = Screens.follow(5000);
        Screens.next(3000);
        assertEquals(MyCardsActivity.class, cards.getClass());
        List<String> shown = Screens.texts(cards.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("6230 \\*{4} \\*{4} 000[1-3]")));
    }

    @Test
    public void anEmptyOrWrongPasswordLogsNobodyIn() {
        Activity empty = Screens.openLogin(home);
        ((EditText) empty.findViewById(R.id.login_usr_et)).setText("zhangsan");
        Screens.click(empty.getWindow().getDecorView(), "登录");
        Screens.idle();
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        empty.finish();
        Screens.later();

        Activity wrong = Screens.login(home, "zhangsan", "Test4321");

        assertFalse(wrong.isFinishing());
        assertTrue(Screens.dialogTexts(wrong).toString(), Screens.dialogTexts(wrong).contains("登录密码错误，您还可以尝试5次"));
        assertFalse(UserUtils.getInstance().isLogon());
    }

    @Test
    public void aLoginFromAnotherDeviceNeedsTheSmsCodeSentToTheUsersMobile() {
        ISharedPreferences.get().putString("DEV_ID", "0a1b2c3d4e5f60718293a4b5c6d7e8f9");
        Activity login = Screens.login(home, "zhangsan", "Test1234");
        assertFalse(UserUtils.getInstance().isLogon());
        Activity verify = Screens.follow(5000);
        assertEquals(VerifyCodeActivity.class, verify.getClass());
        Screens.next(2000);

        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(Screens.smsCode("13800000001"));
        Screens.click(verify.getWindow().getDecorView(), "提交");
        for (int i = 0; i < 100 && !verify.isFinishing(); i++) {
            Screens.next(50);
        }
        Screens.returnResult(verify, login);
        Screens.next(2000);

        assertTrue(login.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }

    @Test
    public void lisiSetsANewPasswordAtTheFirstLoginAndLogsInWithIt() {
        Activity first = Screens.login(home, "lisi", "Lisi5678");
        assertFalse(UserUtils.getInstance().isLogon());
        Screens.click(Screens.dialogView(first), "修改密码");
        Activity modify = Screens.follow(5000);
        assertEquals(PasswordLoginModifyActivity.class, modify.getClass());

        Screens.typeOnKeyboard(modify.findViewById(R.id.et_new_loginPwd), "Lisi2026", true);
        Screens.typeOnKeyboard(modify.findViewById(R.id.et_confirm_loginPwd), "Lisi2026", true);
        Screens.later();
        Screens.click(modify.getWindow().getDecorView(), "确定");
        for (int i = 0; i < 100 && !modify.isFinishing(); i++) {
            Screens.next(50);
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        first.finish();

        Activity again = Screens.login(home, "lisi", "Lisi2026");
        assertTrue(again.isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }

    @Test
    public void theFirstLoginsGuideClosesWhenFaceLoginIsTakenAfterTheSkinIsDeclined() {
        Screens.firstLogin(home, "lisi", "Lisi5678", "Lisi2026");
        Activity guide = Screens.follow(5000);
        assertEquals(GuideActivity.class, guide.getClass());
        Screens.click(Screens.dialogView(guide), "暂不体验");
        Screens.later();
        Screens.click(Screens.dialogView(guide), "立即开通");
        assertEquals(TransferActivity.class, Screens.follow(5000).getClass());
        assertTrue(guide.isFinishing());
    }

    /** The login screen's 忘记密码 → 手机银行用户找回密码, zhangsan's card, name, ID and mobile, 获取验证码: the screen. */
    static Activity forgottenPasswordScreen(Activity home) {
        Activity login = Screens.openLogin(home);
        Screens.click(login.getWindow().getDecorView(), "忘记密码");
        Activity choice = Screens.follow(5000);
        Screens.click(choice.getWindow().getDecorView(), "手机银行用户找回密码");
        Activity forget = Screens.follow(5000);
        ((EditText) forget.findViewById(R.id.forget_card_et)).setText("6230000000000010001");
        ((EditText) forget.findViewById(R.id.forget_name_et)).setText("张三");
        ((EditText) forget.findViewById(R.id.forget_id_et)).setText("110101199001011234");
        ((EditText) forget.findViewById(R.id.forget_phone_et)).setText("13800000001");
        Screens.click(forget.getWindow().getDecorView(), "获取验证码");
        Screens.next(2000);
        return forget;
    }

    @Test
    public void aForgottenPasswordIsResetAsFarAsTheFaceCheck() {
        Activity forget = forgottenPasswordScreen(home);
        String code = Screens.smsCode("13800000001");

        ((EditText) forget.findViewById(R.id.forget_verify_et)).setText(code.equals("000000") ? "111111" : "000000");
        Screens.later();
        Screens.click(forget.getWindow().getDecorView(), "下一步");
        Screens.next(3000);
        assertEquals("短信验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.forget_verify_et)).setText(code);
        Screens.later();
        Screens.click(forget.getWindow().getDecorView(), "下一步");
        Screens.next(3000);
        // the face check begins (zhangsan has agreed to biometrics): the camera is asked for
        assertTrue(Screens.dialogTexts(forget).toString(), Screens.dialogTexts(forget).contains("立即开启"));
    }

    /**
     * 注册账户 → 用户注册（有会员卡）: a card of this bank, 王小明's name, ID, mobile and SMS code, the
     * login password twice and the card's password on the keyboard: the registration screen.
     */
    static Activity cardHolderRegistration(Activity home) {
        Activity account = registration(Screens.openLogin(home), "用户注册（有会员卡）");
        ((EditText) account.findViewById(R.id.et_register_card)).setText("6230000000000030001");
        account.findViewById(R.id.cb_agree).performClick();
        Screens.click(account.getWindow().getDecorView(), "下一步");
        Activity register = Screens.follow(5000);

        ((EditText) register.findViewById(R.id.et_username)).setText("王小明");
        ((EditText) register.findViewById(R.id.et_idCardNO)).setText("110101199503031238");
        ((EditText) register.findViewById(R.id.et_phonenum)).setText("13800000004");
        Screens.click(register.getWindow().getDecorView(), "获取验证码");
        Screens.next(2000);
        ((EditText) register.findViewById(R.id.et_verificationCode)).setText(Screens.smsCode("13800000004"));
        Screens.typeOnKeyboard(register.findViewById(R.id.et_loginPwd), "Wang2026", true);
        Screens.typeOnKeyboard(register.findViewById(R.id.et_confirm_loginPwd), "Wang2026", true);
        Screens.later();
        Screens.click(register.getWindow().getDecorView(), "提交");
        assertTrue(Screens.texts(register.getWindow().getDecorView()).contains("请输入尾号0001的卡密码"));
        Screens.typeOnKeyboard(register.findViewById(R.id.pay_psw_et), "246810", false);
        Screens.next(3000);
        return register;
    }

    @Test
    public void aCardHolderRegistersAsFarAsTheFaceCheck() {
        Activity register = cardHolderRegistration(home);

        // the face check begins: it asks for the camera or the consent to biometrics
        List<String> face = Screens.dialogTexts(register);
        assertTrue(face.toString(), face.contains("立即开启") || face.contains("同意"));
    }

    @Test
    public void aVisitorRegistersWithoutACardAndLogsIn() {
        Activity login = Screens.openLogin(home);
        Activity register = registration(login, "游客注册（无会员卡）");
        ((EditText) register.findViewById(R.id.et_username)).setText("孙七");
        ((EditText) register.findViewById(R.id.et_idCardNO)).setText("110101199606061230");
        ((EditText) register.findViewById(R.id.et_phonenum)).setText("13800000006");
        Screens.click(register.getWindow().getDecorView(), "获取验证码");
        Screens.next(2000);
        ((EditText) register.findViewById(R.id.et_verificationCode)).setText(Screens.smsCode("13800000006"));
        Screens.typeOnKeyboard(register.findViewById(R.id.et_loginPwd), "Sun2026x", true);
        Screens.typeOnKeyboard(register.findViewById(R.id.et_confirm_loginPwd), "Sun2026x", true);
        register.findViewById(R.id.cb_agree).performClick();
        Screens.later();
        Screens.click(register.getWindow().getDecorView(), "提交");
        for (int i = 0; i < 100 && !register.isFinishing(); i++) {
            Screens.next(50);
        }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        login.finish();

        assertTrue(Screens.login(home, "13800000006", "Sun2026x").isFinishing());
        assertTrue(UserUtils.getInstance().isSocialCircleLogin());
    }

    @Test
    public void anotherBanksCardHolderOpensAnAccountAndLogsIn() throws Exception {
        Activity login = Screens.openLogin(home);
        Activity account = registration(login, "游客注册（无会员卡）");
        // the tab's view takes the tap itself (no click listener)
        ((View) Screens.find(account.getWindow().getDecorView(), "他行卡注册").getParent()).performClick();
        Screens.idle();
        View form = null;
        for (Fragment fragment : Screens.visibleFragments((FragmentActivity) account)) {
            form = fragment instanceof RegisitOtherFragment ? fragment.getView() : form;
        }
        ((EditText) form.findViewById(R.id.et_register_card)).setText("6217000000000050001");
        ((EditText) form.findViewById(R.id.et_register_mobile)).setText("13800000007");
        CardScanInfo.IdCard back = scanIdCard(account, form, "周八", "110101199707071236", "2005.07.01-2015.07.01");
        form.findViewById(R.id.cb_agree).performClick();
        Screens.click(form, "下一步");
        assertTrue(Screens.waitFor(() -> "身份证已过期，请更新证件后办理".equals(ShadowToast.getTextOfLatestToast())));

        back.setIssue_date("2020.07.01-2040.07.01");
        scanned(account, form.findViewById(R.id.certification_back_iv), back);
        Screens.later();
        Screens.click(form, "下一步");
        Activity info = Screens.follow(5000);
        assertEquals(RegisitOtherInfoActivity.class, info.getClass());

        info.findViewById(R.id.tv_profession).performClick();
        Activity profession = Screens.follow(5000);
        assertTrue(Screens.waitFor(() -> Screens.find(profession.getWindow().getDecorView(), "专业技术人员") != null));
        Screens.click(profession.getWindow().getDecorView(), "专业技术人员");
        Screens.returnResult(profession, info);
        Screens.click(info.getWindow().getDecorView(), "下一步");
        Activity passwords = Screens.follow(5000);
        Screens.typeOnKeyboard(passwords.findViewById(R.id.et_new_loginPwd), "Zhou2026", true);
        Screens.typeOnKeyboard(passwords.findViewById(R.id.et_confirm_loginPwd), "Zhou2026", true);
        Screens.later();
        Screens.click(passwords.getWindow().getDecorView(), "确定");
        // the trade password, twice, on the keyboard screen (its keyboard opens 50 ms after the screen)
        Activity trade = Screens.follow(5000);
        Screens.later();
        Screens.typeOnKeyboard(trade.findViewById(R.id.keyboard_cetv), "135790", false);
        Screens.typeOnKeyboard(trade.findViewById(R.id.keyboard_cetv), "135790", false);
        Screens.returnResult(trade, passwords);
        Activity done = Screens.follow(5000);
        assertEquals(RegisterOtherSuccessActivity.class, done.getClass());
        String opened = ((TextView) done.findViewById(R.id.tv_cardNo)).getText().toString();
        assertTrue(opened, opened.startsWith("623000"));
        Screens.click(done.getWindow().getDecorView(), "确定");

        assertTrue(Screens.loginOn(login, "13800000007", "Zhou2026").isFinishing());
        assertTrue(UserUtils.getInstance().isLogon());
    }

    /** 他行卡注册: a space typed after the whole mobile number is dropped, the number stays grouped. */
    @Test
    public void aSpaceTypedAfterTheMobileNumberIsDropped() {
        Activity account = registration(Screens.openLogin(home), "游客注册（无会员卡）");
        ((View) Screens.find(account.getWindow().getDecorView(), "他行卡注册").getParent()).performClick();
        Screens.idle();
        View form = null;
        for (Fragment fragment : Screens.visibleFragments((FragmentActivity) account)) {
            form = fragment instanceof RegisitOtherFragment ? fragment.getView() : form;
        }
        EditText mobile = form.findViewById(R.id.et_register_mobile);
        mobile.setText("13800000007");
        mobile.append(" ");
        assertEquals("138 0000 0007", mobile.getText().toString());
    }

    @Test
    public void aRenewedIdCardIsUploadedAfterTheFaceCheck() throws Exception {
        Screens.login(home, "zhangsan", "Test1234");
        // 变更证件信息 (module 215), as a menu item opens it
        HomeModel.ModuleBean change = new HomeModel.ModuleBean();
        change.actionType = "native";
        change.onclickUrl = "215";
        change.loginPermission = "1";
        NavigationUtils.navigation(home, change);
        Activity modify = Screens.follow(5000);
        assertEquals(ModifyIDInfoActivity.class, modify.getClass());

        scanIdCard(modify, modify.getWindow().getDecorView(), "张三", "110101199001011234", "2026.01.01-2046.01.01");
        Screens.later();
        Screens.click(modify.getWindow().getDecorView(), "提交");
        assertTrue(Screens.waitFor(() -> "证件信息变更成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(modify.isFinishing());
    }

    /**
     * The two sides of the ID card photographed (the camera allowed) on the screen's views under
     * sides: the scanner's answers (its OCR engine is not here); the back side's answer.
     */
    private static CardScanInfo.IdCard scanIdCard(Activity screen, View sides, String name, String number, String dates) throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        CardScanInfo.IdCard front = new CardScanInfo.IdCard();
        front.setFrontImage(photo("front"));
        front.setName(name);
        front.setNumber(number);
        scanned(screen, sides.findViewById(R.id.certification_front_iv), front);
        CardScanInfo.IdCard back = new CardScanInfo.IdCard();
        back.setRearImage(photo("back"));
        back.setIssue_date(dates);
        scanned(screen, sides.findViewById(R.id.certification_back_iv), back);
        return back;
    }

    /** A photo of a side of the ID card, as the camera saves it. */
    static String photo(String side) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard_" + side + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The view's click opens the ID card scanner for the screen; the scanner hands back the card it read. */
    static void scanned(Activity screen, View view, CardScanInfo.IdCard card) {
        Screens.later();
        view.performClick();
        Intent scan = Screens.next(2000);
        assertEquals(OcrScanActivity.class.getName(), scan.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, OcrScanActivity.REQUEST_CODE_SCAN_ID, new Intent().putExtra("IdCard", card));
        Screens.idle();
    }

    /** 注册账户 on the login screen: the picker shows both ways to register; the way chosen opens its screen. */
    private static Activity registration(Activity login, String way) {
        Screens.click(login.getWindow().getDecorView(), "注册账户");
        Screens.idle();
        List<String> picker = Screens.texts(Screens.dialog().getWindow().getDecorView());
        assertTrue(picker.toString(), picker.contains("用户注册（有会员卡）") && picker.contains("游客注册（无会员卡）"));
        Screens.click(Screens.dialog().getWindow().getDecorView(), way);
        return Screens.follow(5000);
    }
}
