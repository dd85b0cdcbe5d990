/*
 * Binds a titled card that lists finance entries in a nested vertical RecyclerView. The
 * constructor picks a themed background and wires the list to a NewHomeFinanceAdapter built on the
 * item view's Activity context. setData then writes the title, passes the holder's current view
 * type to the adapter as model id, and hands it the entries of the ContentInfo.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeFinanceAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 智能财务管理
 */

public class TransformHolderFinancing extends RecyclerView.ViewHolder {

    private Context context;

    //标题
    private TextView textView_title;

    private RecyclerView recyclerView;
    private NewHomeFinanceAdapter homeMenuAdapter;


    public TransformHolderFinancing(View itemView) {
        super(itemView);

        context = itemView.getContext();

        //更换阴影背景
        View dispose_item_bg = itemView.findViewById(R.id.dispose_item_bg);
        // The dark theme uses its own background drawable; otherwise the shadowed rounded one is
        // used.
        if(ThemeUtils.isBlack()){
            dispose_item_bg.setBackgroundResource(R.drawable.home_black_qinsonglicai_beijing);
        }else{
            dispose_item_bg.setBackgroundResource(R.drawable.bg_shadow_radius);
        }

        textView_title = (TextView) itemView.findViewById(R.id.home_financn_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_menu_1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Casts the item view's context to Activity, so a holder inflated with any other context
        // fails here.
        homeMenuAdapter = new NewHomeFinanceAdapter((Activity) itemView.getContext());
        // The view type is not known before the holder is bound; setData sets it again then.
        homeMenuAdapter.setModelId(getItemViewType());
        recyclerView.setAdapter(homeMenuAdapter);
    }


    public void setData(String title, ContentInfo contentInfo) {
        textView_title.setText(title);
        homeMenuAdapter.setModelId(getItemViewType());
        // A null ContentInfo or a null or empty list leaves the adapter with the entries it was
        // given before, while the title still changes.
        if (null != contentInfo && contentInfo.getDataInfo() != null && !contentInfo.getDataInfo().isEmpty()) {
            homeMenuAdapter.setDatas(contentInfo.getDataInfo());
        }
    }

}
