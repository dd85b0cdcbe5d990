/*
 * Shows a paged list of business identities fetched over RPC and lets the user switch to one of
 * them. Rows are grouped under header rows built on the client. Choosing a row sends the choice to
 * the server, stores the returned login model, posts an EventBus event and closes the screen. Each
 * resume asks the party service whether the user's information is complete and stores the answer
 * in flag, which decides whether the join and create buttons open their routes or a certification
 * dialog. page and lastMoudleName carry state from one getData call to the next, so page 1
 * rebuilds the list and later pages append to it.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussIdentityList;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectidentitylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.CutIdentityAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.ui.custom.TzbBottomView;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BussCutIdentityActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * Next page number to request. Pull-to-refresh resets it to 1 and each successful load
     * increments it. The error callbacks also read it to decide whether to end the refresh
     * animation or the load-more animation.
     */
    private int page = 1;

    /**
     * Module name of the last group seen in the previous response. When a later page starts with
     * the same module, no second header row is inserted. It starts empty, so the first page never
     * matches it.
     */
    private String lastMoudleName = "";
    private RecyclerView recyclerView;

    private CutIdentityAdapter cutIdentityAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Flat list backing the adapter, holding header rows (identity "4" with supperName) mixed with
     * identity rows. The same instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<BussIdentityList.BussIdentity> mList;
    /**
     * Login model read once in onCreate; cutIdentity sends its partyIdP. checkimproveinfo reads
     * its own fresh copy instead.
     */
    private BussLoginModel bussLoginModel;

    /**
     * Result of the completeness check. It stays false until a success response carries a non-null
     * data.flag. While it is false, the join and create buttons show the certification dialog
     * instead of navigating.
     */
    Boolean flag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_identity);
        mList = new ArrayList<>();
        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        setTitleStyleWhiteNoTheme("切换身份",R.id.title_cut_identity,null);
        recyclerView = findViewById(R.id.recyclerView_identity_cut);
        findViewById(R.id.btn_identity_crate).setOnClickListener(this);
        findViewById(R.id.btn_identity_add).setOnClickListener(this);
        findViewById(R.id.btn_identity_apply).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.cut_identity_trl);

        // Custom header and footer views for the refresh layout. Load-more starts enabled and each
        // successful page response turns it on or off again.
        TzbRefreshView tzbRefreshView = new TzbRefreshView(this);
        TzbBottomView  tzbBottomView = new TzbBottomView(this);
        mRefreshLayout.setHeaderView(tzbRefreshView);
        mRefreshLayout.setBottomView(tzbBottomView);
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setHeaderHeight(45);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success callback clear mList instead of appending
                // to it.
                page = 1;
                getData();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Keeps the current page value, which the previous successful load already
                // advanced to the next page.
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cutIdentityAdapter = new CutIdentityAdapter(this,mList);
        recyclerView.setAdapter(cutIdentityAdapter);
        cutIdentityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only rows whose currentUser is not "1" and whose enableStatus is not "0" start a
                // switch. Tapping the identity already in use, or a disabled one, does nothing.
                if(!mList.get(position).currentUser.equals("1") && !"0".equals(mList.get(position).enableStatus)){
                    cutIdentity(mList.get(position));
                    // The highlight moves as soon as the request starts, before any response
                    // arrives.
                    cutIdentityAdapter.setSelectedPosition(position);
                }
            }
        });
        // Initial load of page 1, shown with a loading dialog.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the certification screen, so flag is
        // current when the buttons are tapped.
        checkimproveinfo();
    }

        public void checkimproveinfo(){
            // Local copy shadowing the field, fetched fresh on each call. If it is null, a toast
            // is shown, no request is sent and flag keeps its previous value.
            final BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
            if(bussLoginModel==null){
                Toast.makeText(BussCutIdentityActivity.this,"用户信息不存在",Toast.LENGTH_LONG).show();
                return;
            }
            RPCHelper rpcHelper = RPCHelper.getInstance();
            // The helper is recorded in the inherited rpcHelperList, as is done for every request
            // built in this activity.
            rpcHelperList.add(rpcHelper);
            rpcHelper.addDialogLoading(BussCutIdentityActivity.this)
                    .initClientClass(CcopPartyClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CcopPartyClient client) {
                            JSONObject params = new JSONObject();
                            // The logged-in user's partyIdP is sent under the key partyIdG.
                            // baseInfo here comes from getBaseInfo, while the other two requests
                            // use getBaseInfoJson.
                            params.put("partyIdG",bussLoginModel.partyIdP);
                            params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                            CommonRequest request = new CommonRequest();
                            request.params = params.toJSONString();
                            CheckImproveInfoPostReq req = new CheckImproveInfoPostReq();
                            req._requestBody=request;
                            return client.checkImproveInfoPost(req);
                        }
                    })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject stringJSONObjectMap) {
                            // Each level is checked before it is read. A response without data or
                            // without data.flag leaves flag unchanged.
                            if(stringJSONObjectMap!=null&&
                                    stringJSONObjectMap.getJSONObject("data")!=null&&
                                    stringJSONObjectMap.getJSONObject("data").getBoolean("flag")!=null){
                                flag=stringJSONObjectMap.getJSONObject("data").getBoolean("flag");
                            }
                        }
                    }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
                @Override
                public void callBack(String errorMsg) {
                    Toast.makeText(BussCutIdentityActivity.this,errorMsg,Toast.LENGTH_LONG).show();
                }
            })
                    .addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject error) {
                            // Shows the error object's msg entry, cast to String.
                            Toast.makeText(BussCutIdentityActivity.this,(String) error.get("msg"),Toast.LENGTH_LONG).show();
                        }
                    })
                    .start();
        }


    /**
     * 切换身份
     * @param data
     */
    public void cutIdentity(final BussIdentityList.BussIdentity data){

        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BusinessLoginClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        CommonRequest request = new CommonRequest();
                        JSONObject simplejson = new JSONObject();
                        simplejson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // The new party and supplier ids come from the chosen row and the current
                        // partyIdP from the stored model. isChangeIdentity and appEdition are
                        // fixed values.
                        simplejson.put("partyIdGNew",data.partyIdG);
                        simplejson.put("partyIdP",bussLoginModel.partyIdP);
                        simplejson.put("supplierIdNew",data.supplierId);
                        simplejson.put("isChangeIdentity","1");
                        simplejson.put("appEdition","APP3.0");
                        request.params = simplejson.toString();
                        SelectbeforehomepagePostReq req = new SelectbeforehomepagePostReq();
                        req._requestBody = request;
                        return client.selectbeforehomepagePost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // The data field is parsed into a BussLoginModel and saved as the current business
                // user, replacing the stored one.
                BussLoginModel model = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                BussUserUtils.getInstance().saveBussUser(model);
                // An event with code 900003 is posted to the default EventBus for its subscribers.
                // The activity then finishes, and the server's msg is shown as a toast after
                // finish is called.
                EventMessage eventMessage = new EventMessage<>();
                eventMessage.eventCode=900003;
                EventBus.getDefault().post(eventMessage);
                finish();
                showToast(result.getString("msg"));
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // On failure only a toast is shown. The highlight set in the click handler stays
                // on the tapped row.
                showToast(error.getString("msg"));
            }
        }).start();
    }



    /**
     * 获取身份列表数据
     */
    public void getData(){

        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.initClientClass(BusinessLoginClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        CommonRequest request = new CommonRequest();
                        JSONObject simplejson = new JSONObject();
                        simplejson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // Requests 12 identities per page; the page number is sent as a string.
                        simplejson.put("pageSize","12");
                        simplejson.put("pageNum",page+"");
                        simplejson.put("flag","1");
                        request.params = simplejson.toString();
                        SelectidentitylistPostReq req = new SelectidentitylistPostReq();
                        req._requestBody = request;
                        return client.selectidentitylistPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {

                BussIdentityList paresObject = JSON.parseObject(result.getString("data"),BussIdentityList.class);
                // First page: stop the refresh animation, clear the list and rebuild it. For
                // example, modules A with two rows and B with one row give [header A, a1, a2,
                // header B, b1].
                if(page==1){
                    mRefreshLayout.finishRefreshing();
                    mList.clear();
                    for (BussIdentityList.BussIdentityItem item : paresObject.reusltList) {
                        if(item!=null){
                            if(item.moduleValue!=null && !item.moduleValue.isEmpty()){
                                BussIdentityList.BussIdentity identityItem = new BussIdentityList.BussIdentity();
                                // Header marker row: identity "4" with the module name in
                                // supperName. A module whose moduleValue is null or empty adds no
                                // header and no rows.
                                identityItem.identity="4";
                                identityItem.supperName=item.moduleName;
                                mList.add(identityItem);
                                mList.addAll(item.moduleValue);
                            }
                        }
                        // Updated after each item whether or not its module added rows, so the
                        // last module name of this page is what the next page compares against.
                        lastMoudleName=item.moduleName;
                    }
                }else{
                    mRefreshLayout.finishLoadmore();
                    for (BussIdentityList.BussIdentityItem item : paresObject.reusltList) {
                        if(item!=null){
                            if(item.moduleValue!=null && !item.moduleValue.isEmpty()){
                                // Example: page 1 ends with module A and page 2 begins with A. A's
                                // new rows go under the existing header, while a following module
                                // B gets its own header.
                                if(!lastMoudleName.equals(item.moduleName)){
                                    BussIdentityList.BussIdentity identityItem = new BussIdentityList.BussIdentity();
                                    identityItem.identity="4";
                                    identityItem.supperName=item.moduleName;
                                    mList.add(identityItem);
                                }
                                mList.addAll(item.moduleValue);
                            }
                        }
                        lastMoudleName=item.moduleName;
                    }
                }
                cutIdentityAdapter.notifyDataSetChanged();
                // A total below 12 turns off load-more; anything else keeps it on. For example, a
                // total of 8 stops further loads, while 30 leaves load-more available.
                if(paresObject.total<12){
                    mRefreshLayout.setEnableLoadmore(false);
                }else{
                    mRefreshLayout.setEnableLoadmore(true);
                }
                // page advances only after a successful response, so a failed load-more asks for
                // the same page next time.
                page++;
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // Error response: stop whichever animation matches the current page, then show the
                // server's msg.
                if(page==1){
                    mRefreshLayout.finishRefreshing();
                }else{
                    mRefreshLayout.finishLoadmore();
                }
                showToast(error.getString("msg"));
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String errorMsg) {
                // RPC exception: stops the matching animation but shows no message.
                if(page==1){
                    mRefreshLayout.finishRefreshing();
                }else{
                    mRefreshLayout.finishLoadmore();
                }
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_identity_add: //加入集团

                // Without certification, a two-button dialog appears. Cancel does nothing, and the
                // second button opens TransferActivity with the authentication route. The return
                // skips the join navigation.
                if(!flag){
                    CommonDialogFragment
                            .build(this)
                            .setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {

                                }

                                @Override
                                public void onSecondClick(View v) {
                                    Intent intent = new Intent(BussCutIdentityActivity.this, TransferActivity.class);
                                    RouterModel router = RouterUtils.getInstance().authenticationPublic();
                                    intent.putExtra("RouterModel", router);
                                    startActivity(intent);

                                }
                            });
                    return;
                }
                // Opens TransferActivity with the join-group route passed in the "RouterModel"
                // extra.
                Intent pIntent = new Intent(this, TransferActivity.class);
                RouterModel pRouter = RouterUtils.getInstance().getAddGroup();
                pIntent.putExtra("RouterModel", pRouter);
                startActivity(pIntent);
                break;
            case R.id.btn_identity_crate://申请创建

                // The same certification gate as the join button, guarding the create-group route.
                if(!flag){
                    CommonDialogFragment
                            .build(this)
                            .setTitle("账号暂未认证")
                            .setType(2)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("去认证")
                            .setConent("请完善实名信息，未认证会影响部分功能使用")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {

                                }

                                @Override
                                public void onSecondClick(View v) {
                                    Intent intent = new Intent(BussCutIdentityActivity.this, TransferActivity.class);
                                    RouterModel router = RouterUtils.getInstance().authenticationPublic();
                                    intent.putExtra("RouterModel", router);
                                    startActivity(intent);

                                }
                            });
                    return;
                }
                Intent gIntent = new Intent(this, TransferActivity.class);
                RouterModel gRouter = RouterUtils.getInstance().getCreateGroup();
                gIntent.putExtra("RouterModel", gRouter);
                startActivity(gIntent);
                break;

            case R.id.btn_identity_apply://申请权限
                // Not gated by flag. relationshipType=7 is appended as a query string to the route
                // returned by addApply before the route is passed on.
                Intent apIntent = new Intent(this,TransferActivity.class);
                RouterModel apRouter = RouterUtils.getInstance().addApply();
                apRouter.router=apRouter.router+"?relationshipType=7";
                apIntent.putExtra("RouterModel",apRouter);
                startActivity(apIntent);
                break;
        }
    }


}
