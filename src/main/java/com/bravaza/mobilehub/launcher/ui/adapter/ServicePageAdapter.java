/*
 * Builds one card view per DataInfo for a ViewPager: a title, a left message and an optional
 * right-hand click message, each coloured or given a background through ThemeUtils. Tapping a card
 * sends a mark request for the product when the item's flag is "1". It then navigates through
 * NavigationUtils.navigationProcessing and records a click behaviour under the card title.
 * instantiateItem adds pages to the container and destroyItem removes them. isViewFromObject can
 * compare by identity because instantiateItem returns the inflated view itself as the page key.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * Pager adapter for the home page service cards
 */

public class ServicePageAdapter extends PagerAdapter {

    /**
     * Must be an Activity, since the click handler casts it for navigation.
     */
    private Context mContext;
    /**
     * Package-visible and not copied; getCount treats null as having no pages.
     */
    List<DataInfo> datas;

    public ServicePageAdapter(List<DataInfo> datas, Context mContext) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Items whose flag is anything other than "1", including null, return here without any request
     * being sent.
     */
    private void getMarkUserMsg(final DataInfo bean) {
        if (!"1".equals(bean.getExcuteFlag())) {
            return;
        }

        RPCHelper.getInstance()
                .initClientClass(GetListModuleInfoClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
                    @Override
                    public CommonResponse getCommonResponse(GetListModuleInfoClient clientClass) {
                        // The base info and the product id are serialized into
                        // CommonRequest.params, and that request becomes the body of
                        // MarkusermsgPostReq sent through markusermsgPost.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("productId", bean.getProductId());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        MarkusermsgPostReq req = new MarkusermsgPostReq();
                        req._requestBody = commonRequest;
                        return clientClass.markusermsgPost(req);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String response) {

                    }
                })
                .start();
    }

    /**
     * Destroying an Item from a ViewGroup
     *
     * @param container Container with project
     * @param position Remove item object position
     * @param object An object is removed
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the inflated view as the page object.
        container.removeView((View) object);
    }

    /**
     * Get the number of views
     */
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DataInfo bean = datas.get(position);

        // Inflated with a null parent, so the attributes on the item's root that depend on a
        // parent are not applied. The view is attached once, further down, through
        // container.addView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_module_two_item, null);
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(inflate.findViewById(R.id.root), R.drawable.new_home_bg_withe, R.drawable.new_home_bg_black);
        TextView messageTv = (TextView) inflate.findViewById(R.id.home_message_title_tv);
        messageTv.setTextColor(ThemeUtils.getInstance().getColor526c6ctoffff());
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(ThemeUtils.getInstance().getColor526c6ctoffff());
        TextView clickMessageTv = (TextView) inflate.findViewById(R.id.home_message_click_tv);
        clickMessageTv.setTextColor(ThemeUtils.getInstance().getColor47bed3toffff());
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(clickMessageTv, R.drawable.bg_home_service_white, R.drawable.bg_home_service_black);
        LinearLayout root = (LinearLayout) inflate.findViewById(R.id.root);

        // 标题
        if (null != bean && null != bean.getTitle())
            tvTitle.setText(bean.getTitle());
        // 左侧显示的文字
        if (null != bean && null != bean.getTitleMessage())
            messageTv.setText(bean.getTitleMessage());
        // 右侧显示的文字
        if (null != bean && null != bean.getOnclickMessage()
                && !TextUtils.isEmpty(bean.getOnclickMessage())) {
            clickMessageTv.setVisibility(View.VISIBLE);
            clickMessageTv.setText(bean.getOnclickMessage());
        } else {
            clickMessageTv.setVisibility(View.GONE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null entry still gets a card, but tapping it does nothing.
                if (null == bean) {
                    return;
                }
                // The mark request is issued before navigating, and the behaviour upload comes
                // after navigation.
                getMarkUserMsg(bean);
                NavigationUtils.navigationProcessing((Activity) mContext, bean);
                new BehavorUtils().pageHomeClickBehavior(bean.getTitle()).uploadAll();
            }
        });
        // PagerAdapter expects instantiateItem to attach the page itself, so the view is added
        // here before being returned.
        container.addView(inflate);
        return inflate;
    }

    /**
     * 判断instantiateItem(ViewGroup,int)方法返回来的key与一个页面视图是否是 一个的。
     * 这里需要注意的是显示视图和方法返回值的类型，可能不同，
     * 所以这里可能会出现类型强任务回转。
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
