/*
 * Shows the current user's bank cards as swipeable pages and, under them, a list of security
 * switches for the card on screen. onCreate calls initView, which sets up the RecyclerView adapter
 * before queryCardList sends a MyCardClient query with bankType "1". A reply with at least one
 * card fills mCardList and calls showCardViewPager. That method builds one page layout and one
 * indicator dot per card, then loads the menu for card 0. MyOnPageChangeLister moves the enabled
 * dot and rebuilds the menu whenever another page is selected. An empty reply hides the title and
 * configures a dialog whose confirm button closes the activity.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BankCardType;
import com.bravaza.mobilehub.launcher.model.CardListInfo;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BankCardSecurityAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardSecurityActivity extends TzbBaseActivity {

    private LinearLayout mBannerPointLayout;
    private ViewPager mBannerViewPager;
    /**
     * One pre-inflated card page per entry of mCardList, in the same order. MyPagerAdapter reuses
     * these views instead of inflating new ones.
     */
    private ArrayList<LinearLayout> mLinearLayoutList;
    private BankCardSecurityAdapter mBankCardSecurityAdapter;
    private RecyclerView rv;

    /**
     * Filled only from a non-empty query result, so every read of it after showCardViewPager
     * starts from at least one card.
     */
    private List<BankCardModel> mCardList;

    /**
     * Set to true when a drag starts and cleared once the pager settles.
     */
    private boolean isDragging = false;

    private TextView tvTitle;

    /**
     * Operation codes given to each BankCardType. The XY_ codes build the credit-card menu and the
     * JJ_ codes build the debit-card menu.
     */
    private static final String XY_ATM = "XY_ATM"; //信用卡ATM交易
    private static final String XY_POS = "XY_POS"; //POS交易
    private static final String XY_NO_CARD = "XY_NO_CARD"; //无卡业务
    private static final String XY_A_T = "XY_A_T"; //境外交易
    private static final String XY_MICRO = "XY_MICRO"; //小额免密交易

    private static final String JJ_ATM_C = "JJ_ATM_C"; //境内POS机消费
    private static final String JJ_D_ATM_CW = "JJ_D_ATM_CW"; //境内ATM取现
    private static final String JJ_D_ATM_TA = "JJ_D_ATM_TA"; //境内ATM转账
    private static final String JJ_D_NO_CARD_P = "JJ_D_NO_CARD_P"; //境内无卡支付
    private static final String JJ_A_ATM_CW = "JJ_A_ATM_CW"; //境外ATM取现
    private static final String JJ_A_C = "JJ_A_C"; //境外消费
    private static final String JJ_MICRO = "JJ_MICRO"; //银联小额免密交易

    /**
     * Index of the dot that is currently enabled. It starts at 0 to match the dot that
     * showCardViewPager enables first.
     */
    private int prePosition = 0;

    private void initRv() {
        rv = (RecyclerView) findViewById(R.id.backCard_recyclerView);
        rv.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        // The adapter must exist before queryCardList runs, because the success path reaches
        // loadMenuData, which calls setDatas on it.
        mBankCardSecurityAdapter = new BankCardSecurityAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(manager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
        // Its height is left to the auto-measuring layout manager.
        rv.setHasFixedSize(true);
        rv.setAdapter(mBankCardSecurityAdapter);
    }

    private void initView() {
        mLinearLayoutList = new ArrayList<>();
        mBannerViewPager = (ViewPager) findViewById(R.id.BannerViewPager);
        mBannerPointLayout = (LinearLayout) findViewById(R.id.BannerPointLayout);
        tvTitle = (TextView) findViewById(R.id.tv_security_title);
        initRv();
        queryCardList();
    }

    /**
     * Rebuilds the whole menu for one card and replaces the adapter's data. A credit card
     * (isAcctTypePCRC) gets 5 entries and anything else gets 7. A null model also falls into the
     * debit branch. Each entry carries its label, its code and the card it belongs to.
     */
    private void loadMenuData(BankCardModel bankCardModel) {
        List<BankCardType> bankCardTypeList = new ArrayList<>();

        //信用卡
        if (null != bankCardModel && bankCardModel.isAcctTypePCRC()) {
            bankCardTypeList.add(new BankCardType("ATM交易", XY_ATM, bankCardModel));
            bankCardTypeList.add(new BankCardType("POS交易", XY_POS, bankCardModel));
            bankCardTypeList.add(new BankCardType("无卡业务", XY_NO_CARD, bankCardModel));
            bankCardTypeList.add(new BankCardType("银联境外交易", XY_A_T, bankCardModel));
            bankCardTypeList.add(new BankCardType("银联小额免密交易", XY_MICRO, bankCardModel));
        } else { //借记卡
            bankCardTypeList.add(new BankCardType("境内ATM取现", JJ_D_ATM_CW, bankCardModel));
            bankCardTypeList.add(new BankCardType("境内ATM转账", JJ_D_ATM_TA, bankCardModel));
            bankCardTypeList.add(new BankCardType("境内POS机消费", JJ_ATM_C, bankCardModel));
            bankCardTypeList.add(new BankCardType("境内银联无卡支付", JJ_D_NO_CARD_P, bankCardModel));
            bankCardTypeList.add(new BankCardType("银联境外消费", JJ_A_C, bankCardModel));
            bankCardTypeList.add(new BankCardType("银联小额免密交易", JJ_MICRO, bankCardModel));
            bankCardTypeList.add(new BankCardType("境外ATM取现", JJ_A_ATM_CW, bankCardModel));
        }

        mBankCardSecurityAdapter.setDatas(bankCardTypeList);
    }

    private void queryCardList() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject jsonObject = new JSONObject();
                        // bankType "1" is sent as-is along with the shared baseInfo. Both are
                        // serialised into the single params string.
                        jsonObject.put("bankType", "1");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        QuerycardPostReq req = new QuerycardPostReq();
                        req._requestBody = commonRequest;
                        return myCardClient.querycardPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        CardListInfo cardListInfo = JSON.parseObject(data.getString("data"), CardListInfo.class);
                        // A null parse result, a null queryResult and an empty list are all
                        // treated as "no linked cards".
                        if (null != cardListInfo && null != cardListInfo.queryResult
                                && cardListInfo.queryResult.size() > 0) {
                            mCardList = cardListInfo.queryResult;
                            tvTitle.setVisibility(View.VISIBLE);
                            showCardViewPager();
                        } else { //账号没有下挂的银行卡
                            tvTitle.setVisibility(View.GONE);
                            // Type 1 with a single "确认" button. onFirstClick finishes the activity
                            // and onSecondClick does nothing.
                            CommonDialogFragment.build(BankCardSecurityActivity.this).setType(1)
                                    .setConent("您暂没有下挂的银行卡").setFirstBtnString("确认")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                        @Override
                                        public void onFirstClick(View view) {
                                            finish();
                                        }

                                        @Override
                                        public void onSecondClick(View view) {
                                        }
                                    });
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(BankCardSecurityActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * For example, with 3 cards the loop adds 3 pages and 3 dots, with only dot 0 enabled. The
     * pager is then bound and the menu for card 0 is loaded directly.
     */
    private void showCardViewPager() {

        for (int i = 0; i < mCardList.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The layout is inflated without a parent and given explicit match-parent width and
            // wrap-content height. Those params are later overwritten by the pager when the page
            // is added.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_bank_card, null);
            linearLayout.setLayoutParams(layoutParams);
            mLinearLayoutList.add(linearLayout);

            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.point_selector);
            // Dots are 20×20 pixels. Every dot after the first gets a 20-pixel left gap, so the
            // first dot sits flush at the start.
            layoutParams = new LinearLayout.LayoutParams(20, 20);
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
                layoutParams.leftMargin = 20;
            }
            imageView.setLayoutParams(layoutParams);
            mBannerPointLayout.addView(imageView);
        }
        //绑定适配器和页面切换监听
        if (null != mLinearLayoutList && mLinearLayoutList.size() > 0) {
            mBannerViewPager.setAdapter(new MyPagerAdapter());
            mBannerViewPager.addOnPageChangeListener(new MyOnPageChangeLister());
            mBannerViewPager.setCurrentItem(0);
            // The first card's menu is loaded here rather than through the page listener, so it
            // appears as soon as the pager is bound.
            loadMenuData(mCardList.get(0));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_security);
        setTitleStyle("银行卡安全锁", true);
        initView();
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The page count equals the number of cached layouts, one per card.
            return mLinearLayoutList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the cached layout but keeps it in mLinearLayoutList, so instantiateItem can
            // add it again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //这里需要动态根据持卡人所持有的银行卡进行更新
            LinearLayout linearLayout = mLinearLayoutList.get(position % mCardList.size());
            // A cached layout can still be attached to a container. removeAllViews clears every
            // child of that parent, not only this layout, so that the layout can be added again
            // without an error.
            ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();
            if (null != viewGroup) {
                viewGroup.removeAllViews();
            }

            LinearLayout layout_bank_card = (LinearLayout) linearLayout.findViewById(R.id.layout_bank_card);
            TextView tv_cardName = (TextView) linearLayout.findViewById(R.id.tv_cardName);
            TextView tv_cardType = (TextView) linearLayout.findViewById(R.id.tv_cardType);
            TextView tv_cardNo = (TextView) linearLayout.findViewById(R.id.tv_cardNo);

            layout_bank_card.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

            // The card is read with the raw position, while the layout above uses position modulo
            // the card count. The two match whenever position is below the card count.
            BankCardModel bankCardModel = mCardList.get(position);
            tv_cardName.setText(bankCardModel.getBankName());
            tv_cardType.setText(bankCardModel.isAcctTypePCRC() ? "信用卡" : "借记卡");
            // Shows the value from getAcctNoEncrypt as the card number.
            tv_cardNo.setText(bankCardModel.getAcctNoEncrypt());

            // The tag records the page index on the view.
            linearLayout.setTag(position);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            container.addView(linearLayout);
            return linearLayout;
        }
    }

    class MyOnPageChangeLister implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // The raw values match ViewPager's scroll states: 1 is dragging, 2 is settling, and 0
            // is idle.
            switch (state) {
                case 1:// 手势滑动中
                    isDragging = true;
                    break;
                case 2:// 界面切换中
                    if (isDragging) {
                        isDragging = false;
                    }
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 把上一个熄灭
            mBannerPointLayout.getChildAt(prePosition).setEnabled(false);
            // 根据位置,把当前的点点亮
            mBannerPointLayout.getChildAt(
                    position % mCardList.size()).setEnabled(true);
            // For example, with 3 cards, moving from page 0 to page 2 disables dot 0, enables dot
            // 2, stores 2 here and then rebuilds the menu for card 2.
            prePosition = position % mCardList.size();
            mBannerViewPager.setCurrentItem(prePosition);

            //根据切换当前正在交易的银行卡，加载权限列表
            loadMenuData(mCardList.get(prePosition));
        }

    }


}
