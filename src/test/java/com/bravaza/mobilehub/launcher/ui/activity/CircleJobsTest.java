package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebulacore.core.PageBridgeDriver;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.TradeCircleClassModel;
import com.bravaza.mobilehub.launcher.ui.fragment.BussNoLoginFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The business circle (生意圈 tab) and the trade circle (商圈, code 1102) of a user logged in
 * through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
        Screens.later();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** Clicks the row that opens a chooser and answers it as the chooser does (the category list, the main business text). */
    private static void answer(Activity screen, int row, int resultCode, Intent result) {
        Screens.later();
        screen.findViewById(row).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, resultCode, result);
    }

    /** The texts of the list's rows, laid out on a phone-sized area (the page's own layout leaves the list no room). */
    private static java.util.List<String> rows(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Screens.texts(list);
    }

    /** 商圈 (module code 1102) from the home screen, once its merchants are listed. */
    private Activity openTradeCircle() {
        HomeModel.ModuleBean tradeCircle = new HomeModel.ModuleBean();
        tradeCircle.actionType = "native";
        tradeCircle.onclickUrl = "1102";
        tradeCircle.loginPermission = "1";
        NavigationUtils.navigation(home, tradeCircle);
        Activity circle = Screens.follow(5000);
        assertTrue(circle instanceof TradeCircleActivity);
        android.support.v7.widget.RecyclerView list = circle.findViewById(R.id.tradeCircle_recyclerView);
        Screens.waitFor(() -> rows(list).contains("街角咖啡"));
        return circle;
    }

    /** 生意圈 → its entry (signed out of the business circle) → 商户登录, a wrong password refused, then the right one; the business home page's intent. */
    private Intent businessLogin() throws Exception {
        // the login screen signs zhangsan's mobile into 生意圈 2 s after the login (BussMessageJobsTest):
        // let it, then sign out as the business page's 退出 does, so that the tab shows its entry whatever the threads' timing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.waitFor(() -> UserUtils.getInstance().isBusinessLogin()));
        PreferencesService.saveBussLoginModel(home, new BussLoginModel());
        AppConstants.isBusinessLogout = true;
        Screens.click(home.findViewById(R.id.bottom_home), "生意圈");
        Screens.idle();
        NewBusinessFragment tab = (NewBusinessFragment) Screens.visibleFragments(home).get(0);
        Fragment entry = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(entry instanceof BussNoLoginFragment);
        entry.getView().findViewById(R.id.iv_buss).performClick();
        Activity login = Screens.follow(5000);
        assertTrue(login instanceof BussLoginActivity);

        ((EditText) login.findViewById(R.id.et_buss_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_buss_pwd)).setText("Buss0000");
        login.findViewById(R.id.btn_buss_login).performClick();
        Screens.waitFor(() -> "手机号或登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号或登录密码错误", ShadowToast.getTextOfLatestToast());
        Screens.later();
        ((EditText) login.findViewById(R.id.et_buss_pwd)).setText("Buss1234");
        login.findViewById(R.id.btn_buss_login).performClick();
        Intent homePage = Screens.next(10000);
        assertNotNull(homePage);
        return homePage;
    }

    /**
     * 生意圈 → its login (a wrong password refused), the business home page; the page's
     * cutIdentity switches to another of the user's identities and the home page opens in it.
     */
    @Test
    public void businessLoginAndIdentitySwitch() throws Exception {
        Intent homePage = businessLogin();
        assertEquals(TransferActivity.class.getName(), homePage.getComponent().getClassName());
        assertEquals("银座便利店", BussUserUtils.getInstance().getBussUser().currentIdentityName);

        Activity page = Screens.open(homePage);
        PageBridgeDriver driver = new PageBridgeDriver(page, "30000001", "http://127.0.0.1/h5#/main/home");
        JSONObject param = new JSONObject();
        param.put("partyIdGNew", "G20002");
        param.put("supplierIdNew", "");
        // the home screen opens the business home again, and its checkDoubleClick drops a second start of a screen within 500 ms of its clock
        Screens.later();
        driver.call("cutIdentity", param, "cut1");
        Intent switched = Screens.next(10000);
        assertNotNull(switched);
        assertEquals(TransferActivity.class.getName(), switched.getComponent().getClassName());
        assertEquals("街角咖啡", BussUserUtils.getInstance().getBussUser().currentIdentityName);
        assertEquals("02", BussUserUtils.getInstance().getBussUser().identity);
    }

    /**
     * The business page's EHR identity choice (chooseEhrIdentify "G"): the gateway holds the
     * personal identity, so the user is asked, switches, the page hears the enterprise identity
     * and ehrUserInfo answers it from the saved EHR data.
     */
    @Test
    public void ehrIdentityChoice() throws Exception {
        Activity page = Screens.open(businessLogin());
        PageBridgeDriver driver = new PageBridgeDriver(page, "30000001", "http://127.0.0.1/h5#/main/home");
        JSONObject enterprise = new JSONObject();
        enterprise.put("clientIdentity", "G");
        driver.call("chooseEhrIdentify", enterprise, "ehr1");
        Screens.waitFor(() -> Screens.dialogView(page) != null);
        assertTrue(Screens.dialogTexts(page).toString(), Screens.dialogTexts(page).contains("是否切换企业身份"));
        Screens.click(Screens.dialogView(page), "切换");
        android.webkit.WebView web = (android.webkit.WebView) H5ServiceImpl.getInstance().getTopH5Page().getWebView().getView();
        String[] script = new String[1];
        Screens.waitFor(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            script[0] = last != null && last.contains("chooseEhrIdentifyResult") ? last : script[0];
            return script[0] != null;
        });
        JSONObject sent = JSON.parseObject(JSON.parseObject(script[0].substring(script[0].indexOf("_invokeJS(") + 10, script[0].lastIndexOf(')')), String.class));
        assertEquals("G", sent.getJSONObject("param").getJSONObject("data").getJSONObject("data").getString("identityCode"));
        driver.call("ehrUserInfo", new JSONObject(), "info1");
        assertEquals("G", driver.awaitCallback("info1").getJSONObject("param").getJSONObject("data").getString("identityCode"));
    }

    /**
     * 商圈 lists the merchants; a shop of one's own is set up (name, phone, address, category,
     * hours, main business), shows as the user's, and is cleared again.
     */
    @Test
    public void settingUpAShop() throws Exception {
        Activity circle = openTradeCircle();
        android.support.v7.widget.RecyclerView list = circle.findViewById(R.id.tradeCircle_recyclerView);
        assertTrue(rows(list).toString(), rows(list).contains("银座便利店"));
        assertTrue(circle.findViewById(R.id.ll_setting).isShown());

        circle.findViewById(R.id.ll_setting).performClick();
        Activity set = Screens.follow(5000);
        ((EditText) set.findViewById(R.id.et_merchantName)).setText("张三小馆");
        ((EditText) set.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) set.findViewById(R.id.et_address)).setText("解放路9号");
        ((TextView) set.findViewById(R.id.tv_serviceStartTime)).setText("10:00");
        ((TextView) set.findViewById(R.id.tv_serviceEndTime)).setText("20:00");
        TradeCircleClassModel category = new TradeCircleClassModel();
        category.categoryName = "中餐";
        category.categoryCode = 101;
        answer(set, R.id.tv_businessClassification, 202, new Intent().putExtra("TradeCircleClassModel", category));
        answer(set, R.id.tv_mainBusiness, Activity.RESULT_OK, new Intent().putExtra("mainBusinessDes", "家常菜"));
        Screens.click(set.getWindow().getDecorView(), "发布");
        assertEquals("您未同意<生意圈运营协议>", ShadowToast.getTextOfLatestToast());
        ((CheckBox) set.findViewById(R.id.cb_agree)).setChecked(true);
        Screens.later();
        Screens.click(set.getWindow().getDecorView(), "发布");
        Screens.waitFor(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(set, circle);
        Screens.waitFor(() -> "张三小馆".equals(((TextView) circle.findViewById(R.id.tv_my_businessName)).getText().toString()));
        assertEquals("中餐", ((TextView) circle.findViewById(R.id.tv_my_businessCate)).getText().toString());
        assertEquals("解放路9号", ((TextView) circle.findViewById(R.id.tv_my_address)).getText().toString());

        Screens.later();
        circle.findViewById(R.id.ll_info).performClick();
        Activity mine = Screens.follow(5000);
        Screens.click(mine.getWindow().getDecorView(), "下架");
        Screens.waitFor(() -> Screens.dialogView(mine) != null);
        Screens.click(Screens.dialogView(mine), "确认");
        Screens.waitFor(mine::isFinishing);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 商圈's category filter (购物 → 便利店) lists only that category's merchants; a coupon of the
     * merchant's row opens its detail, as the gateway holds it.
     */
    @Test
    public void merchantsByCategoryAndACoupon() throws Exception {
        Activity circle = openTradeCircle();
        android.support.v7.widget.RecyclerView list = circle.findViewById(R.id.tradeCircle_recyclerView);
        Screens.later();
        circle.findViewById(R.id.ll_class).performClick();
        Activity classes = Screens.follow(5000);
        android.support.v7.widget.RecyclerView sub = classes.findViewById(R.id.recyclerView_class_sub);
        Screens.waitFor(() -> rows(sub).contains("中餐"));
        android.support.v7.widget.RecyclerView groups = classes.findViewById(R.id.recyclerView_class);
        rows(groups);
        Screens.click(groups, "购物");
        assertEquals("[便利店]", rows(sub).toString());
        Screens.click(sub, "便利店");
        classes.findViewById(R.id.img_back).performClick();
        Screens.returnResult(classes, circle);
        Screens.waitFor(() -> !rows(list).contains("街角咖啡"));
        assertTrue(rows(list).toString(), rows(list).contains("银座便利店") && !rows(list).contains("街角咖啡"));
        assertEquals("便利店", ((TextView) circle.findViewById(R.id.tradeCircle_tv_class)).getText().toString());

        Screens.later();
        Screens.click(list, "满30减5");
        Activity coupon = Screens.follow(5000);
        assertTrue(coupon instanceof TradeCircleCouponInfoActivity);
        Screens.waitFor(() -> "单笔满30元立减5元".equals(((TextView) coupon.findViewById(R.id.tv_detail)).getText().toString()));
        assertEquals("最终解释权归银座便利店所有", ((TextView) coupon.findViewById(R.id.tv_ownership)).getText().toString());
        assertEquals("有效期:2026-12-01~2026-12-31", ((TextView) coupon.findViewById(R.id.tv_limitTime)).getText().toString());
        assertTrue(coupon.findViewById(R.id.btn_collect).isEnabled());
    }

    /**
     * A sub-category picked under one category (美食 → 咖啡) stays the filter that comes back after
     * another category (购物, with fewer sub-categories) has been looked at without a pick.
     */
    @Test
    public void aPickedSubCategoryStaysTheFilterAfterLookingAtAnotherCategory() throws Exception {
        Activity circle = openTradeCircle();
        android.support.v7.widget.RecyclerView list = circle.findViewById(R.id.tradeCircle_recyclerView);
        Screens.later();
        circle.findViewById(R.id.ll_class).performClick();
        Activity classes = Screens.follow(5000);
        android.support.v7.widget.RecyclerView sub = classes.findViewById(R.id.recyclerView_class_sub);
        Screens.waitFor(() -> rows(sub).contains("咖啡"));
        android.support.v7.widget.RecyclerView groups = classes.findViewById(R.id.recyclerView_class);
        rows(groups);
        Screens.click(sub, "咖啡");
        Screens.click(groups, "购物");
        assertEquals("[便利店]", rows(sub).toString());
        classes.findViewById(R.id.img_back).performClick();
        Screens.returnResult(classes, circle);
        Screens.waitFor(() -> !rows(list).contains("银座便利店"));
        assertTrue(rows(list).toString(), rows(list).contains("街角咖啡") && !rows(list).contains("银座便利店"));
        assertEquals("咖啡", ((TextView) circle.findViewById(R.id.tradeCircle_tv_class)).getText().toString());
    }

    /**
     * The business home page's own actions: a disabled identity is not switched to, a product's
     * share code on the clipboard opens its dialog, the poster shows the product's code and is saved, and the page's logout
     * takes the tab back to its entry without logging in again.
     */
    @Test
    public void businessPageActions() throws Exception {
        Activity page = Screens.open(businessLogin());
        PageBridgeDriver driver = new PageBridgeDriver(page, "30000001", "http://127.0.0.1/h5#/main/home");
        JSONObject disabled = new JSONObject();
        disabled.put("partyIdGNew", "G20003");
        disabled.put("supplierIdNew", "S30001");
        driver.call("cutIdentity", disabled, "cut1");
        Thread.sleep(1500);
        Screens.idle();
        assertEquals(null, Screens.next(500));
        assertEquals("银座便利店", BussUserUtils.getInstance().getBussUser().currentIdentityName);

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "快来看看【SYQ8A3F2K】"));
        Activity any = Screens.open(new Intent(page, BussLoginActivity.class));
        Screens.waitFor(() -> Screens.dialog() != null && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("银座便利店会员卡"));
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("银座便利店会员卡"));
        any.finish();

        JSONObject poster = new JSONObject();
        poster.put("ehrOranizationName", "银座便利店");
        poster.put("ehrGoodsTitle", "会员卡");
        poster.put("ehrGoodsPrice", "¥9.90");
        poster.put("ehrGoodsLinkUr", "https://shop.example/p/PD0001");
        driver.call("businessShareContent", poster, "share1");
        Screens.idle();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View card = popup.getContentView();
        // the product's code is drawn at the size that the poster gives its image
        android.widget.ImageView code = card.findViewById(R.id.iv_qrcode);
        assertEquals(code.getHeight(), ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap().getHeight());
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        Screens.click(card, "保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        driver.call("businessh5Logout", new JSONObject(), "out1");
        Screens.idle();
        assertTrue(!com.bravaza.mobilehub.launcher.utils.UserUtils.getInstance().isBusinessLogin());
        // the home screen goes back to its first tab; the business tab shows its entry again
        assertTrue(Screens.visibleFragments(home).get(0) instanceof com.bravaza.mobilehub.launcher.ui.fragment.NewHomeFragment);
        NewBusinessFragment tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof NewBusinessFragment ? (NewBusinessFragment) fragment : tab;
        }
        NewBusinessFragment businessTab = tab;
        Screens.waitFor(() -> businessTab.getChildFragmentManager().getFragments().get(0) instanceof BussNoLoginFragment);
        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof BussNoLoginFragment);
    }

    /** The share dialog that the business login screen shows for a share code copied to the clipboard, once it names the product. */
    private View shareDialog(String shareKey, String product) throws Exception {
        Activity page = Screens.open(businessLogin());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "快来看看【" + shareKey + "】"));
        Screens.open(new Intent(page, BussLoginActivity.class));
        Screens.waitFor(() -> Screens.dialog() != null && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains(product));
        return Screens.dialog().getWindow().getDecorView();
    }

    /**
     * Another party's share code: the product's supplier is not the user's yet, so the dialog offers
     * to add it; the application is sent and kept, and the refreshed result shows the supplier added.
     */
    @Test
    public void anotherPartysShareCodeOffersTheSupplierAndRecordsTheApplication() throws Exception {
        View dialog = shareDialog("SYQ5M7Q9T", "城南果蔬礼盒");
        Screens.click(dialog, "查看生意圈商品详情");
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return Screens.texts(dialog).contains("立即添加供应商"); }));
        assertTrue(Screens.texts(dialog).contains("无法查看！您尚未添加商品的供应商"));

        Screens.click(dialog, "立即添加供应商");
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return Screens.texts(dialog).contains("提交成功！请耐心等待供应商通过"); }));
        Screens.click(dialog, "刷新结果");
        assertTrue(Screens.waitFor(() -> { Screens.idle(); return Screens.texts(dialog).contains("添加成功！"); }));
    }

    /** A share code of a party that takes applications without approval: the application goes at once and the product opens. */
    @Test
    public void noApprovalPartysShareCodeSendsTheApplicationAndOpensTheProduct() throws Exception {
        Screens.click(shareDialog("SYQ3W6H4D", "城北烘焙礼券"), "查看生意圈商品详情");
        Intent product = Screens.next(10000);
        assertEquals("/hgoodDetail?productId=PD0203&isSaler-false", ((RouterModel) product.getSerializableExtra("RouterModel")).router);
        assertEquals("商品供应商添加成功", product.getStringExtra("ShowInfo"));
    }
}
