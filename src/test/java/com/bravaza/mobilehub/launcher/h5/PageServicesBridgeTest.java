package com.bravaza.mobilehub.launcher.h5;

import static com.bravaza.mobilehub.launcher.h5.TransactionFlowTest.call;
import static com.bravaza.mobilehub.launcher.h5.TransactionFlowTest.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.ui.activity.OcrScanActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodePayLimitActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ImageAdDialog;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bankgateway.BankGateway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The transfer page's services from the launcher, logged in through the login screen: the data
 * file's popup and notice ads for the page (getAdList lists them, openAdver shows the notice and
 * then the popup, once a session: the notice again on the next start), the home's new buttons
 * (obtainNewIconBtnList), the customer manager's picture (getCustomerImage), fingerprint payment
 * (fingerPay: "101" before the finger is enrolled for QR payment, "100" at the finger's touch
 * after) and an ID card's picture uploaded to the bank and served back at the address the page is
 * given (each side's address, when both sides are scanned at once).
 */
@RunWith(RobolectricTestRunner.class)
// the ads first: the app keeps them in statics, which a later test's start would find filled
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PageServicesBridgeTest {
    private static final String TRANSFER_APP = "10000003";
    private static final String TRANSFER_ROUTER = "/transfer-remittance-process";

    private static int port;
    private Activity home;

    /** The app's servers (AppConstants: pictures, uploads) are the gateway on this machine: the setting is read as the app starts. */
    @BeforeClass
    public static void serverSetting() {
        port = Screens.serverSetting();
    }

    @Before
    public void setUp() {
        BankGateway.start(port);
        home = Screens.startToHome();
    }

    /** zhangsan logged in through the login screen, the business-circle login that follows done. */
    private void logIn() {
        Screens.login(home, "zhangsan", "Test1234");
        assertTrue(UserUtils.getInstance().isLogon());
        // the login screen's business-circle login follows 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> "pwd".equals(PreferencesService.getBussSetting(home, "loginType"))));
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void adsOfThePageAreListedAndShown() throws Exception {
        // the ads come down as the app starts, before the user logs in
        assertTrue(Screens.waitFor(() -> downloaded(AdModelUtils.alertAdModel) && downloaded(AdModelUtils.noticeAdModel)));
        logIn();
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);

        JSONArray ads = call(page, "getAdList", params("appId", TRANSFER_APP)).getJSONArray("data");
        assertEquals("[2:2, 3:3]", ads.stream().map(ad -> ((JSONObject) ad).getString("autoId") + ":"
                + ((JSONObject) ad).getString("advertisementType")).distinct().sorted().toList().toString());

        call(page, "openAdver", params("h5Id", TRANSFER_APP, "router", TRANSFER_ROUTER));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ImageAdDialog && notice.isShowing());
        assertTrue(Screens.waitFor(() -> AdModelUtils.FindAdShowRecordToDao(3, 1, System.currentTimeMillis() + 1) == 1));

        notice.cancel();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != notice));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ImageAdDialog && popup.isShowing());
        assertTrue(Screens.waitFor(() -> AdModelUtils.FindAdShowRecordToDao(2, 1, System.currentTimeMillis() + 1) == 1));

        // a second visit to the page in this session: no notice, though its openCount (2) allows one more
        popup.cancel();
        Screens.later();
        call(TransactionFlowTest.pageFromCard(R.id.tv_transfer), "openAdver", params("h5Id", TRANSFER_APP, "router", TRANSFER_ROUTER));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ImageAdDialog) || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AdModelUtils.FindAdShowRecordToDao(3, 1, System.currentTimeMillis() + 1));
        // counted for this ad alone, and from the start of its campaign (frequency "4")
        assertEquals(1, AdModelUtils.FindAdShowRecordToDao(3, 0, 0));
        assertEquals(1, AdModelUtils.FindAdShowRecordToDao(3, 0, System.currentTimeMillis() + 1));

        // the next start, a new process (whose ads shown are forgotten, as the app's exit does in
        // HomeActivity.onDestroy), shows it again
        Screens.stopProgram();
        AdModelUtils.finish();
        BankGateway.start(port);
        Screens.startGateway();
        Screens.launch();
        home = Screens.splashToHome();
        logIn();
        call(TransactionFlowTest.pageFromCard(R.id.tv_transfer), "openAdver", params("h5Id", TRANSFER_APP, "router", TRANSFER_ROUTER));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageAdDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.waitFor(() -> AdModelUtils.FindAdShowRecordToDao(3, 1, System.currentTimeMillis() + 1) == 2));
    }

    private static boolean downloaded(Map<String, List<AdDao>> ads) {
        return !ads.isEmpty() && ads.values().stream().allMatch(list -> list != null && list.stream().allMatch(ad -> ad.hasDownload));
    }

    @Test
    public void newIconsAndTheManagersPictureReachThePage() {
        logIn();
        assertTrue(Screens.waitFor(() -> BtnModel.getBtnModel(home).newIconArray != null));
        assertTrue(Screens.waitFor(() -> AppConstants.customerManagerIconBase64 != null));
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);

        JSONObject icons = call(page, "obtainNewIconBtnList", new JSONObject());
        assertEquals("200", icons.getString("code"));
        JSONArray newIcons = icons.getJSONArray("newIconArray");
        assertEquals("转账汇款", newIcons.getJSONObject(0).getString("title"));
        assertEquals("视频柜员", newIcons.getJSONObject(1).getString("title"));

        JSONObject image = call(page, "getCustomerImage", new JSONObject());
        // the data's picture of the manager (managers/M0101.png, 60 x 60), as the home's card took it
        byte[] picture = Base64.decode(image.getString("imageBase64"), Base64.DEFAULT);
        Bitmap manager = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals("60 x 60", manager.getWidth() + " x " + manager.getHeight());
    }

    @Test
    public void fingerPayAnswersAtTheFingersTouchOnceEnrolled() {
        logIn();
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);
        assertEquals("101", call(page, "fingerPay", new JSONObject()).getString("code"));

        enrolFingerForQrPayment();
        page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);
        // the page's switch of finger payment ties it to the logged-in user
        JSONObject on = new JSONObject();
        on.put("fingerStr", "1");
        call(page, "isOpenFingerprint", on);
        assertEquals("100", call(page, "fingerPay", new JSONObject()).getString("code"));
    }

    /** 二维码支付限额: 指纹支付 on with a limit, 保存, the SMS code, then the finger registered. */
    private void enrolFingerForQrPayment() {
        Screens.later();
        QRCodePayLimitActivity.startAct(home);
        Activity limits = Screens.follow(5000);
        ToggleButton finger = limits.findViewById(R.id.qrcodePayLimit_tbtn_freeFinger);
        finger.setPressed(true);
        finger.performClick();
        finger.setPressed(false);
        ((EditText) limits.findViewById(R.id.qrcodePayLimit_et_freeFinger)).setText("2000");
        limits.findViewById(R.id.qrcodePayLimit_btn_save).performClick();
        String mobile = UserUtils.getInstance().getUser().signMobileNo;
        assertTrue(Screens.waitFor(() -> Screens.smsCode(mobile) != null));
        EditText code = limits.findViewById(R.id.et_sms_verification);
        for (char digit : Screens.smsCode(mobile).toCharArray()) {
            code.append(String.valueOf(digit));
        }
        assertTrue(Screens.waitFor(limits::isFinishing));
        assertTrue(PreferencesService.getSetting(home).isFingerQrCodePay());
    }

    @Test
    public void idCardPictureUploadedFromThePageIsServedBack() throws Exception {
        logIn();
        H5Page page = TransactionFlowTest.pageFromCard(R.id.tv_transfer);
        Activity transfer = (Activity) page.getContext().getContext();
        File scanned = new File(transfer.getCacheDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(scanned)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.later();
        call(page, "idCardImgUpload", params("cover", "1"));
        Intent scan = Screens.next(2000);
        assertEquals(OcrScanActivity.class.getName(), scan.getComponent().getClassName());
        CardScanInfo.IdCard card = new CardScanInfo.IdCard();
        card.setName("张三");
        card.setNumber("110101199001011234");
        card.setFrontImage(scanned.getPath());
        shadowOf(transfer).receiveResult(scan, OcrScanActivity.REQUEST_CODE_SCAN_ID, new Intent().putExtra("IdCard", card));

        assertTrue(Screens.waitFor(() -> "idCardImgUploadResult".equals(TransactionFlowTest.lastSentToPage(page).getString("func"))));
        JSONObject result = TransactionFlowTest.lastSentToPage(page).getJSONObject("param").getJSONObject("data");
        assertEquals(result.toJSONString(), "200", result.getString("code"));
        String address = result.getJSONObject("idCardInfo").getString("frontImageUrl");

        File[] uploaded = new File(Environment.getExternalStorageDirectory(), "tz").listFiles((dir, name) -> name.endsWith("idFrontImage.jpg"));
        assertEquals(1, uploaded.length);
        assertArrayEquals(Files.readAllBytes(uploaded[0].toPath()), read(address));

        // both sides scanned at once (an upload address given): each side's address is given
        Screens.later();
        call(page, "idCardImgUpload", params("cover", "1", "uploadUrl", ""));
        Intent both = Screens.next(2000);
        card.setRearImage(scanned.getPath());
        shadowOf(transfer).receiveResult(both, 101, new Intent().putExtra("IdCard", card));
        assertTrue(Screens.waitFor(() -> {
            JSONObject info = TransactionFlowTest.lastSentToPage(page).getJSONObject("param").getJSONObject("data").getJSONObject("idCardInfo");
            return info.getString("frontImageUrl") != null && info.getString("rearImageUrl") != null;
        }));
    }

    private static byte[] read(String address) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(address).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
