package com.bravaza.mobilehub.launcher.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.ui.activity.CloudPasswordActivity;
import com.bravaza.mobilehub.launcher.ui.activity.CloudSetPwdActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.SecurityJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The H5 pages' signing and device steps, logged in through the login screen: a cloud certificate
 * downloaded and its PIN set (安全设置 → 云证书管理 → 设置密码) signs a transfer step (verifyCollect "y":
 * a wrong PIN refused by the gateway, the right one signs and the gateway checks the signature); the user's U-Key
 * signs a transfer step (verifyCollect "u": a wrong PIN refused by the key; the gateway's checkBlueKey
 * passed, the page gets the signature); a deposit box is provisioned over Wi-Fi and bound to the user
 * (connectWiFi, Depositbox bindingBox), the box given its key.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningJobsTest {
    /**
     * The same payee account that TransactionFlowTest transfers to.
     */
    private static final String PAYEE = "6230000000000020001";

    private HomeActivity home;

    @Before
    public void setUp() {
        home = TransactionFlowTest.logInAndSettle();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    private static String lastScript(H5Page page) {
        // Null until the WebView has evaluated any script.
        return shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
    }

    /**
     * Unlike TransactionFlowTest.send, this does not wait, and the direct answers are dropped: the
     * results checked here arrive later as messages to the page's script.
     */
    private static void post(H5Page page, String action, JSONObject param) {
        page.getBridge().sendToNative(new H5Event.Builder().action(action).param(param).target(page).type("call").build(),
                new CommonPluginBridgeTest.Answers());
    }

    /** Waits for the container's message to the page's script (func) after the script before: its data. */
    private static JSONObject sentAfter(H5Page page, String before, String func) {
        // The script must both change and carry the func. A second step with the same func would
        // otherwise match the previous step's message at once. String.valueOf lets a null script
        // before the call compare as well.
        assertTrue(func, Screens.waitFor(() -> !String.valueOf(lastScript(page)).equals(before)
                && func.equals(TransactionFlowTest.lastSentToPage(page).getString("func"))));
        return TransactionFlowTest.lastSentToPage(page).getJSONObject("param").getJSONObject("data");
    }

    /**
     * The page's JSAPI call whose answer comes later as a message to the page's script (func):
     * that message's data.
     */
    private static JSONObject answeredLater(H5Page page, String action, JSONObject param, String func) {
        // Taken before posting, so a message sent quickly is not mistaken for an old one.
        String before = lastScript(page);
        post(page, action, param);
        return sentAfter(page, before, func);
    }

    /**
     * The cloud-certificate step of the transfer page (verifyCollect "y"): the certificate's PIN
     * typed on its keyboard screen, 完成; what the page is told (pinResultNew).
     */
    private static JSONObject cloudCertificateStep(H5Page page, String pin) {
        Activity transfer = (Activity) page.getContext().getContext();
        String before = lastScript(page);
        post(page, "verifyCollect", TransactionFlowTest.params("verifyType", "y", "themeId", "transfer",
                "flowNode", "transfer_password", "transactionSerialNo", "TS0002", "businessText", "转账100.00元至" + PAYEE));
        Activity keyboard = Screens.follow(5000);
        assertTrue(keyboard instanceof CloudPasswordActivity);
        Screens.click(Screens.typeOnSipKeyboard(keyboard.findViewById(R.id.sipEt_dialog), pin), "完成");
        // The keyboard screen's result goes to the transfer screen, which then sends pinResultNew.
        Screens.returnResult(keyboard, transfer);
        return sentAfter(page, before, "pinResultNew");
    }

    /**
     * The U-Key step of the transfer page (verifyCollect "u"): the key connects, the user types its
     * PIN in the container's field and confirms; what the page is told (getPasswordNew), or, when the
     * key refuses the PIN, after the key's message is closed.
     */
    private static JSONObject uKeyStep(H5Page page, String pin, String keysRefusal) {
        Activity transfer = (Activity) page.getContext().getContext();
        JSONObject step = TransactionFlowTest.params("verifyType", "u", "themeId", "transfer", "flowNode", "transfer_password",
                "transactionSerialNo", "TS0001", "showType", "0");
        step.put("data", TransactionFlowTest.params("xml", "<transfer><payee>" + PAYEE + "</payee><amount>100.00</amount></transfer>"));
        String before = lastScript(page);
        post(page, "verifyCollect", step);
        // The PIN field only shows once the key has connected.
        assertTrue(Screens.waitFor(() -> transfer.findViewById(R.id.psw_et_ll).isShown()));
        ((EditText) transfer.findViewById(R.id.psw_edit_et)).setText(pin);
        transfer.findViewById(R.id.check_btn).performClick();
        // On a refusal, getPasswordNew is only sent after the key's message is closed.
        if (keysRefusal != null) {
            assertTrue(Screens.waitFor(() -> Screens.dialogTexts(transfer).contains(keysRefusal)));
            Screens.dialogView(transfer).findViewById(R.id.common_first_btn).performClick();
        }
        return sentAfter(page, before, "getPasswordNew");
    }

    @Test
    public void theUKeySignsATransferStep() {
        // the user allows the location that the Bluetooth key needs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);

        assertEquals("10020", uKeyStep(page, "654321", "蓝牙KEY验证失败，剩余尝试次数5次。").getString("code"));
        Screens.later();
        JSONObject signed = uKeyStep(page, "123456", null);
        assertEquals("200", signed.getString("code"));
        // The signature the page gets is 64 characters long.
        assertEquals(64, signed.getString("password").length());
    }

    @Test
    public void aTransferStepIsSignedWithTheCloudCertificate() {
        Activity certificate = SecurityJobsTest.downloadCloudCertificate(home);
        // 设置密码: the PIN twice on the certificate keyboard, then the user's face
        View setPin = certificate.findViewById(R.id.btn_set_pwd_yun);
        assertTrue(Screens.waitFor(setPin::isShown));
        Screens.later();
        setPin.performClick();
        Activity pinScreen = Screens.follow(5000);
        assertTrue(pinScreen instanceof CloudSetPwdActivity);
        Screens.typeOnSipKeyboard(pinScreen.findViewById(R.id.sipEt_setpwd), "abc123");
        Screens.typeOnSipKeyboard(pinScreen.findViewById(R.id.sipEt_again_setpwd), "abc123");
        pinScreen.findViewById(R.id.btn_change_pwd_yun).performClick();
        // The PIN screen finishes once both entries match and the PIN is saved.
        assertTrue(Screens.waitFor(pinScreen::isFinishing));
        Screens.returnResult(pinScreen, certificate);
        // The modify button shows only once the certificate has a PIN, which proves the PIN was
        // set.
        assertTrue(Screens.waitFor(() -> certificate.findViewById(R.id.btn_modify_pwd_yun).isShown()));

        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);
        // One character off the PIN set above.
        JSONObject refused = cloudCertificateStep(page, "abc124");
        assertEquals("500", refused.getString("code"));
        assertEquals("云证书密码错误", refused.getString("msg"));
        Screens.later();
        assertEquals("200", cloudCertificateStep(page, "abc123").getString("code"));
    }

    @Test
    public void aDepositBoxIsProvisionedAndBound() {
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);
        // no network named: no box answers
        assertEquals("500", answeredLater(page, "connectWiFi", TransactionFlowTest.params("name", "", "pwd", "",
                "nickNo", "家里的保管箱"), "bindingCallback").getString("code"));

        JSONObject bound = answeredLater(page, "connectWiFi", TransactionFlowTest.params("name", "HomeNet", "pwd", "wifi-pass",
                "nickNo", "家里的保管箱"), "bindingCallback");
        assertEquals(bound.toJSONString(), "200", bound.getString("code"));
        // data is itself a JSON string, so it is parsed again to read the box's key.
        assertEquals("5d41402abc4b2a76", com.alibaba.fastjson.JSON.parseObject(bound.getString("data")).getString("key"));
    }
}
