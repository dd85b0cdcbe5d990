/*
 * Inflates R.layout.dispose_item_menu_speak into itself in every constructor; init and setData
 * have empty bodies, so the view shows only the inflated layout and reads nothing from the
 * BlockInfo it receives.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;

public class AssetsLayout extends LinearLayout {

    public AssetsLayout(Context context){
        super(context);
        // Passing this as root attaches the inflated views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak,this);
        init();
    }

    public AssetsLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak,this);
        init();
    }

    public AssetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak,this);
        init();
    }

    private void init(){

    }


    public void setData(BlockInfo blockInfo){


    }
}
