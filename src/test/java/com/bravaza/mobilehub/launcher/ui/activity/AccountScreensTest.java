package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.zalreria.iprotect.view.CEditTextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import bankgateway.BankGateway;

/**
 * The accounts, card and profile jobs from the home screen reached by the start, logged in as
 * zhangsan: the card bag's tabs, a card's detail and its unbinding after the SMS check, the
 * personal info, and the settings screens, each against the gateway's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Activity home;
    private MyCardsActivity bag;
    @Before
    public void setUp() {
        home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
        assertTrue(UserUtils.getInstance().isLogon());
        Screens.later();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** Waits for the app's threads and lets the screen lay out (the app's clock moves on). */
    private static void settle() {
        Screens.next(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens the next screen the app starts and lets it load. */
    private static Activity open() {
        Activity activity = Screens.follow(5000);
        settle();
        return activity;
    }

    /** 解绑 on the card's screen, and in the check's dialog 提交 (this phone's SIM check) or 切换 to an SMS code. */
    private static DialogFragment unbind(Activity card, boolean bySim) {
        Screens.later();
        card.findViewById(R.id.tv_cardUnbind).performClick();
        settle();
        Screens.dialog().findViewById(bySim ? R.id.btn_submit : R.id.psw_switch_tv).performClick();
        settle();
        return (DialogFragment) card.getFragmentManager().findFragmentByTag("smsCode");
    }

    /** Types the text key by key, as the soft keyboard does. */
    private static void type(EditText field, String text) {
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    private static List<String> texts(Fragment fragment) {
        return Screens.texts(fragment.getView());
    }

    /** The card bag from the home menu: its tabs in order (本行卡, 他行卡, 定期, 证件, 其他). */
    private List<Fragment> openCardBag() {
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        bag = (MyCardsActivity) open();
        return bag.getSupportFragmentManager().getFragments();
    }

    @Test
    public void accountsShowTheirBalancesAndTheCardBagItsCards() {
        // the home's login block: the user's greeting and credit points
        View balance = home.findViewById(R.id.ll_contair);
        assertTrue(Screens.waitFor(() -> Screens.texts(balance).contains("台行分: 680")));
        assertTrue(Screens.texts(balance).stream().anyMatch(text -> text.endsWith("好,张***")));

        // the home's balance block after a tap on its eye: the current accounts' balance
        assertTrue(Screens.texts(balance).contains("****"));
        home.findViewById(R.id.image_eye).performClick();
        settle();
        assertTrue(Screens.texts(balance).contains("¥15,780.50"));

        // 账户管理 (the account overview): the available total
        Screens.click(home.findViewById(R.id.ll_contair), "账户管理");
        Activity overview = open();
        assertEquals("15780.50", ((TextView) overview.findViewById(R.id.accountManage_tv_actualBalTotal)).getText().toString());
        overview.finish();

        // 网点查询: the branches of the data file
        Screens.later();
        Screens.click(home.findViewById(R.id.ll_contair), "网点查询");
        Activity branches = open();
        assertTrue(texts(branches).contains("银座银行营业部"));
        assertTrue(texts(branches).contains("北京市东城区示例大街1号"));

        List<Fragment> tabs = openCardBag();

        assertTrue(texts(tabs.get(0)).contains("6230 **** **** 0001"));
        assertTrue(texts(tabs.get(1)).contains("6222 **** **** 2345"));
        assertTrue(texts(tabs.get(1)).contains("城东商业银行"));
        assertTrue(texts(tabs.get(2)).contains("6230 **** **** 0003"));
        View credentials = tabs.get(3).getView();
        RecyclerView list = credentials.findViewById(R.id.rv_credentials);
        assertEquals(2 + 1, list.getAdapter().getItemCount()); // and the add row

        // delete with none chosen: the screen's own message; then one chosen and confirmed
        credentials.findViewById(R.id.btn_manage_credential).performClick();
        credentials.findViewById(R.id.tv_del_credential).performClick();
        assertEquals("请选择您要删除的卡片", ShadowToast.getTextOfLatestToast());
        settle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_img_credential)).setChecked(true);
        credentials.findViewById(R.id.tv_del_credential).performClick();
        Screens.idle();
        Screens.dialog().findViewById(R.id.common_second_btn).performClick();
        settle();
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void cardDetailTakesAnAliasAndUnbindsAfterTheSmsCheck() {
        List<Fragment> tabs = openCardBag();
        RecyclerView cards = tabs.get(0).getView().findViewById(R.id.rv_tzbank_cards);
        int rows = cards.getAdapter().getItemCount();
        cards.getChildAt(0).findViewById(R.id.img_toCardInfo).performClick();
        Intent toCard = Screens.next(5000);
        Activity card = Screens.open(toCard);
        settle();
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("6230000000000010001"));
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("工资卡"));

        // the alias: one too long (the screen's own check), then a new one
        card.findViewById(R.id.tv_cardAlias).performClick();
        Intent toAlias = Screens.next(5000);
        AliasEditActivity alias = (AliasEditActivity) Screens.open(toAlias);
        EditText aliasText = alias.findViewById(R.id.aliasEdit_et_content);
        aliasText.setText("我的第一张工资卡和日常卡");
        alias.rightSet(null);
        assertEquals("最大不超过10个字符", ShadowToast.getTextOfLatestToast());
        aliasText.setText("日常卡");
        alias.rightSet(null);
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(card).receiveResult(toAlias, shadowOf(alias).getResultCode(), shadowOf(alias).getResultIntent());
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("日常卡"));

        // 解绑: with an SMS code, a wrong one gets the check's own message and the card stays; then
        // this phone's SIM check unbinds it
        DialogFragment sms = unbind(card, false);
        String wrong = String.valueOf((Integer.parseInt(Screens.smsCode("13800000001")) + 1) % 1000000 + 1000000).substring(1);
        type((EditText) sms.getDialog().findViewById(R.id.et_sms_verification), wrong);
        settle();
        assertEquals("短信验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        unbind(card, true);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        shadowOf(bag).receiveResult(toCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        settle();
        assertEquals(rows - 1, cards.getAdapter().getItemCount());
        assertFalse(texts(tabs.get(0)).contains("6230 **** **** 0001"));
    }

    /** The Mine tab's 设置, then its row by the word it shows. */
    private Activity openSetting(String row) {
        Activity setUp = Screens.openFromMine((HomeActivity) home, "设置");
        settle();
        Screens.click(setUp.getWindow().getDecorView(), row);
        return open();
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void profileShowsAndTakesTheUsersInfo() {
        Activity info = openSetting("个人信息设置");
        assertTrue(texts(info).contains("专业技术人员"));

        // 职业: the pick is saved at the gateway and shown again on reopening
        Screens.later();
        info.findViewById(R.id.tv_profession).performClick();
        Activity choose = open();
        Screens.click(choose.findViewById(R.id.rv_profession), "学生");
        assertTrue(Screens.waitFor(choose::isFinishing));
        Screens.returnResult(choose, info);
        assertTrue(texts(info).contains("学生"));
        assertTrue(texts(openSetting("个人信息设置")).contains("学生"));

        // 预留信息: an empty text is the screen's own message; a new one with the login password is kept
        Activity reserved = openSetting("设置预留信息");
        assertTrue(texts(reserved).contains("银座银行欢迎您"));
        reserved.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入预留信息", ShadowToast.getTextOfLatestToast());
        ((EditText) reserved.findViewById(R.id.et_reserved_info)).setText("春风十里");
        Screens.typeOnKeyboard((CEditTextView) reserved.findViewById(R.id.et_loginPwd), "Test9999", true);
        Screens.later();
        reserved.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        reserved = openSetting("设置预留信息");
        ((EditText) reserved.findViewById(R.id.et_reserved_info)).setText("春风十里");
        Screens.typeOnKeyboard((CEditTextView) reserved.findViewById(R.id.et_loginPwd), "Test1234", true);
        Screens.later();
        reserved.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("设置预留信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(openSetting("设置预留信息")).contains("春风十里"));

        // the login name, confirmed by the login password; the new name logs in
        Activity name = openSetting("设置登录名");
        ((EditText) name.findViewById(R.id.et_loginName)).setText("zhang3san");
        name.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        Screens.typeOnKeyboard((CEditTextView) name.findViewById(R.id.et_loginPwd), "Test1234", true);
        Screens.later();
        name.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(openSetting("设置登录名")).contains("zhang3san"));
    }

    @Test
    public void mobileNumberChangesAfterTheCardCheckAndTheSmsCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity info = openSetting("个人信息设置");
        info.findViewById(R.id.tv_phoneNum).performClick();
        Intent toChange = Screens.next(5000);
        Activity change = Screens.open(toChange);

        // a number already registered is the gateway's message; a new one gets its SMS code
        EditText mobile = change.findViewById(R.id.et_new_phoneNum);
        mobile.setText("13800000002");
        Screens.click(change.getWindow().getDecorView(), "获取验证码");
        assertTrue(Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        mobile.setText("13800000009");
        Screens.later();
        Screens.click(change.getWindow().getDecorView(), "获取验证码");
        assertTrue(Screens.waitFor(() -> Screens.smsCode("13800000009") != null));
        ((EditText) change.findViewById(R.id.et_verificationCode)).setText(Screens.smsCode("13800000009"));
        Screens.later();
        Screens.click(change.getWindow().getDecorView(), "保存");

        // the card check: the bound cards, one chosen and its transaction password
        Activity cards = open();
        assertTrue(cards instanceof VerifyBankCardActivity);
        RecyclerView list = cards.findViewById(R.id.rv_tzbank_cards);
        list.getChildAt(0).performClick();
        Screens.typeOnKeyboard((CEditTextView) cards.findViewById(R.id.pay_psw_et), "123456", false);
        assertTrue(Screens.waitFor(cards::isFinishing));
        Screens.returnResult(cards, change);

        // the face check, then the new number is saved and shown
        assertTrue(Screens.waitFor(() -> Screens.dialogTexts(change).contains("保存成功")));
        Screens.click(Screens.dialogView(change), "确定");
        Screens.returnResult(change, info);
        assertTrue(texts(info).contains("138****0009"));
        assertTrue(texts(openSetting("个人信息设置")).contains("138****0009"));
    }

    /** The camera, the album or the crop screen that the screen started for a result: writes its picture where asked and answers. */
    private static void answerPicture(Activity screen, Uri picked) throws Exception {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // the app's file provider (res/xml/filepaths.xml) names external storage "external"
            String path = "file".equals(output.getScheme()) ? output.getPath()
                    : android.os.Environment.getExternalStorageDirectory() + output.getPath().substring("/external".length());
            try (OutputStream out = new FileOutputStream(path)) {
                Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
    }

    /** The wheel of a picker's view. */
    private static android.widget.NumberPicker wheelIn(View view) {
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.NumberPicker found = wheelIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void credentialTakesATypeAndPhotosAndIsListed() throws Exception {
        List<Fragment> tabs = openCardBag();
        RecyclerView list = tabs.get(3).getView().findViewById(R.id.rv_credentials);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        Screens.click(tabs.get(3).getView(), "试试添加身份证、军官证、护照、港澳通行证等证件");
        Intent toAdd = Screens.next(5000);
        Activity add = Screens.open(toAdd);
        Screens.click(add.getWindow().getDecorView(), "保存");
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());

        // the type from the bank's dictionary, then a photo from the camera (cropped) and one from the album (cropped)
        add.findViewById(R.id.tv_cardType).performClick();
        View picker = Screens.dialog().getWindow().getDecorView();
        android.widget.NumberPicker wheel = wheelIn(picker);
        assertEquals("驾驶证", wheel.getDisplayedValues()[1]);
        wheel.setValue(1);
        picker.findViewById(R.id.tv_submit).performClick();
        assertTrue(texts(add).contains("驾驶证"));
        Screens.click(add.getWindow().getDecorView(), "拍照");
        answerPicture(add, null);
        answerPicture(add, Uri.parse("content://crop"));
        Screens.click(add.getWindow().getDecorView(), "从相册选择");
        answerPicture(add, Uri.parse("content://media/external/images/media/7"));
        answerPicture(add, Uri.parse("content://crop"));
        Screens.later();
        Screens.click(add.getWindow().getDecorView(), "保存");
        assertTrue(Screens.waitFor(add::isFinishing));
        assertEquals("证件上传成功", ShadowToast.getTextOfLatestToast());
        shadowOf(bag).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3 + 1));
    }

    @Test
    public void qrCardShowsTheUsersNameAndSexAndMakesACode() throws Exception {
        home.findViewById(R.id.layout_scan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.home_menu_scan_tv).performClick();
        Screens.click(open().getWindow().getDecorView(), "专属二维码");
        Activity qr = open();
        assertEquals("张三", ((TextView) qr.findViewById(R.id.exclusive_tv_name)).getText().toString());
        assertTrue(texts(qr).containsAll(java.util.Arrays.asList("用户名", "性别", "手机号")));

        // the sex chosen: the code holds it as the app reads it ("M": 男)
        Screens.click(qr.findViewById(R.id.exclusive_flowLayout), "性别");
        Screens.click(qr.getWindow().getDecorView(), "生成二维码");
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) qr.findViewById(R.id.exclusive_iv_qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("男", new com.google.zxing.qrcode.QRCodeReader().decode(image).getText());
    }

    /** The Mine tab's 安全设置, then its row 小额免密 (the card's lock and password-free rows), then the card's row by its word. */
    private Activity openCardSecurity(String row) {
        Activity security = Screens.openFromMine((HomeActivity) home, "安全设置");
        settle();
        ListView items = security.findViewById(R.id.lv_security_setup);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("小额免密".equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        Activity rows = open();
        RecyclerView list = rows.findViewById(R.id.backCard_recyclerView);
        if (Screens.find(list, row) == null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        Screens.click(list, row);
        return open();
    }

    /**
     * A card security row (小额免密, a card lock): switched on with limits its screen refuses with
     * its own message, then with good ones; reopened, it shows them.
     */
    private void switchOn(String row, String badSingle, String badDay, String refusal, String single, String day) {
        Activity screen = openCardSecurity(row);
        assertTrue(submitLimits(screen, badSingle, badDay).contains(refusal));
        assertTrue(submitLimits(screen, single, day).contains(row + "开通成功"));
        Activity reopened = openCardSecurity(row);
        assertTrue(((ToggleButton) reopened.findViewById(R.id.switch_freePassword)).isChecked());
        assertEquals(day, ((EditText) reopened.findViewById(R.id.et_dayPayLimit)).getText().toString());
    }

    /** On a card security row's screen: the switch on with the single and daily limits, submitted; the dialog's texts. */
    private static List<String> submitLimits(Activity screen, String single, String day) {
        ((ToggleButton) screen.findViewById(R.id.switch_freePassword)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_singlePayLimit)).setText(single);
        ((EditText) screen.findViewById(R.id.et_dayPayLimit)).setText(day);
        Screens.later();
        ((SmallFreeTradeActivity) screen).setSamllFreeInfo(null);
        settle();
        List<String> shown = Screens.texts(Screens.dialog().getWindow().getDecorView());
        Screens.dialog().dismiss();
        return shown;
    }

    @Test
    public void settingsChangeAndShowTheChangeOnReopening() {
        // 消息推送: the device's push switch, on in the data file, turned off
        Activity push = openSetting("消息推送");
        ToggleButton pushSwitch = push.findViewById(R.id.switch_messagePush);
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) openSetting("消息推送").findViewById(R.id.switch_messagePush)).isChecked());

        // 小额免密 of the first card: a single limit over the daily one is the screen's own
        // message; then it is turned on with its limits
        switchOn("银联小额免密交易", "500", "300", "单笔限额不能大于日累计限额", "200", "1000");

        // 关于: the running version is the newest
        Activity about = openSetting("关于");
        assertTrue(texts(about).contains("当前版本：V1.0.0"));
        Screens.click(about.getWindow().getDecorView(), "检查更新");
        settle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // the next start shows the splash ad that this start downloaded
        home.finish();
        Screens.launch();
        Screens.follow(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity ad = Screens.follow(10000);
        settle();
        assertTrue(ad instanceof HomeAdActivity);
        assertFalse(ad.isFinishing());
        assertTrue(ad.findViewById(R.id.close_ad).isShown());
    }

    @Test
    public void cardBagAddsACardAndShowsAnotherBanksBalance() {
        List<Fragment> tabs = openCardBag();

        // 他行卡's 查询余额 asks for the card's own password: a wrong one gets the bank's message
        View other = tabs.get(1).getView();
        Screens.click(other, "查询余额");
        Screens.typeOnKeyboard((CEditTextView) other.findViewById(R.id.pay_psw_et), "111111", false);
        assertTrue(Screens.waitFor(() -> "银行卡密码错误".equals(ShadowToast.getTextOfLatestToast())));
        Screens.later();
        Screens.click(other, "查询余额");
        Screens.typeOnKeyboard((CEditTextView) other.findViewById(R.id.pay_psw_et), "888888", false);
        assertTrue(Screens.waitFor(() -> texts(tabs.get(1)).contains("余额:2,350.00")));

        // 本行卡's 添加卡片: no card chosen is the screen's own message; the unbound card chosen
        // and named, confirmed by the transaction password, is in the list
        RecyclerView cards = tabs.get(0).getView().findViewById(R.id.rv_tzbank_cards);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        settle();
        Screens.click(tabs.get(0).getView(), "添加卡片");
        Activity add = open();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择卡号", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_bankNum).performClick();
        assertTrue(Screens.waitFor(() -> Screens.dialog().isShowing() && Screens.dialog().findViewById(R.id.tv_submit) != null));
        Screens.dialog().findViewById(R.id.tv_submit).performClick();
        ((EditText) add.findViewById(R.id.et_acctAlias)).setText("备用卡");
        Screens.later();
        add.findViewById(R.id.btn_submit).performClick();
        Screens.typeOnKeyboard((CEditTextView) add.findViewById(R.id.pay_psw_et), "123456", false);
        Screens.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(add, bag);
        assertTrue(Screens.waitFor(() -> {
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            return texts(tabs.get(0)).contains("6230 **** **** 0005");
        }));
        assertTrue(texts(tabs.get(0)).contains("备用卡"));
    }

    /**
     * 他行卡: another bank's card added, the first card's balance shown, then that card unbound:
     * the card left in its row offers its own 查询余额, not the unbound card's balance.
     */
    @Test
    public void otherBankRowShowsNoBalanceOfAnUnboundCard() {
        List<Fragment> tabs = openCardBag();
        View other = tabs.get(1).getView();
        Screens.click(other, "支持多家银行存款账户、信用卡账户");
        Activity add = open();
        ((EditText) add.findViewById(R.id.et_otherCardNum)).setText("6222030000000067890");
        add.findViewById(R.id.btn_other_submit).performClick();
        Screens.waitFor(add::isFinishing);
        Screens.returnResult(add, bag);
        assertTrue(Screens.waitFor(() -> texts(tabs.get(1)).contains("他行")));
        Screens.later();
        Screens.click(other, "查询余额");
        Screens.typeOnKeyboard((CEditTextView) other.findViewById(R.id.pay_psw_et), "888888", false);
        assertTrue(Screens.waitFor(() -> texts(tabs.get(1)).contains("余额:2,350.00")));
        Screens.later();
        Screens.click(other, "城东商业银行");
        Activity card = open();
        card.findViewById(R.id.tv_cardUnbind).performClick();
        Screens.waitFor(card::isFinishing);
        Screens.returnResult(card, bag);
        assertTrue(Screens.waitFor(() -> !texts(tabs.get(1)).contains("城东商业银行")));
        assertFalse(texts(tabs.get(1)).contains("余额:2,350.00"));
        assertTrue(texts(tabs.get(1)).contains("查询余额"));
    }

    @Test
    public void smsAlertSignsUpAfterThePasswordAndTheFace() {
        List<Fragment> tabs = openCardBag();
        RecyclerView cards = tabs.get(0).getView().findViewById(R.id.rv_tzbank_cards);
        cards.getChildAt(1).findViewById(R.id.layout_card_info).performClick();
        Screens.idle();
        Screens.later();
        Screens.click(cards.getChildAt(1), "动账通知");
        Activity add = open();
        assertTrue(texts(add).contains("6230 **** **** 0002"));

        // a short mobile number is the screen's own message; a wrong password the gateway's
        EditText mobile = add.findViewById(R.id.bank_mobile_tv);
        mobile.setText("1380000");
        Screens.click(add.getWindow().getDecorView(), "确定");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000001");
        Screens.later();
        Screens.click(add.getWindow().getDecorView(), "确定");
        Screens.typeOnKeyboard((CEditTextView) add.findViewById(R.id.pay_psw_et), "654321", false);
        assertTrue(Screens.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));

        // the password, then the face (the camera allowed): signed up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.later();
        Screens.click(add.getWindow().getDecorView(), "确定");
        Screens.typeOnKeyboard((CEditTextView) add.findViewById(R.id.pay_psw_et), "123456", false);
        Screens.waitFor(add::isFinishing);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(add, bag);
        settle();

        // the card's 动账通知 now lists its signing
        Screens.later();
        Screens.click(cards.getChildAt(1), "动账通知");
        Activity signed = open();
        assertTrue(signed instanceof MsgNoticeActivity);
        assertTrue(texts(signed).toString(), texts(signed).contains("6230 **** **** 0002"));
    }

    @Test
    public void cardLockTurnsOnAndWeChatPushOff() {
        // 卡片锁 of the first card's 境内ATM取现: an empty limit is the screen's own message; then
        // it is locked with its limits
        switchOn("境内ATM取现", "", "5000", "单笔限额未设置", "2000", "5000");

        // 微信推送, on for this signed account, tapped off; on again it needs WeChat, which this phone lacks
        Activity push = openSetting("消息推送");
        ToggleButton weChat = push.findViewById(R.id.switch_weChatPush);
        assertTrue(weChat.isChecked());
        Screens.tap(weChat, weChat.getWidth() / 2f, weChat.getHeight() / 2f);
        settle();
        ToggleButton again = openSetting("消息推送").findViewById(R.id.switch_weChatPush);
        assertFalse(again.isChecked());
        Screens.tap(again, again.getWidth() / 2f, again.getHeight() / 2f);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isChecked());
    }

    /** The Mine tab's menu item by its word. */
    private Activity openMine(String item) {
        Screens.later();
        Screens.click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        Screens.click(Screens.visibleFragments((HomeActivity) home).get(0).getView(), item);
        return open();
    }

    @Test
    public void mineShowsThePointsAndSwitchesTheSkin() {
        Activity points = openMine("积分");
        assertEquals("1280", ((TextView) points.findViewById(R.id.tv_points)).getText().toString());
        points.finish();

        // 黑色: the home restarts in the black skin, and the screen shows it chosen; 蓝色 goes back
        Activity skin = openMine("皮肤切换");
        Screens.click(skin.getWindow().getDecorView(), "黑色");
        Intent restart = Screens.next(5000);
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isRefreshTheme", false));
        assertTrue(skin.isFinishing());
        assertTrue(ThemeUtils.isBlack());
        skin = openMine("皮肤切换");
        assertTrue(((RadioButton) skin.findViewById(R.id.radio_black)).isChecked());
        Screens.click(skin.getWindow().getDecorView(), "蓝色");
        assertTrue(Screens.next(5000) != null);
        assertFalse(ThemeUtils.isBlack());
    }
}
