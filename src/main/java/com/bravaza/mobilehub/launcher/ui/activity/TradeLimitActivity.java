package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeLimitInfo;
import com.bravaza.mobilehub.launcher.model.TradeLimitListInfo;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetlimitPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易限额：登录后查询（getLimit）转账、支付等各类交易的限额并逐条列出。
 */
public class TradeLimitActivity extends TzbBaseActivity {

    /**
     * Each row holds two strings: [0] is the title line and [1] is the detail line. The adapter is
     * backed by this same list, so it is changed in place and followed by notifyDataSetChanged.
     */
    private final List<String[]> rows = new ArrayList<>();
    private ArrayAdapter<String[]> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserUtils.getInstance().isLogon()) {
            startActivity(new Intent(this, MergeLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_trade_limit);
        setTitleStyle("交易限额", true);
        tvEmpty = (TextView) findViewById(R.id.tv_trade_limit_empty);
        // With simple_list_item_2 and text1 as the field, super.getView would put the array's
        // toString into text1. The override fills both lines from the row.
        adapter = new ArrayAdapter<String[]>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String[] row = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(row[0]);
                ((TextView) view.findViewById(android.R.id.text2)).setText(row[1]);
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_trade_limit)).setAdapter(adapter);
        getLimit();
    }

    private void getLimit() {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        GetlimitPostReq req = new GetlimitPostReq();
                        req._requestBody = request;
                        return client.getlimitPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Null or unparseable data leaves info null, and the list then stays
                        // empty.
                        TradeLimitListInfo info = JSON.parseObject(result.getString("data"), TradeLimitListInfo.class);
                        // Clearing first keeps a repeated call from duplicating rows. The empty
                        // view shows whenever no group yields a row.
                        rows.clear();
                        if (info != null) {
                            // Groups are listed in this fixed order (转账, 支付, 缴费), each in the
                            // server's order. A null group adds nothing.
                            addRows("转账", info.NT);
                            addRows("支付", info.PAY);
                            addRows("缴费", info.PF);
                        }
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }

    private void addRows(String group, List<TradeLimitInfo> limits) {
        if (limits == null) {
            return;
        }
        for (TradeLimitInfo limit : limits) {
            // A per-transaction limit ("1") shows only the limit. Every other type shows the
            // remaining amount and the maximum.
            String detail = "1".equals(limit.lmtType)
                    ? "单笔限额：" + limit.getLimitComma()
                    : "剩余额度：" + limit.getLimitComma() + "  最高：" + limit.getMaxAmtComma();
            // For example, group "转账" with lmtType "2" gives the title "转账 · 日累计限额".
            rows.add(new String[]{group + " · " + typeName(limit.lmtType), detail});
        }
    }

    private static String typeName(String lmtType) {
        if ("1".equals(lmtType)) {
            return "单笔限额";
        } else if ("2".equals(lmtType)) {
            return "日累计限额";
        } else if ("3".equals(lmtType)) {
            return "月累计限额";
        } else if ("4".equals(lmtType)) {
            return "年累计限额";
        }
        // An unknown type is shown as its raw code, and a null type as an empty string.
        return lmtType == null ? "" : lmtType;
    }
}
