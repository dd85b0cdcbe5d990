/*
 * Shows up to three message entries, each with an icon, a title and a click label. The constructor
 * keeps the list it is given, and there is no setter for items. A click first runs getMarkUserMsg,
 * then navigates with NavigationUtils and uploads a click event tagged with the module id. The
 * mark request goes out only for items whose excuteFlag is "1" and carries base info plus the
 * item's product id.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MarkusermsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewHomeMessagAdapter extends RecyclerView.Adapter<NewHomeMessagAdapter.ViewHolder> {

    private Activity context;
    private List<DataInfo> datas = new ArrayList<>();
    private LayoutInflater mInflater;
    private int moudleId = 0;

    public NewHomeMessagAdapter(Activity context, List<DataInfo> messageList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // Stores the caller's list itself instead of copying it, so the adapter reads whatever
        // that list holds when it binds. A null list gives zero items.
        this.datas = messageList;
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }

        // Shows at most three entries. Six messages give 3, and two give 2.
        return datas.size() > 3 ? 3 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView clickTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_message_icon_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.home_message_title_tv);
            clickTextView = (TextView) itemView.findViewById(R.id.home_message_click_tv);
        }
    }

    /**
     * Stored for click events and read at click time. It is 0 until this is called.
     */
    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This method has no null check on the entry, so every shown item must be non-null.
        final DataInfo bean = datas.get(position);
        holder.clickTextView.setText(bean.getOnclickMessage());
        holder.titleTextView.setText(bean.getTitle());
        // The icon is loaded only when a URL exists; otherwise the image view is left unchanged.
        if (bean.getImageUrl() != null) {
            Glide.with(context).load(bean.getImageUrl())
                    .into(holder.iconImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark request is started first, and navigation and logging follow in the same
                // click.
                getMarkUserMsg(bean);
                NavigationUtils.navigationProcessing(context, bean);
                new BehavorUtils().blockClickBehavior(moudleId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_home_message, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * about：标记用户
     */
    private void getMarkUserMsg(final DataInfo bean) {
        // Only the string "1" sends the request. Null or any other flag returns with nothing sent.
        if (!"1".equals(bean.getExcuteFlag())) {
            return;
        }
        // RPCHelper is given the client class and this callback, which builds the request body and
        // makes the markusermsgPost call with the client it receives.
        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class).loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
            @Override
            public CommonResponse getCommonResponse(GetListModuleInfoClient getListModuleInfoClient) {
                // The params value is JSON text with two keys: baseInfo from BaseInfoUtils and
                // productId from the clicked item.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("productId", bean.getProductId());

                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                MarkusermsgPostReq req = new MarkusermsgPostReq();
                req._requestBody = commonRequest;
                return getListModuleInfoClient.markusermsgPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            // The success callback is empty, so the server's reply is ignored.
            @Override
            public void callBack(String returnFromServer) {
            }
        }).start();
    }
}
