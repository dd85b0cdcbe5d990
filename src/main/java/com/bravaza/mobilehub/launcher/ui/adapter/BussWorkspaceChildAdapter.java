/*
 * Shows a module's child entries as icon-and-title cells and decides what a tap does. Most taps go
 * straight to jump, which copies the entry's action fields into a HomeModel.ModuleBean and hands
 * it to NavigationUtils. Four specific onclickUrl values first need the stored business user. For
 * those, the adapter asks CcopPartyClient whether that user's information is complete and
 * navigates only when the response's data.flag is true. Otherwise it builds a dialog that offers
 * the authentication route, and RPC failures are shown as long toasts.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussChildren;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class BussWorkspaceChildAdapter extends RecyclerView.Adapter<BussWorkspaceChildAdapter.BussWorkspaceHolder> {
    private List<BussChildren> data;
    private Context mContext;
    /**
     * Holds the flag read from the last successful check. It is shared by every cell of this
     * adapter and overwritten on each check.
     */
    Boolean flag = false;

    public BussWorkspaceChildAdapter(Context context, List<BussChildren> data) {
        this.mContext = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 实现跳转
     * @param data
     */
    public void jump(BussChildren data){
        // Only the action-related fields are carried over. mContext must be an Activity because it
        // is cast before navigation, and any other Context would throw ClassCastException.
        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
        moduleBean.actionType = data.actionType;
        moduleBean.onclickUrl = data.onclickUrl;
        moduleBean.loginPermission = data.loginPermission;
        moduleBean.h5Id = data.h5Id;
        NavigationUtils.navigationProcessing((Activity) mContext,moduleBean);
    }

    @Override
    public void onBindViewHolder(BussWorkspaceHolder holder, int position) {
        final BussChildren bussChildren = data.get(position);
        holder.tvTitle.setText(bussChildren.title);
        // The theme's placeholder image is shown while the cell's image loads.
        Glide.with(mContext).load(bussChildren.imageUrl).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four onclickUrl values require the info check. Any other value,
                // including null, navigates immediately through jump.
                if (bussChildren.onclickUrl != null && (bussChildren.onclickUrl.equals("homeSaleEPurchaseLoan") || bussChildren.onclickUrl.equals("whileBarSupplyManage") || bussChildren.onclickUrl.equals("hreceiptSet") || bussChildren.onclickUrl.equals("ePurchaseLoanIndex"))) {
                    final BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
                    // With no stored business user, the tap only shows a toast and does not
                    // navigate.
                    if (bussLoginModel == null) {
                        Toast.makeText(mContext, "用户信息不存在", Toast.LENGTH_LONG).show();
                    } else {
                        // The request is built lazily inside getCommonResponse and executed by
                        // start(). The success, RPC-exception and error callbacks are all
                        // registered on the chain before start() runs.
                        final RPCHelper rpcHelper = RPCHelper.getInstance();
                        rpcHelper.initClientClass(CcopPartyClient.class)
                                .loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
                                    @Override
                                    public CommonResponse getCommonResponse(CcopPartyClient client) {
                                        // 请求参数
                                        JSONObject params = new JSONObject();
                                        // The party id is sent under the key partyIdG but is taken
                                        // from the user's partyIdP field.
                                        params.put("partyIdG", bussLoginModel.partyIdP);
                                        params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                                        CommonRequest commonRequest = new CommonRequest();
                                        commonRequest.params = params.toJSONString();
                                        //设置请求
                                        CheckImproveInfoPostReq req = new CheckImproveInfoPostReq();
                                        req._requestBody = commonRequest;
                                        return client.checkImproveInfoPost(req);
                                    }
                                })
                                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                    @Override
                                    public void callBack(JSONObject response) {
                                        // Each level of the response is checked, so a missing data
                                        // object or flag leaves the tap with neither navigation
                                        // nor a dialog.
                                        if (response != null && response.getJSONObject("data") != null && response.getJSONObject("data").getBoolean("flag") != null) {
                                            flag = response.getJSONObject("data").getBoolean("flag");
                                            if (flag) {
                                                jump(bussChildren);
                                            } else {
                                                // The dialog has two buttons. The first takes no
                                                // action here, and the second opens TransferActivity
                                                // with the public authentication route from
                                                // RouterUtils.
                                                CommonDialogFragment.build((Activity) mContext).setTitle("账号暂未认证").setType(2).setFirstBtnString("取消").setSecondBtnString("去认证").setConent("请完善实名信息，未认证会影响部分功能使用").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                                    @Override
                                                    public void onFirstClick(View v) {
                                                        return;
                                                    }

                                                    @Override
                                                    public void onSecondClick(View v) {
                                                        Intent intent = new Intent(mContext, TransferActivity.class);
                                                        intent.putExtra("RouterModel", RouterUtils.getInstance().authenticationPublic());
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                            }
                                        }
                                        // cleanup runs after success handling whether or not a
                                        // flag was present in the response.
                                        rpcHelper.cleanup();
                                    }
                                })
                                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                                    @Override
                                    public void callBack(String msg) {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    }
                                })
                                .addISyncError(new RPCHelper.ISyncError() {
                                    @Override
                                    public void callBack(JSONObject errorResponse) {
                                        // The toast text is read from the error response's msg key
                                        // and cast to String.
                                        Toast.makeText(mContext, (String) errorResponse.get("msg"), Toast.LENGTH_LONG).show();
                                    }
                                })
                                .start();
                    }
                } else {
                    jump(bussChildren);
                }
            }
        });
    }

    @Override
    public BussWorkspaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_workspace_child, parent, false);
        return new BussWorkspaceHolder(v);
    }

    /**
     * Caches the cell's icon and title views.
     */
    public class BussWorkspaceHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;

        public BussWorkspaceHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_workspace_child);
            tvTitle = v.findViewById(R.id.title_workspace_child);
        }
    }
}
