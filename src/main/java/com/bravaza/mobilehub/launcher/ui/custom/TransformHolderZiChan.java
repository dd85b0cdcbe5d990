/*
 * Binds the personal page's assets-and-liabilities card: two totals, each with a ring chart, an
 * eye icon that hides or shows the amounts, and a row that opens the balance screen or login. What
 * is drawn depends on the static PersonalFragment.isEyeOpen flag shared with the fragment and on
 * the user's login state. With the eye open, data held in memory (first loaded from
 * PreferencesService) is drawn at once. An RPC refresh, throttled to one per five seconds and
 * retried up to twice on failure, redraws the card when it succeeds. The display methods fill each
 * ring with a two-entry percentage list paired with a two-entry colour list built in the
 * constructor.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.AssetsAndLiability;
import com.bravaza.mobilehub.launcher.rpc.AssetsAndLiabilitiesClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GettotalPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.PersonalFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickListener;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/*如图显示的资产负债的viewHolder*/
public class TransformHolderZiChan extends RecyclerView.ViewHolder {

    private Context context;

    private TextView mTvAssets; //资产
    private TextView mTvDebt;   //负债
    private CircularStatisticsView mViewAssets; //资产环形图
    private CircularStatisticsView mViewDebt;   //负债环形图
    private TextView mTvCreditCard; //信用卡
    private TextView mTvLoan;       //贷款
    private RelativeLayout mLayoutAssetLiability;   //进入资产负债查询

    private ImageView imageView;
    /**
     * Holds two R.color ids, one per entry of the two-entry percentage lists passed to
     * mViewAssets.
     */
    private List<Integer> mAssetsColorList; //资产环形图颜色
    /**
     * Two values from ThemeUtils, one per entry of the debt percentage lists; they are read once,
     * so they follow the theme active when the holder is built.
     */
    private List<Integer> mDebtRateColorList;   //负债环形图颜色
    /**
     * Starts from the preference cache and is replaced and re-saved after each successful refresh;
     * the display methods read this field, not the cache.
     */
    private AssetsAndLiability mAssetsAndLiability; //资产负债查询数据Model
    /**
     * Counts failed refresh attempts. showEyeOpenData resets it to 0 and each failure callback
     * adds one, retrying only while it is at most 2, so one refresh makes at most three requests.
     */
    private int requestCount = 0;
    private long mOldTime = 0;
    /**
     * Time in milliseconds of the last refresh started by showEyeOpenData; 0 means none yet, which
     * lets the first call through.
     */
    private long mRefrashOldTime =0;

    public TransformHolderZiChan(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.image_eye);
        mTvAssets = (TextView) itemView.findViewById(R.id.tv_assets);
        mTvDebt = (TextView) itemView.findViewById(R.id.tv_debt);
        mViewAssets = (CircularStatisticsView) itemView.findViewById(R.id.view_assets);
        mViewDebt = (CircularStatisticsView) itemView.findViewById(R.id.view_debt);
        mTvCreditCard = (TextView) itemView.findViewById(R.id.tv_creditCard);
        mTvLoan = (TextView) itemView.findViewById(R.id.tv_loan);
        mLayoutAssetLiability = (RelativeLayout) itemView.findViewById(R.id.layout_asset_liability);

        // The left icons of the credit-card and loan labels come from ThemeUtils, so they also
        // follow the theme active at construction.
        Drawable drawable = context.getResources().getDrawable(ThemeUtils.getInstance().getBgYellowToBlackYellow());
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvCreditCard.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2 = context.getResources().getDrawable(ThemeUtils.getInstance().getBgYellowToBlackYellow2());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mTvLoan.setCompoundDrawables(drawable2, null, null, null);

        // mNoDoubleClick is a field initialiser, which Java runs right after super() and before
        // the rest of this body, so it is already set here. Both views share it and it tells them
        // apart by id.
        mLayoutAssetLiability.setOnClickListener(mNoDoubleClick);
        imageView.setOnClickListener(mNoDoubleClick);

        mAssetsColorList = new ArrayList<>();
        mAssetsColorList.add(R.color.colorBlue);
        mAssetsColorList.add(R.color.colorBlue2);

        mDebtRateColorList = new ArrayList<>();
        mDebtRateColorList.add(ThemeUtils.getInstance().getColorYellowToBlackYellow());
        mDebtRateColorList.add(ThemeUtils.getInstance().getColorYellowToBlackYellow2());

        // The cached value may be null; showEyeOpenData then shows the no-data view.
        mAssetsAndLiability = PreferencesService.getAssetsData(context);//获取缓存的资产负债

