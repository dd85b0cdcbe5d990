package com.bravaza.mobilehub.launcher.ui.custom;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
