/*
 * Hosts four QR code screens (exclusive code, payment code, receipt code and scan) behind a bottom
 * tab bar, and keeps the title, the right-hand title button and the tab selection matched to the
 * screen on show. The exclusive, payment and receipt fragments share one container and are swapped
 * by switchFragment, with currentFragment tracking the shown one. The scan fragment sits in its
 * own container, which is shown or hidden as a whole. Payment and receipt fragments are built from
 * bankCardModelList, which comes from the launching Intent or from a card-list RPC. Exclusive,
 * payment and receipt tab clicks restart the activity with the chosen target and the card list in
 * the Intent, so onCreate then reaches showFragment.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybindingcardPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.rpc.thread.ToastInterface;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.QRExclusiveFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRPaymentFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRReceiptFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRScanFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.QRCodePayUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the loading-dialog and toast sink both for qrCodePayUtils and for every RPCHelper
 * started in queryCardList.
 */
public class QRCodeActivity extends TzbBaseFragmentActivity implements DialogLoadingInterface, ToastInterface {

    public DialogLoading mDialogLoading;
    /**
     * An empty list means no bound card: the payment and receipt tabs then only update the
     * exclusive fragment through needOpen instead of opening. It is cleared and refilled in place,
     * never reassigned.
     */
    private List<BankCardModel> bankCardModelList = new ArrayList<>();
    /**
     * 根据Fragment为页面，控制Fragment切换操作，当前fragment为显示的Fragment
     */
    private Fragment currentFragment = null;
    /**
     * Lives in scan_frag_container_scan, outside switchFragment, and is replaced by a fresh
     * instance in scanFragmentRemove.
     */
    private QRScanFragment qrScanFragment;
    private QRPaymentFragment qrPaymentFragment;
    private QRReceiptFragment qrReceiptFragment;
    private QRExclusiveFragment qrExclusiveFragment;
    /**
     * Class name of the fragment to open, taken from the "toFragment" extra; null or empty makes
     * showFragment open nothing.
     */
    private String toFragment;
    private TextView tvTitle;
    private TextView tvRightSet;
    private FrameLayout flContent;
    private FrameLayout flScan;
    private LinearLayout llBottom;
    private View rlTitle;
    private QRCodePayUtils qrCodePayUtils;
    private ImageView ivExclusive;
    private ImageView ivPaymentCode;
    private ImageView ivRec;
    private ImageView ivScan;
    private LinearLayout llErr;

    /**
     * The selected state set here doubles as the current-tab state that the tab click handlers and
     * the right-hand title button read.
     */
    private void initBottomIcon(ImageView iv) {
        ivExclusive.setSelected(false);
        ivPaymentCode.setSelected(false);
        ivRec.setSelected(false);
        ivScan.setSelected(false);
        iv.setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toFragment = getIntent().getStringExtra("toFragment");
        // FLAG_SECURE is set for every target except the receipt fragment, including when no
        // target is given, and only above API HONEYCOMB_MR2.
        if ((toFragment == null || !toFragment.equals(QRReceiptFragment.class.getName()))
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            /** 防止截屏 */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        this.setContentView(R.layout.activity_scan);
        EventBus.getDefault().register(this);
        // The fingerprint-failure count for QR payment is reset to 0 and persisted each time the
        // activity is created.
        SettingModel settingModel = PreferencesService.getSetting(this);
        settingModel.setFingerFailQrCodePayCount(0);
        PreferencesService.saveSetting(this, settingModel);
        mDialogLoading = new DialogLoading(this);
        qrCodePayUtils = new QRCodePayUtils(this, this, mDialogLoading);
        rlTitle = findViewById(R.id.scan_rl_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRightSet = (TextView) findViewById(R.id.tv_rightSet);
        ImageView ivBack = (ImageView) findViewById(R.id.img_back);
        ivBack.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // Only the exclusive and scan fragments are made here; payment and receipt fragments need
        // the card list, so they wait for showFragment or the RPC callback.
        qrExclusiveFragment = QRExclusiveFragment.newInstance();
        qrScanFragment = QRScanFragment.newInstance(true);
        tvRightSet.setText("客服");
        tvRightSet.setVisibility(View.VISIBLE);
        tvRightSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action depends on the selected tab; on the receipt or scan tab a click does
                // nothing.
                if (ivExclusive.isSelected()) {
                    AIVoiceActivity.startAct(QRCodeActivity.this);
                } else if (ivPaymentCode.isSelected()) {
                    HomeModel.ModuleBean bean = new HomeModel.ModuleBean();
                    bean.actionType = "h5";
                    bean.onclickUrl = "/quota-management";
                    bean.h5Id = "10000006";
                    NavigationUtils.navigation(QRCodeActivity.this, bean);
                }
            }
        });
        llBottom = (LinearLayout) findViewById(R.id.scan_ll_bottom);
        LinearLayout llExclusive = (LinearLayout) findViewById(R.id.qrcode_ll_exclusive);
        ivExclusive = (ImageView) findViewById(R.id.qrcode_iv_exclusive);
        LinearLayout llPaymentCode = (LinearLayout) findViewById(R.id.qrcode_ll_paymentCode);
        ivPaymentCode = (ImageView) findViewById(R.id.qrcode_iv_paymentCode);
        LinearLayout llRec = (LinearLayout) findViewById(R.id.qrcode_ll_rec);
        ivRec = (ImageView) findViewById(R.id.qrcode_iv_rec);
        LinearLayout llScan = (LinearLayout) findViewById(R.id.qrcode_ll_scan);
        ivScan = (ImageView) findViewById(R.id.qrcode_iv_scan);
        flContent = (FrameLayout) findViewById(R.id.scan_frag_container);
        flScan = (FrameLayout) findViewById(R.id.scan_frag_container_scan);
        // The exclusive tab is marked selected up front; the fragment calls below may move the
        // selection.
        initBottomIcon(ivExclusive);

