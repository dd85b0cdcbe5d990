/*
 * Shows the result page after face payment is opened, then asks the server whether a lottery
 * follow-up should be shown. onCreate binds and themes the views and makes the close button
 * finish. The second button starts a video call through VideoUtils, with the loading dialog shown
 * before it and hidden after it. Last, onCreate calls getLotteryDeploy(2). That method builds its
 * request inside the RPCHelper callback and, on success, may open TransferActivity with the
 * returned route model. Request errors are ignored, so the page simply stays as it is.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.LotteryDeployModel;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;

/**
 * Description：开通刷脸付结果页
 */
public class OpenFacePlaySuccessActivity extends TzbBaseActivity {

    private ImageView imageView;
    private TextView tvClose;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvToVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_face_play_success);
        setTitleStyle("开通结果", true);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvToVideo = (TextView) findViewById(R.id.tvToVideo);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);

        // Only the icon and the two button backgrounds depend on the theme branch. The text
        // colours below come from ThemeUtils getters for both themes.
        if (ThemeUtils.isBlack()) {
            imageView.setImageResource(R.drawable.icon_key_result_black);
            tvClose.setBackgroundResource(R.drawable.bg_black_border_round);
            tvToVideo.setBackgroundResource(R.drawable.bg_black_round);
        } else {
            imageView.setImageResource(R.drawable.icon_key_result_white);
            tvClose.setBackgroundResource(R.drawable.bg_blue_border_round);
            tvToVideo.setBackgroundResource(R.drawable.bg_blue_round);
        }

        tvClose.setTextColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
        tvTitle.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
        tvContent.setTextColor(ThemeUtils.getInstance().getColor999Tob3());

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvToVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new VideoUtils is created for each tap with the default live link type.
                // preCall and postCall show and hide this activity's loading dialog around the
                // call.
                new VideoUtils().call(OpenFacePlaySuccessActivity.this, AppConstants.LIVE_LINK_TYPE_DEFAULT, new VideoUtils.VideoListener() {
                    @Override
                    public void preCall() {
                        showDialogLoading();
                    }

                    @Override
                    public void postCall() {
                        hideDialogLoading();
                    }
                });
            }
        });

        // Type 2 selects the face events in getLotteryDeploy.
        getLotteryDeploy(2);
    }

    /**
     * type = 1、2：刷脸，3：指纹
     */
    private void getLotteryDeploy(final int type) {
        // The client class is set first, loadRPC supplies the request builder, and the success and
        // error callbacks are attached before start() runs the call.
        RPCHelper.getInstance().initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                        // The params JSON holds type "01", an event pair chosen by type, and the
                        // base info. Types 1 and 2 send the face events, 3 sends the fingerprint
                        // events, and any other type sends no events.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "01"); //抽奖类型：[01非常招财]
                        if (type == 1 || type == 2) {
                            jsonObject.put("event1", "chance.face");     //触发事件【非常招财】
                            jsonObject.put("event2", "per.Face");        //执行事件【非常招财】
                        } else if (type == 3) {
                            jsonObject.put("event1", "chance.fingerprint");         //触发事件【指纹招财】
                            jsonObject.put("event2", "per.Fingerprint");            //执行事件【指纹招财】
                        }
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        // The JSON is serialised as a string into CommonRequest.params and sent as
                        // the body of the post request.
                        commonRequest.params = jsonObject.toJSONString();

                        GetlotterydeployPostReq postReq = new GetlotterydeployPostReq();
                        postReq._requestBody = commonRequest;
                        return client.getlotterydeployPost(postReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // Parses the "data" object into LotteryDeployModel. TransferActivity opens
                        // only when isGetLotteryDeploy() is true, and it carries the model's
                        // RouterModel as an extra.
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        LotteryDeployModel model = JSON.parseObject(dataJson.toJSONString(), LotteryDeployModel.class);
                        if (model.isGetLotteryDeploy()) {
                            Intent intent = new Intent(OpenFacePlaySuccessActivity.this, TransferActivity.class);
                            intent.putExtra("RouterModel", model.getRouterModel());
                            startActivity(intent);
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    // Failures are ignored, so the result page stays as it is when the request
                    // fails.
                    @Override
                    public void callBack(JSONObject jsonObject) {
                    }
                }).start();
    }

}
