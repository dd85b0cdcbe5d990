/*
 * Shows a full-screen popup that lists the business identities the user can switch to, loaded page
 * by page from a remote service, and switches identity when a row is tapped. The constructor runs
 * initPopupWindow, which reads the stored business user, wires a pull-to-refresh layout whose
 * refresh and load-more callbacks call getData, and starts a refresh. getData and its callbacks
 * share the page counter and lastMoudleName, and use them to rebuild or extend mList, which backs
 * the adapter. cutIdentity saves the returned user, posts event code 900003 and dismisses the
 * popup; on dismiss, bgAlpha restores full window alpha.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussIdentityList;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectidentitylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.CutIdentityPopAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IdentityPopupWindow extends PopupWindow {
    /**
     * Cast to Activity in bgAlpha and initPopupWindow, so it must be an Activity.
     */
    private Context context;
    private CutIdentityPopAdapter cutIdentityAdapter;
    /**
     * A flat list that mixes header rows (identity "4", carrying the module name) with the
     * identity rows under each header. It is passed to the adapter, which is notified after each
     * change.
     */
    private List<BussIdentityList.BussIdentity> mList;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * The page number the next getData call requests. It starts at 1, is reset to 1 on
     * pull-to-refresh, and is advanced only after a successful load.
     */
    private int page = 1;
    private BussLoginModel bussLoginModel;
    /**
     * Module name of the last item processed, so that a page which continues the same module does
     * not add a second header.
     */
    private String lastMoudleName = "";

    public IdentityPopupWindow(Context context) {
        super(context);
        this.context = context;
        initPopupWindow();
    }

    /**
     * Changes the alpha of the whole host Activity window and adds FLAG_DIM_BEHIND on every call.
     * On dismiss it is called with 1f to restore full opacity.
     */
    public void bgAlpha(float alpha) {
        WindowManager.LayoutParams lay = ((Activity) context).getWindow().getAttributes();
        lay.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lay);
    }

    /**
     * Sends the tapped identity's partyIdG and supplierId together with partyIdP from the user
     * read when the popup was built, marking the request as an identity change.
     */
    public void cutIdentity(final BussIdentityList.BussIdentity bussIdentity) {
        RPCHelper.getInstance().initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                        //组装body
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("partyIdGNew", bussIdentity.partyIdG);
                        jsonObject.put("partyIdP", bussLoginModel.partyIdP);
                        jsonObject.put("supplierIdNew", bussIdentity.supplierId);
                        jsonObject.put("isChangeIdentity", "1");
                        jsonObject.put("appEdition", "APP3.0");
                        commonRequest.params = jsonObject.toString();
                        //组装请求体
                        SelectbeforehomepagePostReq request = new SelectbeforehomepagePostReq();
                        request._requestBody = commonRequest;
                        return businessLoginClient.selectbeforehomepagePost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // This local variable shadows the field, so the field keeps the user read
                        // at construction even after the new user is saved.
                        BussLoginModel bussLoginModel = JSON.parseObject(jsonObject.getString("data"), BussLoginModel.class);
                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.eventCode = 900003;
                        EventBus.getDefault().post(eventMessage);
                        // Dismissing fires the dismiss listener, which restores window alpha
                        // through bgAlpha(1f).
                        dismiss();
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On error only the server message is shown, and the popup stays open.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    /**
     * Requests the page held in page, with a page size of 12. Its callbacks finish whichever
     * animation matches that page: refresh for page 1, load-more otherwise.
     */
    public void getData() {
        RPCHelper.getInstance().initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient businessLoginClient) {
                        //组装body
                        CommonRequest commonRequest = new CommonRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("pageSize", "12");
                        jsonObject.put("pageNum", page + "");
                        jsonObject.put("flag", "1");
                        commonRequest.params = jsonObject.toString();
                        //组装请求体
                        SelectidentitylistPostReq request = new SelectidentitylistPostReq();
                        request._requestBody = commonRequest;
                        return businessLoginClient.selectidentitylistPost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        BussIdentityList bussIdentityList = JSON.parseObject(jsonObject.getString("data"), BussIdentityList.class);
                        // Page 1 means a refresh, so the list is cleared and rebuilt. Each module
                        // with at least one identity adds a header row followed by its identities.
                        // Null or empty modules add no rows, but non-null ones still update
                        // lastMoudleName.
                        if (page == 1) {
                            mRefreshLayout.finishRefreshing();
                            mList.clear();
                            for (BussIdentityList.BussIdentityItem bussIdentityItem : bussIdentityList.reusltList) {
                                if (bussIdentityItem != null && bussIdentityItem.moduleValue != null && !bussIdentityItem.moduleValue.isEmpty()) {
                                    BussIdentityList.BussIdentity bussIdentity = new BussIdentityList.BussIdentity();
                                    bussIdentity.identity = "4";
                                    bussIdentity.supperName = bussIdentityItem.moduleName;
                                    mList.add(bussIdentity);
                                    mList.addAll(bussIdentityItem.moduleValue);
                                }
                                lastMoudleName = bussIdentityItem.moduleName;
                            }
                        } else {
                            mRefreshLayout.finishLoadmore();
                            for (BussIdentityList.BussIdentityItem bussIdentityItem : bussIdentityList.reusltList) {
                                if (bussIdentityItem != null && bussIdentityItem.moduleValue != null && !bussIdentityItem.moduleValue.isEmpty()) {
                                    // The header is skipped when the page starts in the module the
                                    // previous page ended with. For example, if page 1 ends inside
                                    // module A and page 2 begins with more of A, A's identities
                                    // are appended without a new header.
                                    if (!lastMoudleName.equals(bussIdentityItem.moduleName)) {
                                        BussIdentityList.BussIdentity bussIdentity = new BussIdentityList.BussIdentity();
                                        bussIdentity.identity = "4";
                                        bussIdentity.supperName = bussIdentityItem.moduleName;
                                        mList.add(bussIdentity);
                                    }
                                    mList.addAll(bussIdentityItem.moduleValue);
                                }
                                lastMoudleName = bussIdentityItem.moduleName;
                            }
                        }
                        // Compares total with the page size of 12. For example, a total of 8
                        // disables load-more, while 12 or more keeps it enabled.
                        if (bussIdentityList.total < 12) {
                            mRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                        cutIdentityAdapter.notifyDataSetChanged();
                        // Advanced only on success, so after a failure the next load-more asks for
                        // the same page again.
                        page += 1;
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On a service error the pending animation is stopped, and page and the
                        // list stay as they were.
                        if (page == 1) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                })
                .addISyncRpcException(new RPCHelper.ISyncRpcException() {
                    @Override
                    public void callBack(String msg) {
                        // The same handling applies when the call itself fails; the message is not
                        // shown.
                        if (page == 1) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                }).start();
    }

    public void initPopupWindow() {
        mList = new ArrayList();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(new Point());
        // 初始化视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_seller_identity, null);
        setContentView(contentView);
        TextView textView = contentView.findViewById(R.id.tv_identity_seller);
        // The stored business user must exist; its current identity name is shown at the top of
        // the popup.
        bussLoginModel = BussUserUtils.getInstance().getBussUser();
        textView.setText(bussLoginModel.currentIdentityName);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout_pop);
        // A tap on any part of the content that does not consume the touch dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView_dialog);
        cutIdentityAdapter = new CutIdentityPopAdapter(context, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(cutIdentityAdapter);

        TzbRefreshView headerView = new TzbRefreshView(context);
        TzbBottomView bottomView = new TzbBottomView(context);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(bottomView);
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setHeaderHeight(45);
        // Starts the first load through the refresh path, so the list is filled from page 1.
        mRefreshLayout.startRefresh();
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear and rebuild the list instead of
                // appending.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Uses page as already advanced by the previous successful load.
                getData();
            }
        });

        cutIdentityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int potion) {
                // Switches only when the row is not the current identity (currentUser "1") and is
                // not disabled (enableStatus "0"); otherwise the tap is ignored.
                if (!mList.get(potion).currentUser.equals("1") && !"0".equals(mList.get(potion).enableStatus)) {
                    cutIdentity(mList.get(potion));
                }
            }
        });
    }

}