        llExclusive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reopening the exclusive tab restarts the activity instead of switching in place.
                if (!ivExclusive.isSelected())
                    exclusiveFragment(true);
            }
        });
        llPaymentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without cards the tab does not open; needOpen only tells the exclusive fragment
                // that the list is empty.
                if (bankCardModelList.isEmpty()) {
                    needOpen();
                } else if (!ivPaymentCode.isSelected()) {
                    paymentCodeFragment(true);
                }
            }
        });
        llRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bankCardModelList.isEmpty()) {
                    needOpen();
                } else if (!ivRec.isSelected()) {
                    recFragment(true);
                }
            }
        });
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other tabs, scan switches in place without restarting.
                if (!ivScan.isSelected())
                    scanFragment(false);
            }
        });
        tvTitle.setText("专属二维码");
        // This extra is filled by restartActivity, so it is present after any tab restart.
        List<BankCardModel> bankCardModels = (List<BankCardModel>) getIntent().getSerializableExtra("bankCardModelList");
        /** 判断是否查询银行卡列表 */
        if (bankCardModels == null || bankCardModels.isEmpty()) {
            // 1 means scan was shown first and the callback only refills the list; 2 means
            // exclusive was shown and the callback picks the final screen. For example, a
            // QRPaymentFragment target with no list shows exclusive, queries with 2, and on a
            // non-empty result builds the payment fragment and switches to it.
            int toShowFragment = 1;
            if (QRScanFragment.class.getName().equals(toFragment)) {
                scanFragment();
            } else {
                exclusiveFragment();
                toShowFragment = 2;
            }
            queryCardList(toShowFragment);
        } else {
            bankCardModelList.clear();
            bankCardModelList.addAll(bankCardModels);
            showFragment();
        }
        toFragment = getIntent().getStringExtra("toFragment");
        /** 初始化背景色以及图标 */
        llBottom.setBackgroundResource(ThemeUtils.getInstance().getColorFFTo27262A());
        ThemeUtils.getInstance().setImageIcon(ivExclusive,
                R.drawable.selector_qrcode_exclusive, R.drawable.selector_qrcode_exclusive_black);
        ThemeUtils.getInstance().setImageIcon(ivPaymentCode,
                R.drawable.selector_qrcode_payment, R.drawable.selector_qrcode_payment_black);
        ThemeUtils.getInstance().setImageIcon(ivRec,
                R.drawable.selector_qrcode_rec, R.drawable.selector_qrcode_rec_black);
        ThemeUtils.getInstance().setImageIcon(ivScan,
                R.drawable.selector_qrcode_scan, R.drawable.selector_qrcode_scan_black);
    }

    /**
     * Builds the payment and receipt fragments from the current list, then opens the target; an
     * unknown target name opens nothing.
     */
    private void showFragment() {
        qrReceiptFragment = QRReceiptFragment.newInstance(bankCardModelList);
        qrPaymentFragment = QRPaymentFragment.newInstance(bankCardModelList);
        if (toFragment == null || "".equals(toFragment)) {
            return;
        }
        if (toFragment.equals(QRPaymentFragment.class.getName())) {
            paymentCodeFragment();
        } else if (toFragment.equals(QRReceiptFragment.class.getName())) {
            recFragment();
        } else if (toFragment.equals(QRScanFragment.class.getName())) {
            scanFragment();
        } else if (toFragment.equals(QRExclusiveFragment.class.getName())) {
            exclusiveFragment();
        }
    }

    @Override
    protected void onDestroy() {
        qrCodePayUtils.cleanup();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; eventCode 1 closes the activity, while null or any other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        if (message != null) {
            if (message.eventCode == 1) {
                finish();
            }
        }
    }

    /**
     * 设置中间的fragment布局不可见，扫一扫布局可见
     */
    private void setScanVisible() {
        // The content container is hidden but currentFragment stays shown inside it, so
        // setContentVisible brings it back unchanged.
        flContent.setVisibility(View.GONE);
        flScan.setVisibility(View.VISIBLE);
        tvRightSet.setVisibility(View.GONE);
    }

    /**
     * 设置中间的fragment布局可见，扫一扫布局不可见
     */
    private void setContentVisible() {
        // The scan fragment is hidden only when it is added and visible, so no transaction is made
        // otherwise.
        if (qrScanFragment.isAdded() && !qrScanFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(qrScanFragment).commit();
        }
        flContent.setVisibility(View.VISIBLE);
        flScan.setVisibility(View.GONE);
        tvRightSet.setVisibility(View.GONE);
    }

    /**
     * 切换Fragment
     * 1、优先初始化show出当前的fragment
     * 2、切换状态：如果没有被初始化过，则隐藏当前正在show的fragment,add切换的新fragment
     * 如果初始化过，直接hide正在show的fragment，show切换的新fragment
     *
     * @param targetFragment 要显示的Fragment
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        // Returns the transaction uncommitted, so callers choose commit or
        // commitAllowingStateLoss; currentFragment is updated before that commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            //第一次使用switchFragment()时currentfragment为null，所以要判断一下
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Fragments are tagged by class name, so each type appears once in the container.
            transaction
                    .add(R.id.scan_frag_container, targetFragment, targetFragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int msg) {
        showDialogLoading(getString(msg));
    }

    @Override
    public void showDialogLoading(String msg) {
        // hideDialogLoading nulls the field, so the dialog is recreated here on the next show.
        if (mDialogLoading == null)
            mDialogLoading = new DialogLoading(this);
        // A null or empty message falls back to the default loading text.
        if (!TextUtils.isEmpty(msg))
            mDialogLoading.setMessageText(msg);
        else
            mDialogLoading.setMessageText(this.getString(R.string.loading_default_message));
        mDialogLoading.show();
    }

    @Override
    public void hideDialogLoading() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 reruns the card query with 2, so the shown fragment and the empty-card state
        // are decided again; every other result goes to the scan fragment whatever the request
        // code.
        if (resultCode == 1001) {
            queryCardList(2);
        } else {
            qrScanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the scanned order on qrCodePayUtils first, then starts the limit query for the given
     * card.
     */
    public void toQueryUpdateLimit(BankCardModel card, QRCodeScanOrderModel qrCodeScanOrderModel) {
        qrCodePayUtils.setQRCodeScanOrderModel(qrCodeScanOrderModel);
        qrCodePayUtils.queryUpdateLimitFromPayCode(card);
    }

    private void queryCardList(final int toShowFragment) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper
                .addDialogLoading(this)
                .addToastInterface(this)
                .initClientClass(QrcodeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(QrcodeClient useClient) {

                        // The request carries only baseInfo inside a JSON object, sent as a string
                        // in CommonRequest.params.
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        QuerybindingcardPostReq querybindingcardPostReq = new QuerybindingcardPostReq();
                        querybindingcardPostReq._requestBody = commonRequest;
                        return useClient.querybindingcardPost(querybindingcardPostReq);

                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {

                CardListInfo cardListInfo = new CardListInfo();
                cardListInfo.queryResult = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(data);
                // Each element of "queryResultArray" is turned back into a JSON string and parsed
                // into a BankCardModel.
                JSONArray jsonArray = jsonObject.getJSONArray("queryResultArray");
                for (int i = 0; i < jsonArray.size(); i++) {
                    cardListInfo.queryResult.add(JSON.parseObject(
                            jsonArray.getJSONObject(i).toJSONString(), BankCardModel.class));
                }
                // Clearing first means an empty result leaves the list empty rather than keeping
                // older cards.
                bankCardModelList.clear();
                List<BankCardModel> cardLists = cardListInfo.queryResult;
                if (cardLists != null && cardLists.size() > 0) {
                    bankCardModelList.addAll(cardListInfo.queryResult);
                    if (toShowFragment == 2) {
                        qrReceiptFragment = QRReceiptFragment.newInstance(bankCardModelList);
                        qrPaymentFragment = QRPaymentFragment.newInstance(bankCardModelList);
                        // The exclusive target is not handled here because, with 2, onCreate
                        // already showed the exclusive fragment.
                        if (toFragment != null && !"".equals(toFragment)) {
                            if (toFragment.equals(QRPaymentFragment.class.getName())) {
                                paymentCodeFragment();
                            } else if (toFragment.equals(QRReceiptFragment.class.getName())) {
                                recFragment();
                            } else if (toFragment.equals(QRScanFragment.class.getName())) {
                                scanFragment();
                            }
                        }
                    }
                } else if (toShowFragment == 2) {
                    exclusiveFragment();
                }
                // Runs whether or not cards were found, so the exclusive fragment always learns
                // the final empty state.
                if (toShowFragment == 2)
                    needOpen();
            }
        }).start();
    }

    private void needOpen() {
        qrExclusiveFragment.setCardIsEmpty(bankCardModelList.isEmpty());
    }

    public void exclusiveFragment() {
        exclusiveFragment(false);
    }

    private void paymentCodeFragment() {
        paymentCodeFragment(false);
    }

    /**
     * Drops the scan fragment and makes a fresh one, so the next scan tab click adds a new
     * instance; the view returns to the exclusive tab.
     */
    public void scanFragmentRemove() {
        getSupportFragmentManager().beginTransaction().remove(qrScanFragment).commit();
        qrScanFragment = QRScanFragment.newInstance(true);
        switchFragment(qrExclusiveFragment).commitAllowingStateLoss();
        tvTitle.setText("专属二维码");
        setContentVisible();
        initBottomIcon(ivExclusive);
    }

    private void recFragment() {
        recFragment(false);
    }

    private void scanFragment() {
        scanFragment(false);
    }

    private void restartActivity(String toFragment) {
        // Reuses the launching Intent, so its other extras carry over;
        // overridePendingTransition(0, 0) suppresses the close and reopen animation.
        Intent intent = getIntent();
        intent.putExtra("toFragment", toFragment);
        if (bankCardModelList != null) {
            intent.putExtra("bankCardModelList", (Serializable) bankCardModelList);
        }
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * The title is set in both branches, so it changes even just before a restart.
     */
    public void exclusiveFragment(boolean restart) {
        tvTitle.setText("专属二维码");
        if (restart) {
            restartActivity(QRExclusiveFragment.class.getName());
        } else {
            switchFragment(qrExclusiveFragment).commitAllowingStateLoss();
            setContentVisible();
            initBottomIcon(ivExclusive);
            tvRightSet.setText("客服");
            tvRightSet.setVisibility(View.VISIBLE);
        }
    }

    private void paymentCodeFragment(boolean restart) {
        if (restart) {
            restartActivity(QRPaymentFragment.class.getName());
        } else {
            tvRightSet.setText("限额管理");
            // The right-hand button's text color is set only for the payment tab.
            tvRightSet.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
            tvTitle.setText("付款码");
            switchFragment(qrPaymentFragment).commitAllowingStateLoss();
            setContentVisible();
            initBottomIcon(ivPaymentCode);
            tvRightSet.setVisibility(View.VISIBLE);
        }
    }

    private void recFragment(boolean restart) {
        if (restart) {
            restartActivity(QRReceiptFragment.class.getName());
        } else {
            tvTitle.setText("收款码");
            // Like the other switches, this runs even if state has already been saved, but the
            // change can be lost if the activity is recreated.
            switchFragment(qrReceiptFragment).commitAllowingStateLoss();
            setContentVisible();
            initBottomIcon(ivRec);
        }
    }

    private void scanFragment(boolean restart) {
        tvTitle.setText("扫一扫");
        if (restart) {
            restartActivity(QRScanFragment.class.getName());
        } else {
            // The first visit adds the fragment with commit; later visits show it with
            // commitAllowingStateLoss.
            if (qrScanFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(qrScanFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.scan_frag_container_scan, qrScanFragment).commit();
            }
            setScanVisible();
            initBottomIcon(ivScan);
        }
    }
}