        LinearLayout tempLL = (LinearLayout) itemView.findViewById(R.id.layout_personal3);

        if(ThemeUtils.isBlack()){

            int bomMargin = (int)Utils.dip2px(10.0f);
            int horizontalMargin = (int)Utils.dip2px(12.0f);
            // Copying the current params keeps width and height. In the dark theme only the
            // margins change, 12dp at the sides and 10dp below, and the filled border background
            // replaces the shadow.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(tempLL.getLayoutParams());
            llParams.setMargins(horizontalMargin, 0, horizontalMargin, bomMargin);

            tempLL.setLayoutParams(llParams);

            tempLL.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }else {
            tempLL.setBackgroundResource(R.drawable.bg_shadow);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The only setup step: it draws the card from the current eye state.
        showEyeData();
    }

    /**
     * 请求资产负债数据（超时或者失败的话最多重新请求两次）
     */
    private void queryAssetsAndLiability() {
        // loadRPC's callback builds the request when it runs, putting the base-info JSON under
        // baseInfo in a CommonRequest. The three callbacks below handle a reply, an error reply
        // and an RPC exception.
        RPCHelper.getInstance().initClientClass(AssetsAndLiabilitiesClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AssetsAndLiabilitiesClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AssetsAndLiabilitiesClient iClass) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonReqeust = new CommonRequest();
                        commonReqeust.params = object.toJSONString();
                        GettotalPostReq gettotalPostReq = new GettotalPostReq();
                        gettotalPostReq._requestBody = commonReqeust;
                        return iClass.gettotalPost(gettotalPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Only the string code 200 counts as success; any other code is treated
                        // like an error and retried within the same limit.
                        if (jsonObject.getString("code").equals("200")) {
                            // The data field is parsed and saved even when the eye is closed, so
                            // the cache stays current although nothing is redrawn.
                            mAssetsAndLiability = JSON.parseObject(jsonObject.getString("data"), AssetsAndLiability.class);
                            PreferencesService.saveAssetsData(context, mAssetsAndLiability);
                            // The flag is read when the reply arrives, so if the eye was closed
                            // during the request the masked view stays.
                            if(PersonalFragment.isEyeOpen) {
                                showAssetsAndDebt(mAssetsAndLiability);
                            }
                        } else {
                            // Example: after the first failure the count is 1 and a retry starts;
                            // after the third it is 3 and retries stop.
                            requestCount++;
                            if (requestCount <= 2)
                                queryAssetsAndLiability();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Error replies and, below, RPC exceptions share the same counter and
                        // limit as non-200 replies.
                        requestCount++;
                        if (requestCount <= 2)
                            queryAssetsAndLiability();
                    }
                }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String s) {
                requestCount++;
                if (requestCount <= 2)
                    queryAssetsAndLiability();
            }
        }).start();
    }

    /**
     * 显示资产负债
     */
    private void showAssetsAndDebt(AssetsAndLiability assetsAndLiability) {
        // Each half is drawn only when its part and its sum string are present; a missing part
        // leaves that half's text and ring as they were.
        if (assetsAndLiability != null && assetsAndLiability.zc != null && assetsAndLiability.zc.zcSum != null) {
            mTvAssets.setText(assetsAndLiability.zc.getZcSum());
            List<Integer> rateAssetsData = new ArrayList<>();
            rateAssetsData.add(assetsAndLiability.zc.getCxPercent());
            rateAssetsData.add(assetsAndLiability.zc.getLcPercent());
            // When both shares are 0 the list becomes [100, 0] and the last flag is false, the
            // same form showNoData uses. Otherwise, for shares 60 and 40, [60, 40] is passed with
            // the flag true.
            if (assetsAndLiability.zc.getCxPercent() == 0 && assetsAndLiability.zc.getLcPercent() == 0) {

                rateAssetsData.set(0, 100);
                mViewAssets.setShow(mAssetsColorList, rateAssetsData, true, false);
            } else {

                mViewAssets.setShow(mAssetsColorList, rateAssetsData, true, true);
            }
        }
        if (assetsAndLiability != null && assetsAndLiability.fz != null && assetsAndLiability.fz.fzSum != null) {
            mTvDebt.setText(assetsAndLiability.fz.getFzSum());
            List<Integer> rateDebtData = new ArrayList<>();
            rateDebtData.add(assetsAndLiability.fz.getXyPercent());
            rateDebtData.add(assetsAndLiability.fz.getDkPercent());
            // Same rule for debt, using the xy and dk percentages.
            if (assetsAndLiability.fz.getXyPercent() == 0 && assetsAndLiability.fz.getDkPercent() == 0) {

                rateDebtData.set(0, 100);
                mViewDebt.setShow(mDebtRateColorList, rateDebtData, true, false);
            } else {
                mViewDebt.setShow(mDebtRateColorList, rateDebtData, true, true);
            }
        }

    }

    /**
     * 显示没有资产负债
     */
    private void showNoData() {
        // Draws zero totals with each ring set to [100, 0]. It is used for users who are neither
        // logged on nor in fast-query mode, and when memory holds no usable data.
        mTvAssets.setText("0.00");
        List<Integer> rateAssetsData = new ArrayList<>();
        rateAssetsData.add(100);
        rateAssetsData.add(0);
        mViewAssets.setShow(mAssetsColorList, rateAssetsData, true, false);
        mTvDebt.setText("0.00");
        List<Integer> rateDebtData = new ArrayList<>();
        rateDebtData.add(100);
        rateDebtData.add(0);
        mViewDebt.setShow(mDebtRateColorList, rateDebtData, true, false);
    }

    /**
     * 隐藏资产负债金额
     */
    private void showViewVisibility() {
        // Masks both totals with asterisks and uses the same [100, 0] rings as showNoData, so a
        // closed eye hides the shares as well as the amounts.
        mTvAssets.setText("****");
        List<Integer> rateAssetsData = new ArrayList<>();
        rateAssetsData.add(100);
        rateAssetsData.add(0);
        mViewAssets.setShow(mAssetsColorList, rateAssetsData, true, false);
        mTvDebt.setText("****");
        List<Integer> rateDebtData = new ArrayList<>();
        rateDebtData.add(100);
        rateDebtData.add(0);
        mViewDebt.setShow(mDebtRateColorList, rateDebtData, true, false);
    }

    /**
     * Takes no data argument: the holder draws from cached or fetched data it holds itself.
     */
    public void setData() {

        initView();
    }

    /**
     *  显示小眼睛数据逻辑
     */
    public void showEyeData() {
        // The flag is static on PersonalFragment, so every holder and the fragment share one
        // state; the icon is picked from it before any data is drawn.
        if(PersonalFragment.isEyeOpen){
            imageView.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
            // A logged-on user or one in fast-query mode gets real data; anyone else sees zeros
            // even with the eye open.
            if (UserUtils.getInstance().isLogon() || UserUtils.getInstance().isFastQuery()) {
                showEyeOpenData();
            }else {
                showNoData();
            }
        }else {
            imageView.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
            showViewVisibility();
        }
    }

    /**
     *  显示小眼睛数据逻辑(当点击小眼睛状态为睁开显示这个，他会去刷新数据)
     */
    public void showEyeOpenData(){
        // The counter is reset on every call, even when the throttle below skips the request.
        requestCount = 0;
        // Requests at most once per 5000 ms: a call 3 s after the last refresh only redraws from
        // memory, while one 6 s after starts a new request.
        if (mRefrashOldTime == 0 || (System.currentTimeMillis() - mRefrashOldTime) > 5000) {
            mRefrashOldTime = System.currentTimeMillis();
            queryAssetsAndLiability(); //请求资产负债
        }
        // Drawing happens at once from what is in memory, and a later successful reply redraws if
        // the eye is still open. Only when both parts are missing is the zero view used.
        if(mAssetsAndLiability==null||(mAssetsAndLiability.zc==null&&mAssetsAndLiability.fz==null)){
            showNoData();
        }else{
            showAssetsAndDebt(mAssetsAndLiability); //显示资产负债的View
        }

    }

    //点击监听事件
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_asset_liability:
                    // Logged-on users go to TransferActivity with the balance route model. Others
                    // get the login screen for result with request code 1000, which needs the
                    // context to be an Activity.
                    if(UserUtils.getInstance().isLogon()) {
                        final Intent intentAssets = new Intent(context, TransferActivity.class);
                        intentAssets.putExtra("RouterModel",RouterUtils.getInstance().getBalance());
                        context.startActivity(intentAssets);
                    }else {
                        Intent intentLogin = new Intent(context, MergeLoginActivity.class);
                        ((Activity)context).startActivityForResult(intentLogin,1000);
                    }
                    break;
                case R.id.image_eye:
                        // Flips the shared static flag and redraws. Opening the eye can start a
                        // refresh through showEyeOpenData, subject to the five-second throttle.
                        PersonalFragment.isEyeOpen = !PersonalFragment.isEyeOpen;
                        showEyeData();
                    break;
            }

        }
    };
}
