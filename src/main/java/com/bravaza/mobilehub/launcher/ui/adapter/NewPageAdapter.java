/*
 * Pages HomeModel.ModuleBean entries in a ViewPager, one inflated card per module. instantiateItem
 * inflates the card, applies ThemeUtils backgrounds and text colors, fills the title, message and
 * an optional detail label, adds the view to the container and returns the view itself as the page
 * key. destroyItem removes that view again, and isViewFromObject matches pages by identity.
 * Tapping a card with a non-null module may send a mark-user request, then navigates and uploads a
 * page click event with the module title.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class NewPageAdapter extends PagerAdapter {

    private Activity mContext;

    /**
     * Holds the caller's list as given. A null list gives zero pages.
     */
    List<HomeModel.ModuleBean> datas;

    public NewPageAdapter(List<HomeModel.ModuleBean> list, Activity mContext) {
        this.mContext = mContext;
        this.datas = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // made there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (null == datas) {
            return 0;
        } else {
            return datas.size();
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        // Inflated without a parent. It is attached to the container by addView before the method
        // returns.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_module_two_item, null);

        // ThemeUtils receives two background resources for the card root, and the detail label
        // gets another pair below.
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(inflate.findViewById(R.id.root),
                R.drawable.new_home_bg_withe, R.drawable.new_home_bg_black);

        TextView tvMessage = (TextView) inflate.findViewById(R.id.home_message_title_tv);
        tvMessage.setTextColor(ThemeUtils.getInstance().getColor526c6ctoffff());

        TextView tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(ThemeUtils.getInstance().getColor526c6ctoffff());

        TextView tvToDetail = (TextView) inflate.findViewById(R.id.home_message_click_tv);
        tvToDetail.setTextColor(ThemeUtils.getInstance().getColor47bed3toffff());
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(tvToDetail, R.drawable.bg_home_service_white,
                R.drawable.bg_home_service_black);

        LinearLayout llRoot = (LinearLayout) inflate.findViewById(R.id.root);
        // When the bean or a field is null, the text views keep whatever text the layout set.
        if (null != bean && null != bean.title) tvTitle.setText(bean.title);
        if (null != bean && null != bean.titleMessage) tvMessage.setText(bean.titleMessage);

        // The detail label shows only for a non-empty onclickMessage, so an empty string hides it
        // just as null does.
        if (null != bean && null != bean.onclickMessage && !TextUtils.isEmpty(bean.onclickMessage)) {
            tvToDetail.setVisibility(View.VISIBLE);
            tvToDetail.setText(bean.onclickMessage);
        } else {
            tvToDetail.setVisibility(View.GONE);
        }

        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMarkUserMsg dereferences bean, so a null bean is ignored on click.
                if (null == bean) {
                    return;
                }
                getMarkUserMsg(bean);
                NavigationUtils.navigationProcessing(mContext, bean);
                // Unlike the list adapters, this click event carries only the module title.
                new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
            }
        });
        // The page must be in the container before it is returned, since destroyItem later removes
        // that same view.
        container.addView(inflate);
        return inflate;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity test, which holds because instantiateItem returns the inflated view
        // as its key.
        return view == object;
    }

    /**
     * about：标记用户
     */
    private void getMarkUserMsg(final HomeModel.ModuleBean bean) {
        // A module that is not flagged by isMarkUserMsg sends nothing.
        if (!bean.isMarkUserMsg()) {
            return;
        }

        // The callback builds the request from this module when RPCHelper hands it the
        // GetListModuleInfoClient.
        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class).loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
            @Override
            public CommonResponse getCommonResponse(GetListModuleInfoClient getListModuleInfoClient) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                // The body carries two keys, baseInfo and this module's productId, serialized as
                // JSON text into params.
                jsonObject.put("productId", bean.productId);

                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();

                MarkusermsgPostReq req = new MarkusermsgPostReq();
                req._requestBody = commonRequest;
                return getListModuleInfoClient.markusermsgPost(req);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            // The success callback is empty, so the reply has no effect on the page.
            @Override
            public void callBack(String returnFromServer) {
            }
        }).start();
    }
}
