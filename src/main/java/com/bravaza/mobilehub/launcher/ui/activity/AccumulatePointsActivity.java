/*
 * Shows the balance of the user's points card. onCreate binds the views, sets the themed
 * background and the shop banner, and then calls queryPoint. queryPoint sends the current user's
 * logonId and baseInfo to PointClient.querypointPost. On success it reads the first entry of
 * data.listArray, or shows "0" and a toast when that list is empty. On error it also shows "0"
 * along with the server's msg.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.rpc.PointClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerypointPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

//我的积分
public class AccumulatePointsActivity extends TzbBaseActivity {

    /**
     * Must be bound before queryPoint runs, because both callbacks write into it.
     */
    private TextView tvPoints;
    private LinearLayout mLayoutPoint;
    private ImageView mImgShop;

    private void queryPoint() {
        RPCHelper.getInstance().initClientClass(PointClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<PointClient>() {
                    @Override
                    public CommonResponse getCommonResponse(PointClient pointClient) {
                        JSONObject jsonObject = new JSONObject();
                        // The user id sent is the logon id of the current user object, so a user
                        // must be set when this screen opens.
                        jsonObject.put("userId", UserUtils.getInstance().getUser().logonId);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest body = new CommonRequest();
                        body.params = jsonObject.toJSONString();
                        QuerypointPostReq req = new QuerypointPostReq();
                        req._requestBody = body;
                        return pointClient.querypointPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                // Only the first card is read. For example, with two cards holding 100 and 50, the
                // screen shows "100" and ignores the second card.
                JSONArray listArray = object.getJSONObject("data").getJSONArray("listArray");
                // An empty list means the user has no points card, so the screen shows "0" and a
                // long toast telling them to apply at a branch counter.
                if (listArray.isEmpty()) {
                    tvPoints.setText("0");
                    Toast.makeText(AccumulatePointsActivity.this, "您未申请积分卡，请至我行柜台办理", Toast.LENGTH_LONG).show();
                } else {
                    String balance = listArray.getJSONObject(0).getString("scoreCardBalance");//卡余额
                    tvPoints.setText(balance);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                // The error path also resets the text to "0", so the layout's default value is
                // never left in place.
                tvPoints.setText("0");
                Toast.makeText(AccumulatePointsActivity.this, (String) object.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accumulate_points);
        setTitleStyle("我的积分", true);

        tvPoints = (TextView) findViewById(R.id.tv_points);
        mLayoutPoint = (LinearLayout) findViewById(R.id.layout_point);
        mImgShop = (ImageView) findViewById(R.id.img_shop);
        // The panel background comes from ThemeUtils, and the banner image below is switched
        // separately for the black theme.
        mLayoutPoint.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());

        if (ThemeUtils.isBlack()) {
            mImgShop.setImageResource(R.drawable.shenghuoquan_banner_jifenshangcheng_2);
        } else {
            mImgShop.setImageResource(R.drawable.shenghuoquan_banner_jifenshangcheng);
        }
        BeanJson beanJson = PreferencesService.getBean(this, BeanJson.class, "52BusinessSuper");

        queryPoint();
    }
}
