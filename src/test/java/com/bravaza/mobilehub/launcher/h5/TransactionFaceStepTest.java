package com.bravaza.mobilehub.launcher.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The face step of a transaction as its H5 page runs it, logged in through the login screen: the
 * page's verifyCollect with the face verify type ("l") and its startFace go through the H5
 * container to the face check (the camera allowed): the gateway issues a certify number
 * (beginFace), the device's face SDK captures, the gateway's checkFace decides by the faces it has
 * on file (checkFaceForQuickPayment for a quick payment), and the container hands the result to
 * the page (faceResultNew, faceResult). zhangsan's face is on file; lisi's is not.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionFaceStepTest {

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /**
     * Logged in through the login screen; the business-circle login that follows 2 s later has told
     * the top page (a user of the circle); the camera allowed for the face capture.
     */
    private static void settled(boolean circleUser) {
        assertTrue(UserUtils.getInstance().isLogon());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // lisi is not a circle user, so his loginType never turns "pwd" and the wait is skipped.
        assertTrue(!circleUser || Screens.waitFor(() -> "pwd".equals(PreferencesService.getBussSetting(RuntimeEnvironment.getApplication(), "loginType"))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** The message that the container last sent to the page's script (AlipayJSBridge._invokeJS), or null. */
    private static JSONObject lastSent(H5Page page) {
        String script = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
        // Null when no script was evaluated yet, or when the last one is not a message, so the
        // waits keep polling.
        if (script == null || !script.contains("_invokeJS(")) {
            return null;
        }
        // 10 is the length of "_invokeJS(". The argument up to the last ')' is a JSON string
        // literal: it is parsed once to a String, then to the message.
        return JSON.parseObject(JSON.parseObject(script.substring(script.indexOf("_invokeJS(") + 10, script.lastIndexOf(')')), String.class));
    }

    /** The data of the message that the container sends to the page's script under the name (waits for it). */
    private static JSONObject sentToPage(H5Page page, String func) {
        assertTrue(func, Screens.waitFor(() -> lastSent(page) != null && func.equals(lastSent(page).getString("func"))));
        return lastSent(page).getJSONObject("param").getJSONObject("data");
    }

    private static JSONObject faceStep(String themeId) {
        // Every step of one test shares the same transaction serial number.
        return TransactionFlowTest.params("themeId", themeId, "flowNode", "face", "transactionSerialNo", "TS20261214001");
    }

    @Test
    public void theFaceStepOfATransferPassesByTheFaceOnFile() {
        Screens.login(Screens.startToHome(), "zhangsan", "Test1234");
        settled(true);
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);

        // the page's face verify type, for a user who has agreed to biometrics (needAuth)
        JSONObject collect = faceStep("transfer");
        collect.put("verifyType", "l");
        collect.put("needAuth", "1");
        // verifyCollect answers at once under "result". The face outcome comes later as
        // faceResultNew, whose code is a number.
        assertEquals("200", TransactionFlowTest.call(page, "verifyCollect", collect).getString("result"));
        assertEquals(200, sentToPage(page, "faceResultNew").getIntValue("code"));

        // startFace of a quick payment: the capture is checked by the payment's check (checkFaceForQuickPayment)
        JSONObject quickPayment = faceStep("transfer");
        quickPayment.put("quickPayment", "1");
        // startFace answers under "code", as a string; its outcome comes later as faceResult.
        assertEquals("200", TransactionFlowTest.call(page, "startFace", quickPayment).getString("code"));
        JSONObject face = sentToPage(page, "faceResult");
        assertEquals("200", face.getString("code"));
        assertTrue(face.getJSONObject("data").getString("certifyNo").startsWith("CF"));
    }

    @Test
    public void theFaceStepIsRefusedWithoutAFaceOnFile() {
        Screens.firstLogin(Screens.startToHome(), "lisi", "Lisi5678", "Lisi2026");
        settled(false);
        // lisi's steps run on the finance page, since cardScreen is built on zhangsan's card.
        H5Page page = TransactionFlowTest.financePage("理财产品");

        JSONObject collect = faceStep("financialBuy");
        collect.put("verifyType", "l");
        // No needAuth here; the refusal comes from the face check itself.
        TransactionFlowTest.call(page, "verifyCollect", collect);
        JSONObject refused = sentToPage(page, "faceResultNew");
        assertEquals(500, refused.getIntValue("code"));
        assertEquals("人脸比对不通过", refused.getString("msg"));

        // Reset, so the toast read below is this call's.
        ShadowToast.reset();
        TransactionFlowTest.call(page, "startFace", faceStep("financialBuy"));
        assertEquals("500", sentToPage(page, "faceResult").getString("code"));
        assertEquals("人脸比对不通过", ShadowToast.getTextOfLatestToast());
    }
}
