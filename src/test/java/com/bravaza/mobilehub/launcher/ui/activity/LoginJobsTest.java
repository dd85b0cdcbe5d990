package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.ISharedPreferences;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

        // the face check begins (the face issue's part): it asks for the camera or the consent to biometrics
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
