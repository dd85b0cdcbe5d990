package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebulacore.core.PageBridgeDriver;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.request.AcctdetailqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/**
 * QR jobs from the home screen of a user logged in through the login screen: 扫一扫 reads a picture from the album (the
 * camera gives no frames), the gateway dispatches the code and the payment moves the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPayJobsTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
        Screens.later();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** A PNG of the QR code for the text, as a camera picture in the album would hold it. */
    private static Uri picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return save(bitmap);
    }

    private static String message() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** 相册 on the scan page, where the picture is chosen. */
    private static void pick(Activity scan, Uri picture) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screens.click(scan.getWindow().getDecorView(), "相册");
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Home's scan menu → 扫一扫 → 相册, where the picture is chosen. */
    private Activity scanFromAlbum(Uri picture) {
        home.findViewById(R.id.layout_scan).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.home_menu_scan_tv).performClick();
        Activity scan = Screens.follow(5000);
        assertTrue(scan instanceof QRCodeActivity);
        Screens.click(scan.getWindow().getDecorView(), "相册");
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        return scan;
    }

    /** Writes the picture as a PNG in the app's cache, as the album would hand it on. */
    private static Uri save(Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The account's balance as the app reads it (accountDetail through its RPC client). */
    private static String balance(String acctNo) {
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        JSONObject params = new JSONObject();
        params.put("acctNo", acctNo);
        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
        AcctdetailqryPostReq req = new AcctdetailqryPostReq();
        req._requestBody = new CommonRequest();
        req._requestBody.params = params.toJSONString();
        return JSON.parseObject(rpc.getRpcProxy(MyCardClient.class).acctdetailqryPost(req).data).getString("balance");
    }

    /** The account's transactions, newest first, as the app reads them (queryDetail). */
    private static com.alibaba.fastjson.JSONArray transactions(String acctNo) {
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        JSONObject params = new JSONObject();
        params.put("acctNo", acctNo);
        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
        com.bravaza.mobilehub.launcher.rpc.request.QuerydetailPostReq req = new com.bravaza.mobilehub.launcher.rpc.request.QuerydetailPostReq();
        req._requestBody = new CommonRequest();
        req._requestBody.params = params.toJSONString();
        return JSON.parseObject(rpc.getRpcProxy(com.bravaza.mobilehub.launcher.rpc.AccountManageClient.class).querydetailPost(req).data).getJSONArray("listArray");
    }

    private static android.graphics.drawable.Drawable code(Activity receipt) {
        // the page's fragment comes with the card list's answer: till then there is no code view
        android.widget.ImageView view = receipt.findViewById(R.id.qrReceipt_iv_qrCode);
        return view == null ? null : view.getDrawable();
    }

    /** Waits for the app's threads until the check holds. */
    /**
     * 收款码 on the second card with an amount set in QRSetAmountActivity, a picture of that code
     * scanned from the album: the pay page gets the order, and paying it from the first card (a
     * small amount, no password) moves the amount, listed on the receipt page.
     */
    @Test
    public void scanningAPictureOfAReceiptCodePaysIt() throws Exception {
        org.robolectric.android.controller.ActivityController<QRCodeActivity> screen = openQrCode(R.id.home_menu_get_tv);
        QRCodeActivity receipt = screen.get();
        Screens.waitFor(() -> Screens.find(receipt.getWindow().getDecorView(), "设置金额") != null);
        Screens.waitFor(() -> code(receipt) != null);
        android.graphics.drawable.Drawable firstCard = code(receipt);
        receipt.findViewById(R.id.qrReceipt_ll_bankSelect).performClick();
        Screens.idle();
        Screens.click(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0002)");
        Screens.waitFor(() -> code(receipt) != firstCard);
        Screens.click(receipt.getWindow().getDecorView(), "设置金额");
        screen.pause();
        Activity amount = Screens.follow(5000);
        ((android.widget.EditText) amount.findViewById(R.id.setAmount_et_amount)).setText("18.00");
        Screens.click(amount.getWindow().getDecorView(), "保存");
        Screens.returnResult(amount, receipt);
        android.widget.ImageView code = receipt.findViewById(R.id.qrReceipt_iv_qrCode);
        android.graphics.drawable.Drawable withoutAmount = code.getDrawable();
        screen.resume();
        Screens.waitFor(() -> Screens.find(receipt.getWindow().getDecorView(), "¥18.00") != null
                && code.getDrawable() != withoutAmount);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();

        scanFromAlbum(save(shown));
        Intent payPage = Screens.next(10000);
        RouterModel route = (RouterModel) payPage.getSerializableExtra("RouterModel");
        assertTrue(route.router, route.router.startsWith("/qrcode-pay?urlType=3"));
        JSONObject order = JSON.parseObject(route.router.substring(route.router.indexOf("&orderInfo=") + 11));
        assertEquals("张三", order.getString("traderName"));
        assertEquals("18.00", order.getString("amt"));

        // nothing in the program starts the native pay screen: the route goes to the H5 pay page
        // (app 10000006, not shipped) and no JSAPI action starts this screen, so the order is handed in here
        QRCodePayActivity.startAct(Screens.open(payPage), order.toJavaObject(com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel.class));
        Activity pay = Screens.follow(5000);
        Screens.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_acctNo)).getText().length() > 0);
        pay.findViewById(R.id.btn_pay).performClick();
        Intent result = Screens.next(10000);
        assertNotNull(result);
        assertTrue(((RouterModel) result.getSerializableExtra("RouterModel")).router.startsWith("qrcode-pay-result"));
        assertEquals("12562.50", balance("6230000000000010001"));
        assertEquals("3218.00", balance("6230000000000010002"));
    }

    /** 收款码 on the second card, the first card unbound: the page keeps the second card on resuming. */
    @Test
    public void unbindingAnEarlierCardKeepsTheChosenOne() {
        org.robolectric.android.controller.ActivityController<QRCodeActivity> screen = openQrCode(R.id.home_menu_get_tv);
        QRCodeActivity receipt = screen.get();
        Screens.waitFor(() -> code(receipt) != null);
        receipt.findViewById(R.id.qrReceipt_ll_bankSelect).performClick();
        Screens.idle();
        Screens.click(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0002)");
        Screens.later();
        receipt.findViewById(R.id.qrReceipt_ll_bankSelect).performClick();
        Screens.idle();
        ((View) Screens.find(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0001)").getParent())
                .findViewById(R.id.iv_cancel).performClick();
        Screens.idle();
        Screens.click(Screens.dialog().getWindow().getDecorView(), "确定");
        Screens.waitFor(() -> Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("银座银行 借记卡(0002)")
                && !Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("银座银行 借记卡(0001)"));
        screen.pause().resume();
        assertEquals("银座银行借记卡(0002)", ((TextView) receipt.findViewById(R.id.qrReceipt_tv_bankName)).getText().toString());
    }

    /**
     * What a picture holds decides the answer: no code says so, a code the bank does not know is
     * refused with the gateway's message, a merchant's code opens the pay page with its order.
     */
    @Test
    public void scanningAPictureTellsWhatItHolds() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        Activity scan = scanFromAlbum(save(blank));
        Screens.waitFor(() -> message().equals("没有发现二维码/条形码"));
        assertEquals("没有发现二维码/条形码", message());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        pick(scan, picture("https://example.org/not-a-payment"));
        Screens.waitFor(() -> Screens.dialog() != null && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("暂不支持该二维码"));
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("暂不支持该二维码"));

        pick(scan, picture("https://pay.example/m/M20001"));
        RouterModel route = (RouterModel) Screens.next(10000).getSerializableExtra("RouterModel");
        assertTrue(route.router, route.router.startsWith("/qrcode-pay?urlType=2"));
        JSONObject order = JSON.parseObject(route.router.substring(route.router.indexOf("&orderInfo=") + 11));
        assertEquals("银座便利店", order.getString("traderName"));
        assertEquals("25.80", order.getString("amt"));
    }

    /** 我的中心 → 支付限额: the QR pay limits screen once the gateway's limits are shown. */
    private Activity openPayLimits() {
        Activity limits = Screens.openFromMine(home, "支付限额");
        assertTrue(limits instanceof QRCodePayLimitActivity);
        Screens.waitFor(() -> ((TextView) limits.findViewById(R.id.qrcodePayLimit_et_freeSecret)).getText().length() > 0);
        return limits;
    }

    /** 保存 on 支付限额, and the SMS code typed: the limits are saved (设置成功). */
    private static void saveWithSmsCode(Activity limits) {
        String mobile = com.bravaza.mobilehub.launcher.utils.UserUtils.getInstance().getUser().signMobileNo;
        String earlier = Screens.smsCode(mobile);
        limits.findViewById(R.id.qrcodePayLimit_btn_save).performClick();
        Screens.waitFor(() -> Screens.smsCode(mobile) != null && !Screens.smsCode(mobile).equals(earlier));
        for (char digit : Screens.smsCode(mobile).toCharArray()) {
            // typed one by one: the sixth digit sends the code
            ((android.widget.EditText) limits.findViewById(R.id.et_sms_verification)).append(String.valueOf(digit));
        }
        Screens.waitFor(() -> limits.isFinishing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 支付限额 shows the password-free limit; one over 1000 is refused, a lower one is saved
     * after the SMS code and shows when the screen is opened again.
     */
    @Test
    public void thePasswordFreeLimitIsChangedAfterTheSmsCode() throws Exception {
        Activity limits = openPayLimits();
        android.widget.EditText free = limits.findViewById(R.id.qrcodePayLimit_et_freeSecret);
        assertEquals("500.00", free.getText().toString());
        free.setText("1500");
        limits.findViewById(R.id.qrcodePayLimit_btn_save).performClick();
        assertEquals("免密支付限额请不要高于1000元/笔", ShadowToast.getTextOfLatestToast());

        free.setText("800");
        saveWithSmsCode(limits);
        assertEquals("800.00", ((TextView) openPayLimits().findViewById(R.id.qrcodePayLimit_et_freeSecret)).getText().toString());
    }

    /** 收款码 or 付款码 (the menu item) from home's scan menu, as a screen that a test pauses and resumes. */
    private org.robolectric.android.controller.ActivityController<QRCodeActivity> openQrCode(int menuItem) {
        home.findViewById(R.id.layout_scan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(menuItem).performClick();
        return org.robolectric.Robolectric.buildActivity(QRCodeActivity.class, Screens.next(5000)).setup();
    }

    /** 付款码 from home's scan menu, once it shows the code the gateway issued for the first card. */
    private Activity openPayCode() {
        Screens.later();
        home.findViewById(R.id.layout_scan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_menu_pay_tv).performClick();
        Activity payCode = Screens.follow(5000);
        Screens.waitFor(() -> payCode.findViewById(R.id.qrPayment_tv_oneCode) != null
                && ((TextView) payCode.findViewById(R.id.qrPayment_tv_oneCode)).getText().length() > 0);
        assertEquals("银座银行借记卡(0001)", ((TextView) payCode.findViewById(R.id.qrPayment_tv_bankName)).getText().toString());
        return payCode;
    }

    /** A merchant's till charging the code at the gateway's charge path; its answer. */
    private static JSONObject charge(String mechNo, String code) throws Exception {
        java.net.HttpURLConnection till = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("mobilegw.url").replace(bankgateway.BankGateway.PATH, "/merchant/charge")).openConnection();
        till.setDoOutput(true);
        JSONObject charge = new JSONObject();
        charge.put("mechNo", mechNo);
        charge.put("code", code);
        charge.put("amt", "25.80");
        till.getOutputStream().write(charge.toJSONString().getBytes("UTF-8"));
        return JSON.parseObject(new String(till.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The merchant M20001's balance in the gateway's data (no screen of the app shows it). */
    private static String merchantBalance() throws Exception {
        java.lang.reflect.Field data = bankgateway.BankGateway.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JSONObject) data.get(null)).getJSONObject("qrcode").getJSONArray("merchants").getJSONObject(0).getString("balance");
    }

    /** The result page that the app opens once the charge is paid (支付成功), with the order. */
    private static Activity resultPage(JSONObject order) {
        Intent result = Screens.next(15000);
        String router = ((RouterModel) result.getSerializableExtra("RouterModel")).router;
        assertTrue(router, router.startsWith("qrcode-pay-result?query=") && router.contains(order.getString("orderNo")));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        return Screens.open(result);
    }

    /**
     * 付款码 shows the code; M20001's charge of 25.80 on it is found by the app's poll and paid at once with
     * free pay on, and after the transaction password once free pay is off: each time the card's balance
     * falls and the merchant's rises. A used or unknown code and an unknown merchant are refused; a charge
     * on the user's SDZF token is listed to the page that polls it (startACQPPay).
     */
    @Test
    public void aMerchantsChargeOnThePayCodeIsPaid() throws Exception {
        String code = ((TextView) openPayCode().findViewById(R.id.qrPayment_tv_oneCode)).getText().toString();
        assertTrue(code, code.matches("62[0-9]{17}"));
        resultPage(charge("M20001", code).getJSONObject("data"));
        assertEquals("12554.70", balance("6230000000000010001"));
        assertEquals("25.80", merchantBalance());
        assertEquals("付款码已失效", charge("M20001", code).getString("msg"));
        assertEquals("付款码已失效", charge("M20001", "6200000000000000000").getString("msg"));
        assertEquals("商户不存在", charge("M29999", code).getString("msg"));

        Activity limits = openPayLimits();
        limits.findViewById(R.id.qrcodePayLimit_tbtn_freeSecret).performClick();
        saveWithSmsCode(limits);
        Activity payCode = openPayCode();
        JSONObject order = charge("M20001", ((TextView) payCode.findViewById(R.id.qrPayment_tv_oneCode)).getText().toString()).getJSONObject("data");
        Screens.waitFor(() -> payCode.findViewById(R.id.pay_psw_ll).getVisibility() == View.VISIBLE);
        Screens.typeOnKeyboard((cn.zalreria.iprotect.view.CEditTextView) payCode.findViewById(R.id.pay_psw_et), "123456", false);
        Activity page = resultPage(order);
        assertEquals("12528.90", balance("6230000000000010001"));
        assertEquals("51.60", merchantBalance());

        PageBridgeDriver driver = new PageBridgeDriver(page, "10000006", "http://127.0.0.1/h5#/qrcode-pay");
        driver.call("refreshACQPToken", new JSONObject(), "token1");
        JSONObject token = new JSONObject();
        token.put("token", driver.awaitCallback("token1").getJSONObject("param").getString("token"));
        charge("M20001", token.getString("token"));
        driver.call("startACQPPay", token, "pay1");
        String router = ((RouterModel) Screens.next(10000).getSerializableExtra("RouterModel")).router;
        JSONObject listed = JSON.parseObject(router.substring(router.indexOf("&orderInfo=") + 11));
        assertEquals("银座便利店 25.80 " + token.getString("token"),
                listed.getString("traderName") + " " + listed.getString("amt") + " " + listed.getString("sdzfToken"));
    }

    /**
     * A picture of a merchant's code: the pay page gets the merchant's order, the payment with
     * the transaction password moves the amount to the merchant, the result screen shows the
     * payee and the amount, and the tag saved there is kept with the payment.
     */
    @Test
    public void scanningAPictureOfAMerchantCodePaysIt() throws Exception {
        scanFromAlbum(picture("https://pay.example/m/M20001"));
        Intent payPage = Screens.next(10000);
        RouterModel route = (RouterModel) payPage.getSerializableExtra("RouterModel");
        assertTrue(route.router, route.router.startsWith("/qrcode-pay?urlType=2"));
        JSONObject order = JSON.parseObject(route.router.substring(route.router.indexOf("&orderInfo=") + 11));

        // nothing in the program starts the native pay screen: the route goes to the H5 pay page
        // (app 10000006, not shipped) and no JSAPI action starts this screen, so the order is handed in here
        QRCodePayActivity.startAct(Screens.open(payPage), order.toJavaObject(com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel.class));
        Activity pay = Screens.follow(5000);
        Screens.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_acctNo)).getText().length() > 0);
        assertEquals("银座便利店", ((TextView) pay.findViewById(R.id.tv_payeeAcctNo)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        Screens.idle();
        Screens.typeOnKeyboard((cn.zalreria.iprotect.view.CEditTextView) pay.findViewById(R.id.pay_psw_et), "123456", false);
        Activity done = Screens.follow(10000);
        assertTrue(done instanceof QRCodePaySuccessActivity);
        assertEquals("收  款  方：银座便利店 实付金额：25.80",
                ((TextView) done.findViewById(R.id.qrCodePaySuccess_tv_payInfo)).getText().toString().replace('\n', ' '));
        assertEquals("12554.70", balance("6230000000000010001"));

        Screens.waitFor(() -> Screens.find(done.getWindow().getDecorView(), "餐饮") != null);
        Screens.click(done.getWindow().getDecorView(), "餐饮");
        Screens.click(done.getWindow().getDecorView(), "保存");
        Screens.waitFor(done::isFinishing);
        assertTrue(done.isFinishing());
        JSONObject payment = transactions("6230000000000010001").getJSONObject(0);
        assertEquals("-25.80", payment.getString("tranAmt"));
        assertEquals("01", payment.getString("comment"));
    }

    /**
     * A receipt code with no amount, paid with the amount 0: the gateway's limit query refuses it,
     * the pay page closes its loading dialog and shows the gateway's message.
     */
    @Test
    public void aZeroAmountOnAReceiptCodeIsRefusedWithTheGatewaysMessage() throws Exception {
        home.findViewById(R.id.layout_scan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_menu_get_tv).performClick();
        Activity receipt = Screens.follow(5000);
        Screens.waitFor(() -> code(receipt) != null);
        scanFromAlbum(save(((android.graphics.drawable.BitmapDrawable) code(receipt)).getBitmap()));
        Intent payPage = Screens.next(10000);
        String router = ((RouterModel) payPage.getSerializableExtra("RouterModel")).router;
        JSONObject order = JSON.parseObject(router.substring(router.indexOf("&orderInfo=") + 11));
        QRCodePayActivity.startAct(Screens.open(payPage), order.toJavaObject(com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel.class));
        QRCodePayActivity pay = (QRCodePayActivity) Screens.follow(5000);
        Screens.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_acctNo)).getText().length() > 0);
        ((TextView) pay.findViewById(R.id.et_amt)).setText("0");
        pay.findViewById(R.id.btn_pay).performClick();
        Screens.waitFor(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.mDialogLoading == null || !pay.mDialogLoading.isShowing());
    }

    /**
     * 付款码 moved to the second card, then the first card unbound in the card list (its ✕, 确定):
     * the code stays on the second card, also when the user leaves the screen and comes back.
     */
    @Test
    public void unbindingTheFirstCardKeepsThePayCodeOnTheSecond() throws Exception {
        Screens.later();
        org.robolectric.android.controller.ActivityController<QRCodeActivity> screen = openQrCode(R.id.home_menu_pay_tv);
        QRCodeActivity payCode = screen.get();
        Screens.waitFor(() -> payCode.findViewById(R.id.qrPayment_tv_oneCode) != null
                && ((TextView) payCode.findViewById(R.id.qrPayment_tv_oneCode)).getText().length() > 0);
        TextView card = payCode.findViewById(R.id.qrPayment_tv_bankName);
        payCode.findViewById(R.id.qrPayment_ll_bankSelect).performClick();
        Screens.idle();
        Screens.click(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0002)");
        assertEquals("银座银行借记卡(0002)", card.getText().toString());

        payCode.findViewById(R.id.qrPayment_ll_bankSelect).performClick();
        Screens.idle();
        View first = Screens.find(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0001)");
        ((View) first.getParent()).findViewById(R.id.iv_cancel).performClick();
        Screens.idle();
        Screens.click(Screens.dialogView(payCode), "确定");
        Screens.waitFor(() -> Screens.find(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0002)") != null);
        assertEquals(null, Screens.find(Screens.dialog().getWindow().getDecorView(), "银座银行 借记卡(0001)"));

        screen.pause().resume();
        Screens.idle();
        assertEquals("银座银行借记卡(0002)", card.getText().toString());
    }
}
