/*
 * Shows a titled vertical list of picture entries through MorePicFinanceAdapter. The holder binds
 * only once: the first setData sets the title, module id and data, then isLoad makes every later
 * call return at once. A recycled holder therefore keeps its first content.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.MorePicFinanceAdapter;

import java.util.List;

public class TransformHolderMorePic extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private MorePicFinanceAdapter morePicFinanceAdapter;
    private TextView textView_title;
    /**
     * Set at the end of the first setData and never reset.
     */
    private boolean isLoad = false;

    public TransformHolderMorePic(View itemView) {
        super(itemView);

        textView_title = (TextView) itemView.findViewById(R.id.home_hot_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_menu_gv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The item view's context must be an Activity, since it is cast before being passed to the
        // adapter.
        morePicFinanceAdapter = new MorePicFinanceAdapter((Activity) itemView.getContext());
        morePicFinanceAdapter.setMoudleId(getItemViewType());
        recyclerView.setAdapter(morePicFinanceAdapter);
    }

    public void setData(String title, ContentInfo contentInfo) {
        if(isLoad){
            return;
        }
        textView_title.setText(title);
        // The module id is the holder's item view type, read again here at bind time.
        morePicFinanceAdapter.setMoudleId(getItemViewType());

        if (contentInfo != null) {
            List<DataInfo> dataInfo = contentInfo.getDataInfo();

            if (dataInfo != null && !dataInfo.isEmpty()) {
                morePicFinanceAdapter.setDatas(contentInfo.getDataInfo());
            }
        }
        isLoad = true;
    }
}
