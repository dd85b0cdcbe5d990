/*
 * Routes a tapped module to its destination, either at once or after fetching event message
 * details. onCreate reads the ModuleBean extra. Without the isEvent flag it calls NavigationUtils
 * and finishes right away. With the flag, queryeventmessagebyid looks up the message by the bean's
 * eventMessageId, rewrites the bean's click URL and extension info, and then navigates. The
 * finally callback finishes the activity after both success and error.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.rpc.EventMsgManClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QueryeventmessagebyidPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

public class ResvMsgIntentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resv_msg_intent);
        // The status bar is set to white before any routing decision.
        ImmersionBar.with(this).statusBarColor(R.color.white_color_ffffff).init();
        Intent intent = getIntent();
        final HomeModel.ModuleBean bean = (HomeModel.ModuleBean) intent.getSerializableExtra("ModuleBean");
        // A missing isEvent extra counts as false and takes the direct navigation path.
        if (intent.getBooleanExtra("isEvent", false)) {
            queryeventmessagebyid(bean);
        } else {
            NavigationUtils.navigationProcessing(this, bean);
            finish();
        }
    }

    private void queryeventmessagebyid(final HomeModel.ModuleBean bean) {
        RPCHelper.getInstance().initClientClass(EventMsgManClient.class).loadRPC(new RPCHelper.ICommonResponse<EventMsgManClient>() {
            @Override
            public CommonResponse getCommonResponse(EventMsgManClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("eventMessageId", bean.tranExtendInfo.eventMessageId);
                CommonRequest req = new CommonRequest();
                req.params = jsonObject.toJSONString();

                QueryeventmessagebyidPostReq request = new QueryeventmessagebyidPostReq();
                request._requestBody = req;
                return client.queryeventmessagebyidPost(request);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Any query part is dropped before eventPrams is appended. For example, "page?a=1"
                // becomes "page", while a URL without "?" is kept whole.
                if (bean.onclickUrl.contains("?")) {
                    bean.onclickUrl = bean.onclickUrl.split("\\?")[0];
                }
                bean.onclickUrl = bean.onclickUrl + data.getString("eventPrams");
                // The old tranExtendInfo, already used for eventMessageId in the request, is
                // replaced with the server's version before navigating.
                bean.tranExtendInfo = JSON.parseObject(data.getString("tranExtendInfo"), TranExtendInfoModel.class);
                NavigationUtils.navigationProcessing(ResvMsgIntentActivity.this, bean);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                String notifyMsg = jsonObject.getString("msg");
                Toast.makeText(ResvMsgIntentActivity.this, notifyMsg, Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            // Finishing runs after both success and error, so this activity never stays on screen
            // after the call.
            @Override
            public void callBack() {
                finish();
            }
        }).start();
    }


}
