/*
 * Builds the home-page customer-service card: a paged banner of content items and a contact block
 * whose title, name, click label and avatar come from a remote call. `setData` first starts that
 * call through `RPCHelper`, then splits the content's `DataInfo` list into pages of three, hands
 * them to `TopPagerAdpter` and builds one indicator dot per page. The success callback fills the
 * contact views, makes the click label open `CustomServiceActivity` and log the click, and saves
 * the avatar URL into the stored settings. `curIndex` is shared between `setOvalLayout` and its
 * page listener so that exactly one dot stays highlighted. The banner background and margins are
 * chosen once, from the current theme, when the holder is built.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.rpc.GetListModuleInfoClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomermanageinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.CustomServiceActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TopPagerAdpter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransformHolderService extends RecyclerView.ViewHolder{
    private ViewPager mPager;
    private LinearLayout mLlDot;


    private Context context;
    private CircleImageView circleImageView;
    private TextView titleTextView,nameTextView,clickTextView;
    /**
     * Index of the dot now drawn as selected; the page listener reads it to un-highlight that dot
     * before marking the new one.
     */
    private int curIndex= 0;                                                //当前的位置
    private boolean isLoad=false;
    private TopPagerAdpter topViewPageAdapter;
    public TransformHolderService(View itemView) {
        super(itemView);
        this.context=itemView.getContext();
        LinearLayout linearLayout=itemView.findViewById(R.id.home_ll_banner);
        titleTextView=itemView.findViewById(R.id.home_servce_title_tv);
        nameTextView=itemView.findViewById(R.id.home_serivce_name_tv);
        clickTextView=itemView.findViewById(R.id.home_service_click_tv);
        mLlDot = itemView.findViewById(R.id.ll_dot);
        circleImageView=itemView.findViewById(R.id.home_service_avatar_iv);
        mPager=itemView.findViewById(R.id.viewpager);
        // The dark theme insets the banner by 12dp on each side and 8dp at the bottom and swaps
        // the background drawable; other themes keep the layout's own margins.
        if (ThemeUtils.isBlack()){
            // 把shape 的数据写到这里
            int y = (int) Utils.dip2px(8);
            int x= (int) Utils.dip2px(12);
            // Copying the current params keeps the banner's width and height and gives a
            // `LinearLayout.LayoutParams` on which `setMargins` can be called.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
            layoutParams.setMargins(x,0, x, y);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundResource(R.drawable.bg_border_fill_27262a);
        }else {
            linearLayout.setBackgroundResource(R.drawable.home_banner);
        }


    }

    /*
    * 描述：设置当前的小圆点
    */
    private void setOvalLayout(int i) {
            // Reset because the dots are rebuilt below with the first one selected, so the stored
            // index must point at dot 0 again.
            curIndex = 0;
        mLlDot.removeAllViews();
        // One dot view is inflated per page, so child index j of `mLlDot` matches pager position
        // j.
        for (int j = 0; j < i; j++) {
            mLlDot.addView(LayoutInflater.from(context).inflate(R.layout.dot, null));
        }
        // Skipped when i is 0, because no dot child exists.
        if (i > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }

        // A new listener is registered on every call, and each page change passes through all of
        // them.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the previous dot, then marks the dot for the new position and remembers
                // it. This relies on there being a dot for every pager position, which holds when
                // the dot count equals the adapter's page count.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /*
    * 描述: 获取客服信息
    */
    public void getCustomerData(){
        // The builder chain names the client class, supplies the request, attaches the success,
        // error and finally callbacks, and only then calls `start`.
        RPCHelper.getInstance()
                .initClientClass(GetListModuleInfoClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<GetListModuleInfoClient>(){
                    @Override
                    public CommonResponse getCommonResponse(GetListModuleInfoClient client) {
                        // The request body is a JSON string holding a single "baseInfo" entry,
                        // taken from `BaseInfoUtils`.
                        JSONObject json = new JSONObject();
                        json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = json.toJSONString();
                        GetcustomermanageinfoPostReq remoteModelBean = new GetcustomermanageinfoPostReq();
                        remoteModelBean._requestBody = request;
                        return client.getcustomermanageinfoPost(remoteModelBean);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String json) {
                        // The whole response JSON is read as one `DataInfo`. If nothing is parsed,
                        // the code below treats the result as no customer.
                        DataInfo customer=new Gson().fromJson(json, new TypeToken<DataInfo>() {
                        }.getType());
                        if (customer!=null){
                            titleTextView.setText(customer.getTitle());
                            nameTextView.setText(customer.getTitleMessage());
                            clickTextView.setText(customer.getOnclickMessage());
                            // A null or empty image URL shows the bundled default avatar instead
                            // of a download; a missing customer does the same in the else branch.
                            if (customer.getImageUrl()==null||customer.getImageUrl().isEmpty()){
                                circleImageView.setImageResource(R.drawable.home_user);
                            }else{
                                ImageDownUtils.downloadImage(LauncherApplicationAgent.getInstance().getApplicationContext(),customer.getImageUrl(),circleImageView);
                            }
                        }else{
                            circleImageView.setImageResource(R.drawable.home_user);
                        }
                        // The click handler is attached even when no customer was parsed. In that
                        // case it still opens the activity and logs empty title and URL strings.
                        clickTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomServiceActivity.startAct(context);
                                BehavorUtils behavorUtils=new BehavorUtils();
                                // item中点击量统计
                                behavorUtils.blockClickBehavior(getItemViewType()+"", "", customer==null?"":customer.getTitle(), customer==null?"":customer.getOnclickUrl()).uploadAll();
                            }
                        });
                        // Read, update, write the stored settings: the avatar URL is saved, or ""
                        // when there is no customer or no URL, so the field is overwritten on
                        // every successful response.
                        SettingModel settingModel = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
                        settingModel.setServiceHeadPhoto(customer==null||customer.getImageUrl()==null?"":customer.getImageUrl());
                        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(),settingModel);
                    }
                }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject json) {

            }
        })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {

                    }
                })
                .start();
    }
    /*
     * 描述: 赋值
     */
    public  void setData( ContentInfo contentInfo){
       // The remote call runs on every bind, before the content check, so the contact block is
       // refreshed even when there is no banner data.
       getCustomerData();
        if (contentInfo!=null&&contentInfo.getDataInfo()!=null){
            List<DataInfo> dataInfos= contentInfo.getDataInfo();
            List<List<DataInfo>> list = new ArrayList<>();
            // Groups items three per page. Example with 7 items: j=0 gives [0,3), j=3 gives [3,6),
            // and j=6 has toIndex 9 > 7, so the else branch takes [6, 7%3+6) = [6,7), which is a
            // last page of one item.
            for(int j = 0; j < dataInfos.size(); j += 3){
                int toIndex = j + 3;
                if(toIndex <= dataInfos.size()){
                    // Each page is copied into its own `ArrayList` instead of staying a `subList`
                    // view that is backed by `dataInfos`.
                    list.add(new ArrayList<>(dataInfos.subList(j, toIndex)));
                } else {
                    // Because j is a multiple of 3, size % 3 equals the number of items left, so
                    // this end index is exactly the list size.
                    list.add(new ArrayList<>(dataInfos.subList(j ,( (dataInfos.size() % 3) + j))));
                }
            }
            topViewPageAdapter=new TopPagerAdpter(list,context);//初始化pager
            // The adapter's module id is this holder's item view type.
            topViewPageAdapter.setMoudleId( getItemViewType());
            mPager.setAdapter(topViewPageAdapter);
            topViewPageAdapter.notifyDataSetChanged();
            // One dot per page, so the indicator count matches what the pager can show.
            setOvalLayout(list.size());
            isLoad=true;
        }

    }
}
