/*
 * Shows one category of messages as a paged list loaded by RPC, with pull-to-refresh, load-more,
 * per-row taps and deletes. The currentNum page counter is shared by the refresh and load-more
 * listeners and by the success callback. The callback clears or appends to mList, which is the
 * same list the adapter renders, and then advances the counter. Taps route by messageType to a
 * live screen, an enterprise H5 page, an image screen, an event screen or a plain news screen.
 * Unread rows are marked read locally and through an UPDATE RPC; deletes leave the list at once
 * and send a DELETE RPC. Returning from another screen triggers a delayed refresh.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LeaveMsgDetailsModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.NewSubExtendInfo;
import com.bravaza.mobilehub.launcher.rpc.model.NewSubNoticeModel;
import com.bravaza.mobilehub.launcher.rpc.model.NewSubTranExtendInfo;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymessagelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.NewSubNoticeAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.TzbBottomView;
import com.bravaza.mobilehub.launcher.ui.custom.TzbRefreshView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 子消息页面
 */
public class NewNoticeSubActivity extends TzbBaseActivity implements NewSubNoticeAdapter.OnClickListener{

    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private NewSubNoticeAdapter mNewSubNoticeAdapter;
    /**
     * This instance is handed to the adapter in onCreate, so every clear, add or remove here must
     * be followed by an adapter notify call to show on screen.
     */
    private List<NewSubNoticeModel.NewSubNotice> mList;
    private LinearLayout emptyView;
    /**
     * Page size, sent as "totalNum" with each list request.
     */
    private int totalNum = 10;
    /**
     * Number of the next page to request, starting at 1. onRefresh resets it to 1 and each
     * successful response increments it, so load-more asks for the page after the last one
     * received.
     */
    private int currentNum = 1;
    /**
     * messageType chooses both the query type and how taps are handled; type is only forwarded as
     * rpcResponse in the posted EventMessage.
     */
    private String messageType,type;
    /**
     * Message-center filter values from the intent. When selectType is non-empty they are sent in
     * place of queryType.
     */
    private String selectType,startDate,endDate,messageContent,messageStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notice_sub);
        // The list must exist before the adapter is built below, because the adapter keeps this
        // reference.
        mList = new ArrayList<>();
        messageType = getIntent().getStringExtra("messageType");
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        setTitleStyle(title,true);
        emptyView = (LinearLayout) findViewById(R.id.layout_no_msg);
        ImageView imageView = (ImageView) findViewById(R.id.iv_no_message);
        TextView textView = (TextView) findViewById(R.id.tv_no_message);
        if(ThemeUtils.isBlack()){
            imageView.setImageResource(R.drawable.icon_nomessage_b);
            textView.setTextColor(getResources().getColor(R.color.white));
        }else{
            imageView.setImageResource(R.drawable.icon_nomessage);
            textView.setTextColor(getResources().getColor(R.color.color_999));
        }
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_sub_notice);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_notice_sub);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNewSubNoticeAdapter = new NewSubNoticeAdapter(this, mList,messageType);
        mNewSubNoticeAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mNewSubNoticeAdapter);
        // These extras are read before initPull, whose startRefresh leads to the first
        // getMessageList that sends them.
        selectType = getIntent().getStringExtra("selectType");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        messageContent = getIntent().getStringExtra("messageContent");
        messageStatus = getIntent().getStringExtra("messageStatus");
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds whether the latest onScrolled call moved the content forward, and is read when
            // scrolling stops.
            boolean isSliding = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(RecyclerView.SCROLL_STATE_IDLE == newState){
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int count = layoutManager.getItemCount();
                    // Load-more is enabled only when the last item is fully visible and the most
                    // recent onScrolled call had dy greater than 0. Otherwise it is switched off
                    // when scrolling stops.
                    if((last==count-1)&&isSliding){//滑到最后一项且正在滑动
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                    }else{
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward later items. Zero or negative movement
                // clears the flag, so reaching the end by scrolling back up does not enable
                // load-more.
                if(dy>0){
                    isSliding = true;
                }else{
                    isSliding = false;
                }
            }
        });
        // Runs last because it needs the refresh layout and the RecyclerView with its adapter
        // already set up.
        initPull();
    }

    /**
     * Opens the event message screen for a row whose tranExtendInfo has been parsed into the
     * module bean; only onClicked calls it.
     */
    private void queryeventmessagebyid(HomeModel.ModuleBean moduleBean) {
        Intent intent = new Intent(this, ResvMsgIntentActivity.class);
        intent.putExtra("ModuleBean", moduleBean);
        intent.putExtra("isEvent",true);
        startActivity(intent);
    }

    private void initPull() {
        final TzbRefreshView headerView = new TzbRefreshView(this);
        final TzbBottomView footerView = new TzbBottomView(this);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        mTwinklingRefreshLayout.setBottomView(footerView);
        // The header height is set here and load-more starts enabled. The scroll listener and each
        // list response switch load-more on or off afterwards.
        mTwinklingRefreshLayout.setOverScrollRefreshShow(false);
        mTwinklingRefreshLayout.setHeaderHeight(45);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            /**
             * 加载更多
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more keeps currentNum as the success callback left it, so this requests the
                // next unread page.
                getMessageList();
            }

            /**
             * 刷新
             * @param refreshLayout
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from the first page; the success callback then sees
                // currentNum 1 and clears the old rows.
                currentNum = 1;
                getMessageList();
            }
        });
        // Triggers onRefresh, which performs the initial page-1 load for this screen.
        mTwinklingRefreshLayout.startRefresh();
        mTwinklingRefreshLayout.setAutoLoadMore(true);
        mTwinklingRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * Requests one page and hands the result to the success, error and finally callbacks chained
     * below; start() sends the request.
     */
    public void getMessageList() {
        // Captured now so the finally callback knows which kind of load this was, because the
        // success callback increments currentNum before finally runs.
        final int requestNum = currentNum;
        RPCHelper.getInstance().initClientClass(ReceiveQueryMessageClient.class).loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
            @Override
            public CommonResponse getCommonResponse(ReceiveQueryMessageClient client) {
                CommonRequest request = new CommonRequest();
                JSONObject reqParams = new JSONObject();
                reqParams.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                reqParams.put("currentNum", "" + currentNum);
                reqParams.put("totalNum", "" + totalNum);
                // Without a selectType only queryType=messageType is sent. With one, the five
                // filter fields are sent instead and queryType is left out.
                if (TextUtils.isEmpty(selectType)){
                    reqParams.put("queryType", messageType);
                }else {
                    //消息中心查询
                    reqParams.put("selectType", selectType);
                    reqParams.put("startDate", startDate);
                    reqParams.put("endDate", endDate);
                    reqParams.put("messageContent", messageContent);
                    reqParams.put("messageStatus", messageStatus);
                }
                request.params = reqParams.toJSONString();
                QuerymessagelistPostReq req = new QuerymessagelistPostReq();
                req._requestBody = request;
                return client.querymessagelistPost(req);
            }

        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                //获取message
                NewSubNoticeModel model = JSON.parseObject(data.getJSONObject("data").toJSONString(), NewSubNoticeModel.class);

                if (model != null) {
                    List<NewSubNoticeModel.NewSubNotice> list = model.messageList;
                    if (list != null) {
                        // A short page, for example 7 rows against a page size of 10, means no
                        // later page, so load-more is turned off.
                        if (list.size() < totalNum) {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                        }
                        // This check replaces the result of the size check above: load-more ends
                        // up off only when total is "0" and on for any other total.
                        if (model.total.equals("0")) {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                        }
                        // For type "15" each row's extendInfo and tranExtendInfo JSON strings are
                        // parsed into objects for onClicked to use. Rows with an empty extendInfo
                        // are dropped from the page.
                        if (!TextUtils.isEmpty(messageType)&&messageType.equals("15")){
                            // Walking from the end means a removal only shifts rows already
                            // checked. For example, with 3 rows, removing index 2 leaves indexes 0
                            // and 1 unchanged for the next steps.
                            for (int j = model.messageList.size()-1; j >= 0; j--) {
                                NewSubNoticeModel.NewSubNotice newSubNotice = model.messageList.get(j);
                                if (!TextUtils.isEmpty(newSubNotice.getExtendInfo())){
                                    NewSubExtendInfo newSubExtendInfo = JSON.parseObject(newSubNotice.getExtendInfo(),NewSubExtendInfo.class);
                                    newSubNotice.setNewSubExtendInfo(newSubExtendInfo);
                                    NewSubTranExtendInfo newSubTranExtendInfo = JSON.parseObject(newSubNotice.getTranExtendInfo(),NewSubTranExtendInfo.class);
                                    newSubNotice.setNewSubTranExtendInfo(newSubTranExtendInfo);
                                }else{
                                    model.messageList.remove(j);
                                }
                            }
                        }
                        // Page 1 replaces the whole list, and later pages are appended after the
                        // rows already shown.
                        if (currentNum == 1) {
                            mList.clear();
                        }
                        mList.addAll(model.messageList);
                        mNewSubNoticeAdapter.notifyDataSetChanged();
                        // Advanced only here, after a successful page, so a failed load-more
                        // retries the same page.
                        currentNum++;
                        // The empty placeholder reflects the whole accumulated list, not just this
                        // page.
                        if (mList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                }

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorObj) {
                showToast(errorObj.getString("msg"));
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                // requestNum is the page this request asked for. A value of 1 means the first
                // page was requested, whether it loaded or failed, and closes the pull-to-refresh
                // header. Any higher value closes the load-more footer instead.
                if (requestNum == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }
        }).start();
    }

    @Override
    public void onClicked(View view, int position) {

        NewSubNoticeModel.NewSubNotice newSub = null;
        if ("01".equals(messageType)){ // 静态新闻
            return;
        } else {
            newSub = mList.get(position);
            if ("02".equals(messageType)){
                /**
                 * 跳转直播详情
                 */
                Intent intent = new Intent(NewNoticeSubActivity.this, LiveNoticeActivity.class);
                intent.putExtra("SESSION_ID",newSub.eventMessageId);
                startActivity(intent);
            }else if(messageType.equals("15")){
                NewSubExtendInfo newSubExtendInfo = newSub.getNewSubExtendInfo();
                boolean whetherHandleStatus = false;
                // Only a whetherHandleStatus of exactly "1" counts as handled; empty, null or any
                // other value leaves it false.
                if (!TextUtils.isEmpty(newSubExtendInfo.getWhetherHandleStatus())&&newSubExtendInfo.getWhetherHandleStatus().equals("1")){
                    whetherHandleStatus = true;
                }
                // Contract-signing rows that are already handled only show a toast. Unhandled ones
                // open the H5 page with the raw tranExtendInfo and extendInfo strings as query
                // values and an empty isApproval.
                if (newSub.getNewsTitle()!=null&&newSub.getNewsTitle().equals("电子合同签约")){
                    //不可点击Toast 提示
                    if (whetherHandleStatus){
                        Toast.makeText(this,"当前电子合同已签约",Toast.LENGTH_LONG).show();
                        return;
                    }
                    String tranExtendInfo = newSub.getTranExtendInfo();
                    String router = newSub.getOnclickUrl()+"?reminderData="+tranExtendInfo+"&approvalDetail="+newSub.getExtendInfo()+"&isApproval=";
                    RouterModel model = new RouterModel();
                    model.h5AppId = newSub.h5Edition;
                    model.router = router;
                    // If the enterprise service cannot be found, no page opens, but the row is
                    // still marked read below.
                    EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    if (enterpriseService != null) {
                        enterpriseService.startEnterpriseH5Activity(NewNoticeSubActivity.this, model);
                    }
                }else {
                    // oriTranSeqNo comes from the parsed tran-extend object, or is empty when that
                    // object is null. isApproval is "false" for handled rows and empty otherwise,
                    // e.g. "...&isApproval=false".
                    String router = newSub.getOnclickUrl()+"?oriTranSeqNo="+(newSub.getNewSubTranExtendInfo() != null ? newSub.getNewSubTranExtendInfo().getOriTranSeqNo() : "")+"&approvalDetail="+newSub.getExtendInfo()+"&isApproval="+ (whetherHandleStatus ? "false":"");
                    RouterModel model = new RouterModel();
                    model.h5AppId = newSub.h5Edition;
                    model.router = router;
                    EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                    if (enterpriseService != null) {
                        enterpriseService.startEnterpriseH5Activity(NewNoticeSubActivity.this, model);
                    }
                }
            }else {
                // Rows with a non-empty actionType are routed through a module bean; all others
                // fall to the plain news screen at the end.
                if(newSub.actionType!=null&&!newSub.actionType.equals("")){
                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                    if (!TextUtils.isEmpty(newSub.onclickUrl)){
                        // The URL may carry an H5 id after the separator. For example
                        // "pageβh5Idβ123" gives onclickUrl "page" and h5Id "123"; otherwise
                        // h5Edition is used as the id.
                        if (newSub.onclickUrl.contains("βh5Idβ")){
                            String[] split = newSub.onclickUrl.split("βh5Idβ");
                            moduleBean.onclickUrl = split[0];
                            moduleBean.h5Id = split[1];
                        }else {
                            moduleBean.onclickUrl = newSub.onclickUrl;
                            moduleBean.h5Id =  newSub.h5Edition;
                        }
                        // "secimg" rows with extendInfo open the image screen instead of
                        // navigating with the module bean.
                        if(!TextUtils.isEmpty(newSub.actionType)&&"secimg".equals(newSub.actionType)&&!TextUtils.isEmpty(newSub.extendInfo)){
                            String linkContent = "";
                            String clickArea = "";
                            String isTwo = "";
                            try {
                                JSONObject jsonObject = JSON.parseObject(newSub.extendInfo);
                                isTwo = jsonObject.getString("isTwo");
                                linkContent = jsonObject.getString("linkContent");
                                clickArea = jsonObject.getString("clickArea");
                            }catch (Exception e){
                                // 解析失败时保留已取得的值
                            }
                            // The screen opens even if parsing failed, with whatever values were
                            // read before the failure.
                            Intent intent = new Intent(NewNoticeSubActivity.this, AdImageActivity.class);
                            intent.putExtra("imageUrl",linkContent);
                            // The click area is passed only when isTwo is "1".
                            if ("1".equals(isTwo)){
                                intent.putExtra("clickArea",clickArea);
                            }
                            startActivity(intent);
                        }else {
                            moduleBean.actionType = newSub.actionType;
                            moduleBean.loginPermission = newSub.loginPermission;
                            // A tranExtendInfo that mentions eventMessageId is parsed and opens
                            // the event screen. If parsing throws, the trace is printed and no
                            // screen opens.
                            if(!TextUtils.isEmpty(newSub.tranExtendInfo)&&newSub.tranExtendInfo.contains("eventMessageId")) {
                                try {
                                    moduleBean.tranExtendInfo = JSON.parseObject(newSub.tranExtendInfo, TranExtendInfoModel.class);
                                    queryeventmessagebyid(moduleBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // All other linked rows go through the shared navigation helper
                                // using the URL, id, action type and login permission set above.
                                NavigationUtils.navigation(NewNoticeSubActivity.this,moduleBean);
                            }
                        }
                    }else {//h5无链接的新闻
                        // Rows with no link: type "13" copies the leave-message fields into a
                        // serializable model for the detail screen, and other types show the title
                        // and content as plain news.
                        if("13".equals(messageType)){
                            HomeModel.ModuleBean moduleBean1 = new HomeModel.ModuleBean();
                            LeaveMsgDetailsModel leaveMsgDetailsModel = new LeaveMsgDetailsModel();
                            leaveMsgDetailsModel.noteType = newSub.noteType;
                            leaveMsgDetailsModel.noteTypeName = newSub.noteTypeName;
                            leaveMsgDetailsModel.subTime = newSub.subTime;
                            leaveMsgDetailsModel.infoContent = newSub.infoContent;
                            leaveMsgDetailsModel.revertContent = newSub.revertContent;
                            moduleBean1.leaveMsgDetailsModel = leaveMsgDetailsModel;
                            Intent intent = new Intent(NewNoticeSubActivity.this, NewMsgInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ModuleBean",moduleBean1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(this, MyNewsInfoActivity.class);
                            intent.putExtra("title", newSub.newsTitle);
                            intent.putExtra("content", newSub.messageContent);
                            startActivity(intent);
                        }
                    }
                }else {
                    Intent intent = new Intent(this, MyNewsInfoActivity.class);
                    intent.putExtra("title", newSub.newsTitle);
                    intent.putExtra("content", newSub.messageContent);
                    startActivity(intent);
                }
            }
        }
        // Only rows with status "0" are marked. The local flag flips first so the row redraws at
        // once, then the server is told with an UPDATE.
        if ("0".equals(newSub.messageStatus)) {
            newSub.messageStatus = "1";
            mNewSubNoticeAdapter.notifyItemChanged(position);
            updateMsg(newSub.eventMessageId, "UPDATE",messageType);
        }
    }

    @Override
    public void onDelete(View view, int position) {
        // The id is read before the row is removed; the row is removed locally at once, without
        // waiting for the DELETE response.
        NewSubNoticeModel.NewSubNotice noticeModel = mList.get(position);
        updateMsg(noticeModel.eventMessageId, "DELETE",messageType);
        mList.remove(position);
        mNewSubNoticeAdapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one, whose positions have each moved up by one.
        mNewSubNoticeAdapter.notifyItemRangeChanged(position, mList.size());
    }

    /**
     * Set in onPause so that onResume refreshes only on a return to this screen, not on the first
     * resume after onCreate.
     */
    boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause){
            isPause = false;
            // One second after returning, the list reloads from page 1 and the same 200070 event
            // that a successful UPDATE posts is sent with type.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTwinklingRefreshLayout.startRefresh();
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 200070;
                    eventMessage.rpcResponse = type;
                    EventBus.getDefault().post(eventMessage);
                }
            },1000);
        }
    }

    /**
     * Sends an UPDATE or DELETE for one message while showing a loading dialog. Only a successful
     * UPDATE posts the 200070 event, and a failure only shows the server's msg as a toast.
     */
    public void updateMsg(String eventMessageId, final String operationType,final String queryType) {
        RPCHelper.getInstance().initClientClass(ReceiveQueryMessageClient.class).addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
            @Override
            public CommonResponse getCommonResponse(ReceiveQueryMessageClient client) {
                CommonRequest request = new CommonRequest();
                JSONObject reqParams = new JSONObject();
                reqParams.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                reqParams.put("eventMessageId", eventMessageId);
                reqParams.put("operationType", operationType);
                reqParams.put("queryType",queryType);
                request.params = reqParams.toJSONString();
                UpdatemsgPostReq req = new UpdatemsgPostReq();
                req._requestBody = request;
                return client.updatemsgPost(req);
            }

        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                if (operationType.equals("UPDATE")) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 200070;
                    eventMessage.rpcResponse = type;
                    EventBus.getDefault().post(eventMessage);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorObj) {
                showToast(errorObj.getString("msg"));
            }
        }).start();
    }

}
