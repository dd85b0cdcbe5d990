/*
 * Hosts a tool list inside a LinearLayout whose adapter and edit callback are assigned from
 * outside. refreshData() and showEdit() only act on the adapter once homeMenuAdapter has been set;
 * before that they do nothing.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.FinanceListFunc2Adapter;

public class ToolBlock extends LinearLayout {

    public FinanceListFunc2Adapter homeMenuAdapter;
    public EditToolInterface editToolInterface ;

    public int index = -1;


    public ToolBlock(Context context) {
        super(context);
    }
    /**
     * 刷新数据源
     */
    public void refreshData() {
        if(null != homeMenuAdapter){
            homeMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据源
     */
    public void refreshData(BlockInfo blockBaseInfo) {
    }

    public void setToolIntetface(EditToolInterface editToolInterface){
        this.editToolInterface = editToolInterface;
    }

    /**
     * Passes the flag to the adapter and then calls notifyDataSetChanged, so rows already on
     * screen are bound again with the new flag.
     */
    public void showEdit(boolean showDeleteState) {
        if(null != homeMenuAdapter){
            homeMenuAdapter.setShowFlag(showDeleteState);
            homeMenuAdapter.notifyDataSetChanged();
        }
    }

    public ToolBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
