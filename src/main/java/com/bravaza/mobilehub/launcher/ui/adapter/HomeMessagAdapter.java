/*
 * Lists HomeModel.ModuleBean message entries from item_home_message, each showing a title,
 * click-prompt text and a Glide-loaded icon. On a tap the adapter first starts a request to mark
 * the user's message for that product. It then navigates with NavigationUtils and uploads a
 * home-click behavior event with the title. The mark request goes out only for beans whose
 * isMarkUserMsg() is true and is built through RPCHelper with a GetListModuleInfoClient. setDatas
 * replaces the list and redraws all rows.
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
import com.bravaza.mobilehub.launcher.model.HomeModel;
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

public class HomeMessagAdapter extends RecyclerView.Adapter<HomeMessagAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HomeModel.ModuleBean> datas;
    private Activity context;

    /**
     * Does nothing unless the bean asks for message marking. Otherwise it builds and starts a
     * markusermsgPost call whose request carries the bean's productId.
     */
    private void getMarkUserMsg(final HomeModel.ModuleBean model) {
        if (!model.isMarkUserMsg())
            return;

        RPCHelper.ICommonResponse<GetListModuleInfoClient> commonResponse = new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {

            @Override
            public CommonResponse getCommonResponse(GetListModuleInfoClient client) {
                // The request parameters are a JSON object with baseInfo from BaseInfoUtils and
                // the bean's productId. It is serialized into CommonRequest.params as a string and
                // wrapped in MarkusermsgPostReq.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("productId", model.productId);
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                MarkusermsgPostReq req = new MarkusermsgPostReq();
                req._requestBody = commonRequest;
                return client.markusermsgPost(req);
            }
        };
        // RPCHelper is set up in order: client class, then request builder, then success callback,
        // and start() sends the request. The success callback leaves the returned data untouched,
        // so the reply never changes the list.
        RPCHelper.getInstance()
                .initClientClass(GetListModuleInfoClient.class)
                .loadRPC(commonResponse)
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {
                    }
                })
                .start();
    }

    public HomeMessagAdapter(Activity context) {
        datas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<HomeModel.ModuleBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        holder.clickTextView.setText(bean.onclickMessage);
        holder.titleTextView.setText(bean.title);
        // Without a URL no load is requested and the icon keeps its current drawable.
        if (bean.imageUrl != null) {
            Glide.with(context).load(bean.imageUrl).into(holder.iconImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on tap: start the mark request, navigate, then report the click.
                getMarkUserMsg(bean);
                NavigationUtils.navigationProcessing(context, bean);
                //上报行为数据
                new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_message, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView clickTextView;

        public ViewHolder(View view) {
            super(view);

            iconImageView = (ImageView) view.findViewById(R.id.home_message_icon_iv);
            titleTextView = (TextView) view.findViewById(R.id.home_message_title_tv);
            clickTextView = (TextView) view.findViewById(R.id.home_message_click_tv);
        }
    }
}
