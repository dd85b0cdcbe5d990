/*
 * Builds pager pages that each show up to three HomeModel.ModuleBean images, one page per inner
 * list of the outer list. instantiateItem inflates the shared three-image layout, sets slot
 * visibility from the item count, and loads URLs with Glide. It then attaches click handlers that
 * navigate and log the tapped item's title. A helper also exists that, for modules whose
 * isMarkUserMsg is true, posts a request carrying the module's productId through RPCHelper.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MarkusermsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class NewPageFinancePicAdapter extends PagerAdapter {

    /**
     * One page per outer entry; the inner list fills image slots 0 to 2 in order.
     */
    List<List<HomeModel.ModuleBean>> datas;
    private Activity mContext;

    public NewPageFinancePicAdapter(Activity context, List<List<HomeModel.ModuleBean>> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Kept final so each click handler acts on the list that was shown when this page was
        // built.
        final List<HomeModel.ModuleBean> beans = datas.get(position);
        // Inflated with no parent and attached by addView once all slots are set up.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.new_home_finance_item, null);
        ImageView imgOne = (AspectRatioImageView) convertView.findViewById(R.id.img_one);
        ImageView imgTwo = (AspectRatioImageView) convertView.findViewById(R.id.img_two);
        ImageView imgThree = (AspectRatioImageView) convertView.findViewById(R.id.img_three);

        if (beans != null && !beans.isEmpty()) {

            // With 1 item only slot one shows, and slots two and three are INVISIBLE, so they keep
            // their width. With more than 3 items no branch matches and the layout's visibility
            // stays.
            if (beans.size() == 1) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.INVISIBLE);
                imgThree.setVisibility(View.INVISIBLE);
            } else if (beans.size() == 2) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.VISIBLE);
                imgThree.setVisibility(View.INVISIBLE);
            } else if (beans.size() == 3) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.VISIBLE);
                imgThree.setVisibility(View.VISIBLE);
            }

            // Slots load only for items that exist and carry an imageUrl; the size checks keep
            // indexes 1 and 2 inside the list.
            if (beans.get(0) != null && beans.get(0).imageUrl != null)
                Glide.with(mContext).load(beans.get(0).imageUrl).into(imgOne);

            if (beans.size() > 1 && beans.get(1) != null && beans.get(1).imageUrl != null)
                Glide.with(mContext).load(beans.get(1).imageUrl).into(imgTwo);

            if (beans.size() > 2 && beans.get(2) != null && beans.get(2).imageUrl != null)
                Glide.with(mContext).load(beans.get(2).imageUrl).into(imgThree);
        }

        imgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty page or a null first item makes the tap do nothing.
                if (beans == null || beans.isEmpty() || beans.get(0) == null) {
                    return;
                }
                // Navigation runs first, then the item's title is logged as a home click and
                // uploaded.
                NavigationUtils.navigationProcessing(mContext, beans.get(0));
                new BehavorUtils().pageHomeClickBehavior(beans.get(0).title).uploadAll();
            }
        });

        imgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads index 1 of the captured page list, mirroring slot one.
                NavigationUtils.navigationProcessing(mContext, beans.get(1));
                new BehavorUtils().pageHomeClickBehavior(beans.get(1).title).uploadAll();
            }
        });

        imgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads index 2 of the captured page list, mirroring slot one.
                NavigationUtils.navigationProcessing(mContext, beans.get(2));
                new BehavorUtils().pageHomeClickBehavior(beans.get(2).title).uploadAll();
            }
        });

        // Adding to the container is this method's job; the returned view is the key destroyItem
        // later removes.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view, so a plain identity check is enough.
        return view == object;
    }

    /**
     * Sends the request only for a module whose isMarkUserMsg is true. It builds a JSON body from
     * the shared base info plus this module's productId and posts it through the
     * GetListModuleInfoClient RPC.
     */
    private void getMarkUserMsg(final HomeModel.ModuleBean data) {
        //检测是否需要打标签并发送请求
        if (!data.isMarkUserMsg()) {
            // Modules without the flag send nothing.
            return;
        }
        RPCHelper.getInstance().initClientClass(GetListModuleInfoClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>() {
                    @Override
                    public CommonResponse getCommonResponse(GetListModuleInfoClient rpcClass) {
                        // The body has two keys: baseInfo from BaseInfoUtils and the module's
                        // productId.
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        object.put("productId", data.productId);
                        CommonRequest commonRequest = new CommonRequest();
                        // The JSON goes over as a string in CommonRequest.params, and that request
                        // becomes the post's body.
                        commonRequest.params = object.toJSONString();
                        MarkusermsgPostReq markusermsgPostReq = new MarkusermsgPostReq();
                        markusermsgPostReq._requestBody = commonRequest;
                        // RPCHelper calls this with the client instance it built for
                        // GetListModuleInfoClient.
                        return rpcClass.markusermsgPost(markusermsgPostReq);
                    }
                }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            // The success callback is empty, so the response data is not read here.
            @Override
            public void callBack(String data) {
            }
        }).start();
    }
}
