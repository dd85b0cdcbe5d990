package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.CommonPluginBridgeTest;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * From the program's start, logged in through the login screen: fingerprint login is turned on in
 * 安全设置 (the device's finger registered at the gateway) and the next login by fingerprint logs in;
 * face login, agreed on the agreement page that its row opens, logs in by the face the gateway has on
 * file; each, tapped again, turns off (the login screen then no longer offers face login); the
 * user with a U-Key changes its PIN (a wrong old PIN is refused by the key); a cloud certificate is
 * applied for and downloaded after this phone's SIM check, and the screen then shows it; the hardware
 * token is synced by two consecutive codes (two wrong ones refused); 交易限额 lists the user's limits
 * and changes the 单笔限额 within the bank's ceiling; lisi, whose face is not on file, is refused
 * face login.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
        assertTrue(UserUtils.getInstance().isLogon());
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    private Activity openSecurityRow(String row) {
        // Uses this test's home screen.
        return openSecurityRow(home, row);
    }

    /** Mine tab → 安全设置 → the row with the word. */
    public static Activity openSecurityRow(HomeActivity home, String row) {
        Activity security = Screens.openFromMine(home, "安全设置");
        assertTrue(security instanceof SecuritySetupActivity);
        ListView rows = security.findViewById(R.id.lv_security_setup);
        // Every adapter item equal to the word is clicked; with no match nothing is clicked and
        // 安全设置 is returned unopened.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (row.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        // Returns 安全设置 itself; callers follow to whatever the row opened.
        return security;
    }

    @Test
    public void fingerprintLoginTurnedOnLogsInByFinger() {
        Context context = RuntimeEnvironment.getApplication();
        openSecurityRow("指纹登录");
        // The switch is saved only after the gateway registers the finger, hence the wait.
        assertTrue(Screens.waitFor(() -> PreferencesService.getSetting(context).isFingerLogin()));

        UserUtils.getInstance().logonout();
        assertTrue(UserUtils.isToLogin(home));
        Activity login = Screens.follow(5000);
        // Choosing finger mode alone does not log in; the finger image starts the check.
        login.findViewById(R.id.layoutFinger).performClick();
        Screens.idle();
        assertFalse(UserUtils.getInstance().isLogon());
        login.findViewById(R.id.imageLoginFinger).performClick();
        assertTrue(Screens.waitFor(() -> UserUtils.getInstance().isLogon()));

        // still on after that login; tapped again it turns off
        assertTrue(PreferencesService.getSetting(context).isFingerLogin());
        openSecurityRow("指纹登录");
        assertTrue(Screens.waitFor(() -> !PreferencesService.getSetting(context).isFingerLogin()));
    }

    /** 安全设置 → 刷脸登录: its agreement page, opened over 安全设置, answers 同意 through the JSAPI. */
    private void agreeToFaceLogin() {
        openSecurityRow("刷脸登录");
        assertTrue(Screens.follow(5000) instanceof TransferActivity);
        H5Page page = H5ServiceImpl.getInstance().getTopH5Page();
        JSONObject agree = new JSONObject();
        agree.put("isAgree", "true");
        // isAgree is sent as the string "true", as the agreement page sends it.
        page.getBridge().sendToNative(new H5Event.Builder().action("isAgree").param(agree).target(page).type("call").build(),
                new CommonPluginBridgeTest.Answers());
    }

    @Test
    public void faceLoginAgreedLogsInByFace() {
        Context context = RuntimeEnvironment.getApplication();
        agreeToFaceLogin();
        assertTrue(Screens.waitFor(() -> PreferencesService.getSetting(context).isFaceLogin()));

        UserUtils.getInstance().logonout();
        assertTrue(UserUtils.isToLogin(home));
        Activity login = Screens.follow(5000);
        // the user allows the camera for the face capture
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        login.findViewById(R.id.layoutFace).performClick();
        Screens.idle();
        login.findViewById(R.id.imageLoginFace).performClick();
        assertTrue(Screens.waitFor(() -> UserUtils.getInstance().isLogon()));

        // tapped again it turns off, and the login screen no longer offers it
        openSecurityRow("刷脸登录");
        assertTrue(Screens.waitFor(() -> !PreferencesService.getSetting(context).isFaceLogin()));
        UserUtils.getInstance().logonout();
        assertTrue(UserUtils.isToLogin(home));
        Activity again = Screens.follow(5000);
        again.findViewById(R.id.layoutFace).performClick();
        Screens.idle();
        // With face login off, choosing face mode shows this toast and the face login button stays
        // hidden.
        assertEquals("人脸未开通，请登录后到我的中心—设置—安全管理中开通", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(again.findViewById(R.id.layoutBusinessLoginFace).isShown());
    }

    /** The texts of the rows that 交易限额 lists. */
    private static java.util.List<String> limitRows(Activity limits) {
        return Screens.texts(limits.findViewById(R.id.lv_trade_limit));
    }

    @Test
    public void theTradeLimitsAreListed() {
        openSecurityRow("交易限额");
        Activity limits = Screens.follow(5000);
        assertTrue(limits instanceof TradeLimitActivity);
        assertTrue(Screens.waitFor(() -> limitRows(limits).contains("单笔限额：50,000.00")));
        // Rows in order; remaining equals the maximum, as nothing is spent in this test.
        assertEquals(java.util.Arrays.asList("转账 · 单笔限额", "单笔限额：50,000.00", "转账 · 日累计限额",
                "剩余额度：200,000.00  最高：200,000.00", "支付 · 日累计限额", "剩余额度：5,000.00  最高：5,000.00"), limitRows(limits));
    }

    @Test
    public void theUKeyPinIsChangedOnTheKey() {
        // the user allows the location that the Bluetooth key needs
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        openSecurityRow("修改蓝牙证书密码");
        Activity modify = Screens.follow(5000);
        assertTrue(modify instanceof ModifyUKEYPwdActivity);

        ((android.widget.EditText) modify.findViewById(R.id.et_old_ukeyPwd)).setText("654321");
        ((android.widget.EditText) modify.findViewById(R.id.et_new_ukeyPwd)).setText("abc123");
        ((android.widget.EditText) modify.findViewById(R.id.et_confirm_ukeyPwd)).setText("abc123");
        Screens.click(modify.getWindow().getDecorView(), "确定");
        assertTrue(Screens.waitFor(() -> Screens.dialogTexts(modify).contains("旧密码错误，剩余尝试次数5次。")));

        ((android.widget.EditText) modify.findViewById(R.id.et_old_ukeyPwd)).setText("123456");
        Screens.later();
        Screens.click(modify.getWindow().getDecorView(), "确定");
        Activity done = Screens.follow(5000);
        assertTrue(done instanceof ModifyResetUKEYCompletActivity);
    }

    @Test
    public void aCloudCertificateIsAppliedForAndDownloaded() {
        downloadCloudCertificate(home);
    }

    /** 安全设置 → 云证书管理 → 下载证书 after the SIM and face checks: the certificate screen, showing it. */
    public static Activity downloadCloudCertificate(HomeActivity home) {
        openSecurityRow(home, "云证书管理");
        Activity certificate = Screens.follow(5000);
        assertTrue(certificate instanceof CloudCertificateActivity);
        android.view.View download = certificate.findViewById(R.id.btn_download_yun);
        assertTrue(Screens.waitFor(download::isShown));

        Screens.later();
        download.performClick();
        Screens.idle();
        // this phone's SIM check: 提交 in its dialog; then the user's face (the camera allowed)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Camera granted before 提交, since the face capture follows the SIM check.
        Screens.dialog().findViewById(R.id.btn_submit).performClick();
        Activity opened = Screens.follow(10000);
        assertTrue(opened instanceof OpenCerSuccessActivity);
        assertTrue(Screens.waitFor(() -> Screens.texts(certificate.getWindow().getDecorView()).contains("已开通")));
        return certificate;
    }

    /** The code the user's hardware token shows at the counter: RFC 4226 HOTP, 6 digits. */
    private static String hotp(byte[] secret, long counter) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(secret, "HmacSHA1"));
        // The counter as 8 big-endian bytes, ByteBuffer's default order.
        byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array());
        // The low 4 bits of the last byte pick where the 4-byte slice starts: 0 to 15, so the
        // slice stays inside the 20-byte hash.
        int offset = hash[hash.length - 1] & 0xf;
        // The sign bit is dropped before the modulo, so the code is never negative.
        int code = (java.nio.ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
        // Zero-padded to 6 digits: 5 becomes "000005". With the secret below, counter 0 gives
        // "755224" and counter 1 gives "287082".
        return String.format("%06d", code);
    }

    private Activity syncToken(String first, String second) {
        // 我的中心 → 同步令牌, as the server's config names it
        Activity sync = Screens.openFromMine(home, "同步令牌");
        assertTrue(sync instanceof SynTokenActivity);
        // The token id the bank holds for zhangsan.
        assertEquals("OTP0000001", ((android.widget.TextView) sync.findViewById(R.id.tv_id_token)).getText().toString());
        ((android.widget.EditText) sync.findViewById(R.id.et_loginPwd)).setText(first);
        ((android.widget.EditText) sync.findViewById(R.id.et_loginPwdAgain)).setText(second);
        sync.findViewById(R.id.btn_sure_synToken).performClick();
        Activity result = Screens.follow(5000);
        assertTrue(result instanceof SynTokenSuccessActivity);
        return result;
    }

    @Test
    public void theHardwareTokenIsSyncedByTwoConsecutiveCodes() throws Exception {
        // the token's secret and counter as the bank issued them (the data file's otpTokens)
        byte[] secret = "12345678901234567890".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // Two wrong codes still open the result screen, with status "1" and the failure text.
        Activity refused = syncToken("000000", "111111");
        assertEquals("1", refused.getIntent().getStringExtra("status"));
        assertTrue(Screens.texts(refused.getWindow().getDecorView()).contains("动态口令错误，令牌同步失败"));

        Screens.later();
        // Counters 0 and 1: two consecutive codes from the token's start.
        Activity synced = syncToken(hotp(secret, 0), hotp(secret, 1));
        assertEquals("0", synced.getIntent().getStringExtra("status"));
        assertTrue(Screens.texts(synced.getWindow().getDecorView()).contains("令牌同步成功"));
    }

    @Test
    public void faceLoginIsRefusedWithoutAFaceOnFile() {
        // lisi, whose face the bank has not on file, logs in after her first-login password change
        UserUtils.getInstance().logonout();
        // lisi's first login changes Lisi5678 to Lisi2026 before she is logged in.
        Screens.firstLogin(home, "lisi", "Lisi5678", "Lisi2026");
        assertTrue(UserUtils.getInstance().isLogon());

        agreeToFaceLogin();
        assertTrue(Screens.waitFor(() -> "您尚未留存人脸信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // Refused by the gateway, so the face login setting is never turned on.
        assertFalse(PreferencesService.getSetting(RuntimeEnvironment.getApplication()).isFaceLogin());
    }
}
