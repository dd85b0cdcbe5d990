/*
 * Shows one message's detail: its type, time, content and, if present, a reply. A caller may pass
 * the detail ready-made as a ModuleBean extra, which is shown at once. Otherwise, given a
 * non-empty "pk" extra, the page fetches the user's marketing messages over RPC and stores them
 * with UserMarketingMsgDao. It then reads back the row with that pk, shows its detail and marks it
 * read. The outer layout stays hidden until one of these paths has content to show.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LeaveMsgDetailsModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetusermarketingmsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 类别描述：消息详情页
 */
public class NewMsgInfoActivity extends TzbBaseActivity {

    private TextView mTextLeaveType, mTextTime, mTextLeaveContent, mTextRevertContent;
    private LinearLayout mLayRevertContent, mLayoutBg;
    /**
     * Client number of the logged-in user, passed to the DAO when saving; it stays null when
     * nobody is logged in.
     */
    private String mClientNo;
    /**
     * Key of the message to read back from the database after the fetch.
     */
    private String pk;
    /**
     * Created in loadData, so only the fetch path uses it; updateView relies on loadData having
     * run first.
     */
    private UserMarketingMsgDao userMarketingMsgDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_info);
        setTitleStyleWhite("消息详情",R.id.title_bar);
        initView();
        mLayoutBg.setVisibility(View.GONE);

        pk = getIntent().getStringExtra("pk");
        HomeModel.ModuleBean item = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
        if (item != null) {
            mLayoutBg.setVisibility(View.VISIBLE);
            initData(item);
        } else {
            // With neither a ModuleBean nor a usable pk, nothing is loaded and the layout stays
            // hidden.
            if (pk != null && !pk.equals("")) {
                loadData();
            }
        }
    }

    private void initData(HomeModel.ModuleBean item) {

        // A bean without detail hides the reply section and leaves the text views untouched.
        if (item == null || item.leaveMsgDetailsModel == null) {
            mLayRevertContent.setVisibility(View.GONE);
            return;
        }

        mTextLeaveType.setText(item.leaveMsgDetailsModel.noteTypeName);
        mTextTime.setText(item.leaveMsgDetailsModel.subTime);
        mTextLeaveContent.setText(item.leaveMsgDetailsModel.infoContent);

        String revertContent = item.leaveMsgDetailsModel.revertContent;
        // A null or empty reply hides the reply section; the other three fields are already
        // filled.
        if (revertContent == null || revertContent.equals("")) {
            mLayRevertContent.setVisibility(View.GONE);
            return;
        }

        mTextRevertContent.setText(item.leaveMsgDetailsModel.revertContent);
    }

    private void initView() {
        mTextLeaveType = (TextView) findViewById(R.id.tv_leave_type);
        mTextTime = (TextView) findViewById(R.id.tv_time);
        mTextLeaveContent = (TextView) findViewById(R.id.tv_news_content);
        mTextRevertContent = (TextView) findViewById(R.id.tv_revert_content);
        mLayRevertContent = (LinearLayout) findViewById(R.id.ll_msgContent);
        mLayoutBg = (LinearLayout) findViewById(R.id.layout_msgInfo);

        // The background drawable and the reply colour come from ThemeUtils, so they follow the
        // current theme.
        mLayoutBg.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayRevertContent.setBackgroundColor(ThemeUtils.getInstance().getColorF6ToTrans27262A());
    }

    private void loadData() {

        userMarketingMsgDao = new UserMarketingMsgDao(this);

        if (UserUtils.getInstance().isLogon()) {
            mClientNo = UserUtils.getInstance().getUser().clientNo;
        }

        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class).addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
            @Override
            public CommonResponse getCommonResponse(GetListModuleInfoClient getListModuleInfoClient) {
                // The request body holds only baseInfo. The pk is not sent, so the matching row is
                // picked out locally afterwards.
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                GetusermarketingmsgPostReq req = new GetusermarketingmsgPostReq();
                req._requestBody = request;
                return getListModuleInfoClient.getusermarketingmsgPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject iSyncSuccessObject) {

                JSONObject data = iSyncSuccessObject.getJSONObject("data");

                JSONArray jsonArray = data.getJSONArray("queryResultArray");
                String arrStr = jsonArray.toJSONString();

                //解析消息详情
                List<UserMarketingMsgModel> list = JSON.parseArray(arrStr, UserMarketingMsgModel.class);
                // The same array is parsed twice: once into typed models and once as raw maps, so
                // that fields outside UserMarketingMsgModel, such as nativeParams, can still be
                // read. Both come from arrStr, so index i names the same message in each.
                JSONArray listExt = JSON.parseArray(arrStr);


                if (list != null && !list.isEmpty()) {
                    for(int i=0,size = list.size();i<size;i++){
                        Map<String,Object> ext = (Map<String, Object>) listExt.get(i);
                        if(ext!=null && ext.containsKey("nativeParams")){
                            // Appending "" turns the nativeParams value into its text form;
                            // updateView later parses this text as LeaveMsgDetailsModel JSON.
                            list.get(i).extraData1 = ext.get("nativeParams")+"";
                        }
                    }
                    // Saving and the delayed read-back sit in one try, so a DAO exception skips
                    // the read-back. The read-back runs 100 ms later through a Handler on the
                    // current thread's looper.
                    try {
                        //保存数据到数据库
                        userMarketingMsgDao.addUserMarketingMsgBatch(list, mClientNo);
                        //解析
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateView();
                            }
                        },100);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Posted after every successful response, even an empty one; code 1000 equals
                // NewNoticeActivity.EVENT_NEWS_REFRESH.
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 1000;
                EventBus.getDefault().post(eventMessage);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject iSyncErrorObject) {
                Toast.makeText(NewMsgInfoActivity.this, iSyncErrorObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();

    }

    private void updateView(){
        // The layout becomes visible before the query, so it shows even if no row matches pk.
        mLayoutBg.setVisibility(View.VISIBLE);
        try {
            //读取指定消息ID的详情
            List<UserMarketingMsgModel> listLocal = userMarketingMsgDao.queryUserMarktingMsgByPk(pk);
            // Only the first row matching pk is used; its extraData1 holds the nativeParams text
            // saved in loadData. After display, the row is marked read through the DAO.
            if (listLocal != null && !listLocal.isEmpty()) {
                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                moduleBean.leaveMsgDetailsModel = JSON.parseObject(listLocal.get(0).extraData1, LeaveMsgDetailsModel.class);
                initData(moduleBean);
                userMarketingMsgDao.updateReadByMsgId(listLocal.get(0));
            }
        }catch (Exception e){
            // Failures from the query, the JSON parse or the read update end here, and the page
            // keeps whatever it already shows.
            e.printStackTrace();
        }
    }
}
