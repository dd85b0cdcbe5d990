/*
 * Shows one coupon's details and lets the user collect it through a server call. startAct packs a
 * PAListBean under the "PAListBean" extra, and onCreate reads it back into mCouponInfo. onCreate
 * then runs queryCouponInfo, which sends the bean's businessId and activityId; on success it swaps
 * in the server's bean and calls showCouponInfo to fill the views and set the collect button from
 * flag. A click on the enabled button passes the login check, then couponCollect posts the
 * activityId, and success disables the button. mCouponInfo is the shared state: the intent copy
 * until the query succeeds, the server copy after.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.TcBusinessClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.InsercertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerydiscountPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

/**
 * 优惠券详情
 */
public class TradeCircleCouponInfoActivity extends TzbBaseActivity {

    private TextView tvActivityName, tvDetail, tvLimitTime, mTvOwnership;
    private Button btnCollect;
    private LinearLayout mLayoutCouponInfo;

    /**
     * Set from the intent extra in onCreate and replaced only when the detail query returns a
     * non-null bean; both request builders and showCouponInfo read it.
     */
    private BusinessCircleInfo.PAListBean mCouponInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_circle_coupon_info);
        setTitleStyleWhite("优惠券详情", R.id.include_title);

        tvActivityName = findViewById(R.id.tv_activityName);
        tvDetail = findViewById(R.id.tv_detail);
        tvLimitTime = findViewById(R.id.tv_limitTime);
        btnCollect = findViewById(R.id.btn_collect);
        mTvOwnership = findViewById(R.id.tv_ownership);
        mLayoutCouponInfo = findViewById(R.id.layout_couponInfo);

        // The card background is taken from ThemeUtils at creation rather than fixed in the
        // layout.
        mLayoutCouponInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        // The key must match the one written by startAct; the detail query below reads businessId
        // and activityId from this bean, so it must be present.
        mCouponInfo = (BusinessCircleInfo.PAListBean)getIntent().getSerializableExtra("PAListBean");
        // Until this query succeeds the views keep their layout defaults, since showCouponInfo
        // runs only from its success callback.
        queryCouponInfo();

        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled after a successful collect or when the server flag is
                // "1", so a tap in those states sends nothing.
                if (btnCollect.isEnabled()){
                    // When isToLoginAct returns true the tap ends here and no collect request is
                    // sent.
                    if (UserUtils.getInstance().isToLoginAct(TradeCircleCouponInfoActivity.this)) {
                        return;
                    }
                    couponCollect(mCouponInfo.activityId);
                }
            }
        });
    }

    /**
     * 优惠券收藏
     */
    private void couponCollect(final String activityId) {
        // Builds one call: a loading dialog on this activity, the client class, the request made
        // in getCommonResponse, then the success and error callbacks; start() runs it.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {

                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject params = new JSONObject();
                        // The body carries the coupon's activityId, cardFlag "2", empty picByte
                        // and certificatesType, the user's globalId and the shared baseInfo JSON;
                        // getUser() is read only after the click handler's login check.
                        params.put("activityId", activityId);
                        params.put("cardFlag", "2");
                        params.put("picByte", "");
                        params.put("certificatesType", "");
                        params.put("identityId", UserUtils.getInstance().getUser().globalId);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestBody = new CommonRequest();
                        // The whole parameter object goes as one JSON string in
                        // CommonRequest.params, wrapped the same way as in the detail query.
                        requestBody.params = params.toJSONString();
                        InsercertificatesPostReq req = new InsercertificatesPostReq();
                        req._requestBody = requestBody;
                        return client.insercertificatesPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(TradeCircleCouponInfoActivity.this, "成功收藏至卡包-其他卡\\券", Toast.LENGTH_SHORT).show();
                        // Disabling and relabelling here gives the same state showCouponInfo sets
                        // for flag "1", so a repeat tap sends nothing.
                        btnCollect.setEnabled(false);
                        btnCollect.setText("已收藏");
                        btnCollect.setTextColor(ThemeUtils.getInstance().getColorFFTo4C4B4E());
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The server's "msg" field is shown as the error text.
                        Toast.makeText(TradeCircleCouponInfoActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 优惠券详情查询
     */
    private void queryCouponInfo(){
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(TcBusinessClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TcBusinessClient client) {
                        JSONObject params = new JSONObject();
                        // Called from onCreate, so these IDs come from the bean passed in the
                        // intent.
                        params.put("businessId", mCouponInfo.businessId);
                        params.put("activityId", mCouponInfo.activityId);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest requestBody = new CommonRequest();
                        requestBody.params = params.toJSONString();
                        QuerydiscountPostReq req = new QuerydiscountPostReq();
                        req._requestBody = requestBody;
                        return client.querydiscountPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // If "data" is missing or empty, this may give null. The null check then
                        // keeps the passed bean and leaves the screen blank instead of crashing in
                        // showCouponInfo.
                        BusinessCircleInfo.PAListBean info = JSON.parseObject(jsonObject.getString("data"), BusinessCircleInfo.PAListBean.class);
                        if (info != null){
                            // The server bean replaces the intent copy before display, so a later
                            // collect uses the server's activityId.
                            mCouponInfo = info;
                            showCouponInfo();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(TradeCircleCouponInfoActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 显示优惠券详情
     */
    private void showCouponInfo() {
        tvActivityName.setText(mCouponInfo.activityName);
        tvDetail.setText(mCouponInfo.activityDetail);
        mTvOwnership.setText("最终解释权归" + mCouponInfo.businessName + "所有");
        tvLimitTime.setText(mCouponInfo.getLongLimitTime());
        // flag "0" shows an enabled collect button and "1" a disabled collected one; any other
        // value leaves the button as the layout set it.
        if (mCouponInfo.flag.equals("0")){
            btnCollect.setEnabled(true);
            btnCollect.setText("收藏本券");
            btnCollect.setTextColor(getResources().getColor(R.color.white_color_ffffff));
        } else if (mCouponInfo.flag.equals("1")){
            btnCollect.setEnabled(false);
            btnCollect.setText("已收藏");
            btnCollect.setTextColor(ThemeUtils.getInstance().getColorFFTo4C4B4E());
        }
    }

    /**
     * 启动优惠券详情
     */
    public static void startAct(Context context, BusinessCircleInfo.PAListBean couponInfo){
        // Starts the detail screen; the bean travels as a Serializable extra under the key
        // onCreate reads.
        Intent intent = new Intent(context, TradeCircleCouponInfoActivity.class);
        intent.putExtra("PAListBean", couponInfo);
        context.startActivity(intent);
    }
}
