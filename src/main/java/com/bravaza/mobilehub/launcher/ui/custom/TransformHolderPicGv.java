/*
 * Shows a list of images as a grid by handing it to a single ImgGvAdapter created in the
 * constructor; setData picks the column count from the module id, then passes the id and the list
 * to the adapter.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgGvAdapter;

import java.util.List;

public class TransformHolderPicGv extends RecyclerView.ViewHolder {

    private Context mContext;
    private RecyclerView recyclerView;
    private ImgGvAdapter imgGvAdapter;

    public TransformHolderPicGv(View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.recyclerView_menu_gv);
        this.mContext = itemView.getContext();
        // The adapter starts with module id 9 and no data; setData supplies both later.
        imgGvAdapter = new ImgGvAdapter(9,null,mContext);
        recyclerView.setAdapter(imgGvAdapter);
    }

    public void setData(int moudleId,List<DataInfo> list) {

        // Id 9 gives 3 columns and id 10 gives 4. Any other id keeps the current layout manager,
        // which is none if setData has not yet run with 9 or 10. A new manager is built on each
        // call with 9 or 10.
        if (moudleId == 9) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else if (moudleId == 10) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
        imgGvAdapter.setMoudelId(moudleId);
        imgGvAdapter.setData(list);
    }
}
