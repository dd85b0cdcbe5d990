/*
 * Shows a block's images in a grid inside an inflated layout that holds a RecyclerView. Each
 * constructor inflates the layout and then calls init, which finds the RecyclerView and attaches
 * an adapter built with 9, null data and the context. setData then picks the column count from the
 * block's template id, passes that id to the adapter and hands it the first content entry's data
 * list.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.ImgGvAdapter;

public class PicGvLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private ImgGvAdapter imgGvAdapter;

    public PicGvLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_gv, this);
        init();
    }

    public PicGvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_gv, this);
        init();
    }

    public PicGvLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_pic_gv, this);
        init();
    }

    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_menu_gv);
        // The adapter is attached before any data arrives, so the grid exists, empty, until
        // setData supplies a list.
        imgGvAdapter = new ImgGvAdapter(9, null, getContext());
        recyclerView.setAdapter(imgGvAdapter);
    }

    public void setData(BlockInfo blockInfo) {
        // Template 9 gives three columns and 10 gives four; any other id leaves the layout manager
        // as it was, so a view that never saw 9 or 10 has none.
        if (blockInfo.getTemplateAutoId() == 9) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else if (blockInfo.getTemplateAutoId() == 10) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        // The id reaches the adapter before the content check, so it is set even when setData
        // returns early.
        imgGvAdapter.setMoudelId(blockInfo.getTemplateAutoId());
        // Only the first content entry is shown; an empty or null content list returns early, like
        // the other layouts.
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        imgGvAdapter.setData(blockInfo.getContentInfo().get(0).getDataInfo());

    }
}
