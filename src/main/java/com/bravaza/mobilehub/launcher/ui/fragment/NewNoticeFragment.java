package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.NewNotice;
import com.bravaza.mobilehub.launcher.rpc.model.NewNoticeModel;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymessagemapPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeSubActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.MyNoticeAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.FragmentRefreshListenter;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.ui.custom.SendMsgCountInterface;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的一个页签（参数 "type"：1 消息，2 待办）：按大类列出消息分组及各自未读数，
 * 总未读数报给宿主页面（SendMsgCountInterface）；点一组进入该组的消息列表。
 */
public class NewNoticeFragment extends Fragment implements FragmentRefreshListenter {

    /**
     * Defaults to "1". A subclass constructor may change it, and a non-null "type" argument
     * replaces either value in onCreateView.
     */
    protected String type = "1";
    private final List<NewNotice> mList = new ArrayList<>();
    private MyNoticeAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getString("type") != null) {
            type = getArguments().getString("type");
        }
        FrameLayout root = new FrameLayout(getActivity());
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mList. The list is changed in place and then notifyDataSetChanged is
        // called, never swapped for a new list.
        mAdapter = new MyNoticeAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The group list gets this group's messageType, this tab's type and the group
                // description as its title.
                NewNotice notice = mList.get(position);
                Intent intent = new Intent(getActivity(), NewNoticeSubActivity.class);
                intent.putExtra("messageType", notice.messageType);
                intent.putExtra("type", type);
                intent.putExtra("title", notice.messageDesc);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(getActivity());
        mEmptyView.setText("暂无消息");
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads on every view creation. The host can also reload through onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        RPCHelper.getInstance().initClientClass(ReceiveQueryMessageClient.class).loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
            @Override
            public CommonResponse getCommonResponse(ReceiveQueryMessageClient client) {
                // Sends baseInfo and queryType (this tab's type), serialised as one JSON string in
                // CommonRequest.params.
                JSONObject reqParams = new JSONObject();
                reqParams.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                reqParams.put("queryType", type);
                CommonRequest request = new CommonRequest();
                request.params = reqParams.toJSONString();
                QuerymessagemapPostReq req = new QuerymessagemapPostReq();
                req._requestBody = request;
                return client.querymessagemapPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // A missing "data" object leaves the list empty and reports a null count.
                NewNoticeModel model = data.getJSONObject("data") == null ? null
                        : JSON.parseObject(data.getJSONObject("data").toJSONString(), NewNoticeModel.class);
                mList.clear();
                if (model != null && model.messageList != null) {
                    mList.addAll(model.messageList);
                }
                showList(model == null ? null : model.countNum);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // On error the old groups are cleared rather than kept, and the count is reported
                // as null.
                mList.clear();
                showList(null);
            }
        }).start();
    }

    private void showList(String count) {
        // The reply may arrive after the fragment is detached; the views and host are then
        // skipped, though mList has already been updated.
        if (!isAdded()) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // The host gets this tab's type together with the count string, which is null on error or
        // when there is no data.
        if (getActivity() instanceof SendMsgCountInterface) {
            ((SendMsgCountInterface) getActivity()).sendCount(type, count);
        }
    }
}
